/*
 * Deferred action that, on get, asks the activity to confirm removing the given photo paths,
 * passing flag and position through unchanged. Both kind values take the same path and always
 * return UnitToken.UNIT.
 */
package unnamed;

import dev.plume.MainActivity;

import java.util.ArrayList;

public final class RemovePhotosAction implements ValueSupplier {
    public final int kind;
    public final MainActivity activity;
    public final ArrayList photos;
    public final boolean flag;
    public final int position;

    /**
     * The last argument is kind and comes after position; swapping them compiles but changes both
     * values.
     */
    public RemovePhotosAction(MainActivity mainActivity, ArrayList arrayList, boolean flag, int position, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.photos = arrayList;
        this.flag = flag;
        this.position = position;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                this.activity.confirmRemovePhotos(photos, flag, position);
                return UnitToken.UNIT;
            default:
                this.activity.confirmRemovePhotos(photos, flag, position);
                return UnitToken.UNIT;
        }
    }
}
