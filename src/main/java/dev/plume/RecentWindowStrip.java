/*
 * The horizontal strip of recent windows under the app row (R.id.recentWindows); its row of
 * previews is R.id.recentWindowRow.
 */
package dev.plume;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public final class RecentWindowStrip extends HorizontalScrollView {
    public RecentWindowStrip(Context context) {
        super(context);
    }

    public RecentWindowStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
