/*
 * A dialog holding only a spinning progress bar.
 */
package com.belvirio.swing_module.system.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Shown while a request to the server is on its way.
 */
public class SwingProgressDialog extends Dialog {

    public SwingProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        // Back cannot dismiss it; whoever shows it must dismiss it.
        setCancelable(false);
    }
}
