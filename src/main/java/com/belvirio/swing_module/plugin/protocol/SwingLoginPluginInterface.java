/*
 * Contract for logging a page's user in to the app and back out, by database id.
 */
package com.belvirio.swing_module.plugin.protocol;

import android.content.Context;

/**
 * Logs the page's users in and out of the app.
 */
public interface SwingLoginPluginInterface {

    void loginExternalUser(Context context, String userDbId, String userName, String appId);

    void logoutExternalUser(Context context, String userDbId, String appId);
}
