/*
 * Single Callback class whose kind selects one of five reactions to a result: showing a team list,
 * posting a progress update, toggling a row's focus styling, recoloring a row, or handling a
 * loaded team list. The constructors fix kind 2 for the progress case and kind 3 for the team-list
 * case, and the generic constructor takes any kind. primary, secondary and tertiary are cast
 * according to kind, so a kind paired with the wrong arguments fails with ClassCastException in
 * onResult. Every branch returns UnitToken.UNIT.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import dev.plume.MainActivity;
import dev.plume.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ActionCallback2 implements Callback {

    public final Object tertiary;
    public final Object secondary;

    public final int kind;
    public final MainActivity activity;
    public final Object primary;

    public ActionCallback2(MainActivity activity, AtomicBoolean flag, TextView textView, ProgressBar progressBar) {
        this.kind = 2;
        this.activity = activity;
        this.secondary = flag;
        this.primary = textView;
        this.tertiary = progressBar;
    }

    public ActionCallback2(MainActivity activity, League item, List list, TimingAction callback) {
        this.kind = 3;
        this.activity = activity;
        this.primary = item;
        this.secondary = list;
        this.tertiary = callback;
    }

    public ActionCallback2(MainActivity activity, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.primary = first;
        this.activity = activity;
        this.secondary = second;
        this.tertiary = third;
    }

    @Override
    public final Object onResult(final Object o) {
        switch (kind) {
            case 3: {
                final League item = (League) primary;
                final List list = (List) secondary;
                final TimingAction callback = (TimingAction) tertiary;
                // The result is unboxed from an Integer here, so a null result throws
                // NullPointerException.
                final int intValue = (int) o;
                activity.showTeamList(item, intValue, list, callback);
                return UnitToken.UNIT;
            }
            case 2: {
                final AtomicBoolean ab = (AtomicBoolean) secondary;
                final TextView textView = (TextView) primary;
                final ProgressBar progressBar = (ProgressBar) tertiary;
                final int intValue2 = (int) o;
                final MainActivity host = this.activity;
                // The view update goes to mainHandler as a UiUpdateTask instead of touching
                // textView and progressBar directly from this callback.
                host.mainHandler.post(new UiUpdateTask(ab, textView, host, intValue2, progressBar));
                return UnitToken.UNIT;
            }
            case 0: {
                final TextView b = (TextView) primary;
                final FrameLayout frame = (FrameLayout) secondary;
                final LinearLayout layout = (LinearLayout) tertiary;
                final boolean b2 = (boolean) o;
                // A true result selects the text and starts a marquee, while false truncates it
                // with an ellipsis at the end.
                b.setSelected(b2);
                b.setEllipsize(b2 ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                if (b2) {
                    activity.rootFrame = frame;
                    final ViewGroup watchRow = activity.watchRow;
                    if (watchRow == null) {
                        // throw null raises NullPointerException when watchRow is unset.
                        throw null;
                    }
                    // The row's index plus 8 decides what fillWatchRow fills; a layout that is not
                    // a child of watchRow has index -1 and gives 7.
                    activity.fillWatchRow(watchRow.indexOfChild(layout) + 8);
                }
                return UnitToken.UNIT;
            }
            case 1: {
                final TextView textView2 = (TextView) primary;
                final TextView textView3 = (TextView) secondary;
                final ImageView imageView = (ImageView) tertiary;
                final boolean booleanValue = (boolean) o;
                int n;
                // The first text's color comes from getTimeout when the result is true and from
                // cardHeightPx otherwise, while the second text and the icon both use
                // textColorFor.
                if (booleanValue) {
                    n = activity.getTimeout();
                }
                else {
                    n = activity.cardHeightPx();
                }
                textView2.setTextColor(n);
                textView3.setTextColor(activity.textColorFor(booleanValue));
                imageView.setColorFilter(activity.textColorFor(booleanValue));
                return UnitToken.UNIT;
            }
            default: {
                final BooleanHolder holder = (BooleanHolder) primary;
                final League item2 = (League) secondary;
                final ValueSupplier callback2 = (ValueSupplier) tertiary;
                final List list2 = (List) o;
                final UnitToken unit = UnitToken.UNIT;
                list2.getClass();
                // holder.value acts as a gate. The result is dropped when it is false, and also
                // when the activity is destroyed or the panel is not VISIBLE (0).
                if (holder.value) {
                    final MainActivity host = this.activity;
                    if (!host.isDestroyed() && host.getPanelView().getVisibility() == View.VISIBLE) {
                        // An empty list shows a dialog titled with the item's version and a single
                        // failure button; otherwise the teams are populated starting at index 0.
                        if (list2.isEmpty()) {
                            final String version = item2.name;
                            final String s4 = host.getString(R.string.isl_teams_failed);
                            MainActivity.showDialog(host, version, AdbUtils.wrapInList(MainActivity.dialogButton(s4, "", new UiAction(host, item2, callback2, 16))), 0, null, null, null, host.getString(R.string.isl_teams), callback2, 60);
                        } else {
                            host.populateTeamList(item2, 0, list2, callback2);
                        }
                    }
                }
                return unit;
            }
        }
    }
}
