/*
 * A dialog with a message and a confirm button from the swing_dialog layout; the button does
 * nothing until a listener is set.
 */
package com.belvirio.swing_module.system.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvirio.swing_module.R;

/**
 * A message with a confirm button.
 */
public class SwingDialog extends Dialog {

    public SwingDialog(Context context) {
        super(context);
        setContentView(R.layout.swing_dialog);
    }

    public void setContentText(String contentText) {
        ((TextView) findViewById(R.id.swing_dialog_content_text)).setText(contentText);
    }

    /**
     * The listener replaces any earlier one and must dismiss the dialog itself, as
     * SwingAndroidUtils does.
     */
    public void setConfirmButtonListener(View.OnClickListener listener) {
        findViewById(R.id.swing_dialog_confirm_button).setOnClickListener(listener);
    }
}
