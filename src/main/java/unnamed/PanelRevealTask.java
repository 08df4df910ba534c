/*
 * Runs one of two panel actions, chosen by mode: 0 refreshes the IslandPanel, and any other value
 * applies a pending show-or-hide change. The show path consumes panel.focusState once and starts a
 * bounds animation on the panel's parent. It then sizes the panel to fit between the clock
 * container's rightmost visible edge and the leftmost visible top-bar source view. After that it
 * renders the item, remeasures and fades the rows, icon and times views in. The width is only
 * measured once the owner has been laid out; an owner with zero width gets a fixed 400dp.
 */
package unnamed;

import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import dev.plume.MainActivity;
import dev.plume.R;

import java.util.ArrayList;

public final class PanelRevealTask implements Runnable {

    /**
     * Selects the action in run: 0 means refresh, and every other value means the show-or-hide
     * path.
     */
    public final int mode;
    public final IslandPanel panel;
    public final MainActivity activity;

    public PanelRevealTask(int mode, IslandPanel panel, MainActivity activity) {
        this.mode = mode;
        this.panel = panel;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                IslandPanel islandPanel = this.panel;
                MainActivity mainActivity = this.activity;
                islandPanel.refresh(mainActivity);
                break;
            }
            default: {
                Boolean n = panel.focusState;
                if (n == null) {
                    return;
                }
                boolean shown = n.booleanValue();
                // Clearing the pending state makes each request one-shot, so a second run before a
                // new value is set returns at the null check above.
                panel.focusState = null;
                activity.getClass(); // null check
                ItemInfo item = panel.currentItem;
                // The state is already consumed when there is no item, so such a request is
                // dropped, not retried.
                if (item == null) {
                    return;
                }

                panel.shown = shown;
                ViewParent vp = panel.getPanel().getParent();
                vp.getClass(); // null check
                // This must start before any layout parameter changes below, so that ChangeBounds
                // records the old bounds and animates to the new ones over 240 ms.
                TransitionManager.beginDelayedTransition((ViewGroup) vp,
                        new ChangeBounds()
                                .setDuration(240)
                                .setInterpolator(IslUtils.interpolator));

                int panelWidthPx = 0;
                if (shown) {
                    ViewParent ownerVp = panel.getPanel().getParent();
                    ownerVp.getClass(); // null check
                    View owner = (View)ownerVp;
                    // An owner with width 0 has not been laid out yet, so no positions can be
                    // measured and the panel takes a fixed 400dp.
                    if (owner.getWidth() == 0) {
                        panelWidthPx = activity.dpToPx(400);
                    } else {
                        int[] ownLoc = new int[2];
                        owner.getLocationInWindow(ownLoc);
                        int centerX = ownLoc[0] + owner.getWidth() / 2;

                        ViewParent containerVp = activity.findViewById(R.id.clock).getParent();
                        containerVp.getClass(); // null check
                        ViewGroup container = (ViewGroup) containerVp;

                        int maxRight = 0;
                        // Finds the rightmost visible edge in the clock's container; a non-empty
                        // ViewGroup child is measured by its last child instead of by itself.
                        for (int i = 0, n2 = container.getChildCount(); i < n2; i++) {
                            View child = container.getChildAt(i);
                            if (child.isShown()) {
                                if (child instanceof ViewGroup
                                        && ((ViewGroup)child).getChildCount() > 0) {
                                    child = ((ViewGroup)child).getChildAt(
                                            ((ViewGroup)child).getChildCount() - 1);
                                }
                                child.getLocationInWindow(ownLoc);
                                maxRight = Math.max(maxRight, ownLoc[0] + child.getWidth());
                            }
                        }

                        int minLeft = Integer.MAX_VALUE;
                        ArrayList ids = activity.buildSourceList(activity.buildTopBarItems());
                        for (int i = 0, n3 = ids.size(); i < n3; i++) {
                            View child = activity.findViewById(((Number) ids.get(i)).intValue());
                            if (child != null && child.isShown() && child.getWidth() > 0) {
                                child.getLocationInWindow(ownLoc);
                                minLeft = Math.min(minLeft, ownLoc[0]);
                            }
                        }
                        // No visible top-bar source view with a width was found, so the right
                        // limit falls back to the owner's left edge plus its width (the loops
                        // above wrote their children's places into ownLoc).
                        if (minLeft == Integer.MAX_VALUE) {
                            owner.getLocationInWindow(ownLoc);
                            minLeft = ownLoc[0] + owner.getWidth();
                        }

                        int margin = activity.dpToPx(16);
                        int leftSpace  = centerX - maxRight;
                        int rightSpace = minLeft - centerX;
                        // The panel is centered on centerX, so the nearer side limits its half
                        // width. Example: centerX 500, maxRight 300, minLeft 900 and a 48 px
                        // margin give spaces of 200 and 400, a halfWidth of 152 and a width of
                        // 304, which is then capped at 400dp.
                        int halfWidth  = Math.min(leftSpace, rightSpace) - margin;
                        panelWidthPx = Math.min(activity.dpToPx(400), halfWidth * 2);
                    }
                }

                ViewGroup.LayoutParams lp = panel.getPanel().getLayoutParams();
                // A shown panel is never narrower than 300dp, even when the free space is smaller;
                // a hidden one wraps its content.
                lp.width = shown
                        ? Math.max(activity.dpToPx(300), panelWidthPx)
                        : ViewGroup.LayoutParams.WRAP_CONTENT;

                // When the computed space is under 300dp the panel is wider than the gap, so a top
                // margin equal to the parent's height moves it down; otherwise the margin resets
                // to 0. The cast expects FrameLayout parameters.
                boolean squeeze = shown && panelWidthPx < activity.dpToPx(300);
                FrameLayout.LayoutParams flp =
                        (FrameLayout.LayoutParams)
                                panel.getPanel().getLayoutParams();
                int topM = 0;
                if(squeeze) {
                    ViewParent pnlVp = panel.getPanel().getParent();
                    pnlVp.getClass(); // null check
                    topM = ((View)pnlVp).getHeight();
                }
                flp.topMargin = topM;

                LinearLayout panelLayout = panel.getPanel();
                MediaUtils.applyCueLayout(panelLayout, shown);
                panel.render(activity, item, shown);

                // Measures now, with the width just set, before adjustPanelMargin and the layout
                // request. While hidden, lp.width is WRAP_CONTENT, which is negative, so Math.max
                // turns it into 0 with an UNSPECIFIED spec.
                panel.getPanel().measure(
                        View.MeasureSpec.makeMeasureSpec(
                                Math.max(0, panel.getPanel().getLayoutParams().width),
                                shown ? View.MeasureSpec.EXACTLY
                                        : View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.UNSPECIFIED);

                panel.adjustPanelMargin(activity);
                panel.getPanel().requestLayout();

                activity.getGlass().scheduled(500L);

                // The fades run for both showing and hiding and are staggered: rows and icon start
                // after 140 ms, times after 170 ms.
                panel.getRows().animate()
                        .alpha(1f).setStartDelay(140).setDuration(150).start();
                ((View) panel.iconLazy.getValue())
                        .animate().alpha(1f).setStartDelay(140).setDuration(150)
                        .withEndAction(null).start();
                ((View) panel.timesLazy.getValue())
                        .animate().alpha(1f).setStartDelay(170).setDuration(150).start();
            }
        }
    }
}
