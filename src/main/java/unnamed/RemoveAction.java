/*
 * A supplier chosen by kind. Kind 2 loads a built-in painting, scaled, for the slideshow renderer
 * (target); kind 3 opens the painting's stored file. Kind 10 is an icon-pack option: it stores the
 * pack's id (an empty id is the default icons) and reloads the app row of the activity (target).
 */
package unnamed;

import android.graphics.Bitmap;

import dev.plume.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class RemoveAction implements ValueSupplier {
    public final Object target;
    public final Object item;
    public final int kind;

    public RemoveAction(Object target, Object item, int kind) {
        this.target = target;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 2: {
                Bitmap bitmap = MediaUtils.decodeScaledBitmap(false, new RemoveAction(target, item, 3));
                return bitmap;
            }
            case 3: {
                SlideshowRenderer renderer = (SlideshowRenderer) target;
                Painting painting = (Painting) item;
                File file = new File(PaintingCatalog.getPaintingsDirectory(renderer.context), painting.key.concat(".jpg"));
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            default: {
                MainActivity activity = (MainActivity) target;
                Pair pack = (Pair) item;
                String id = (String) pack.first;
                if (id.isEmpty()) {
                    activity.getPrefs().edit().remove("icon_pack").apply();
                } else {
                    activity.getPrefs().edit().putString("icon_pack", id).apply();
                }
                activity.refreshAppRow2();
                return UnitToken.UNIT;
            }
        }
    }
}
