/*
 * Holds the one alarm that the editing screens share: fromBuilder makes a lab from a builder's
 * values and keeps it in a static field, get hands that same lab to any caller, and the setters
 * write straight into the inherited public fields. RingDialog, RemindActivity and RepeatActivity
 * change whatever lab was made last, so one must be made before they run.
 */
package com.im.alarm.clock;

/**
 * The alarm being edited. The ring dialog and the remind and repeat screens change the lab made
 * last, which {@link #get()} returns.
 */
public class AlarmClockLab extends AlarmClock {
    /**
     * Static, so it outlives any single screen, and the next fromBuilder replaces it rather than
     * merging into it.
     */
    private static AlarmClockLab current;

    /**
     * Private so that each lab comes from fromBuilder and at once becomes the current one.
     */
    private AlarmClockLab(int id, AlarmClockBuilder builder) {
        super(id, builder);
    }

    public static AlarmClockLab fromBuilder(int id, AlarmClockBuilder builder) {
        current = new AlarmClockLab(id, builder);
        return current;
    }

    /** The lab made last, or null before any. */
    public static AlarmClockLab get() {
        return current;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    /**
     * The day setters leave repeat as it is; RepeatActivity sets the label and all seven days
     * together.
     */
    public void setSunday(boolean sunday) {
        this.sunday = sunday;
    }

    public void setMonday(boolean monday) {
        this.monday = monday;
    }

    public void setTuesday(boolean tuesday) {
        this.tuesday = tuesday;
    }

    public void setWednesday(boolean wednesday) {
        this.wednesday = wednesday;
    }

    public void setThursday(boolean thursday) {
        this.thursday = thursday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public void setSaturday(boolean saturday) {
        this.saturday = saturday;
    }

    public void setRingIndex(int ringIndex) {
        this.ringIndex = ringIndex;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
    }
}
