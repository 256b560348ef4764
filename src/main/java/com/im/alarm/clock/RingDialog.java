package com.im.alarm.clock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.appsfun.alarm.clock.R;

/**
 * Lists the app's rings; a tap gives the alarm being edited that ring and closes the dialog.
 */
public class RingDialog extends DialogFragment {
    /** The sound of each ring, in the order of R.array.ring_names. */
    public static final int[] RINGS = {R.raw.ring_sweet_morning, R.raw.ring_bright_day, R.raw.ring_gentle_bell, R.raw.ring_deep_horn};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] names = getResources().getStringArray(R.array.ring_names);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ring)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlarmClockLab.get().setRingIndex(which);
                        AlarmClockLab.get().setRingName(names[which]);
                    }
                })
                .create();
    }
}
