/*
 * Settings dialog with a close button and one check box that switches push notifications. The
 * setting is saved as a boolean in the package-named preferences file that IntroActivity also
 * uses.
 */
package com.belvirio.swing_module.system.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belvirio.swing_module.R;
import com.belvirio.swing_module.system.resource.SwingVariable;

/**
 * The settings: push notifications on or off.
 */
public class ConfigDialog extends Dialog {

    public ConfigDialog(Context context) {
        super(context);
        setContentView(R.layout.config_dialog);

        final SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        CheckBox pushCheckBox = (CheckBox) findViewById(R.id.config_push_check_box);
        // Defaults to on, so push stays enabled until the user unchecks it. The box is set before
        // the listener is attached, so this initial value writes nothing.
        pushCheckBox.setChecked(pref.getBoolean(SwingVariable.PUSH_PROPERTY, true));
        pushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once and synchronously; closing the dialog saves nothing
                // more.
                pref.edit().putBoolean(SwingVariable.PUSH_PROPERTY, isChecked).commit();
            }
        });

        findViewById(R.id.config_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
