/*
 * Routes every settings and menu callback of the main activity through one onResult method, with
 * the mode fixed at construction choosing the branch. Most branches take an integer step, store
 * the next value of one preference through cycleOption with apply, refresh the affected part of
 * the screen, and reopen the same settings page so it shows the new value. Other branches build
 * and return a value instead: a menu entry, a label, a plural string, or the views of the TV
 * sources menu. Every branch reads and changes the shared activity. obj must have the type its
 * branch casts to, or the cast throws.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.plume.MainActivity;
import dev.plume.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Settings and menu callbacks of the main activity, selected by mode. */
public final class SettingsChangeHandler implements Callback {
    /**
     * Chooses the branch of onResult: values 0 to 22 have their own case, and any other value
     * falls to the row size branch.
     */
    public final int mode;
    /**
     * Activity whose preferences, views and helpers every branch reads and changes.
     */
    public final MainActivity activity;

    public SettingsChangeHandler(int mode, MainActivity mainActivity) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final Object onResult(Object obj) {
        TextView createLabel = null;
        switch (this.mode) {
            case 0: {
                // obj is the step passed to cycleOption, together with the key list of
                // rowAlignOptions and the current alignment.
                int intValue = (Integer) obj;
                SharedPreferences.Editor editor = activity.getPrefs().edit();
                Set set = MainActivity.rowAlignOptions.keySet();
                // Step through the option list by the given offset
                editor.putString("row_align", (String) MainActivity.cycleOption(ListOps.toList(set), activity.getRowAlign(), intValue)).apply();
                // apply() updates the in-memory preferences at once, so refreshSettings and the
                // page reopened next already read the new row_align.
                activity.refreshSettings();
                activity.showSettingsPage(R.string.row_position);
                return UnitToken.UNIT;
            }
            case 1: {
                int intValue = (Integer) obj;
                // Wraps the string resource named by obj in an entry with key -1 and
                // MenuAction(4). It pairs the entry with a tile whose arguments are all null or
                // false except the last.
                Integer integer = -1;
                String string = activity.getString(intValue);
                Triple entry = MainActivity.createMenuItem(string, "", new ValueFactory(4));
                MenuTile tile = new MenuTile(null, null, null, null, null, null, null, false, null, null, 3839);
                return new Triple(integer, entry, tile);
            }
            case 2: {
                int intValue = (Integer) obj;
                SharedPreferences.Editor editor = activity.getPrefs().edit();
                Set set = MainActivity.rowShowOptions.keySet();
                editor.putString("row_show", (String) MainActivity.cycleOption(ListOps.toList(set), activity.getRowShow(), intValue)).apply();
                // The row visibility is updated only after the new row_show value is written.
                activity.updateWatchVisibility(false);
                activity.showSettingsPage(R.string.show_row);
                return UnitToken.UNIT;
            }
            case 3: {
                // Flips row_drop from the activity's current value, so two calls in a row restore
                // the original setting.
                activity.getPrefs().edit().putBoolean("row_drop", !activity.getRowDrop()).apply();
                activity.updateWatchVisibility(false);
                activity.showSettingsPage(R.string.apps_when_hidden);
                return UnitToken.UNIT;
            }
            case 4: {
                // Toggles cw_colour, reading false when it is unset, so the first call stores
                // true.
                activity.getPrefs().edit().putBoolean("cw_colour", !activity.getPrefs().getBoolean("cw_colour", false)).apply();
                // watchRowKey is cleared before the row is rendered again from the activity's
                // current items, model and extras. PosterTask modes 1 and 2 refill the watch row
                // only while their key still equals watchRowKey.
                activity.watchRowKey = null;
                List items = activity.rowItems;
                ChannelInfo model = activity.rowModel;
                List extras = activity.rowExtras;
                activity.renderRow(new EventGroup(items, model, extras));
                activity.showSettingsPage(R.string.show_icons);
                return UnitToken.UNIT;
            }
            case 5: {
                Integer integer = (Integer) obj;
                return (CharSequence) ListOps.getOrNull(integer, activity.optionLabels);
            }
            case 6: {
                Object[] args = new Object[1];
                Integer integer = (Integer) obj;
                args[0] = integer;
                // The count both picks the plural form and fills the format argument, so 5 selects
                // the isl_minutes form for five and puts 5 in the text.
                int intValue = integer;
                return activity.getResources().getQuantityString(R.plurals.isl_minutes, intValue, args);
            }
            case 7: {
                String str = (String) obj;
                // An empty query does nothing. Otherwise the results panel opens with the
                // searching text, and PosterTask mode 3 runs the place search on the executor and
                // posts the places back.
                if (str.length() != 0) {
                    String string = activity.getString(R.string.searching);
                    MainActivity.showResultsPanel(activity, str, null, string, 2);
                    activity.executor.execute(new PosterTask(activity, str, 3));
                }
                return UnitToken.UNIT;
            }
            case 8: {
                String str = (String) obj;
                // The row name is stored exactly as given, even when it is empty.
                activity.getPrefs().edit().putString("row_name", str).apply();
                activity.updateTitle(false);
                activity.showSettingsPage(R.string.row_name);
                return UnitToken.UNIT;
            }
            case 9: {
                ValueSupplier supplier = (ValueSupplier) obj;
                Set rowSources = activity.getRowSourceIds();
                Intent sourcesIntent = activity.launchIntent2;
                View header;
                // The TV sources header exists only when the activity holds tvSourcesIntent.
                // Otherwise the list starts directly with the sources.
                if (sourcesIntent != null) {
                    String string = activity.getString(R.string.tv_sources);
                    header = activity.createMenuItem(string, "", null, null, new SourceClickAction(6, activity, supplier, sourcesIntent));
                } else {
                    header = null;
                }
                Iterable iterable = ListOps.sortedWith(activity.favoriteList, new SortComparator(14));
                // The item list's capacity comes from the sorted sources, with 10 as the fallback
                // size.
                int size = CollectionUtils2.collectionSizeOrDefault(iterable, 10);
                ArrayList items = new ArrayList<>(size);
                for (LazyIconEntry source : (Iterable<LazyIconEntry>) iterable) {
                    // Joins the no-signal and in-row notes with a middle dot and leaves out those
                    // that don't apply. A source with both notes shows both, and a source with
                    // neither gets an empty subtitle.
                    String subtitle = ListOps.joinToString(ArrayUtils.nonNullList(new String[]{source.pinned ? activity.getString(R.string.no_signal) : null,
                            rowSources.contains(source.label) ? activity.getString(R.string.in_row) : null}), " \u00b7 ", null, 62);
                    View item = activity.createMenuItem(source.packageName, subtitle, null, null, new SourceClickAction(7, activity, supplier, source));
                    Drawable drawable = source.getIcon();
                    // Expects createMenuItem to return a ViewGroup whose first child is a
                    // LinearLayout. The icon is inserted at index 0 of that layout, so it sits
                    // before the text, 20 dp square with a 12 dp end margin.
                    View childAt = ((ViewGroup) item).getChildAt(0);
                    ViewGroup group = (LinearLayout) childAt;
                    ImageView icon = new ImageView(activity);
                    icon.setImageDrawable(drawable);
                    // The dark theme uses a fixed tint; otherwise the activity's iconTint is used.
                    icon.setColorFilter(activity.darkTheme ? -8750470 : activity.iconTint);
                    int width = activity.dpToPx(20);
                    int height = activity.dpToPx(20);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.setMarginEnd(activity.dpToPx(12));
                    group.addView(icon, 0, params);
                    // A long press gets its own handler, built from the same supplier and source
                    // as the click.
                    item.setOnLongClickListener(new SourceLongClick(supplier, activity, source));
                    items.add(item);
                }
                // The hint label is added only when at least one source exists. With no sources
                // the result is just the header, or nothing when there is no header either.
                if (!items.isEmpty()) {
                    String string = activity.getString(R.string.sources_hint);
                    createLabel = activity.createLabel(string, 12.0F);
                    activity.applyAlpha(createLabel, 0.6F);
                    createLabel.setPadding(activity.dpToPx(14), activity.dpToPx(8), activity.dpToPx(14), activity.dpToPx(4));
                    createLabel.setSingleLine(false);
                    createLabel.setMaxWidth(activity.dpToPx(180));
                }
                // The final order is header, source items, hint. A null header or label is passed
                // through ListFactory.ofNullable rather than added directly.
                return ListOps.plus(ListOps.plus(CollectionUtils.listOfNullable(header), items), CollectionUtils.listOfNullable(createLabel));
            }
            case 10: {
                String str = (String) obj;
                // Asks for confirmation with the enter_again text formatted with str. Unlike the
                // other action branches, this one returns null.
                activity.showConfirm(activity.getString(R.string.enter_again, str), new ActionListener(23, activity), new SettingsCallback(str, activity, 2));
                return null;
            }
            case 11: {
                String str = (String) obj;
                activity.showFolderPicker(str);
                activity.refreshList(2);
                return UnitToken.UNIT;
            }
            case 12: {
                String str = (String) obj;
                return activity.resolveEntry(str);
            }
            case 13:
                // obj must be a Boolean. On true, dataStore runs if it is set; false or a null
                // dataStore does nothing.
                if ((Boolean) obj) {
                    MainActivityAction action = activity.dataStore;
                    if (action != null) {
                        action.get();
                    }
                }
                return UnitToken.UNIT;
            case 14: {
                String str = (String) obj;
                // Builds a 13 sp label in the activity's text colour, applies the text shadow, and
                // returns the label itself.
                TextView textView = activity.createLabel(str, 13.0F);
                textView.setTextColor(activity.getTextColor(false));
                activity.applyTextShadow(textView);
                return textView;
            }
            case 15: {
                KeyEvent event = (KeyEvent) obj;
                String str = KeyMapper.keyId(event.getKeyCode(), event.getScanCode());
                // The key description is handed to PosterTask's default mode on the main handler,
                // which clears the KeyMapper listener and shows the key options.
                activity.mainHandler.post(new PosterTask(activity, str, 6));
                return UnitToken.UNIT;
            }
            case 16: {
                int intValue = (Integer) obj;
                SharedPreferences.Editor editor = activity.getPrefs().edit();
                Set set = MainActivity.clockSizeOptions.keySet();
                // Clock sizes are numeric keys. The current size is boxed, cycled and stored as
                // its decimal string, and the clock's text size is then read back through
                // selectClockSize so it reflects the new value.
                editor.putString("clock_size",
                        String.valueOf(((Number) MainActivity.cycleOption(ListOps.toList(set), Integer.valueOf(activity.selectClockSize()), intValue))
                        .intValue())).apply();
                ((TextView) activity.findViewById(R.id.clock)).setTextSize(activity.selectClockSize());
                activity.findViewById(R.id.clock).post(new DelayedAction(11, activity));
                activity.showSettingsPage(R.string.clock_size);
                return UnitToken.UNIT;
            }
            case 17: {
                int intValue = (Integer) obj;
                // The idle time is stored as a long, with 300000 taken as the current value when
                // isl_idle is unset. The session is refreshed after the write.
                activity.getPrefs().edit()
                        .putLong("isl_idle",
                        ((Number) MainActivity.cycleOption(AppUtils.pollDelayMillis, activity.getPrefs().getLong("isl_idle", 300000L), intValue)).longValue())
                        .apply();
                activity.getIslandPanel().refresh();
                activity.showSettingsPage(R.string.isl_idle);
                return UnitToken.UNIT;
            }
            case 18: {
                int intValue = (Integer) obj;
                // Same pattern for the alert time, with a default of 2000. No session refresh
                // happens in this branch.
                activity.getPrefs().edit()
                        .putLong("isl_alert_ms",
                        ((Number) MainActivity.cycleOption(AppUtils.retryBackoffMillis, activity.getPrefs().getLong("isl_alert_ms", 2000L), intValue))
                        .longValue()).apply();
                activity.showSettingsPage(R.string.isl_alert_time);
                return UnitToken.UNIT;
            }
            case 19: {
                int intValue = (Integer) obj;
                SharedPreferences.Editor editor = activity.getPrefs().edit();
                List options = MainActivity.privacyOptions;
                String string = activity.getPrefs().getString("isl_alert_privacy", "app");
                // Privacy cycles through privacyOptions, starting from app when unset, and then
                // refreshes the session like the idle setting.
                editor.putString("isl_alert_privacy", (String) MainActivity.cycleOption(options, string, intValue)).apply();
                activity.getIslandPanel().refresh();
                activity.showSettingsPage(R.string.isl_privacy);
                return UnitToken.UNIT;
            }
            case 20: {
                int intValue = (Integer) obj;
                List styles = MainActivity.glassStyles;
                boolean isVideo = activity.getWallpaperPref(activity.darkTheme).startsWith("video:");
                GlassMode clear = GlassMode.CLEAR;
                // A clear glass is not offered over video wallpapers
                if (isVideo) {
                    styles = ListOps.minus(styles, clear);
                }
                SharedPreferences.Editor editor = activity.getPrefs().edit();
                GlassMode current = activity.loadGlassStyle();
                // When the stored style is not in the allowed list, for example CLEAR while a
                // video wallpaper is set, cycling starts from FROSTED instead. A null result is
                // stored as off.
                GlassMode selected = (GlassMode) MainActivity.cycleOption(styles, !styles.contains(current) ? GlassMode.FROSTED : current, intValue);
                editor.putString("glass_style", selected != null ? selected.key : "off").apply();
                // CLEAR with no blurred bitmap over a picture wallpaper clears the popup window
                // instead of applying effects. Every other combination applies effects.
                if (activity.loadGlassStyle() == clear && activity.blurredBitmap == null) {
                    String wallpaper = activity.getWallpaperPref(activity.darkTheme);
                    if (UnitToken.kindOf(wallpaper) == MediaKind.PICTURE) {
                        activity.setPopupWindow(null);
                    } else {
                        activity.applyEffects();
                    }
                } else {
                    activity.applyEffects();
                }
                activity.showSettingsPage(R.string.glass);
                return UnitToken.UNIT;
            }
            case 21: {
                int intValue = (Integer) obj;
                SharedPreferences.Editor editor = activity.getPrefs().edit();
                Set set = MainActivity.clockStyleOptions.keySet();
                List options = ListOps.toList(set);
                // Clock style starts from light when unset. The typeface is reloaded from the new
                // preference, and DelayedAction(7) is posted on the clock view to run later on the
                // UI thread.
                String string = activity.getPrefs().getString("clock_style", "light");
                editor.putString("clock_style", (String) MainActivity.cycleOption(options, string, intValue)).apply();
                ((TextView) activity.findViewById(R.id.clock)).setTypeface(activity.loadClockTypeface());
                activity.findViewById(R.id.clock).post(new DelayedAction(7, activity));
                activity.showSettingsPage(R.string.clock_style);
                return UnitToken.UNIT;
            }
            case 22: {
                int intValue = (Integer) obj;
                SharedPreferences.Editor editor = activity.getPrefs().edit();
                Set set = MainActivity.iconStyleOptions.keySet();
                editor.putString("icon_style", (String) MainActivity.cycleOption(ListOps.toList(set), activity.getIconStyle(), intValue)).apply();
                // The app row is refreshed after the icon style is written, the same call the row
                // size branch makes.
                activity.refreshAppRow2();
                activity.showSettingsPage(R.string.icon_style);
                return UnitToken.UNIT;
            }
            default: {
                // Any mode below 0 or above 22 lands here and cycles row_size.
                int intValue = (Integer) obj;
                SharedPreferences.Editor editor = activity.getPrefs().edit();
                Set set = MainActivity.rowSizeOptions.keySet();
                editor.putString("row_size", (String) MainActivity.cycleOption(ListOps.toList(set), activity.getRowSize(), intValue)).apply();
                activity.refreshAppRow2();
                activity.showSettingsPage(R.string.row_size);
                return UnitToken.UNIT;
            }
        }
    }
}
