/*
 * Supplies either a scaled bitmap or a raw input stream for a content Uri, chosen by kind. Kind 0
 * calls MediaUtils.decodeScaledBitmap and hands it a kind-1 task as its stream source. Any other
 * kind opens the Uri through the renderer's content resolver and returns the open stream, which
 * the caller must close.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class UriStreamTask implements ValueSupplier {
    public final int kind;
    public final Uri uri;
    public final SlideshowRenderer renderer;

    public UriStreamTask(SlideshowRenderer slideshowRenderer, Uri uri, int kind) {
        this.kind = kind;
        this.renderer = slideshowRenderer;
        this.uri = uri;
    }

    @Override // unnamed.ValueSupplier
    public final Object get() {
        try {
            InputStream inputStream;
            int kind = this.kind;
            SlideshowRenderer slideshowRenderer = this.renderer;
            switch (kind) {
                case 0:
                    return MediaUtils.decodeScaledBitmap(false, new UriStreamTask(slideshowRenderer, uri, 1));
                default:
                    ContentResolver contentResolver = slideshowRenderer.context.getContentResolver();
                    inputStream = contentResolver.openInputStream(uri);
                    // openInputStream can return null instead of throwing, so that case becomes an
                    // IOException naming the Uri.
                    if (inputStream == null) {
                        throw new IOException("gone: " + uri);
                    }
                    return inputStream;
            }
        } catch (Throwable thrown) {
            // Rethrows the original exception unchanged, so a caller of get still receives the
            // IOException even though get declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
