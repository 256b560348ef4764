/*
 * Shows a confirm dialog built from a custom layout, with the title, message and both button
 * labels given as string resource ids, and reports the user's choice through a three-way callback.
 * Inflation and scaling run before the try block, so a failure there reaches the caller instead of
 * the callback.
 */
package com.im.alarm.clock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.appsfun.alarm.clock.R;
import com.im.alarm.clock.util.ScaleHelper;

@SuppressWarnings("all")
public class CommonDialog {

    public static void showConfirmDialog(Activity activity, int title, int msg, int negativeText, int positiveText, final DialogCallback dialogCallback) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_common, null, false);
        ScaleHelper.applyScale(view);
        try {
            ((TextView) view.findViewById(R.id.title)).setText(title);
            ((TextView) view.findViewById(R.id.msg)).setText(msg);
            final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
            dialog.show();
            // These window changes come after show(). The default background is dropped so the
            // layout's own background shows, and the width is fixed at 840 scaled pixels while the
            // height keeps its current value.
            dialog.getWindow().setBackgroundDrawable(null);
            dialog.getWindow().setLayout(ScaleHelper.scale(840), dialog.getWindow().getAttributes().height);
            TextView negative = view.findViewById(R.id.negative_button);
            negative.setText(negativeText);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() does not fire the cancel listener, so a button press reports only
                    // onNegative here, or onPositive below.
                    dialog.dismiss();
                    dialogCallback.onNegative();
                }
            });
            TextView positive = view.findViewById(R.id.positive_button);
            positive.setText(positiveText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialogCallback.onPositive();
                }
            });
            // Back press or an outside touch reports onCancel rather than onNegative.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialogCallback.onCancel();
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
            // If building the dialog fails, the caller still gets onCancel, so it is never left
            // waiting.
            dialogCallback.onCancel();
        }
    }

    /**
     * Callers get onNegative or onPositive for the two buttons, and onCancel both for a user
     * cancel and for a failure while the dialog is being set up.
     */
    public interface DialogCallback {
        void onCancel();

        void onNegative();

        void onPositive();
    }

}
