/*
 * Turns posted notifications into short-lived alert entries kept in an insertion-ordered map keyed
 * by notification key. onNotificationPosted filters each notification and builds its text, icon
 * and action entries according to the privacy preference, then stores the result. A notification
 * that fails any filter is removed through dismiss instead. getAlerts prunes the map and returns
 * the remaining ItemInfo values for display. The map and the per-package time table are static and
 * are changed only inside methods or blocks synchronized on the instance. Additions and removals
 * are followed by MainThread.postToMain.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import dev.plume.MediaListener;
import dev.plume.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class IslAlertManager {
    public static final IslAlertManager INSTANCE = new IslAlertManager();
    /**
     * Maps notification key to KeyedEntry. Because it is a LinkedHashMap, getAlerts returns alerts
     * in first-insertion order, and putting an existing key again keeps its place.
     */
    public static final LinkedHashMap alerts = new LinkedHashMap();
    /**
     * For each package, the time in epoch milliseconds at which its current 10-second alert window
     * began.
     */
    public static final HashMap lastAlertTimes = new HashMap();
    /**
     * dismiss clears this when the dismissed key matches it.
     */
    public static volatile String lastDismissedKey;

    /**
     * Reads the privacy mode, the disabled-package set and the master switch. It then removes
     * every entry matched by a TimeTagFilter built from now, privacy and that set, and maps the
     * rest to their ItemInfo. A missing disabled set counts as empty. With alerts turned off the
     * map is emptied first, so the result is empty.
     */
    public final synchronized ArrayList getAlerts(long now, SharedPreferences sharedPreferences) {
        String privacy = sharedPreferences.getString("isl_alert_privacy", "app");
        Set disabledPackages = sharedPreferences.getStringSet("isl_alert_off", null);
        if (disabledPackages == null) {
            disabledPackages = EmptySets.EMPTY;
        }
        boolean enabled = sharedPreferences.getBoolean("isl_alerts", true);
        if (!enabled) {
            alerts.clear();
        }
        Collection values = alerts.values();
        values.getClass();
        CollectionUtils3.removeAllMatching(values, new TimeTagFilter(now, privacy, disabledPackages));
        Iterable iterable = alerts.values();
        iterable.getClass();
        ArrayList result = new ArrayList(CollectionUtils2.collectionSizeOrDefault(iterable, 10));
        for (KeyedEntry entry : (Iterable<KeyedEntry>) iterable) {
            result.add(entry.kind);
        }
        return result;
    }

    /**
     * Handles one posted or updated notification. Title and text are trimmed, and missing values
     * become empty strings. Importance is read only when a ranking map is given. A notification
     * that passes every filter replaces any entry under its key. One that fails, or arrives while
     * alerts are off, is dismissed, so an update can withdraw an earlier alert.
     */
    public final void onNotificationPosted(MediaListener mediaListener, StatusBarNotification notification, NotificationListenerService.RankingMap rankingMap, int source) {
        SharedPreferences sharedPreferences = mediaListener.getSharedPreferences("home", Context.MODE_PRIVATE);
        Notification posted = notification.getNotification();
        if (posted == null) {
            return;
        }
        String packageName = notification.getPackageName();
        Bundle extras = posted.extras;
        String title;
        CharSequence titleChars;
        String rawTitle;
        if (extras != null && (titleChars = extras.getCharSequence("android.title")) != null && (rawTitle = titleChars.toString()) != null) {
            title = Strings.trim(rawTitle).toString();
        } else {
            title = null;
        }
        if (title == null) {
            title = "";
        }
        String text;
        CharSequence textChars;
        String rawText;
        if (extras != null && (textChars = extras.getCharSequence("android.text")) != null && (rawText = textChars.toString()) != null) {
            text = Strings.trim(rawText).toString();
        } else {
            text = null;
        }
        if (text == null) {
            text = "";
        }
        Integer importance = null;
        if (rankingMap != null) {
            NotificationListenerService.Ranking ranking = new NotificationListenerService.Ranking();
            // getRanking returns false for an unknown key, which leaves importance null. A null
            // importance later passes the importance test.
            if (!rankingMap.getRanking(notification.getKey(), ranking)) {
                ranking = null;
            }
            importance = ranking != null ? Integer.valueOf(ranking.getImportance()) : null;
        }
        if (sharedPreferences.getBoolean("isl_alerts", true)) {
            packageName.getClass();
            boolean isGroupSummary = (posted.flags & 0x200) != 0;
            boolean hasMediaSession = extras != null && extras.containsKey("android.mediaSession");
            // ongoing event or foreground service
            boolean isOngoing = (posted.flags & 0x42) != 0;
            String category = posted.category;
            // The shape test rejects group summaries, media-session posts, transport-category
            // posts, ongoing posts that are not calls, and posts with neither title nor text.
            boolean hasContent = title.length() > 0 || text.length() > 0;
            // Sources 0 and 1 pass on their own. Any other source needs the call or alarm
            // category.
            boolean allowedSource = source == 1 || source == 0;
            Set packages = AlertPackages.packages;
            boolean isCall = MediaUtils.safeEquals(category, "call");
            // Packages in AlertPackages.packages, packages with a fixed prefix, and packages whose
            // lowercased name contains a fixed substring never produce an alert.
            if (!AlertPackages.packages.contains(packageName) && !packageName.startsWith("com.mediatek.")) {
                String lowerPackage = packageName.toLowerCase(Locale.ROOT);
                // All checks must hold: the shape test, an importance of at least 3 unless it is a
                // call or unknown, and the source test. For example, a message with importance 2
                // is dismissed, while a call with the same importance passes.
                if (!Strings.contains(lowerPackage, "dolby", false)
                        && !(isGroupSummary || hasMediaSession || MediaUtils.safeEquals(category, "transport") || isOngoing && !isCall || !hasContent)
                        && (isCall || importance == null || importance >= 3)
                        && (allowedSource || isCall || MediaUtils.safeEquals(category, "alarm"))) {
                    // Every package that reaches this point is recorded as seen, even one that is
                    // turned off just below. A package already in the set causes no write.
                    Set seenPackages = sharedPreferences.getStringSet("isl_alert_seen", null);
                    if (seenPackages == null) {
                        seenPackages = EmptySets.EMPTY;
                    }
                    if (!seenPackages.contains(packageName)) {
                        sharedPreferences.edit().putStringSet("isl_alert_seen", SetUtils.plusElement(seenPackages, packageName)).apply();
                    }
                    Set<String> offPackages = sharedPreferences.getStringSet("isl_alert_off", null);
                    // Packages listed under isl_alert_off are dismissed instead of stored.
                    if ((offPackages == null ? EmptySets.EMPTY : offPackages).contains(packageName)) {
                        String key = notification.getKey();
                        key.getClass();
                        this.dismiss(key);
                        return;
                    }
                    boolean isCallCategory = MediaUtils.safeEquals(posted.category, "call");
                    String privacy = sharedPreferences.getString("isl_alert_privacy", "app");
                    if (privacy == null) {
                        privacy = "app";
                    }
                    ApplicationInfo appInfo;
                    try {
                        // Reading the parcelable can throw. Any failure falls back to looking the
                        // label up by package name.
                        Parcelable parcelable = extras != null ? extras.getParcelable("android.appInfo") : null;
                        appInfo = parcelable instanceof ApplicationInfo ? (ApplicationInfo) parcelable : null;
                    }
                    catch (Exception exception) {
                        appInfo = null;
                    }
                    String appLabel;
                    // The label comes from the embedded ApplicationInfo, then from
                    // AppUtils.getAppLabel, and finally from the raw package name.
                    if (appInfo == null || (appLabel = mediaListener.getPackageManager().getApplicationLabel(appInfo).toString()) == null) {
                        appLabel = AppUtils.getAppLabel(mediaListener, packageName);
                        if (appLabel == null) {
                            appLabel = packageName;
                        }
                    }
                    String alertCategory = posted.category;
                    int labelRes;
                    // Reminder, alarm and event share one label, and message has its own. Any
                    // other category, or none, gets the generic new-alert label.
                    if (alertCategory != null) {
                        switch (alertCategory) {
                            case "reminder":
                                labelRes = R.string.isl_alert_reminder;
                                break;
                            case "msg":
                                labelRes = R.string.isl_alert_message;
                                break;
                            case "alarm":
                                labelRes = R.string.isl_alert_reminder;
                                break;
                            case "event":
                                labelRes = R.string.isl_alert_reminder;
                                break;
                            default:
                                labelRes = R.string.isl_alert_new;
                                break;
                        }
                    } else {
                        labelRes = R.string.isl_alert_new;
                    }
                    String alertLabel = mediaListener.getString(labelRes);
                    String callLabel = mediaListener.getString(R.string.isl_alert_call);
                    Set alertPackages = AlertPackages.packages;
                    Pair lines;
                    // Privacy decides the two lines. Full shows title and text, and moves text to
                    // the first line when the title is empty. Under any other mode a call shows
                    // the app label and the call label. Hidden shows nothing. Any other value
                    // shows the app label and the category label. So calls still appear in hidden
                    // mode.
                    if (privacy.equals("full")) {
                        lines = title.length() > 0 ? new Pair(title, text.length() == 0 ? null : text) : new Pair(text, null);
                    } else if (isCallCategory) {
                        lines = new Pair(appLabel, callLabel);
                    } else if (privacy.equals("hidden")) {
                        lines = null;
                    } else {
                        lines = new Pair(appLabel, alertLabel);
                    }
                    // Only hidden mode for a non-call reaches this point, and the notification is
                    // removed from the map.
                    if (lines == null) {
                        String key = notification.getKey();
                        key.getClass();
                        this.dismiss(key);
                        return;
                    }
                    String firstLine = (String) lines.first;
                    String secondLine = (String) lines.second;
                    long now = System.currentTimeMillis();
                    long postTime = notification.getPostTime();
                    // The post time falls back to now when the notification reports zero or less.
                    long shownAt = postTime > 0L ? postTime : now;
                    boolean full = privacy.equals("full");
                    Bitmap icon = null;
                    // Only full privacy tries the large icon. Any failure while loading it leaves
                    // icon null.
                    if (full) {
                        try {
                            Icon largeIcon = posted.getLargeIcon();
                            if (largeIcon != null) {
                                Drawable drawable = largeIcon.loadDrawable(mediaListener);
                                if (drawable != null) {
                                    icon = toBitmap(drawable);
                                }
                            }
                        }
                        catch (Exception exception) {
                            icon = null;
                        }
                    }
                    // Otherwise the app icon is used, looked up through ApplicationInfo when
                    // present and by package name when not.
                    if (icon == null) {
                        try {
                            Drawable applicationIcon = appInfo != null ? mediaListener.getPackageManager().getApplicationIcon(appInfo) : mediaListener.getPackageManager().getApplicationIcon(packageName);
                            applicationIcon.getClass();
                            icon = toBitmap(applicationIcon);
                        }
                        catch (Exception exception) {
                            // the alert is shown without an icon
                        }
                    }
                    String key = notification.getKey();
                    Notification.Action[] actions = posted.actions;
                    // Actions are kept only in full mode or for calls. All other cases start from
                    // an empty array.
                    if (actions == null) {
                        actions = new Notification.Action[]{};
                    } else if (!full && !isCallCategory) {
                        actions = new Notification.Action[]{};
                    }
                    ArrayList usableActions = new ArrayList();
                    // An action is usable when it has an intent and a non-blank title. Outside
                    // calls, actions that take remote input are also skipped.
                    for (Notification.Action action : actions) {
                        if (action.actionIntent == null) continue;
                        CharSequence actionTitle = action.title;
                        if (actionTitle == null || Strings.isBlank(actionTitle)) continue;
                        if (!isCallCategory) {
                            RemoteInput[] remoteInputs = action.getRemoteInputs();
                            if (remoteInputs != null && remoteInputs.length != 0) continue;
                        }
                        usableActions.add(action);
                    }
                    // Usable actions pass through ListOps.firstN with 2. Each one then becomes a
                    // ListEntry whose mode-0 SwitchTask carries the action and the key.
                    Iterable shownActions = ListOps.take(usableActions, 2);
                    ArrayList entries = new ArrayList(CollectionUtils2.collectionSizeOrDefault(shownActions, 10));
                    for (Notification.Action action : (Iterable<Notification.Action>) shownActions) {
                        String actionLabel = action.title.toString();
                        SwitchTask actionTask = new SwitchTask(action, key, 0);
                        entries.add(new ListEntry(0, actionLabel, null, actionTask, 5));
                    }
                    // An open entry exists only when the notification has a content intent. The
                    // dismiss entry is always appended last.
                    PendingIntent contentIntent = posted.contentIntent;
                    ListEntry openEntry;
                    if (contentIntent != null) {
                        String openLabel = mediaListener.getString(R.string.isl_alert_open);
                        SwitchTask openTask = new SwitchTask(contentIntent, key, 1);
                        openEntry = new ListEntry(0, openLabel, null, openTask, 5);
                    } else {
                        openEntry = null;
                    }
                    ArrayList withOpen = ListOps.plus(entries, CollectionUtils.listOfNullable(openEntry));
                    String dismissLabel = mediaListener.getString(R.string.isl_alert_dismiss);
                    ViewActionTask dismissTask = new ViewActionTask(0, key);
                    ArrayList allEntries = ListOps.plus(withOpen, new ListEntry(0, dismissLabel, null, dismissTask, 5));
                    // The window check and the map write run under the instance lock that
                    // getAlerts and dismiss also take, so the two steps happen together.
                    synchronized (this) {
                        long until = 0L;
                        // Calls get an end time of Long.MAX_VALUE and skip the window bookkeeping.
                        if (isCallCategory) {
                            until = Long.MAX_VALUE;
                        } else {
                            HashMap times = lastAlertTimes;
                            Long lastTime = (Long) times.get(packageName);
                            // Within 10 seconds of the package's window start, the stored entry's
                            // offset is reused, or 0 is used when the key is new. The window start
                            // does not move. For example, alerts at 0 ms and 9,000 ms share one
                            // window. An alert at 11,000 ms opens a new window that ends at its
                            // shown time plus isl_alert_ms, which defaults to 2,000 ms.
                            if (lastTime != null && now - lastTime < 10000L) {
                                KeyedEntry existing = (KeyedEntry) alerts.get(key);
                                if (existing != null) {
                                    until = existing.kind.offset;
                                }
                            } else {
                                times.put(packageName, now);
                                until = shownAt + sharedPreferences.getLong("isl_alert_ms", 2000L);
                            }
                        }
                        Map alertMap = alerts;
                        String mapKey = notification.getKey();
                        String entryKey = notification.getKey();
                        entryKey.getClass();
                        NotificationType notificationType = isCallCategory ? NotificationType.CALL : NotificationType.ALERT;
                        boolean noIcon = icon == null;
                        Bitmap picture;
                        // The big picture is attached only in full mode, and a failed read leaves
                        // it null.
                        if (full) {
                            try {
                                Parcelable parcelable = extras != null ? extras.getParcelable("android.picture") : null;
                                picture = parcelable instanceof Bitmap ? (Bitmap) parcelable : null;
                            }
                            catch (Exception exception) {
                                picture = null;
                            }
                        } else {
                            picture = null;
                        }
                        // The summary avoids repeating the app name. With lines "Notes" and "New
                        // message" and app label "Notes", it reads "Notes: New message".
                        String summary = appLabel + ": " + (MediaUtils.safeEquals(firstLine, appLabel) ? secondLine : firstLine);
                        ItemInfo item = new ItemInfo(entryKey, notificationType, firstLine, secondLine, 0, noIcon, icon, null, null, null, 0L, shownAt, until, until, allEntries, summary, picture, 1936);
                        alertMap.put(mapKey, new KeyedEntry(packageName, privacy, item));
                    }
                    MainThread.postToMain();
                    return;
                }
            }
        }
        // Rejected notifications, and every post while alerts are off, end here.
        String key = notification.getKey();
        key.getClass();
        this.dismiss(key);
    }

    /**
     * Removes the alert for key, and clears lastDismissedKey when it names the same key. The
     * main-thread post happens only when an entry was actually removed, so an unknown key changes
     * nothing.
     */
    public final synchronized void dismiss(String key) {
        key.getClass();
        if (MediaUtils.safeEquals(key, lastDismissedKey)) {
            lastDismissedKey = null;
        }
        if (alerts.remove(key) != null) {
            MainThread.postToMain();
        }
    }

    /**
     * Returns a BitmapDrawable's bitmap when it has one. Any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size, and 192 px is used for any side that reports zero or
     * less.
     */
    public static final Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int width = intrinsicWidth > 0 ? intrinsicWidth : 192;
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int height = intrinsicHeight > 0 ? intrinsicHeight : 192;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
