/*
 * Before each test, starts a new SwingServer on a free local port and resets the static app state
 * in SwingVariable, NotificationClient and SwingSingleton, since statics outlive a single test;
 * after it, stops the server. Tests then wait for server answers with await, which keeps draining
 * the main looper so that posted callbacks run.
 */
package com.belvirio.swing_module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.belvirio.swing_module.stub.SwingServer;
import com.belvirio.swing_module.system.model.UserInfoModel;
import com.belvirio.swing_module.system.network.NotificationClient;
import com.belvirio.swing_module.system.resource.AppData;
import com.belvirio.swing_module.system.resource.SwingSingleton;
import com.belvirio.swing_module.system.resource.SwingVariable;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Points the app at the server stand-in and gives it the state that a passed use-period check would have given.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SwingTestBase {
    /**
     * Loaded first by the main screens when neither a link nor a url extra is given.
     */
    protected static final String HOME_URL = "http://shop.customer.example/home";

    protected SwingServer server;

    @Before
    public void startServer() throws Exception {
        server = new SwingServer();
        // The context server and the web server URL both point at the same local server, which
        // answers every path.
        SwingVariable.MOBILE_CONTEXT_SERVER_URL = server.getAddress();
        // Most tests rely on these two; tests that need the navigation bar or MainActivity switch
        // them off.
        SwingVariable.IS_WEBVIEW_ONLY = true;
        SwingVariable.IS_CKWEBVIEW = true;
        // Reset so that notification paging starts from page 1 in every test.
        NotificationClient.notificationPageIdx = 1;
        SwingSingleton.getInstance().setWebServerUrl("http://" + server.getAddress());
        // Fresh objects each time, so a user or URL left by an earlier test never leaks into the
        // next.
        AppData appData = new AppData();
        appData.setUrl(HOME_URL);
        SwingSingleton.getInstance().setAppData(appData);
        UserInfoModel guest = new UserInfoModel();
        guest.setUserId(SwingVariable.GUEST_ID);
        SwingSingleton.getInstance().setUserInfoModel(guest);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** runs the main looper until the condition holds, as the answers of the server come in. **/
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A 10 second limit; with 10 ms sleeps, that is about 1000 passes before the
        // AssertionError.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Running everything queued on the main looper first means an answer delivered since
            // the last pass is handled before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** waits for a dialog and returns the text it shows. **/
    public static String awaitDialogText() throws InterruptedException {
        // isShowing is checked too, because the latest dialog may already have been dismissed.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.swing_dialog_content_text)).getText().toString();
    }

    protected static void clickDialogButton(Dialog dialog) {
        dialog.findViewById(R.id.swing_dialog_confirm_button).performClick();
    }
}
