/*
 * Drives the app through AppDriver under Robolectric to check sign-in's refusal paths: form
 * validation, declined terms, a rejected registration code, a disabled device and an invalid
 * custom API address. Each test may first edit app.server's JSON state, then acts on the screens
 * and waits on them with app.waitUntil. It then asserts both what the UI shows and which calls or
 * state the server recorded. The signInForm and account helpers are shared by the tests, and stop
 * ends the driver after each test.
 */
package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.common.StoreHelper;
import net.jablonet.mobile.R;

/** The rules and error paths of sign-in, terms, registration, the device list and the API server setting. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    /**
     * JUnit builds a new instance for every test, so each test gets its own driver and server.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** An e-mail without "@" and an empty password are refused on the form, before anything is sent. */
    @Test
    public void signInFormRefusesWhatCantBeAnAccount() {
        Activity authorization = signInForm();
        // The address has no "@", so the form refuses it even though the password is the valid
        // one.
        AppDriver.type(authorization, kswr.libs.utils.R.id.email, "user.example.com");
        AppDriver.type(authorization, kswr.libs.utils.R.id.password, AppDriver.PASSWORD);
        AppDriver.click(authorization, R.id.buttonLogin);
        app.waitUntil("the refusal", () -> AppDriver.texts(authorization).contains("Wrong e-mail or password."));
        // The form stays open after the first refusal, so the same activity takes the
        // empty-password attempt.
        AppDriver.submitSignIn(authorization, "");
        app.waitUntil("the refusal", () -> AppDriver.texts(authorization).contains("This field is required."));
        // No login call at all shows that both refusals happened before any request was sent.
        assertEquals(0, app.server.calls("login.json").size());
    }

    /** Refused terms are reported to the server and sign the user out; the server asks again next time. */
    @Test
    public void refusedTermsSignOut() {
        JsonObject terms = new JsonObject();
        terms.addProperty("type", "DEFAULT");
        terms.addProperty("url", "https://example.com/terms.html");
        // One DEFAULT entry in the first account's terms_to_accept makes the server ask for terms
        // after the password is accepted.
        account().getAsJsonArray("terms_to_accept").add(terms);
        Activity authorization = signInForm();
        AppDriver.submitSignIn(authorization, AppDriver.PASSWORD);
        app.waitUntil("the terms", () -> authorization.findViewById(R.id.btnRefuse) != null);
        AppDriver.click(authorization, R.id.btnRefuse);
        Activity form = app.follow(authorization);
        app.waitUntil("the sign-in form", () -> form.findViewById(kswr.libs.utils.R.id.email) != null);
        // The first conditions/approve call's JSON body must carry action DECLINED.
        assertEquals("DECLINED", app.server.calls("conditions/approve").get(0).jsonObject().get("action").getAsString());
        app.waitUntil("the sign-out", () -> app.server.calls("logout.json").size() == 1);
        assertEquals(0, AccountManager.get(form).getAccounts().length);
        // The refused entry is still in the server's list, which is why the next sign-in asks
        // again.
        assertEquals(1, account().getAsJsonArray("terms_to_accept").size());
    }

    /** A device whose user code is wrong is refused by the server; the wizard shows why and stays on the device page. */
    @Test
    public void registrationWithAWrongCodeIsRefused() {
        Activity authorization = signInForm();
        AppDriver.click(authorization, R.id.view_actionRegisterDevice);
        Activity wizard = app.follow(authorization);
        AppDriver.type(wizard, R.id.registrationKey, "ABCDE-FGHJK-MNPQ");
        AppDriver.type(wizard, R.id.registrationMasterCode, "9999");
        AppDriver.click(wizard, R.id.registrationNext);
        app.waitUntil("the refusal", () -> AppDriver.texts(wizard).contains("The user code is wrong."));
        // The e-mail field belongs to the wizard's next page, so its absence shows the wizard did
        // not advance.
        assertNull(wizard.findViewById(R.id.registrationEmail));
    }

    /** A disabled device shows the server's message instead of opening. */
    @Test
    public void disabledDeviceDoesNotOpen() {
        // Services entry 5 is made disabled before sign-in, so the list loads it that way; the
        // test relies on it being the row titled Shop.
        JsonObject shop = app.server.state.data.getAsJsonArray("services").get(5).getAsJsonObject();
        shop.addProperty("status", "disabled");
        shop.addProperty("message", "The service is suspended.");
        Activity main = app.signIn();
        // A one-element array lets the lambda hand back the row it found, because a lambda may
        // capture only effectively final locals.
        View[] row = new View[1];
        app.waitUntil("the device list", () -> (row[0] = AppDriver.deviceRow(main, "Shop")) != null);
        AdapterView<?> list = (AdapterView<?>) row[0].getParent();
        list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
        assertEquals("The service is suspended.", ShadowToast.getTextOfLatestToast());
        // No started activity means the tap did not open the device.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** An address that isn't a URL is refused by the API server chooser and nothing changes. */
    @Test
    public void invalidApiServerIsRefused() {
        Activity authorization = signInForm();
        AppDriver.click(authorization, R.id.dev_selectEndpoint);
        Activity chooser = app.follow(authorization);
        AppDriver.type(chooser, R.id.textApiCustom, "not a server");
        shadowOf(chooser).clickMenuItem(R.id.item_done);
        assertEquals("The custom API address is not valid.", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
        // CUSTOM_URL still holds the server's base URL, so the refused address was never stored.
        assertEquals(app.server.baseUrl(), StoreHelper.INSTANCE.getString("CUSTOM_URL"));
    }

    /**
     * launch returns the first activity and follow the one it started; the wait covers the form
     * being shown later than the activity starts.
     */
    private Activity signInForm() {
        Activity authorization = app.follow(app.launch());
        app.waitUntil("the sign-in form", () -> authorization.findViewById(kswr.libs.utils.R.id.email) != null);
        return authorization;
    }

    /**
     * The first account in the server's data; tests edit this object directly before signing in.
     */
    private JsonObject account() {
        return app.server.state.data.getAsJsonArray("accounts").get(0).getAsJsonObject();
    }
}
