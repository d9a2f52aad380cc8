/*
 * Drives the app under Robolectric against server state held by AppDriver. Each test opens a
 * device's detail, then its settings or notifications screen, changes a value and checks what the
 * server stored and what the app shows afterwards. The helpers find the PreferenceFragment shown
 * in R.id.root, locate a row by its title and click it the way the list would, then idle the main
 * looper so the click's work runs before the next step. A test ends by pressing the done or
 * confirm menu item and then polls with waitForServer or waitUntil, because results arrive later
 * rather than at the click.
 */
package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.DeviceUi;
import cz.talsazo.myjablotron.RealTabHost;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.model.Segment;
import net.jablonet.mobile.R;
import standin.cloud.Call;

/** A device's settings, service level and notifications, from its detail menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class DeviceSettingsTest {

    // JUnit makes a new instance for each test, so each test gets its own driver and no state
    // carries over between tests.
    private final AppDriver app = new AppDriver();

    // Runs after every test, including one whose assertion threw, so the driver is always stopped.
    @After
    public void stop() {
        app.stop();
    }

    /** Opens the device's settings from its detail menu. */
    private Activity settings(Activity detail) {
        // The assertion requires DeviceUi.menu to report success for the settings item of the
        // detail's menu.
        assertTrue(DeviceUi.menu(detail, R.id.detailMenuSettings));
        // follow gives the activity that the detail started, which is the settings screen.
        Activity settings = app.follow(detail);
        // The list fills only after the fragment is attached, so the wait needs both a fragment
        // with a view and at least one row. screen is called twice because it returns null until
        // then.
        app.waitUntil("the settings", () -> screen(settings) != null && screen(settings).getListView().getCount() > 0);
        return settings;
    }

    // Returns null unless the fragment in R.id.root is a PreferenceFragment whose view exists, so
    // callers can poll it while the fragment is being created or replaced by a sub-screen.
    private static PreferenceFragment screen(Activity settings) {
        Fragment fragment = ((FragmentActivity) settings).getSupportFragmentManager().findFragmentById(R.id.root);
        return fragment instanceof PreferenceFragment && fragment.getView() != null ? (PreferenceFragment) fragment : null;
    }

    /** Taps the preference of this title on the screen shown. */
    private void tap(Activity settings, String title) {
        // Waits for the row first, because sub-screens and their lists appear later. The screen
        // and position are then looked up again, since the shown fragment may have changed during
        // the wait.
        app.waitUntil(title, () -> position(screen(settings), title) >= 0);
        ListView list = screen(settings).getListView();
        int position = position(screen(settings), title);
        // performItemClick needs a row view, so one is built from the adapter at that position.
        // The list's own id for the item is passed too, so the item-click listener receives the
        // arguments a real tap gives.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        // Idling the main looper runs the work the click posted, such as opening a dialog or a
        // sub-screen, before the caller continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // Scans the list for a Preference whose title equals the text and returns its index, or -1. A
    // null screen gives -1 at once, because the loop condition checks it before each step. Items
    // that are not a Preference are skipped, and if titles repeat the first match wins.
    private static int position(PreferenceFragment screen, String title) {
        for (int i = 0; screen != null && i < screen.getListView().getCount(); i++) {
            Object item = screen.getListView().getItemAtPosition(i);
            if (item instanceof Preference && title.contentEquals(((Preference) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    // Returns the latest request the server recorded for this path. If none was made, get(-1)
    // throws IndexOutOfBoundsException and the test fails.
    private Call last(String path) {
        java.util.List<Call> calls = app.server.calls(path);
        return calls.get(calls.size() - 1);
    }

    @Test
    public void renameTheDevice() {
        Activity detail = DeviceUi.openDevice(app, "House");
        Activity settings = settings(detail);
        tap(settings, "Device name");
        // The name dialog is found as the one holding android.R.id.edit, the text field of an
        // edit-text preference dialog.
        AlertDialog dialog = (AlertDialog) DeviceUi.waitForDialogWith(app, android.R.id.edit);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("Home");
        DeviceUi.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Nothing is sent until item_done is pressed, so the checks below come after it.
        shadowOf(settings).clickMenuItem(R.id.item_done);

        // House is service 1001 in the server state, and its stored name must become the new one.
        app.waitForServer("the new name", () -> "Home".equals(app.server.state.service("1001").get("name").getAsString()));
        // The request's service_data must carry the new name as name_value.
        assertTrue(last("updateServiceSettings.json").param("service_data").contains("\"name_value\":\"Home\""));
        app.waitUntil("the settings closed", settings::isFinishing);
        // current(detail) gives the detail as it is now rather than the instance opened at the
        // start; its action bar title must show the new name.
        app.waitUntil("the detail's title", () -> "Home".contentEquals(((androidx.appcompat.app.AppCompatActivity) app.current(detail)).getSupportActionBar().getTitle()));
    }

    @Test
    public void renameASection() {
        Activity detail = DeviceUi.openDevice(app, "House");
        Activity settings = settings(detail);
        tap(settings, "Sections");
        // deliver must return the same settings activity, so the Sections screen opens inside it
        // rather than as a new activity.
        assertEquals(settings, app.deliver(settings));
        // A one-element array lets the lambda store the field it finds, since a lambda can capture
        // only effectively final locals.
        EditText[] name = new EditText[1];
        app.waitUntil("the sections' names", () -> (name[0] = editText(settings.getWindow().getDecorView(), "Ground floor")) != null);
        name[0].setText("Hall");
        // Back leaves the Sections screen, and the wait that follows makes sure the first screen,
        // with its Device name row, is shown again before saving.
        settings.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        app.waitUntil("the settings", () -> position(screen(settings), "Device name") >= 0);
        shadowOf(settings).clickMenuItem(R.id.item_done);

        app.waitForServer("the section renamed", () -> "Hall".equals(DeviceUi.segment(app, "1001", "section", "S1").get("segment_name").getAsString()));
        // The section S1 is sent with name_type section, name_key STATE_1 and the new name.
        assertTrue(last("updateServiceSettings.json").param("service_data").contains("{\"name_type\":\"section\",\"name_key\":\"STATE_1\",\"name_value\":\"Hall\"}"));
        app.waitUntil("the detail shows it", () -> DeviceUi.waitForRow(app, app.current(detail), Segment.SegmentType.section, "Hall") != null);
    }

    // Depth-first search of the view tree for an EditText whose text equals the given text. It
    // returns the first match in child order, or null.
    private static EditText editText(android.view.View view, String text) {
        if (view instanceof EditText && text.contentEquals(((EditText) view).getText())) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types a value into the text preference of this title, as its dialog lets a user. */
    private void edit(Activity settings, String title, String value) {
        tap(settings, title);
        AlertDialog dialog = (AlertDialog) DeviceUi.waitForDialogWith(app, android.R.id.edit);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(value);
        DeviceUi.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Goes back to the settings' first screen and saves what changed. */
    private void done(Activity settings) {
        // Each back press leaves one sub-screen, and the looper is idled so the screen change
        // completes before the title is checked again.
        while (position(screen(settings), "Device name") < 0) {
            settings.onBackPressed();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        shadowOf(settings).clickMenuItem(R.id.item_done);
    }

    // A setting may be stored either as an array of objects or as a single object. For an array
    // the first element is used, so both shapes are read the same way.
    private com.google.gson.JsonObject stored(String serviceId, String setting) {
        return app.server.state.service(serviceId).getAsJsonObject("settings").get(setting).isJsonArray()
                ? app.server.state.service(serviceId).getAsJsonObject("settings").getAsJsonArray(setting).get(0).getAsJsonObject()
                : app.server.state.service(serviceId).getAsJsonObject("settings").getAsJsonObject(setting);
    }

    @Test
    public void changeAGd02TextCommand() {
        // Boiler room is service 1003, whose text commands this test changes.
        Activity settings = settings(DeviceUi.openDevice(app, "Boiler room"));
        tap(settings, "Text commands");
        app.deliver(settings);
        // Only input 0's activate text is edited, so the check after saving can see that the
        // deactivate text was left alone.
        edit(settings, settings.getString(R.string.sets_device_gd02_text_input_0_activate), "Flood!");
        done(settings);

        app.waitForServer("the new text", () -> "Flood!".equals(stored("1003", "settings_texts").get("input_0_activate").getAsString()));
        // The untouched deactivate text in the same stored object must keep its earlier value
        // after the save.
        assertEquals("Water leak over", stored("1003", "settings_texts").get("input_0_deactivate").getAsString());
        app.waitUntil("the settings closed", settings::isFinishing);
    }

    @Test
    public void changeAMetersPrice() {
        Activity settings = settings(DeviceUi.openDevice(app, "House"));
        tap(settings, "Electricity meters");
        app.deliver(settings);
        // Electricity is a sub-screen inside Electricity meters, so each of the two taps is
        // followed by its own deliver.
        tap(settings, "Electricity");
        app.deliver(settings);
        edit(settings, settings.getString(R.string.sets_device_electrometer_high_price), "6.4");
        done(settings);

        // The stored price is compared exactly with 6.4, so the value sent must parse to the same
        // double.
        app.waitForServer("the new price", () -> stored("1001", "settings_electrometer").get("electrometer_high_price").getAsDouble() == 6.4);
        // A delta of 0 requires the untouched low price to remain exactly 3.1.
        assertEquals(3.1, stored("1001", "settings_electrometer").get("electrometer_low_price").getAsDouble(), 0);
    }

    /** House shows the time zone, arming mode and technician access it keeps, and saves new ones. */
    @Test
    public void changeTheArmingModeAndTechnicianAccess() {
        Activity settings = settings(DeviceUi.openDevice(app, "House"));
        // This only checks that the time zone row is listed on the first screen.
        assertTrue(position(screen(settings), settings.getString(R.string.sets_device_timezone)) >= 0);
        tap(settings, settings.getString(R.string.sets_device_mode_arming));
        AlertDialog modes = (AlertDialog) DeviceUi.waitForDialog(app, null);
        // Item 1 of the arming mode list and item 2 of the technician access list are chosen. The
        // server then stores check_active_segments and full.
        shadowOf(modes).clickOnItem(1);
        tap(settings, settings.getString(R.string.sets_device_technic_access));
        shadowOf((AlertDialog) DeviceUi.waitForDialog(app, modes)).clickOnItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(settings).clickMenuItem(R.id.item_done);

        // The settings object is looked up once, and the poll reads settings_control_level from it
        // each time.
        com.google.gson.JsonObject stored = app.server.state.service("1001").getAsJsonObject("settings");
        app.waitForServer("the new arming mode", () -> "check_active_segments".equals(stored.get("settings_control_level").getAsString()));
        assertEquals("full", stored.get("settings_technic_access").getAsString());
    }

    /** From LITE, the device's settings offer LITE PLUS when the device allows it. */
    @Test
    public void changeTheServiceLevel() {
        // House starts on the LITE level, so its version list can offer a higher level.
        app.server.state.service("1001").addProperty("level", "LITE");
        Activity detail = DeviceUi.openDevice(app, "House");
        // After the lite connect button is tapped, the test waits until the device record shows
        // the settings permission.
        DeviceUi.tap(detail.findViewById(R.id.liteConnectBtn));
        app.waitUntil("the device's permissions", () -> cz.talsazo.myjablotron.provider.DeviceMeta.getDevice(1001).permissionsSettings);
        // A fixed 700 ms pause, measured on the wall clock through waitUntil's polling, gives the
        // detail time to settle before its menu is used.
        long settled = System.currentTimeMillis() + 700;
        app.waitUntil("the detail screen", () -> System.currentTimeMillis() > settled);
        Activity settings = settings(app.current(detail));
        tap(settings, settings.getString(R.string.sets_device_version));
        AlertDialog versions = (AlertDialog) DeviceUi.waitForDialog(app, null);
        // Item 1 of the version list is chosen, and the checks below show that it is LITE PLUS.
        shadowOf(versions).clickOnItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(settings).clickMenuItem(R.id.item_done);

        app.waitForServer("the LITE PLUS level", () -> "LITE_PLUS".equals(app.server.state.service("1001").get("level").getAsString()));
        app.waitUntil("the app's level", () -> cz.talsazo.myjablotron.provider.DeviceMeta.getDevice(1001).serviceLevel == io.swagger.client.model.ServiceLevel.LITE_PLUS);
        // The type sent is upper-cased before the comparison, so the request may carry it in
        // either case.
        assertEquals("LITE_PLUS", last("liteServiceConfiguration.json").param("type").toUpperCase());
    }

    @Test
    public void setUpAContactsNotifications() {
        Activity detail = DeviceUi.openDevice(app, "House");
        assertTrue(DeviceUi.menu(detail, R.id.detailMenuNotifications));
        Activity notifications = app.follow(detail);
        // The contact's row opens that contact's notification form, which deliver then brings in.
        tap(notifications, "user@example.com");
        app.deliver(notifications);
        tap(notifications, "Arming and disarming");
        // the alarms the contact is told of are unticked: the app deletes them by the row's reference_id
        tap(notifications, "Alarm");
        shadowOf(notifications).clickMenuItem(R.id.confirm_menu);

        // contactsEvent reads the server's form_configuration, so the check is on what was saved,
        // not on what the screen shows.
        app.waitForServer("the contact told about arming, not alarms", () -> contactsEvent("arming") && !contactsEvent("alarm"));
    }

    /** A new meter rule whose growth is cleared keeps the growth it had, and is added to the meter's rules. */
    @Test
    public void addAMeterRuleWithTheGrowthCleared() {
        // Before the app loads it, the House's first notification target gets an electricity meter
        // entry with one value type, one period type and no rules.
        app.server.state.service("1001").getAsJsonObject("notification_settings").getAsJsonArray("targets").get(0).getAsJsonObject()
                .getAsJsonArray("form_configuration").add(com.google.gson.JsonParser.parseString("{\"id\": \"meter\", \"type\": \"electrometer\","
                + " \"title\": \"Electricity use\", \"items\": [], \"extended_properties\": {\"value_types\": [{\"id\": \"kwh\", \"title\": \"kWh\"}],"
                + " \"period_types\": [{\"id\": \"day\", \"title\": \"a day\"}]}}"));
        Activity detail = DeviceUi.openDevice(app, "House");
        assertTrue(DeviceUi.menu(detail, R.id.detailMenuNotifications));
        Activity notifications = app.follow(detail);
        tap(notifications, "user@example.com");
        app.deliver(notifications);
        tap(notifications, "Electricity use");
        app.deliver(notifications);
        tap(notifications, notifications.getString(R.string.sets_notif_detail_meter_event_therm_add));
        app.deliver(notifications);
        // The growth field is saved empty, and the rule shown afterwards reads 0.0 kWh.
        edit(notifications, notifications.getString(R.string.sets_notif_detail_meter_event_electro_growth), "");
        shadowOf(notifications).clickMenuItem(R.id.item_done);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Only the screen's texts are checked here; the server state is not read.
        app.waitUntil("the new rule", () -> AppDriver.texts(notifications).contains("Consumption grows by 0.0 kWh"));
    }

    /** Whether the House's contact is told of the event of this id. */
    private boolean contactsEvent(String id) {
        // Searches the first target's form_configuration for the row with this id and returns its
        // value flag, or false if no row has that id.
        for (com.google.gson.JsonElement row : app.server.state.service("1001").getAsJsonObject("notification_settings")
                .getAsJsonArray("targets").get(0).getAsJsonObject().getAsJsonArray("form_configuration")) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject().get("value").getAsBoolean();
            }
        }
        return false;
    }

    /** Turned (made again) on its first screen, the settings keep that screen: one back closes them. */
    @Test
    public void settingsTurnedCloseWithOneBack() {
        Activity settings = settings(DeviceUi.openDevice(app, "House"));
        // recreate rebuilds the activity as a rotation would, and current(settings) then yields
        // the new instance.
        settings.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity turned = app.current(settings);
        app.waitUntil("the settings again", () -> position(screen(turned), "Device name") >= 0);

        turned.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // If recreating the activity had stacked a second copy of the first screen, one back press
        // would only remove that copy and this check would fail.
        assertTrue(turned.isFinishing());
    }
}
