/*
 * Lets a swipe from the left edge close an activity: the constructor moves the window's content
 * inside this layout, onInterceptTouchEvent spots drags that start at the edge, and onTouchEvent
 * moves the content with the finger and on release finishes the activity or animates it back.
 */
package com.im.alarm.clock;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that a drag from the left edge moves it with the finger. Let go
 * past a third of the width, the activity finishes; otherwise the content springs back.
 */
public class SlidingLayout extends FrameLayout {
    private final Activity activity;
    private final View content;
    private final int edgeWidth;
    private final int touchSlop;
    private float downX;
    private boolean fromEdge;
    private boolean dragging;

    public SlidingLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        // The content leaves the decor before it is added here, since a view can have only one
        // parent.
        decor.removeView(content);
        addView(content);
        decor.addView(this);
        // 24 dp in px, e.g. 72 px at density 3.
        edgeWidth = (int) (24 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            fromEdge = downX < edgeWidth;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && fromEdge && ev.getX() - downX > touchSlop) {
            dragging = true;
        }
        // A drag needs a down inside the edge and a rightward move beyond the touch slop;
        // returning true then takes the rest of the gesture from the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!fromEdge) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0, so moving left of the down point leaves the content in place.
                content.setTranslationX(Math.max(0, ev.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fromEdge = false;
                // On a 1080 px wide layout the activity finishes only when the content is past 360
                // px.
                if (content.getTranslationX() > getWidth() / 3f) {
                    activity.finish();
                } else {
                    content.animate().translationX(0);
                }
                break;
        }
        return true;
    }
}
