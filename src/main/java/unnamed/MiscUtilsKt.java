/*
 * Helpers that match device names against keyword lists, query media ids by bucket, abandon this
 * app's install sessions, hash with a salt, reorder lists and decide from SharedPreferences
 * whether the dark theme applies. The only value cached is the media URI, which is built lazily on
 * first use of getMediaUri. Every other method works only from its arguments, the preferences or
 * the system clock.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class MiscUtilsKt {
    /**
     * Built on the first getValue call and then reused.
     */
    public static final SynchronizedLazy uriProvider = new SynchronizedLazy(new ValueFactory(6));
    public static final List setTopKeywords = CollectionUtils.listOf(new String[]{"sky", "tivo", "xfinity", "comcast", "directv", "dish", "stb", "set-top", "settop", "cable", "satellite", "freesat", "freeview"});
    public static final List soundbarKeywords = CollectionUtils.listOf(new String[]{"soundbar", "sound bar", "sonos", "avr", "receiver", "home theater", "home theatre", "bose", "denon", "marantz", "onkyo", "yamaha", "harman", "jbl"});
    public static final List displayModeKeywords = CollectionUtils.listOf(new String[]{"mono", "colour", "banner", "bannermono"});

    /**
     * Returns true when exactly one of these holds: the name is Continue Watching ignoring case,
     * or the key is in hiddenList. Both or neither gives false.
     */
    public static final boolean isContinueWatchingUnlisted(String name, String key, Set hiddenList) {
        return name.equalsIgnoreCase("Continue Watching") != hiddenList.contains(key);
    }

    /**
     * Returns the trimmed text when it is 1 to 6 characters long and holds a digit, so " 12A "
     * gives "12A", while "abc", "1234567" and null all give null.
     */
    public static final String parseChannelNumber(String str) {
        if (str != null) {
            String strTrim = Strings.trim(str).toString();
            if (1 <= strTrim.length() && strTrim.length() < 7) {
                int length = strTrim.length();
                // Accept only when at least one digit is present
                for (int i = 0; i < length; i++) {
                    if (Character.isDigit(strTrim.charAt(i))) {
                        return strTrim;
                    }
                }
            }
        }
        return null;
    }

    public static final void abandonPendingInstalls(Context context) {
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        List<PackageInstaller.SessionInfo> mySessions = packageInstaller.getMySessions();
        for (PackageInstaller.SessionInfo sessionInfo : mySessions) {
            // Each session is abandoned on its own, so one that throws does not stop the rest.
            try {
                packageInstaller.abandonSession(sessionInfo.getSessionId());
            } catch (Exception e) {
            }
        }
    }

    public static final List getBucketMediaIds(ContentResolver contentResolver, String bucketId) throws IOException {
        // bucketId must contain a colon, because its second colon-separated part is the bucket
        // matched; only the _id column is read.
        Cursor cursorQuery = contentResolver.query(getMediaUri(), new String[]{"_id"}, "bucket_id = ?", new String[]{(String) Strings.split(bucketId, new char[]{':'}, 0, 6).get(1)}, null);
        // A null cursor yields an empty list rather than an error.
        if (cursorQuery == null) {
            return EmptyLists.INSTANCE;
        }
        ArrayList arrayList;
        try {
            int count = cursorQuery.getCount();
            arrayList = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                cursorQuery.moveToNext();
                arrayList.add(Long.valueOf(cursorQuery.getLong(0)));
            }
        } catch (Throwable th) {
            // On failure the cursor is closed, with the throwable passed along, before it is
            // rethrown; the success path closes it below.
            try {
                throw th;
            } finally {
                MediaUtils.closeWithSuppressed(cursorQuery, th);
            }
        }
        cursorQuery.close();
        return arrayList;
    }

    public static final Uri getMediaUri() {
        Uri uri = (Uri) uriProvider.getValue();
        return uri;
    }

    /**
     * Hashes the salt followed by the value as UTF-8 with SHA-256, then returns the salt, a colon
     * and 64 lowercase hex digits, two per digest byte.
     */
    public static final String hashWithSalt(String value, String salt) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = salt.concat(value).getBytes(StandardCharsets.UTF_8);
            byte[] bArrDigest = messageDigest.digest(bytes);
            Appendable appendable = (Appendable) new StringBuilder();
            appendable.append((CharSequence) "");
            int i = 0;
            for (byte b : bArrDigest) {
                int i2 = i + 1;
                if (i2 > 1) {
                    appendable.append((CharSequence) "");
                }
                appendable.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
                i = i2;
            }
            appendable.append((CharSequence) "");
            return salt + ':' + ((Object) appendable);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Checks run in a fixed order and the first match wins, so any name containing switch, such as
     * HDMI Switch, maps to nintendoswitch, and brand names beat the set-top keywords. With no
     * match, isVolume picks playback over hdmi.
     */
    public static final String detectDeviceType(String deviceName, boolean isVolume) {
        String lowerCase = deviceName.toLowerCase(Locale.ROOT);
        if (Strings.contains(lowerCase, "playstation", false)) {
            return "playstation";
        }
        if (Strings.contains(lowerCase, "xbox", false)) {
            return "xbox";
        }
        if (Strings.contains(lowerCase, "nintendo", false) || Strings.contains(lowerCase, "switch", false)) {
            return "nintendoswitch";
        }
        if (Strings.contains(lowerCase, "apple tv", false) || Strings.contains(lowerCase, "appletv", false)) {
            return "appletv";
        }
        if (Strings.contains(lowerCase, "shield", false)) {
            return "nvidia";
        }
        if (Strings.contains(lowerCase, "chromecast", false) || Strings.contains(lowerCase, "google tv", false)) {
            return "chromecast";
        }
        for (Object keyword : setTopKeywords) {
            if (Strings.contains(lowerCase, (String) keyword, false)) {
                return "settop";
            }
        }
        return isVolume ? "playback" : "hdmi";
    }

    public static final ArrayList limitPerKey(List list, Callback keyOf) {
        HashMap map = new HashMap();
        // Elements are Pairs; after sorting with SortComparator(20), only each second value is
        // kept.
        Iterable listSortedBy = ListOps.sortedWith(list, new SortComparator(20));
        ArrayList arrayList = new ArrayList(CollectionUtils2.collectionSizeOrDefault(listSortedBy, 10));
        for (Object pair : listSortedBy) {
            arrayList.add(((Pair) pair).second);
        }
        // At most three items per key stay in front; the rest are appended after them
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        for (Object obj : arrayList) {
            Object objInvoke = keyOf.onResult(obj);
            Integer numValueOf = 1;
            // merge keeps a running count per key, so keys A, A, A, A, B come out as A, A, A, B
            // and then the fourth A.
            if (((Number) map.merge(objInvoke, numValueOf, new PairCombiner())).intValue() <= 3) {
                arrayList2.add(obj);
            } else {
                arrayList3.add(obj);
            }
        }
        return ListOps.plus(arrayList2, arrayList3);
    }

    public static final boolean isDarkThemeActive(SharedPreferences prefs) {
        // A missing theme reads as light, and only dark, auto and wallpaper can return true.
        String string = prefs.getString("theme", "light");
        if (string != null) {
            // Each hash match is confirmed with equals, so a different string with the same hash
            // still returns false.
            int iHashCode = string.hashCode();
            if (iHashCode == 3005871) {
                if (!string.equals("auto")) {
                    return false;
                }
                Pair pairReadGeoLocation = readGeoLocation(prefs);
                long currentTimeMillis = System.currentTimeMillis();
                // Field 11 is HOUR_OF_DAY. With no stored location, hours 7 through 18 are light
                // and the rest are dark.
                int i = Calendar.getInstance().get(11);
                if (pairReadGeoLocation == null) {
                    if (7 <= i && i < 19) {
                        return false;
                    }
                } else {
                    Object objComputeSunriseSunset = MediaUtils.computeSunriseSunset(((Number) pairReadGeoLocation.first).doubleValue(), ((Number) pairReadGeoLocation.second).doubleValue(), currentTimeMillis);
                    // EMPTY_SET means light and EMPTY_LIST means dark. A DayPhase is light from
                    // sunrise to sunset inclusive, and any other result throws AppException.
                    if (objComputeSunriseSunset.equals(SentinelList.EMPTY_SET)) {
                        return false;
                    }
                    if (!objComputeSunriseSunset.equals(SentinelList.EMPTY_LIST)) {
                        if (!(objComputeSunriseSunset instanceof DayPhase)) {
                            throw new AppException();
                        }
                        DayPhase dayPhase = (DayPhase) objComputeSunriseSunset;
                        if (currentTimeMillis >= dayPhase.riseTime && currentTimeMillis <= dayPhase.setTime) {
                            return false;
                        }
                    }
                }
            } else if (iHashCode == 3075958) {
                if (!string.equals("dark")) {
                    return false;
                }
            } else {
                if (iHashCode != 1474694658 || !string.equals("wallpaper")) {
                    return false;
                }
                // Perceived brightness of the glass hue decides light or dark
                int i2 = prefs.getInt("glass_hue", -8355712);
                int i3 = (i2 >> 16) & 255;
                // Red, green and blue are weighted 299, 587 and 114; a sum of at least 128000,
                // which is brightness 128 out of 255, gives light. White scores 255000 and gives
                // light, while pure blue scores 29070 and gives dark.
                if (((i2 >> 8) & 255) * 587 + (i3 * 299) + (i2 & 255) * 114 >= 128000) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static final Pair readGeoLocation(SharedPreferences prefs) {
        // No stored latitude means no location. A missing longitude reads as 0, and both floats
        // widen to Double.
        if (!prefs.contains("geo_lat")) {
            return null;
        }
        Double dValueOf = Double.valueOf(prefs.getFloat("geo_lat", 0.0f));
        return new Pair(dValueOf, Double.valueOf(prefs.getFloat("geo_lon", 0.0f)));
    }

    // Values below 1e11 are taken as seconds and converted to milliseconds
    public static final long packTimestampWithFlag(long j, long j2) {
        // A j of 0 adds bit 50 as a flag, and a j2 below 1 or at least 1e11 passes through
        // unchanged. For example, j2 = 1700000000 becomes 1700000000000, plus the flag when j is
        // 0.
        return (j == 0 ? 0x4000000000000L : 0L) + ((1 > j2 || j2 >= 0x174876E800L) ? j2 : j2 * 1000);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw rethrowUnchecked(th), so the
        // compiler treats that path as ended. The erased cast lets any Throwable be thrown here,
        // and the method never returns.
        throw (T) thrown;
    }
}
