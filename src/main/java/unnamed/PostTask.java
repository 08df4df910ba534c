/*
 * A hand-off between threads, chosen by kind. Kind 0, queued on an executor, counts the
 * wallpaper's sources there (wallpaperSources) and shows them on the main thread (UiUpdateTask 2),
 * the row at requestId focused and task for Back. Kind 1 delivers the frames sampled from a video
 * wallpaper for a request.
 */
package unnamed;

import dev.plume.MainActivity;

import java.util.List;

public final class PostTask implements Runnable {
    public final int kind;
    public final ValueSupplier task;
    public final MainActivity activity;
    public final int requestId;
    public final List frames;

    public PostTask(int kind, ValueSupplier task, MainActivity activity) {
        this.kind = kind;
        this.task = task;
        this.activity = activity;
        this.requestId = 0;
        this.frames = null;
    }

    public PostTask(int kind, ValueSupplier task, MainActivity activity, int focus) {
        this.kind = kind;
        this.task = task;
        this.activity = activity;
        this.requestId = focus;
        this.frames = null;
    }

    public PostTask(MainActivity activity, int requestId, List frames) {
        this.kind = 1;
        this.task = null;
        this.activity = activity;
        this.requestId = requestId;
        this.frames = frames;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Pair sources = activity.wallpaperSources();
                activity.mainHandler.post(new UiUpdateTask(requestId, 2, activity, sources.first, sources.second, (Action) task::get));
                return;
            }
            default:
                if (!activity.isDestroyed()) {
                    activity.applyVideoFrames(requestId, frames);
                }
        }
    }
}
