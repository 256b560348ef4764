/*
 * Tests, under Robolectric, what happens when a stored alarm's scheduled broadcast fires. Each
 * test stores an alarm set to the current minute, schedules it and reads the shadow AlarmManager:
 * since that minute is not after now, the first trigger lands on the next day, and firing it
 * checks the ring, the vibration and whether the alarm is set again.
 */
package com.im.alarm.clock;

import android.app.AlarmManager;
import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.appsfun.alarm.clock.R;
import com.im.alarm.clock.db.AlarmStorage;
import com.im.alarm.clock.util.AlarmScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm going off. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow records what AlarmScheduler sets, so tests can read trigger times and fire alarms
     * without waiting.
     */
    private final ShadowAlarmManager alarmManager = shadowOf(app.getSystemService(AlarmManager.class));

    /** Stores an alarm at this minute, so that it is due now, and schedules it. */
    private Calendar storeAndSchedule(boolean everyDay) {
        Uri ring = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.ring_bright_day);
        // Registers the bright_day ring, which is RINGS[1], with a 1500 ms duration so the shadow
        // player can prepare it; the alarm below uses ring index 1 to match.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ring), new ShadowMediaPlayer.MediaInfo(1500, 0));
        Calendar now = Calendar.getInstance();
        AlarmClockLab alarm = new AlarmClockBuilder().setHour(now.get(Calendar.HOUR_OF_DAY)).setMinute(now.get(Calendar.MINUTE))
                .setEnabled(true).setVibrate(true).setVolume(5).toAlarmClockLab(0);
        alarm.setRingIndex(1);
        alarm.setSunday(everyDay);
        alarm.setMonday(everyDay);
        alarm.setTuesday(everyDay);
        alarm.setWednesday(everyDay);
        alarm.setThursday(everyDay);
        alarm.setFriday(everyDay);
        alarm.setSaturday(everyDay);
        // The lab's id 0 is not stored; queryAll's first row is this alarm with its new id, which
        // the schedule keys on.
        AlarmStorage.insert(app, alarm);
        AlarmScheduler.schedule(app, AlarmStorage.queryAll(app).get(0));
        // Cleared as nextTime clears them, so the returned value is today's trigger time, a day
        // before the first scheduled one.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now;
    }

    @Test
    public void firedAlarmRingsVibratesAndComesBackNextDay() {
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        Calendar due = storeAndSchedule(true);

        alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm());
        // Firing sends the broadcast; idling the main looper lets AlarmReceiver handle it before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(5 / 7f, players.get(0).getLeftVolume(), 0.001);
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        due.add(Calendar.DAY_OF_MONTH, 1);
        // Assumes the test still runs within the minute taken by storeAndSchedule, so the
        // receiver's reschedule also lands a day after today's time.
        assertEquals(due.getTimeInMillis(), alarmManager.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void alarmWithoutDaysIsSetForTheNextSuchTimeAndNotAgainOnceFired() {
        Calendar due = storeAndSchedule(false);
        ShadowAlarmManager.ScheduledAlarm scheduled = alarmManager.peekNextScheduledAlarm();
        due.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(due.getTimeInMillis(), scheduled.triggerAtTime);

        alarmManager.fireAlarm(scheduled);
        shadowOf(Looper.getMainLooper()).idle();
        // A one-time alarm is not set again, and the fired alarm is gone, so nothing is pending.
        assertNull(alarmManager.peekNextScheduledAlarm());
    }
}
