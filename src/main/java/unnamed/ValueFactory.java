/*
 * Action that builds a new value on each get, chosen by kind: a main-thread Handler for kinds 0
 * and 2, a single-thread scheduled executor for 1, a filled oval drawable for 3, Unit for 4, a
 * listener reset that returns Unit for 5, and the external images content URI for any other kind.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;


import java.util.concurrent.Executors;

public final class ValueFactory implements Action {

    public final int kind;

    public ValueFactory(int kind) {
        this.kind = kind;
    }

    @Override // unnamed.Action
    public final Object get() {
        int kind = this.kind;

        switch (kind) {
            case 0:
                return new Handler(Looper.getMainLooper());
            case 1:
                // Each call makes a new executor with its own thread, and whoever takes it must
                // shut it down.
                return Executors.newSingleThreadScheduledExecutor();
            case 2:
                return new Handler(Looper.getMainLooper());
            case 3: {

                GradientDrawable gradientDrawable = new GradientDrawable();
                // Shape 1 is GradientDrawable.OVAL.
                gradientDrawable.setShape(1);
                gradientDrawable.setColor(-47814);

                return gradientDrawable;
            }
            case 4: {
                return UnitToken.UNIT;
            }
            case 5: {

                KeyMapper.setListener(null);

                return UnitToken.UNIT;
            }
            default: {
                // From API 29 the volume-named getContentUri is used; older releases fall back to
                // the static constant.
                if (Build.VERSION.SDK_INT >= 29) {
                    Uri contentUri = MediaStore.Images.Media.getContentUri("external");
                    return contentUri;
                }

                Uri EXTERNAL_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return EXTERNAL_CONTENT_URI;
            }
        }
    }
}
