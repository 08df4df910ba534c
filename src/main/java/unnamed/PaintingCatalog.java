/*
 * Holds the fixed set of paintings and the local file names they are stored under. The static
 * block builds the two lists, joins them with the significant ones first, and derives each file
 * name from the key; for example, key "andes" gives "andes.jpg". allPaintingsDownloaded then
 * checks those names against the paintings directory in app-private storage.
 */
package unnamed;

import android.content.Context;

import dev.plume.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class PaintingCatalog {
    public static final List significant;
    public static final List supplemental;
    public static final ArrayList fileNames;

    static {
        significant = CollectionUtils.listOf(new Painting[]{new Painting("andes", "The Heart of the Andes", "Frederic Edwin Church, 1859"), new Painting("icebergs", "The Icebergs", "Frederic Edwin Church, 1861"), new Painting("rye", "Rye", "Ivan Shishkin, 1878"), new Painting("chimborazo", "Chimborazo", "Frederic Edwin Church, 1864"), new Painting("hudson", "Autumn on the Hudson River", "Jasper Francis Cropsey, 1860")});
        supplemental = CollectionUtils.listOf(new Painting[]{new Painting("cotopaxi", "Cotopaxi", "Frederic Edwin Church, 1862"), new Painting("thunderstorm", "Thunder Storm on Narragansett Bay", "Martin Johnson Heade, 1868")});
        final ArrayList combined = ListOps.plus(PaintingCatalog.significant, PaintingCatalog.supplemental);
        final ArrayList collection = new ArrayList(CollectionUtils2.collectionSizeOrDefault(combined, 10));
        final int size = combined.size();
        for (int i = 0; i < size; i++) {
            collection.add(((Painting) combined.get(i)).key.concat(".jpg"));
        }
        fileNames = collection;
    }

    public static final File getPaintingsDirectory(final Context context) {
        context.getClass();
        // getFilesDir is app-private internal storage, and the paintings directory is not created
        // here.
        return new File(context.getFilesDir(), "paintings");
    }

    public static final boolean allPaintingsDownloaded(final MainActivity activity) {
        activity.getClass();
        final ArrayList fileNames = PaintingCatalog.fileNames;
        // An empty catalog counts as fully downloaded.
        if (fileNames != null && fileNames.isEmpty()) {
            return true;
        }
        // Returns false at the first missing file; only existence is checked, not size or content.
        for (final Object pathname : fileNames) {
            if (!new File(getPaintingsDirectory(activity), (String) pathname).exists()) {
                return false;
            }
        }
        return true;
    }
}
