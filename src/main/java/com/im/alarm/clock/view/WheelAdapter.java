package com.im.alarm.clock.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mrgeneralw.wheelview.adapter.BaseWheelAdapter;

/**
 * Shows each entry's text, centred: type 1 for the hours and minutes, type 2 for AM and PM.
 */
public class WheelAdapter extends BaseWheelAdapter<String> {
    private final Context context;

    public WheelAdapter(Context context, int type) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView != null ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        text.setText(mList.get(position));
        return text;
    }
}
