/*
 * Runs an LCD-style clock screen showing the time in 12-hour form with AM/PM and seconds, the date
 * with a weekday abbreviation, and a battery icon filled to the charge level. A Handler runnable
 * started in onCreateView refreshes time and date every second until onDestroy sets stopped and
 * removes it. A receiver registered on the activity in onCreate redraws the battery and reacts to
 * date changes until onDestroy unregisters it. The view fields are assigned only in onCreateView,
 * which is why the receiver null-checks batteryView and the runnable swallows exceptions.
 */
package com.im.alarm.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsfun.alarm.clock.R;
import com.im.alarm.clock.util.ScaleHelper;

import java.util.Calendar;

public class LcdClockFragment extends Fragment {
    private boolean hasAlarm = false;
    private TextView dateView;
    private TextView clockView;
    private TextView ampmView;
    private ImageView batteryView;
    private TextView secondView;
    private Handler handler;
    private boolean stopped;
    private BroadcastReceiver clockReceiver;

    /**
     * Updates the display first, then re-posts itself one second later unless stopped. Errors from
     * the updates are discarded so the loop keeps going.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                updateTime();
                updateDate();
            } catch (Exception e) {
            }
            if (!stopped) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Holds the seconds value shown by the last updateTime call.
     */
    private int second;

    public LcdClockFragment() {
    }

    /**
     * Creates a new instance of this fragment with empty arguments.
     *
     * @return A new instance of fragment LcdClockFragment.
     */
    public static LcdClockFragment newInstance() {
        LcdClockFragment fragment = new LcdClockFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("TAG", "onCreate");
        super.onCreate(savedInstanceState);
        handler = new Handler();

        // The decoded icon stays unchanged as the outline source. Each battery update redraws onto
        // the separate mutable copy map through canvas, so fills never build up on the original.
        final Bitmap originMap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.battery_icon);
        final Bitmap map = Bitmap.createBitmap(originMap.getWidth(), originMap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(map);
        final Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getActivity(), R.color.lcd_light));
        paint.setStyle(Paint.Style.FILL);

        clockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    Log.d("TAG", "battery");
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                    // Clear the last fill, draw the icon's outline, then fill the battery bar in
                    // proportion to the charge level.
                    map.eraseColor(Color.TRANSPARENT);
                    canvas.drawBitmap(originMap, 0, 0, null);
                    // The fill width is the icon width times level over scale, with integer
                    // division rounding down. For example, an 80-pixel icon at level 45 of scale
                    // 100 fills 80 * 45 / 100 = 36 pixels.
                    canvas.drawRect(0,
                            0, (originMap.getWidth() * level) / scale, 100,
                            paint);
                    // ACTION_BATTERY_CHANGED is a sticky broadcast, so one can arrive as soon as
                    // the receiver is registered in onCreate, before onCreateView has set
                    // batteryView.
                    if (batteryView != null) {
                        batteryView.setImageBitmap(map);
                    }
                } else if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
                    updateDate();
                    updateTime();
                } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                    // the tick runnable already refreshes the clock every second
                }
            }
        };


        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        if (clockReceiver != null) {
            getActivity().registerReceiver(clockReceiver, filter);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lcd, container, false);
        ScaleHelper.applyScale(view);
        dateView = view.findViewById(R.id.lcd_sunday);
        batteryView = view.findViewById(R.id.lcd_battery_value);
        ampmView = view.findViewById(R.id.ampm);
        clockView = view.findViewById(R.id.clock);
        secondView = view.findViewById(R.id.clock_second);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The first tick runs straight away on the handler, after the views above are assigned.
        handler.post(tickRunnable);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasAlarm", hasAlarm);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting stopped as well as removing the callback means the runnable never re-posts
        // itself after this point.
        stopped = true;
        if (clockReceiver != null) {
            // onDestroy comes before onDetach, so getActivity() still returns the activity the
            // receiver was registered on.
            getActivity().unregisterReceiver(clockReceiver);
        }
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void updateDate() {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and indexes weeks_abbr directly, so
        // entry 0 of the array is never read.
        int week = c.get(Calendar.DAY_OF_WEEK);
        String[] weeks = getActivity().getResources().getStringArray(R.array.weeks_abbr);
        String weekName = weeks[week];
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        String sMonth = month < 10 ? "0" + month : month + "";
        String sDay = day < 10 ? "0" + day : day + "";
        // Month and day are zero-padded to two digits; for example, month 3 and day 5 become "03"
        // and "05", giving year/03/05 followed by the weekday.
        dateView.setText(String.format("%d/%s/%s %s", year, sMonth, sDay, weekName));
    }

    private void updateTime() {
        final Calendar c = Calendar.getInstance();
        if (c.get(Calendar.AM_PM) == Calendar.AM)
            ampmView.setText(R.string.am);
        else
            ampmView.setText(R.string.pm);
        // HOUR runs from 0 to 11 within each half of the day. For example, 14:05:07 gives PM, hour
        // 2, and the texts "02:05" and ":07".
        int hour = c.get(Calendar.HOUR);
        // Shows 12 instead of 0 for the hours after both midnight and noon, as the picker's "12".
        if (hour == 0)
            hour = 12;
        int minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
        if (second < 10) {
            secondView.setText(":0" + second);
        } else {
            secondView.setText(":" + second);
        }
        StringBuffer sb = new StringBuffer();
        if (hour < 10)
            sb.append(0);
        sb.append(hour);
        sb.append(':');
        if (minute < 10)
            sb.append(0);
        sb.append(minute);
        clockView.setText(sb.toString());
    }

}
