/*
 * Checks the rules under the ventilation screens: how the unit's JSON answer is parsed into model
 * objects, how a control the server refuses is handled, and how a settings form is sent with its
 * required title cleared. The parsing test runs the unit's current server JSON through
 * HeatingUnitHRVFactory directly, with no screen. The other two tests drive the app through
 * AppDriver and then read the toast, the screen texts and the calls the server received.
 */
package cz.talsazo.myjablotron.activity.hrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cz.dalmenia.dynforms.logic.FormFragment;
import cz.dalmenia.dynforms.view.FormElementInputText;
import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesProgram;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsHRV;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitHRVFactory;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRV;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControlsID;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataSummaryMode;
import net.jablonet.mobile.R;

/**
 * The rules the HRV jobs rest on: how the unit's answer is read, a refused control, a form that
 * does not validate.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatingUnitRulesTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void controlsAreFoundByTheirWireIds() throws Exception {
        // Wraps the unit as {status: true, device: ...} and copies it from Gson into org.json,
        // because parseJSON takes a JSONObject.
        JSONObject answer = new JSONObject().put("status", true)
                .put("device", new JSONObject(HeatingUnitTest.unit(app, "1010", "futura").toString()));
        HeatingUnit unit = HeatingUnitHRVFactory.parseJSON(answer);
        // Builds the HRV model from the parsed device, and the rooms and controls below are looked
        // up in it by wire id.
        HeatingUnitHRV hrv = HeatingUnitHRVFactory.getHeatingUnitHRV(unit.realmGet$device());

        assertTrue(hrv.permissions instanceof HeatingUnitPermissionsHRV);
        assertEquals(HeatingUnitHRVDataSummaryMode.AUTO, hrv.rooms.get(0).getSummary().mode);
        // the program "nightmode" with its durations, the command of the unit
        HeatingUnitDataControlsExtendedPropertiesProgram night = (HeatingUnitDataControlsExtendedPropertiesProgram)
                hrv.rooms.get(0).getControl(HeatingUnitHRVDataControlsID.PROGRAM_NIGHTMODE).getProperties();
        // 28800 is 8 hours counted in seconds, which is the night program's default duration.
        assertEquals(28800, night.realmGet$durations().defaultDuration);
        assertEquals("Turn off", hrv.data.controls.get(HeatingUnitHRVDataControlsID.COMMAND_POWER_OFF).title);
        // A program the unit does not report is returned as null, not as an error.
        assertEquals(null, hrv.rooms.get(0).getControl(HeatingUnitHRVDataControlsID.PROGRAM_PARTY));
    }

    @Test
    public void refusedControlShowsAnErrorAndKeepsTheUnitsState() {
        Activity hrv = HeatingUnitTest.openVentilation(app);
        // the unit is gone from the account meanwhile: the server refuses its controls
        synchronized (app.server.state) {
            app.server.state.data.getAsJsonArray("heating_units").remove(HeatingUnitTest.unit(app, "1010", "futura"));
        }
        shadowOf(hrv).clickMenuItem(android.R.id.home);
        AppDriver.click(hrv, R.id.item_time_plan);

        app.waitUntil("the error shown", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
        // After the refusal the screen must still show Auto and never Scheduled, so a refused
        // control leaves the displayed mode as it was.
        assertTrue(AppDriver.texts(hrv).contains("Auto"));
        assertFalse(AppDriver.texts(hrv).contains("Scheduled"));
    }

    @Test
    public void requiredTitleLeftEmptyIsNotSent() {
        Activity hrv = HeatingUnitTest.openVentilation(app);
        shadowOf(hrv).clickMenuItem(android.R.id.home);
        AppDriver.click(hrv, R.id.item_setting_device);
        Activity settings = app.follow(hrv);
        // The form appears only after loading, so the test waits for the fragment tagged form_base
        // before casting it.
        app.waitUntil("the form", () -> ((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("form_base") != null);
        FormFragment form = (FormFragment) ((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("form_base");
        ((FormElementInputText) form.getLayoutsByIDs().get("text_device_title")).getElementInput().setText("");
        shadowOf(settings).clickMenuItem(R.id.form_submit);

        app.waitUntil("the settings sent", () -> !app.server.calls("setDevice.json").isEmpty());
        // The first setDevice.json call must not contain the title at all, and the server's unit
        // keeps "Ventilation", so an empty required field is left out of the request rather than
        // sent blank.
        assertFalse(app.server.calls("setDevice.json").get(0).body.contains("title"));
        assertEquals("Ventilation", HeatingUnitTest.unit(app, "1010", "futura").get("title").getAsString());
    }
}
