package com.im.alarm.clock.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales sizes of a design screen (init gives its size in px) to this screen, for layouts written
 * in design px.
 */
public class ScaleHelper {
    /** The design's density: a 1080 by 1920 px design is a 360 by 640 dp screen. */
    private static final float DESIGN_DENSITY = 3f;

    private static float ratio = 1f;
    private static float density = DESIGN_DENSITY;

    /** Takes the ratio of this screen to the design's size, the smaller of width and height. */
    public static void init(Context context, int designWidth, int designHeight) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ratio = Math.min(metrics.widthPixels / (float) designWidth, metrics.heightPixels / (float) designHeight);
        density = metrics.scaledDensity;
    }

    /** A design px size on this screen, in px. */
    public static int scale(int size) {
        return Math.round(size * ratio);
    }

    /** A design text size in sp, as the sp that keep its share of this screen. */
    public static int scaleSize(int size) {
        return Math.round(size * ratio * DESIGN_DENSITY / density);
    }

    public static void applyScale(Activity activity) {
        applyScale(activity.findViewById(android.R.id.content));
    }

    /** Scales the sizes, margins, paddings and text sizes of a view and all views inside it. */
    public static void applyScale(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) {
                params.width = scale(params.width);
            }
            if (params.height > 0) {
                params.height = scale(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(scale(margins.leftMargin), scale(margins.topMargin),
                        scale(margins.rightMargin), scale(margins.bottomMargin));
            }
        }
        view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()),
                scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * ratio);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyScale(group.getChildAt(i));
            }
        }
    }
}
