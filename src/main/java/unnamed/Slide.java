/*
 * A slide of the slideshow: its picture and caption, when it started to show and how long it fades
 * in (ms).
 */
package unnamed;

import android.graphics.Bitmap;

public final class Slide {
    public final Bitmap bitmap;
    public final SlideCaption caption;
    public final long startTime;
    public final long duration;

    public Slide(Bitmap bitmap, SlideCaption caption, long startTime, long duration) {
        this.bitmap = bitmap;
        this.caption = caption;
        this.startTime = startTime;
        this.duration = duration;
    }
}
