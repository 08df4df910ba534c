/*
 * Static helpers: an app label lookup, duration formatting, a blocking HTTP GET that parses a JSON
 * object, and a pick of the latest still-active ItemInfo. Four fixed lists of minute intervals
 * and millisecond delays are set in the static block at the end, and two of them are exposed
 * through getters.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUtils {

    /**
     * Returns the shared list itself, not a copy.
     */
    public static final List<Long> getBackoffMillis() {
        return retryBackoffMillis;
    }

    public static final List<Long> getPollDelays() {
        return pollDelayMillis;
    }

    public static final List<Integer> intervalMinutes;
    public static final List<Integer> shortIntervalMinutes;
    public static final List<Long> retryBackoffMillis;
    public static final List<Long> pollDelayMillis;

    /**
     * Returns null on any failure, including a package that is not installed.
     */
    public static final String getAppLabel(Context context, String str) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(str, 0)).toString();
        } catch (Exception unused) {
            return null;
        }
    }

    public static final String formatDuration(long j, boolean z) {
        if (j < 0) {
            j = 0;
        }
        // Negative input counts as 0. With z set, partial seconds round up: 1001 ms gives "0:02"
        // with z and "0:01" without.
        long j2 = (j + (z ? 999 : 0)) / 1000;
        // From 3600 s on, the format is h:mm:ss, e.g. 3,725,000 ms gives "1:02:05". Below that it
        // is m:ss, e.g. 125,000 ms gives "2:05".
        return j2 >= 3600 ? String.format("%d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(j2 / 3600), Long.valueOf((j2 / 60) % 60), Long.valueOf(j2 % 60)}, 3)) : String.format("%d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(j2 / 60), Long.valueOf(j2 % 60)}, 2));
    }

    public static final JSONObject fetchJson(String str) throws IOException, JSONException {
        URLConnection openConnection = new URL(str).openConnection();
        HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
        // Connect and read each time out after 5 s, so a stalled server fails with an IOException.
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setReadTimeout(5000);
        httpURLConnection.setRequestProperty("User-Agent", "tvhome-cue");
        try {
            // For an error status, HttpURLConnection throws IOException here. disconnect in the
            // finally still runs.
            InputStream inputStream = httpURLConnection.getInputStream();
            String str2;
            try {
                byte[] readAllBytes = MediaUtils.readAllBytes(inputStream);
                Charset charset = StandardCharsets.UTF_8;
                str2 = new String(readAllBytes, charset);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    MediaUtils.closeWithSuppressed(inputStream, th);
                }
            }
            MediaUtils.closeWithSuppressed(inputStream, null);
            // The whole body is read as UTF-8 text. JSONException is thrown if it is not a JSON
            // object.
            return new JSONObject(str2);
        } finally {
            httpURLConnection.disconnect();
        }
    }

    public static final ItemInfo findLatestActive(List<ItemInfo> list, long j) {
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            ItemInfo entry = (ItemInfo) obj;
            // An entry is active only while j is strictly before both its endTime and its
            // deadline.
            if (j < entry.endTime && j < entry.deadline) {
                arrayList.add(obj);
            }
        }
        Iterator it = arrayList.iterator();
        Object next = !it.hasNext() ? null : it.next();
        // Keeps the active entry with the largest label, and the first one wins a tie. With no
        // active entries the result is null.
        if (it.hasNext()) {
            long j2 = ((ItemInfo) next).startTime;
            do {
                Object next2 = it.next();
                long j3 = ((ItemInfo) next2).startTime;
                if (j2 < j3) {
                    next = next2;
                    j2 = j3;
                }
            } while (it.hasNext());
        }
        return (ItemInfo) next;
    }

    static {
        // Intervals run from 1 to 120 minutes. Backoff delays are 2, 4, 6 and 10 s, and poll
        // delays are 60 s, 5 min and 0.
        Integer[] integerArr = {1, 2, 3, 5, 10, 15, 20, 30, 45, 60, 90, 120};
        Integer[] integerArr2 = {1, 5, 10, 30};
        Long[] longArr = {2000L, 4000L, 6000L, 10000L};
        Long[] longArr2 = {60000L, 300000L, 0L};
        intervalMinutes = CollectionUtils.listOf(integerArr);
        shortIntervalMinutes = CollectionUtils.listOf(integerArr2);
        retryBackoffMillis = CollectionUtils.listOf(longArr);
        pollDelayMillis = CollectionUtils.listOf(longArr2);
    }
}
