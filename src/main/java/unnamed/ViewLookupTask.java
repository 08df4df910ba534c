/*
 * Supplier that resolves one object through the host panel's activity, chosen by kind: a view from
 * the cue layout, the MediaListener ComponentName, or the MediaSessionManager. Nothing is cached,
 * so each get() repeats the lookup, and findViewById returns null for a view absent from the
 * current layout.
 */
package unnamed;

import android.content.ComponentName;
import android.media.session.MediaSessionManager;
import android.widget.LinearLayout;

import dev.plume.CueBar;
import dev.plume.MediaListener;
import dev.plume.R;

public final class ViewLookupTask implements ValueSupplier {

    public final IslandPanel host;

    public final int kind;

    public ViewLookupTask(final IslandPanel host, final int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            // Any kind outside 0 to 5 ends up here and returns cueTop.
            default: {
                return this.host.activity.findViewById(R.id.cueTop);
            }
            case 5: {
                return (LinearLayout) this.host.activity.findViewById(R.id.cue);
            }
            case 4: {
                // Builds a fresh ComponentName on each call, naming the MediaListener class within
                // this app.
                return new ComponentName(this.host.activity, MediaListener.class);
            }
            case 3: {
                return this.host.activity.getSystemService(MediaSessionManager.class);
            }
            case 2: {
                return (CueBar) this.host.activity.findViewById(R.id.cueProgress);
            }
            case 1: {
                return (LinearLayout) this.host.activity.findViewById(R.id.cueChips);
            }
            case 0: {
                return this.host.activity.findViewById(R.id.cueMore);
            }
        }
    }
}
