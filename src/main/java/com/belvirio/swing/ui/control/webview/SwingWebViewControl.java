/*
 * Holds the main web view and at most one popup web view in one frame. init must run first: it
 * creates both clients and the main web view. Every later web view is built by createWebView with
 * the same settings, clients and registered JavaScript interfaces. The chrome client calls
 * openSubWebView and closeSubWebView as the page opens and closes windows; the popup is added
 * after the main view, so the frame draws it on top.
 */
package com.belvirio.swing.ui.control.webview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The main web view, with the page's popup window over it while one is open.
 */
public class SwingWebViewControl extends FrameLayout {

    private Activity activity;
    private WebView mainWebView;
    private WebView subWebView;
    private SwingWebClient swingWebClient;
    private SwingWebChromeClient swingWebChromeClient;
    /**
     * Keyed by the name the page sees; a second add under one name replaces the object for later
     * popups.
     */
    private final Map<String, Object> javascriptInterfaces = new HashMap<>();
    /**
     * Package visible so SwingWebClient can compare each finished URL with it; null until
     * setHomeUrl.
     */
    String homeUrl;

    public SwingWebViewControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity) {
        this.activity = activity;
        swingWebClient = new SwingWebClient(this);
        swingWebChromeClient = new SwingWebChromeClient(activity, this);
        mainWebView = createWebView();
    }

    private WebView createWebView() {
        WebView webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Multiple windows plus automatic opening make window.open reach onCreateWindow instead of
        // loading in the same view.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(swingWebClient);
        webView.setWebChromeClient(swingWebChromeClient);
        // Replays each stored interface so a popup offers the page the same objects as the main
        // view.
        for (Map.Entry<String, Object> javascriptInterface : javascriptInterfaces.entrySet()) {
            webView.addJavascriptInterface(javascriptInterface.getValue(), javascriptInterface.getKey());
        }
        addView(webView);
        return webView;
    }

    WebView openSubWebView() {
        // Closing first keeps at most one popup; a second window.open replaces the first.
        closeSubWebView();
        subWebView = createWebView();
        return subWebView;
    }

    public void closeSubWebView() {
        if (subWebView != null) {
            removeView(subWebView);
            // Destroyed after removeView, and the field is cleared so isPopupShowing and
            // getCurrentWebView fall back to the main view.
            subWebView.destroy();
            subWebView = null;
        }
    }

    public boolean isPopupShowing() {
        return subWebView != null;
    }

    public WebView getMainWebView() {
        return mainWebView;
    }

    public WebView getCurrentWebView() {
        return subWebView != null ? subWebView : mainWebView;
    }

    public SwingWebClient getSwingWebClient() {
        return swingWebClient;
    }

    public SwingWebChromeClient getSwingWebChromeClient() {
        return swingWebChromeClient;
    }

    /** a method add a javascript interface to the main web view and to each popup. **/
    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
        // mainWebView is null before init, so this needs init to have run.
        mainWebView.addJavascriptInterface(object, name);
    }

    /** a method set the page whose loading clears the main web view's history. **/
    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }
}
