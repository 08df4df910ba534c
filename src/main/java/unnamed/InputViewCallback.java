/*
 * Reacts to TvView playback events for InputActivity. When video arrives it hides the status text
 * and keeps the screen on. When video stops it undoes both and shows an opening or no-signal
 * message. A failed connection and a disconnect both go to showFailure. statusView and tvView must
 * be set before any callback fires, or the checks throw.
 */
package unnamed;

import android.media.tv.TvView;
import android.view.View;
import android.widget.TextView;

import dev.plume.InputActivity;
import dev.plume.R;

public final class InputViewCallback extends TvView.TvInputCallback {

    public final InputActivity activity;

    public InputViewCallback(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVideoAvailable(String inputId) {
        inputId.getClass();

        View status = activity.statusView;
        if (status == null) {
            MediaUtils.throwUninitializedProperty("status");
            throw null;
        }

        // 8 is View.GONE, so the status text no longer covers the picture.
        status.setVisibility(View.GONE);

        View tv = activity.tvView;
        if (tv == null) {
            MediaUtils.throwUninitializedProperty("tv");
            throw null;
        }

        tv.setKeepScreenOn(true);
    }

    @Override
    public final void onVideoUnavailable(String inputId, int reason) {
        inputId.getClass();

        View tv = activity.tvView;

        if (tv == null) {
            MediaUtils.throwUninitializedProperty("tv");
            throw null;
        }
        tv.setKeepScreenOn(false);

        View status = activity.statusView;

        if (status == null) {
            MediaUtils.throwUninitializedProperty("status");
            throw null;
        }

        // 0 is View.VISIBLE.
        status.setVisibility(View.VISIBLE);

        TextView statusText = activity.statusView;

        if (statusText == null) {
            MediaUtils.throwUninitializedProperty("status");
            throw null;
        }

        // Reasons 1 and 3 are the tuning and buffering reasons, when a picture is still expected,
        // so the opening message is shown; any other reason shows the no-signal message.
        int resId = (reason == 1 || reason == 3)
                ? R.string.input_opening
                : R.string.no_signal;

        statusText.setText(resId);
    }

    @Override
    public final void onConnectionFailed(String inputId) {
        inputId.getClass();

        int i = InputActivity.defaultFlags;
        // Disconnects and connection failures are handled the same way, with no detail message.
        this.activity.showFailure(null);
    }

    @Override // android.media.tv.TvView.TvInputCallback
    public final void onDisconnected(String inputId) {
        inputId.getClass();

        int i = InputActivity.defaultFlags;
        this.activity.showFailure(null);
    }
}
