/*
 * An accessibility service that takes over the remote's home key and follows window changes so the
 * user is routed to this app's own home screen. onServiceConnected publishes the instance, sets
 * the key-filter flag, indexes the HOME activities of two launcher packages and registers a
 * package-change receiver; onUnbind undoes each step. Window-state events record the last
 * launchable foreground app and feed the lazily built LauncherHomeChecker, which decides when
 * windowSettleTask runs after a launcher window appears. Key events pass through home-key handling
 * and then a user keymap whose actions start apps, global actions, inputs or media keys. A recents
 * request can wait in pendingRecents for a screenshot before launchHome runs.
 */
package dev.plume;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.ActionReceiver;
import unnamed.ActivityEntry;
import unnamed.AdbUtils;
import unnamed.Callback;
import unnamed.CollectionUtils2;
import unnamed.CollectionUtils3;
import unnamed.Caches;
import unnamed.DoubleTapDetector;
import unnamed.EmptyMaps;
import unnamed.FileDeleter;
import unnamed.FireTvCheck;
import unnamed.HideTask;
import unnamed.HomeOverrideTask;
import unnamed.StringPair;
import unnamed.KeyMapper;
import unnamed.LauncherHomeChecker;
import unnamed.ListOps;
import unnamed.MapUtils;
import unnamed.MediaUtils;
import unnamed.Pair;
import unnamed.PlumeGlobals;
import unnamed.RecentsPreviewCallback;
import unnamed.ScreenshotHelper;
import unnamed.Strings;
import unnamed.SynchronizedLazy;
import unnamed.ToggleEntry;
import unnamed.ArrayUtils;

public final class HomeOverride extends AccessibilityService {
    /**
     * Set in onServiceConnected and cleared in onUnbind, so it is non-null only while the service
     * is bound.
     */
    public static HomeOverride instance;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only consecutive home taps count toward a double tap: lastTapTime is reset to null by any
     * other key, a long press or a canceled press.
     */
    public final DoubleTapDetector homeKeyState = new DoubleTapDetector();
    /**
     * Foreground package from the last window change. It is null when that package is this app, a
     * key of homeActivityMap, "android" or systemui, or has no launch intent; toggleRecents uses
     * it to pick whose preview to refresh.
     */
    public String launchablePackage;
    /**
     * Lets onAccessibilityEvent skip the launch-intent lookup when the same package reports again.
     */
    public String lastEventPackage;
    public boolean receiverRegistered;
    /**
     * Maps a package to the names and target names of its HOME activities, filled by
     * loadHomeActivities. It is empty until onServiceConnected runs.
     */
    public Map homeActivityMap = EmptyMaps.EMPTY;
    /**
     * Non-null while a recents launch waits for a screenshot. Its enabled flag is the value
     * launchHome will receive, and later requests only change that flag.
     */
    public ToggleEntry pendingRecents;
    /**
     * Posted 220 ms before the screenshot starts, so the launch still happens if the screenshot
     * callback never arrives.
     */
    public final HomeOverrideTask recentsFallback = new HomeOverrideTask(this, 0);
    public final HomeOverrideTask windowSettleTask;
    /**
     * Created on the first getValue. onAccessibilityEvent reads and updates its timing fields, and
     * the startActivity override stamps lastShowMs.
     */
    public final SynchronizedLazy switchTracker;
    public final ActionReceiver packageReceiver;

    public HomeOverride() {
        FireTvCheck check = new FireTvCheck(this, 0);
        this.switchTracker = new SynchronizedLazy(check);
        ActionReceiver receiver = new ActionReceiver(this, 2);
        this.packageReceiver = receiver;
        HomeOverrideTask task = new HomeOverrideTask(this, 1);
        this.windowSettleTask = task;
    }

