/*
 * Carries out login requests from pages. A login makes the given user the app's user through
 * SwingCommonClient, and a logout switches the app back to the guest user. initCookie turns on
 * cookie acceptance for the app's web views.
 */
package com.belvirio.swing_module.plugin.module;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;

import com.belvirio.swing_module.plugin.protocol.SwingLoginPluginInterface;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingVariable;

public class SwingLoginPluginModule implements SwingLoginPluginInterface {

    @Override
    public void loginExternalUser(Context context, String userDbId, String userName, String appId) {
        SwingCommonClient.makeUserToLogin(context, userDbId, userName, true);
    }

    @Override
    public void logoutExternalUser(Context context, String userDbId, String appId) {
        SwingCommonClient.guestUserToLogin(context, SwingVariable.GUEST_ID, SwingVariable.GUEST_NICK, true);
    }

    /** a method let the web views keep the site's cookies. **/
    public void initCookie(Activity activity) {
        // CookieManager is process wide, so this applies to every WebView in the app.
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
