/*
 * Checks three cases where a heating change is not applied: a thermostat temperature the server
 * refuses, a room mode whose control is marked disabled, and a boiler whose connection is offline.
 * Each test edits the server's JSON before or after opening the screen, acts through touch events
 * on the dial or the mode buttons, and then checks the calls the server recorded together with
 * toasts, selection marks and dial text. Touch injection and dial reading come from
 * ThermostatTest.
 */
package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.DeviceUi;
import cz.talsazo.myjablotron.RealTabHost;
import net.jablonet.mobile.R;

/** When the thermostats and the boiler take no change: refused, disabled or offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class HeatingControlRulesTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** Drags the dial's knob to the top of its ring (the middle temperature). */
    private static void dragDialToTop(Activity activity) {
        // The press and the release both land at the dial's horizontal middle, 38 dp from its top,
        // converted to pixels for the screen density. No move event is sent between them.
        View dial = activity.findViewById(R.id.circleLayout);
        float top = cz.talsazo.myjablotron.common.Utils.convertDpToPx(activity, 38);
        ThermostatTest.touch(dial, MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, top);
        ThermostatTest.touch(dial, MotionEvent.ACTION_UP, dial.getWidth() / 2f, top);
    }

    // The heating unit at this index in the server's heating_units array.
    private JsonObject unit(int index) {
        return app.server.state.data.getAsJsonArray("heating_units").get(index).getAsJsonObject();
    }

    @Test
    public void aRefusedTemperatureGoesBackOnTheDial() {
        Activity thermostat = app.openDevice(app.signIn(), "Thermostat");
        app.waitUntil("the dial", () -> ThermostatTest.dialTexts(thermostat).contains("22.0°"));
        // the unit is taken off the account meanwhile: the stand-in refuses the change
        synchronized (app.server.state) {
            // The screen stays open with the old unit, so the app still sends its change for it.
            app.server.state.data.getAsJsonArray("heating_units").remove(1);
        }

        dragDialToTop(thermostat);
        // Exactly one setDevice call is awaited: the change is sent once and then refused.
        app.waitUntil("the change refused", () -> app.server.calls("setDevice.json").size() == 1);
        app.waitUntil("the error shown", () -> ShadowToast.getLatestToast() != null);
        // The toast must be the general error text formatted with the fixed name.
        assertEquals(String.format(thermostat.getString(R.string.app_message_error_general), "Fjordlight Energy"),
                ShadowToast.getTextOfLatestToast());
        // After the refusal, the dial must show the starting 22.0° again.
        app.waitUntil("the dial back", () -> ThermostatTest.dialTexts(thermostat).contains("22.0°"));
    }

    @Test
    public void aDisabledModeTellsWhyAndSendsNothing() {
        // This is the third control of unit 2's first room. It is marked disabled with a message
        // before the detail opens.
        JsonObject standby = unit(2).getAsJsonArray("rooms").get(0).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonArray("controls").get(2).getAsJsonObject();
        standby.addProperty("status", "disabled");
        standby.addProperty("message", "The section is armed.");
        Activity detail = DeviceUi.openDevice(app, "House");
        DeviceUi.tap(detail.findViewById(R.id.thermometers));
        app.waitUntil("the thermostat's dial", () -> ThermostatTest.dialTexts(detail).contains("21.0°"));

        DeviceUi.tap(detail.findViewById(R.id.btnModePoweroff));
        // The control's message is shown as a toast, the selection mark stays invisible, and no
        // setDevice call is made.
        assertEquals("The section is armed.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.imgModePoweroffSelected).getVisibility());
        assertTrue(app.server.calls("setDevice.json").isEmpty());
    }

    @Test
    public void anOfflineBoilerTakesNoTemperature() {
        // The first boiler's connection is marked offline before the app loads it.
        app.server.state.data.getAsJsonArray("boilers").get(0).getAsJsonObject()
                .getAsJsonObject("connection").addProperty("status", "offline");
        Activity boiler = app.openDevice(app.signIn(), "Boiler");
        app.waitUntil("the circuit", () -> ThermostatTest.dialTexts(boiler).size() > 0);

        dragDialToTop(boiler);
        View manual = boiler.findViewById(R.id.imgBtnManual);
        ThermostatTest.touch(manual, MotionEvent.ACTION_UP, 1, 1);
        // Waiting for more than two polls of the boiler gives any change time to be sent before
        // the test asserts that none reached the circuit path.
        app.waitUntil("a poll after", () -> app.server.calls("boiler/devices/1011").size() > 2);
        assertTrue(app.server.calls("boiler/devices/1011/circuits/C1").isEmpty());
    }
}
