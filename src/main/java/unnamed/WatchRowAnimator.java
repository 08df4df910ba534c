/*
 * Runnable with two modes, chosen by constructor argument order. The (view, activity) form plays a
 * zoom-in settle animation on the container of a view; the (activity, view) form removes the view
 * from the activity's watch row. The animation pivots on the view's centre. Inside a
 * HorizontalScrollView, a view that is partly scrolled off moves the pivot to the middle of the
 * visible window. The glass layer is asked to keep redrawing for the length of the animation.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import dev.plume.MainActivity;
import dev.plume.R;


public final class WatchRowAnimator implements Runnable {
    /**
     * 0 animates; any other value removes the view.
     */
    public final int mode;
    public final View view;
    public final MainActivity activity;

    public WatchRowAnimator(View view, MainActivity activity) {
        this.mode = 0;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ViewGroup group = null;
        switch (mode) {
            case 0:
                {
                    // A detached view is ignored, so a run posted after the view left the window
                    // does nothing.
                    if (view.isAttachedToWindow()) {
                        ViewParent parent;
                        // Views tagged with a WatchItem animate the whole watchRow rather than
                        // their direct parent.
                        if (view.getTag(R.id.watchRow) instanceof WatchItem) {
                            parent = activity.watchRow;
                            if (parent == null) {
                                MediaUtils.throwUninitializedProperty("watchRow");
                                throw null;
                            }
                        } else {
                            parent = view.getParent();
                        }
                        if (parent instanceof ViewGroup) {
                            group = (ViewGroup) parent;
                        }
                        if (group != null) {
                            // Cancels any running animation on the group, so each run restarts
                            // from the fixed starting values set below.
                            group.animate().cancel();
                            Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                            // Converts the view's bounds into the group's coordinates to locate
                            // the pivot.
                            group.offsetDescendantRectToMyCoords(view, rect);
                            float exactCenterX = rect.exactCenterX();
                            ViewParent scrollParent;
                            // Walks up the parents to the nearest HorizontalScrollView, if there
                            // is one.
                            for (scrollParent = group.getParent(); scrollParent != null && !(scrollParent instanceof HorizontalScrollView); scrollParent = scrollParent.getParent()) {
                            }
                            View scroll = (HorizontalScrollView) scrollParent;
                            if (scroll != null) {
                                // If the view sticks out past the left or right edge of the
                                // visible scroll window, the pivot moves to the centre of that
                                // window. For example, scrollX 200, width 1000 and rect.left 150
                                // give a pivot of 200 + 500 = 700.
                                if (rect.left >= scroll.getScrollX()) {
                                    int right = rect.right;
                                    int scrollX = scroll.getScrollX();
                                    if (right > scroll.getWidth() + scrollX) {
                                        exactCenterX = scroll.getScrollX() + scroll.getWidth() / 2.0F;
                                    }
                                } else {
                                    exactCenterX = scroll.getScrollX() + scroll.getWidth() / 2.0F;
                                }
                            }
                            group.setPivotX(exactCenterX);
                            group.setPivotY(rect.exactCenterY());
                            // Starts 12% larger at 40% opacity, then eases back to normal after a
                            // 90 ms delay over 420 ms.
                            group.setScaleX(1.12F);
                            group.setScaleY(1.12F);
                            group.setAlpha(0.4F);
                            group.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setStartDelay(90L).setDuration(420L).setInterpolator(MainActivity.decelerateInterpolator).start();
                            // 600 ms of invalidation outlasts the 510 ms the animation takes, so
                            // the glass layer keeps tracking the scaled row.
                            activity.getGlass().scheduled(600L);
                        }
                    }
                    return;
                }
            default:
                {
                    ViewGroup row = activity.watchRow;
                    if (row == null) {
                        MediaUtils.throwUninitializedProperty("watchRow");
                        throw null;
                    }
                    // watchRow must be initialised; otherwise throwUninitializedProperty throws
                    // before anything is removed.
                    row.removeView(view);
                    return;
                }
        }
    }

    public WatchRowAnimator(MainActivity activity, View view) {
        this.mode = 1;
        this.activity = activity;
        this.view = view;
    }
}
