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

    public FileActionTask2(MainActivity mainActivity, boolean flag, Object argument, int kind) {
        this.kind = kind;
        this.mainActivity = mainActivity;
        this.flag = flag;
        this.argument = argument;
    }

    @Override
    public final Object get() {
        Object unitInvoke;
        int kind = this.kind;
        Object argument = this.argument;
        boolean flag = this.flag;
        switch (kind) {
            case 0:
                // The picker receives a kind-1 task with the same flag and file, which hands that
                // file's path to useVideo.
                mainActivity.showVideoPicker(flag, (File) argument, new FileActionTask2(mainActivity, flag, (File) argument, 1));
                unitInvoke = UnitToken.UNIT;
                break;
            case 1:
                mainActivity.useVideo(FileLabels.pathOf((File) argument), flag);
                unitInvoke = UnitToken.UNIT;
                break;
            default:
                // The removal confirmation is passed the list, 0 and a MenuActionTask of kind 16
                // built with the same flag.
                MenuActionTask menuActionTask = new MenuActionTask(16, mainActivity, flag);
                mainActivity.confirmRemoveVideos(flag, (List) argument, 0, menuActionTask);
                unitInvoke = UnitToken.UNIT;
                break;
        }
        return unitInvoke;
    }
}
