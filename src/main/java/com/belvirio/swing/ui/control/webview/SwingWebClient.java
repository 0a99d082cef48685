/*
 * Reports every page start to an optional listener. When the main web view finishes the home URL,
 * it clears that view's history so Back cannot go past the home page.
 */
package com.belvirio.swing.ui.control.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tells the app of each page that starts, and clears the history once the home page is loaded.
 */
public class SwingWebClient extends WebViewClient {

    public interface SwingWebClientInterface {
        void onPageStarted(WebView view, String url, Bitmap favicon);
    }

    private final SwingWebViewControl webViewControl;
    private SwingWebClientInterface webClientInterface;

    public SwingWebClient(SwingWebViewControl webViewControl) {
        this.webViewControl = webViewControl;
    }

    public void setWebClientInterface(SwingWebClientInterface webClientInterface) {
        this.webClientInterface = webClientInterface;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // With no listener set, page starts are only passed to the base class.
        if (webClientInterface != null) {
            webClientInterface.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Popups are skipped, and url.equals stays false while no home URL was set.
        if (view == webViewControl.getMainWebView() && url.equals(webViewControl.homeUrl)) {
            view.clearHistory();
        }
    }
}
