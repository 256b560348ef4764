package com.im.alarm.clock;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stored alarm. hour is 0 to 23, volume 0 to 7, remindInterval in minutes; repeat is the label
 * of the repeat choice and the seven flags are its days.
 */
public class AlarmClock implements Parcelable {
    public int id;
    public String label;
    public boolean enabled;
    public int hour;
    public int minute;
    public String repeat;
    public boolean sunday;
    public boolean monday;
    public boolean tuesday;
    public boolean wednesday;
    public boolean thursday;
    public boolean friday;
    public boolean saturday;
    public int ringIndex;
    public String ringName;
    public int volume;
    public boolean vibrate;
    public int remindInterval;

    /**
     * Takes the builder's fields that name the same things: title as label, ringtone as ringName
     * and snoozeMinutes as remindInterval.
     */
    public AlarmClock(int id, AlarmClockBuilder builder) {
        this.id = id;
        label = builder.title;
        enabled = builder.enabled;
        hour = builder.hour;
        minute = builder.minute;
        ringName = builder.ringtone;
        vibrate = builder.vibrate;
        volume = builder.volume;
        remindInterval = builder.snoozeMinutes;
    }

    /** The day flags in Calendar.DAY_OF_WEEK order, Sunday first. */
    public boolean[] days() {
        return new boolean[]{sunday, monday, tuesday, wednesday, thursday, friday, saturday};
    }

    /** Whether any day is selected, so that the alarm comes back every week. */
    public boolean repeats() {
        return sunday || monday || tuesday || wednesday || thursday || friday || saturday;
    }

    protected AlarmClock(Parcel in) {
        id = in.readInt();
        label = in.readString();
        hour = in.readInt();
        minute = in.readInt();
        repeat = in.readString();
        ringIndex = in.readInt();
        ringName = in.readString();
        volume = in.readInt();
        remindInterval = in.readInt();
        boolean[] flags = new boolean[9];
        in.readBooleanArray(flags);
        enabled = flags[0];
        vibrate = flags[1];
        sunday = flags[2];
        monday = flags[3];
        tuesday = flags[4];
        wednesday = flags[5];
        thursday = flags[6];
        friday = flags[7];
        saturday = flags[8];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(label);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeString(repeat);
        dest.writeInt(ringIndex);
        dest.writeString(ringName);
        dest.writeInt(volume);
        dest.writeInt(remindInterval);
        dest.writeBooleanArray(new boolean[]{enabled, vibrate, sunday, monday, tuesday, wednesday, thursday, friday, saturday});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlarmClock> CREATOR = new Creator<AlarmClock>() {
        @Override
        public AlarmClock createFromParcel(Parcel in) {
            return new AlarmClock(in);
        }

        @Override
        public AlarmClock[] newArray(int size) {
            return new AlarmClock[size];
        }
    };
}
