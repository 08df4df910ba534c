/*
 * A step handed from one thread to another, chosen by kind. Kind 10 runs in the background: it
 * looks up the icon packs installed and hands them to the icon-pack dialog on the main thread,
 * unless the dialog was closed meanwhile. Kinds 1 and 2 deliver a result (null for a failure) to
 * the callback that asked for it. Kind 8 takes a faded-out glass box out of its frame. Kind 13
 * shows the TV-show wallpaper that was just chosen.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import dev.plume.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class CardStyleProvider implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public CardStyleProvider(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                MainActivity activity = (MainActivity) target;
                BooleanHolder active = (BooleanHolder) value;
                List packs = MediaUtils.findIconPacks(activity);
                ArrayList choices = new ArrayList(packs.size());
                for (Object pack : packs) {
                    AppEntry entry = (AppEntry) pack;
                    choices.add(new Pair(entry.packageName, entry.name));
                }
                activity.mainHandler.post(new BackgroundTask(5, activity, active, choices));
                return;
            }
            case 8:
                ((FrameLayout) target).removeView((View) value);
                return;
            case 13: {
                MainActivity activity = (MainActivity) target;
                if (!activity.isDestroyed() && ((Holder) value).value != null) {
                    activity.reloadWallpaper(null);
                }
                return;
            }
            default:
                ((Callback) target).onResult(value);
        }
    }
}
