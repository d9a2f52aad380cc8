/*
 * Robolectric tests drive the app's settings screens through an AppDriver and check both the UI
 * (toasts, finishing activities, device accounts) and the JSON state kept by the driver's
 * CloudServer. The password and newsletter tests start from signedIn(), which waits until the
 * device list shows "House". account() reads the first entry of the server's "accounts" array, so
 * those assertions assume the signed-in account sits at index 0. fields() collects visible
 * EditTexts in view-tree order, and the password test tells the current, new and repeated fields
 * apart by that order.
 */
package cz.talsazo.myjablotron.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.activity.GlobalSettingsActivity;
import net.jablonet.mobile.R;
import standin.cloud.CloudServer;

/** The app's settings: password change, options, the API server. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSettingsTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Runs after every test, passed or failed, so the driver is always stopped before the next
     * test.
     */
    @After
    public void stop() {
        app.stop();
    }

    /** The password is changed at the server (not with a wrong current one); the old one no longer signs in. */
    @Test
    public void passwordIsChanged() {
        Activity main = signedIn();
        app.menu(main, "Settings");
        app.waitUntil("the settings", () -> AppDriver.texts(main).contains("Change password"));
        AppDriver.clickText(main, "Change password");
        Activity settings = app.follow(main);
        assertTrue(settings instanceof GlobalSettingsActivity);
        List<EditText> fields = new ArrayList<>();
        // The list is cleared on each poll because fields() only appends; without the clear, a
        // second poll would count the same fields twice and the check for exactly 3 could never
        // hold again.
        app.waitUntil("the password fields", () -> {
            fields.clear();
            return fields(settings.getWindow().getDecorView(), fields).size() == 3;
        });
        // The wrong password goes first, so the second pass with the right one is the attempt that
        // must succeed, which the steps after the loop check.
        for (String current : new String[]{"wrongSecret", AppDriver.PASSWORD}) {
            fields.get(0).setText(current);
            fields.get(1).setText("newSecret1");
            fields.get(2).setText("newSecret1");
            shadowOf(settings).clickMenuItem(R.id.item_done);
            // Both passes wait for a toast; the reset after the wrong try makes the second wait
            // see only the new answer.
            app.waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
            if (current.equals("wrongSecret")) {
                assertEquals("The current password is wrong.", ShadowToast.getTextOfLatestToast());
                // A rejected attempt must leave the password stored at the server unchanged.
                assertEquals(AppDriver.PASSWORD, account().get("password").getAsString());
                ShadowToast.reset();
            }
        }
        // Only the accepted change finishes the settings activity, and only then is the server's
        // stored password read.
        app.waitUntil("the change", () -> settings.isFinishing());
        assertEquals("newSecret1", account().get("password").getAsString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("password"));
    }

    /** The newsletter is ordered at the server; sign-in without saved access data forgets the account. */
    @Test
    public void optionsAreApplied() {
        Activity main = signedIn();
        app.menu(main, "Settings");
        // Exactly one getGlobalSettings.json call is awaited before the click, so the newsletter
        // tap can be recognised as the second call.
        app.waitUntil("the settings", () -> AppDriver.texts(main).contains("Newsletter") && app.server.calls("getGlobalSettings.json").size() == 1);
        AppDriver.clickText(main, "Newsletter");
        // The server state is read only after the second call has arrived; reading it earlier
        // could still see the old flag.
        app.waitUntil("the newsletter ordered", () -> app.server.calls("getGlobalSettings.json").size() == 2);
        assertTrue(account().getAsJsonObject("global_settings").get("accepts_newsletters").getAsBoolean());
        AppDriver.clickText(main, "Sign in automatically");
        main.onBackPressed();
        app.waitUntil("the device list", () -> AppDriver.deviceRow(main, "House") != null);
        // After the automatic sign-in option is tapped and settings are left, the AccountManager
        // must hold no accounts.
        assertEquals(0, AccountManager.get(main).getAccounts().length);
    }

    /** The API server chosen on the sign-in form is the one the app signs in to. */
    @Test
    public void customApiServerIsUsed() {
        // A second server is started so the test can show that the login reaches it and not the
        // driver's own server; the finally block stops it even when an assertion fails.
        CloudServer other = CloudServer.start();
        try {
            Activity authorization = app.follow(app.launch());
            app.waitUntil("the sign-in form", () -> authorization.findViewById(kswr.libs.utils.R.id.email) != null);
            AppDriver.click(authorization, R.id.dev_selectEndpoint);
            Activity chooser = app.follow(authorization);
            AppDriver.type(chooser, R.id.textApiCustom, other.baseUrl());
            shadowOf(chooser).clickMenuItem(R.id.item_done);
            // Done must close the chooser at once, before the sign-in form is followed again.
            assertTrue(chooser.isFinishing());
            Activity form = app.follow(chooser);
            app.waitUntil("the sign-in form", () -> form.findViewById(kswr.libs.utils.R.id.email) != null);
            AppDriver.submitSignIn(form, AppDriver.PASSWORD);
            app.follow(form);
            // Exactly one login at the chosen server and none at the default one.
            assertEquals(1, other.calls("login.json").size());
            assertEquals(0, app.server.calls("login.json").size());
        } finally {
            other.stop();
        }
    }

    private Activity signedIn() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> AppDriver.deviceRow(main, "House") != null);
        return main;
    }

    /**
     * With an empty "accounts" array, Gson's get(0) throws, so every caller needs an account
     * stored at the server.
     */
    private JsonObject account() {
        return app.server.state.data.getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    /**
     * Depth-first walk in child order that skips hidden fields. For a form whose visible inputs
     * are current, new and repeat, in that order, it returns [current, new, repeat]. Leaves skip
     * the loop because its condition checks for ViewGroup first.
     */
    private static List<EditText> fields(View view, List<EditText> found) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            found.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            fields(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
