/*
 * Shared logic of the main screen, whose web view subclasses supply loadUrl and
 * getNotificationCount. It registers the device token for the user, decides which links are the
 * shop's, and handles the push extras of the starting intent.
 */
package com.belvirio.swing_module.activity.main;

import android.net.Uri;
import android.text.TextUtils;

import com.belvirio.swing_module.activity.common.CommonActivity;
import com.belvirio.swing_module.system.network.CommonClientResponseHandler;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;

/**
 * The main screen of the app, shown with Android's WebView or with Crosswalk.
 */
public abstract class SwingMainActivity extends CommonActivity {

    /** a method register the device key for the current user. **/
    public void onUserRefresh() {
        NotificationClient.updateDeviceTokenOperation(SwingSingleton.getInstance().getDeviceToken(), this, new CommonClientResponseHandler());
    }

    /** a method tell whether a link may open in the app: an http page on the host of the shop's home. **/
    protected boolean isShopLink(Uri link) {
        // The prefix test lets https through as well, and TextUtils.equals compares the hosts
        // without failing when one is null. With the home page on host A, an https link on A
        // passes and one on host B fails.
        return link.toString().indexOf("http") == 0
                && TextUtils.equals(link.getHost(), Uri.parse(SwingSingleton.getInstance().getAppData().getUrl()).getHost());
    }

    public abstract void getNotificationCount();

    public abstract void loadUrl(String url);

    /** a method open the push the app was started with: mark it received and load its link. **/
    public void onNewPush() {
        String receiveId = getIntent().getStringExtra("receive_id");
        if (receiveId != null) {
            // The receipt report and the link load are independent; an intent may carry either,
            // both or neither.
            NotificationClient.updateNotifyReceiveSuccessOperation(receiveId, this, new CommonClientResponseHandler());
        }
        String linkUrl = getIntent().getStringExtra("link_url");
        if (linkUrl != null) {
            loadUrl(linkUrl);
        }
    }
}
