/*
 * Handles row clicks in two ways, chosen by variant. Variant 0 acts on an IslandPanel's current
 * mode. Any other variant launches the Program stored on a FrameLayout under R.id.watchRow. The
 * target object must be the type that the variant expects.
 */
package unnamed;

import android.content.Intent;
import android.media.session.MediaController;
import android.view.View;
import android.widget.FrameLayout;

import dev.plume.MainActivity;
import dev.plume.R;

import java.util.ArrayList;
import java.util.List;

public final class RowClickListener implements View.OnClickListener {
    public final int variant;
    public final Object target;
    public final MainActivity activity;

    public RowClickListener(Object target, MainActivity mainActivity, int variant) {
        this.variant = variant;
        this.target = target;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        MainActivity mainActivity = this.activity;
        Object target = this.target;
        switch (variant) {
            case 0:
                IslandPanel islandPanel = (IslandPanel) target;
                // With no current item the click does nothing, not even the delayed reveal.
                ItemInfo item = islandPanel.currentItem;
                if (item != null) {
                    ArrayList modes = islandPanel.modesFor(mainActivity, item);
                    // The mode is taken at modeIndex from a list built fresh each time. If none is
                    // found, no mode action runs, but the reveal below is still posted.
                    ControlMode controlMode = (ControlMode) ListOps.getOrNull(islandPanel.modeIndex, modes);
                    if (controlMode != null) {
                        switch (EnumSwitchMap.$SwitchMap$unnamed$ControlMode[controlMode.ordinal()]) {
                            case 1:
                                // Switches to the ACTIONS mode when the item offers it. itemIndex
                                // is set to countMediaItems(item), and the panel is rendered again
                                // with its current shown state. If ACTIONS is absent, nothing
                                // changes.
                                int indexOf = islandPanel.modesFor(mainActivity, item).indexOf(ControlMode.ACTIONS);
                                Integer num = indexOf;
                                if (indexOf < 0) {
                                    num = null;
                                }
                                if (num != null) {
                                    islandPanel.modeIndex = num.intValue();
                                    islandPanel.itemIndex = IslUtils.countMediaItems(item);
                                    islandPanel.render(mainActivity, item, islandPanel.shown);
                                }
                                break;
                            case 2:
                                MediaController mediaController = islandPanel.controller;
                                if (mediaController != null) {
                                    MediaController.TransportControls transportControls = mediaController.getTransportControls();
                                    if (transportControls != null) {
                                        // Pauses when the controller reports that it is playing,
                                        // and plays otherwise. With no controller or no transport
                                        // controls, nothing happens.
                                        if (IslandPanel.isPlaying(mainActivity, islandPanel.controller)) {
                                            transportControls.pause();
                                        } else {
                                            transportControls.play();
                                        }
                                    }
                                }
                                break;
                            case 3:
                                List list = item.items;
                                ListEntry listEntry = (ListEntry) ListOps.getOrNull(islandPanel.itemIndex, list);
                                if (listEntry != null) {
                                    // Runs the action of the list entry at itemIndex, if that
                                    // index holds an entry.
                                    listEntry.action.get();
                                }
                                break;
                            default:
                                // Reached only for a mapped ordinal other than the three cases
                                // above.
                                throw new AppException();
                        }
                    }
                    // Posted 150 ms later for every panel click that has a current item, whatever
                    // the mode did.
                    mainActivity.mainHandler.postDelayed(new PanelRevealTask(0, islandPanel, mainActivity), 150);
                    break;
                }
                break;
            default:
                FrameLayout frameLayout = (FrameLayout) target;
                Object tag = frameLayout.getTag(R.id.watchRow);
                View focusedRow = null;
                Program entry = tag instanceof Program ? (Program) tag : null;
                if (entry != null) {
                    String str5 = entry.packageName;
                    // The click time is stored under "t_" plus the package name before launching,
                    // so it is saved even if the launch fails.
                    mainActivity.getPrefs().edit().putLong(ResourceUtils.concat("t_", str5), System.currentTimeMillis()).apply();
                    View currentFocus = mainActivity.getCurrentFocus();
                    // The focused view is passed on only when it is itself a watch row; otherwise
                    // null is passed.
                    if (currentFocus != null && currentFocus.getTag(R.id.watchRow) instanceof Program) {
                        focusedRow = currentFocus;
                    }
                    try {
                        // Flag 1 is Intent.URI_INTENT_SCHEME, and FLAG_ACTIVITY_NEW_TASK is added
                        // to the parsed intent.
                        Intent addFlags = Intent.parseUri(entry.intentUri, Intent.URI_INTENT_SCHEME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainActivity.startActivityFromView(addFlags, focusedRow);
                    } catch (Exception unused2) {
                        // Any parse or launch failure falls back to the package's leanback launch
                        // intent. With no package or no such intent, nothing more happens.
                        if (str5 != null) {
                            Intent leanbackLaunchIntentForPackage = mainActivity.getPackageManager().getLeanbackLaunchIntentForPackage(str5);
                            if (leanbackLaunchIntentForPackage != null) {
                                mainActivity.startActivityFromView(leanbackLaunchIntentForPackage, focusedRow);
                            }
                        }
                    }
                }
                break;
        }
    }
}
