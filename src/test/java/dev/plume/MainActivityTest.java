package dev.plume;

import static org.junit.Assert.assertEquals;

import android.text.format.DateFormat;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
}
