/*
 * Shows a two-page pager, the LCD clock first and the ad page second, after setting ScaleHelper's
 * ratio for this screen.
 */
package com.im.alarm.clock.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.appsfun.alarm.clock.R;
import com.im.alarm.clock.LcdAdFragment;
import com.im.alarm.clock.LcdClockFragment;
import com.im.alarm.clock.util.ScaleHelper;

/**
 * The LCD clock, with the ad page beside it.
 */
public class LcdClockActivity extends MrGeneralSlidingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that every later ScaleHelper.scale call uses this screen;
        // on a 720 by 1280 screen the ratio is 2/3.
        ScaleHelper.init(this, 1080, 1920);
        setContentView(R.layout.activity_lcd);
        ViewPager pager = findViewById(R.id.lcd_view_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? LcdClockFragment.newInstance() : LcdAdFragment.newInstance();
            }

            @Override
            public int getCount() {
                // Fixed at two pages, matching the two cases of getItem.
                return 2;
            }
        });
    }
}
