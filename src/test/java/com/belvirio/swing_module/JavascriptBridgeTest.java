/*
 * Calls the methods of the object MainActivity registers on its WebView as
 * SwingJavascriptInterface directly, as page script would. It then checks their effects in
 * SwingSingleton, preferences and the local SwingServer. The steps depend on their order: the
 * first login creates kim as db id 1, the logout returns to the guest, the second login must reuse
 * the existing account, and both pushes target db id 1.
 */
package com.belvirio.swing_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvirio.swing.ui.control.webview.SwingWebViewControl;
import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.system.control.webview.javascript.SwingJavascriptModule;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class JavascriptBridgeTest extends SwingTestBase {

    @Test
    public void pageLogsInAndOutAndSendsPushes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwingWebViewControl control = main.findViewById(R.id.main_webview_control);
        SwingJavascriptModule bridge = (SwingJavascriptModule) shadowOf(control.getMainWebView()).getJavascriptInterface("SwingJavascriptInterface");
        // Without the JavascriptInterface annotation the WebView would not expose doLogin to page
        // script, so its presence is checked by reflection.
        assertTrue(SwingJavascriptModule.class.getMethod("doLogin", String.class, String.class).isAnnotationPresent(android.webkit.JavascriptInterface.class));

        // The server has no kim yet and a login alone would fail; db id 1 comes from the server
        // numbering users from 1 as they join.
        bridge.doLogin("kim", "Kim");
        await(() -> "1".equals(SwingSingleton.getInstance().getUserInfoModel().getUserDbId()));
        SharedPreferences pref = main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE);
        assertEquals("kim", pref.getString(SwingVariable.ID_PROPERTY, null));
        assertEquals("1", pref.getString(SwingVariable.ID_DB_ID_PROPERTY, null));

        bridge.doLogout("1");
        assertEquals(SwingVariable.GUEST_ID, SwingSingleton.getInstance().getUserInfoModel().getUserId());
        // kim now exists, so a join would get EXIST_USER_ID; the login must still end with kim as
        // the current user.
        bridge.doLogin("kim", "Kim");
        await(() -> "kim".equals(SwingSingleton.getInstance().getUserInfoModel().getUserId()));
        assertEquals("Kim", SwingSingleton.getInstance().getUserInfoModel().getUserName());

        bridge.sendTextPush("1", "hello");
        await(() -> server.notifications.size() == 1);
        bridge.sendImagePush("1", "sale", "http://shop.example/sale.png", "http://shop.example/sale");
        await(() -> server.notifications.size() == 2);
        // Index 1 is the image push; the link is expected inside messageMeta, which the server
        // stores as a JSON string and which is therefore parsed again here.
        JSONObject message = server.notifications.get(1).getJSONObject("messageModel");
        assertEquals("1", server.notifications.get(1).getString("userDbId"));
        assertEquals("sale", message.getString("messageContent"));
        assertEquals("http://shop.example/sale", new JSONObject(message.getString("messageMeta")).getString("linkUrl"));
    }
}
