/*
 * Hosts the app's main screen. onCreate sets up scaling, compares a remote version code with the
 * installed one, counts launches in the "boot" preferences, builds a one-page ViewPager and then
 * starts KeepAliveService. The launch count read there decides whether the rate dialog appears,
 * and it is also the argument passed to FragmentFactory.newInstance. The rate dialog's callbacks
 * write through the same SharedPreferences.Editor kept in prefsEditor. The back key goes through a
 * confirm dialog guarded by exitPending.
 */
package com.im.alarm.clock.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.client.b;
import com.appsfun.alarm.clock.R;
import com.im.alarm.clock.CommonDialog;
import com.im.alarm.clock.FragmentFactory;
import com.im.alarm.clock.KeepAliveService;
import com.im.alarm.clock.util.ScaleHelper;
import com.im.alarm.clock.util.VersionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private AlertDialog updateDialog;
    /**
     * Zero-based launch count once onCreate has run: the stored default of -1 is pre-incremented,
     * so the first launch saves and holds 0.
     */
    private int launchCount;
    /**
     * Editor opened in onCreate and reused later by the rate dialog callbacks, so it must be
     * assigned before showRateDialog runs.
     */
    private SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        b.a(this, new b.a());
        b.a("主界面", "打开次数", "", 1);
        b.e("app_launch");

        ScaleHelper.init(this, 1080, 1920);

        checkUpdate();

        SharedPreferences prefs = getSharedPreferences("boot", Context.MODE_PRIVATE);
        launchCount = prefs.getInt("count", -1);
        boolean isPraise = prefs.getBoolean("isPraise", false);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("count", ++launchCount);
        prefsEditor.commit();
        // Shows the rate prompt only on the second, third and fourth launches (count 1 to 3), and
        // never once isPraise is true; e.g. the first launch has count 0 and skips it, while the
        // fourth has count 3 and shows it.
        if (launchCount >= 1 && launchCount <= 3 && !isPraise) {
            showRateDialog();
        }

        // Runs after launchCount is updated, so the fragment receives the incremented value.
        setupViewPager();
        startService(new Intent(this, KeepAliveService.class));
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.main_view_pager);
        fragments = new ArrayList<>();
        FragmentFactory mainFragment = FragmentFactory.newInstance(launchCount);
        fragments.add(mainFragment);

        // The adapter reads the fragments field on each call, so it serves the single fragment
        // added just above.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void checkUpdate() {
        try {
            String config = b.f();
            // getJSONObject throws JSONException when the key is absent; that is caught below and
            // no dialog appears.
            JSONObject updateResponse = new JSONObject(config).getJSONObject("check_version");
            if (updateResponse != null) {
                int currentVersion = VersionUtil.getVersionCode(this);
                // A missing version_code counts as 1. Example: installed 5 and remote 7 passes
                // every check and shows the dialog, while remote 5 does not.
                int latestVersion = updateResponse.optInt("version_code", 1);

                if (latestVersion > -1 && currentVersion > -1 && latestVersion > currentVersion) {
                    showUpdateDialog();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog() {
        View updateView = View.inflate(this, R.layout.dialog_update, null);
        // The close and main_bad buttons only dismiss the dialog; main_good also opens the market
        // page for this package.
        updateView.findViewById(R.id.exit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        updateView.findViewById(R.id.main_bad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        updateView.findViewById(R.id.main_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                VersionUtil.openMarket(MainActivity.this, getPackageName());
            }
        });
        // The field is assigned before show(), and the click listeners above read it only when
        // clicked, so they see this dialog.
        updateDialog = new AlertDialog.Builder(this, R.style.dialog).create();
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
        // The content view is set after show(), so the inflated layout replaces the dialog's
        // default content.
        updateDialog.setContentView(updateView);
    }

    private void showRateDialog() {
        CommonDialog.showConfirmDialog(this, R.string.rate_title, R.string.rate_msg, android.R.string.no, R.string.rate_good, new CommonDialog.DialogCallback() {

            @Override
            public void onPositive() {
                // Both answers set isPraise, so the launch-count check in onCreate never shows the
                // prompt again; commit writes synchronously.
                prefsEditor.putBoolean("isPraise", true).commit();
                b.e();
            }

            @Override
            public void onNegative() {
                prefsEditor.putBoolean("isPraise", true).commit();
            }

            @Override
            public void onCancel() {
                // Cancelling counts as a negative answer and likewise stops future prompts.
                onNegative();
            }
        });
    }
    /**
     * Set while the exit dialog is open so repeated back presses do not stack more dialogs; each
     * dialog callback clears it.
     */
    boolean exitPending = false;
    @Override
    public void onBackPressed() {
        if (!exitPending) {
            exitPending = true;

            CommonDialog.showConfirmDialog(MainActivity.this, R.string.exit_title, R.string.exit_msg, android.R.string.no, android.R.string.yes, new CommonDialog.DialogCallback() {
                @Override
                public void onPositive() {

                    // The superclass back handling, which finishes the activity, runs only after
                    // the user confirms.
                    MainActivity.super.onBackPressed();
                    exitPending = false;
                }

                @Override
                public void onNegative() {
                    exitPending = false;
                }

                @Override
                public void onCancel() {
                    onNegative();
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        exitPending=false;
        super.onDestroy();
    }

    /**
     * Pager adapter backed by the activity's fragments list; position must stay below
     * fragments.size() because getItem indexes the list directly.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

    }
}
