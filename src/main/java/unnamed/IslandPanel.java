/*
 * The island: the panel in the top bar (R.id.cue) that shows the current notification, media,
 * timer or sports item. It holds the item on show, the media controller and seek state, the keys
 * already announced or dismissed, and the views it draws into; the lazies look its views up in
 * the activity's home layout.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.session.MediaController;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import dev.plume.MainActivity;

import java.util.ArrayList;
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

    public final void adjustPanelMargin(MainActivity activity) {
        throw new UnsupportedOperationException("pending: island");
    }

    public static void applyTimerInput(MainActivity activity, IslandPanel panel, String text, EditText field) {
        throw new UnsupportedOperationException("pending: timers");
    }

    public final ArrayList modesFor(MainActivity activity, ItemInfo item) {
        throw new UnsupportedOperationException("pending: island");
    }

    public final void promptCustomTimer(int titleRes, ValueSupplier onDone, MainActivity activity) {
        throw new UnsupportedOperationException("pending: timers");
    }

    public final void startTimer(int minutes, MainActivity activity) {
        throw new UnsupportedOperationException("pending: timers");
    }

    public final void refresh(MainActivity activity) {
        throw new UnsupportedOperationException("pending: island");
    }

    public final void refresh() {
        throw new UnsupportedOperationException("pending: island");
    }

    public final void refreshUi() {
        throw new UnsupportedOperationException("pending: island");
    }

    public final void refreshAll(MainActivity activity) {
        throw new UnsupportedOperationException("pending: island");
    }

    public final void refreshSessions(MainActivity activity) {
        throw new UnsupportedOperationException("pending: island");
    }

    public final void onSessionsChanged(Object source, List controllers) {
        throw new UnsupportedOperationException("pending: island");
    }

    public final void update(MainActivity activity) {
        throw new UnsupportedOperationException("pending: island");
    }

    public final void reset() {
        throw new UnsupportedOperationException("pending: island");
    }

    public final void render(MainActivity activity, ItemInfo item, boolean shown) {
        throw new UnsupportedOperationException("pending: island");
    }

    public final void renderItem(MainActivity activity, ItemInfo item, Object target) {
        throw new UnsupportedOperationException("pending: island");
    }

    public final void selectItem(MainActivity activity, String key) {
        throw new UnsupportedOperationException("pending: island");
    }

    public static Object trackOf(MediaController controller) {
        throw new UnsupportedOperationException("pending: island");
    }

    public static boolean isPlaying(MainActivity activity, MediaController controller) {
        throw new UnsupportedOperationException("pending: island");
    }
}
