/*
 * Base activity for the app's screens, a support library FragmentActivity, with a plain frame
 * class for full screen content.
 */
package com.belvirio.swing_module.activity.common;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/**
 * The base of the app's screens.
 */
public class CommonActivity extends FragmentActivity {

    /** a full screen frame to show a web page's custom view in. **/
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context context) {
            super(context);
        }
    }
}
