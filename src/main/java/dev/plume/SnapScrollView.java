/*
 * The horizontal scroller of a home row. Glass lenses look for it among a view's ancestors to
 * follow the row while it scrolls.
 */
package dev.plume;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public final class SnapScrollView extends HorizontalScrollView {
    public SnapScrollView(Context context) {
        super(context);
    }

    public SnapScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
