/*
 * Opens the download of a photo of the built-in wallpaper pack.
 */
package unnamed;

import dev.plume.MainActivity;

import java.io.InputStream;

/**
 * Opens a pack photo's download by appending its file name to a fixed base path and returning the
 * activity's stream for it.
 */
public final class PackPhotoAction implements ValueSupplier<InputStream> {
    public final MainActivity activity;
    public final PackPhoto photo;
    public final int kind;

    public PackPhotoAction(MainActivity activity, PackPhoto photo, int kind) {
        this.activity = activity;
        this.photo = photo;
        this.kind = kind;
    }

    @Override
    public final InputStream get() {
        // Each call opens a new stream; nothing is cached here.
        return activity.openStream("https://releases.example/launcher/download/gallery-1/" + photo.fileName);
    }
}
