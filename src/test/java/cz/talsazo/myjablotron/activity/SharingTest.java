/*
 * Manages who shares the House device from its detail menu. The tests add a user with a preset
 * level, change a user's level, clone a user to a new login, delete a user, and check the custom
 * level. The list and the forms are fragments inside one activity. Helpers find the visible
 * floating button in R.id.fragment_container, tap list rows with raw touch events, and look up the
 * server's shared users by login. After each save, a test waits on both the server state and the
 * list's text.
 */
package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.DeviceUi;
import cz.talsazo.myjablotron.RealTabHost;
import net.jablonet.mobile.R;

/** Sharing a JA100 device with other users from its detail menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SharingTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    // Opens the sharing screen and waits until the list shows the user who is already shared.
    private Activity sharing() {
        Activity detail = DeviceUi.openDevice(app, "House");
        assertTrue(DeviceUi.menu(detail, R.id.detailMenuSharing));
        Activity sharing = app.follow(detail);
        app.waitUntil("the shared users", () -> AppDriver.texts(sharing).contains("anna@example.com"));
        return sharing;
    }

    /** The stand-in's shared user of the House, or null. */
    private JsonObject shared(String login) {
        // Scans the House's rights users for the given id and returns the first match.
        for (JsonElement user : app.server.state.service("1001").getAsJsonObject("rights").getAsJsonArray("users")) {
            if (login.equals(user.getAsJsonObject().get("id").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The floating button of the screen part shown last (the list's or the detail's). */
    private static FloatingActionButton fab(View view) {
        // Walks the whole tree and overwrites found with each visible match, so the last visible
        // button in child order wins. Visibility is checked on each view itself, not on its
        // parents.
        FloatingActionButton found = null;
        if (view instanceof FloatingActionButton && view.getVisibility() == View.VISIBLE) {
            found = (FloatingActionButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FloatingActionButton inner = fab(((ViewGroup) view).getChildAt(i));
                if (inner != null) {
                    found = inner;
                }
            }
        }
        return found;
    }

    @Test
    public void shareWithAPreset() {
        Activity sharing = sharing();
        DeviceUi.tap(fab(sharing.findViewById(R.id.fragment_container)));
        app.waitUntil("the new user's form", () -> sharing.findViewById(R.id.edittext_user) != null
                && sharing.findViewById(R.id.radio_control_change) != null);
        AppDriver.type(sharing, R.id.edittext_user, "bob@example.com");
        // radio_control_change picks the control preset. The server stores role write, and the
        // request's sharing-type is CONTROL.
        DeviceUi.tap(sharing.findViewById(R.id.radio_control_change));
        // The same floating button now submits the form.
        DeviceUi.tap(fab(sharing.findViewById(R.id.fragment_container)));

        // The form, that holds the login typed too, is gone once the server has answered.
        app.waitUntil("bob in the list", () -> sharing.findViewById(R.id.edittext_user) == null
                && AppDriver.texts(sharing).contains("bob@example.com"));
        assertEquals("write", shared("bob@example.com").get("role").getAsString());
        // get(0) takes the first create request the server recorded.
        assertEquals("CONTROL", app.server.calls("JA100/sharing/create").get(0).jsonObject().get("sharing-type").getAsString());
    }

    private static View cloneForm(Activity sharing) {
        androidx.fragment.app.Fragment clone = ((androidx.fragment.app.FragmentActivity) sharing).getSupportFragmentManager()
                .findFragmentByTag("sharingDetailFragmentClone");
        // Null until the clone fragment exists and has its view.
        return clone == null || clone.getView() == null ? null : clone.getView();
    }

    /** Taps a user's row as a finger would (the row follows the finger to be swiped away). */
    private void tapUser(Activity sharing, String login) {
        // A one-element array lets the lambda hand the found row back to the method.
        View[] row = new View[1];
        app.waitUntil(login, () -> {
            ViewGroup list = sharing.findViewById(R.id.list_sharing);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                View item = list.getChildAt(i).findViewById(R.id.container_item);
                // The last row whose texts contain the login is kept. List children without a
                // container_item are skipped.
                row[0] = item != null && AppDriver.texts(item).contains(login) ? item : row[0];
            }
            return row[0] != null;
        });
        // The press and the release land on the same point, (10, 10), with event times 0 and 10.
        // With no movement between them, the row takes them as a tap.
        row[0].dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        row[0].dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        app.waitUntil("the user's detail", () -> sharing.findViewById(R.id.radio_control_change) != null);
    }

    @Test
    public void editCloneAndRemoveASharedUser() {
        Activity sharing = sharing();
        tapUser(sharing, "anna@example.com");
        DeviceUi.tap(sharing.findViewById(R.id.radio_control_change));
        // In the user's detail, the floating button saves the changed level.
        DeviceUi.tap(fab(sharing.findViewById(R.id.fragment_container)));
        app.waitForServer("anna may control", () -> "write".equals(shared("anna@example.com").get("role").getAsString()));

        app.waitUntil("the list", () -> sharing.findViewById(R.id.edittext_user) == null);
        tapUser(sharing, "anna@example.com");
        // The floating button is tapped before fab_clone and, further down, before fab_delete.
        DeviceUi.tap(fab(sharing.findViewById(R.id.fragment_container)));
        DeviceUi.tap(sharing.findViewById(R.id.fab_clone));
        View[] clone = new View[1];
        app.waitUntil("the clone's form", () -> (clone[0] = cloneForm(sharing)) != null);
        ((android.widget.TextView) clone[0].findViewById(R.id.edittext_user)).setText("carl@example.com");
        // fab searches only the clone's view, so the clone's own button submits it.
        DeviceUi.tap(fab(clone[0]));
        app.waitForServer("carl shared", () -> shared("carl@example.com") != null);
        // The clone copies the level set earlier, so the new login also gets role write.
        assertEquals("write", shared("carl@example.com").get("role").getAsString());
        app.waitUntil("carl in the list", () -> sharing.findViewById(R.id.edittext_user) == null
                && AppDriver.texts(sharing).contains("carl@example.com"));

        tapUser(sharing, "anna@example.com");
        DeviceUi.tap(fab(sharing.findViewById(R.id.fragment_container)));
        DeviceUi.tap(sharing.findViewById(R.id.fab_delete));
        android.app.AlertDialog confirm = (android.app.AlertDialog) DeviceUi.waitForDialog(app, null);
        DeviceUi.tap(confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        app.waitUntil("anna gone", () -> !AppDriver.texts(sharing).contains("anna@example.com"));
        // The removal must show both in the list and on the server.
        assertEquals(null, shared("anna@example.com"));
    }

    /** The custom level tapped again keeps its permissions shown. */
    @Test
    public void customLevelTappedAgainKeepsItsPermissions() {
        Activity sharing = sharing();
        DeviceUi.tap(fab(sharing.findViewById(R.id.fragment_container)));
        app.waitUntil("the new user's form", () -> sharing.findViewById(R.id.radio_custom) != null);
        DeviceUi.tap(sharing.findViewById(R.id.radio_custom));
        app.waitUntil("the custom permissions", () -> sharing.findViewById(R.id.pager).getVisibility() == View.VISIBLE);
        // Tapping the custom radio again while it is already checked must keep the pager visible.
        DeviceUi.tap(sharing.findViewById(R.id.radio_custom));
        assertEquals(View.VISIBLE, sharing.findViewById(R.id.pager).getVisibility());
    }
}
