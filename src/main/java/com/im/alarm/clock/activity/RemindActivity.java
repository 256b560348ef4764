/*
 * Offers five remind intervals in a plain list built in code and writes the tapped one into the
 * shared alarm being edited before closing.
 */
package com.im.alarm.clock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appsfun.alarm.clock.R;
import com.im.alarm.clock.AlarmClockLab;

/**
 * Lists the remind intervals; a tap gives the alarm being edited that interval and closes it.
 */
public class RemindActivity extends MrGeneralSlidingActivity {
    /**
     * Parallel to LABELS: entry i of each describes the same row, so both must keep the same
     * length and order.
     */
    private static final int[] MINUTES = {3, 5, 10, 20, 30};
    private static final int[] LABELS = {R.string.three_minute, R.string.five_minutes, R.string.ten_minutes,
            R.string.twenty_minutes, R.string.half_an_hour};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] labels = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            labels[i] = getString(LABELS[i]);
        }
        ListView list = new ListView(this);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The third row sets 10 minutes. AlarmClockLab.get must not be null here, so a lab
                // has to be made before this screen opens.
                AlarmClockLab.get().setRemindInterval(MINUTES[position]);
                finish();
            }
        });
        setContentView(list);
    }
}
