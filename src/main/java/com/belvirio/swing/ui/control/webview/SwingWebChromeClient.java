/*
 * Serves the page's requests for new windows and for file uploads. A new window becomes the popup
 * web view of SwingWebViewControl, handed back to WebView through the transport in the message,
 * and a window close removes it again. A file request stores the page's callback in one of two
 * fields, one per WebView generation, and opens a system chooser for any openable file. The chosen
 * file must later be passed to that stored callback, which the getters and setters expose.
 */
package com.belvirio.swing.ui.control.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Opens the page's popup windows over the main web view, and lets the user pick files for the page.
 */
public class SwingWebChromeClient extends WebChromeClient {

    /**
     * Passed to startActivityForResult and returned with its result, so each code tells which
     * stored callback the pick belongs to.
     */
    private static final int FILECHOOSER_NORMAL_REQ_CODE = 1;
    private static final int FILECHOOSER_LOLLIPOP_REQ_CODE = 2;

    private final Activity activity;
    private final SwingWebViewControl webViewControl;
    private ValueCallback<Uri> filePathCallbackNormal;
    private ValueCallback<Uri[]> filePathCallbackLollipop;

    public SwingWebChromeClient(Activity activity, SwingWebViewControl webViewControl) {
        this.activity = activity;
        this.webViewControl = webViewControl;
    }

    public ValueCallback<Uri> getFilePathCallbackNormal() {
        return filePathCallbackNormal;
    }

    public void setFilePathCallbackNormal(ValueCallback<Uri> filePathCallbackNormal) {
        this.filePathCallbackNormal = filePathCallbackNormal;
    }

    public ValueCallback<Uri[]> getFilePathCallbackLollipop() {
        return filePathCallbackLollipop;
    }

    public void setFilePathCallbackLollipop(ValueCallback<Uri[]> filePathCallbackLollipop) {
        this.filePathCallbackLollipop = filePathCallbackLollipop;
    }

    /** a file chooser of the web views before Lollipop. **/
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Stored before the chooser opens, since the answer arrives later through the activity's
        // result.
        filePathCallbackNormal = uploadMsg;
        startFileChooser(FILECHOOSER_NORMAL_REQ_CODE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        filePathCallbackLollipop = filePathCallback;
        startFileChooser(FILECHOOSER_LOLLIPOP_REQ_CODE);
        // Returning true means the app keeps the callback and must call it, with null if nothing
        // was picked, before the page can ask again.
        return true;
    }

    private void startFileChooser(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is offered.
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(webViewControl.openSubWebView());
        // Sending the message hands the new web view to WebView, which then loads the popup's page
        // in it.
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        webViewControl.closeSubWebView();
    }
}
