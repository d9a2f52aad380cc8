/*
 * Drives a device's History tab through AppDriver under Robolectric, with the RealTabHost shadows
 * standing in for the tab host, and checks both the shown event list and the filter the app sends
 * in its JA100/event/history calls to app.server. openHistory signs in, opens the device and
 * switches to the History tab. The tests then wait on shown texts rather than on fixed delays. The
 * detail activity can be made again when the device's first sync arrives, so the tests keep it in
 * a one-element array and refresh it with app.current before reading it.
 */
package kswr.libs.utils.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.core.app.DeviceDetailTabHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.RealTabHost;
import kswr.libs.utils.R;
import standin.cloud.Call;

/** The event history of a device (the History tab) and its filter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class HistoryTest {

    // Each test makes its own driver, and the @After stop ends whatever that driver started.
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Signs in, opens the device and taps its History tab; returns the detail screen (which makes itself
     * again when the device's first sync brings its permissions: see AppDriver.current).
     */
    static Activity openHistory(AppDriver app, String device) {
        Activity detail = app.openDevice(app.signIn(), device);
        DeviceDetailTabHost tabs = detail.findViewById(android.R.id.tabhost);
        // Index 1 is the second tab of the device's tab host, the History tab.
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        // Idling the main looper runs the work the tab switch queued before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void eventsOfTheDeviceFilteredToAlarmsAndBack() {
        // A one-element array lets the lambdas below replace the activity, which a local they
        // capture could not be, since it must be effectively final.
        Activity[] detail = {openHistory(app, "House")};
        // Each poll swaps in the current activity, so the wait still works if the first sync made
        // the screen again.
        app.waitUntil("the events", () -> AppDriver.texts(detail[0] = app.current(detail[0])).contains("Window opened"));
        List<String> shown = AppDriver.texts(detail[0]);
        // The shown texts become the failure message, so a failing run lists what was on the
        // screen.
        assertTrue(shown.toString(), shown.contains("Video recorded") && shown.contains("Photo taken"));

        // Opens the filter through its options menu item, as a tap on the menu would.
        shadowOf(detail[0]).clickMenuItem(R.id.filter);
        app.waitUntil("the filter", () -> detail[0].findViewById(R.id.event_filter_fragment_search) != null);
        // After this choice, the request checked below must carry the event group ALARM.
        detail[0].findViewById(R.id.troubleAndSabotage).performClick();
        AppDriver.click(detail[0], R.id.event_filter_fragment_search);

        app.waitUntil("the filtered list", () -> AppDriver.texts(detail[0]).contains("No events match the filter."));
        // Only the most recent history call is checked, the one the search is expected to have
        // made.
        List<Call> calls = app.server.calls("JA100/event/history");
        // Gson's toString gives compact JSON, so the expected string has no spaces and relies on
        // the key order.
        assertEquals("{\"event-group\":[\"ALARM\"]}", calls.get(calls.size() - 1).json.getAsJsonObject().get("filter").toString());
        assertFalse(AppDriver.texts(detail[0]).contains("Window opened"));

        // Cancelling the filter must bring back the unfiltered list, with Window opened in it.
        AppDriver.clickText(detail[0], "Cancel filter");
        app.waitUntil("every event again", () -> AppDriver.texts(detail[0]).contains("Window opened"));
    }

    /** A custom selection of events asks for either: "Partly armed" (an event) or "Arming" (a group) shows the arming. */
    @Test
    public void eventsFilteredToACustomSelection() {
        Activity[] detail = {openCustomSelection()};
        // One event and one group are chosen, and the filter expected below lists the group under
        // event-group and the event under event.
        AppDriver.clickText(detail[0], "Partly armed");
        AppDriver.clickText(detail[0], "Arming");
        AppDriver.click(detail[0], R.id.event_filter_fragment_btn_apply);
        // Apply leads back to the filter screen, whose search button then sends the request.
        app.waitUntil("the filter again", () -> detail[0].findViewById(R.id.event_filter_fragment_search) != null);
        AppDriver.click(detail[0], R.id.event_filter_fragment_search);

        // The wait needs Armed shown and Window opened gone, so it ends only on the filtered
        // answer and not on the old list.
        app.waitUntil("the arming", () -> AppDriver.texts(detail[0]).contains("Armed") && !AppDriver.texts(detail[0]).contains("Window opened"));
        // An event outside the selection must not be shown.
        assertFalse(AppDriver.texts(detail[0]).contains("Disarmed"));
        List<Call> calls = app.server.calls("JA100/event/history");
        assertEquals("{\"event-group\":[\"ARM\"],\"event\":[\"ArmedPartially\"]}", calls.get(calls.size() - 1).json.getAsJsonObject().get("filter").toString());
    }

    /** Turned (made again) while the custom selection is open, the screen shows the device's events to choose again. */
    @Test
    public void customSelectionTurnedShowsTheEventsAgain() {
        Activity detail = openCustomSelection();
        // recreate stands in for turning the phone, and idling the looper lets the new activity
        // come up.
        detail.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // app.current gives the activity that replaced the destroyed one, and only that one is
        // read from here on.
        Activity turned = app.current(detail);
        // The canvas is tiny because no pixels are checked: only the drawing passes matter.
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888));
        app.waitUntil("the events to choose again", () -> {
            // A draw on each poll gives the new screen the frames it needs to show the events
            // again.
            turned.getWindow().getDecorView().draw(screen);
            return AppDriver.texts(turned).contains("Partly armed");
        });
    }

    /** The history of "House" with the custom selection of events open, its events to choose shown. */
    private Activity openCustomSelection() {
        Activity[] detail = {openHistory(app, "House")};
        app.waitUntil("the events", () -> AppDriver.texts(detail[0] = app.current(detail[0])).contains("Window opened"));
        shadowOf(detail[0]).clickMenuItem(R.id.filter);
        // The wait is for customFilter and not the search button, because customFilter is what
        // gets clicked next.
        app.waitUntil("the filter", () -> detail[0].findViewById(R.id.customFilter) != null);
        AppDriver.click(detail[0], R.id.customFilter);
        // the screen's frames bring the list of events in
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888));
        app.waitUntil("the events to choose", () -> {
            detail[0].getWindow().getDecorView().draw(screen);
            return AppDriver.texts(detail[0]).contains("Partly armed");
        });
        // Returns the current activity, which may differ from the one openHistory returned.
        return detail[0];
    }

    /** A poll the server answers "not modified" keeps the list; an event that happens later is added to it. */
    @Test
    public void pollNotModifiedKeepsTheListUntilANewEventComes() {
        Activity[] detail = {openHistory(app, "House")};
        app.waitUntil("the events", () -> AppDriver.texts(detail[0] = app.current(detail[0])).contains("Window opened"));
        // Status 304 is HTTP Not Modified, so this waits until a poll has come back unchanged
        // after the list was loaded.
        app.waitUntil("a poll not modified", () -> app.server.calls("JA100/event/history").stream().anyMatch(call -> call.status == 304));
        // An unchanged answer must leave the loaded list as it was.
        assertTrue(AppDriver.texts(detail[0]).contains("Window opened"));

        JsonObject event = new JsonObject();
        event.addProperty("id", "EV1006");
        // Milliseconds divided by 1000 give the time in whole seconds, for example 1,500,000 ms
        // gives 1500.
        event.addProperty("time", System.currentTimeMillis() / 1000);
        event.addProperty("text", "Garage door opened");
        event.addProperty("section", "Garage");
        event.addProperty("invoker", "Garage motion");
        event.addProperty("invoker_type", "PERIPHERY");
        event.addProperty("icon", "INFO");
        event.add("media", new JsonArray());
        // The event is added while holding the lock on app.server.state, so it does not interleave
        // with other code that holds that lock.
        synchronized (app.server.state) {
            app.server.state.data.getAsJsonObject("history").getAsJsonArray("1001").add(event);
        }

        // Nothing here asks for a refresh, so a later poll by the app must pick the event up.
        app.waitUntil("the new event", () -> AppDriver.texts(detail[0]).contains("Garage door opened"));
        // Adding the new event must not drop the events already shown.
        assertTrue(AppDriver.texts(detail[0]).contains("Window opened"));
    }

    /** The filter opens with every event chosen. */
    @Test
    public void filterOpensOnEveryEvent() {
        Activity[] detail = {openHistory(app, "House")};
        app.waitUntil("the events", () -> AppDriver.texts(detail[0] = app.current(detail[0])).contains("Window opened"));
        shadowOf(detail[0]).clickMenuItem(R.id.filter);
        app.waitUntil("the filter", () -> detail[0].findViewById(R.id.event_filter_fragment_search) != null);
        // all is the radio button for every event, and it must already be checked when the filter
        // opens.
        assertTrue(((android.widget.RadioButton) detail[0].findViewById(R.id.all)).isChecked());
    }
}
