/*
 * Launches its LazyIconEntry through MainActivity.launchApp when clicked. Both variants do the
 * same thing and the clicked view is ignored, so the variant value has no effect.
 */
package unnamed;

import android.view.View;

import dev.plume.MainActivity;


public final class ChannelClickListener implements View.OnClickListener {
    public final int variant;
    public final MainActivity activity;
    public final LazyIconEntry entry;

    public ChannelClickListener(MainActivity mainActivity, LazyIconEntry lazyIconEntry, int variant) {
        this.variant = variant;
        this.activity = mainActivity;
        this.entry = lazyIconEntry;
    }

    @Override
    public final void onClick(View view) {
        int variant = this.variant;
        LazyIconEntry lazyIconEntry = this.entry;
        MainActivity mainActivity = this.activity;
        switch (variant) {
            case 0:
                // The entry captured at construction is the one launched; it is not read from the
                // view.
                mainActivity.launchApp(lazyIconEntry);
                break;
            default:
                mainActivity.launchApp(lazyIconEntry);
                break;
        }
    }
}
