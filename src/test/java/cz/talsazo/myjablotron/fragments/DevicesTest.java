/*
 * Covers the device list on the main screen: the request for the list, opening each device type,
 * pull to refresh, search, switching tiles to rows, and reordering and hiding devices. service
 * finds a device's JSON in the server state so that tests can change it or check what the app
 * saved. pull and popupItem perform gestures that Robolectric does not perform by itself. Changes
 * to server state are made under its lock, because the server's threads read it too.
 */
package cz.talsazo.myjablotron.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.activity.BoilerDetailActivity;
import cz.talsazo.myjablotron.activity.DeviceDetailActivity;
import cz.talsazo.myjablotron.activity.ThermostatActivity;
import cz.talsazo.myjablotron.activity.hrv.HeatingUnitActivity;
import net.jablonet.mobile.R;
import standin.cloud.CloudServer;

/** The device list. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** The list shows the account's devices from the server; each type opens its own detail screen. */
    @Test
    public void devicesOpenTheirOwnDetailScreens() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> AppDriver.deviceRow(main, "House") != null);
        // The body of the first service/list request must ask for the extended list of visible
        // devices.
        JsonObject asked = app.server.calls("service/list").get(0).jsonObject();
        assertEquals("EXTENDED", asked.get("list-type").getAsString());
        assertEquals("VISIBLE", asked.get("visibility").getAsString());
        assertDetail(main, "House", DeviceDetailActivity.class, "1001");
        assertDetail(main, "Thermostat", ThermostatActivity.class, "1009");
        // The ventilation screen gets no deviceId extra, so null is expected.
        assertDetail(main, "Ventilation", HeatingUnitActivity.class, null);
        assertDetail(main, "Boiler", BoilerDetailActivity.class, "1011");
    }

    /** A pull refreshes the list from the server, the search filters it, and rows replace the tiles. */
    @Test
    public void refreshSearchAndLayout() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> AppDriver.deviceRow(main, "House") != null);
        synchronized (app.server.state) {
            // The device is renamed on the server only; the list shows the new name once a pull
            // reloads it.
            service("1001").addProperty("name", "Home");
        }
        pull((SwipeRefreshLayout) main.findViewById(R.id.swiperefresh));
        app.waitUntil("the renamed device", () -> AppDriver.deviceRow(main, "Home") != null);

        android.view.MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("car", false);
        // Waiting until the renamed device disappears shows the filter has been applied.
        app.waitUntil("the devices found", () -> AppDriver.deviceRow(main, "Home") == null);
        assertNotNull(AppDriver.deviceRow(main, "Company car"));
        assertNotNull(AppDriver.deviceRow(main, "Car"));
        search.collapseActionView();

        popupItem(main, R.id.view_mode);
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second entry of the view mode dialog switches to rows, after which the grid is gone.
        modes.getListView().performItemClick(modes.getListView().getChildAt(1), 1, 1);
        app.waitUntil("the rows", () -> main.findViewById(R.id.rowList) != null && AppDriver.deviceRow(main, "Home") != null);
        assertNull(main.findViewById(R.id.gridList));
    }

    /** Devices reordered and hidden on the dashboard are saved at the server and in the list. */
    @Test
    public void reorderAndHideDevices() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> AppDriver.deviceRow(main, "House") != null);
        popupItem(main, R.id.devices_change_order);
        app.waitUntil("the sorting screen", () -> main.findViewById(R.id.dragSortListView) != null);
        DragSortListView sort = main.findViewById(R.id.dragSortListView);
        // Both the adapter count and the child count must exceed one, so the move has items that
        // are loaded and laid out.
        app.waitUntil("the devices to sort", () -> sort.getAdapter() != null && sort.getAdapter().getCount() > 1 && sort.getChildCount() > 1);
        // Moves item 1 above item 0; afterwards the server has 1002 at index 1 and 1001 at index
        // 2.
        sort.moveItem(1, 0);
        // Tapping Garden's entry hides it, so the server marks 1004 as not visible and its row
        // disappears.
        AppDriver.clickText(main, "Garden");
        shadowOf(main).clickMenuItem(R.id.item_done);
        app.waitUntil("the device list", () -> AppDriver.deviceRow(main, "Cottage") != null);
        assertEquals(1, service("1002").get("index").getAsInt());
        assertEquals(2, service("1001").get("index").getAsInt());
        assertFalse(service("1004").get("visible").getAsBoolean());
        assertNull(AppDriver.deviceRow(main, "Garden"));
        AdapterView<?> list = (AdapterView<?>) AppDriver.deviceRow(main, "Cottage").getParent();
        assertTrue(list.getPositionForView(AppDriver.deviceRow(main, "Cottage")) < list.getPositionForView(AppDriver.deviceRow(main, "House")));
    }

    private void assertDetail(Activity main, String name, Class<?> screen, String deviceId) {
        // The holder array keeps the row found by the last poll, since the lambda cannot assign a
        // local.
        View[] row = new View[1];
        app.waitUntil(name, () -> (row[0] = AppDriver.deviceRow(main, name)) != null);
        AdapterView<?> list = (AdapterView<?>) row[0].getParent();
        // The click goes through the list's item click handling at the row's position.
        list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The device name is the message, so a failure names the device that opened the wrong
        // screen.
        assertEquals(name, screen.getName(), started.getComponent().getClassName());
        assertEquals(name, deviceId, started.getStringExtra("deviceId"));
    }

    private JsonObject service(String id) {
        // A linear scan of the server's services; an unknown id ends the test with an
        // AssertionError.
        JsonArray services = app.server.state.data.getAsJsonArray("services");
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
                return services.get(i).getAsJsonObject();
            }
        }
        throw new AssertionError("no service " + id);
    }

    /** The list pulled down from its top, as a finger does. */
    public static void pull(SwipeRefreshLayout swipe) {
        // Every event shares the down time, and each later event is timed y milliseconds after it.
        long down = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Moves in 20-pixel steps from y 20 to y 600, 30 moves in all, at a fixed x.
        for (int y = 20; y <= 600; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 620, MotionEvent.ACTION_UP, 100, 600, 0));
        // Pulled far enough, the spinner moves into place and, at the end of its move, tells the layout's listener:
        // the end of a view animation, which Robolectric (drawing no frames) doesn't report, so it is told here.
        if (swipe.isRefreshing()) {
            try {
                // The private mListener field is read by reflection; if it is missing, the test
                // ends with an IllegalStateException.
                java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** An item of the list's "More" menu. */
    private void popupItem(Activity main, int item) {
        // The settings action opens a popup menu, and the latest popup is taken from Robolectric.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the chosen item instead of by
        // touching the popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** When the first list can't be had, the wait ends and the list tells there are no devices. */
    @Test
    public void failedFirstListEndsTheWait() {
        // Every service/list call is answered with 503 after a one-second delay.
        app.server.route("service/list", (call, state) -> {
            // slow, as without a network: the list's first look into the database is over by then
            Thread.sleep(1000);
            call.status = 503;
            return CloudServer.error(503, "unavailable");
        });
        FragmentActivity main = (FragmentActivity) app.signIn();
        // The empty label must show and the wait dialog must be gone, so the first failed list
        // ends the wait instead of leaving it open.
        app.waitUntil("the empty list", () -> main.findViewById(R.id.noDevices).getVisibility() == View.VISIBLE
                && main.getSupportFragmentManager().findFragmentByTag("waitDialog") == null);
    }
}
