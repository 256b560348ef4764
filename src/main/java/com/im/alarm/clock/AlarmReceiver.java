/*
 * Handles the broadcast that AlarmScheduler sets: it finds the stored alarm whose id the intent
 * carries, plays its ring, vibrates if asked, and, for an alarm with any day selected, sets the
 * next one.
 */
package com.im.alarm.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.im.alarm.clock.db.AlarmStorage;
import com.im.alarm.clock.util.AlarmScheduler;

/**
 * Hears AlarmScheduler's alarms: plays the alarm's ring at its volume, vibrates when it is set, and
 * schedules a repeating alarm for its next day.
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final String EXTRA_ID = "alarm_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no id extra the id is -1, which no autoincrement row has, so nothing rings.
        int id = intent.getIntExtra(EXTRA_ID, -1);
        for (AlarmClock alarm : AlarmStorage.queryAll(context)) {
            if (alarm.id == id) {
                ring(context, alarm);
                return;
            }
        }
    }

    private void ring(Context context, AlarmClock alarm) {
        try {
            MediaPlayer player = new MediaPlayer();
            // The ring is the raw resource RINGS[ringIndex], so ring index 1 plays the second
            // entry.
            player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + RingDialog.RINGS[alarm.ringIndex]));
            // The volume runs from 0 to 7 of full.
            player.setVolume(alarm.volume / 7f, alarm.volume / 7f);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try, so vibration and rescheduling still happen when the sound
        // fails. The pattern, with -1 for no repeat, waits 0 ms and then buzzes three times for
        // 800 ms with 400 ms gaps.
        if (alarm.vibrate) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 800, 400, 800, 400, 800}, -1);
        }
        // A one-time alarm is not set again after it fires.
        if (alarm.repeats()) {
            AlarmScheduler.schedule(context, alarm);
        }
    }
}
