/*
 * Empty success and failure callbacks, so a caller overrides only the outcome it needs.
 */
package com.belvirio.swing_module.system.network;

/**
 * Told when a request to the server ends; callers override what they need.
 */
public class CommonClientResponseHandler {

    public void onSuccess() {
    }

    public void onFailure(String message) {
    }
}
