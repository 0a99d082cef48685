/*
 * Shows a SwingDialog with a message. Its confirm button closes the dialog and can also finish the
 * screen that showed it.
 */
package com.belvirio.swing_module.system.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belvirio.swing_module.system.control.dialog.SwingDialog;

public class SwingAndroidUtils {

    /** a method show a message whose button closes it. **/
    public static void showSwingDialog(String message, Context context) {
        showSwingDialog(message, context, false);
    }

    /** a method show a message whose button closes it and finishes the activity. **/
    public static void showFinishSwingDialog(String message, Context context) {
        showSwingDialog(message, context, true);
    }

    private static void showSwingDialog(String message, final Context context, final boolean finish) {
        final SwingDialog dialog = new SwingDialog(context);
        dialog.setContentText(message);
        dialog.setConfirmButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // With finish set, context must be an Activity or this cast throws. The dialog is
                // dismissed first so it is not left attached to a finishing activity.
                if (finish) {
                    ((Activity) context).finish();
                }
            }
        });
        dialog.show();
    }
}
