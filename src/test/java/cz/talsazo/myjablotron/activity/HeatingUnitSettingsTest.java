/*
 * Edits a heating unit's settings shown by a dynamic form fragment, submits them, and checks the
 * unit's JSON on the server. It then opens the settings again to see the saved values loaded back.
 * element waits for the form fragment with the given tag to hold a view for the item id, and
 * returns that view cast to the caller's type. The ventilation settings are reached from the
 * unit's home menu, and the thermostat settings from its options menu.
 */
package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.dalmenia.dynforms.logic.FormFragment;
import cz.dalmenia.dynforms.view.FormElementInputCheckbox;
import cz.dalmenia.dynforms.view.FormElementInputText;
import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.activity.hrv.HeatingUnitTest;
import net.jablonet.mobile.R;

/**
 * The settings of a heating unit (dynamic forms): a changed setting is sent and the stand-in
 * returns it next.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatingUnitSettingsTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** The shown form's element of this item id. */
    @SuppressWarnings("unchecked")
    private <T> T element(Activity settings, String form, String id) {
        // Polls because the fragment and its layouts appear after the activity starts. The map is
        // looked up again on return, since the fragment found inside the lambda is not kept.
        app.waitUntil("the form " + form, () -> {
            FormFragment fragment = (FormFragment) ((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag(form);
            return fragment != null && fragment.getLayoutsByIDs().get(id) != null;
        });
        // The cast is unchecked, so a caller asking for the wrong element type fails with a
        // ClassCastException at its assignment.
        return (T) ((FormFragment) ((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag(form)).getLayoutsByIDs().get(id);
    }

    private Activity openHrvSettings(Activity hrv) {
        // Home is clicked first and then the settings item; follow returns the activity started
        // from the ventilation screen.
        shadowOf(hrv).clickMenuItem(android.R.id.home);
        AppDriver.click(hrv, R.id.item_setting_device);
        return app.follow(hrv);
    }

    @Test
    public void hrvSettingSavedIsWhatTheUnitReportsNext() {
        Activity hrv = HeatingUnitTest.openVentilation(app);
        Activity settings = openHrvSettings(hrv);
        FormElementInputText title = element(settings, "form_base", "text_device_title");
        assertEquals("Ventilation", title.getValue());
        title.getElementInput().setText("Ventilation upstairs");
        FormElementInputCheckbox radon = element(settings, "form_base", "checkbox_radon_protection");
        // performClick toggles the radon checkbox, and the server afterwards holds enabled.
        radon.getElementCheckbox().performClick();
        shadowOf(settings).clickMenuItem(R.id.form_submit);

        // Reads the server's futura unit of device 1010, whose title and radon setting are checked
        // after the save.
        JsonObject unit = HeatingUnitTest.unit(app, "1010", "futura");
        app.waitUntil("the settings saved", settings::isFinishing);
        assertEquals("Ventilation upstairs", unit.get("title").getAsString());
        assertEquals("enabled", unit.getAsJsonObject("settings").getAsJsonObject("extended_properties").get("radon_protection").getAsString());

        // Opening the settings again from the same ventilation screen shows what the server now
        // reports.
        Activity again = openHrvSettings(hrv);
        assertEquals("Ventilation upstairs", ((FormElementInputText) element(again, "form_base", "text_device_title")).getValue());
        assertEquals(true, ((FormElementInputCheckbox) element(again, "form_base", "checkbox_radon_protection")).getValue());
    }

    @Test
    public void thermostatSettingSavedIsWhatTheUnitReportsNext() {
        Activity thermostat = HeatingUnitTest.openDevice(app, "Thermostat");
        Activity settings = openThermostatSettings(thermostat);
        FormElementInputCheckbox humidity = element(settings, "form_base", "checkbox_ui_humidity_displayed");
        assertEquals(true, humidity.getValue());
        humidity.getElementCheckbox().performClick();
        shadowOf(settings).clickMenuItem(R.id.form_submit);

        app.waitUntil("the settings saved", settings::isFinishing);
        JsonObject properties = HeatingUnitTest.unit(app, "1009", "tcu").getAsJsonObject("settings").getAsJsonObject("extended_properties");
        assertEquals("disabled", properties.get("ui_humidity_displayed").getAsString());
        // extracomfort_mode and temp_min were not touched, and they must keep their values after
        // the save.
        assertEquals("enabled", properties.get("extracomfort_mode").getAsString());
        assertEquals(5, properties.getAsJsonObject("temp_min").get("value").getAsInt());

        Activity again = openThermostatSettings(thermostat);
        assertEquals(false, ((FormElementInputCheckbox) element(again, "form_base", "checkbox_ui_humidity_displayed")).getValue());
    }

    /** The settings item of the thermostat's menu (offered once the unit is downloaded). */
    private Activity openThermostatSettings(Activity thermostat) {
        // The menu item is clicked on each poll until it starts an activity.
        // peekNextStartedActivity only looks and does not consume, so next(thermostat) can still
        // return that activity.
        app.waitUntil("the thermostat's settings", () -> {
            shadowOf(thermostat).clickMenuItem(R.id.thermostat_menu_settings);
            return shadowOf(thermostat).peekNextStartedActivity() != null;
        });
        return app.next(thermostat);
    }
}
