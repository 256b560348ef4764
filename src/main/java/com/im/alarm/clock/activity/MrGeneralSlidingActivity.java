/*
 * Activity base that passes itself to a new SlidingLayout during onCreate, right after superclass
 * setup, without keeping it in a field.
 */
package com.im.alarm.clock.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.im.alarm.clock.SlidingLayout;

public class MrGeneralSlidingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SlidingLayout(this);
    }
}
