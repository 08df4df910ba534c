/*
 * A single callback class whose kind picks one of five behaviours, with target and data holding
 * that behaviour's objects. Kind 0 tests a stored entry line, kind 1 sets a loaded bitmap, kind 2
 * builds a menu item and tile for a resource id, and kinds 3 and up react to focus changes. The
 * two-argument constructor always sets kind 2; the general constructor takes target, data and kind
 * in that order.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.plume.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class UiCallback implements Callback {
    /**
     * Values 0 to 3 choose their own case; every other value, including 4, runs the branch for
     * that number or falls to the default image tint.
     */
    public final int kind;
    public final Object target;
    public final Object data;

    /**
     * The list is stored as data and the activity as target, the layout case 2 expects.
     */
    public UiCallback(List data, MainActivity mainActivity) {
        this.kind = 2;
        this.data = data;
        this.target = mainActivity;
    }

    @Override
    public final Object onResult(Object obj) {
        switch (this.kind) {
            // Returns true only when the line parses and its name equals the app's package name or
            // the name of any SavedGame in the list. Lines that cannot be parsed give false.
            case 0: {
                AppEntry appEntry = (AppEntry) this.target;
                List list = (List) this.data;
                String str = (String) obj;
                str.getClass();
                boolean matches = false;
                SavedGame parseEntryLine = MediaUtils.parseEntryLine(str);
                if (parseEntryLine != null) {
                    String name = parseEntryLine.eventId;
                    if (!MediaUtils.safeEquals(name, appEntry.packageName)) {
                        if (!list.isEmpty()) {
                            Iterator iterator = list.iterator();
                            while (iterator.hasNext()) {
                                if (MediaUtils.safeEquals(((SavedGame) iterator.next()).eventId, name)) {
                                    matches = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        matches = true;
                    }
                }
                return Boolean.valueOf(matches);
            }
            case 1: {
                ImageView imageView = (ImageView) this.target;
                String tag = (String) this.data;
                Bitmap bitmap = (Bitmap) obj;
                bitmap.getClass();
                // The bitmap is applied only if the view still has the expected tag, so a result
                // that arrives after the view was given another tag is dropped.
                if (MediaUtils.safeEquals(imageView.getTag(), tag)) {
                    imageView.setImageBitmap(bitmap);
                }
                return UnitToken.UNIT;
            }
            case 2: {
                List entries = (List) this.data;
                MainActivity mainActivity = (MainActivity) this.target;
                // The id is compared with the first field of each triple and is then used as a
                // string resource id and as the key into defaultColours, durationMap and colorMap.
                int id = (Integer) obj;
                for (Object element : entries) {
                    Triple entry = (Triple) element;
                    if (((Number) entry.first).intValue() == id) {
                        int titleRes = ((Number) entry.first).intValue();
                        String description = (String) entry.second;
                        List items = (List) entry.third;
                        Integer num = titleRes;
                        String title = mainActivity.getString(titleRes);
                        Triple menuItem = MainActivity.createMenuItem(title, "›", new ActionTask(mainActivity, items));
                        Integer defaultColour = (Integer) MainActivity.defaultColours.get(titleRes);
                        Number labelRes = (Integer) MainActivity.durationMap.get(titleRes);
                        // If durationMap has no entry for the id, the tile gets no label.
                        String label = labelRes != null ? mainActivity.getString(labelRes.intValue()) : null;
                        Integer colour = (Integer) MainActivity.colorMap.get(titleRes);
                        MenuTile menuTile = new MenuTile(defaultColour, description, null, null, label, colour, null, false, null, null, 4044);
                        // Returns a triple of the id, the menu item whose action is ActionTask,
                        // and the tile.
                        return new Triple(num, menuItem, menuTile);
                    }
                }
                // Reached when no entry has this id.
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            case 3: {
                LinearLayout linearLayout = (LinearLayout) this.target;
                GradientDrawable gradientDrawable = (GradientDrawable) this.data;
                boolean focused = ((Boolean) obj).booleanValue();
                // Resets the background only when focus is lost; on gaining focus the background
                // is left unchanged.
                if (!focused) {
                    linearLayout.setBackground(gradientDrawable);
                }
                return UnitToken.UNIT;
            }
            case 4: {
                ArrayList entries = (ArrayList) this.target;
                MainActivity mainActivity = (MainActivity) this.data;
                boolean focused = ((Boolean) obj).booleanValue();
                for (Object element : entries) {
                    Triple entry = (Triple) element;
                    IndicatorDrawable viewModeSwitch = (IndicatorDrawable) entry.first;
                    TextView textView = (TextView) entry.second;
                    boolean selected = ((Boolean) entry.third).booleanValue();
                    // Each triple holds a switch, its text view and whether it is selected, and
                    // every switch is redrawn with the current focus state.
                    viewModeSwitch.color = mainActivity.textColor;
                    viewModeSwitch.selected = selected;
                    viewModeSwitch.focused = focused;
                    viewModeSwitch.invalidateSelf();
                    // The text colour is getTimeout() when selected and focused, cardHeightPx()
                    // when selected but not focused, and foregroundColor(focused) when not
                    // selected.
                    textView.setTextColor(selected ? focused ? mainActivity.getTimeout() : mainActivity.cardHeightPx() : mainActivity.foregroundColor(focused));
                    textView.setTypeface(Typeface.create(selected ? "sans-serif-medium" : "sans-serif", Typeface.NORMAL));
                }
                return UnitToken.UNIT;
            }
            default: {
                ImageView imageView = (ImageView) this.target;
                MainActivity mainActivity = (MainActivity) this.data;
                boolean focused = ((Boolean) obj).booleanValue();
                // Tints the icon with the activity's foreground colour for the current focus
                // state.
                imageView.setColorFilter(mainActivity.foregroundColor(focused));
                return UnitToken.UNIT;
            }
        }
    }

    /**
     * The caller's kind value decides which case of onResult will cast target and data.
     */
    public UiCallback(Object target, Object data, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }
}
