/*
 * Launches IntroActivity once against a fresh SwingServer and prints the app name, the dialog text
 * and its confirm button's label. That server always refuses the use period, so the text printed
 * is the refusal dialog's.
 */
package com.belvirio.swing_module;

import android.widget.TextView;

import com.belvirio.swing_module.activity.intro.IntroActivity;
import com.belvirio.swing_module.stub.SwingServer;
import com.belvirio.swing_module.system.resource.SwingVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app: the server stand-in on this machine, then the launcher under Robolectric, and prints what the
 * screen shows once the server has answered. Run with: mvn test -Dtest=SwingStart
 */
@RunWith(RobolectricTestRunner.class)
public class SwingStart {

    @Test
    public void start() throws Exception {
        SwingServer server = new SwingServer();
        // Only the server address is set; unlike SwingTestBase, no SwingSingleton state is
        // prepared.
        SwingVariable.MOBILE_CONTEXT_SERVER_URL = server.getAddress();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        // The static helper is borrowed without extending SwingTestBase, so none of its @Before
        // setup runs.
        String text = SwingTestBase.awaitDialogText();
        TextView button = ShadowDialog.getLatestDialog().findViewById(R.id.swing_dialog_confirm_button);
        System.out.println("[" + intro.getString(R.string.app_name) + "] " + text + " [" + button.getText() + "]");
        server.stop();
    }
}
