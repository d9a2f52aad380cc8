/*
 * Robolectric tests drive the boiler's screens through AppDriver and check both what the app shows
 * and what app.server's JSON records after each action. Each test starts with openBoiler, which
 * signs in, opens the device named "Boiler" and waits for its circuits, and reaches further
 * screens through sideMenu or openFromSideMenu. Assertions read the first boiler in the server
 * data (stored, radiators) or the calls logged for a request path. The helpers fab, drag, filter,
 * days, between and text find views, replay finger gestures and read request forms for the sharing
 * and graph tests.
 */
package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.DeviceUi;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleProgram;
import io.swagger.clientBoiler.model.ModeEnum;
import kswr.libs.forms.view.KSWRFormEditText;
import net.jablonet.mobile.R;

/** The boiler (AURA): its circuits, modes and the screens of its side menu, from the device list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp") // a phone with room for the whole side menu
public class BoilerTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver and its
     * own server data.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        // Runs after every test, whether it passed or failed.
        app.stop();
    }

    /**
     * Returns only after the text "Radiators" is listed and the dial shows at least one text, so
     * callers can touch the dial and buttons at once.
     */
    private Activity openBoiler() {
        // Signs in, then opens the device row named "Boiler".
        Activity boiler = app.openDevice(app.signIn(), "Boiler");
        app.waitUntil("the circuits", () -> AppDriver.texts(boiler).contains("Radiators")
                && ThermostatTest.dialTexts(boiler).size() > 0);
        return boiler;
    }

    /** The boiler as the stand-in holds it. */
    private JsonObject stored() {
        // Reads the first entry of the server data's "boilers" array. Tests that change it before
        // opening the screen, such as temperatureJustBelowZeroKeepsItsSign, rely on the app
        // loading it afterwards.
        return app.server.state.data.getAsJsonArray("boilers").get(0).getAsJsonObject();
    }

    private JsonObject radiators() {
        // The radiators are the first circuit, at index 0. Their "mode", "tempManual", "name" and
        // "tempComfort" fields are what the tests check after the app sends a change.
        return stored().getAsJsonArray("circuits").get(0).getAsJsonObject();
    }

    /** Opens the side menu with its action bar button and clicks its item with this text. */
    private void sideMenu(Activity boiler, String item) {
        // Robolectric's shadow clicks the toolbar item as if its button had been tapped.
        shadowOf(boiler).clickMenuItem(R.id.boiler_detail_menu_drawer);
        // the screen's frames move the drawer in
        Canvas screen = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        app.waitUntil("the side menu", () -> {
            // Each poll draws one frame of the window before it looks for the item's text.
            boiler.getWindow().getDecorView().draw(screen);
            return AppDriver.texts(boiler).contains(item);
        });
        // The click comes only after the item's text is present, so it hits a laid-out drawer row.
        AppDriver.clickText(boiler, item);
    }

    @Test
    public void circuitModeTemperatureAndBoilerMode() {
        Activity boiler = openBoiler();

        View manual = boiler.findViewById(R.id.imgBtnManual);
        // A down and an up at (1, 1) in the button's own coordinates make a tap through its touch
        // handling, not through performClick.
        ThermostatTest.touch(manual, MotionEvent.ACTION_DOWN, 1, 1);
        ThermostatTest.touch(manual, MotionEvent.ACTION_UP, 1, 1);
        // The mode must first reach the server. Only then is the dial expected to show the manual
        // temperature of 22.0°.
        app.waitForServer("the mode sent", () -> "manual".equals(radiators().get("mode").getAsString()));
        app.waitUntil("the manual temperature shown", () -> ThermostatTest.dialTexts(boiler).contains("22.0°"));

        // the top of the dial is the middle of 10..30 degrees
        View dial = boiler.findViewById(R.id.circleLayout);
        // Converts 38 dp from the dial view's top to pixels for this screen's density. A touch
        // there at half the width is expected to give 20, which the next lines check on the server
        // and on the dial.
        float top = cz.talsazo.myjablotron.common.Utils.convertDpToPx(boiler, 38);
        ThermostatTest.touch(dial, MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, top);
        ThermostatTest.touch(dial, MotionEvent.ACTION_UP, dial.getWidth() / 2f, top);
        app.waitForServer("the temperature sent", () -> radiators().get("tempManual").getAsDouble() == 20);
        app.waitUntil("the temperature shown", () -> ThermostatTest.dialTexts(boiler).contains("20.0°"));

        // auto runs the winter season at 5 degrees outside: both are shown active
        sideMenu(boiler, boiler.getString(R.string.devices_detail_aura_sidemenu_modes_auto_label));
        // The side menu's mode choice is stored under mode.desired, not on a circuit.
        app.waitForServer("the boiler mode sent", () -> "auto".equals(stored().getAsJsonObject("mode").get("desired").getAsString()));
        // Each side menu mode row is tagged with its ModeEnum and has its own active indicator.
        // Both the AUTO row and the WINTER row must show theirs.
        app.waitUntil("auto shown active", () -> boiler.getWindow().getDecorView().findViewWithTag(ModeEnum.AUTO)
                .findViewById(R.id.boiler_side_menu_item_active_indicator).getVisibility() == View.VISIBLE
                && boiler.getWindow().getDecorView().findViewWithTag(ModeEnum.WINTER)
                .findViewById(R.id.boiler_side_menu_item_active_indicator).getVisibility() == View.VISIBLE);
    }

    /** The loading indicator shown and at once hidden again from a background thread, as the boiler's answers may come, goes away. */
    @Test
    public void loadingShownAndHiddenAtOnceGoesAway() throws InterruptedException {
        // The cast is needed because showLoadingIndicator and hideLoadingIndicator belong to
        // BoilerDetailActivity.
        BoilerDetailActivity boiler = (BoilerDetailActivity) openBoiler();
        // Both calls run back to back off the main thread, before the main looper handles anything
        // they post.
        Thread answer = new Thread(() -> {
            boiler.showLoadingIndicator();
            boiler.hideLoadingIndicator();
        });
        answer.start();
        // join makes sure both calls have returned before the main looper is run.
        answer.join();
        // Runs everything queued on the main looper, so any work that show and hide posted runs in
        // the order it was posted.
        shadowOf(Looper.getMainLooper()).idle();
        // A null result means no fragment with the indicator's tag remains.
        assertNull(boiler.getSupportFragmentManager().findFragmentByTag("boiler_detail_loading_indicator"));
    }

    /** The floating button shown last in the view (the sharing list's or the user form's). */
    private static View fab(View view) {
        // The view itself counts only if it is a FloatingActionButton and is VISIBLE.
        View found = view instanceof com.google.android.material.floatingactionbutton.FloatingActionButton
                && view.getVisibility() == View.VISIBLE ? view : null;
        // Walks the children depth-first, in order. A later match replaces an earlier one, so when
        // both the list's button and the form's button are visible, whichever comes later in the
        // tree is returned.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View inner = fab(((android.view.ViewGroup) view).getChildAt(i));
            found = inner != null ? inner : found;
        }
        return found;
    }

    /**
     * Opens the boiler and clicks the side menu item whose text is this string resource. It
     * returns the activity that the click started, through app.follow.
     */
    private Activity openFromSideMenu(int item) {
        Activity boiler = openBoiler();
        sideMenu(boiler, boiler.getString(item));
        return app.follow(boiler);
    }

    @Test
    public void circuitRenamedAndItsScheduleChanged() {
        Activity circuits = openFromSideMenu(R.string.devices_detail_aura_sidemenu_other_options_circuits_information_text);
        app.waitUntil("the circuits", () -> AppDriver.texts(circuits).contains("Hot water"));
        AppDriver.clickText(circuits, "Radiators");
        // The settings are loaded before their name field can be found, so the test waits for the
        // field to exist.
        app.waitUntil("the circuit's settings", () -> circuits.findViewById(R.id.circuits_settings_circuits_name) != null);
        ((KSWRFormEditText) circuits.findViewById(R.id.circuits_settings_circuits_name)).setText("Floor");
        // The done item saves the form. The server's circuit name then becomes "Floor".
        shadowOf(circuits).clickMenuItem(R.id.item_done);
        app.waitForServer("the name saved", () -> "Floor".equals(radiators().get("name").getAsString()));

        // Monday 6:00-8:00 comfort becomes economy
        AppDriver.click(circuits, R.id.circuits_settings_schedule);
        Activity plan = app.follow(circuits);
        // Monday's row is expected to hold 5 segments. Index 1, the second segment, is the
        // 6:00-8:00 comfort block that the comment above names.
        app.waitUntil("Monday's plan", () -> ThermostatTest.monday(plan).size() == 5);
        ThermostatTest.monday(plan).get(1).findViewById(R.id.segmentMiddle).performClick();
        AppDriver.click(plan, R.id.btnChangeType);
        // btnChangeType opens a dialog that lists the programs. Position 1 must read "Economy"
        // before it is picked.
        ListView programs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Economy", programs.getAdapter().getItem(1).toString());
        // Picks position 1 (id 1) with no row view passed.
        programs.performItemClick(null, 1, 1);
        // Lets the choice apply on the main thread before the confirm item is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(plan).getOptionsMenu().findItem(R.id.yes).isVisible());
        shadowOf(plan).clickMenuItem(R.id.yes);
        // The test waits until exactly two calls to the circuit's schedule path are logged, then
        // reads the stored schedule.
        app.waitUntil("the plan saved", () -> app.server.calls("boiler/devices/1011/circuits/C1/schedule").size() == 2);

        // Reads schedules.C1.set[0], which must be Monday's entry: days ["Mon"], with its first
        // interval now "eco".
        JsonObject monday = stored().getAsJsonObject("schedules").getAsJsonObject("C1").getAsJsonArray("set").get(0).getAsJsonObject();
        assertEquals("[\"Mon\"]", monday.get("days").toString());
        assertEquals("eco", monday.getAsJsonArray("intervals").get(0).getAsJsonObject().get("mode").getAsString());
        // the plan is drawn again from the stand-in's answer
        app.waitUntil("the plan from the answer", () -> ThermostatTest.monday(plan).size() == 5
                && ThermostatTest.monday(plan).get(1).heatingUnitScheduleProgram == HeatingUnitScheduleProgram.ECONOMY);
    }

    /** The circuit's settings show each row (a temperature, the regulation type) once. */
    @Test
    public void circuitSettingsRowsShownOnce() {
        Activity circuits = openFromSideMenu(R.string.devices_detail_aura_sidemenu_other_options_circuits_information_text);
        app.waitUntil("the circuits", () -> AppDriver.texts(circuits).contains("Hot water"));
        AppDriver.clickText(circuits, "Radiators");
        app.waitUntil("the circuit's settings", () -> circuits.findViewById(R.id.circuits_settings_temperature_settings_comfort) != null);
        // Each container must hold exactly one child. A count of 2 would mean the row was added
        // twice.
        assertEquals(1, ((android.view.ViewGroup) circuits.findViewById(R.id.circuits_settings_temperature_settings_comfort)).getChildCount());
        assertEquals(1, ((android.view.ViewGroup) circuits.findViewById(R.id.circuits_settings_regulation_type)).getChildCount());
    }

    /** A temperature between -1 and 0 degrees is saved unchanged when its dialog is confirmed as it opened. */
    @Test
    public void temperatureJustBelowZeroKeepsItsSign() {
        // These are changed before the screen opens, so the app loads them. A minimum of -5 puts
        // the comfort value of -0.5 above the minimum.
        radiators().addProperty("tempMin", -5);
        radiators().addProperty("tempComfort", -0.5);
        Activity circuits = openFromSideMenu(R.string.devices_detail_aura_sidemenu_other_options_circuits_information_text);
        app.waitUntil("the circuits", () -> AppDriver.texts(circuits).contains("Hot water"));
        AppDriver.clickText(circuits, "Radiators");
        app.waitUntil("the circuit's settings", () -> circuits.findViewById(R.id.circuits_settings_temperature_settings_comfort) != null);
        AppDriver.click(circuits, R.id.circuits_settings_temperature_settings_comfort);
        // This dialog is an android.app.AlertDialog, not the androidx one used for the schedule's
        // programs.
        View ok = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, ok.getVisibility());
        // Confirms the dialog as it opened, with no edit.
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(circuits).clickMenuItem(R.id.item_done);
        // Any call to the circuit's path counts as the save.
        app.waitForServer("the settings saved", () -> app.server.calls("boiler/devices/1011/circuits/C1").size() > 0);
        // The delta is 0, so the stored value must be exactly -0.5; 0.5 or 0 would fail.
        assertEquals(-0.5, radiators().get("tempComfort").getAsDouble(), 0);
    }

    @Test
    public void aboutTheBoiler() {
        Activity about = openFromSideMenu(R.string.devices_detail_aura_sidemenu_other_options_device_information_text);
        // All five texts must be shown at once: the serial, the version, the service contact's
        // name and phone, and the service notice.
        app.waitUntil("the information", () -> AppDriver.texts(about).containsAll(java.util.Arrays.asList(
                "AURA-0001", "3.4.1", "Tom Fixer", "+420111222333", "Next service in May.")));
        // the failure among its events ("Low water pressure") is told as a failure, not a warning
        assertTrue(AppDriver.texts(about).contains("1 failure"));
    }

    @Test
    public void historyShowsTheModeChanged() {
        Activity boiler = openBoiler();
        // Switching to standby creates the event that the history must later list.
        sideMenu(boiler, boiler.getString(R.string.devices_detail_aura_sidemenu_modes_standby_label));
        // The test waits for the server before it opens the history, so the mode change can be
        // among the events loaded.
        app.waitForServer("the boiler mode sent", () -> "standby".equals(stored().getAsJsonObject("mode").get("desired").getAsString()));
        sideMenu(boiler, boiler.getString(R.string.devices_detail_aura_sidemenu_other_options_device_history_text));
        // The history opens as its own activity, started from the boiler screen.
        Activity history = app.follow(boiler);
        app.waitUntil("the events", () -> AppDriver.texts(history).containsAll(java.util.Arrays.asList(
                "Mode changed to standby", "Maintenance due in May", "Low water pressure")));
    }

    @Test
    public void sharedWithAUser() {
        Activity sharing = openFromSideMenu(R.string.devices_detail_aura_sidemenu_other_options_sharing_text);
        // The test waits until a visible floating button exists inside the fragment container.
        app.waitUntil("the list", () -> fab(sharing.findViewById(R.id.fragment_container)) != null);
        // The list's floating button opens the form for a new user.
        DeviceUi.tap(fab(sharing.findViewById(R.id.fragment_container)));
        app.waitUntil("the new user's form", () -> sharing.findViewById(R.id.edittext_user) != null);
        AppDriver.type(sharing, R.id.edittext_user, "bob@example.com");
        // Picks the option labelled "Use". The role that is sent is "control", as asserted below.
        AppDriver.clickText(sharing, "Use");
        // fab now returns the form's button, which submits the new user.
        DeviceUi.tap(fab(sharing.findViewById(R.id.fragment_container)));

        app.waitUntil("bob in the list", () -> AppDriver.texts(sharing).contains("bob@example.com"));
        // Call index 1 is the second call logged on the sharing path. Its body must match this
        // JSON exactly, with userId 0 for a user not yet known.
        assertEquals("{\"userId\":0,\"userLogin\":\"bob@example.com\",\"role\":\"control\"}",
                app.server.calls("boiler/devices/1011/sharing").get(1).body);
        // Counts only the GET calls on the path: there must be exactly two.
        assertEquals(2, app.server.calls("boiler/devices/1011/sharing").stream().filter(call -> call.method.equals("GET")).count());
    }

    @Test
    public void sharedWithCustomRights() {
        Activity sharing = openFromSideMenu(R.string.devices_detail_aura_sidemenu_other_options_sharing_text);
        app.waitUntil("the list", () -> fab(sharing.findViewById(R.id.fragment_container)) != null);
        DeviceUi.tap(fab(sharing.findViewById(R.id.fragment_container)));
        app.waitUntil("the new user's form", () -> sharing.findViewById(R.id.edittext_user) != null);
        AppDriver.type(sharing, R.id.edittext_user, "bob@example.com");
        // Choosing custom rights lists the appliance and the circuits, each with its own rights.
        DeviceUi.tap(sharing.findViewById(R.id.radio_custom));
        app.waitUntil("the appliance and circuits", () -> AppDriver.texts(sharing).contains("Appliance"));
        // the radiators may be controlled, the appliance shared
        AppDriver.clickText(sharing, "Radiators");
        AppDriver.clickText(sharing, "Control");
        AppDriver.clickText(sharing, "Appliance");
        AppDriver.clickText(sharing, "Share");
        DeviceUi.tap(fab(sharing.findViewById(R.id.fragment_container)));

        // The form must be gone and bob must be listed, so the list screen is the one shown again.
        app.waitUntil("bob in the list", () -> sharing.findViewById(R.id.edittext_user) == null
                && AppDriver.texts(sharing).contains("bob@example.com"));
        assertEquals("{\"userId\":0,\"userLogin\":\"bob@example.com\",\"role\":\"custom\",\"settings\":["
                + "{\"permissions\":[\"read\",\"control\",\"share\"],\"presetId\":\"aura\"},{\"permissions\":[\"read\",\"control\"],\"presetId\":\"C1\"}]}",
                app.server.calls("boiler/devices/1011/sharing").get(1).body);
    }

    /** Opens the graph's filter drawer with its action bar button. */
    private void filter(Activity graph) {
        // Uses the same frame-by-frame drawing as sideMenu, until the "compare with" text is on
        // screen.
        shadowOf(graph).clickMenuItem(R.id.graph_menu_filter);
        Canvas screen = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        app.waitUntil("the filter", () -> {
            graph.getWindow().getDecorView().draw(screen);
            return AppDriver.texts(graph).contains(graph.getString(R.string.devices_detail_chart_compare_with));
        });
    }

    /** Drags the chart to the right by this part of its width, back in time, as a finger does. */
    static void drag(View chart, float part) {
        // The gesture starts at a quarter of the width and at half the height.
        float x = chart.getWidth() / 4f, y = chart.getHeight() / 2f;
        // All events share one down time. The moves are 20 ms apart and the up comes at 300 ms.
        long time = android.os.SystemClock.uptimeMillis();
        // Meta state 0 means no modifier keys are pressed.
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, each one tenth of part times the width further on. With a width of 400 and
        // part 0.5: down at 100, moves at 120, 140 and so on up to 300, and up at 300.
        for (int step = 1; step <= 10; step++) {
            chart.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE,
                    x + step * part * chart.getWidth() / 10, y, 0));
        }
        chart.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x + part * chart.getWidth(), y, 0));
        // Runs the chart's posted work, such as data requests after the scroll.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The days the last of these graph calls asked for. */
    private static long days(java.util.List<standin.cloud.Call> calls) {
        // Uses the most recent call and parses its "from" and "to" form fields as OffsetDateTime.
        // toDays truncates, so from the 1st at 00:00 to the 15th at 00:00 gives 14.
        standin.cloud.Call last = calls.get(calls.size() - 1);
        return java.time.Duration.between(java.time.OffsetDateTime.parse(last.form.get("from")),
                java.time.OffsetDateTime.parse(last.form.get("to"))).toDays();
    }

    /** Whether the text is a number from low to high. */
    private static boolean between(String text, double low, double high) {
        // Only digits and dots match. A minus sign, a comma or a unit fails. "20.50" with a range
        // of 19 to 22 passes.
        return text.matches("[0-9.]+") && Double.parseDouble(text) >= low && Double.parseDouble(text) <= high;
    }

    /** The text of the graph's view with this id. */
    private static String text(Activity activity, int id) {
        // Finds the fragment by its "GraphFragment" tag and searches only its view. If that
        // fragment is absent, getView on null throws.
        View graph = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("GraphFragment").getView();
        return ((android.widget.TextView) graph.findViewById(id)).getText().toString();
    }

    @Test
    public void graphComparedAndZoomed() {
        Activity graph = openFromSideMenu(R.string.devices_detail_aura_sidemenu_graphs_circuits_text);
        // the radiators' warmest of the last day
        app.waitUntil("the graph", () -> "22.00".equals(text(graph, R.id.high)));

        filter(graph);
        AppDriver.clickText(graph, graph.getString(R.string.devices_detail_chart_compare_with));
        // The "compare with" item opens a dialog that lists segments. Item 1 is a Segment whose
        // name must be "Hot water".
        ListView segments = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Hot water", ((cz.talsazo.myjablotron.model.Segment) segments.getAdapter().getItem(1)).name);
        // Unlike the schedule's dialog, this click passes the row view made by the adapter.
        segments.performItemClick(segments.getAdapter().getView(1, null, segments), 1, 1);
        // the user moves the graph some hours back: the compared segment's data come
        drag(graph.findViewById(R.id.chart), 0.5f);
        app.waitUntil("the compared segment's data", () -> app.server.calls("boiler/devices/1011/graphs/G2").size() > 0);
        // A second, smaller drag of a tenth of the width comes once G2's data are in.
        drag(graph.findViewById(R.id.chart), 0.1f);
        // the hot water's temperature then (46-52 degrees) beside the radiators' (19-22)
        app.waitUntil("the compared values", () -> between(text(graph, R.id.comparisonValue), 46, 52)
                && between(text(graph, R.id.value), 19, 22));

        filter(graph);
        // After btnWeek, the last call on each graph path, G1 and G2, must span 14 days.
        AppDriver.click(graph, R.id.btnWeek);
        app.waitUntil("two weeks of both", () -> days(app.server.calls("boiler/devices/1011/graphs/G1")) == 14
                && days(app.server.calls("boiler/devices/1011/graphs/G2")) == 14);
    }
}
