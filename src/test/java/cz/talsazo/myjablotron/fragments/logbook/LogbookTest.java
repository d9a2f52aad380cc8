package cz.talsazo.myjablotron.fragments.logbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import com.google.android.gms.maps.MapProbe;
import com.google.android.gms.maps.model.LatLng;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.RealTabHost;
import net.jablonet.mobile.R;

/** The vehicle logbook (device type LOGBOOK), from the device list: vehicles, map, timeline, records, summary. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LogbookTest {

    private final AppDriver app = LogbookTest.refreshedEverySecond(new AppDriver());

    @After
    public void stop() {
        LogbookTest.leave(app);
        app.stop();
    }

    /** The vehicle's card, its timeline (with a trip of over a day), and a record deleted from it. */
    @Test
    public void timelineShowsTheRecordsAndDeletesOne() {
        synchronized (app.server.state) {
            com.google.gson.JsonObject start = findRecord("routes", "502").getAsJsonArray("RouteData").get(0).getAsJsonObject();
            start.addProperty("Time", start.get("Time").getAsLong() - 86400);
        }
        Activity vehicle = openVehicle();
        tab(vehicle, 1);
        app.waitUntil("the timeline", () -> AppDriver.texts(vehicle).contains("Car wash"));
        assertTrue(AppDriver.texts(vehicle).contains("Fuel station, Prague"));
        assertTrue(AppDriver.texts(vehicle).toString(), AppDriver.texts(vehicle).contains("1 day"));

        longPress(vehicle.findViewById(R.id.timelineList), "Car wash");
        choose("Delete");
        confirm();
        app.waitUntil("the timeline without the expense", () -> !AppDriver.texts(vehicle).contains("Car wash")
                && AppDriver.texts(vehicle).contains("Fuel station, Prague"));
        assertEquals("delete", app.server.calls("updateLogbookExpense.json").get(0).param("action"));
        assertNull(findRecord("expenses", "602"));
    }

    /** A fuel expense added from the timeline's menu is on the server and in the timeline. */
    @Test
    public void addsAFuelExpense() {
        Activity vehicle = openVehicle();
        tab(vehicle, 1);
        app.waitUntil("the timeline", () -> AppDriver.texts(vehicle).contains("Car wash"));

        Activity record = addRecord(vehicle, "Fuel expense");
        waitForm(record, R.id.logbook_detail_expense_fuel_price);
        enterNumber(record, R.id.logbook_detail_expense_fuel_price, "1000");
        enterNumber(record, R.id.logbook_detail_expense_fuel_amount, "25");
        assertEquals("40.00", ((cz.talsazo.myjablotron.view.SummaryTextNumeric) record.findViewById(R.id.logbook_detail_expense_fuel_price_per_unit)).getValue() + "0");
        save(vehicle, record);

        com.google.gson.JsonObject expense = app.server.state.data.getAsJsonObject("logbook").getAsJsonArray("expenses").get(2).getAsJsonObject();
        assertEquals(1000.0, expense.get("Price").getAsDouble(), 0.001);
        assertEquals(25.0, expense.getAsJsonObject("ExpenseData").get("Volume").getAsDouble(), 0.001);
        app.waitUntil("the new expense in the timeline", () -> AppDriver.texts(vehicle).contains("1000.00"));
    }

    /** Another expense (the car wash) edited from the timeline: the server holds its new purpose and price, and so does the timeline. */
    @Test
    public void editsAnotherExpense() {
        Activity vehicle = openVehicle();
        Activity record = editFromTimeline(vehicle, "Car wash", R.id.logbook_detail_expense_general_price);
        cz.talsazo.myjablotron.view.InlineEditText purpose = record.findViewById(R.id.logbook_detail_expense_general_purpose);
        assertEquals("Car wash", purpose.getText());
        purpose.getEditText().setText("Car wash and wax");
        enterNumber(record, R.id.logbook_detail_expense_general_price, "320");
        save(vehicle, record);

        com.google.gson.JsonObject expense = findRecord("expenses", "602");
        assertEquals("General", app.server.calls("updateLogbookExpense.json").get(0).param("expense_type"));
        assertEquals(320.0, expense.get("Price").getAsDouble(), 0.001);
        assertEquals("Car wash and wax", expense.getAsJsonObject("ExpenseData").get("Title").getAsString());
        app.waitUntil("the edited expense in the timeline", () -> AppDriver.texts(vehicle).contains("Car wash and wax")
                && AppDriver.texts(vehicle).contains("320.00"));
    }

    /** An expense that has the same id as a route opens for editing with its own purpose, not the route's. */
    @Test
    public void expenseSharingARoutesIdOpensItself() {
        synchronized (app.server.state) {
            findRecord("expenses", "602").addProperty("Id", 502);
        }
        Activity record = editFromTimeline(openVehicle(), "Car wash", R.id.logbook_detail_expense_general_price);
        assertEquals("Car wash", ((cz.talsazo.myjablotron.view.InlineEditText) record.findViewById(R.id.logbook_detail_expense_general_purpose)).getText());
    }

    /** A route edited from the timeline (a note, no longer private) is saved on the server. */
    @Test
    public void editsARoute() {
        Activity vehicle = openVehicle();
        Activity record = editPrivateRoute(vehicle);
        assertEquals("Wenceslas Square 1, Prague, Czech Republic", ((TextView) ((ViewGroup) record.findViewById(R.id.logbook_detail_route_departure_address))
                .findViewById(R.id.autocomplete_address)).getText().toString());
        ((cz.talsazo.myjablotron.view.NoteView) record.findViewById(R.id.logbook_detail_route_note)).getEditText().setText("Client meeting");
        record.findViewById(R.id.logbook_detail_route_private_route).findViewById(R.id.check).performClick();
        save(vehicle, record);

        com.google.gson.JsonObject route = findRecord("routes", "502");
        assertEquals("Client meeting", route.get("Notes").getAsString());
        assertFalse(route.get("IsPrivate").getAsBoolean());
        assertEquals(1, route.getAsJsonObject("Driver").get("Id").getAsInt());
        app.waitUntil("the route no longer private", () -> !AppDriver.texts(vehicle).contains("Private route"));
    }

    /** The timeline's private route, opened for editing, with its driver shown. */
    private Activity editPrivateRoute(Activity vehicle) {
        Activity record = editFromTimeline(vehicle, "Private route", R.id.logbook_detail_route_note);
        app.waitUntil("the route's driver", () -> AppDriver.texts(record).contains("John Driver"));
        return record;
    }

    /** The timeline's row showing this text, opened for editing, once its form has this field. */
    private Activity editFromTimeline(Activity vehicle, String row, int field) {
        tab(vehicle, 1);
        app.waitUntil("the timeline", () -> AppDriver.texts(vehicle).contains(row));
        longPress(vehicle.findViewById(R.id.timelineList), row);
        choose("Edit");
        Activity record = app.follow(vehicle);
        waitForm(record, field);
        return record;
    }

    /** Another driver picked in the route's driver list and then cancelled leaves the route's driver as it was. */
    @Test
    public void cancelledDriverChoiceKeepsTheDriver() {
        Activity vehicle = openVehicle();
        Activity record = editPrivateRoute(vehicle);
        record.findViewById(R.id.logbook_detail_route_drivers).performClick();
        androidx.appcompat.app.AlertDialog drivers = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drivers.getListView().getChildAt(0).performClick();
        drivers.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        save(vehicle, record);

        assertEquals(1, findRecord("routes", "502").getAsJsonObject("Driver").get("Id").getAsInt());
    }

    /** A mileage record sets the vehicle's mileage on the server. */
    @Test
    public void recordsTheMileage() {
        Activity vehicle = openVehicle();
        tab(vehicle, 1);
        app.waitUntil("the timeline", () -> AppDriver.texts(vehicle).contains("Car wash"));

        Activity record = addRecord(vehicle, "Mileage");
        waitForm(record, R.id.logbook_detail_mileage_create_actual_mileage);
        enterNumber(record, R.id.logbook_detail_mileage_create_actual_mileage, "45300");
        save(vehicle, record);

        assertEquals(45300, app.server.state.data.getAsJsonObject("logbook").getAsJsonArray("vehicles").get(0)
                .getAsJsonObject().getAsJsonObject("Data").get("Mileage").getAsInt());
        assertEquals(2, app.server.state.data.getAsJsonObject("logbook").getAsJsonArray("lifetime").size());
    }

    /** A mileage record, the one item left in the timeline's selection, opens in its form for editing. */
    @Test
    public void opensAMileageRecordFromTheSelection() {
        Activity vehicle = openVehicle();
        tab(vehicle, 1);
        app.waitUntil("the timeline", () -> AppDriver.texts(vehicle).contains("Car wash"));
        AbsListView list = vehicle.findViewById(R.id.timelineList);
        scrollTo(list, "Wenceslas Square 1\nPrague, Czech Republic");
        longPress(list, "Wenceslas Square 1\nPrague, Czech Republic");
        choose("Select");
        scrollTo(list, MILEAGE_ROW);
        tapRow(list, MILEAGE_ROW);
        scrollTo(list, "Wenceslas Square 1\nPrague, Czech Republic");
        tapRow(list, "Wenceslas Square 1\nPrague, Czech Republic");
        vehicle.findViewById(R.id.timeline_edit_btn).performClick();

        Activity record = app.follow(vehicle);
        waitForm(record, R.id.logbook_detail_mileage_create_actual_mileage);
        assertEquals("701", app.server.calls("getLogbookLifetime.json").get(0).param("lifetimeId"));
    }

    private static final String MILEAGE_ROW = "45100.00 km";

    /** The summary shows the month's distance and costs the server sums from the records. */
    @Test
    public void summarisesTheMonth() {
        Activity vehicle = openVehicle();
        tab(vehicle, 2);
        app.waitUntil("the summary", () -> AppDriver.texts(vehicle).stream().anyMatch(text -> text.contains("46.8")));
        assertTrue(AppDriver.texts(vehicle).toString(), AppDriver.texts(vehicle).stream().anyMatch(text -> text.contains("1770")));
        assertEquals("1008", app.server.calls("getLogbookReport.json").get(0).param("serviceId"));
    }

    /** A vehicle that moved shows on its card with the address the server finds for its position. */
    @Test
    public void cardShowsTheAddressOfANewPosition() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> main.findViewById(R.id.gridList) != null);
        swipeUp(main.findViewById(R.id.gridList));
        Activity logbook = app.openDevice(main, "Company car");
        app.waitUntil("the vehicle's card", () -> AppDriver.texts(logbook).contains("Wenceslas Square 1"));

        synchronized (app.server.state) {
            com.google.gson.JsonObject data = app.server.state.data.getAsJsonObject("logbook").getAsJsonArray("vehicles")
                    .get(0).getAsJsonObject().getAsJsonObject("Data");
            data.addProperty("LocationCurrentLat", 49.1951);
            data.addProperty("LocationCurrentLon", 16.6068);
            data.addProperty("LocationCurrentTime", System.currentTimeMillis() / 1000);
            for (String name : new String[]{"LocationCurrentStreet", "LocationCurrentCity", "LocationCurrentZipCode", "LocationCurrentCountry"}) {
                data.addProperty(name, "");
            }
            data.addProperty("LocationCurrentGeocodingFinished", false);
        }
        app.waitUntil("the new address on the card", () -> AppDriver.texts(logbook).contains("Freedom Square 2")
                && AppDriver.texts(logbook).contains("Brno, 602 00"));
        assertEquals(49.1951, app.server.calls("convertGeopointData.json").get(0).jsonObject().get("lat").getAsDouble(), 0.0001);
    }

    /** The map shows the vehicle where the server has it, and follows it when it moves. */
    @Test
    public void mapFollowsTheVehicle() {
        Activity vehicle = openVehicle();
        app.waitUntil("the vehicle on the map", () -> MapProbe.markers(vehicle.getWindow().getDecorView())
                .contains(new LatLng(50.0755, 14.4378)));

        synchronized (app.server.state) {
            com.google.gson.JsonObject data = app.server.state.data.getAsJsonObject("logbook").getAsJsonArray("vehicles")
                    .get(0).getAsJsonObject().getAsJsonObject("Data");
            data.addProperty("LocationCurrentLat", 50.0875);
            data.addProperty("LocationCurrentLon", 14.4213);
            data.addProperty("LocationCurrentTime", System.currentTimeMillis() / 1000);
        }
        app.waitUntil("the vehicle moved on the map", () -> MapProbe.markers(vehicle.getWindow().getDecorView())
                .equals(java.util.Collections.singletonList(new LatLng(50.0875, 14.4213)))
                && MapProbe.polylines(vehicle.getWindow().getDecorView()) == 1);
    }

    /** A route chosen in the timeline is fetched and drawn on the map in the timeline's place; back, the timeline returns. */
    @Test
    public void routeShowsOnTheMapInPlaceOfTheTimeline() {
        Activity vehicle = showRoute();
        java.util.List<standin.cloud.Call> routes = app.server.calls("getLogbookRoute.json");
        assertEquals("501", routes.get(routes.size() - 1).param("routeId"));
        // a line between each two of its four points, coloured by their speeds
        assertEquals(3, MapProbe.polylines(vehicle.getWindow().getDecorView()));
        vehicle.onBackPressed();
        app.waitUntil("the timeline back", () -> AppDriver.texts(vehicle).contains("Car wash")
                && MapProbe.markers(vehicle.getWindow().getDecorView()).isEmpty());
    }

    /** The units come with the vehicle's data: the timeline shows volumes and prices in them. */
    @Test
    public void timelineShowsTheUnits() {
        Activity vehicle = openVehicle();
        tab(vehicle, 1);
        app.waitUntil("the timeline", () -> AppDriver.texts(vehicle).contains("Car wash"));
        assertTrue(AppDriver.texts(vehicle).toString(), AppDriver.texts(vehicle).containsAll(java.util.Arrays.asList("38.00 l", "40.00 CZK/l")));
    }

    /** A route point stored without an address shows its coordinates, then the address the server finds for it, asked for once. */
    @Test
    public void routePointGetsItsAddress() {
        synchronized (app.server.state) {
            com.google.gson.JsonObject start = findRecord("routes", "501").getAsJsonArray("RouteData").get(0).getAsJsonObject();
            for (String name : new String[]{"Street", "City", "ZipCode", "Country"}) {
                start.addProperty(name, "");
            }
            start.addProperty("GeocodingFinished", false);
        }
        Activity vehicle = showRoute();
        MapProbe.tap(vehicle.getWindow().getDecorView(), ROUTE_START);
        MapProbe.tap(vehicle.getWindow().getDecorView(), ROUTE_START);
        assertTrue(AppDriver.texts(vehicle).contains("50.0875, 14.4213"));
        app.waitUntil("the point's address", () -> AppDriver.texts(vehicle).contains("Main Street 1\nPrague, 110 00"));
        assertEquals(1, app.server.calls("convertGeopointData.json").size());
    }

    /** A vehicle shared read-only shows its records but offers no editing or deleting of them. */
    @Test
    public void readOnlyVehicleOffersNoEditing() {
        synchronized (app.server.state) {
            com.google.gson.JsonObject car = app.server.state.data.getAsJsonObject("logbook").getAsJsonArray("vehicles").get(0).getAsJsonObject();
            car.addProperty("IsOwner", false);
            car.addProperty("IsReadOnly", true);
        }
        Activity vehicle = openVehicle();
        tab(vehicle, 1);
        app.waitUntil("the timeline", () -> AppDriver.texts(vehicle).contains("Car wash"));
        longPress(vehicle.findViewById(R.id.timelineList), "Car wash");
        assertFalse(offered("Delete") || offered("Edit"));
    }

    // ---------------------------------------------------------------------------------------

    /** Opens the timeline's "add record" menu and picks the kind of record; returns the record's screen. */
    private Activity addRecord(Activity vehicle, String kind) {
        shadowOf(vehicle).clickMenuItem(R.id.timelineAdd);
        app.waitUntil("the kinds of record", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.logbook_timeline_add_record_list) != null);
        ListView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.logbook_timeline_add_record_list);
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            View row = kinds.getAdapter().getView(i, null, kinds);
            if (AppDriver.texts(row).contains(kind)) {
                kinds.performItemClick(row, i, i);
                return app.follow(vehicle);
            }
        }
        throw new AssertionError("no record kind " + kind);
    }

    /** Waits for the record's form to be shown and filled (its wait spinner gone). */
    private void waitForm(Activity record, int field) {
        app.waitUntil("the form", () -> record.findViewById(field) != null
                && ((androidx.fragment.app.FragmentActivity) record).getSupportFragmentManager().findFragmentByTag("waitFragment") == null);
    }

    /** Taps the number field, types the value into its dialog and confirms it. */
    static void enterNumber(Activity activity, int id, String value) {
        activity.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_edit_text)).setText(value);
        confirm();
    }

    /** Saves the record from its menu and hands the result back to the screen that opened it. */
    private void save(Activity caller, Activity record) {
        shadowOf(record).clickMenuItem(R.id.save_record);
        app.waitUntil("the record saved", record::isFinishing);
        shadowOf(caller).receiveResult(record.getIntent(), shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
    }


    private com.google.gson.JsonObject findRecord(String list, String id) {
        for (com.google.gson.JsonElement record : app.server.state.data.getAsJsonObject("logbook").getAsJsonArray(list)) {
            if (record.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The account's logbook is refreshed every second (its logbook_refresh_interval, in ms as the app
     * reads it): the polls that bring a vehicle's moves come soon, and a poll's round ends soon.
     */
    static AppDriver refreshedEverySecond(AppDriver app) {
        app.server.state.findAccount(AppDriver.LOGIN, AppDriver.PASSWORD).getAsJsonObject("login_answer")
                .getAsJsonObject("application_configuration").addProperty("logbook_refresh_interval", 1000);
        return app;
    }

    /**
     * The user leaves the app: its screens stop, and so does LogbookService, whose polling thread ends
     * its round (a poll under way still finds the app's data) before the test's app goes away.
     */
    static void leave(AppDriver app) {
        app.background();
        app.runServices();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(cz.talsazo.myjablotron.network.service.LogbookService.class.getName())) {
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static final LatLng ROUTE_START = new LatLng(50.0875, 14.4213);

    /** Opens the vehicle's timeline and its route 501 on the map from the route's menu; waits for the route's ends on the map. */
    private Activity showRoute() {
        Activity vehicle = openVehicle();
        tab(vehicle, 1);
        app.waitUntil("the timeline", () -> AppDriver.texts(vehicle).contains("Car wash"));
        AbsListView list = vehicle.findViewById(R.id.timelineList);
        app.waitUntil("the route's row", () -> {
            boolean shown = AppDriver.texts(list).contains("Wenceslas Square 1\nPrague, Czech Republic");
            if (!shown) {
                list.scrollListBy(list.getHeight() / 4);
            }
            return shown;
        });
        longPress(list, "Wenceslas Square 1\nPrague, Czech Republic");
        choose("Show on map");
        app.waitUntil("the route on the map", () -> MapProbe.markers(vehicle.getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList(ROUTE_START, new LatLng(50.0755, 14.4378))));
        return vehicle;
    }

    /** Signs in, opens the logbook from the device list and taps the vehicle's card. */
    private Activity openVehicle() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> main.findViewById(R.id.gridList) != null);
        swipeUp(main.findViewById(R.id.gridList));
        Activity logbook = app.openDevice(main, "Company car");
        app.waitUntil("the vehicles", () -> AppDriver.texts(logbook).contains("1AB 2345"));
        AppDriver.click(logbook, R.id.layout_container);
        Activity vehicle = app.follow(logbook);
        app.waitUntil("the vehicle's screen", () -> AppDriver.texts(vehicle).contains("Timeline"));
        return vehicle;
    }

    /** Drags the list up by its height, as a finger does. */
    public static void swipeUp(View list) {
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        int bottom = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
        for (int y = bottom - 10; y >= 10; y -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + bottom - y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + bottom, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /** A tap on the tab at this index. */
    static void tab(Activity activity, int index) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
    }

    /** A long press on the shown row that holds this text: opens the row's context menu. */
    static void longPress(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performLongClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Scrolls the list down, as a finger does, until a row that holds this text shows. */
    private void scrollTo(AbsListView list, String text) {
        app.waitUntil("the row of " + text, () -> {
            boolean shown = AppDriver.texts(list).contains(text);
            if (!shown) {
                list.scrollListBy(list.getHeight() / 4);
            }
            return shown;
        });
    }

    /** A tap on the shown row that holds this text. */
    static void tapRow(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).findViewById(R.id.layout_container).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Picks the item of this title in the menu dialog shown last. */
    static void choose(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Whether a menu dialog that shows now offers an item of this title. */
    static boolean offered(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getListView() : null;
        for (int i = 0; items != null && i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i) instanceof android.view.MenuItem
                    && title.equals(String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                return true;
            }
        }
        return false;
    }

    /** Confirms the question shown last. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A route that comes without its list of drivers (null) still opens on the map. */
    @Test
    public void routeWithoutDriversShowsOnTheMap() {
        synchronized (app.server.state) {
            findRecord("routes", "501").add("Drivers", com.google.gson.JsonNull.INSTANCE);
        }
        Activity vehicle = showRoute();
        assertEquals(3, MapProbe.polylines(vehicle.getWindow().getDecorView()));
    }

    /** A route whose points all have the same speed is drawn whole: its lines and both ends. */
    @Test
    public void routeOfOneSpeedShowsOnTheMap() {
        synchronized (app.server.state) {
            for (com.google.gson.JsonElement point : findRecord("routes", "501").getAsJsonArray("RouteData")) {
                point.getAsJsonObject().addProperty("Speed", 50);
            }
        }
        Activity vehicle = showRoute();
        assertEquals(3, MapProbe.polylines(vehicle.getWindow().getDecorView()));
    }

}
