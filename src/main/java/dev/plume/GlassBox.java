/*
 * Lays out its children as a LinearLayout while painting glass behind them across the whole box.
 * Drawing is enabled in the constructor because a ViewGroup skips onDraw by default, and glass is
 * resized to the view on every draw.
 */
package dev.plume;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.BitmapListener;

public final class GlassBox extends LinearLayout {
    public final BitmapListener glass = new BitmapListener(this);

    public GlassBox(Context context) { this(context, null); }

    public GlassBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BitmapListener getGlass() {
        return glass;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (willNotDraw()) return;
        int absoluteX = getWidth();
        int absoluteY = getHeight();
        glass.setBounds(0, 0, absoluteX, absoluteY);
        glass.draw(canvas);
    }
}
