/*
 * Methods a page's script can call on the app: log a user in or out, and send a text or image
 * push.
 */
package com.belvirio.swing_module.system.control.webview.javascript.protocol;

/**
 * What the page's JavaScript may call on the app, as window.SwingJavascriptInterface.
 */
public interface SwingJavascriptInterface {

    void doLogin(String userDbId, String userName);

    void doLogout(String userDbId);

    void sendImagePush(String userDbId, String content, String pushImageURL, String pushLink);

    void sendTextPush(String userDbId, String content);
}
