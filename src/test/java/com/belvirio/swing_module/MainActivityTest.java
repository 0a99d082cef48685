/*
 * Covers the main WebView screen: the URL it loads first, the navigation bar, notifications,
 * settings, version check, route logging, popups, file choosing, pushes and the back key. Each
 * test launches through startMain and reaches the SwingWebViewControl by id. Robolectric's WebView
 * does not render, so its shadow is read for loaded URLs and history, and page events are
 * triggered by calling the clients by hand. Tests that use the navigation bar first set
 * IS_WEBVIEW_ONLY false, undoing SwingTestBase, and server answers are waited for with await.
 */
package com.belvirio.swing_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belvirio.swing.ui.control.webview.SwingWebChromeClient;
import com.belvirio.swing.ui.control.webview.SwingWebViewControl;
import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.fragment.NotificationFragment;
import com.belvirio.swing_module.system.model.NotificationModel;
import com.belvirio.swing_module.system.resource.SwingVariable;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class MainActivityTest extends SwingTestBase {

    private MainActivity startMain(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static SwingWebViewControl control(Activity activity) {
        return (SwingWebViewControl) activity.findViewById(R.id.main_webview_control);
    }

    private static ShadowWebView mainWebView(Activity activity) {
        return shadowOf(control(activity).getMainWebView());
    }

    @Test
    public void mainScreenLoadsHomeDeepLinkOrUrlExtra() {
        // No data or extras: the HOME_URL put into AppData by SwingTestBase is loaded.
        assertEquals(HOME_URL, mainWebView(startMain(new Intent())).getLastLoadedUrl());
        // A VIEW link on the home host is loaded as given.
        assertEquals("http://shop.customer.example/deep", mainWebView(startMain(new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.customer.example/deep")))).getLastLoadedUrl());
        // A link with another scheme falls back to home.
        assertEquals(HOME_URL, mainWebView(startMain(new Intent(Intent.ACTION_VIEW, Uri.parse("swing://deep")))).getLastLoadedUrl());
        // An https link on another host also falls back to home, even though "http" appears in its
        // path.
        assertEquals(HOME_URL, mainWebView(startMain(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/http")))).getLastLoadedUrl());
        // A url extra is loaded as given.
        assertEquals("http://shop.example/url", mainWebView(startMain(new Intent().putExtra("url", "http://shop.example/url"))).getLastLoadedUrl());
    }

    @Test
    public void navigationBarGoesBackForwardHomeAndShares() {
        SwingVariable.IS_WEBVIEW_ONLY = false;
        MainActivity main = startMain(new Intent());
        WebView webView = control(main).getMainWebView();
        // Two history entries give back and forward somewhere to go; the shadow's current entry is
        // what getOriginalUrl reports.
        shadowOf(webView).pushEntryToHistory("http://shop.example/a");
        shadowOf(webView).pushEntryToHistory("http://shop.example/b");

        main.findViewById(R.id.before_webview_navi_button).performClick();
        assertEquals("http://shop.example/a", webView.getOriginalUrl());
        main.findViewById(R.id.next_webview_navi_button).performClick();
        assertEquals("http://shop.example/b", webView.getOriginalUrl());

        // Share starts a chooser titled share_string whose wrapped intent carries the current URL
        // as text.
        main.findViewById(R.id.navi_share_button).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_string), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(webView.getUrl(), share.getStringExtra(Intent.EXTRA_TEXT));

        // Home is expected to load HOME_URL and leave no back history.
        main.findViewById(R.id.navi_webview_home).performClick();
        assertEquals(HOME_URL, shadowOf(webView).getLastLoadedUrl());
        assertFalse(webView.canGoBack());
    }

    @Test
    public void notificationCountShowsOnButtonAndBadge() throws Exception {
        SwingVariable.IS_WEBVIEW_ONLY = false;
        // 100 unread notifications to everyone: the button is expected to show "N" instead of the
        // count, while the badge broadcast still carries the full 100.
        for (int i = 0; i < 100; i++) {
            server.addNotification(null, "sale " + i, null, null);
        }
        Button button = startMain(new Intent()).findViewById(R.id.navi_notify_button);

        await(() -> "N".equals(button.getText().toString()));
        // get(0) takes the first broadcast the app sent, which must be the badge update.
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(100, badge.getIntExtra("badge_count", 0));
    }

    @Test
    public void notificationPanelPagesOpensTappedLinkAndCloses() throws Exception {
        SwingVariable.IS_WEBVIEW_ONLY = false;
        // 12 linked notifications while the panel loads 10 per page, so reaching the last row of
        // page 1 must fetch the 2 left; page 2 skips (2 - 1) * 10 on the server.
        for (int i = 0; i < 12; i++) {
            server.addNotification(null, "sale " + i, "http://shop.example/sale/" + i, null);
        }
        MainActivity main = startMain(new Intent());
        Button button = main.findViewById(R.id.navi_notify_button);

        // The button toggles the panel: the first click opens it, the second closes it.
        button.performClick();
        await(() -> panel(main) != null);
        button.performClick();
        await(() -> panel(main) == null);
        button.performClick();
        await(() -> panel(main) != null && panel(main).getCount() == 10);
        assertEquals("sale 0", ((NotificationModel) panel(main).getItemAtPosition(0)).getContent());
        // Selecting row 9, the last one loaded, is expected to trigger loading the next page.
        panel(main).setSelection(9);
        await(() -> panel(main).getCount() == 12);

        // Row 11 is notification id 12; tapping it must mark it read on the server, load its link
        // in the main WebView and close the panel.
        panel(main).performItemClick(null, 11, 11);
        await(() -> !server.notifications.get(11).isNull("readDatetime"));
        assertEquals("http://shop.example/sale/11", mainWebView(main).getLastLoadedUrl());
        await(() -> panel(main) == null);

        button.performClick();
        await(() -> panel(main) != null);
        // With the panel open, back closes only the panel and leaves the activity running.
        main.onBackPressed();
        await(() -> panel(main) == null);
        assertFalse(main.isFinishing());
    }

    /**
     * Null while no fragment with that tag is attached; otherwise its root view, which is the
     * ListView.
     */
    private static ListView panel(MainActivity main) {
        NotificationFragment panel = (NotificationFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_NOTIFICATION_TAG");
        return panel == null ? null : (ListView) panel.getView();
    }

    @Test
    public void settingsDialogKeepsPushChoice() {
        SwingVariable.IS_WEBVIEW_ONLY = false;
        MainActivity main = startMain(new Intent());

        // Push starts checked; unchecking it and closing is expected to store PUSH_PROPERTY false,
        // so a reopened dialog comes back unchecked.
        main.findViewById(R.id.navi_config_button).performClick();
        CheckBox push = ShadowDialog.getLatestDialog().findViewById(R.id.config_push_check_box);
        assertTrue(push.isChecked());
        push.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.config_close_button).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        main.findViewById(R.id.navi_config_button).performClick();
        assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.config_push_check_box)).isChecked());
        assertFalse(main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).getBoolean(SwingVariable.PUSH_PROPERTY, true));
    }

    @Test
    public void newerVersionQueuesApkDownload() throws Exception {
        SwingVariable.IS_WEBVIEW_ONLY = false;
        // Version 1.0.1 is expected to count as newer than the installed one, so an APK download
        // for version id 12 gets queued.
        server.latestVersion = new JSONObject().put("version_value", "1.0.1").put("update_flag", "N").put("version_id", "12");
        MainActivity main = startMain(new Intent());

        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Robolectric's DownloadManager records enqueued requests instead of downloading, and
        // exactly one is awaited.
        await(() -> shadowOf(downloads).getRequestCount() == 1);
        Cursor queued = downloads.query(new DownloadManager.Query());
        queued.moveToFirst();
        // The download URL is built on the context server address, with the version id passed as
        // versionCode.
        assertEquals("http://" + server.getAddress() + "/maker/version-download-apk?versionCode=12",
                queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    @Test
    public void versionCheckFailureShowsDialog() throws Exception {
        SwingVariable.IS_WEBVIEW_ONLY = false;
        // latestVersion stays null, so version-check gets a 404 error answer; the disconnect
        // dialog must show while the screen stays open.
        MainActivity main = startMain(new Intent());

        assertEquals(main.getString(R.string.disconnect_server), awaitDialogText());
        assertFalse(main.isFinishing());
    }

    @Test
    public void pageStartIsLoggedWithUserAgent() throws Exception {
        SwingVariable.IS_WEBVIEW_ONLY = false;
        MainActivity main = startMain(new Intent());
        WebView webView = control(main).getMainWebView();

        // The page start is triggered by hand, and exactly one route log with that URL must reach
        // the server.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://shop.example/item", null);
        await(() -> server.routeLogs.size() == 1);
        assertEquals("http://shop.example/item", server.routeLogs.get(0).get("url"));
        // The User-Agent sent is the app user agent followed by /1.0/WEB.
        assertEquals(SwingVariable.getUserAgent() + "/1.0/WEB", server.routeLogs.get(0).get("User-Agent"));
    }

    @Test
    public void popupWindowOpensOverMainAndBackClosesIt() {
        MainActivity main = startMain(new Intent());
        SwingWebViewControl control = control(main);
        WebView mainView = control.getMainWebView();

        WebView.WebViewTransport transport = mainView.new WebViewTransport();
        // The transport message is what WebView sends to open a window; the control must show a
        // second WebView as current, carrying the same JavaScript bridge.
        shadowOf(mainView).getWebChromeClient().onCreateWindow(mainView, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport));
        assertTrue(control.isPopupShowing());
        assertNotSame(mainView, control.getCurrentWebView());
        assertNotNull(shadowOf(control.getCurrentWebView()).getJavascriptInterface("SwingJavascriptInterface"));

        // Back closes the popup first and does not finish the activity.
        main.onBackPressed();
        assertFalse(control.isPopupShowing());
        assertFalse(main.isFinishing());

        shadowOf(mainView).getWebChromeClient().onCreateWindow(mainView, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, mainView.new WebViewTransport()));
        // A popup closing itself through its own chrome client's onCloseWindow must also be
        // hidden.
        shadowOf(control.getCurrentWebView()).getWebChromeClient().onCloseWindow(control.getCurrentWebView());
        assertFalse(control.isPopupShowing());
    }

    @Test
    public void fileChooserHandsOnPickedFileOrCancel() {
        MainActivity main = startMain(new Intent());
        WebView webView = control(main).getMainWebView();
        SwingWebChromeClient chromeClient = control(main).getSwingWebChromeClient();
        AtomicReference<Uri> picked = new AtomicReference<>();
        AtomicReference<Uri[]> pickedFiles = new AtomicReference<>(new Uri[0]);

        // The single-Uri path: the picker's result Uri goes to the callback, and the stored
        // callback is cleared afterwards.
        chromeClient.openFileChooser(picked::set, "*/*", null);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(Uri.parse("content://files/1"), picked.get());
        assertNull(chromeClient.getFilePathCallbackNormal());

        // The array path: a cancelled pick passes null to the callback and clears the stored one.
        chromeClient.onShowFileChooser(webView, pickedFiles::set, null);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(pickedFiles.get());
        assertNull(chromeClient.getFilePathCallbackLollipop());
    }

    @Test
    public void pushIsMarkedReceivedAndItsLinkLoaded() throws Exception {
        server.addNotification(null, "sale", "http://shop.example/sale", null);
        // Notification 1 matches receive_id 1: its link is loaded at once, and it is marked read
        // on the server.
        MainActivity main = startMain(new Intent().putExtra("receive_id", "1").putExtra("link_url", "http://shop.example/sale"));

        assertEquals("http://shop.example/sale", mainWebView(main).getLastLoadedUrl());
        await(() -> !server.notifications.get(0).isNull("readDatetime"));
    }

    @Test
    public void backKeyGoesBackThroughHistoryThenLeaves() {
        MainActivity main = startMain(new Intent());
        WebView webView = control(main).getMainWebView();
        // History is home, then a: the first back returns to home, and the second, with nothing
        // left behind, finishes.
        shadowOf(webView).pushEntryToHistory(HOME_URL);
        shadowOf(webView).pushEntryToHistory("http://shop.example/a");

        main.onBackPressed();
        assertEquals(HOME_URL, webView.getOriginalUrl());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
