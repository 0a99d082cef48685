/*
 * Callbacks with empty defaults for notification requests. One success overload takes a result
 * string, the other a parsed page of notifications, and callers override the one their request
 * uses.
 */
package com.belvirio.swing_module.system.network;

import com.belvirio.swing_module.system.model.NotificationModel;

import java.util.List;

/**
 * Told when a notification request ends: the unread count, or a page of notifications.
 */
public class NotificationClientResponseHandler {

    public void onSuccess(int statusCode, String result) {
    }

    public void onSuccess(int statusCode, List<NotificationModel> result) {
    }

    public void onFailure(String message) {
    }
}
