/*
 * One Runnable type with many jobs, where mode picks the job and the three untyped args carry that
 * job's inputs. Network and file jobs do their work where they run, then post results to a
 * main-thread handler for the UI. The other modes touch views directly and are expected to run on
 * the UI thread. Each branch casts the args to the types that mode needs, so the creator must pass
 * them in the matching order.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.plume.GlassBox;
import dev.plume.MainActivity;
import dev.plume.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    public final int mode;
    public final Object arg1;
    public final Object arg0;
    public final Object arg2;

    /**
     * Stores the activity as arg1. The other constructor takes the args positionally instead.
     */
    public BackgroundTask(int mode, MainActivity activity, Object arg0, Object arg2) {
        this.mode = mode;
        this.arg1 = activity;
        this.arg0 = arg0;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        Object obj = null;
        Iterable list = EmptyLists.EMPTY;
        boolean z = false;
        switch (this.mode) {
            case 0:
                League league = (League) arg0;
                MainActivity activity = (MainActivity) arg1;
                GamesResultHandler handler = ((GamesResultHandler) arg2);
                // One timestamp is shared by the fetch and the card conversion so both see the
                // same moment.
                long currentTimeMillis = System.currentTimeMillis();
                ArrayList events = SportsFeed.fetchScoreboard(league, currentTimeMillis);
                if (events != null) {
                    ArrayList arrayList = new ArrayList();
                    int eventCount = events.size();
                    int eventIndex = 0;
                    while (eventIndex < eventCount) {
                        Object sportsEvent = events.get(eventIndex);
                        eventIndex++;
                        // Only events whose state is "in" are kept, so the cards show just the
                        // live ones.
                        if (((SportsEvent) sportsEvent).state.equals("in")) {
                            arrayList.add(sportsEvent);
                        }
                    }
                    obj = SportsFeed.toCardItems(activity, league, arrayList, currentTimeMillis);
                }
                // If the scoreboard fetch failed, obj stays null and the handler reports failure
                // on the main thread.
                SportsFeed.mainHandler.post(new CardStyleProvider(handler, obj, 1));
                return;
            case 1:
                String str = (String) arg0;
                String str2 = (String) arg1;
                ActionCallback2 function3 = (ActionCallback2) arg2;
                List leagues = SportsFeed.leagues;
                try {
                    // Fetches every team of the given sport and league from the public ESPN site
                    // API and walks to the first sport's first league's teams array. Any missing
                    // level throws and lands in the catch below.
                    JSONArray jSONArray = AppUtils.fetchJson("https://site.api.espn.com/apis/site/v2/sports/" + str + "/" + str2 + "/teams?limit=1000").getJSONArray("sports").getJSONObject(0).getJSONArray("leagues").getJSONObject(0).getJSONArray("teams");
                    IntRange intRange2 = AdbUtils.until(0, jSONArray.length());
                    ArrayList<Team> arrayList2 = new ArrayList<Team>();
                    Iterator rangeIterator = intRange2.iterator();
                    while (((IntRangeIterator) rangeIterator).hasNext) {
                        Team team = null;
                        JSONObject optJSONObject = jSONArray.optJSONObject(((IntRangeIterator) rangeIterator).nextInt());
                        if (optJSONObject != null) {
                            JSONObject optJSONObject2 = optJSONObject.optJSONObject("team");
                            if (optJSONObject2 != null) {
                                String optString = optJSONObject2.optString("id");
                                // Entries without a team object or with an empty id are skipped
                                // rather than failing the whole list.
                                if (optString.length() != 0) {
                                    String optString2 = optJSONObject2.optString("displayName");
                                    optString2.getClass();
                                    String optString3 = optJSONObject2.optString("abbreviation");
                                    optString3.getClass();
                                    JSONArray optJSONArray = optJSONObject2.optJSONArray("logos");
                                    JSONObject optJSONObject3 = optJSONArray == null ? null : optJSONArray.optJSONObject(0);
                                    String logoUrl = optJSONObject3 == null ? null : optJSONObject3.optString("href");
                                    // An empty logo href is stored as null, so callers need only
                                    // test for null.
                                    if (logoUrl != null && logoUrl.length() == 0) {
                                        logoUrl = null;
                                    }
                                    team = new Team(optString, optString2, optString3, logoUrl);
                                }
                            }
                        }
                        if (team != null) {
                            arrayList2.add(team);
                        }
                    }
                    // If no scoreboard is cached for this league key, the matching league's
                    // scoreboard is fetched first, which can fill the cache that collectTeamNames
                    // reads.
                    if (!SportsFeed.scoreboardCache.containsKey(str + "/" + str2)) {
                        Iterator<League> it2 = SportsFeed.leagues.iterator();
                        League league2 = null;
                        while (it2.hasNext()) {
                            League candidate = it2.next();
                            if (candidate.toPath().equals(str + "/" + str2)) {
                                league2 = candidate;
                                break;
                            }
                        }
                        if (league2 != null) {
                            SportsFeed.fetchScoreboard(league2, System.currentTimeMillis());
                        }
                    }
                    // Filters the parsed teams using the names collected for this league.
                    list = ListOps.sortedWith(arrayList2, MediaUtils.createRequirement(new FilterPredicate(1, SportsFeed.collectTeamNames(str, str2)), new FieldExtractor(2)));
                } catch (Exception e) {
                    Log.w("Plume", "sports teams " + str + "/" + str2 + " failed (" + e + ")");
                }
                // Always posts a result. After any failure it is the empty list, so the caller
                // cannot tell an error from a league with no teams.
                SportsFeed.mainHandler.post(new CardStyleProvider(function3, list, 2));
                return;
            case 2:
                View glassBox = (GlassBox) arg0;
                MainActivity mainActivity = (MainActivity) arg1;
                FrameLayout frameLayout = (FrameLayout) arg2;
                // Fades the box out while sliding it 8 dp down over 220 ms, then runs the end
                // action with the frame and the box.
                glassBox.animate().alpha(0.0f).translationY(mainActivity.dpToPx(8)).setDuration(220L).withEndAction(new CardStyleProvider(frameLayout, glassBox, 8)).start();
                return;
            case 3:
                View focusedChild = (LinearLayout) arg0;
                List buttons = (List) arg1;
                View boxView = (LinearLayout) arg2;
                // The box stays visible while focus is on the given child or on any of the
                // buttons, and fades out only when none of them holds focus.
                if (!focusedChild.isFocused()) {
                    Iterator it3 = buttons.iterator();
                    while (it3.hasNext()) {
                        if (((LinearLayout) it3.next()).isFocused()) {
                            z = true;
                            break;
                        }
                    }
                    boxView.animate().alpha(z ? 1.0f : 0.0f).setDuration(160L).start();
                    return;
                }
                z = true;
                boxView.animate().alpha(z ? 1.0f : 0.0f).setDuration(160L).start();
                return;
            case 4:
                LinearLayout cardLayout = (LinearLayout) arg0;
                MainActivity mainActivity2 = (MainActivity) arg1;
                Integer num = (Integer) arg2;
                // Only a card that still has focus moves the shared focus highlight, so late posts
                // for cards that lost focus do nothing.
                if (cardLayout.hasFocus()) {
                    RoundedScrimDrawable drawable = (RoundedScrimDrawable) mainActivity2.backgroundCache.getValue();
                    RectF rectF = null;
                    // Target 0 highlights the whole panel. The negative inset enlarges the
                    // rectangle by 16 dp on every side.
                    if (num != null && num.intValue() == 0) {
                        rectF = new RectF(0.0f, 0.0f, mainActivity2.getPanelView().getWidth(), mainActivity2.getPanelView().getHeight());
                        rectF.inset(-mainActivity2.dpToPx(16), -mainActivity2.dpToPx(16));
                    } else {
                        Iterable targets = null;
                        if (num != null && num.intValue() == 1) {
                            // Target 1 highlights the clock's parent container, not the clock view
                            // itself.
                            ViewParent parent = mainActivity2.findViewById(R.id.clock).getParent();
                            parent.getClass();
                            targets = AdbUtils.wrapInList((View) parent);
                        } else if (num != null && num.intValue() == 2) {
                            targets = AdbUtils.wrapInList(mainActivity2.findViewById(R.id.appScroll));
                        } else if (num != null && num.intValue() == 3 && (!mainActivity2.getRowShow().equals("down") || mainActivity2.isReady)) {
                            // Target 3 covers the watch row title and scroll. It is skipped while
                            // the row is set to "down" and the activity is not yet ready.
                            targets = CollectionUtils.listOf(new View[]{mainActivity2.findViewById(R.id.watchTitle), mainActivity2.findViewById(R.id.watchScroll)});
                        }
                        if (targets != null) {
                            // Only views that are on screen and laid out contribute to the highlight
                            ArrayList visibleViews = new ArrayList();
                            // Views that are hidden or have zero height are left out, since they
                            // have no real on-screen rectangle to highlight.
                            for (Object target : targets) {
                                View targetView = (View) target;
                                if (targetView.isShown() && targetView.getHeight() > 0) {
                                    visibleViews.add(target);
                                }
                            }
                            if (!visibleViews.isEmpty()) {
                                int[] location = new int[2];
                                // Positions are taken relative to the panel, because the highlight
                                // drawable is laid out in panel coordinates.
                                mainActivity2.getPanelView().getLocationInWindow(location);
                                int originX = location[0];
                                int originY = location[1];
                                ArrayList rects = new ArrayList(CollectionUtils2.collectionSizeOrDefault(visibleViews, 10));
                                int viewCount = visibleViews.size();
                                int viewIndex = 0;
                                while (viewIndex < viewCount) {
                                    View visibleView = (View) visibleViews.get(viewIndex);
                                    viewIndex++;
                                    visibleView.getLocationInWindow(location);
                                    // For example, a view at window position (100,200) with the
                                    // panel at (40,50) gives a rectangle starting at (60,150).
                                    int left = location[0] - originX;
                                    int top = location[1] - originY;
                                    rects.add(new RectF(left, top, visibleView.getWidth() + left, visibleView.getHeight() + top));
                                }
                                Iterator rectIterator = rects.iterator();
                                if (!rectIterator.hasNext()) {
                                    throw new UnsupportedOperationException("Empty collection can't be reduced.");
                                }
                                // The union starts from the first rectangle and grows to enclose
                                // the others. visibleViews is known to be non-empty here, so the
                                // empty-collection throw is not reached.
                                RectF union = (RectF) rectIterator.next();
                                while (rectIterator.hasNext()) {
                                    union.union((RectF) rectIterator.next());
                                }
                                rectF = union;
                                // Pads the union by 14 dp horizontally and 10 dp vertically.
                                rectF.inset(-mainActivity2.dpToPx(14), -mainActivity2.dpToPx(10));
                            }
                        }
                    }
                    ValueAnimator valueAnimator = drawable.animator;
                    if (valueAnimator != null) {
                        valueAnimator.cancel();
                    }
                    // Animation starts from the drawable's current bounds. If the highlight is
                    // fully hidden (fraction 0), it starts at the target instead, so it appears in
                    // place rather than sliding from an old spot.
                    RectF rectF2 = new RectF(drawable.bounds);
                    float f = drawable.fraction;
                    if (rectF != null && f == 0.0f) {
                        rectF2.set(rectF);
                    }
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                    ofFloat.setDuration(260L);
                    ofFloat.setInterpolator(MainActivity.decelerateInterpolator);
                    // A null target rectangle is passed through unchanged to the listener. The
                    // running animator is cancelled above and replaced here, so only one animation
                    // ever drives the drawable.
                    ofFloat.addUpdateListener(new RectAnimationListener(rectF, drawable, rectF2, f));
                    ofFloat.start();
                    drawable.animator = ofFloat;
                    return;
                }
                return;
            case 5:
                BooleanHolder flagHolder = (BooleanHolder) arg0;
                MainActivity activity2 = (MainActivity) arg1;
                List<Pair> list5 = (List) arg2;
                // Skips the dialog if the request was cancelled or the activity is gone.
                if (!flagHolder.value || activity2.isDestroyed()) {
                    return;
                }
                String string = activity2.getPrefs().getString("icon_pack", null);
                String string2 = activity2.getString(R.string.icon_pack_default);
                // The default pack is placed first with the empty string as its id. A missing
                // preference is treated as "" so it matches the default.
                List packs = ListOps.plus(AdbUtils.wrapInList(new Pair("", string2)), list5);
                String string3 = activity2.getString(R.string.icon_pack);
                List arrayList3 = new ArrayList(CollectionUtils2.collectionSizeOrDefault(packs, 10));
                for (Object obj5 : packs) {
                    Pair pack = (Pair) obj5;
                    // Each option shows a check mark when its id equals the saved pack.
                    arrayList3.add(MainActivity.createOptionItem((String) pack.second, pack.first.equals(string == null ? "" : string) ? "✓" : "", new SwitchTask(activity2, pack, 10)));
                }
                Iterator<Pair> it4 = packs.iterator();
                // Finds the position of the saved pack. For example, with packs ["", "a", "b"] and
                // "b" saved, i3 becomes 2.
                int i3 = -1;
                while (true) {
                    if (it4.hasNext()) {
                        i3++;
                        if (it4.next().first.equals(string == null ? "" : string)) {
                            break;
                        }
                    } else {
                        i3 = -1;
                        break;
                    }
                }
                // An unknown saved id gives -1, and the dialog then falls back to the first entry,
                // the default.
                int i4 = i3 < 0 ? 0 : i3;
                // Help text switches to the empty-state message when no packs were found.
                String string4 = activity2.getString(list5.isEmpty() ? R.string.icon_pack_empty : R.string.help_icon_pack);
                TextView colorfulLabel = activity2.createLabel(string4, 14.0f);
                colorfulLabel.setMaxLines(6);
                colorfulLabel.setEllipsize(null);
                MainActivity.showOptionsDialog(activity2, string3, arrayList3, i4, colorfulLabel, null, null, null, new ActionCallback(25, activity2), 112);
                return;
            case 6:
                Activity mainActivity3 = (MainActivity) arg1;
                ImageView imageView = (ImageView) arg0;
                Bitmap bitmap = (Bitmap) arg2;
                // The bitmap replaces a placeholder, so center-crop is set and the placeholder's
                // padding and tint are cleared.
                if (!mainActivity3.isDestroyed()) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(0, 0, 0, 0);
                    imageView.clearColorFilter();
                    imageView.setImageBitmap(bitmap);
                    return;
                }
                return;
            case 7:
                ImageView imageView2 = (ImageView) arg0;
                String str3 = (String) arg1;
                Bitmap bitmap2 = (Bitmap) arg2;
                // The bitmap is applied only if the view's tag still equals the key it was loaded
                // for. A view rebound to another key in the meantime keeps its newer image.
                if (MediaUtils.safeEquals(imageView2.getTag(), str3)) {
                    imageView2.setImageBitmap(bitmap2);
                    return;
                }
                return;
            case 8:
                List<PackPhoto> photos = (List) arg0;
                MainActivity mainActivity4 = (MainActivity) arg1;
                Callback callback = (Callback) arg2;
                LinkedHashSet hashSet = new LinkedHashSet();
                try {
                    // Each photo that saves without error adds its "pack:" id. The LinkedHashSet
                    // keeps download order and drops duplicates.
                    for (PackPhoto photo : photos) {
                        if (photo.saveTo(mainActivity4.wallpaperPackDir(), new PackPhotoAction(mainActivity4, photo, 1))) {
                            hashSet.add("pack:" + photo.fileName);
                        }
                    }
                    // Success is set only if the whole loop finished without an exception, but ids
                    // saved before a failure are still reported.
                    z = true;
                } catch (Exception e) {
                    Log.w("Plume", "wallpaper download", e);
                }
                // The outcome is always posted, with the success flag and the saved ids, whether
                // or not the download failed.
                mainActivity4.mainHandler.post(new WallpaperFailureHandler(mainActivity4, hashSet, z, callback));
                return;
            case 9:
                MainActivity mainActivity5 = (MainActivity) arg1;
                List places = (List) arg0;
                String str4 = (String) arg2;
                if (!mainActivity5.isDestroyed() && mainActivity5.getPanelView().getVisibility() == View.VISIBLE) {
                    TextView textView = (TextView) mainActivity5.findViewById(R.id.settingsTitle);
                    // Results are shown only if the settings panel still shows the
                    // weather-location page, so a late search answer cannot overwrite another
                    // page.
                    if (MediaUtils.safeEquals(textView.getText().toString(), mainActivity5.getString(R.string.weather_location))) {
                        // A null list means the search failed, and an empty list gets a message
                        // that includes the query text.
                        if (places == null) {
                            String string5 = mainActivity5.getString(R.string.search_failed);
                            MainActivity.showPlaceResults(mainActivity5, str4, null, string5, 2);
                            return;
                        } else if (places.isEmpty()) {
                            String string6 = mainActivity5.getString(R.string.no_places, str4);
                            MainActivity.showPlaceResults(mainActivity5, str4, null, string6, 2);
                            return;
                        } else {
                            MainActivity.showPlaceResults(mainActivity5, str4, places, null, 4);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 10:
                AtomicBoolean atomicBoolean = (AtomicBoolean) arg0;
                MainActivity mainActivity6 = (MainActivity) arg1;
                TextView textView2 = (TextView) arg2;
                // Acts only if the flag was set and the activity still exists.
                if (atomicBoolean.get() && !mainActivity6.isDestroyed()) {
                    mainActivity6.refreshAppRow2();
                    textView2.setText(mainActivity6.getString(R.string.app_picture_added));
                }
                return;
            default:
                File targetFile = (File) arg0;
                Context appContext = (Context) arg1;
                Bitmap bitmap3 = (Bitmap) arg2;
                File parentFile = targetFile.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                // The JPEG is written to a ".tmp" sibling and then renamed over the target, so the
                // target is never left half written.
                String str5 = targetFile.getPath() + ".tmp";
                File newFile = new File(str5);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(newFile);
                    try {
                        // Quality 92 on the 0 to 100 JPEG scale.
                        bitmap3.compress(Bitmap.CompressFormat.JPEG, 92, fileOutputStream);
                    } catch (Throwable failure) {
                        try {
                            throw failure;
                        } catch (Throwable pending) {
                            // On failure the stream is closed with the original error attached,
                            // and that error is then rethrown to the outer catch.
                            MediaUtils.closeWithSuppressed(fileOutputStream, failure);
                            throw pending;
                        }
                    }
                    fileOutputStream.close();
                    // If the rename fails, the temporary file is removed so it does not build up.
                    if (!newFile.renameTo(targetFile)) {
                        newFile.delete();
                    }
                } catch (IOException e) {
                    // The temporary file is also deleted when writing throws.
                    newFile.delete();
                }
                // The filter result can be null, for example if the directory does not exist, and
                // it is replaced by an empty array.
                File[] filesAvailable = new File(appContext.getNoBackupFilesDir(), "recent-previews").listFiles(new MediaFileFilter(6));
                File[] listedFiles = filesAvailable == null ? new File[0] : filesAvailable;
                int length = listedFiles.length;
                Iterable collectionList = EmptyLists.EMPTY;
                // Zero files keep the shared empty list, one file is wrapped directly, and several
                // are copied into a list.
                if (length != 0) {
                    if (length != 1) {
                        List filesCollection = Arrays.asList(listedFiles);
                        collectionList = new ArrayList(filesCollection);
                    } else {
                        collectionList = AdbUtils.wrapInList(listedFiles[0]);
                    }
                }
                FieldExtractor extractor = new FieldExtractor(17);
                List sortedWith = ListOps.sortedWith(collectionList, new FallbackComparator(4, extractor));
                // Newest first: the six newest previews stay, and the older ones are deleted.
                for (File file2 : (List<File>) ListOps.drop(sortedWith, 6)) {
                    file2.delete();
                }
                return;
        }
    }

    /**
     * Arguments in positional order with the mode last, so arg1 can be any object rather than only
     * the activity.
     */
    public BackgroundTask(Object arg0, Object arg1, Object arg2, int mode) {
        this.mode = mode;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
}
