/*
 * Exercises MainActivity under Robolectric. It covers the rate prompt kept in the "boot"
 * preferences, the update prompt driven by the JSON in b.config, and the exit confirmation. It
 * also covers the alarm list and the intents its controls start, the KeepAliveService start, and
 * how ArcDrawable paints. Prompts are read through ShadowDialog's latest dialog. Started
 * activities and services are read from the application shadow's queues, and each getNext call
 * removes the entry it returns.
 */
package com.im.alarm.clock.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListView;
import android.widget.TextView;

import com.android.client.b;
import com.appsfun.alarm.clock.R;
import com.im.alarm.clock.AlarmClock;
import com.im.alarm.clock.AlarmClockBuilder;
import com.im.alarm.clock.ArcDrawable;
import com.im.alarm.clock.KeepAliveService;
import com.im.alarm.clock.db.AlarmStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch and its prompts, leaving, the main page and the keep-alive service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetConfig() {
        // b.config is static and is read through b.f, so a test that sets it would otherwise
        // change the prompts seen by later tests.
        b.config = "{}";
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ratePromptShowsFromTheSecondLaunchUntilAnswered() {
        // The first launch stores a count of 0 and shows no prompt.
        launch();
        SharedPreferences prefs = app.getSharedPreferences("boot", 0);
        assertEquals(0, prefs.getInt("count", -1));
        assertNull(latestDialog());

        launch();
        // The second launch is the first one to show the rate prompt.
        Dialog rate = latestDialog();
        assertEquals(app.getString(R.string.rate_title), ((TextView) rate.findViewById(R.id.title)).getText().toString());
        rate.findViewById(R.id.positive_button).performClick();
        assertTrue(prefs.getBoolean("isPraise", false));
        // This is the store link that b.e() builds from the package name.
        assertEquals("market://details?id=com.appsfun.alarm.clock", shadowOf(app).getNextStartedActivity().getDataString());

        // Clears the latest dialog, so the null check below reflects only the third launch.
        ShadowDialog.reset();
        launch();
        // Three launches counted from 0 give 2. The prompt stays hidden because isPraise is now
        // true.
        assertEquals(2, prefs.getInt("count", -1));
        assertNull(latestDialog());
    }

    @Test
    public void updatePromptShowsForANewerRemoteVersionAndOpensTheStore() {
        // A remote version_code of 2 must count as newer than the installed one for the prompt to
        // appear.
        b.config = "{\"check_version\":{\"version_code\":2}}";
        launch();
        Dialog update = latestDialog();
        assertTrue(update.isShowing());
        update.findViewById(R.id.main_good).performClick();
        assertFalse(update.isShowing());
        assertEquals("market://details?id=com.appsfun.alarm.clock", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = launch();
        activity.onBackPressed();
        latestDialog().findViewById(R.id.negative_button).performClick();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // A second back press opens a fresh dialog, so it is looked up again.
        Dialog exit = latestDialog();
        assertEquals(app.getString(R.string.exit_msg), ((TextView) exit.findViewById(R.id.msg)).getText().toString());
        exit.findViewById(R.id.positive_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainPageListsAlarmsAndOpensTheOtherScreens() {
        // The alarm is 19:30, enabled, repeating on Monday and Saturday. It is stored before
        // launch so the list loads it during setup.
        AlarmClockBuilder builder = new AlarmClockBuilder().setHour(19).setMinute(30).setEnabled(true);
        AlarmClock alarm = builder.toAlarmClockLab(0);
        alarm.monday = true;
        alarm.saturday = true;
        AlarmStorage.insert(app, alarm);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(app).clearStartedServices();
        ListView list = (ListView) activity.findViewById(R.id.main_alarm_list);
        assertEquals(1, list.getAdapter().getCount());
        // 19:30 is shown as 07:30 PM. The repeat days are short names in week order, separated by
        // spaces.
        assertEquals("07:30 PM", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Mon Sat", ((TextView) list.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());

        activity.findViewById(R.id.main_add).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(NewAlarmActivity.class.getName(), add.getComponent().getClassName());
        // Type 1 marks an add. An edit below uses type 2 and carries the alarm under
        // "alarm_clock".
        assertEquals(1, add.getIntExtra("type", 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(2, edit.getIntExtra("type", 0));
        assertEquals(19, ((AlarmClock) edit.getParcelableExtra("alarm_clock")).hour);
        activity.findViewById(R.id.main_lcd).performClick();
        assertEquals(LcdClockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Inserting the same alarm again adds a second row. The pause and resume must reload the
        // list for the count to reach 2.
        AlarmStorage.insert(app, alarm);
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void keepAliveServiceIsStartedAndLeavesTheForegroundAtOnce() {
        launch();
        assertEquals(KeepAliveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Only create is run. The shadow then shows a foreground notification with id 1220 and a
        // stop by the service itself. destroy must remove that notification.
        ServiceController<KeepAliveService> controller = Robolectric.buildService(KeepAliveService.class).create();
        ShadowService service = shadowOf(controller.get());
        assertEquals(1220, service.getLastForegroundNotificationId());
        assertTrue(service.isStoppedBySelf());
        controller.destroy();
        assertTrue(service.getNotificationShouldRemoved());
    }

    @Test
    public void headerBodyStartsAtTheArcsMiddle() {
        ArcDrawable arc = new ArcDrawable();
        arc.setColor(0xFF0000FF);
        arc.setAngles(180, 360);
        arc.setArcHeight(40);
        // The bounds start 100 pixels down a 300-pixel bitmap. y=90 lies above them and must stay
        // transparent. y=110 at the centre lies inside the 40-pixel arc. (2,200), near the left
        // edge, shows the body below the arc filling the full width.
        arc.setBounds(0, 100, 100, 300);
        Bitmap bitmap = Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888);
        arc.draw(new Canvas(bitmap));
        assertEquals(0, bitmap.getPixel(50, 90));
        assertEquals(0xFF0000FF, bitmap.getPixel(50, 110));
        assertEquals(0xFF0000FF, bitmap.getPixel(2, 200));
    }
}
