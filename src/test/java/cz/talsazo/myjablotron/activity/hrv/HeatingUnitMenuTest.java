/*
 * Drives the ventilation unit's side menu through AppDriver and checks each page against either
 * the texts on screen or the JSON the driver's server holds for service 1010. Each test opens the
 * unit with HeatingUnitTest.openVentilation, then menu() opens the drawer, taps one entry and
 * follows to the activity that tap started. Because downloads and saves finish in the background,
 * the tests poll with waitUntil before any assertion rather than reading the screen at once. The
 * driver is stopped after every test, so no server state or activity carries over.
 */
package cz.talsazo.myjablotron.activity.hrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.activity.GraphActivity;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.view.preferences.SummaryEditTextPreference;
import io.realm.Realm;
import net.jablonet.mobile.R;

/**
 * The screens of the HRV unit's side menu: sharing, peripheries, information about the device,
 * notifications, history.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatingUnitMenuTest {

    /**
     * JUnit creates a new instance for every test method, so each test gets its own driver and its
     * own server state.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        // Runs after every test, including failed ones, so whatever the driver started is shut
        // down before the next test.
        app.stop();
    }

    /**
     * Opens the side menu with the home button, taps the entry with this id and returns the
     * activity that the tap started, as followed by the driver.
     */
    private Activity menu(Activity hrv, int item) {
        shadowOf(hrv).clickMenuItem(android.R.id.home);
        AppDriver.click(hrv, item);
        return app.follow(hrv);
    }

    @Test
    public void userSharedWithIsListedNext() {
        Activity sharing = menu(HeatingUnitTest.openVentilation(app), R.id.item_sharing);
        // The add action is tapped only after the users have downloaded, so it never acts on a
        // half-loaded sharing screen.
        app.waitUntil("the users downloaded", () -> ((HeatingUnitSharingActivity) sharing).getServiceAccess() != null);
        shadowOf(sharing).clickMenuItem(R.id.device_add);
        // Lets the add tap take effect, so the detail fragment is in R.id.container before it is
        // looked up.
        app.deliver(sharing);
        PreferenceFragment detail = (PreferenceFragment) ((FragmentActivity) sharing).getSupportFragmentManager().findFragmentById(R.id.container);
        ((SummaryEditTextPreference) detail.findPreference("EMAIL_KEY")).setText("friend@example.com");
        shadowOf(sharing).clickMenuItem(R.id.confirm_menu);

        app.waitUntil("the user listed", () -> AppDriver.texts(sharing).contains("friend@example.com"));
        // Takes the first entry of rights.users, which assumes that service 1010 has no shared
        // users before this test runs.
        JsonObject user = app.server.state.service("1010").getAsJsonObject("rights").getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("friend@example.com", user.get("id").getAsString());
        assertEquals("read", user.get("role").getAsString());
    }

    @Test
    public void peripheriesShowTheirReadingsAndOpenTheirGraph() {
        Activity peripheries = menu(HeatingUnitTest.openVentilation(app), R.id.item_peripheries);
        List<String> texts = AppDriver.texts(peripheries);
        assertTrue(texts.containsAll(Arrays.asList("Living room", "21.5 °C", "Bathroom", "55.0 %", "Outside", "14.0 °C")));

        // Tapping the bathroom row must start the graph screen for that periphery, passed as a
        // serialized Segment extra whose serverId is PF2.
        AppDriver.clickText(peripheries, "Bathroom");
        Intent graph = shadowOf(peripheries).getNextStartedActivity();
        assertEquals(GraphActivity.class.getName(), graph.getComponent().getClassName());
        assertEquals("PF2", ((Segment) graph.getSerializableExtra("segment")).serverId);
    }

    @Test
    public void informationAboutTheDeviceIsWhatTheUnitReports() {
        Activity info = menu(HeatingUnitTest.openVentilation(app), R.id.item_info_about_device);
        // the first page: the unit's state, serial number, hardware revision and firmware
        assertTrue(AppDriver.texts(info).containsAll(Arrays.asList("Everything is OK", "FUT-0001", "B", "1.2.3")));
    }

    @Test
    public void failuresTheUnitReportsAreToldAsFailures() {
        // A summary of 2 failures and 1 warning is attached to the unit before the screen opens,
        // so the info page reads it on load. The expected text uses "failures" for 2 and the
        // singular "warning" for 1.
        JsonObject summary = new JsonObject();
        summary.addProperty("failures", 2);
        summary.addProperty("warnings", 1);
        JsonObject messages = new JsonObject();
        messages.add("summary", summary);
        HeatingUnitTest.unit(app, "1010", "futura").add("messages", messages);

        Activity info = menu(HeatingUnitTest.openVentilation(app), R.id.item_info_about_device);
        assertTrue(AppDriver.texts(info).contains("2 failures, 1 warning"));
    }

    @Test
    public void ventilationPageIsOfTheUnitOpenedAfterAnother() {
        // A thermostat (id 1009) is opened first and the test waits until it is stored in Realm,
        // so a second heating unit is already stored when the ventilation screen opens.
        Activity main = app.signIn();
        Activity thermostat = app.openDevice(main, "Thermostat");
        app.waitUntil("the thermostat stored", () -> {
            // Each poll opens its own Realm instance and closes it in finally, so repeated polling
            // leaves no instance open.
            Realm realm = Realm.getDefaultInstance();
            try {
                return realm.where(HeatingUnitDevice.class).equalTo("id", "1009").findFirst() != null;
            } finally {
                realm.close();
            }
        });
        // Backs out of the thermostat and returns to the same device list before opening the
        // ventilation unit from it.
        app.back(thermostat);
        app.returnTo(main);
        Activity hrv = app.openDevice(main, "Ventilation");
        app.runServices();
        app.waitUntil("the room", () -> AppDriver.texts(hrv).contains("Inside temperature"));

        Activity info = menu(hrv, R.id.item_info_about_device);
        AppDriver.clickText(info, info.getString(R.string.hrv_info_page_ventilation));
        // the mode of the FUTURA's room, not of the thermostat stored before it
        app.waitUntil("the unit's mode", () -> AppDriver.texts(info).contains(info.getString(R.string.devices_detail_hrv_temperaturemode_hrv)));
    }

    @Test
    public void notificationChosenIsWhatTheUnitSendsThisPhoneNext() {
        Activity hrv = HeatingUnitTest.openVentilation(app);
        Activity notifications = menu(hrv, R.id.item_notification);
        app.waitUntil("the notifications", () -> AppDriver.texts(notifications).contains("Filters to be replaced"));
        AppDriver.clickText(notifications, "Filters to be replaced");
        // Confirming saves the choice, and the next wait takes the activity finishing as the sign
        // that the save is done.
        shadowOf(notifications).clickMenuItem(R.id.confirm_menu);

        app.waitUntil("the notifications saved", notifications::isFinishing);
        // this phone's target now exists, told of the filters
        JsonObject target = app.server.state.service("1010").getAsJsonObject("notification_settings").getAsJsonArray("targets").get(0).getAsJsonObject();
        // The first target must be a push target for this phone, and its second form_configuration
        // entry, which is where the filter item sits, must be true.
        assertEquals("push", target.get("target_type").getAsString());
        assertTrue(target.getAsJsonArray("form_configuration").get(1).getAsJsonObject().get("value").getAsBoolean());

        // Reopening the page reads the settings again, so a checked filter_change box shows that
        // the saved choice comes back.
        Activity again = menu(hrv, R.id.item_notification);
        app.waitUntil("the notifications", () -> AppDriver.texts(again).contains("Filters to be replaced"));
        PreferenceFragment page = (PreferenceFragment) ((FragmentActivity) again).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(((CheckBoxPreference) page.findPreference("filter_change")).isChecked());
    }

    @Test
    public void temperatureRuleKeepsTheWindowItsPickersShow() {
        // Adds a thermometer rule group with no items and a single value type, "above", before the
        // page loads, so "Temperature rules" is offered.
        JsonObject rules = JsonParser.parseString("{\"id\": \"temperature\", \"type\": \"thermometer\", \"title\": \"Temperature rules\","
                + " \"items\": [], \"extended_properties\": {\"value_types\": [{\"id\": \"above\", \"title\": \"Above\"}]}}").getAsJsonObject();
        app.server.state.service("1010").getAsJsonObject("notification_settings").getAsJsonArray("form_configuration").add(rules);
        Activity notifications = menu(HeatingUnitTest.openVentilation(app), R.id.item_notification);
        app.waitUntil("the notifications", () -> AppDriver.texts(notifications).contains("Temperature rules"));
        AppDriver.clickText(notifications, "Temperature rules");
        // Lets each tap take effect before the next text is clicked, because each one moves the
        // page to another fragment.
        app.deliver(notifications);
        AppDriver.clickText(notifications, notifications.getString(R.string.sets_notif_detail_meter_event_therm_add));
        app.deliver(notifications);

        // a window from 08:00, then whole day on and off again
        AppDriver.clickText(notifications, notifications.getString(R.string.sets_notif_detail_meter_event_therm_from));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets a start of 08:00 and confirms it. The two whole-day taps below then turn the
        // full-day window on and off, and the summaries must end at 00:00 - 23:59 rather than keep
        // 08:00.
        picker.updateTime(8, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.clickText(notifications, notifications.getString(R.string.sets_notif_detail_meter_event_therm_day));
        AppDriver.clickText(notifications, notifications.getString(R.string.sets_notif_detail_meter_event_therm_day));
        PreferenceFragment detail = (PreferenceFragment) ((FragmentActivity) notifications).getSupportFragmentManager().findFragmentById(R.id.container);
        // The summaries are read before Done, so the same window is compared on both sides: 00:00
        // - 23:59 in the pickers and 00:00:00 - 23:59:00, with seconds, in the list.
        String shown = detail.findPreference("fromKey").getSummary() + " - " + detail.findPreference("toKey").getSummary();
        shadowOf(notifications).clickMenuItem(R.id.item_done);

        assertEquals("00:00 - 23:59", shown);
        app.waitUntil("the rule listed", () -> AppDriver.texts(notifications).contains("00:00:00 - 23:59:00"));
    }

    @Test
    public void historyShowsTheUnitsEvents() {
        Activity history = menu(HeatingUnitTest.openVentilation(app), R.id.item_history_device);
        app.waitUntil("the unit's events", () -> AppDriver.texts(history).containsAll(Arrays.asList("Night program started", "Filters replaced")));
    }
}
