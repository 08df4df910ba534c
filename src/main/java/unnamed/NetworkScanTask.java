/*
 * Handles TMDB key entry, with the action chosen by kind. Kind 0 applies the trimmed text of the
 * field in fieldHolder, and the default kind applies a null key. Kind 1 starts a local
 * TmdbKeyServer and shows a QR code of its url for scanning from a phone. fieldHolder must already
 * hold the EditText before kinds 0 and 1 run, and checked exceptions from the network calls are
 * rethrown unchecked.
 */
package unnamed;

import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.plume.MainActivity;
import dev.plume.R;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NetworkScanTask implements ValueSupplier {

    public final int kind;
    public final Holder fieldHolder;
    public final MainActivity activity;
    public final MenuActionTask state;

    public NetworkScanTask(final Holder fieldHolder, final MainActivity activity, final MenuActionTask state, final int kind) {
        this.kind = kind;
        this.fieldHolder = fieldHolder;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Object get() {
        try {
            switch (kind) {
                default: {
                    MainActivity.applyTmdbKey(state, fieldHolder, activity, null);
                    return UnitToken.UNIT;
                }
                case 1: {
                    if (fieldHolder.value == null) {
                        throw null;
                    }
                    // When the field is disabled, kind 1 does nothing.
                    if (((EditText) fieldHolder.value).isEnabled()) {
                        if (fieldHolder.value == null) {
                            throw null;
                        }
                        final EditText field = (EditText) fieldHolder.value;
                        final String localIpAddress = activity.localIpAddress();
                        if (localIpAddress != null) {
                            // A failure to resolve the address string surfaces as
                            // UnknownHostException through sneakyThrow.
                            final InetAddress byName = InetAddress.getByName(localIpAddress);
                            // Only site-local addresses (10/8, 172.16/12, 192.168/16) start the
                            // server; a null or any other address falls through to the
                            // connect-network toast.
                            if (byName.isSiteLocalAddress()) {
                                // The same AtomicBoolean, starting true, is shared by the server's
                                // UiCallback2 and by the SwitchTask stored as cancelTask.
                                final AtomicBoolean ab = new AtomicBoolean(true);
                                TmdbKeyServer server;
                                try {
                                    server = new TmdbKeyServer(byName, new UiCallback2(activity, ab, state));
                                }
                                catch (IOException ex) {
                                    // If the server cannot be created, the user sees a toast and
                                    // no dialog opens.
                                    ResourceUtils.toastResource(activity, R.string.tmdb_phone_unavailable, activity, 6);
                                    return UnitToken.UNIT;
                                }
                                final LinearLayout linearLayout = new LinearLayout(activity);
                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                                // QR code pointing the phone at the local key server
                                final ImageView qrView = new ImageView(linearLayout.getContext());
                                // The QR bitmap and its ImageView are both 190 dp, so the code is
                                // shown unscaled.
                                qrView.setImageBitmap(MainActivity.createQrBitmap(server.url, activity.dpToPx(190), true));
                                qrView.setContentDescription(activity.getString(R.string.tmdb_from_phone));
                                linearLayout.addView(qrView, new LinearLayout.LayoutParams(activity.dpToPx(190), activity.dpToPx(190)));
                                final String scanText = activity.getString(R.string.tmdb_scan);
                                final TextView hint = activity.createLabel(scanText, 14.0F);
                                hint.setMaxLines(4);
                                hint.setPadding(activity.dpToPx(14), activity.dpToPx(10), activity.dpToPx(14), activity.dpToPx(6));
                                linearLayout.addView(hint);
                                // The cancel action serves as the button's action and is also
                                // passed again to showDialog.
                                final UiAction cancelAction = new UiAction(activity, field, state, 8);
                                final String title = activity.getString(R.string.tmdb_from_phone);
                                final String cancelLabel = activity.getString(R.string.cancel);
                                MainActivity.showDialog(activity, title, AdbUtils.wrapInList(MainActivity.dialogButton(cancelLabel, "", cancelAction)), 0, linearLayout, null, null, activity.getString(R.string.tmdb_artwork), cancelAction, 52);
                                // Stores a SwitchTask holding the shared flag and the server as
                                // the activity's cancelTask, and does so only after the dialog is
                                // shown.
                                activity.cancelTask = new SwitchTask(ab, server, 11);
                                return UnitToken.UNIT;
                            }
                        }
                        ResourceUtils.toastResource(activity, R.string.connect_network, activity, 6);
                        return UnitToken.UNIT;
                    }
                    return UnitToken.UNIT;
                }
                case 0: {
                    if (fieldHolder.value == null) {
                        throw null;
                    }
                    // Strings.trim drops surrounding whitespace from the field text before the key
                    // is applied.
                    MainActivity.applyTmdbKey(state, fieldHolder, activity, Strings.trim(((EditText) fieldHolder.value).getText().toString()).toString());
                    return UnitToken.UNIT;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
