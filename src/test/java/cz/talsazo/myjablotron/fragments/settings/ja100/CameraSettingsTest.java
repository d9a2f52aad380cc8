/*
 * Robolectric tests open the "Hall camera" settings of the "House" device through the UI and check
 * both what the screen shows and what the driver's CloudServer records or stores. openCamera()
 * walks from the device detail through its popup menu, the settings list and the camera list to
 * the camera screen, waiting at each step for content the screens load asynchronously. camera()
 * reads the camera records of service 1001 from the server state, which the assertions compare
 * against. Some tests change the server first, with a SHARED share status or a failing route, so
 * that setup must happen before openCamera() loads the screen. The class runs with RealTabHost
 * shadows for the tab host and its tab specs.
 */
package cz.talsazo.myjablotron.fragments.settings.ja100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.DeviceDetailTabHost;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.RealTabHost;
import net.jablonet.mobile.R;
import standin.cloud.CloudServer;

/** The cameras of an alarm system in its settings, and a camera's subscription plan. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class CameraSettingsTest {

    // JUnit builds a new instance for each test method, so every test gets its own driver.
    private final AppDriver app = new AppDriver();

    // Stops the driver after every test, even a failed one.
    @After
    public void stop() {
        app.stop();
    }

    /** Signs in, opens the device's settings (More > Settings) and its camera of this name; returns the settings screen. */
    private Activity openCamera(String device, String camera) {
        Activity detail = app.openDevice(app.signIn(), device);
        // app.current(detail) is re-read on each poll, and the condition holds once the
        // deviceDetailDialog container exists and has no children.
        app.waitUntil("the device's settings", () -> app.current(detail).findViewById(R.id.deviceDetailDialog) != null
                && ((android.view.ViewGroup) app.current(detail).findViewById(R.id.deviceDetailDialog)).getChildCount() == 0);
        Activity shown = app.current(detail);
        DeviceDetailTabHost tabs = shown.findViewById(android.R.id.tabhost);
        // The tab at index 3 (the fourth) opens a popup menu; idling the main looper runs the
        // posted work so getLatestPopupMenu returns that menu.
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with the Settings item, as a tap on that item
        // would call it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.detailMenuSettings));
        Activity settings = app.follow(shown);
        app.waitUntil("the settings", () -> AppDriver.texts(settings).contains("Device name"));
        tapRow(settings.findViewById(android.R.id.list), "Video verification devices");
        Activity cameras = app.deliver(settings);
        app.waitUntil("the camera", () -> AppDriver.texts(cameras).contains(camera));
        AppDriver.clickText(cameras, camera);
        return app.deliver(cameras);
    }

    /** Scrolls the list to the row with this text and taps it, as a user would. */
    private static void tapRow(ListView list, String text) {
        // Each row is built by the adapter without a recycled view, so its texts can be searched
        // even when the row is off screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row instanceof ViewGroup && AppDriver.texts(row).contains(text)) {
                // setSelection scrolls to the row and the idle lets that settle; performItemClick
                // then reaches the list's item listener with the row's position and id.
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row contains the text; the test fails with the missing text in its
        // message.
        throw new AssertionError("no row " + text);
    }

    // Returns the first camera of service 1001 whose object_device_id matches, or null. The tests
    // read "OD-2" as the opened camera, so a null there fails at the following get call.
    private JsonObject camera(String objectDeviceId) {
        for (com.google.gson.JsonElement camera : app.server.state.service("1001").getAsJsonArray("cameras")) {
            if (objectDeviceId.equals(camera.getAsJsonObject().get("object_device_id").getAsString())) {
                return camera.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void planChangedToThreeDayRecordingOnceItsTermsAreAgreed() {
        Activity settings = openCamera("House", "Hall camera");
        app.waitUntil("the camera's plan", () -> AppDriver.texts(settings).contains("Change plan"));
        assertTrue(AppDriver.texts(settings).contains("Free"));

        // The plan is first shown as "Free" and is then changed through the plan list and the
        // terms screen.
        AppDriver.clickText(settings, "Change plan");
        app.waitUntil("the plans", () -> AppDriver.texts(settings).contains("Recording kept in history for 3 d"));
        AppDriver.clickText(settings, "Recording kept in history for 3 d");
        app.waitUntil("the terms", () -> settings.findViewById(R.id.camera_settings_terms_button_activate) != null);
        AppDriver.click(settings, R.id.camera_settings_terms_button_activate);
        // Activating before agreeing only shows a toast; no subscription call reaches the server.
        assertEquals("Please agree with the terms first.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.server.calls("JA100/camera/subscription/set").isEmpty());

        // A tap on the footer text agrees to the terms, so the second activate goes through.
        settings.findViewById(R.id.camera_settings_terms_footer_text).performClick();
        AppDriver.click(settings, R.id.camera_settings_terms_button_activate);
        app.waitUntil("the plan changed", () -> settings.findViewById(R.id.camera_settings_done_button_close) != null);
        assertEquals("RECORD-3", camera("OD-2").get("subscription").getAsString());
        // The first subscription call must carry terms-confirmed set to true.
        assertEquals(true, app.server.calls("JA100/camera/subscription/set").get(0).json.getAsJsonObject().get("terms-confirmed").getAsBoolean());

        AppDriver.click(settings, R.id.camera_settings_done_button_close);
        // After the close button, the camera screen must show the new plan together with the
        // Change plan action again.
        app.waitUntil("the new plan shown", () -> AppDriver.texts(settings).contains("Recording kept in history for 3 d")
                && AppDriver.texts(settings).contains("Change plan"));
    }

    @Test
    public void technicianLetInToTheCameraOnceConfirmed() {
        Activity settings = openCamera("House", "Hall camera");
        app.waitUntil("the technician's access", () -> AppDriver.texts(settings).contains("The technician has no access to the live stream."));

        settings.findViewById(R.id.camera_technician_access_switch).performClick();
        // The positive button of the confirmation dialog is what lets the change go to the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        app.waitForServer("the access allowed", () -> camera("OD-2").get("installer_access_allowed").getAsBoolean());
        // The first settings/set call carries camera-installer-access set to true, and the
        // waitForServer before it has already seen the stored flag.
        assertEquals(true, app.server.calls("JA100/camera/settings/set").get(0).json.getAsJsonObject().get("camera-installer-access").getAsBoolean());
        app.waitUntil("the access shown", () -> !AppDriver.texts(settings).contains("The technician has no access to the live stream.")
                && ((SwitchCompat) settings.findViewById(R.id.camera_technician_access_switch)).isChecked());
    }

    /** A user who may not let the technician in is told why, and the switch stays off. */
    @Test
    public void technicianAccessSwitchStaysOffForAUserWhoMayNotSetIt() {
        // A SHARED share status set before the screen loads is what makes the screen refuse the
        // switch, as the toast below shows.
        app.server.state.service("1001").addProperty("share_status", "SHARED");
        Activity settings = openCamera("House", "Hall camera");
        app.waitUntil("the technician's access", () -> AppDriver.texts(settings).contains("The technician has no access to the live stream."));

        SwitchCompat access = settings.findViewById(R.id.camera_technician_access_switch);
        access.performClick();
        assertEquals("Only the owner may let the installer in.", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any dialog: the switch stays unchecked and no settings/set
        // call is made.
        assertFalse(access.isChecked());
        assertTrue(app.server.calls("JA100/camera/settings/set").isEmpty());
    }

    /** When the server fails to let the technician in, the switch goes back off. */
    @Test
    public void technicianAccessSwitchBackOffWhenTheServerFails() {
        // Every camera settings/set call on any system type answers 503, both in the recorded
        // call's status and in the returned error body; the route is installed before the screen
        // opens.
        app.server.route("{type}/camera/settings/set", (call, state) -> {
            call.status = 503;
            return CloudServer.error(503, "unavailable");
        });
        Activity settings = openCamera("House", "Hall camera");
        app.waitUntil("the technician's access", () -> AppDriver.texts(settings).contains("The technician has no access to the live stream."));

        SwitchCompat access = settings.findViewById(R.id.camera_technician_access_switch);
        access.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait needs both the failed call to have reached the server and the switch to be
        // visible, so the check of its state comes after the request has ended.
        app.waitUntil("the failure", () -> !app.server.calls("JA100/camera/settings/set").isEmpty() && access.getVisibility() == View.VISIBLE);
        assertFalse(access.isChecked());
    }

    /** The confirmation dismissed (back, or a tap beside it) leaves the access as it was: the switch goes back off. */
    @Test
    public void technicianAccessSwitchBackOffWhenTheConfirmationIsDismissed() {
        Activity settings = openCamera("House", "Hall camera");
        app.waitUntil("the technician's access", () -> AppDriver.texts(settings).contains("The technician has no access to the live stream."));

        SwitchCompat access = settings.findViewById(R.id.camera_technician_access_switch);
        access.performClick();
        // cancel() stands for back or a tap outside the dialog; the idle then runs the dialog's
        // cancel handling before the switch is checked.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(access.isChecked());
        // A dismissed confirmation must send nothing to the server.
        assertTrue(app.server.calls("JA100/camera/settings/set").isEmpty());
    }
}
