package com.im.alarm.clock.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.im.alarm.clock.AlarmClock;
import com.im.alarm.clock.AlarmClockLab;
import com.im.alarm.clock.AlarmReceiver;

import java.util.Calendar;

/**
 * Sets one AlarmManager alarm per alarm id, at the next time that matches its hour, minute and
 * days; AlarmReceiver hears it.
 */
public class AlarmScheduler {

    public static void schedule(Context context, AlarmClock alarm) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(AlarmReceiver.EXTRA_ID, alarm.id);
        PendingIntent operation = PendingIntent.getBroadcast(context, alarm.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTime(alarm, System.currentTimeMillis()), operation);
    }

    public static void scheduleFromLab(Context context, AlarmClockLab lab) {
        schedule(context, lab);
    }

    /**
     * The first time after now at the alarm's hour and minute on one of its days: today when still
     * ahead, else the next selected day. With no day selected, any day will do.
     */
    private static long nextTime(AlarmClock alarm, long now) {
        boolean[] days = alarm.days();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(now);
        time.set(Calendar.HOUR_OF_DAY, alarm.hour);
        time.set(Calendar.MINUTE, alarm.minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        while (time.getTimeInMillis() <= now || (alarm.repeats() && !days[time.get(Calendar.DAY_OF_WEEK) - 1])) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        return time.getTimeInMillis();
    }
}
