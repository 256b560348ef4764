/*
 * Drives LcdClockActivity under Robolectric and checks what it shows. It reads the time, seconds,
 * AM/PM and date fields after the local clock is moved, and the battery bar bitmap after
 * ACTION_BATTERY_CHANGED broadcasts. It also checks that the ad container is filled and that the
 * back control finishes the activity. setLocalTime moves the clock by replacing the JVM-wide
 * default time zone, so that zone must be put back after every test.
 */
package com.im.alarm.clock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsfun.alarm.clock.R;
import com.im.alarm.clock.activity.LcdClockActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The LCD clock screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LcdClockTest {
    /**
     * JUnit makes a new instance for each test, so this holds the zone as it was before that test
     * changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, the shifted zone from setLocalTime would leak into later tests in the same
        // JVM.
        TimeZone.setDefault(zone);
    }

    /** Moves the local clock, through the time zone, to the given time on the last Sunday. */
    private static Calendar setLocalTime(int hour, int minute, int second) {
        // The real clock is left alone; only the zone is changed, so from here on the local time
        // runs on from the target time.
        long now = System.currentTimeMillis();
        // The fields are set in UTC, so they describe an absolute instant that does not depend on
        // the current default zone.
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        target.setTimeInMillis(now);
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, minute);
        target.set(Calendar.SECOND, second);
        // Steps back at most six days. If today is already Sunday in UTC, the date stays as it is.
        while (target.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            target.add(Calendar.DAY_OF_MONTH, -1);
        }
        // The offset is target minus now, so the present moment reads as the target's UTC fields.
        // For example, Wednesday 10:00:00 UTC with a target of Sunday 00:05:09 gives an offset of
        // -294,891,000 ms. That still fits in an int.
        TimeZone.setDefault(new SimpleTimeZone((int) (target.getTimeInMillis() - now), "test"));
        // The returned calendar's date fields are the local date that the screen should now show.
        return target;
    }

    private static String text(LcdClockActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTwelveHourTimeDateAndWeekday() {
        LcdClockActivity activity = Robolectric.buildActivity(LcdClockActivity.class).setup().get();
        Calendar sunday = setLocalTime(0, 5, 9);
        // Gives the activity one second of looper time to redraw with the new zone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Hour 0 in twelve-hour form reads as 12, with AM. Further down, 13:45 becomes 01:45 PM.
        assertEquals("12:05", text(activity, R.id.clock));
        assertEquals(":09", text(activity, R.id.clock_second));
        assertEquals("AM", text(activity, R.id.ampm));
        // Calendar.MONTH is zero-based, hence the +1.
        assertEquals(String.format("%d/%02d/%02d Sun", sunday.get(Calendar.YEAR), sunday.get(Calendar.MONTH) + 1,
                sunday.get(Calendar.DAY_OF_MONTH)), text(activity, R.id.lcd_sunday));

        setLocalTime(13, 45, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:45", text(activity, R.id.clock));
        assertEquals("PM", text(activity, R.id.ampm));
    }

    /**
     * With EXTRA_SCALE set to 100, the level is a percentage. Idling delivers the broadcast to the
     * activity before the bar bitmap is read. The cast expects the ImageView to hold a
     * BitmapDrawable.
     */
    private static Bitmap battery(LcdClockActivity activity, int level) {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.lcd_battery_value)).getDrawable()).getBitmap();
    }

    @Test
    public void batteryBarDrawsTheIconAndFollowsTheLevelDownAsWellAsUp() {
        LcdClockActivity activity = Robolectric.buildActivity(LcdClockActivity.class).setup().get();
        Bitmap bar = battery(activity, 80);
        int width = bar.getWidth();
        int light = activity.getResources().getColor(R.color.lcd_light);
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.battery_icon);
        // At 80%, a pixel just left of the level must be the light fill, and one just right of it
        // must match the plain icon. With a 200-pixel-wide bar, the samples are x=158 and x=162 on
        // row 10.
        assertEquals(light, bar.getPixel(width * 79 / 100, 10));
        assertEquals(icon.getPixel(width * 81 / 100, 10), bar.getPixel(width * 81 / 100, 10));

        // Dropping to 30% checks that the fill also shrinks. x at 31% must show the icon again
        // rather than light left over from 80%.
        bar = battery(activity, 30);
        assertEquals(light, bar.getPixel(width * 29 / 100, 10));
        assertEquals(icon.getPixel(width * 31 / 100, 10), bar.getPixel(width * 31 / 100, 10));
    }

    @Test
    public void adPageHoldsTheNativeAdAndBackCloses() {
        LcdClockActivity activity = Robolectric.buildActivity(LcdClockActivity.class).setup().get();
        // Exactly one child must be in the container right after setup.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.lcd2_ad_container)).getChildCount());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
