/*
 * Deferred video actions selected by kind; the argument is cast to File for kinds 0 and 1 and to
 * List otherwise, so a mismatched argument throws ClassCastException when get runs.
 */
package unnamed;

import dev.plume.MainActivity;

import java.io.File;
import java.util.List;

public final class FileActionTask2 implements ValueSupplier {
    public final int kind;
    public final MainActivity mainActivity;
    public final boolean flag;
    public final Object argument;

    public FileActionTask2(MainActivity mainActivity, boolean z, Object obj, int i) {
        this.kind = i;
        this.mainActivity = mainActivity;
        this.flag = z;
        this.argument = obj;
    }

    @Override
    public final Object get() {
        Object unitInvoke;
        int i = this.kind;
        Object obj = this.argument;
        boolean z = this.flag;
        switch (i) {
            case 0:
                // The picker receives a kind-1 task with the same flag and file, which hands that
                // file's path to useVideo.
                mainActivity.showVideoPicker(z, (File) obj, new FileActionTask2(mainActivity, z, (File) obj, 1));
                unitInvoke = UnitToken.UNIT;
                break;
            case 1:
                mainActivity.useVideo(FileLabels.pathOf((File) obj), z);
                unitInvoke = UnitToken.UNIT;
                break;
            default:
                // The removal confirmation is passed the list, 0 and a MenuActionTask of kind 16
                // built with the same flag.
                MenuActionTask menuActionTask = new MenuActionTask(16, mainActivity, z);
                mainActivity.confirmRemoveVideos(z, (List) obj, 0, menuActionTask);
                unitInvoke = UnitToken.UNIT;
                break;
        }
        return unitInvoke;
    }
}
