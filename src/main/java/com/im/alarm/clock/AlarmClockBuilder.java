/*
 * Collects the settings of one alarm in public fields through chained setters and turns them into
 * an AlarmClock or an AlarmClockLab once an id is known. Each setter stores its argument unchanged
 * and returns the same builder, so calls can come in any order and a later call to the same setter
 * overwrites the earlier value. Nothing is checked here, so hour, minute, volume and snoozeMinutes
 * keep whatever range the caller passes. Any field never set keeps Java's default of false, 0 or
 * null.
 */
package com.im.alarm.clock;

public class AlarmClockBuilder {

    public String title;
    public boolean enabled;
    public int hour;
    public int minute;
    public String ringtone;
    public boolean vibrate;
    public boolean repeat;
    public boolean silent;
    public boolean preview;
    public boolean sound;
    public boolean snooze;
    public boolean weekend;
    public int volume;
    public String note;
    public int snoozeMinutes;
    public boolean lit;
    public int icon;
    public long timestamp;

    public AlarmClockBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlarmClockBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AlarmClockBuilder setHour(int hour) {
        this.hour = hour;
        return this;
    }

    public AlarmClockBuilder setMinute(int minute) {
        this.minute = minute;
        return this;
    }

    public AlarmClockBuilder setRingtone(String ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public AlarmClockBuilder setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public AlarmClockBuilder setRepeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    public AlarmClockBuilder setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public AlarmClockBuilder setPreview(boolean preview) {
        this.preview = preview;
        return this;
    }

    public AlarmClockBuilder setSound(boolean sound) {
        this.sound = sound;
        return this;
    }

    public AlarmClockBuilder setSnooze(boolean snooze) {
        this.snooze = snooze;
        return this;
    }

    public AlarmClockBuilder setWeekend(boolean weekend) {
        this.weekend = weekend;
        return this;
    }

    public AlarmClockBuilder setVolume(int volume) {
        this.volume = volume;
        return this;
    }

    public AlarmClockBuilder setNote(String note) {
        this.note = note;
        return this;
    }

    public AlarmClockBuilder setSnoozeMinutes(int snoozeMinutes) {
        this.snoozeMinutes = snoozeMinutes;
        return this;
    }

    public AlarmClockBuilder setLit(boolean lit) {
        this.lit = lit;
        return this;
    }

    public AlarmClockBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public AlarmClockBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Passes the id together with this same builder object, so the AlarmClock constructor reads
     * the fields as they stand at this call.
     */
    public AlarmClock toAlarmClock(int id) {
        return new AlarmClock(id, this);
    }

    /**
     * Works like toAlarmClock but goes through the static factory AlarmClockLab.fromBuilder. The
     * id is not stored in the builder, so each call can use a different one.
     */
    public AlarmClockLab toAlarmClockLab(int id) {
        return AlarmClockLab.fromBuilder(id, this);
    }

}
