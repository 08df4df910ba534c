/*
 * Background job whose kind picks one of three tasks. Kind 0 picks a "show" from the flipped
 * watch-next rows, downloads an image for it and rotates through shows across runs. Kind 1 fetches
 * the latest release tag. Any other kind handles a failed update download in the UI. Results go
 * back to the UI thread through activity.mainHandler.post.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

import android.view.View;
import dev.plume.MainActivity;
import dev.plume.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class BackgroundTask2 implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final boolean force;

    public BackgroundTask2(int kind, MainActivity activity, boolean force) {
        this.kind = kind;
        this.activity = activity;
        this.force = force;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                AdbUtils.cacheHdShowsImage(activity);
                // apiKey may be null, and a null key turns off every TMDB lookup below.
                String apiKey = TmdbApi.readApiKey(activity);
                Iterable programs;
                // The whole collection step is guarded. Any exception leaves an empty program
                // list, so the run only stamps wp_show_at and posts with no selection.
                try {
                    ArrayList items = activity.buildWatchNextItems();
                    ArrayList flipped = new ArrayList();

                    // Only watch-next rows whose label isFlipped contribute programs.
                    for (Object item : items) {
                        if (activity.isFlipped(((LazyIconEntry) item).label)) {
                            flipped.add(item);
                        }
                    }

                    ArrayList programList = new ArrayList();
                    Iterator itemIterator = flipped.iterator();

                    while (itemIterator.hasNext()) {
                        Object item = itemIterator.next();

                        CollectionUtils3.addAllTo(activity.loadWatchNextPrograms((LazyIconEntry) item), programList);
                    }

                    ArrayList filtered = new ArrayList();
                    programs = filtered;
                    Iterator<Program> programIterator = programList.iterator();

                    while (programIterator.hasNext()) {
                        Program it = programIterator.next();

                        // A program stays if it has its own image URLs, or if a TMDB key exists
                        // and its year is non-empty so a backdrop can be searched.
                        if (MainActivity.isWallpaperUsable(it, apiKey != null)) {
                            filtered.add(it);
                        }
                    }
                } catch (Exception e) {
                    programs = EmptyLists.EMPTY;
                }

                // The map is presized from the program count, with 16 as the minimum capacity.
                int capacity = MapUtils.mapCapacity(CollectionUtils2.collectionSizeOrDefault(programs, 10));
                int initialCapacity = 16;
                if (capacity >= 16) {
                    initialCapacity = capacity;
                }

                LinkedHashMap shows = new LinkedHashMap(initialCapacity);

                for (Object item : programs) {
                    // Keys are cardPath values. A duplicate key keeps the later program but its
                    // first insertion position.
                    shows.put(MainActivity.cardPath((Program) item), item);
                }

                long now = System.currentTimeMillis();
                Holder selected = new Holder();
                List<String> keys = ListOps.toList(shows.keySet());
                SharedPreferences prefs = activity.getPrefs();
                HashMap<String, Long> settings = activity.settingsMap;
                // The list is rotated so the show picked last time is tried last. Example: keys
                // [a,b,c,d] with b stored gives idx 1, so drop(2)+take(2) is [c,d,a,b]. A missing
                // key gives -1 and leaves the order unchanged.
                int idx = keys.indexOf(prefs.getString("wp_show_key", null));
                if (idx >= 0) {
                    keys = ListOps.plus(ListOps.drop(keys, idx + 1), ListOps.take(keys, idx + 1));
                }

                boolean canUseTmdb = true;
                int itemCountBelowLimit = 0;
                int posters = 0;

                for (String s : keys) {
                    settings.getClass();
                    s.getClass();
                    Long retryAt = settings.get(s);
                    // A key whose retry time lies in the future is skipped. A key with no entry
                    // counts as time 0 and is always due.
                    if ((retryAt != null ? retryAt.longValue() : 0L) <= now) {
                        Program program = (Program) shows.get(s);
                        if (program != null) {
                            String year = program.year;
                            // 0: image ready, 1: retry in six hours, otherwise retry in five minutes
                            int status;
                            // The TMDB lookup is skipped (status 1) when there is no key, the year
                            // is blank, an earlier lookup failed, or five lookups were already
                            // tried this run. The post-increment counts only attempts that reach
                            // it.
                            if (apiKey == null || MediaUtils.safeEquals(year, "") || !canUseTmdb || itemCountBelowLimit++ >= 5) {
                                status = 1;
                            } else {
                                try {
                                    Holder pattern = TmdbApi.API_KEY_PATTERN;
                                    String backdropUrl = TmdbApi.findBackdropUrl(program.title, year, apiKey, force);
                                    if (backdropUrl != null) {
                                        status = activity.downloadShowsImage(backdropUrl);
                                    } else {
                                        status = 1;
                                    }
                                } catch (Exception e) {
                                    // Any lookup error marks this show for a short retry and turns
                                    // off TMDB for the rest of the run.
                                    status = 2;
                                    canUseTmdb = false;
                                }

                            }

                            // Without a usable backdrop, the program's own URLs are tried in
                            // order. A 0 wins at once; a 2 switches the status to the short retry.
                            if (status != 0) {
                                for (Object element : program.urls) {
                                    String url = (String) element;
                                    int result = activity.downloadShowsImage(url);
                                    if (result == 0) {
                                        status = result;
                                        break;
                                    }

                                    if (result == 2) {
                                        status = result;
                                    }
                                }
                            }

                            // The first show with a downloaded image is chosen and the search
                            // stops.
                            if (status == 0) {
                                selected.value = program;
                                break;
                            }

                            // Non-zero statuses other than 1 retry after 300000 ms (five minutes),
                            // and three such failures end the run. Status 1 retries after 21600000
                            // ms (six hours).
                            if (status != 1) {
                                settings.put(s, now + 300000L);
                                if (++posters >= 3) {
                                    break;
                                }
                            } else {
                                settings.put(s, now + 21600000L);
                            }
                        }
                    }
                }

                // The timestamp is always written; the key and title only when a show was chosen.
                SharedPreferences.Editor prefs2 = activity.getPrefs().edit().putLong("wp_show_at", System.currentTimeMillis());
                if (selected.value != null) {
                    prefs2.putString("wp_show_key", MainActivity.cardPath((Program) selected.value)).putString("wp_show_title", ((Program) selected.value).title);
                }

                prefs2.apply();
                // Posted whether or not a show was chosen, so selected.value may be null on the
                // main thread.
                activity.mainHandler.post(new CardStyleProvider(activity, selected, 13));
            }
            break;
            case 1: {
                String version = null;
                try {
                    // Any failure here, including a missing tag_name, is logged and leaves version
                    // null.
                    String tag = activity.readJson("https://api.github.com/repos/example-dev/example-launcher/releases/latest")
                            .getString("tag_name");
                    tag.getClass();
                    // A leading "v" is dropped so only the bare version text is stored.
                    version = Strings.removePrefix(tag, "v");
                } catch (Exception e) {
                    Log.w("Plume", "update check failed (" + e + ")");
                }

                if (version != null) {
                    // Only a successful check is stored, together with the time of the check.
                    activity.getPrefs().edit().putString("upd_ver", version).putLong("upd_time", System.currentTimeMillis()).apply();
                }

                // Posted even when the check failed, in which case version is null.
                activity.mainHandler.post(new LoadTask(activity, force, version, 0));
            }
            break;
            default: {
                // A destroyed activity gets no UI changes.
                if (!activity.isDestroyed()) {
                    // When force is false, progress is reset to -1 and the session is cleared
                    // before the failure toast is shown.
                    if (!force) {
                        activity.getIslandPanel().progress = -1.0F;
                        activity.getIslandPanel().reset();
                        activity.isScrolling = false;
                        ResourceUtils.toastResource(activity, R.string.update_download_failed, activity, 4);
                    }

                    // Visibility 0 is View.VISIBLE; an open panel is returned to the Updates
                    // settings page.
                    if (activity.getPanelView().getVisibility() == View.VISIBLE) {
                        activity.showSettingsPage(R.string.updates);
                        break;
                    }
                }
            }
        }

    }
}
