/*
 * Runs one of three deferred jobs, chosen by the constructor. Kind 0 mutes alerts for a key and
 * hides an island item. Kind 1 binds a Program's title and icon to a TextView. Kind 2 stops a
 * video and saves it as the wallpaper. get() casts the three Object fields back according to kind,
 * so their types must match the constructor that set that kind.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.VideoView;

import dev.plume.MainActivity;

import java.io.File;
import java.util.Set;

public final class DeferredAction implements ValueSupplier {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final MainActivity activity;

    public DeferredAction(VideoView videoView, MainActivity mainActivity, boolean z, File file, ValueSupplier valueSupplier) {
        this.kind = 2;
        this.first = videoView;
        this.activity = mainActivity;
        this.second = file;
        this.third = valueSupplier;
    }

    @Override
    public final Object get() {
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                String str = (String) first;
                IslandPanel islandPanel = (IslandPanel) second;
                ItemInfo itemInfo = (ItemInfo) third;
                SharedPreferences.Editor editor = mainActivity.getPrefs().edit();
                // The current muted set, empty when absent, is written back with str added. The
                // item's id then goes into the panel's dismissed collection before refreshAll
                // redraws the panel.
                Set<String> stringSet = mainActivity.getPrefs().getStringSet("isl_alert_off", EmptySets.EMPTY);
                editor.putStringSet("isl_alert_off", SetUtils.plusElement(stringSet, str)).apply();
                islandPanel.dismissed.add(itemInfo.id);
                islandPanel.refreshAll(mainActivity);
                return UnitToken.UNIT;
            case 1:
                TextView textView = (TextView) first;
                Program program = (Program) second;
                Drawable drawable = (Drawable) third;
                String title = program.title;
                String str2 = program.key;
                textView.setText(title);
                if (drawable != null) {
                    // setCompoundDrawablesRelative uses the drawable's existing bounds, so the
                    // icon is sized to 12dp square first.
                    drawable.setBounds(0, 0, mainActivity.dpToPx(12), mainActivity.dpToPx(12));
                }
                textView.setCompoundDrawablesRelative(drawable, null, null, null);
                Pair pair = (Pair) MainActivity.iconOverrides.get(str2);
                // The "ink mark" tag is set when an icon override exists whose second value is
                // false, unless cw_colour is on and a progress drawable exists for the key. Tagged
                // icons are then tinted with the accent colour.
                textView.setTag((pair != null && !((Boolean) pair.second).booleanValue() && (!mainActivity.getPrefs().getBoolean("cw_colour", false) || MainActivity.progressDrawables.get(str2) == null)) ? "ink mark" : null);
                if (MediaUtils.safeEquals(textView.getTag(), "ink mark") && drawable != null) {
                    drawable.setTint(mainActivity.accentColor);
                }
                // A row with text or an icon is VISIBLE. An empty row is GONE in "mixed" rows
                // mode, so it takes no space, and INVISIBLE otherwise, so it keeps its slot.
                textView.setVisibility(program.title.length() > 0 || drawable != null ? 0 : mainActivity.getCardsRowsMode().equals("mixed") ? 8 : 4);
                return UnitToken.UNIT;
            default:
                VideoView videoView = (VideoView) first;
                File file = (File) second;
                ValueSupplier valueSupplier = (ValueSupplier) third;
                // Playback stops before the wallpaper is switched to "video:" plus the file name,
                // and the continuation runs last.
                videoView.stopPlayback();
                MainActivity.applyWallpaperPrefs(mainActivity, "video:" + file.getName(), null, null, null, 28);
                valueSupplier.get();
                return UnitToken.UNIT;
        }
    }

    public DeferredAction(MainActivity mainActivity, String first, IslandPanel islandPanel, ItemInfo itemInfo) {
        this.kind = 0;
        this.activity = mainActivity;
        this.first = first;
        this.second = islandPanel;
        this.third = itemInfo;
    }

    public DeferredAction(TextView textView, Program program, Drawable drawable, MainActivity mainActivity) {
        this.kind = 1;
        this.first = textView;
        this.second = program;
        this.third = drawable;
        this.activity = mainActivity;
    }
}
