/*
 * Builds audio objects for the activity, chosen by kind. Kind 0 returns the activity's
 * AudioManager. Any other kind builds a new AudioFocusRequest with fixed audio attributes and a
 * listener bound to the same activity.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import dev.plume.InputActivity;

public final class AudioFocusSetup implements ValueSupplier {
    public final int kind;
    public final InputActivity activity;

    public AudioFocusSetup(InputActivity inputActivity, int kind) {
        this.kind = kind;
        this.activity = inputActivity;
    }

    @Override // unnamed.ValueSupplier
    public final Object get() {
        int kind = this.kind;
        InputActivity inputActivity = this.activity;
        switch (kind) {
            case 0:
                return inputActivity.getSystemService(AudioManager.class);
            default:
                AudioAttributes build = new AudioAttributes.Builder().setUsage(1).setContentType(3).build();
                // The builder's argument is the focus-gain type. Each call creates a new listener
                // and request, so callers wanting one request must keep it.
                return new AudioFocusRequest.Builder(1).setAudioAttributes(build).setOnAudioFocusChangeListener(new AudioFocusListener(inputActivity)).build();
        }
    }
}
