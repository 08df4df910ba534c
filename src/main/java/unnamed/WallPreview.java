/*
 * The wallpaper preview on show: the photos it steps through and the one at index, the request
 * its picture belongs to, its image and label views, and whether the picture is ready.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class WallPreview {
    public final List photos;
    public final ImageView image;
    public final TextView label;
    public int index;
    public int requestId;
    public boolean ready;

    public WallPreview(List photos, ImageView image, TextView label) {
        this.photos = photos;
        this.image = image;
        this.label = label;
    }
}
