/*
 * When run, acts only if expectedId still equals the activity's itemCount, so a notice queued for
 * an earlier count is ignored; it then sets isLoading and, when showError is set, shows the icon
 * pack failure toast.
 */
package unnamed;

import dev.plume.MainActivity;
import dev.plume.R;

public final class IconPackFailureNotifier implements Runnable {
    public final int expectedId;
    public final MainActivity activity;
    public final boolean showError;

    public IconPackFailureNotifier(int expectedId, MainActivity mainActivity, boolean showError) {
        this.expectedId = expectedId;
        this.activity = mainActivity;
        this.showError = showError;
    }

    @Override 
    public final void run() {
        MainActivity mainActivity = this.activity;
        
        if (this.expectedId == mainActivity.itemCount) {
            mainActivity.isLoading = true;
            if (this.showError) {
                ResourceUtils.toastResource(mainActivity, R.string.icon_pack_failed, mainActivity, 4);
            }
        }
    }
}
