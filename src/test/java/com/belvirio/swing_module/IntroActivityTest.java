/*
 * Drives the launcher screen under Robolectric against the local SwingServer, whose use-period
 * check always answers use_valid 0, so every launch first raises the refusal dialog. Each test
 * starts IntroActivity through startIntro and then either handles that dialog or calls
 * SwingCommonClient.getShopBuildDataOperation itself to run the app-init step. It then waits with
 * await until the activity finishes or a dialog shows. Server data such as menus and users must be
 * filled in before that call, because SwingServer builds each answer from its lists when the
 * request arrives.
 */
package com.belvirio.swing_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belvirio.swing_module.activity.intro.IntroActivity;
import com.belvirio.swing_module.activity.main.MainActivity;
import com.belvirio.swing_module.activity.main.MainCkActivity;
import com.belvirio.swing_module.system.network.SwingCommonClient;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class IntroActivityTest extends SwingTestBase {

    /**
     * setup() runs create, start, post-create, resume and visible, so whatever IntroActivity
     * begins in those callbacks has already run when this returns.
     */
    private IntroActivity startIntro(Intent intent) {
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    @Test
    public void refusedUsePeriodShowsExpiredDialogWhoseButtonFinishes() throws Exception {
        // No extras: the server's refusal of the use period is the only thing that leads to the
        // expired dialog awaited below.
        IntroActivity intro = startIntro(new Intent());

        assertEquals(intro.getString(R.string.expire_use_period), awaitDialogText());
        // The install date is expected to be stored even though the use period was refused.
        assertNotNull(intro.getSharedPreferences(intro.getPackageName(), Context.MODE_PRIVATE).getString(SwingVariable.APP_INSTALL_DATE_PROPERTY, null));
        // The confirm button of the refusal dialog is expected to finish the activity rather than
        // go on to a main screen.
        clickDialogButton(ShadowDialog.getLatestDialog());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void appInitStoresHomeLogsGuestInSendsDeviceKeyAndStartsMainScreenWithPush() throws Exception {
        // A single MAIN_HOME menu, whose linkUrl is expected to become the app URL both in
        // SwingSingleton and in preferences.
        server.menus.add(new JSONObject().put("menuFlag", "MAIN_HOME").put("menuName", "Shop").put("linkUrl", "http://shop.example/"));
        // receive_id and link_url are the extras of a tapped push, and both must be carried over
        // to the started main screen.
        Intent pushIntent = new Intent().putExtra("receive_id", "7").putExtra("link_url", "http://shop.example/sale");
        IntroActivity intro = startIntro(pushIntent);

        // SwingTestBase sets IS_CKWEBVIEW true, which is why MainCkActivity is the screen expected
        // here.
        SwingCommonClient.getShopBuildDataOperation(intro);
        await(intro::isFinishing);

        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainCkActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("receive_id"));
        assertEquals("http://shop.example/sale", started.getStringExtra("link_url"));
        assertEquals("http://shop.example/", SwingSingleton.getInstance().getAppData().getUrl());
        SharedPreferences pref = intro.getSharedPreferences(intro.getPackageName(), Context.MODE_PRIVATE);
        assertEquals("http://shop.example/", pref.getString(SwingVariable.APP_URL_PROPERTY, null));
        // With no stored user, the id saved is the guest id.
        assertEquals(SwingVariable.GUEST_ID, pref.getString(SwingVariable.ID_PROPERTY, null));
        // The device-key request is awaited on its own rather than asserted at once, since it may
        // reach the server after the activity finishes; exactly one is expected.
        await(() -> server.deviceKeys.size() == 1);
    }

    @Test
    public void storedUserIsLoggedInAgainOnAppInit() throws Exception {
        // False makes the app open MainActivity instead of MainCkActivity, as asserted below.
        SwingVariable.IS_CKWEBVIEW = false;
        // The server's login compares the password field, and preferences hold only the id and db
        // id, so the relogin can only succeed if the app sends TMP_PW.
        server.users.put("kim", new JSONObject().put("userDbId", 5).put("userStringId", "kim").put("userName", "Kim").put("password", SwingVariable.TMP_PW));
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("com.belvirio.swing_module", Context.MODE_PRIVATE);
        // Written under the package name before launch, the same file the other tests read through
        // getPackageName().
        pref.edit().putString(SwingVariable.ID_PROPERTY, "kim").putString(SwingVariable.ID_DB_ID_PROPERTY, "5").commit();
        IntroActivity intro = startIntro(new Intent().putExtra("receive_id", "7"));
        // Right after launch only the stored id is loaded; the name "Kim" exists only on the
        // server, so it proves the relogin answer was applied.
        assertEquals("kim", SwingSingleton.getInstance().getUserInfoModel().getUserId());

        SwingCommonClient.getShopBuildDataOperation(intro);
        await(() -> "Kim".equals(SwingSingleton.getInstance().getUserInfoModel().getUserName()));
        await(intro::isFinishing);
        assertEquals("5", SwingSingleton.getInstance().getUserInfoModel().getUserDbId());
        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("receive_id"));
        // Exactly one activity is started, with no second launch after the login.
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void appInitFailureShowsDialogThatFinishes() throws Exception {
        IntroActivity intro = startIntro(new Intent());
        // Waiting for the refusal dialog first makes the shown-dialog count exactly one before app
        // init runs.
        awaitDialogText();
        // No route matches a path under /missing, so SwingServer answers 404 with an error object,
        // which app init is expected to treat as a lost connection.
        SwingSingleton.getInstance().setWebServerUrl("http://" + server.getAddress() + "/missing");

        SwingCommonClient.getShopBuildDataOperation(intro);
        // Two dialogs: the refusal one from launch and the disconnect one from app init.
        await(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertEquals(intro.getString(R.string.disconnect_server), awaitDialogText());
        clickDialogButton(ShadowDialog.getLatestDialog());
        assertTrue(intro.isFinishing());
    }
}
