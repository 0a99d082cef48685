/*
 * A listener for a change of the web view on screen.
 */
package com.belvirio.swing.ui.control.webview;

import android.view.View;

/**
 * Told when the web view that is shown changes.
 */
public interface SwingWebViewChangeInterface {

    void webViewChange(View webview);
}
