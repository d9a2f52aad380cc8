/*
 * Sets service 1007 to type ATHOS2 and opens its geofence map from the detail menu. It taps the
 * circle tool, confirms, and checks that the server's first geofence entry holds an active circle
 * centred near the vehicle. It then returns to the detail and waits for a new dataUpdate call, so
 * the saved area has been loaded. Finally it opens the map again, expects the circle to be drawn,
 * and picks none to switch the area off.
 */
package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.DeviceUi;
import cz.talsazo.myjablotron.RealTabHost;
import cz.talsazo.myjablotron.model.Geofencing;
import cz.talsazo.myjablotron.view.DrawGeofenceView;
import net.jablonet.mobile.R;

/** K: the watched area (geofence) of an ATHOS2 GPS unit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MapGeofenceTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /**
     * A circle drawn around the vehicle on the map is the unit's watched area on the server; the
     * screen opened again shows it, and "None" switches it off.
     */
    @Test
    public void drawsACircleAroundTheVehicle() {
        // The type is set before the device is opened, so the detail is built for this unit type.
        app.server.state.service("1007").addProperty("type", "ATHOS2");
        Activity detail = DeviceUi.openDevice(app, "Car");
        assertTrue(DeviceUi.menu(detail, R.id.detailMenuGeofence));
        MapGeofenceActivity area = (MapGeofenceActivity) app.follow(detail);
        // The map is ready once the waitDialog fragment is gone and the circle button has its
        // image.
        app.waitUntil("the map at the vehicle", () -> area.getSupportFragmentManager().findFragmentByTag("waitDialog") == null
                && ((android.widget.ImageView) area.findViewById(R.id.circle)).getDrawable() != null);

        DeviceUi.tap(area.findViewById(R.id.circle));
        shadowOf(area).clickMenuItem(R.id.confirm_menu);
        app.waitUntil("the area saved", area::isFinishing);

        JsonObject geofence = app.server.state.service("1007").getAsJsonObject("information").getAsJsonArray("geofence").get(0).getAsJsonObject();
        assertEquals("circle", geofence.get("area_type").getAsString());
        assertTrue(geofence.get("active").getAsBoolean());
        JsonArray center = geofence.getAsJsonArray("points").get(0).getAsJsonArray();
        // A tolerance of 0.01 degrees lets the circle's centre differ slightly from the vehicle's
        // position.
        assertEquals(50.0875, center.get(0).getAsDouble(), 0.01);
        assertEquals(14.4213, center.get(1).getAsDouble(), 0.01);

        // The count is taken before returning, so the wait below sees a new sync rather than an
        // earlier one.
        int calls = app.server.calls("dataUpdate.json").size();
        app.returnTo(detail);
        app.waitUntil("the detail's sync", () -> app.server.calls("dataUpdate.json").size() > calls);
        // current(detail) gives the detail as it is after returning, whose menu must still offer
        // the geofence item.
        assertTrue(DeviceUi.menu(app.current(detail), R.id.detailMenuGeofence));
        MapGeofenceActivity again = (MapGeofenceActivity) app.follow(app.current(detail));
        DrawGeofenceView shape = again.findViewById(R.id.drawView);
        app.waitUntil("the circle shown again", () -> shape.getGeofenceType() == Geofencing.AreaType.circle && shape.getVisibility() == View.VISIBLE);
        // The none button's id comes from a library's resources rather than the app's R.
        DeviceUi.tap(again.findViewById(kswr.libs.utils.R.id.none));
        shadowOf(again).clickMenuItem(R.id.confirm_menu);
        app.waitUntil("the area switched off", again::isFinishing);

        geofence = app.server.state.service("1007").getAsJsonObject("information").getAsJsonArray("geofence").get(0).getAsJsonObject();
        assertEquals("none", geofence.get("area_type").getAsString());
        // Switching the area off stores area type none and sets active to false.
        assertFalse(geofence.get("active").getAsBoolean());
    }
}
