/*
 * The main screen built on a Crosswalk XWalkView. It exposes the JavaScript module to pages and
 * picks the first URL to load. Unless the app is web view only, it registers the device and counts
 * notifications, and then it opens any push the screen was started with. Back walks the Crosswalk
 * history before leaving the screen.
 */
package com.belvirio.swing_module.activity.main;

import android.os.Bundle;

import com.belvirio.swing_module.system.control.ckwebview.javascript.SwingCkJavascriptModule;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.network.NotificationClientResponseHandler;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkView;

/**
 * The main screen on Crosswalk's web view.
 */
public class MainCkActivity extends SwingMainActivity {

    private XWalkView xWalkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xWalkView = new XWalkView(this);
        setContentView(xWalkView);
        // Pages reach the module as window.SwingJavascriptInterface.
        xWalkView.addJavascriptInterface(new SwingCkJavascriptModule(this), "SwingJavascriptInterface");

        String initUrl;
        // Order of choice: an opening link on the shop's host, then a url extra, then the home
        // URL; a link to another host falls through to the extra.
        if (getIntent().getData() != null && isShopLink(getIntent().getData())) {
            initUrl = getIntent().getData().toString();
        } else if (getIntent().getStringExtra("url") != null) {
            initUrl = getIntent().getStringExtra("url");
        } else {
            initUrl = SwingSingleton.getInstance().getAppData().getUrl();
        }
        loadUrl(initUrl);

        // onNewPush runs after the first load, so a push link_url replaces the page just chosen.
        this.onUserRefresh();
        this.onNewPush();
    }

    @Override
    public void onUserRefresh() {
        if (!SwingVariable.IS_WEBVIEW_ONLY) {
            super.onUserRefresh();
            getNotificationCount();
        }
    }

    @Override
    public void getNotificationCount() {
        NotificationClient.getNotificationCount(this, new NotificationClientResponseHandler());
    }

    /** a method do load url to the crosswalk view **/
    @Override
    public void loadUrl(String url) {
        xWalkView.load(url, null);
    }

    @Override
    public void onBackPressed() {
        if (xWalkView.getNavigationHistory().canGoBack()) {
            xWalkView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The Crosswalk view is released before the activity's own teardown.
        xWalkView.onDestroy();
        super.onDestroy();
    }
}
