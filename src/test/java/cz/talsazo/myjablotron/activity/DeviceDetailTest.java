/*
 * Robolectric tests open the detail screens of devices named in app.server's data ("House",
 * "Cottage", "Car", "Shop") through DeviceUi. They switch tabs by tapping their views and check
 * what is shown, what is sent and which intents are started. Some tests change the server data
 * before opening a screen, and one changes it mid-test to check that a later sync shows the
 * change. last() gives the most recent call logged on a path.
 */
package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.DeviceUi;
import cz.talsazo.myjablotron.fragments.graph.GraphFragment;
import cz.talsazo.myjablotron.model.Segment;
import net.jablonet.mobile.R;
import standin.cloud.Call;

/** What the detail screen of a security device shows and the notices on it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        // Runs after every test, whether it passed or failed.
        app.stop();
    }

    @Test
    public void seeTheStateOfSectionsKeyboardsOutputsAndMeters() {
        Activity detail = DeviceUi.openDevice(app, "House");
        // The Garage section must be set and the Ground floor section unset, as the data hold
        // them.
        assertEquals(Segment.SegmentState.set, DeviceUi.shown(app, detail, Segment.SegmentType.section, "Garage").state);
        assertEquals(Segment.SegmentState.unset, DeviceUi.shown(app, detail, Segment.SegmentType.section, "Ground floor").state);
        // Each tab view is tapped before rows of its type are looked for.
        DeviceUi.tap(detail.findViewById(R.id.keyboards));
        DeviceUi.waitForRow(app, detail, Segment.SegmentType.keyboard, "Gate");
        DeviceUi.tap(detail.findViewById(R.id.pg));
        assertEquals(Segment.SegmentState.set, DeviceUi.shown(app, detail, Segment.SegmentType.pgm, "Garden lights").state);
        DeviceUi.tap(detail.findViewById(R.id.electrometers));
        // The reading appears with a thousands separator and one decimal place.
        app.waitUntil("the meter's readings", () -> AppDriver.texts(detail).contains("3,520.4 kWh"));

        // someone disarms the garage at the keypad: the next sync shows it
        DeviceUi.segment(app, "1001", "section", "S3").addProperty("segment_state", "unset");
        // Tapping the sections tab again is followed by a wait until Garage shows unset.
        DeviceUi.tap(detail.findViewById(R.id.sections));
        app.waitUntil("the new state", () -> DeviceUi.shown(app, detail, Segment.SegmentType.section, "Garage").state == Segment.SegmentState.unset);
    }

    @Test
    public void clearATroubleEvent() {
        // A "failure" warning on service "1002", set before the screen opens, makes the trouble
        // banner show.
        app.server.state.service("1002").addProperty("warning", "failure");
        Activity detail = DeviceUi.openDevice(app, "Cottage");
        app.waitUntil("the trouble banner", () -> detail.findViewById(R.id.itemServiceEventContainer).getVisibility() == View.VISIBLE);
        DeviceUi.tap(detail.findViewById(R.id.itemServiceEventContainer));

        AlertDialog dialog = (AlertDialog) DeviceUi.waitForDialog(app, null);
        DeviceUi.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        // Clearing the trouble turns the service's "warning" into JSON null.
        app.waitForServer("the trouble cleared", () -> app.server.state.service("1002").get("warning").isJsonNull());
        Call sent = app.server.calls("updateServiceSettings.json").get(0);
        // The first call to updateServiceSettings.json must carry the cancel flag inside its
        // "service_data" parameter.
        assertTrue(sent.param("service_data").contains("\"settings_cancel_trouble\":true"));
        app.waitUntil("the banner gone", () -> detail.findViewById(R.id.itemServiceEventContainer).getVisibility() == View.GONE);
    }

    @Test
    public void openAMetersGraph() {
        Activity detail = DeviceUi.openDevice(app, "House");
        DeviceUi.tap(detail.findViewById(R.id.electrometers));
        DeviceUi.tapRow(DeviceUi.waitForRow(app, detail, Segment.SegmentType.electrometer, "Electricity"));

        // The row tap starts GraphActivity, with the graph type and the meter's segment (server id
        // "E1") as extras.
        Intent graph = shadowOf(detail).getNextStartedActivity();
        assertEquals(GraphActivity.class.getName(), graph.getComponent().getClassName());
        assertEquals(GraphFragment.GraphType.electricity, graph.getSerializableExtra("graphType"));
        assertEquals("E1", ((Segment) graph.getSerializableExtra("segment")).serverId);
    }

    @Test
    public void showTheVehiclesPosition() {
        Activity detail = DeviceUi.openDevice(app, "Car");
        app.waitUntil("the position", () -> AppDriver.texts(detail).contains("Main Street 1, Prague"));
        DeviceUi.tap(detail.findViewById(R.id.athosHeaderContainer));

        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The URI must start with "geo:" and the position's coordinates. The message argument
        // shows the whole URI if it fails.
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:50.0875,14.4213"));
    }

    @Test
    public void connectALiteDevice() {
        // The "LITE" level, set before opening, makes the screen show the connect message and
        // button.
        app.server.state.service("1001").addProperty("level", "LITE");
        Activity detail = DeviceUi.openDevice(app, "House");
        // The service must not be connected before the button is tapped.
        assertFalse(app.server.state.service("1001").has("connected"));
        String message = ((android.widget.TextView) detail.findViewById(R.id.tvFragmentLiteConnectMessage)).getText().toString();
        assertEquals(String.format(detail.getString(R.string.devices_detail_message_connect_lite), "Min Alarm\u200B"), message);
        DeviceUi.tap(detail.findViewById(R.id.liteConnectBtn));

        app.waitForServer("the device connected", () -> app.server.state.service("1001").has("connected"));
        // The last dataUpdate.json call's "data" parameter must ask to connect.
        assertTrue(last("dataUpdate.json").param("data").contains("\"connect\":true"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.liteLoader).getVisibility());
    }

    @Test
    public void actOnADeviceNotice() {
        JsonObject message = JsonParser.parseString("{\"headline\": \"The device is off\", \"text\": \"Turn it on to control it.\","
                + " \"type\": \"default\", \"controls\": [{\"label\": \"Turn on\", \"type\": \"button\", \"action\": \"device_turn_on\"}]}").getAsJsonObject();
        // The notice is set on service "1006" before the "Shop" screen opens.
        app.server.state.service("1006").getAsJsonObject("information").add("service_message", message);
        Activity detail = DeviceUi.openDevice(app, "Shop");
        app.waitUntil("the notice", () -> AppDriver.texts(detail).contains("The device is off"));
        View button = null;
        // Takes the last touchable Button whose text is "Turn on". If none matches, button stays
        // null.
        for (View view : detail.getWindow().getDecorView().getTouchables()) {
            if (view instanceof android.widget.Button && "Turn on".contentEquals(((android.widget.Button) view).getText())) {
                button = view;
            }
        }
        DeviceUi.tap(button);

        app.waitUntil("the notice closed", () -> !AppDriver.texts(detail).contains("The device is off"));
        // Acting on the notice removes "service_message" from the service's information.
        app.waitForServer("the device turned on", () -> !app.server.state.service("1006").getAsJsonObject("information").has("service_message"));
        assertTrue(last("dataUpdate.json").param("data").contains("\"connect\":true"));
    }

    /** A section that comes without its status (an optional field) is listed with the others, in its state. */
    @Test
    public void sectionWithoutStatusIsListed() {
        // Removes only the status field of S3. The section must still be listed and still set.
        DeviceUi.segment(app, "1001", "section", "S3").remove("segment_status");
        Activity detail = DeviceUi.openDevice(app, "House");
        assertEquals(Segment.SegmentState.set, DeviceUi.shown(app, detail, Segment.SegmentType.section, "Garage").state);
    }

    private Call last(String path) {
        // calls.get(size - 1) is the newest call. An empty list throws.
        java.util.List<Call> calls = app.server.calls(path);
        return calls.get(calls.size() - 1);
    }
}
