/*
 * Each instance runs one step chosen by mode, with UI work handed back through the activity's main
 * handler. Modes 0 and 4 decode a poster at 220 dp into posterCache and drop the key from
 * loadingPosters whatever the outcome. Mode 4 then posts mode 5, which puts the cached bitmap into
 * every matching poster of the watch row. Mode 3 runs a geocoding search for key and posts the
 * places, or null on any error, through BackgroundTask mode 9. Modes 1 and 2 refill the watch row
 * while key is still current, and any other mode shows the key options.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dev.plume.MainActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** Background and UI steps for posters, place search and key handling, selected by mode. */
public final class PosterTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    /**
     * Depending on mode, a poster path and cache key, a place query, or a key description.
     */
    public final String key;

    public PosterTask(MainActivity mainActivity, String str, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.key = str;
    }

    @Override
    public final void run() {
        Object result = null;
        switch (this.mode) {
            case 0: {
                Set loading = activity.loadingPosters;
                try {
                    // RGB_565 uses two bytes per pixel, half of ARGB_8888.
                    Bitmap decoded = activity.decodeSampledBitmap(key, activity.dpToPx(220), Bitmap.Config.RGB_565);
                    if (decoded != null) {
                        activity.posterCache.put(key, decoded);
                    }
                } catch (Exception e) {
                    Log.w("TvHome", "poster failed: " + key + " (" + e + ")");
                } finally {
                    // In finally, so the key leaves loadingPosters after a success, a null result
                    // and an exception alike.
                    loading.remove(key);
                }
                return;
            }
            case 1:
                // Refills only while watchRowKey still equals key, so a result for a row that has
                // since changed is dropped.
                if (MediaUtils.safeEquals(activity.watchRowKey, key)) {
                    activity.fillWatchRow(7);
                }
                return;
            case 2:
                if (MediaUtils.safeEquals(activity.watchRowKey, key)) {
                    activity.fillWatchRow(7);
                }
                return;
            case 3: {
                try {
                    // The query is URL-encoded as UTF-8, sent with the device language, and
                    // limited to 8 results.
                    JSONArray optJSONArray = activity.readJson("https://geocoding-api.open-meteo.com/v1/search?count=8&format=json&language="
                            + Locale.getDefault().getLanguage() + "&name=" + URLEncoder.encode(key, "UTF-8"))
                            .optJSONArray("results");
                    // A missing results array gives the range 0 until 0, so an empty list is
                    // posted rather than null.
                    IntRange until = AdbUtils.until(0, optJSONArray != null ? optJSONArray.length() : 0);
                    ArrayList places = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(until, 10));
                    Iterator iterator = until.iterator();
                    while (((IntRangeIterator) iterator).hasMore) {
                        String[] parts = new String[2];
                        int index = ((IntRangeIterator) iterator).nextInt();
                        JSONObject jSONObject = optJSONArray.getJSONObject(index);
                        String string = jSONObject.getString("name");
                        // optString returns an empty string for a missing field, and empty parts
                        // are dropped. A place with only a country gets that country as its
                        // region, and one with neither gets an empty region.
                        parts[0] = jSONObject.optString("admin1");
                        parts[1] = jSONObject.optString("country");
                        Iterable listOf = CollectionUtils.listOf(parts);
                        ArrayList nonEmpty = new ArrayList<>();
                        for (Object next : listOf) {
                            String str = (String) next;
                            if (str.length() > 0) {
                                nonEmpty.add(next);
                            }
                        }
                        String region = ListOps.joinToString(nonEmpty, ", ", null, 62);
                        // Coordinates are narrowed from double to float for GeoPlace.
                        float latitude = (float) jSONObject.getDouble("latitude");
                        float longitude = (float) jSONObject.getDouble("longitude");
                        places.add(new GeoPlace(string, region, latitude, longitude));
                    }
                    result = places;
                } catch (Exception unused) {
                }
                // Posted even when the request failed, with result still null, so the main thread
                // always gets an answer for key.
                activity.mainHandler.post(new BackgroundTask(9, activity, result, key));
                return;
            }
            case 4: {
                Set loading = activity.loadingPosters;
                try {
                    result = activity.decodeSampledBitmap(key, activity.dpToPx(220), Bitmap.Config.RGB_565);
                } catch (Exception e2) {
                    Log.w("TvHome", "poster failed: " + key + " (" + e2 + ")");
                } finally {
                    loading.remove(key);
                }
                // Unlike mode 0, a successful decode here also schedules the UI update in mode 5.
                if (result != null) {
                    activity.posterCache.put(key, result);
                    activity.mainHandler.post(new PosterTask(activity, key, 5));
                }
                return;
            }
            case 5: {
                // Skipped after the activity is destroyed or when posterCache no longer returns a
                // bitmap for key.
                if (!activity.isDestroyed()) {
                    Bitmap bitmap = (Bitmap) activity.posterCache.get(key);
                    if (bitmap != null) {
                        ViewGroup viewGroup = activity.watchRow;
                        int childCount = viewGroup.getChildCount();
                        // Find the poster image whose tag matches this key in each row entry
                        for (int mode = 0; mode < childCount; mode++) {
                            ViewGroup viewGroup2 = activity.watchRow;
                            View childAt = viewGroup2.getChildAt(mode);
                            // Each row entry must nest a ViewGroup, then a ViewGroup, then an
                            // ImageView, each at child index 0. Entries of any other shape are
                            // skipped.
                            ViewGroup col = childAt instanceof ViewGroup ? (ViewGroup) childAt : null;
                            View childAt2 = col != null ? col.getChildAt(0) : null;
                            ViewGroup col2 = childAt2 instanceof ViewGroup ? (ViewGroup) childAt2 : null;
                            View childAt3 = col2 != null ? col2.getChildAt(0) : null;
                            ImageView col3 = childAt3 instanceof ImageView ? (ImageView) childAt3 : null;
                            if (col3 != null && MediaUtils.safeEquals(col3.getTag(), key)) {
                                activity.setPosterBitmap(col3, key, bitmap);
                            }
                        }
                    }
                }
                return;
            }
            default:
                // The KeyMapper listener is cleared before the options for this key are shown.
                KeyMapper.setListener((SettingsChangeHandler) null);
                activity.showKeyOptions(key, 0);
                return;
        }
    }
}
