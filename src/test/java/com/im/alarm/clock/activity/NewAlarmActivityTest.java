/*
 * Walks the add and edit flow as a user would. openFromMainPage launches MainActivity, clicks add
 * or the first row, and builds NewAlarmActivity from the intent that click started, so the screen
 * gets the real extras. Tests set the hour, minute and AM/PM wheels, toggle days and options, and
 * press the finish menu item. They then read back the AlarmStorage rows and the next alarm queued
 * with AlarmManager's shadow. choose() covers rows that open a separate list screen, and
 * pause/resume makes the form read the choice again.
 */
package com.im.alarm.clock.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.b.c;
import com.android.client.b;
import com.appsfun.alarm.clock.R;
import com.im.alarm.clock.AlarmClock;
import com.im.alarm.clock.db.AlarmStorage;
import com.mrgeneralw.wheelview.view.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding and editing an alarm, with its ring, remind interval and repeat choices. */
@RunWith(RobolectricTestRunner.class)
public class NewAlarmActivityTest {
    /**
     * Ordered Sunday to Saturday, the same order as the days() array asserted below.
     */
    private static final int[] DAY_BUTTONS = {R.id.id_custom_sun, R.id.id_custom_mon, R.id.id_custom_tue,
            R.id.id_custom_wed, R.id.id_custom_thu, R.id.id_custom_fri, R.id.id_custom_sat};

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetConfig() {
        // One test turns on show_inter, so the static config is put back after each test.
        b.config = "{}";
    }

    /** Opens the main page and follows its add button, or a tap on its first alarm. */
    private ActivityController<NewAlarmActivity> openFromMainPage(boolean edit) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (edit) {
            ListView list = (ListView) main.findViewById(R.id.main_alarm_list);
            list.performItemClick(list.getChildAt(0), 0, 0);
        } else {
            main.findViewById(R.id.main_add).performClick();
        }
        // getNextStartedActivity removes the intent from the queue. It returns null if the click
        // started nothing.
        return Robolectric.buildActivity(NewAlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static WheelView wheel(NewAlarmActivity activity, int id) {
        return (WheelView) activity.findViewById(id);
    }

    private static String text(NewAlarmActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Follows a row of the new-alarm screen to its screen, taps an entry there, and comes back. */
    private void choose(ActivityController<NewAlarmActivity> controller, int row, Class<?> screen, int position) {
        controller.get().findViewById(row).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The chooser is built from the intent that the row click sent, so it sees the same
        // extras.
        MrGeneralSlidingActivity chooser = (MrGeneralSlidingActivity) Robolectric.buildActivity(screen.asSubclass(MrGeneralSlidingActivity.class), intent).setup().get();
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        // The item is clicked by position alone, with a null view and the position as its id.
        list.performItemClick(null, position, position);
        assertTrue(chooser.isFinishing());
        // Pausing and resuming the form makes it read the new choice again before the caller
        // checks it.
        controller.pause().resume();
    }

    private static ShadowAlarmManager.ScheduledAlarm scheduledAlarm() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    @Test
    public void newAlarmIsStoredAndScheduledAtItsNextTime() {
        ActivityController<NewAlarmActivity> controller = openFromMainPage(false);
        NewAlarmActivity activity = controller.get();
        for (int day = 0; day < 7; day++) {
            // By default, only Monday to Friday are selected.
            assertEquals(day >= 1 && day <= 5, activity.findViewById(DAY_BUTTONS[day]).isSelected());
        }
        assertEquals(7, ((SeekBar) activity.findViewById(R.id.add_volume_bar)).getProgress());
        assertEquals("3 minutes", text(activity, R.id.id_add_remind_content));
        assertEquals("Sweet morning", text(activity, R.id.id_add_ring_content));
        // 300 ms of looper time lets the delayed banner request fill ad_banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_banner)).getChildCount());

        // Hour 7, minute 30 and noon index 1 give 19:30, as asserted below.
        wheel(activity, R.id.hour_view).setListViewSelection(7);
        wheel(activity, R.id.minute_view).setListViewSelection(30);
        wheel(activity, R.id.noon_view).setListViewSelection(1);
        // Adding Saturday to Monday–Friday leaves Sunday as the only unselected day.
        activity.findViewById(R.id.id_custom_sat).performClick();
        activity.findViewById(R.id.vibrate_whole).performClick();
        // Taken before finishing, so the scheduled trigger must come after it.
        long before = System.currentTimeMillis();
        shadowOf(activity).clickMenuItem(R.id.id_finish);
        assertTrue(activity.isFinishing());

        List<AlarmClock> alarms = AlarmStorage.queryAll(app);
        assertEquals(1, alarms.size());
        AlarmClock alarm = alarms.get(0);
        assertEquals(19, alarm.hour);
        assertEquals(30, alarm.minute);
        assertTrue(alarm.vibrate);
        assertEquals("[false, true, true, true, true, true, true]", java.util.Arrays.toString(alarm.days()));

        ShadowAlarmManager.ScheduledAlarm scheduled = scheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled.triggerAtTime);
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // Sunday is the only day not selected, so the trigger can never fall on it.
        assertNotEquals(Calendar.SUNDAY, at.get(Calendar.DAY_OF_WEEK));
        assertTrue(scheduled.triggerAtTime > before);
        // The day before was no match: already past, or a Sunday.
        at.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(at.getTimeInMillis() <= before || at.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
    }

    @Test
    public void editedAlarmRewritesItsRowAndIsRescheduled() {
        // The stored id is kept to show that the edit rewrites this row rather than adding a new
        // one.
        openAndFinish(7, 15);
        int id = AlarmStorage.queryAll(app).get(0).id;
        scheduledAlarm(); // takes the first schedule off the list

        ActivityController<NewAlarmActivity> controller = openFromMainPage(true);
        NewAlarmActivity activity = controller.get();
        // The wheels are restored from the stored alarm: hour 7 with noon index 1 stands for 19.
        assertEquals(7, wheel(activity, R.id.hour_view).getSelection());
        assertEquals(15, wheel(activity, R.id.minute_view).getSelection());
        assertEquals(1, wheel(activity, R.id.noon_view).getSelection());
        wheel(activity, R.id.minute_view).setListViewSelection(45);
        shadowOf(activity).clickMenuItem(R.id.id_finish);

        List<AlarmClock> alarms = AlarmStorage.queryAll(app);
        assertEquals(1, alarms.size());
        // One row with the same id means the edit updated the row in place.
        assertEquals(id, alarms.get(0).id);
        assertEquals(45, alarms.get(0).minute);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduledAlarm().triggerAtTime);
        assertEquals(45, at.get(Calendar.MINUTE));
    }

    /**
     * Always selects noon index 1, so every alarm made here is in the afternoon or evening.
     */
    private void openAndFinish(int hour, int minute) {
        NewAlarmActivity activity = openFromMainPage(false).get();
        wheel(activity, R.id.hour_view).setListViewSelection(hour);
        wheel(activity, R.id.minute_view).setListViewSelection(minute);
        wheel(activity, R.id.noon_view).setListViewSelection(1);
        shadowOf(activity).clickMenuItem(R.id.id_finish);
    }

    @Test
    public void interstitialIsAskedForAtEveryOtherFinish() {
        // Turns on show_inter through the remote config. The "show_inter" entry in c's store is
        // set to 0 so the counting starts from a known value.
        b.config = "{\"show_inter\":true}";
        c.a().a("show_inter", Integer.valueOf(0));
        int[] shown = new int[3];
        for (int i = 0; i < 3; i++) {
            // The log is cleared before each finish, so each slot counts only that finish's
            // requests.
            ShadowLog.clear();
            openAndFinish(6, 0);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("b")) {
                // b.c logs "interstitial " plus the placement under tag "b", so each matching line
                // is one request.
                if (item.msg.equals("interstitial full_finish")) {
                    shown[i]++;
                }
            }
        }
        // A request at the first and third finishes but not the second means every other finish
        // asks.
        assertEquals("[1, 0, 1]", java.util.Arrays.toString(shown));
    }

