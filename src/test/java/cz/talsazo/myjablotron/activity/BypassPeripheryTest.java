/*
 * Robolectric tests bypass a detector of the device "House" and check the results, with the
 * RealTabHost shadows in place for the tab hosts. The bypass screen opens from the detail menu.
 * row() finds the list item of a detector by its name, the test taps the item and then its off
 * button, and a code dialog sends the request. Results are checked in two places: the detector's
 * status in service "1001" of app.server's data, and which of the row's off and activate buttons
 * is visible.
 */
package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.DeviceUi;
import cz.talsazo.myjablotron.RealTabHost;
import net.jablonet.mobile.R;

/** Bypassing and re-activating a detector from a device's detail menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class BypassPeripheryTest {

    // JUnit builds a new instance for each test method, so each test gets its own driver.
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        // Runs after every test, whether it passed or failed.
        app.stop();
    }

    private String status(String name) {
        // Searches the "peripheries" of service "1001" in order by "periphery_name". It returns
        // the first match's "status", or null when no name matches.
        for (JsonElement periphery : app.server.state.service("1001").getAsJsonArray("peripheries")) {
            if (name.equals(periphery.getAsJsonObject().get("periphery_name").getAsString())) {
                return periphery.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }

    /** The row of the list that shows the detector of this name. */
    private static View row(View view, String name) {
        // A match is the view with the id peripheryName whose text equals the name.
        if (view.getId() == R.id.peripheryName && name.contentEquals(((TextView) view).getText())) {
            View row = view;
            // Climbs from the name until the parent is the RecyclerView, so the whole list item is
            // returned and its buttons can be found in it. The name must lie inside a
            // RecyclerView.
            while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        // The search is depth-first and returns the first match in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bypassAnActiveDetector() {
        Activity detail = DeviceUi.openDevice(app, "House");
        // The assertion checks the return value of DeviceUi.menu for the bypass item.
        assertTrue(DeviceUi.menu(detail, R.id.detailMenuBypass));
        Activity bypass = app.follow(detail);
        // A one-element array lets the waiting lambda store the row it found.
        View[] window = new View[1];
        app.waitUntil("the detectors", () -> (window[0] = row(bypass.getWindow().getDecorView(), "Bedroom window")) != null);
        // The item is tapped first. Only then is its off button tapped.
        DeviceUi.tap(window[0].findViewById(R.id.peripheryItem));
        DeviceUi.tap(window[0].findViewById(R.id.btnOff));

        Dialog code = DeviceUi.waitForDialogWith(app, R.id.codeDialogSend);
        DeviceUi.type(code, R.id.codeDialogCode, "1234");
        DeviceUi.tap(code.findViewById(R.id.codeDialogSend));

        app.waitForServer("the detector bypassed", () -> "disabled".equals(status("Bedroom window")));
        // The code typed in the dialog is sent as "authorization_code" in the second call to
        // peripheryBypassSet.json (index 1).
        assertEquals("1234", app.server.calls("peripheryBypassSet.json").get(1).param("authorization_code"));
        // Once bypassed, the row hides btnOff (GONE) and shows btnActivate.
        app.waitUntil("its state shown", () -> row(bypass.getWindow().getDecorView(), "Bedroom window").findViewById(R.id.btnOff).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(bypass.getWindow().getDecorView(), "Bedroom window").findViewById(R.id.btnActivate).getVisibility());
    }

    /** The list searched again after a detector was bypassed shows the detector's new state. */
    @Test
    public void searchAgainAfterABypass() {
        Activity detail = DeviceUi.openDevice(app, "House");
        assertTrue(DeviceUi.menu(detail, R.id.detailMenuBypass));
        Activity bypass = app.follow(detail);
        // The same decor view is searched each time, so rows are looked up again after the list
        // changes.
        View decor = bypass.getWindow().getDecorView();
        app.waitUntil("the detectors", () -> row(decor, "Bedroom window") != null);
        android.view.MenuItem item = ((androidx.appcompat.widget.Toolbar) bypass.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The search view exists only once its menu item is expanded.
        item.expandActionView();
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView) item.getActionView();
        // With false, the query filters the list as typed without being submitted.
        search.setQuery("window", false);
        // "window" must filter out "Front door" and keep "Bedroom window".
        app.waitUntil("the detector found", () -> row(decor, "Front door") == null && row(decor, "Bedroom window") != null);

        DeviceUi.tap(row(decor, "Bedroom window").findViewById(R.id.peripheryItem));
        DeviceUi.tap(row(decor, "Bedroom window").findViewById(R.id.btnOff));
        Dialog code = DeviceUi.waitForDialogWith(app, R.id.codeDialogSend);
        DeviceUi.type(code, R.id.codeDialogCode, "1234");
        DeviceUi.tap(code.findViewById(R.id.codeDialogSend));
        app.waitForServer("the detector bypassed", () -> "disabled".equals(status("Bedroom window")));
        app.waitUntil("its state shown", () -> row(decor, "Bedroom window").findViewById(R.id.btnActivate).getVisibility() == View.VISIBLE);

        // A new query rebuilds the filtered list after the bypass. The row must still show the
        // disabled state: activate visible, off gone.
        search.setQuery("bedroom", false);
        app.waitUntil("the detector found again", () -> row(decor, "Front door") == null && row(decor, "Bedroom window") != null);
        assertEquals(View.VISIBLE, row(decor, "Bedroom window").findViewById(R.id.btnActivate).getVisibility());
        assertEquals(View.GONE, row(decor, "Bedroom window").findViewById(R.id.btnOff).getVisibility());
    }
}