    /**
     * Because == binds tighter than &&, want is true only on a device without the fire_tv feature,
     * and then only when at least one of these fails: smooth_volume on, previews off or SDK below
     * 30, an empty keymap, no keymap listener, and no undismissed cue. When want is true, bit 32
     * (key-event filtering) is set so onKeyEvent receives keys; otherwise it is cleared. The flag
     * changes only when this method runs again.
     */
    public final void updateServiceFlags() {
        boolean want = !getPackageManager().hasSystemFeature("amazon.hardware.fire_tv") && (getSharedPreferences("home", Context.MODE_PRIVATE).getBoolean("smooth_volume", false) && (Build.VERSION.SDK_INT < 30 || !getSharedPreferences("home", Context.MODE_PRIVATE).getBoolean("recent_window_previews", false)) && KeyMapper.loadKeymap(this).isEmpty() && KeyMapper.listener == null && (PlumeGlobals.activeCue == null || PlumeGlobals.cueDismissed)) == false;
        AccessibilityServiceInfo info = getServiceInfo();
        if (want) {
            info.flags |= AccessibilityServiceInfo.FLAG_REQUEST_FILTER_KEY_EVENTS;
        } else {
            info.flags &= ~AccessibilityServiceInfo.FLAG_REQUEST_FILTER_KEY_EVENTS;
        }
        setServiceInfo(info);
    }

    /**
     * A stale token returns at once. Only the token still held in pendingRecents launches, so the
     * screenshot callback and the 220 ms fallback together launch at most once per request.
     */
    public final void finishPendingRecents(ToggleEntry token) {
        if (this.pendingRecents != token) {
            return;
        }
        this.pendingRecents = null;
        // Cancels the fallback so it cannot fire after the launch.
        this.mainHandler.removeCallbacks(this.recentsFallback);
        launchHome(token.enabled);
    }

