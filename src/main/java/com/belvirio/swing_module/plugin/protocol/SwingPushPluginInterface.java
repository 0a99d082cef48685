/*
 * Contract for sending a user a text push, or one with an image and a link.
 */
package com.belvirio.swing_module.plugin.protocol;

import android.content.Context;

/**
 * Sends a push notification to a user.
 */
public interface SwingPushPluginInterface {

    void sendImagePush(Context context, String userDbId, String content, String pushImageURL, String pushLink);

    void sendTextPush(Context context, String userDbId, String content);
}
