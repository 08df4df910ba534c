/*
 * Starts Plume the way a person would see it: MainActivity (or the activity named by
 * -Dplume.activity, with the extras of -Dplume.extras=key=value,..., true and false as booleans)
 * in Robolectric at TV size, then presses the keys named in -Dplume.keys one by one (a name with
 * ":hold" is held for a long press). After the start and after each key it draws the window in
 * front into target/screens/0.png, 1.png, ...; an activity of Plume's own that Plume started is in
 * front until it closes (follow).
 *
 * The outside servers are answered by stubs/dev/plume/stubs/StubServer.java, and the TV's
 * installed apps are those of stubs/dev/plume/stubs/InstalledApps.java, its photos those of TvPhotos.java.
 *
 *   mvn -q test-compile exec:exec -Dplume.keys="DPAD_DOWN DPAD_CENTER"
 */
package dev.plume;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dev.plume.stubs.InstalledApps;
import dev.plume.stubs.TvInputs;
import dev.plume.stubs.TvPhotos;
import dev.plume.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlumeRunner {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(PlumeRunner.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer.start();
        InstalledApps.install(RuntimeEnvironment.getApplication());
        TvPhotos.install(RuntimeEnvironment.getApplication());
        TvInputs.install();
        // The TV's shared storage (settings backups), which Robolectric's device lacks.
        ShadowEnvironment.addExternalDir("storage");
        // Settings of the TV's Plume before it starts (-Dplume.prefs=key=value;...), as a restored backup would hold them.
        for (String pair : System.getProperty("plume.prefs", "").split(";")) {
            if (pair.indexOf('=') > 0) {
                RuntimeEnvironment.getApplication().getSharedPreferences("home", 0).edit()
                        .putString(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim()).apply();
            }
        }
        String name = System.getProperty("plume.activity", MainActivity.class.getName());
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (String pair : System.getProperty("plume.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            String value = eq > 0 ? pair.substring(eq + 1).trim() : null;
            if (value != null && (value.equals("true") || value.equals("false"))) {
                intent.putExtra(pair.substring(0, eq).trim(), Boolean.parseBoolean(value));
            } else if (value != null) {
                intent.putExtra(pair.substring(0, eq).trim(), value);
            }
        }
        // A TV has no touch screen, so views take focus as they do under a remote.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // Keys go to the activity in front, also when one starts itself again (a theme change).
        Activity[] front = {null};
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new FrontActivity(front));
        List<ActivityController<? extends Activity>> open = new ArrayList<>();
        open.add(Robolectric.buildActivity(type, intent).setup());
        follow(open);
        File dir = new File("target/screens");
        dir.mkdirs();
        int step = 0;
        shoot(front[0], new File(dir, step + ".png"));
        for (String key : System.getProperty("plume.keys", "").trim().split("\\s+")) {
            if (key.isEmpty()) {
                continue;
            }
            // A key named with ":hold" is held down for a long press.
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.replace(":hold", ""));
            if (code == KeyEvent.KEYCODE_UNKNOWN) {
                throw new IllegalArgumentException("unknown key " + key);
            }
            if (key.endsWith(":hold")) {
                hold(front[0], code);
            } else {
                press(front[0], code);
            }
            // A person waits a moment between keys, so animations and background work end
            // before the picture; longer in an activity that the key opened, as it fades in.
            int opened = open.size();
            follow(open);
            for (int wait = 0; wait < (open.size() > opened ? 60 : 8); wait++) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(40);
                // The screen draws as time goes, so what starts on its first drawing (a crossfade) runs.
                picture(front[0]);
            }
            ShadowLooper.idleMainLooper();
            follow(open);
            step++;
            shoot(front[0], new File(dir, step + ".png"));
        }
        System.out.println("Wrote " + (step + 1) + " screens to " + dir.getAbsolutePath());
    }

    /**
     * Opens, as the system would, the activities of Plume's own package that Plume started since
     * the last step (an intent for another app stays recorded only): a singleTask one that is open
     * takes the intent in front of those above it, another opens over the one in front. Then
     * closes those that finished, bringing back the one under them. open holds the activities
     * open, the one in front last.
     */
    private static void follow(List<ActivityController<? extends Activity>> open) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        closeFinished(open);
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedActivity()) != null; closeFinished(open)) {
            ComponentName component = started.getComponent();
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                continue;
            }
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> same = null;
            for (ActivityController<? extends Activity> controller : open) {
                if (controller.get().getClass() == type && !controller.get().isDestroyed()) {
                    same = controller;
                }
            }
            if (same != null && app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = open.indexOf(same) + 1; i < open.size(); i++) {
                    open.get(i).get().finish();
                }
                closeFinished(open);
                same.newIntent(started);
                continue;
            }
            ActivityController<? extends Activity> top = open.get(open.size() - 1);
            boolean shown = !top.get().isDestroyed();
            if (shown) {
                top.pause();
            }
            open.add(Robolectric.buildActivity(type, started).setup());
            if (shown) {
                top.stop();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Closes the activities that finished; when the one in front did, the one under it comes back. */
    private static void closeFinished(List<ActivityController<? extends Activity>> open) {
        for (int i = open.size() - 1; i > 0; i--) {
            ActivityController<? extends Activity> controller = open.get(i);
            if (!controller.get().isFinishing() || controller.get().isDestroyed()) {
                continue;
            }
            boolean inFront = i == open.size() - 1;
            open.remove(i);
            if (inFront) {
                controller.pause();
                ActivityController<? extends Activity> under = open.get(open.size() - 1);
                if (!under.get().isDestroyed()) {
                    under.restart().resume();
                }
                controller.stop();
            }
            controller.destroy();
        }
    }

    /** Starts Plume as a TV does, out of touch mode. */
    public static MainActivity start() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lets Plume's worker end the tasks it was given, then runs on the main thread what they posted. */
    public static void awaitWorker(MainActivity activity) throws Exception {
        activity.executor.submit(() -> null).get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends a key to the window in front, a dialog's or the activity's, and moves the focus with
     * an arrow key that no view took, as the window's own input handling does on a TV.
     */
    public static void press(Activity activity, int code) {
        ShadowLooper.idleMainLooper();
        Window window = frontWindow(activity);
        boolean handled = window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = window.getDecorView().findFocus();
        if (!handled && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Holds a key down as long as a long press takes (a tile's long click), then lets it go. */
    public static void hold(Activity activity, int code) {
        ShadowLooper.idleMainLooper();
        Window window = frontWindow(activity);
        long down = SystemClock.uptimeMillis();
        window.getCallback().dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        window.getCallback().dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The window in front: a dialog's, or the activity's. */
    private static Window frontWindow(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow();
    }

    /** Lets background work and the main looper run until done holds, five seconds at most. */
    public static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 100 && !done.getAsBoolean(); wait++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

        /** Keeps the activity last resumed. */
    static final class FrontActivity implements Application.ActivityLifecycleCallbacks {
        private final Activity[] front;

        FrontActivity(Activity[] front) {
            this.front = front;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            front[0] = activity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static void shoot(Activity activity, File file) throws Exception {
        Bitmap bitmap = picture(activity);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The screen as it shows now: the window, and a dialog in front drawn over it. */
    private static Bitmap picture(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog in front is drawn over the window, in the middle or, with its gravity, at the bottom.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View box = dialog.getWindow().getDecorView();
            boolean bottom = (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            canvas.translate((root.getWidth() - box.getWidth()) / 2f, (root.getHeight() - box.getHeight()) / (bottom ? 1f : 2f));
            box.draw(canvas);
        }
        return bitmap;
    }
}
