/*
 * Shows the main page: on each resume it reloads every stored alarm and fills a two-line list with
 * its 12-hour time and its selected days, and its buttons open the alarm editor or the LCD clock.
 * The alarms field and the list rows come from the same query in the same order, so a row's
 * position picks the alarm that the click listener passes to the editor.
 */
package com.im.alarm.clock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.appsfun.alarm.clock.R;
import com.im.alarm.clock.activity.LcdClockActivity;
import com.im.alarm.clock.activity.NewAlarmActivity;
import com.im.alarm.clock.db.AlarmStorage;
import com.im.alarm.clock.util.ScaleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main page: the saved alarms with their times and days, a button that adds one and one that
 * opens the LCD clock.
 */
public class FragmentFactory extends Fragment {
    private ListView alarmList;
    /**
     * Starts empty and is replaced on each onResume, so clicks use the alarms shown last.
     */
    private List<AlarmClock> alarms = new ArrayList<>();

    /**
     * Puts the launch count under launch_count in the arguments, which the framework keeps when
     * the fragment is recreated.
     */
    public static FragmentFactory newInstance(int launchCount) {
        FragmentFactory fragment = new FragmentFactory();
        Bundle args = new Bundle();
        args.putInt("launch_count", launchCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ArcDrawable header = new ArcDrawable();
        header.setColor(ContextCompat.getColor(getActivity(), R.color.header));
        header.setAngles(180, 360);
        // Scaled by the ratio that the last ScaleHelper.init set, or by 1 when init has not yet
        // run in this process.
        header.setArcHeight(ScaleHelper.scale(240));
        view.findViewById(R.id.main_header).setBackground(header);

        alarmList = view.findViewById(R.id.main_alarm_list);
        alarmList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // Opens the editor with 2 and the tapped alarm; the add button below passes 1 and
                // null.
                startActivity(NewAlarmActivity.createIntent(getActivity(), 2, alarms.get(position)));
            }
        });
        view.findViewById(R.id.main_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NewAlarmActivity.createIntent(getActivity(), 1, null));
            }
        });
        view.findViewById(R.id.main_lcd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LcdClockActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded here rather than in onCreateView so that alarms added or changed in the editor
        // show on return.
        alarms = AlarmStorage.queryAll(getActivity());
        String[] weeks = getResources().getStringArray(R.array.weeks_abbr);
        List<Map<String, String>> rows = new ArrayList<>();
        for (AlarmClock alarm : alarms) {
            Map<String, String> row = new HashMap<>();
            // 12-hour time, as the picker shows it: hours 0 and 12 are both 12.
            int hour = alarm.hour % 12 == 0 ? 12 : alarm.hour % 12;
            // Hour 13, minute 5 becomes 01:05 followed by the pm string; hour 0 gives 12 with the
            // am string, since only hours below 12 take am.
            row.put("time", String.format("%02d:%02d %s", hour, alarm.minute, getString(alarm.hour < 12 ? R.string.am : R.string.pm)));
            StringBuilder days = new StringBuilder();
            boolean[] flags = alarm.days();
            for (int i = 0; i < flags.length; i++) {
                if (flags[i]) {
                    // weeks_abbr is read one past the flag's index, so Sunday, flag 0, takes entry
                    // 1 and Saturday entry 7; the array needs eight entries.
                    days.append(weeks[i + 1]).append(' ');
                }
            }
            // Trimming drops the trailing space; an alarm with no days gets an empty second line.
            row.put("days", days.toString().trim());
            rows.add(row);
        }
        // The keys time and days fill text1 and text2 of the platform's two-line row.
        alarmList.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"time", "days"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
