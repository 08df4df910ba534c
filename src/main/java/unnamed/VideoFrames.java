/*
 * Static helpers that grab a video frame scaled to the given size from a MediaMetadataRetriever.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public abstract class VideoFrames {
    public static Bitmap getScaledFirstFrame(MediaMetadataRetriever retriever, int width, int height) {
        // Option 2 is OPTION_CLOSEST_SYNC, so the frame is the sync frame nearest to time 0.
        return retriever.getScaledFrameAtTime(0L, 2, width, height);
    }

    public static Bitmap getScaledFrameAtTime(MediaMetadataRetriever retriever, long timeUs, int width, int height) {
        return retriever.getScaledFrameAtTime(timeUs, 2, width, height);
    }
}
