/*
 * The island: the panel in the top bar (R.id.cue) that shows the current notification, media,
 * timer or sports item. It holds the item on show, the media controller and seek state, the keys
 * already announced or dismissed, and the views it draws into; the lazies look its views up in
 * the activity's home layout.
 */
package unnamed;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dev.plume.CueBar;
import dev.plume.MainActivity;
import dev.plume.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class IslandPanel {
    public final MainActivity activity;
    public final HashSet dismissed = new HashSet();
    public final HashSet seenKeys = new HashSet();
    public final SynchronizedLazy panelLazy;
    public final SynchronizedLazy rowsLazy;
    public final SynchronizedLazy iconLazy;
    public final SynchronizedLazy timesLazy;
    public final SynchronizedLazy sessionSource;
    public ItemInfo currentItem;
    public Boolean focusState;
    public boolean shown;
    public MediaController controller;
    public long seekPosition = -1L;
    public Object seekTrack;
    public Runnable syncTask;
    public String announcedKey;
    public String focusedId;
    public int modeIndex;
    public int itemIndex;
    public Object itemTarget;
    public String lastArtUrl;
    public Bitmap artwork;
    public float progress = -1.0f;

    public IslandPanel(MainActivity activity) {
        this.activity = activity;
        this.panelLazy = new SynchronizedLazy(new ViewLookupTask(this, 5));
        this.rowsLazy = new SynchronizedLazy(new ViewLookupTask(this, 6));
        this.iconLazy = new SynchronizedLazy(new ViewLookupTask(this, 0));
        this.timesLazy = new SynchronizedLazy(new ViewLookupTask(this, 1));
        this.sessionSource = new SynchronizedLazy(new ViewLookupTask(this, 4));
    }

    /** The island's panel (R.id.cue). */
    public final LinearLayout getPanel() {
        return (LinearLayout) panelLazy.getValue();
    }

    /** The panel's top row (R.id.cueTop). */
    public final View getRows() {
        return (View) rowsLazy.getValue();
    }

    /** Keeps the panel inside its place in the top bar: wider than it, the panel starts at its start. */
    public final void adjustPanelMargin(MainActivity activity) {
        LinearLayout panel = getPanel();
        View frame = (View) panel.getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel.getLayoutParams();
        params.gravity = frame.getWidth() > 0 && panel.getMeasuredWidth() > frame.getWidth() ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER;
    }

    /**
     * Starts the custom timer typed in field, in whole minutes, closes its prompt and runs what
     * was to follow (timerDone); anything but a number of minutes is marked on the field.
     */
    public static void applyTimerInput(MainActivity activity, IslandPanel panel, String text, EditText field) {
        int minutes;
        try {
            minutes = Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            minutes = 0;
        }
        if (minutes < 1) {
            field.setError(activity.getString(R.string.isl_timer_minutes));
            return;
        }
        if (activity.dialog2 != null) {
            activity.dialog2.dismiss();
        }
        activity.resetPanel();
        panel.startTimer(minutes, activity);
        if (panel.timerDone != null) {
            panel.timerDone.get();
        }
    }

    /** What runs once the custom timer asked for by promptCustomTimer has started. */
    public ValueSupplier timerDone;

    /** What OK can do with item (RowClickListener): run one of its buttons, when it has some. */
    public final ArrayList modesFor(MainActivity activity, ItemInfo item) {
        ArrayList modes = new ArrayList();
        if (!item.items.isEmpty()) {
            modes.add(ControlMode.ACTIONS);
        }
        return modes;
    }

    /** Asks for a custom timer's minutes under titleRes; OK in the field or Start begins it (applyTimerInput), then onDone runs. */
    public final void promptCustomTimer(int titleRes, ValueSupplier onDone, MainActivity activity) {
        timerDone = onDone;
        Holder field = new Holder();
        field.value = activity.createRow("", activity.getString(R.string.isl_timer_minutes), InputType.TYPE_CLASS_NUMBER,
                EditorInfo.IME_ACTION_DONE, new UiCallback2(0, activity, field, this));
        MainActivity.showMenu(activity, activity.getString(titleRes), Arrays.asList(MainActivity.menuItem(activity.getString(R.string.isl_timer_start), "",
                new UiAction(activity, field, this, 2))), -1, ((View) field.value).getParent(), null, null, null, null, 0);
        ((View) field.value).requestFocus();
    }

    /** Starts the island's countdown (isl_t_*) for minutes; IslandAlarm rings at its end. */
    public final void startTimer(int minutes, MainActivity activity) {
        long length = minutes * 60000L;
        activity.getPrefs().edit().putInt("isl_t_state", 1).putLong("isl_t_end", System.currentTimeMillis() + length)
                .putLong("isl_t_left", length).apply();
        Appearance.appContext = activity.getApplicationContext();
        Appearance.refreshIsland();
        selectItem(activity, "timer");
    }

    /**
     * Shows the most urgent item now, by the order of NotificationType (a call, a finished timer,
     * an alert, media, a live game, timers, the update download, a game, rain, paused media), or
     * the item chosen last (selectItem); hides the island when there is none, when it is turned
     * off ("isl_on") or when its item was put away with the Up key. It looks again when the first
     * item runs out or ticks.
     */
    public final void refresh(MainActivity activity) {
        long now = System.currentTimeMillis();
        SharedPreferences prefs = activity.getPrefs();
        ArrayList items = new ArrayList();
        if (prefs.getBoolean("isl_on", true)) {
            items.addAll(IslAlertManager.INSTANCE.getAlerts(now, prefs));
            addTimers(activity, prefs, now, items);
            items.addAll(SportsFeed.buildCards(now));
            addRain(activity, prefs, now, items);
            addMedia(activity, now, items);
            if (progress >= 0.0f) {
                items.add(islandItem("update", NotificationType.UPDATE, activity.getString(R.string.updates), activity.getString(R.string.downloading),
                        null, now, Long.MAX_VALUE, 0L, EmptyLists.EMPTY));
            }
        }
        ItemInfo top = null;
        long next = Long.MAX_VALUE;
        for (Object element : items) {
            ItemInfo item = (ItemInfo) element;
            if (!dismissed.contains(item.id) && (top == null || item.owner.code < top.owner.code)) {
                top = item;
            }
            next = Math.min(next, item.deadline);
        }
        // The item chosen last (selectItem) comes first while it lasts.
        for (Object element : items) {
            if (((ItemInfo) element).id.equals(focusedId)) {
                top = (ItemInfo) element;
            }
        }
        // With rain alerts on, the island looks again each minute, as the forecast comes and the rain nears.
        if (WeatherService.isWeatherEnabled(prefs)) {
            next = Math.min(next, now + 60000L);
        }
        if (syncTask == null) {
            syncTask = new PanelRevealTask(0, this, activity);
        }
        activity.mainHandler.removeCallbacks(syncTask);
        if (next != Long.MAX_VALUE) {
            activity.mainHandler.postDelayed(syncTask, Math.max(0L, next - now));
        }
        if (top != null && !top.id.equals(announcedKey)) {
            announcedKey = top.id;
            PlumeGlobals.cueDismissed = false;
        }
        currentItem = top;
        PlumeGlobals.activeCue = top;
        LinearLayout cue = getPanel();
        if (top == null || PlumeGlobals.cueDismissed) {
            cue.setVisibility(View.GONE);
            return;
        }
        MediaUtils.applyCueLayout(cue, shown);
        render(activity, top, shown);
        cue.setVisibility(View.VISIBLE);
    }

    /** An item of the island's own: always shown, with no priority, tag, label, rating or start. */
    private static ItemInfo islandItem(String id, NotificationType owner, String title, String text, Bitmap icon, long endTime, long deadline,
            long offset, List buttons) {
        return new ItemInfo(id, owner, title, text, 0, true, icon, null, null, null, 0L, endTime, deadline, offset, buttons, null, null, 0);
    }

    /** The countdown (isl_t_*): its time left, then for a minute that it is over; the stopwatch (isl_w_*). */
    private void addTimers(MainActivity activity, SharedPreferences prefs, long now, List items) {
        int timer = prefs.getInt("isl_t_state", 0);
        long end = prefs.getLong("isl_t_end", 0L);
        long left = timer == 1 ? end - now : prefs.getLong("isl_t_left", 0L);
        if (timer != 0 && left > 0L) {
            // Its button pauses or resumes it (HomeTask 4 and 5).
            List pause = Arrays.asList(new ListEntry(0, activity.getString(timer == 1 ? R.string.isl_pause : R.string.isl_resume), null,
                    new HomeTask(activity, timer == 1 ? 4 : 5), 4));
            // Its time left is its first line, which the closed island shows (MediaUtils.bindCueView).
            items.add(islandItem("timer", NotificationType.TIMER, AppUtils.formatDuration(left, true), activity.getString(R.string.isl_timer),
                    null, end, timer == 1 ? now + 1000L - (1000L - left % 1000L) % 1000L : Long.MAX_VALUE, 0L, pause));
        } else if (timer == 1 && now - end < 60000L) {
            items.add(islandItem("timer", NotificationType.TIMER_DONE, activity.getString(R.string.isl_timer), activity.getString(R.string.isl_timer_done),
                    null, end, end + 60000L, 0L, EmptyLists.EMPTY));
        } else if (timer != 0) {
            prefs.edit().remove("isl_t_state").remove("isl_t_end").remove("isl_t_left").apply();
        }
        // The stopwatch (isl_w_*): the time gone by.
        int watch = prefs.getInt("isl_w_state", 0);
        if (watch != 0) {
            long shown = watch == 1 ? now - prefs.getLong("isl_w_base", now) : prefs.getLong("isl_w_shown", 0L);
            // Its buttons pause or resume it (HomeTask 9 and 0) and stop it (HomeTask 1).
            List buttons = Arrays.asList(new ListEntry(0, activity.getString(watch == 1 ? R.string.isl_pause : R.string.isl_resume), null,
                    new HomeTask(activity, watch == 1 ? 9 : 0), 4), new ListEntry(0, activity.getString(R.string.isl_stop), null, new HomeTask(activity, 1), 4));
            items.add(islandItem("stopwatch", NotificationType.STOPWATCH, AppUtils.formatDuration(shown, false), activity.getString(R.string.isl_stopwatch),
                    null, now, watch == 1 ? now + 1000L - shown % 1000L : Long.MAX_VALUE, 0L, buttons));
        }
    }

    /** Rain or snow coming in the next three hours at the chosen place, while rain alerts are on. */
    private void addRain(MainActivity activity, SharedPreferences prefs, long now, List items) {
        // The first wet quarter hour of WeatherService's forecast.
        WeatherData weather = WeatherService.weatherData;
        for (int i = 0; WeatherService.isWeatherEnabled(prefs) && weather != null && i < weather.times.size(); i++) {
            long at = weather.times.get(i);
            boolean snow = weather.snowfall.get(i) > 0.0;
            if (at + 900000L > now && (snow || weather.precipitation.get(i) > 0.0)) {
                // Whole minutes, rounded up: 29.9 minutes away reads as 30.
                long minutes = Math.max(0L, (at - now + 59999L) / 60000L);
                String title = minutes == 0L ? activity.getString(snow ? R.string.isl_wx_snow_now : R.string.isl_wx_rain_now)
                        : activity.getString(snow ? R.string.isl_wx_snow_in : R.string.isl_wx_rain_in, minutes);
                items.add(islandItem("weather", NotificationType.WEATHER, title, prefs.getString("geo_city", null),
                        null, at, Long.MAX_VALUE, 0L, EmptyLists.EMPTY));
                break;
            }
        }
    }

    /** The media playing: title, artist, cover, where it is, and its buttons. */
    private void addMedia(MainActivity activity, long now, List items) {
        MediaMetadata metadata = controller != null ? controller.getMetadata() : null;
        if (metadata != null) {
            boolean playing = isPlaying(activity, controller);
            PlaybackState state = controller.getPlaybackState();
            long position = state == null ? 0L : state.getPosition() + (playing ? (long) ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed()) : 0L);
            MediaController.TransportControls controls = controller.getTransportControls();
            List buttons = Arrays.asList(new ListEntry(0, activity.getString(R.string.act_previous), null, new TransportSkipAction(controls, 0), 4),
                    new ListEntry(0, activity.getString(R.string.act_play_pause), null, new UiAction(this, activity, controls), 4),
                    new ListEntry(0, activity.getString(R.string.act_next), null, new TransportSkipAction(controls, 1), 4));
            items.add(islandItem("media", playing ? NotificationType.MEDIA : NotificationType.MEDIA_PAUSED, metadata.getString(MediaMetadata.METADATA_KEY_TITLE),
                    metadata.getString(MediaMetadata.METADATA_KEY_ARTIST), metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART),
                    metadata.getLong(MediaMetadata.METADATA_KEY_DURATION), playing ? now + 1000L : Long.MAX_VALUE, position, buttons));
        }
    }

    public final void refresh() {
        refresh(activity);
    }

    public final void refreshUi() {
        refresh(activity);
    }

    public final void refreshAll(MainActivity activity) {
        refresh(activity);
    }

    /** Reads the TV's media sessions again; they are readable with notification access only. */
    public final void refreshSessions(MainActivity activity) {
        List controllers;
        try {
            controllers = activity.getSystemService(MediaSessionManager.class).getActiveSessions((ComponentName) sessionSource.getValue());
        } catch (SecurityException e) {
            controllers = EmptyLists.EMPTY;
        }
        onSessionsChanged(sessionSource, controllers);
    }

    /** Follows the session that plays (else the first one) through MediaSessionCallback, and shows it. */
    public final void onSessionsChanged(Object source, List controllers) {
        MediaController chosen = null;
        for (Object element : controllers) {
            MediaController candidate = (MediaController) element;
            if (chosen == null || isPlaying(activity, candidate) && !isPlaying(activity, chosen)) {
                chosen = candidate;
            }
        }
        if (controller != null && sessionCallback != null) {
            controller.unregisterCallback(sessionCallback);
        }
        controller = chosen;
        if (chosen != null) {
            sessionCallback = new MediaSessionCallback(this);
            chosen.registerCallback(sessionCallback, activity.mainHandler);
        }
        refresh(activity);
    }

    private MediaSessionCallback sessionCallback;

    public final void update(MainActivity activity) {
        refresh(activity);
    }

    /** Forgets the item on show and what was put away, and looks again. */
    public final void reset() {
        dismissed.clear();
        announcedKey = null;
        focusState = null;
        refresh(activity);
    }

    /**
     * Draws item into the island through MediaUtils.bindCueView (open, its two lines, picture and
     * buttons, the one that OK runs marked; closed, one line), then the download's progress.
     */
    public final void render(MainActivity activity, ItemInfo item, boolean shown) {
        MediaUtils.bindCueView(getPanel(), item, shown, activity.textColor, new TextStyleUpdater(0, activity, false), item.icon, null,
                itemIndex, activity.withAlpha(0.2f));
        // An item with neither picture nor icon leaves no empty square.
        ImageView art = (ImageView) activity.findViewById(R.id.cueArt);
        art.setVisibility(art.getDrawable() != null ? View.VISIBLE : View.GONE);
        // The download's progress, or where the media is in its track.
        CueBar bar = (CueBar) activity.findViewById(R.id.cueProgress);
        boolean media = (item.owner == NotificationType.MEDIA || item.owner == NotificationType.MEDIA_PAUSED) && item.endTime > 0L;
        bar.setVisibility(item.owner == NotificationType.UPDATE || media ? View.VISIBLE : View.GONE);
        bar.setColor(activity.textColor);
        bar.setFraction(media ? Math.min(1.0f, item.offset / (float) item.endTime) : Math.max(0.0f, progress));
        GradientDrawable card = new GradientDrawable();
        card.setCornerRadius(activity.dpToPx(16));
        card.setColor(activity.withAlpha(0.12f));
        card.setStroke(shown ? activity.dpToPx(2) : 0, activity.textColor);
        getPanel().setBackground(card);
    }

    public final void renderItem(MainActivity activity, ItemInfo item, Object target) {
        render(activity, item, shown);
    }

    /** Shows the item under key ("timer", "stopwatch", an alert's key) ahead of the others. */
    public final void selectItem(MainActivity activity, String key) {
        focusedId = key;
        dismissed.remove(key);
        PlumeGlobals.cueDismissed = false;
        refresh(activity);
    }

    /** What tells one track from the next: its media id, else its title. */
    public static Object trackOf(MediaController controller) {
        MediaMetadata metadata = controller.getMetadata();
        if (metadata == null) {
            return null;
        }
        String id = metadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID);
        return id != null ? id : metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
    }

    public static boolean isPlaying(MainActivity activity, MediaController controller) {
        PlaybackState state = controller != null ? controller.getPlaybackState() : null;
        return state != null && state.getState() == PlaybackState.STATE_PLAYING;
    }
}
