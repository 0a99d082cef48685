/*
 * Opens the store's page for this package through a market URI, built from the package name at
 * call time, so the user can install the latest version.
 */
package com.belvirio.swing_module.system.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends the user to the app's store page to update it.
 */
public class SwingGooglePlayMarketUpdateModule {
    private final Activity activity;

    public SwingGooglePlayMarketUpdateModule(Activity activity) {
        this.activity = activity;
    }

    public void doCheckUpdate(String updateFlag) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
