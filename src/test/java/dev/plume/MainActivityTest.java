package dev.plume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainActivityTest {
    @Test
    public void clockShowsTheCurrentTimeAndKeepsUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView clock = activity.findViewById(R.id.clock);
        assertEquals(DateFormat.getTimeFormat(activity).format(new Date()), clock.getText().toString());

        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES);
        assertEquals(DateFormat.getTimeFormat(activity).format(new Date()), clock.getText().toString());
    }

    @Test
    public void menuKeyOpensSettingsWhereOkTogglesAnimationsAndBackCloses() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        press(activity, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, activity.getPanelView().getVisibility());
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.settingsTitle)).getText().toString());
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.settingsList)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_animations), row.getTag());
        assertTrue(row.isFocused());

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(activity.getPrefs().getBoolean("app_anim", true));
        assertEquals("Off", ((TextView) row.getChildAt(1)).getText().toString());

        press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, activity.getPanelView().getVisibility());
    }

    private static void press(MainActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }
}
