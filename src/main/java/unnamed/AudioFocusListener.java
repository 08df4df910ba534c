/*
 * Listener that sets the activity's TvView stream volume when audio focus changes. While the
 * activity is resumed, change 1 gives full volume, -3 gives 0.2, and any other change mutes. When
 * the activity is not resumed, any change mutes.
 */
package unnamed;

import android.media.AudioManager;
import android.media.tv.TvView;

import dev.plume.InputActivity;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final InputActivity activity;

    public AudioFocusListener(InputActivity inputActivity) {
        this.activity = inputActivity;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        TvView tvView = this.activity.tvView;
        // Throws via throwUninitializedProperty before any volume change if the TV view was never
        // set.
        if (tvView == null) {
            MediaUtils.throwUninitializedProperty("tv");
            throw null;
        }
        float f = 0.0f;
        if (this.activity.isResumed) {
            if (i != -3) {
                if (i == 1) {
                    f = 1.0f;
                }
                tvView.setStreamVolume(f);
                return;
            }
            f = 0.2f;
            tvView.setStreamVolume(f);
            return;
        }
        // Not resumed, so audio stays silent whatever the focus change.
        tvView.setStreamVolume(0.0f);
    }
}
