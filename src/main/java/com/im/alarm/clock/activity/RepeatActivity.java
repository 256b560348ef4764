/*
 * Offers the repeat choices from R.array.repeat_labels and, on a tap, stores the shown label and
 * the matching seven day flags in the shared alarm being edited, then closes.
 */
package com.im.alarm.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appsfun.alarm.clock.R;
import com.im.alarm.clock.AlarmClockLab;

/**
 * Lists the repeat choices; a tap gives the alarm being edited that label and its days, and closes
 * it.
 */
public class RepeatActivity extends MrGeneralSlidingActivity {

    /**
     * The screen takes no extras; it reads and writes the current AlarmClockLab instead.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, RepeatActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] labels = getResources().getStringArray(R.array.repeat_labels);
        ListView list = new ListView(this);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only once, every day, Monday to Friday, or Saturday and Sunday.
                boolean everyDay = position == 1;
                // Position 2 gives weekDay true and weekend false, and position 1 sets both.
                // Position 0 and any row past 3 clear all seven days, which makes the alarm
                // one-time.
                boolean weekDay = everyDay || position == 2;
                boolean weekend = everyDay || position == 3;
                AlarmClockLab lab = AlarmClockLab.get();
                // Like the other edit screens, this needs a lab made before the screen opens.
                lab.setRepeat(labels[position]);
                lab.setMonday(weekDay);
                lab.setTuesday(weekDay);
                lab.setWednesday(weekDay);
                lab.setThursday(weekDay);
                lab.setFriday(weekDay);
                lab.setSaturday(weekend);
                lab.setSunday(weekend);
                finish();
            }
        });
        setContentView(list);
    }
}
