/*
 * Edits one alarm through a working AlarmClockLab. The "type" extra selects either a new alarm
 * (1), seeded from the current time with weekday defaults, or an edit (2), copied field by field
 * from the passed AlarmClock. Wheels, day buttons, the volume bar and the vibrate row write
 * straight into that lab. The ring and remind screens are opened from here, and their values are
 * re-read into the labels in onResume and onWindowFocusChanged. The finish menu item inserts or
 * updates the lab through AlarmStorage, schedules it with AlarmScheduler when enabled, and closes
 * with RESULT_OK.
 */
package com.im.alarm.clock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.b.c;
import com.android.client.b;
import com.appsfun.alarm.clock.R;
import com.im.alarm.clock.AlarmClock;
import com.im.alarm.clock.AlarmClockBuilder;
import com.im.alarm.clock.AlarmClockLab;
import com.im.alarm.clock.RingDialog;
import com.im.alarm.clock.db.AlarmStorage;
import com.im.alarm.clock.util.AlarmScheduler;
import com.im.alarm.clock.util.ScaleHelper;
import com.im.alarm.clock.view.WheelAdapter;
import com.mrgeneralw.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加闹钟
 * <p>
 */

public class NewAlarmActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView titleText;
    private RelativeLayout ringLayout;
    private TextView ringText;
    private RelativeLayout remindLayout;
    private TextView remindText;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * 1 creates a new alarm and 2 edits an existing one; any other value leaves the lab as
     * AlarmClockBuilder built it, and finish then saves nothing.
     */
    private int type;
    /**
     * Working copy that every control edits; nothing reaches storage until the finish item is
     * pressed.
     */
    private AlarmClockLab alarmClockLab;

    /**
     * Holds {hour of day 0-23, minute}, filled only for a new alarm.
     */
    private int[] initialTime;
    /**
     * 1 means AM (hour below 12) and 2 means PM; hour wheel rows are offsets within the chosen
     * half of the day.
     */
    private int period; //用户选择的时间当前是上午还是下午
    private AppCompatSeekBar volumeBar;
    private ImageView vibrateSwitch;

    private LinearLayout adContainer;

    /**
     * Builds the launch intent; for type 2 alarmClock must be non-null, because onCreate reads its
     * fields directly.
     */
    public static Intent createIntent(Context context, int type, AlarmClock alarmClock) {
        Intent intent = new Intent(context, NewAlarmActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("alarm_clock", alarmClock);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scaling is initialised before the layout is set; applyScale is called later, once the
        // picker has been inflated.
        ScaleHelper.init(this, 1080, 1920);

        setContentView(R.layout.activity_add_alarm);

        type = getIntent().getIntExtra("type", 0);
        // Default lab, which the branches below fill or replace according to type.
        alarmClockLab = new AlarmClockBuilder().toAlarmClockLab(0);
        titleText = findViewById(R.id.id_toolbar_title);
        if (type == 1) {
            initialTime = getCurrentTime();

            alarmClockLab.setEnabled(true);
            alarmClockLab.setHour(initialTime[0]);
            alarmClockLab.setMinute(initialTime[1]);
            // New alarms repeat Monday to Friday with ring index 0, volume 7 (the bar maximum), no
            // vibration and a 3-minute remind interval.
            alarmClockLab.setRepeat("Week day");

            alarmClockLab.setSunday(false);
            alarmClockLab.setMonday(true);
            alarmClockLab.setTuesday(true);
            alarmClockLab.setWednesday(true);
            alarmClockLab.setThursday(true);
            alarmClockLab.setFriday(true);
            alarmClockLab.setSaturday(false);

            alarmClockLab.setRingIndex(0);
            alarmClockLab.setRingName("Sweet morning");
            alarmClockLab.setVolume(7);
            alarmClockLab.setVibrate(false);
            alarmClockLab.setRemindInterval(3);

        } else if (type == 2) {
            AlarmClock alarmClock = getIntent().getParcelableExtra("alarm_clock");
            // A fresh lab replaces the one built above, and every field including id is copied;
            // update in onOptionsItemSelected is later passed this lab.
            alarmClockLab = new AlarmClockBuilder().toAlarmClockLab(0);
            alarmClockLab.setId(alarmClock.id);
            alarmClockLab.setLabel(alarmClock.label);
            alarmClockLab.setEnabled(alarmClock.enabled);
            alarmClockLab.setHour(alarmClock.hour);
            alarmClockLab.setMinute(alarmClock.minute);
            alarmClockLab.setRepeat(alarmClock.repeat);
            alarmClockLab.setSunday(alarmClock.sunday);
            alarmClockLab.setMonday(alarmClock.monday);
            alarmClockLab.setTuesday(alarmClock.tuesday);
            alarmClockLab.setWednesday(alarmClock.wednesday);
            alarmClockLab.setThursday(alarmClock.thursday);
            alarmClockLab.setFriday(alarmClock.friday);
            alarmClockLab.setSaturday(alarmClock.saturday);
            alarmClockLab.setRingIndex(alarmClock.ringIndex);
            alarmClockLab.setRingName(alarmClock.ringName);
            alarmClockLab.setVolume(alarmClock.volume);
            alarmClockLab.setVibrate(alarmClock.vibrate);
            alarmClockLab.setRemindInterval(alarmClock.remindInterval);
        }
        // Example: hour 0 or 11 gives 1 (AM), and hour 12 or 23 gives 2 (PM).
        period = alarmClockLab.hour < 12 ? 1 : 2;

        toolbar = findViewById(R.id.id_toolbar);
        ringLayout = findViewById(R.id.id_add_ring_whole);
        ringText = findViewById(R.id.id_add_ring_content);
        volumeBar = findViewById(R.id.add_volume_bar);
        vibrateSwitch = findViewById(R.id.add_vibrate_switch);
        remindLayout = findViewById(R.id.add_remind_whole);
        remindText = findViewById(R.id.id_add_remind_content);
        adContainer = findViewById(R.id.ad_banner);

        // Runs on the main thread 300 ms later; the container is made visible only when b.b
        // returns a non-null view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View adView = b.b("default");
                if (adView != null) {
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);
                }
            }
        }, 300);


        RelativeLayout pickerLayout = findViewById(R.id.add_picker_whole);

        // 始终使用12小时制的时间选择器
        LayoutInflater layoutInflater = LayoutInflater.from(NewAlarmActivity.this);
        // Inflates the 12-hour layout straight into pickerLayout; setupTimePicker is passed 2, so
        // its 12-hour branch with the AM/PM wheel is taken.
        View layout = layoutInflater.inflate(R.layout.new_time_picker_layout_12, pickerLayout);
        setupTimePicker(2, layout);
        ScaleHelper.applyScale(this);

        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.close_icon);

        // In onClick each day button toggles its own flag, and the repeat row opens
        // RepeatActivity.
        findViewById(R.id.id_custom_mon).setOnClickListener(this);
        findViewById(R.id.id_custom_thu).setOnClickListener(this);
        findViewById(R.id.id_custom_tue).setOnClickListener(this);
        findViewById(R.id.id_custom_fri).setOnClickListener(this);
        findViewById(R.id.id_custom_sat).setOnClickListener(this);
        findViewById(R.id.id_custom_sun).setOnClickListener(this);
        findViewById(R.id.id_custom_wed).setOnClickListener(this);
        findViewById(R.id.id_add_repeat_whole).setOnClickListener(this);
        // Sets the day buttons from the lab; onResume sets them again after a repeat choice, and
        // onClick keeps each button in step with its flag.
        refreshWeekDays();

        ringText.setText(alarmClockLab.ringName);
        // The icon mirrors the lab flag, and the click handler below keeps both in step.
        vibrateSwitch.setImageResource(alarmClockLab.vibrate ? R.drawable.item_on : R.drawable.item_off);
        ringLayout.setOnClickListener(this);
        remindLayout.setOnClickListener(this);

        /**设置音量条 **/
        volumeBar.setMax(7);
        // The range is 0 to 7, and the lab is written only when the user lets go of the thumb, not
        // on each progress change.
        volumeBar.setProgress(alarmClockLab.volume);
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                alarmClockLab.volume = seekBar.getProgress();
                b.a("音量大小", "点击次数", "", 1);
            }
        });

        View vibrate = findViewById(R.id.vibrate_whole);
        vibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the icon together, so the two never disagree.
                if (alarmClockLab.vibrate) {
                    alarmClockLab.setVibrate(false);
                    vibrateSwitch.setImageResource(R.drawable.item_off);
                } else {
                    alarmClockLab.setVibrate(true);
                    vibrateSwitch.setImageResource(R.drawable.item_on);
                }
                b.a("震动开关", "点击次数", "", 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ring name, remind label and day buttons are re-read each time the screen returns to
        // the front.
        ringText.setText(alarmClockLab.ringName);
        // Intervals other than 3, 5, 10, 20 or 30 get an empty label.
        remindText.setText(getRemindLabel(alarmClockLab.remindInterval));
        refreshWeekDays();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Refreshes the ring name when the window regains focus, for example after the ring dialog
        // closes, which does not trigger onResume.
        if (hasFocus) ringText.setText(alarmClockLab.ringName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.id_finish) {
            if (type == 1) {
                //存入设置
                AlarmStorage.insert(this, alarmClockLab);
                //取出保存后的闹钟
                List<AlarmClock> alarmClocks = AlarmStorage.queryAll(this);
                // The first element of the re-queried list is taken as the alarm just saved, and
                // that stored AlarmClock is what gets scheduled.
                AlarmClock alarmClock = alarmClocks.get(0);
                //设置闹钟
                if (alarmClock.enabled) {
                    AlarmScheduler.schedule(getApplicationContext(), alarmClock);
                }
            } else if (type == 2) {
                // Edits pass the lab itself to both the update and the scheduling call.
                AlarmStorage.update(this, alarmClockLab);
                //设置闹钟
                if (alarmClockLab.enabled) {
                    AlarmScheduler.scheduleFromLab(getApplicationContext(), alarmClockLab);
                }
            }

            b.a("添加闹钟完成按钮", "点击次数", "", 1);
            showInterstitial("full_finish", " ");

            setResult(RESULT_OK); //告诉父节点该Activity已经完成
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 展示插页广告
     */
    public void showInterstitial(final String type, String strFrom) {
        // When b.f("show_inter") is false, the call returns before the counter is touched.
        boolean isShow = b.f("show_inter");
        if (!isShow) {
            return;
        }
        // The counter is read with a default of 0, incremented and written back before the parity
        // test.
        int count = c.a().a("show_inter", 0);
        ++count;
        c.a().a("show_inter", Integer.valueOf(count));
        // Example: a stored 0 becomes 1 (odd), so b.c runs; next time it becomes 2 (even) and the
        // method returns early. b.c therefore runs on every other call, starting with the first.
        if (count % 2 == 0) {
            return;
        }
        b.c(type);
    }

    /**
     * 刷新星期
     */
    void refreshWeekDays() {
        findViewById(R.id.id_custom_mon).setSelected(alarmClockLab.monday);
        findViewById(R.id.id_custom_thu).setSelected(alarmClockLab.thursday);
        findViewById(R.id.id_custom_tue).setSelected(alarmClockLab.tuesday);
        findViewById(R.id.id_custom_fri).setSelected(alarmClockLab.friday);
        findViewById(R.id.id_custom_sat).setSelected(alarmClockLab.saturday);
        findViewById(R.id.id_custom_sun).setSelected(alarmClockLab.sunday);
        findViewById(R.id.id_custom_wed).setSelected(alarmClockLab.wednesday);
    }

    @Override
    public void onClick(View v) {
        boolean selected;
        // Day cases flip the lab flag and set the view's selected state to that same value,
        // matching what refreshWeekDays would set.
        switch (v.getId()) {
            case R.id.id_add_repeat_whole:
                // Started without a result request; onResume refreshes the day buttons when this
                // screen returns.
                startActivity(RepeatActivity.createIntent(NewAlarmActivity.this));
                b.a("选择重复", "点击次数", "", 1);
                break;
            case R.id.id_custom_mon:
                selected = !alarmClockLab.monday;
                alarmClockLab.setMonday(selected);
                v.setSelected(selected);
                break;
            case R.id.id_custom_tue:
                selected = !alarmClockLab.tuesday;
                alarmClockLab.setTuesday(selected);
                v.setSelected(selected);
                break;
            case R.id.id_custom_wed:
                selected = !alarmClockLab.wednesday;
                alarmClockLab.setWednesday(selected);
                v.setSelected(selected);
                break;
            case R.id.id_custom_thu:
                selected = !alarmClockLab.thursday;
                alarmClockLab.setThursday(selected);
                v.setSelected(selected);
                break;
            case R.id.id_custom_fri:
                selected = !alarmClockLab.friday;
                alarmClockLab.setFriday(selected);
                v.setSelected(selected);
                break;
            case R.id.id_custom_sat:
                selected = !alarmClockLab.saturday;
                alarmClockLab.setSaturday(selected);
                v.setSelected(selected);
                break;
            case R.id.id_custom_sun:
                selected = !alarmClockLab.sunday;
                alarmClockLab.setSunday(selected);
                v.setSelected(selected);
                break;
            case R.id.id_add_ring_whole:
                // Creates a new dialog instance on each click and shows it with the tag "ring".
                RingDialog ringDialog = new RingDialog();
                ringDialog.show(getSupportFragmentManager(), "ring");
                b.a("选择铃声", "点击次数", "", 1);
                break;
            case R.id.add_remind_whole:
                // The remind label is refreshed in onResume once this activity comes back to the
                // front.
                startActivity(new Intent(NewAlarmActivity.this, RemindActivity.class));
                b.a("选择提醒时间", "点击次数", "", 1);
                break;
        }
    }

    /**
     * 根据提醒间隔获得提醒标签
     *
     * @param remindInterval 提醒间隔(分钟)
     */
    private String getRemindLabel(int remindInterval) {
        String remindLabel = "";
        if (remindInterval == 3)
            remindLabel = getString(R.string.three_minute);
        else if (remindInterval == 5)
            remindLabel = getString(R.string.five_minutes);
        else if (remindInterval == 10)
            remindLabel = getString(R.string.ten_minutes);
        else if (remindInterval == 20)
            remindLabel = getString(R.string.twenty_minutes);
        else if (remindInterval == 30)
            remindLabel = getString(R.string.half_an_hour);

        return remindLabel;
    }

    private int[] getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY gives 0-23, the same 24-hour form the lab stores.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return new int[]{hour, minute};
    }

    /**
     * wheelView时间选择器设置
     *
     * @param hourType 1为24小时制，其他为12小时制
     * @param rootView wheelView父节点的引用
     */
    private void setupTimePicker(int hourType, View rootView) {
        // Both wheels share one style object and show three rows; loop is on, so scrolling wraps
        // around.
        hourWheel = rootView.findViewById(R.id.hour_view);
        minuteWheel = rootView.findViewById(R.id.minute_view);

        com.mrgeneralw.wheelview.view.a styleBuilder = new com.mrgeneralw.wheelview.view.a();
        styleBuilder.c = ContextCompat.getColor(NewAlarmActivity.this, R.color.A3);
        styleBuilder.d = ContextCompat.getColor(NewAlarmActivity.this, R.color.A2);
        styleBuilder.a = ContextCompat.getColor(NewAlarmActivity.this, R.color.A8);

        hourWheel.setWheelSize(3);
        minuteWheel.setWheelSize(3);

        // hourType 1 gives 24 rows and any other value 12; this activity always passes 2.
        int hourCount = hourType == 1 ? 24 : 12;
        List<String> hourList = buildHourList(hourCount);
        List<String> minuteList = buildMinuteList();
        hourWheel.setWheelData(hourList);
        minuteWheel.setWheelData(minuteList);

        hourWheel.setLoop(true);
        minuteWheel.setLoop(true);
        hourWheel.setWheelAdapter(new WheelAdapter(NewAlarmActivity.this, 1));
        minuteWheel.setWheelAdapter(new WheelAdapter(NewAlarmActivity.this, 1)); // 文本数据源

        hourWheel.setStyle(styleBuilder);
        minuteWheel.setStyle(styleBuilder);
        /***获取默认时间**/
        minuteWheel.setListViewSelection(alarmClockLab.minute);
        Log.e("chfq", "==alarmClockLab.minute==" + alarmClockLab.minute);
        minuteWheel.setOnWheelItemSelectedListener(new WheelView.b() {
            @Override
            public void a(int position, Object o) {
                Log.e("chfq", "==alarmClockLab.minute==position==" + position);
                alarmClockLab.minute = position;
            }
        });
        /**24小时制只需要设置小时和分钟**/
        Log.e("chfq", "==type==" + hourType + "==noon==" + period);
        if (hourType == 1) {
            hourWheel.setListViewSelection(alarmClockLab.hour);
            hourWheel.setOnWheelItemSelectedListener(new WheelView.b() {
                @Override
                public void a(int position, Object o) {
                    alarmClockLab.hour = position;
                }
            });
        } else {
            // Maps the 24-hour lab value to a 12-row index whose row 0 reads "12": hour 0 gives
            // row 0 ("12" AM), 13 gives row 1 ("01" PM), and 12 gives row 0 ("12" PM).
            hourWheel.setListViewSelection(period == 1 ? alarmClockLab.hour : alarmClockLab.hour - 12);
            hourWheel.setOnWheelItemSelectedListener(new WheelView.b() {
                @Override
                public void a(int position, Object o) {
                    // Inverse of that mapping, using the current period: row 3 in PM stores 15,
                    // and row 0 in AM stores 0.
                    alarmClockLab.hour = (period == 1) ? position : position + 12;
                }
            });


            // AM/PM wheel; its style repeats the three colours and adds two sizes scaled by
            // ScaleHelper.
            WheelView noonWheel = rootView.findViewById(R.id.noon_view);
            com.mrgeneralw.wheelview.view.a noonStyle = new com.mrgeneralw.wheelview.view.a();
            noonStyle.c = ContextCompat.getColor(NewAlarmActivity.this, R.color.A3);
            noonStyle.d = ContextCompat.getColor(NewAlarmActivity.this, R.color.A2);
            noonStyle.a = ContextCompat.getColor(NewAlarmActivity.this, R.color.A8);
            noonStyle.e = ScaleHelper.scaleSize(12);
            noonStyle.f = ScaleHelper.scaleSize(16);
            noonWheel.setWheelSize(3);
            noonWheel.setStyle(noonStyle);
            List<String> noonList = new ArrayList<String>();
            noonList.add("AM");
            noonList.add("PM");
            noonWheel.setWheelData(noonList);
            noonWheel.setWheelAdapter(new WheelAdapter(NewAlarmActivity.this, 2));
            // Row 0 is AM and row 1 is PM.
            noonWheel.setListViewSelection(period == 1 ? 0 : 1);
            noonWheel.setOnWheelItemSelectedListener(new WheelView.b() {
                @Override
                public void a(int position, Object o) {
                    // Switching half recomputes the hour from the hour wheel's current row, so a
                    // "09" selection becomes 9 or 21.
                    period = position + 1;
                    alarmClockLab.hour = (period == 1) ? hourWheel.getSelection() : hourWheel.getSelection() + 12;
                }
            });
        }
    }

    /**
     * 列出12个小时
     */
    private List<String> buildHourList(int size) {
        List<String> hourList = new ArrayList<String>();
        // For 12 rows, "12" comes first and the loop then runs from 1 to 11, giving 12, 01 ... 11;
        // for 24 rows it gives 00 ... 23. In the 12-hour case the row index equals the hour mod
        // 12.
        if (size == 12)
            hourList.add("12");
        for (int i = size == 12 ? 1 : 0; i < size; i++)
            hourList.add((i < 10 ? "0" : "") + i);
        return hourList;
    }

    /**
     * 列出60分钟
     */
    private List<String> buildMinuteList() {
        List<String> minuteList = new ArrayList<String>();
        // Two-digit labels 00 to 59, so the row index equals the minute.
        for (int i = 0; i < 60; i++)
            minuteList.add((i < 10 ? "0" : "") + i);
        return minuteList;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the same "default" name used for the banner request in onCreate, after the
        // superclass teardown.
        b.a("default");

    }
}
