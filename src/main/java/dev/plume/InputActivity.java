/*
 * A transparent full-screen activity that shows an HDMI passthrough input in a TvView beneath a
 * status text. onCreate builds the views and accepts the "input" extra only if it is an HDMI
 * input, storing it in pendingInputId. Each onResume requests audio focus and tunes the input, and
 * onPause resets the view and gives up focus. showFailure is the shared error path: it shows the
 * failure text and releases the view and focus.
 */
package dev.plume;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.tv.TvContract;
import android.media.tv.TvInputInfo;
import android.media.tv.TvInputManager;
import android.media.tv.TvView;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.AudioFocusSetup;
import unnamed.InputViewCallback;
import unnamed.MediaUtils;
import unnamed.SynchronizedLazy;

public final class InputActivity extends Activity {
    public static final int defaultFlags = 0;
    public TvView tvView;
    public TextView statusView;
    /**
     * Stays null when the input check fails, which makes onResume do nothing.
     */
    public String pendingInputId;
    public boolean isResumed;
    /**
     * Created on first use; this and focusRequestProvider must give the same focus request to
     * request and abandon calls.
     */
    public final SynchronizedLazy audioManagerProvider;
    public final SynchronizedLazy focusRequestProvider;

    public InputActivity() {
        AudioFocusSetup audio = new AudioFocusSetup(this, 0);
        this.audioManagerProvider = new SynchronizedLazy(audio);
        AudioFocusSetup focus = new AudioFocusSetup(this, 1);
        this.focusRequestProvider = new SynchronizedLazy(focus);
    }

    /**
     * error is null when the input is missing or is not HDMI. It turns off keep-screen-on and
     * abandons audio focus, so a failed input holds neither.
     */
    public final void showFailure(RuntimeException error) {
        Log.w("Plume", "HDMI input could not open", error);
        if (statusView == null) {
            MediaUtils.throwUninitializedProperty("status");
            return;
        }
        statusView.setVisibility(View.VISIBLE);
        if (statusView == null) {
            MediaUtils.throwUninitializedProperty("status");
            return;
        }
        statusView.setText(R.string.input_failed);
        if (tvView == null) {
            MediaUtils.throwUninitializedProperty("tv");
            return;
        }
        tvView.setKeepScreenOn(false);
        if (tvView == null) {
            MediaUtils.throwUninitializedProperty("tv");
            return;
        }
        tvView.reset();
        ((AudioManager) this.audioManagerProvider.getValue()).abandonAudioFocusRequest((AudioFocusRequest) this.focusRequestProvider.getValue());
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        this.tvView = new TvView(this);
        TextView status = new TextView(this);
        status.setGravity(Gravity.CENTER);
        status.setTextSize(22.0f);
        status.setTextColor(Color.WHITE);
        status.setBackgroundColor(Color.BLACK);
        status.setText(R.string.input_opening);
        // A polite live region, so screen readers announce the opening and failure text.
        status.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        this.statusView = status;
        FrameLayout frame = new FrameLayout(this);
        TvView tv = this.tvView;
        if (tv == null) {
            MediaUtils.throwUninitializedProperty("tv");
            return;
        }
        frame.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView statusText = this.statusView;
        if (statusText == null) {
            MediaUtils.throwUninitializedProperty("status");
            return;
        }
        // Added after the TvView, so the status covers the video while it is visible.
        frame.addView(statusText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(frame);
        TvView tvView2 = this.tvView;
        if (tvView2 == null) {
            MediaUtils.throwUninitializedProperty("tv");
            return;
        }
        tvView2.setCallback(new InputViewCallback(this));
        String inputId = getIntent().getStringExtra("input");
        try {
            TvInputInfo info = inputId != null ? getSystemService(TvInputManager.class).getTvInputInfo(inputId) : null;
            // Only HDMI inputs are accepted. A null id or unknown input goes to
            // showFailure(null).
            boolean isExternal = info != null && info.getType() == TvInputInfo.TYPE_HDMI;
            if (isExternal) {
                this.pendingInputId = inputId;
            } else {
                showFailure(null);
            }
        } catch (RuntimeException error) {
            showFailure(error);
        }
    }

    @Override
    public void onPause() {
        this.isResumed = false;
        if (tvView == null) {
            MediaUtils.throwUninitializedProperty("tv");
            return;
        }
        // Resetting on pause releases the input; onResume tunes it again.
        tvView.setKeepScreenOn(false);
        if (tvView == null) {
            MediaUtils.throwUninitializedProperty("tv");
            return;
        }
        tvView.reset();
        ((AudioManager) this.audioManagerProvider.getValue()).abandonAudioFocusRequest((AudioFocusRequest) this.focusRequestProvider.getValue());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        String input = this.pendingInputId;
        if (input == null) {
            return;
        }
        // Set only when there is an input to tune.
        this.isResumed = true;
        if (statusView == null) {
            MediaUtils.throwUninitializedProperty("status");
            return;
        }
        statusView.setVisibility(View.VISIBLE);
        if (statusView == null) {
            MediaUtils.throwUninitializedProperty("status");
            return;
        }
        statusView.setText(R.string.input_opening);
        try {
            AudioManager audio = (AudioManager) this.audioManagerProvider.getValue();
            if (tvView == null) {
                MediaUtils.throwUninitializedProperty("tv");
                return;
            }
            // Volume is 1 only when focus is granted; otherwise the stream plays muted.
            float volume = audio.requestAudioFocus((AudioFocusRequest) this.focusRequestProvider.getValue()) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED ? 1.0f : 0.0f;
            tvView.setStreamVolume(volume);
            if (tvView == null) {
                MediaUtils.throwUninitializedProperty("tv");
                return;
            }
            // Tunes with the passthrough channel URI built for the stored input id.
            tvView.tune(input, TvContract.buildChannelUriForPassthroughInput(input));
        } catch (RuntimeException error) {
            showFailure(error);
        }
    }
}