    @Test
    public void ringRemindAndRepeatChoicesAreShownAndStored() {
        ActivityController<NewAlarmActivity> controller = openFromMainPage(false);
        NewAlarmActivity activity = controller.get();
        activity.findViewById(R.id.id_add_ring_whole).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog rings = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second ring, index 1, which must be named "Bright day".
        rings.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rings.isShowing());
        // The ring label is checked only after a focus gain is delivered to the activity.
        activity.onWindowFocusChanged(true);
        assertEquals("Bright day", text(activity, R.id.id_add_ring_content));

        // Position 2 on the remind screen must become 10 minutes.
        choose(controller, R.id.add_remind_whole, RemindActivity.class, 2);
        assertEquals("10 minutes", text(activity, R.id.id_add_remind_content));

        // Position 3 on the repeat screen is "Weekend", so only Sunday and Saturday stay selected.
        choose(controller, R.id.id_add_repeat_whole, RepeatActivity.class, 3);
        for (int day = 0; day < 7; day++) {
            assertEquals(day == 0 || day == 6, activity.findViewById(DAY_BUTTONS[day]).isSelected());
        }

        shadowOf(activity).clickMenuItem(R.id.id_finish);
        // This is the only row, made by this finish.
        AlarmClock alarm = AlarmStorage.queryAll(app).get(0);
        assertEquals(1, alarm.ringIndex);
        assertEquals("Bright day", alarm.ringName);
        assertEquals(10, alarm.remindInterval);
        assertEquals("Weekend", alarm.repeat);
        assertEquals("[true, false, false, false, false, false, true]", java.util.Arrays.toString(alarm.days()));
    }
}
