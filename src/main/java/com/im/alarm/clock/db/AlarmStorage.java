/*
 * Saves alarms in a SQLite table with one row per alarm and an autoincrement id, and reads them
 * back as AlarmClock objects. Each static method opens its own helper and closes it when done, so
 * callers hold no database. toValues turns an alarm into columns for insert and update, and
 * queryAll rebuilds each alarm from the same columns, so a column added to one must also go into
 * the other and into onCreate.
 */
package com.im.alarm.clock.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.im.alarm.clock.AlarmClock;
import com.im.alarm.clock.AlarmClockBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved alarms: one row of the table "alarm" each, keyed by id.
 */
public class AlarmStorage extends SQLiteOpenHelper {
    private static final String TABLE = "alarm";
    /**
     * In the order of AlarmClock.days, Sunday first, so column DAYS[i] stores days()[i]; onCreate
     * and toValues rely on this by index.
     */
    private static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    private AlarmStorage(Context context) {
        // File alarm.db at schema version 1; onCreate runs only when the file does not exist yet.
        super(context, "alarm.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Booleans live in INTEGER columns and are read back as true when nonzero.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " label TEXT, enabled INTEGER, hour INTEGER, minute INTEGER, repeat TEXT, ring_index INTEGER,"
                + " ring_name TEXT, volume INTEGER, vibrate INTEGER, remind_interval INTEGER");
        for (String day : DAYS) {
            sql.append(", ").append(day).append(" INTEGER");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the alarm as a new row with a new id; its own id is not stored. */
    public static void insert(Context context, AlarmClock alarm) {
        // The caller learns the new id only by reading the rows back, where queryAll returns this
        // row first.
        try (AlarmStorage storage = new AlarmStorage(context)) {
            storage.getWritableDatabase().insert(TABLE, null, toValues(alarm));
        }
    }

    /** Rewrites the row of the alarm's id. */
    public static void update(Context context, AlarmClock alarm) {
        try (AlarmStorage storage = new AlarmStorage(context)) {
            // Matches on id alone; when no row has that id, nothing changes and no error is
            // raised.
            storage.getWritableDatabase().update(TABLE, toValues(alarm), "id = ?", new String[]{String.valueOf(alarm.id)});
        }
    }

    /** Every alarm, newest first. */
    public static List<AlarmClock> queryAll(Context context) {
        List<AlarmClock> alarms = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so id DESC puts the latest insert first; an empty table
        // yields an empty list.
        try (AlarmStorage storage = new AlarmStorage(context);
             Cursor c = storage.getReadableDatabase().query(TABLE, null, null, null, null, null, "id DESC")) {
            while (c.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is absent, so a table made with fewer
                // columns fails here.
                AlarmClock alarm = new AlarmClockBuilder()
                        .setTitle(c.getString(c.getColumnIndexOrThrow("label")))
                        .setEnabled(c.getInt(c.getColumnIndexOrThrow("enabled")) != 0)
                        .setHour(c.getInt(c.getColumnIndexOrThrow("hour")))
                        .setMinute(c.getInt(c.getColumnIndexOrThrow("minute")))
                        .setRingtone(c.getString(c.getColumnIndexOrThrow("ring_name")))
                        .setVibrate(c.getInt(c.getColumnIndexOrThrow("vibrate")) != 0)
                        .setVolume(c.getInt(c.getColumnIndexOrThrow("volume")))
                        .setSnoozeMinutes(c.getInt(c.getColumnIndexOrThrow("remind_interval")))
                        .toAlarmClock(c.getInt(c.getColumnIndexOrThrow("id")));
                // These columns are set on the built alarm directly, after the builder step.
                alarm.repeat = c.getString(c.getColumnIndexOrThrow("repeat"));
                alarm.ringIndex = c.getInt(c.getColumnIndexOrThrow("ring_index"));
                // Any nonzero value reads as true.
                alarm.sunday = c.getInt(c.getColumnIndexOrThrow("sunday")) != 0;
                alarm.monday = c.getInt(c.getColumnIndexOrThrow("monday")) != 0;
                alarm.tuesday = c.getInt(c.getColumnIndexOrThrow("tuesday")) != 0;
                alarm.wednesday = c.getInt(c.getColumnIndexOrThrow("wednesday")) != 0;
                alarm.thursday = c.getInt(c.getColumnIndexOrThrow("thursday")) != 0;
                alarm.friday = c.getInt(c.getColumnIndexOrThrow("friday")) != 0;
                alarm.saturday = c.getInt(c.getColumnIndexOrThrow("saturday")) != 0;
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    private static ContentValues toValues(AlarmClock alarm) {
        ContentValues values = new ContentValues();
        values.put("label", alarm.label);
        // Boolean values are bound as 1 and 0 by SQLite.
        values.put("enabled", alarm.enabled);
        values.put("hour", alarm.hour);
        values.put("minute", alarm.minute);
        values.put("repeat", alarm.repeat);
        values.put("ring_index", alarm.ringIndex);
        values.put("ring_name", alarm.ringName);
        values.put("volume", alarm.volume);
        values.put("vibrate", alarm.vibrate);
        values.put("remind_interval", alarm.remindInterval);
        boolean[] days = alarm.days();
        for (int i = 0; i < DAYS.length; i++) {
            // An alarm with only monday set writes 1 to monday and 0 to the other six day columns.
            values.put(DAYS[i], days[i]);
        }
        return values;
    }
}