    /**
     * Starts this app's MainActivity as a HOME intent with open_recent_apps set to recents. It
     * returns without launching while this package is suspended.
     */
    public final void launchHome(boolean recents) {
        ApplicationInfo info;
        try {
            info = getPackageManager().getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up its own package is not expected to fail; sneakyThrow rethrows the checked
            // exception unchecked.
            throw sneakyThrow(e);
        }
        if ((info.flags & ApplicationInfo.FLAG_SUSPENDED) != 0) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK, because the activity is started from a service context.
        Intent intent = new Intent(this, MainActivity.class).setAction("android.intent.action.MAIN").addCategory("android.intent.category.HOME")
                .putExtra("open_recent_apps", recents).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On Fire TV at SDK 30 or lower, when the minimum futurity in alarm_manager_constants is
        // "0", the launch goes through an exact ELAPSED_REALTIME alarm due now. Any
        // RuntimeException there falls through to a direct start.
        if (Build.VERSION.SDK_INT <= 30 && getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            String consts = Settings.Global.getString(getContentResolver(), "alarm_manager_constants");
            if (MediaUtils.safeEquals(AdbUtils.getMinFuturity(consts), "0")) {
                try {
                    PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    getSystemService(AlarmManager.class).setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), pending);
                    return;
                } catch (RuntimeException e) {
                }
            }
        }
        // Calls super, skipping the override below, so this launch does not stamp
        // checker.lastShowMs.
        super.startActivity(intent);
    }

    /**
     * Keeps only HOME activities of the two listed launcher packages, groups them by package in
     * the order they were resolved, and flattens each group into its names followed by any
     * non-null targetActivity. For example, an activity A with no target gives [A], and an alias A
     * pointing at T gives [A, T]. requireNonNull throws if a package or activity name is null.
     */
    public final void loadHomeActivities() {
        Intent intent = new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME");
        List<ResolveInfo> resolved = getPackageManager().queryIntentActivities(intent, 0);
        ArrayList entries = new ArrayList(CollectionUtils2.collectionSizeOrDefault(resolved, 10));
        for (ResolveInfo it : resolved) {
            ActivityInfo activityInfo = it.activityInfo;
            entries.add(new ActivityEntry(Objects.requireNonNull(activityInfo.packageName), Objects.requireNonNull(activityInfo.name), activityInfo.targetActivity));
        }
        ArrayList launchers = new ArrayList();
        for (Object element : entries) {
            ActivityEntry entry = (ActivityEntry) element;
            if (entry.packageName.equals("com.google.android.apps.tv.launcherx") || entry.packageName.equals("com.google.android.tvlauncher")) {
                launchers.add(element);
            }
        }
        Map grouped = new LinkedHashMap();
        for (Object element : launchers) {
            Object packageKey = ((ActivityEntry) element).packageName;
            Object list = grouped.get(packageKey);
            if (list == null) {
                ArrayList arrayList = new ArrayList();
                list = arrayList;
                grouped.put(packageKey, arrayList);
            }
            ((List) list).add(element);
        }
        Map result = new LinkedHashMap(MapUtils.mapCapacity(grouped.size()));
        for (Map.Entry group : (Set<Map.Entry>) grouped.entrySet()) {
            String packageName = (String) group.getKey();
            List members = (List) group.getValue();
            ArrayList names = new ArrayList();
            for (Object member : members) {
                ActivityEntry entry = (ActivityEntry) member;
                String[] tmpList = new String[2];
                tmpList[0] = entry.name;
                tmpList[1] = entry.targetActivity;
                CollectionUtils3.addAllTo(ArrayUtils.nonNullList(tmpList), names);
            }
            result.put(packageName, ListOps.toList(names));
        }
        // Replaces the map as a whole, so a package removed from the query result drops out of it.
        this.homeActivityMap = result;
    }

    /**
     * If a request is already pending, only its enabled flag changes. At SDK 30+, with window
     * previews on and a known foreground app, it drops that app's cached preview from memory and
     * disk, arms the 220 ms fallback and takes a screenshot whose callback holds the token. In
     * every other case it launches at once.
     */
    public final void toggleRecents(boolean enabled) {
        ToggleEntry pending = this.pendingRecents;
        if (pending != null) {
            pending.enabled = enabled;
            return;
        }
        String current = this.launchablePackage;
        if (Build.VERSION.SDK_INT >= 30 && current != null && getSharedPreferences("home", Context.MODE_PRIVATE).getBoolean("recent_window_previews", false)) {
            ToggleEntry token = new ToggleEntry(current, enabled);
            this.pendingRecents = token;
            // The old preview is removed before the screenshot, so nothing outdated is shown for
            // the current app.
            Caches.memoryCache.remove(current);
            File file = Caches.cacheFile(this, current);
            if (file != null) {
                Caches.ioExecutor.execute(new FileDeleter(file, 0));
            }
            this.mainHandler.postDelayed(recentsFallback, 220L);
            try {
                ScreenshotHelper.takeScreenshot(this, getMainExecutor(), new RecentsPreviewCallback(this, token));
                return;
            } catch (SecurityException e) {
                finishPendingRecents(token);
                return;
            }
        }
        launchHome(enabled);
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        // Throws NullPointerException on a null event.
        event.getClass();
        // Only window-state changes are handled.
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return;
        }
        CharSequence raw = event.getPackageName();
        if (raw == null) {
            return;
        }
        String current = raw.toString();
        if (current == null) {
            return;
        }
        // Launchability and the timestamp are recomputed only when the package changes.
        if (!current.equals(this.lastEventPackage)) {
            this.lastEventPackage = current;
            String candidate;
            if (!current.equals(getPackageName()) && !this.homeActivityMap.containsKey(current) && !current.equals("android") && !current.equals("com.android.systemui")) {
                Intent launchIntent = getPackageManager().getLeanbackLaunchIntentForPackage(current);
                if (launchIntent == null) {
                    launchIntent = getPackageManager().getLaunchIntentForPackage(current);
                }
                candidate = launchIntent != null ? current : null;
            } else {
                candidate = null;
            }
            this.launchablePackage = candidate;
            if (candidate != null) {
                // Stores the wall-clock time under "t_<package>" each time a launchable app comes
                // to the front.
                getSharedPreferences("home", Context.MODE_PRIVATE).edit().putLong("t_".concat(current), System.currentTimeMillis()).apply();
            }
        }
        LauncherHomeChecker checker = (LauncherHomeChecker) this.switchTracker.getValue();
        CharSequence className = event.getClassName();
        String currentClass = className != null ? className.toString() : null;
        long now = SystemClock.uptimeMillis();
        Long delay = null;
        // -1 means "leave the pending settle task alone", null cancels it, anything else reschedules it
        if (checker.lastPackage == null || !(current.equals(checker.lastPackage) && checker.isHomeActivity(current, currentClass)) && !current.equals("dev.plume") && !current.equals("android") && !current.equals("com.android.systemui")) {
            checker.lastPackage = null;
            if (!checker.isHomeActivity(current, currentClass)) {
                if (!current.equals("dev.plume")) {
                    // At -3000, now - lastShowMs is always at least 3000, because uptime is never
                    // negative, so the 3000 ms window below cannot match.
                    checker.lastShowMs = -3000L;
                }
                // Remembers whether the last non-home window was this app or an Amazon settings
                // screen; that choice picks the 550 ms delay below.
                checker.active = current.equals("dev.plume") || current.startsWith("com.amazon.tv.settings");
            } else if (now - checker.lastHideMs >= 600) {
                checker.lastHideMs = now;
                if (checker.enabled) {
                    long elapsed = now - checker.lastShowMs;
                    checker.lastShowMs = -3000L;
                    // Waits out the rest of 3000 ms after this service's last startActivity.
                    // Example: started 1200 ms ago gives a delay of 1800 ms.
                    if (0 <= elapsed && elapsed < 3000) {
                        checker.lastPackage = current;
                        delay = Long.valueOf(3000 - elapsed);
                    } else if (checker.active) {
                        checker.lastPackage = current;
                        delay = 550L;
                    } else {
                        delay = 0L;
                    }
                } else {
                    delay = 0L;
                }
            } else {
                delay = -1L;
            }
        } else {
            delay = -1L;
        }
        if (delay != null && delay.longValue() == -1) {
            return;
        }
        // The task is removed before it is posted again, so at most one settle task is queued; a
        // delay of 0 runs it on the next loop.
        this.mainHandler.removeCallbacks(this.windowSettleTask);
        if (delay != null) {
            this.mainHandler.postDelayed(this.windowSettleTask, delay.longValue());
        }
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        event.getClass();
        ApplicationInfo info;
        try {
            info = getPackageManager().getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw sneakyThrow(e);
        }
        // Returning false lets the key go on to the system while bit 1<<30 is set.
        if ((info.flags & ApplicationInfo.FLAG_SUSPENDED) != 0) {
            return false;
        }
        // While a cue is on screen, the up key dismisses it and its release is swallowed
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (event.getAction() == KeyEvent.ACTION_UP && PlumeGlobals.dpadUpConsumed) {
                PlumeGlobals.dpadUpConsumed = false;
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && PlumeGlobals.activeCue != null && !PlumeGlobals.cueDismissed) {
                PlumeGlobals.dpadUpConsumed = true;
                PlumeGlobals.getHandler().post(new HideTask(4));
                return true;
            }
        }
        // Every home-key event is consumed. On an uncanceled release, a press under 500 ms is
        // a tap: if homeKeyState.isDoubleTap accepts it, recents opens (or a pending request is
        // switched to recents); otherwise toggleRecents(false) runs. A hold of 500 ms or more
        // resets the tap state and opens the notifications shade.
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                if (event.getEventTime() - event.getDownTime() < 500) {
                    if (this.homeKeyState.isDoubleTap(event.getEventTime())) {
                        ToggleEntry pending = this.pendingRecents;
                        if (pending == null) {
                            launchHome(true);
                        } else {
                            pending.enabled = true;
                        }
                    } else {
                        toggleRecents(false);
                    }
                } else {
                    this.homeKeyState.lastTapTime = null;
                    performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
                }
            }
            if (event.isCanceled()) {
                this.homeKeyState.lastTapTime = null;
            }
            return true;
        }
        // Any other key breaks a home double-tap sequence.
        this.homeKeyState.lastTapTime = null;
        int keyCode = event.getKeyCode();
        int scanCode = event.getScanCode();
        int[] passThroughKeys = KeyMapper.remoteKeyCodes;
        int index = 0;
        // Linear search over the first 19 entries of passThroughKeys. Keys found there, and events
        // whose key and scan codes are both 0, return false so the system handles them.
        while (true) {
            if (index >= 19) {
                index = -1;
                break;
            }
            if (keyCode == passThroughKeys[index]) {
                break;
            }
            index++;
        }
        if (index >= 0 || keyCode == 0 && scanCode == 0) {
            return false;
        }
        String key = KeyMapper.keyId(event.getKeyCode(), event.getScanCode());
        // The key that was just captured: its later events are swallowed, and its release clears
        // keymapSource.
        if (key.equals(KeyMapper.keymapSource)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                KeyMapper.keymapSource = null;
            }
            return true;
        }
        // While a listener is set, every key is consumed. Only the first down (repeat 0) is
        // recorded as keymapSource and passed to the listener.
        Callback callback = KeyMapper.listener;
        if (callback != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                KeyMapper.keymapSource = key;
                callback.onResult(event);
            }
            return true;
        }
        LinkedHashMap keymap = KeyMapper.loadKeymap(this);
        StringPair entry = KeyMapper.lookupEntry(keymap, event.getKeyCode(), event.getScanCode());
        // Unmapped keys pass through to the system.
        if (entry == null) {
            return false;
        }
        String action = entry.first;
        // A mapped key's down and repeat events are consumed; only an uncanceled release runs an
        // action. A press under 500 ms, or an empty action0, uses defaultAction0.
        if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            if (event.getEventTime() - event.getDownTime() < 500 || action.length() <= 0) {
                action = entry.second;
            }
            if (action.length() > 0) {
                // An action reads "type:ref". For example, "app:X" gives type "app" and ref "X";
                // with no colon the ref is "".
                String objectRef = Strings.substringAfter(action, ':', "");
                try {
                    switch (Strings.substringBefore(action, ':')) {
                        case "app": {
                            Intent launchIntent = getPackageManager().getLeanbackLaunchIntentForPackage(objectRef);
                            if (launchIntent == null) {
                                launchIntent = getPackageManager().getLaunchIntentForPackage(objectRef);
                            }
                            if (launchIntent != null) {
                                startActivity(launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            break;
                        }
                        case "sys": {
                            Pair sysInfo = (Pair) KeyMapper.systemKeyLabels.get(objectRef);
                            if (sysInfo != null) {
                                int globalAction = ((Number) sysInfo.first).intValue();
                                // A failed power dialog is reported with a toast; other global
                                // action failures are silent.
                                if (globalAction == GLOBAL_ACTION_POWER_DIALOG) {
                                    if (!performGlobalAction(GLOBAL_ACTION_POWER_DIALOG)) {
                                        Toast.makeText(this, R.string.power_menu_failed, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    performGlobalAction(globalAction);
                                }
                            }
                            break;
                        }
                        case "hdmi":
                            KeyMapper.openInput(this, objectRef);
                            break;
                        case "open": {
                            Pair openInfo = (Pair) KeyMapper.openActions.get(objectRef);
                            if (openInfo != null) {
                                String open = (String) openInfo.first;
                                // "recents" goes through toggleRecents so it gets the preview
                                // path. "allapps" is sent to MainActivity with open_all_apps, and
                                // any other ref starts the mapped action string as given.
                                if (objectRef.equals("recents")) {
                                    toggleRecents(true);
                                } else {
                                    Intent intent = new Intent(open);
                                    if (objectRef.equals("allapps") || objectRef.equals("recents")) {
                                        intent.setClass(this, MainActivity.class).addCategory("android.intent.category.HOME").putExtra(objectRef.equals("recents") ? "open_recent_apps" : "open_all_apps", true);
                                    }
                                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
                            break;
                        }
                        case "media": {
                            Pair mediaInfo = (Pair) KeyMapper.mediaKeyLabels.get(objectRef);
                            if (mediaInfo != null) {
                                int mediaAction = ((Number) mediaInfo.first).intValue();
                                AudioManager audioManager = getSystemService(AudioManager.class);
                                audioManager.getClass();
                                // Volume mute toggles mute on the music stream and shows the
                                // volume UI, unless volume is fixed. Other media codes are sent as
                                // a down and up pair.
                                if (mediaAction == KeyEvent.KEYCODE_VOLUME_MUTE) {
                                    if (!audioManager.isVolumeFixed()) {
                                        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_TOGGLE_MUTE, AudioManager.FLAG_SHOW_UI);
                                    } else {
                                        Toast.makeText(this, R.string.mute_unavailable, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, mediaAction));
                                    audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, mediaAction));
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (action.equals("media:mute")) {
                        Toast.makeText(this, R.string.mute_unavailable, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final void onServiceConnected() {
        instance = this;
        updateServiceFlags();
        loadHomeActivities();
        // The flag keeps the receiver from being registered twice across reconnects.
        if (!this.receiverRegistered) {
            this.receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addAction("android.intent.action.PACKAGE_CHANGED");
            filter.addDataScheme("package");
            registerReceiver(this.packageReceiver, filter);
        }
        // On Fire TV at SDK 30 or lower with WRITE_SECURE_SETTINGS granted, this sets the minimum
        // futurity to "0", which enables launchHome's alarm path. The earlier value is committed
        // to prefs first, and the global setting is written only if that commit succeeds, so the
        // old value is saved before it is changed.
        if (getPackageManager().hasSystemFeature("amazon.hardware.fire_tv") && Build.VERSION.SDK_INT <= 30 && checkSelfPermission("android.permission.WRITE_SECURE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
            String consts = Settings.Global.getString(getContentResolver(), "alarm_manager_constants");
            if (MediaUtils.safeEquals(AdbUtils.getMinFuturity(consts), "0")) {
                return;
            }
            SharedPreferences.Editor edit = getSharedPreferences("home", Context.MODE_PRIVATE).edit();
            edit.putBoolean("futurity_set", true);
            edit.putString("futurity_was", AdbUtils.getMinFuturity(consts));
            if (edit.commit()) {
                String updated = AdbUtils.setMinFuturity(consts, "0");
                try {
                    Settings.Global.putString(getContentResolver(), "alarm_manager_constants", updated);
                } catch (SecurityException e) {
                }
            }
        }
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Releases the state set up in onServiceConnected and cancels both delayed tasks, so
        // nothing runs after unbinding.
        instance = null;
        this.mainHandler.removeCallbacks(this.windowSettleTask);
        this.pendingRecents = null;
        this.mainHandler.removeCallbacks(this.recentsFallback);
        Caches.memoryCache.evictAll();
        AdbUtils.restoreAlarmManagerConstants(this);
        if (this.receiverRegistered) {
            this.receiverRegistered = false;
            unregisterReceiver(this.packageReceiver);
        }
        getSharedPreferences("home", Context.MODE_PRIVATE).edit().putBoolean("home_off", true).apply();
        return super.onUnbind(intent);
    }

    @Override
    public final void startActivity(Intent intent) {
        // Stamps lastShowMs for every activity this service starts through this override. A
        // launcher window that appears within 3000 ms then waits out the rest of that time.
        LauncherHomeChecker checker = (LauncherHomeChecker) this.switchTracker.getValue();
        checker.lastShowMs = SystemClock.uptimeMillis();
        super.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
