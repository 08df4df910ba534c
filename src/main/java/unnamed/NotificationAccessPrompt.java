/*
 * Decides, for one of two permissions, whether to tell the user that access is already on or to
 * open the system settings screen for it. Mode 0 handles notification listener access; any other
 * mode handles drawing over other apps.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;

import dev.plume.MainActivity;
import dev.plume.R;

public final class NotificationAccessPrompt implements ValueSupplier {
    public final int mode;
    public final MainActivity activity;

    public NotificationAccessPrompt(int mode, MainActivity mainActivity) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                // A toast appears only when access is granted and no settings screen resolves;
                // otherwise the settings intent is opened.
                if (this.activity.hasNotificationAccess() && new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                        .resolveActivity(this.activity.getPackageManager()) == null) {
                    ResourceUtils.toastResource(this.activity, R.string.isl_access_on, this.activity, 6);
                } else {
                    this.activity.openSettings(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), R.string.isl_access);
                }
                return UnitToken.UNIT;
            default:
                // Low-RAM devices are turned away with a toast before the overlay permission is
                // checked or the settings screen is tried.
                if (this.activity.isLowRamDevice()) {
                    ResourceUtils.toastResource(this.activity, R.string.isl_overlay_low, this.activity, 6);
                } else if (Settings.canDrawOverlays(this.activity) && this.activity.overlaySettingsIntent().resolveActivity(this.activity.getPackageManager()) == null) {
                    ResourceUtils.toastResource(this.activity, R.string.isl_access_on, this.activity, 6);
                } else {
                    this.activity.openSettings(this.activity.overlaySettingsIntent(), R.string.isl_overlay_access);
                }
                return UnitToken.UNIT;
        }
    }
}
