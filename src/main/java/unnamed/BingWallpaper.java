/*
 * Keeps a local copy of Bing's daily picture as bing.jpg in the app's files directory.
 * refreshWallpaper decides from the preferences whether a fetch is due and submits a
 * BingPictureTask to a one-thread executor, with the running flag limiting this to one submission
 * while it is set. downloadDailyImage does the network work. It reads the archive JSON and skips
 * the picture when its hash is unchanged and the file exists. Otherwise it downloads the picture,
 * checks it and moves it into place.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.time.LocalDate;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BingWallpaper {
    public static final ThreadPoolExecutor executor;
    public static final Handler mainHandler;
    public static final AtomicBoolean running;
    public static volatile AppRegistry loader;
    public static final Object lock = new Object();

    static {
        Looper mainLooper = Looper.getMainLooper();
        mainHandler = new Handler(mainLooper);
        // No core threads and at most one: tasks run one at a time from an unbounded queue, and
        // the idle thread ends after five seconds.
        executor = new ThreadPoolExecutor(0, 1, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        running = new AtomicBoolean(false);
    }

    /**
     * Returns the new picture's hash, or null when the hash matches lastHash and bing.jpg exists.
     * Network, JSON and check failures are thrown.
     */
    public static String downloadDailyImage(Context context, String lastHash) throws IOException, JSONException {
        String market;
        Locale currentLocale = Locale.getDefault();
        String country = currentLocale.getCountry();
        // A locale with no country uses en-US. Otherwise language and country are joined, so
        // French in France gives fr-FR.
        if (country.length() == 0) {
            market = "en-US";
        } else {
            market = currentLocale.getLanguage() + "-" + currentLocale.getCountry();
        }
        String archiveUrl = "https://www.bing.com/HPImageArchive.aspx?format=js&idx=0&n=1&uhd=1&uhdwidth=1920&uhdheight=1080&mkt=".concat(market);
        URLConnection archiveConnection = new URL(archiveUrl).openConnection();
        HttpURLConnection httpConnection = (HttpURLConnection) archiveConnection;
        httpConnection.setConnectTimeout(8000);
        httpConnection.setReadTimeout(20000);
        InputStream archiveStream = httpConnection.getInputStream();
        String archiveJson;
        try {
            archiveJson = new String(MediaUtils.readAllBytes(archiveStream), StandardCharsets.UTF_8);
        } catch (Throwable th) {
            MediaUtils.closeWithSuppressed(archiveStream, th);
            throw th;
        }
        archiveStream.close();
        JSONObject image = new JSONObject(archiveJson).getJSONArray("images").getJSONObject(0);
        String path = image.getString("url");
        // The address must be site-relative, since it is appended to the Bing host below.
        if (!path.startsWith("/")) {
            throw new IOException("unexpected picture address");
        }
        String hash = image.getString("hsh");
        if (MediaUtils.safeEquals(hash, lastHash) && getImageFile(context).exists()) {
            return null;
        }
        // The picture is written to bing.part first, so bing.jpg is replaced only after the
        // download passes both checks.
        File file = new File(context.getFilesDir(), "bing.part");
        try {
            String pictureUrl = "https://www.bing.com".concat(path);
            URLConnection pictureConnection = new URL(pictureUrl).openConnection();
            HttpURLConnection pictureHttpConnection = (HttpURLConnection) pictureConnection;
            pictureHttpConnection.setConnectTimeout(8000);
            pictureHttpConnection.setReadTimeout(20000);
            InputStream inputStream = pictureHttpConnection.getInputStream();
            long copiedBytes;
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    copiedBytes = MediaUtils.copyStream(inputStream, fileOutputStream);
                } catch (Throwable th) {
                    MediaUtils.closeWithSuppressed(fileOutputStream, th);
                    throw th;
                }
                fileOutputStream.close();
            } catch (Throwable th) {
                MediaUtils.closeWithSuppressed(inputStream, th);
                throw th;
            }
            inputStream.close();
            // the length can only be checked when the body was not re-encoded
            if (pictureHttpConnection.getContentEncoding() == null) {
                long contentLength = pictureHttpConnection.getContentLengthLong();
                // A length of -1 means the server sent none, so only a known length is compared
                // with the bytes copied.
                if (contentLength >= 0L && contentLength != copiedBytes) {
                    throw new IOException("cut short");
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded. outWidth stays at or below zero when the file is not a
            // readable image, and a failed rename is reported the same way.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (options.outWidth <= 0 || !file.renameTo(getImageFile(context))) {
                throw new IOException("not a picture");
            }
            file.delete();
            return hash;
        } catch (Throwable th) {
            // Any failure removes the partial file before rethrowing, so no half-written bing.part
            // is left.
            file.delete();
            throw th;
        }
    }

    public static File getImageFile(Context context) {
        return new File(context.getFilesDir(), "bing.jpg");
    }

    /**
     * Does nothing unless a wallpaper preference uses Bing. Unless forced, it skips when bing_day
     * equals today's epoch day or when the last try in bing_try is too recent. The limit is one
     * hour when bing.jpg exists and one minute when it does not, so with no image and a try 30 s
     * ago it returns.
     */
    public static void refreshWallpaper(Context context, SharedPreferences prefs, boolean force) {
        long retryInterval;
        if (usesBing(prefs)) {
            long today = LocalDate.now().toEpochDay();
            long jCurrentTimeMillis = System.currentTimeMillis();
            boolean zExists = getImageFile(context).exists();
            if (zExists) {
                retryInterval = 3600000L;
            } else {
                retryInterval = 60000L;
            }
            if (!force) {
                long lastDay = prefs.getLong("bing_day", 0L);
                if (lastDay == today || jCurrentTimeMillis - prefs.getLong("bing_try", 0L) < retryInterval) {
                    return;
                }
            }
            // The try time is recorded before submission, even when a task is already running, so
            // repeated calls stay throttled.
            prefs.edit().putLong("bing_try", jCurrentTimeMillis).apply();
            // compareAndSet lets only the caller that flips running from false to true submit a
            // task. Other callers return without queuing one.
            if (running.compareAndSet(false, true)) {
                executor.execute(new BingPictureTask(context, prefs, today));
            }
        }
    }

    public static boolean usesBing(SharedPreferences prefs) {
        // A missing preference counts as bing, so this is true unless both wp_light and wp_dark
        // hold other values.
        return MediaUtils.safeEquals(prefs.getString("wp_light", "bing"), "bing") || MediaUtils.safeEquals(prefs.getString("wp_dark", "bing"), "bing");
    }
}
