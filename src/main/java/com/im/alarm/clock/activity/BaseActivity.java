package com.im.alarm.clock.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's screens that are not closed by a swipe.
 */
public class BaseActivity extends AppCompatActivity {
}
