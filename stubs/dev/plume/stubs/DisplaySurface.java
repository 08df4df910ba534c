/*
 * Stand-in for the TV's display surfaces (a SurfaceView's own surface, which the compositor shows
 * under the window), which Robolectric's device lacks: a shadow of SurfaceView whose holder tells
 * its callbacks that the surface was made once the view shows and is laid out, and that it went
 * once the view is hidden or detached; it hands out a canvas on a picture of the view's size
 * (lockCanvas, lockHardwareCanvas), and the picture posted last is what the view shows when the
 * window is drawn. A VideoView's surface is the same (Video); its video, which Robolectric's device
 * cannot decode, is not opened. robolectric.properties lists both.
 */
package dev.plume.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;
import android.widget.VideoView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class DisplaySurface extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** As the system's SurfaceView does before each drawing: a surface while the view shows, none otherwise. */
    private final ViewTreeObserver.OnPreDrawListener update = () -> {
        if (view.isShown() && view.getWidth() > 0) {
            holder.create();
        } else {
            holder.destroy();
        }
        return true;
    };

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        view.getViewTreeObserver().addOnPreDrawListener(update);
    }

    @Implementation
    protected void onDetachedFromWindow() {
        view.getViewTreeObserver().removeOnPreDrawListener(update);
        holder.destroy();
    }

    @Implementation
    protected void draw(Canvas canvas) {
        holder.show(canvas);
    }

    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        holder.show(canvas);
    }

    /** A VideoView: its surface as above; the video is not opened, nor started. */
    @Implements(VideoView.class)
    public static class Video extends DisplaySurface {
        @Implementation
        protected void setVideoPath(String path) {
        }

        @Implementation
        protected void start() {
        }
    }

    /** The surface: a picture drawn on (back) and the one posted last (front). */
    private final class Holder implements SurfaceHolder {
        private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
        private boolean created;
        private Bitmap back;
        private Bitmap front;

        void create() {
            if (created) {
                return;
            }
            created = true;
            for (Callback callback : callbacks) {
                callback.surfaceCreated(this);
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        }

        void destroy() {
            if (created) {
                created = false;
                for (Callback callback : callbacks) {
                    callback.surfaceDestroyed(this);
                }
            }
        }

        synchronized void show(Canvas canvas) {
            if (front != null) {
                canvas.drawBitmap(front, 0, 0, null);
            }
        }

        @Override
        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public synchronized Canvas lockCanvas() {
            if (!created) {
                return null;
            }
            int width = Math.max(1, view.getWidth());
            int height = Math.max(1, view.getHeight());
            if (back == null || back.getWidth() != width || back.getHeight() != height) {
                back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(back);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public Canvas lockHardwareCanvas() {
            return lockCanvas();
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            Bitmap shown = front;
            front = back;
            back = shown;
            view.postInvalidate();
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, view.getWidth(), view.getHeight());
        }

        @Override
        public Surface getSurface() {
            return null;
        }
    }
}
