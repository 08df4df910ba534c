/*
 * Listens for TV inputs being added, removed or changing state, and answers every such event the
 * same way: it asks MainActivity to rebuild its input list for the activity given at construction.
 */
package unnamed;

import android.media.tv.TvInputManager;

import dev.plume.MainActivity;

public final class Navigator extends TvInputManager.TvInputCallback {

    public final MainActivity activity;

    public Navigator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInputAdded(String inputId) {
        // Throws NullPointerException on a null id before any refresh happens; the other two
        // callbacks open with the same guard.
        inputId.getClass();

        MainActivity.refreshInputs(activity);
    }

    @Override
    public final void onInputRemoved(String inputId) {
        inputId.getClass();

        MainActivity.refreshInputs(activity);
    }

    @Override
    public final void onInputStateChanged(String inputId, int state) {
        inputId.getClass();

        MainActivity.refreshInputs(activity);
    }
}
