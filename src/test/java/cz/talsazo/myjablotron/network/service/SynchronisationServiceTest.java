package cz.talsazo.myjablotron.network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.fragments.logbook.LogbookTest;

/** N, J51: the background synchronisation of a device's data, and what it does when the connection goes. */
@RunWith(RobolectricTestRunner.class)
public class SynchronisationServiceTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** J51: the device's data keep coming while its screen is open; after three failed tries for lost connection it asks to try again. */
    @Test
    public void lostConnectionAsksToTryAgainWhichRestartsTheSync() {
        Activity main = app.signIn();
        Activity detail = app.openDevice(main, "House");
        app.waitUntil("the device's data twice", () -> app.server.calls("dataUpdate.json").size() >= 2);

        app.server.stop();
        app.waitUntil("the connection-lost message", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && dialogText().startsWith("The connection to"));
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        LogbookTest.confirm();
        Intent restarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(restarted);
        assertEquals(SynchronisationService.class.getName(), restarted.getComponent().getClassName());
        assertTrue(restarted.getBooleanExtra("getControls", false));
        assertEquals(1001, restarted.getIntExtra("serviceId", 0));
    }

    /** N1: the device list keeps up with the server's list of services while it is shown. */
    @Test
    public void deviceListFollowsTheServer() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> AppDriver.texts(main).contains("Cottage"));
        synchronized (app.server.state) {
            app.server.state.service("1002").addProperty("name", "Mountain cabin");
        }
        app.waitUntil("the renamed device", () -> AppDriver.texts(main).contains("Mountain cabin")
                && !AppDriver.texts(main).contains("Cottage"));
    }

    private static String dialogText() {
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
