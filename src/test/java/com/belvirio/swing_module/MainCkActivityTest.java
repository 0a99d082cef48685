/*
 * Checks MainCkActivity, whose XWalkView sits first in the content view, for the same first-URL
 * choices as the WebView screen. It also checks that the activity registers its JavaScript bridge,
 * loads a push link and marks the push read, and finishes only after going back through history.
 * The bridge is read by reflection from the XWalkView's javascriptInterfaces field.
 */
package com.belvirio.swing_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.system.control.ckwebview.javascript.SwingCkJavascriptModule;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xwalk.core.XWalkView;

public class MainCkActivityTest extends SwingTestBase {

    private static XWalkView startCk(Intent intent) {
        MainCkActivity main = Robolectric.buildActivity(MainCkActivity.class, intent).setup().get();
        // The XWalkView is expected at index 0 of the content view.
        return (XWalkView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void loadsHomeOrDeepLinkAndRegistersBridge() throws Exception {
        XWalkView home = startCk(new Intent());
        assertEquals(HOME_URL, home.getUrl());
        assertEquals("http://shop.customer.example/deep", startCk(new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.customer.example/deep"))).getUrl());
        assertEquals(HOME_URL, startCk(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/http"))).getUrl());
        assertEquals("http://shop.example/url", startCk(new Intent().putExtra("url", "http://shop.example/url")).getUrl());

        Field bridges = XWalkView.class.getDeclaredField("javascriptInterfaces");
        bridges.setAccessible(true);
        // The bridge must be registered under the same name the WebView screen uses, but as the
        // XWalkView module type.
        assertTrue(((Map<?, ?>) bridges.get(home)).get("SwingJavascriptInterface") instanceof SwingCkJavascriptModule);
    }

    @Test
    public void pushLinkIsLoadedAndMarkedReceived() throws Exception {
        server.addNotification(null, "sale", "http://shop.example/sale", null);
        XWalkView view = startCk(new Intent().putExtra("receive_id", "1").putExtra("link_url", "http://shop.example/sale"));

        assertEquals("http://shop.example/sale", view.getUrl());
        await(() -> !server.notifications.get(0).isNull("readDatetime"));
    }

    @Test
    public void backKeyGoesBackThenLeaves() {
        MainCkActivity main = Robolectric.buildActivity(MainCkActivity.class).setup().get();
        // One page loaded after home gives one step of history, so the first back stays and the
        // second finishes.
        main.loadUrl("http://shop.example/a");

        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
