/*
 * Stand-in for the outside ad, analytics and remote-config SDK's entry class, which can't be had here.
 * Ads are not rebuilt: the banner and native calls hand back a plain view, interstitial, event and
 * lifecycle calls are logged. The remote config is JSON text held here, "{}" until set.
 */
package com.android.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class b {
    private static final String TAG = "b";

    /** The remote config as JSON text. */
    public static String config = "{}";

    private static Context context;

    /** Listener handed to {@link #a(Activity, a)}. */
    public static class a {
    }

    /** Starts the SDK for an activity. */
    public static void a(Activity activity, a listener) {
        context = activity.getApplicationContext();
        Log.i(TAG, "init " + activity.getClass().getSimpleName());
    }

    /** Logs an analytics event. */
    public static void a(String category, String action, String label, int value) {
        Log.i(TAG, "event " + category + " " + action + " " + label + " " + value);
    }

    public static void e(String event) {
        Log.i(TAG, "event " + event);
    }

    /** The rate call: opens the app's store page. */
    public static void e() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String f() {
        return config;
    }

    /** Reads a boolean from the remote config; false when it is absent. */
    public static boolean f(String key) {
        try {
            return new JSONObject(config).optBoolean(key, false);
        } catch (JSONException e) {
            return false;
        }
    }

    /** The banner for a placement: a plain view, or null before the SDK was started. */
    public static View b(String placement) {
        if (context == null) {
            return null;
        }
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        banner.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        Log.i(TAG, "banner " + placement);
        return banner;
    }

    /** Closes the banner of a placement. */
    public static void a(String placement) {
        Log.i(TAG, "banner closed " + placement);
    }

    public static void c(String placement) {
        Log.i(TAG, "interstitial " + placement);
    }

    /** Whether a native ad is ready for a placement: once the SDK was started. */
    public static boolean d(String placement) {
        return context != null;
    }

    /** The native ad of a placement, inflated from the given layout. */
    public static View a(String placement, int layoutId, c.a listener) {
        Log.i(TAG, "native " + placement);
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static void b(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void c() {
        Log.i(TAG, "pause");
    }

    public static void d() {
        Log.i(TAG, "destroy");
    }
}
