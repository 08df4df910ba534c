/*
 * One Callback class carries several unrelated UI reactions and picks one by kind, reading its
 * inputs from extra and payload, whose types depend on that kind. The dedicated constructors fix
 * the kind: 1 for artwork, 5 for posted menu input and 6 for wallpaper preferences. The
 * four-argument constructor sets kind freely, and any value outside 0 to 5 falls to the wallpaper
 * branch. Each branch casts p1 to the type it expects and rejects null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dev.plume.MainActivity;
import dev.plume.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UiCallback2 implements Callback {

    public final int kind;

    public final Object extra;

    public final MainActivity activity;

    public final Object payload;

    /**
     * Kind 1: payload is the panel and extra is the artwork URL this request was made for.
     */
    public UiCallback2(IslandPanel panel, String url, MainActivity activity) {
        kind = 1;
        payload = panel;
        extra = url;
        this.activity = activity;
    }

    @Override
    public final Object onResult(Object p1) {
        switch (kind) {
            case 0: {
                Holder holder = (Holder) extra;
                IslandPanel panel = (IslandPanel) payload;
                String text = (String) p1;
                text.getClass();
                Object field = holder.value;
                // The holder must already hold the input field when this callback fires; otherwise
                // an uninitialized-property error is raised.
                if (field == null) {
                    MediaUtils.throwUninitializedProperty("field");
                    throw null;
                }
                IslandPanel.applyTimerInput(activity, panel, text, (EditText) field);
                return UnitToken.UNIT;
            }
            case 1: {
                IslandPanel panel = (IslandPanel) payload;
                String url = (String) extra;
                Bitmap bitmap = (Bitmap) p1;
                bitmap.getClass();
                // Artwork is applied only if the panel still wants this URL, so a bitmap that
                // arrives after the art changed is dropped.
                if (MediaUtils.safeEquals(panel.lastArtUrl, url)) {
                    panel.artwork = bitmap;
                    panel.refreshAll(activity);
                }
                return UnitToken.UNIT;
            }
            case 2: {
                Iterable entries = (List) extra;
                List controls = (List) payload;
                ValueSupplier refresh = (ValueSupplier) p1;
                refresh.getClass();
                // Returns a list of row views, one per entry, in entry order.
                ArrayList rows = new ArrayList(CollectionUtils2.collectionSizeOrDefault(entries, 10));
                int index = 0;
                for (Object entry : entries) {
                    int position = index + 1;
                    // The index turns negative only after int overflow, which is reported instead
                    // of pairing rows with the wrong controls.
                    if (index < 0) {
                        CollectionUtils.throwIndexOverflow();
                        throw null;
                    }
                    Pair pair = (Pair) entry;
                    String label = (String) pair.first;
                    ValueSupplier action = (ValueSupplier) pair.second;
                    MainActivity activity2 = activity;
                    CompositeTask runAction = new CompositeTask(refresh, action, 0);
                    View row = activity2.createRowView(label, "", null, null, runAction);
                    // Controls are matched to entries by position, and an entry without one gets
                    // no key or long-click handler.
                    ValueSupplier control = (ValueSupplier) ListOps.getOrNull(index, controls);
                    if (control != null) {
                        CompositeTask runControl = new CompositeTask(refresh, control, 1);
                        BooleanHolder consumed = new BooleanHolder();
                        UiAction showControl = new UiAction(11, activity2, consumed, runControl);
                        row.setOnKeyListener(new KeyActionListener(showControl));
                        row.setOnLongClickListener(new LongClickListener(showControl));
                    }
                    rows.add(row);
                    index = position;
                }
                return rows;
            }
            case 3: {
                TextView slot = (TextView) extra;
                Callback chevronView = (Callback) payload;
                // A selected slot gets left and right chevrons sized 18 dp and tinted like its
                // text, and an unselected one has both cleared. The drawables are left untouched
                // when payload is null.
                boolean selected = ((Boolean) p1).booleanValue();
                slot.setTextColor(activity.textColorFor(selected));
                if (chevronView != null) {
                    Drawable next = null;
                    // mutate keeps the tint from spreading to other users of the same drawable.
                    Drawable previous = selected ? activity.getDrawable(R.drawable.ms_chevron_left).mutate() : null;
                    if (previous != null) {
                        previous.setBounds(0, 0, activity.dpToPx(18), activity.dpToPx(18));
                        previous.setTint(activity.textColorFor(selected));
                    }
                    if (selected) {
                        next = activity.getDrawable(R.drawable.ms_chevron_right).mutate();
                    }
                    if (next != null) {
                        next.setBounds(0, 0, activity.dpToPx(18), activity.dpToPx(18));
                        next.setTint(activity.textColorFor(selected));
                    }
                    slot.setCompoundDrawablesRelative(previous, null, next, null);
                }
                return UnitToken.UNIT;
            }
            case 4: {
                Holder holder = (Holder) extra;
                MenuActionTask menuAction = (MenuActionTask) payload;
                String text = (String) p1;
                text.getClass();
                MainActivity.handleMenuInput(menuAction, holder, activity, text);
                return UnitToken.UNIT;
            }
            case 5: {
                AtomicBoolean cancelled = (AtomicBoolean) extra;
                MenuActionTask menuAction = (MenuActionTask) payload;
                String text = (String) p1;
                text.getClass();
                MainActivity a2 = activity;
                // The work is posted to the main handler as a BackgroundTask4 with mode 7, sharing
                // the same cancelled flag.
                a2.mainHandler.post(new BackgroundTask4(a2, cancelled, text, menuAction, 7));
                return UnitToken.UNIT;
            }
            default: {
                String displayId = (String) extra;
                Set pending = (Set) payload;
                String artUrl = (String) p1;
                artUrl.getClass();
                // For "photo:42" the digits after the last colon give 42. A non-numeric tail gives
                // null, and so does a URL without the photo prefix.
                Long parseLong = artUrl.startsWith("photo:") ? IntParser.parseLongOrNull(Strings.substringAfterLast(artUrl, ':', artUrl)) : null;
                // The photo id is kept only for folder displays such as "folder:x"; other displays
                // pass null.
                Long photoId = StringUtils.hasPrefix(displayId, "folder:") ? parseLong : null;
                MainActivity.applyWallpaperPrefs(activity, displayId, pending, photoId, null, 16);
                return UnitToken.UNIT;
            }
        }
    }

    public UiCallback2(int kind, MainActivity activity, Object extra, Object payload) {
        this.kind = kind;
        this.extra = extra;
        this.activity = activity;
        this.payload = payload;
    }

    public UiCallback2(MainActivity activity, AtomicBoolean cancelled, MenuActionTask task) {
        kind = 5;
        this.activity = activity;
        extra = cancelled;
        payload = task;
    }

    public UiCallback2(MainActivity activity, boolean photo, String displayId, Set pending) {
        kind = 6;
        this.activity = activity;
        extra = displayId;
        payload = pending;
    }
}
