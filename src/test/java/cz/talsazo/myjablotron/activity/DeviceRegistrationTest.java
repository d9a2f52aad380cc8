/*
 * Robolectric tests register a device from the sign-in form's wizard, with a new or an existing
 * account. deviceAndOwner opens the wizard from the sign-in form and fills the device page and
 * then the owner page. A new email leads to a password page and the account is created; an
 * existing login leads to a sign-in page on the wizard. Each path then checks app.server's data
 * for the account and the service named "Garage", and checks the AccountManager's first account.
 */
package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.talsazo.myjablotron.AppDriver;
import net.jablonet.mobile.R;

/** Registering a new device with a new or an existing account. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        // Runs after every test, whether it passed or failed.
        app.stop();
    }

    /** New account: the device and the account are made at the server; signed in to it, its device alone is listed. */
    @Test
    public void deviceIsRegisteredWithANewAccount() {
        Activity authorization = signInForm();
        Activity wizard = deviceAndOwner(authorization, "new@example.com");
        // A new email leads to the password page, which shows the create-account button.
        app.waitUntil("the password page", () -> wizard.findViewById(R.id.registrationCreateAccount) != null);
        AppDriver.type(wizard, R.id.registrationPassword, "newSecret1");
        AppDriver.type(wizard, R.id.registrationPassword2, "newSecret1");
        AppDriver.click(wizard, R.id.registrationCreateAccount);
        app.waitUntil("the last page", () -> wizard.findViewById(R.id.registrationDone) != null);
        // findAccount must find an account with this email and password.
        assertNotNull(app.server.state.findAccount("new@example.com", "newSecret1"));
        assertNotNull(service("Garage"));
        // The account is added to the AccountManager, and its first account carries the new email.
        assertEquals("new@example.com", AccountManager.get(wizard).getAccounts()[0].name);
        AppDriver.click(wizard, R.id.registrationDone);
        // Tapping done finishes the wizard, so the sign-in form can be returned to.
        assertTrue(wizard.isFinishing());

        // Goes back to the sign-in form that opened the wizard, so the new account can sign in
        // there.
        app.returnTo(authorization);
        app.waitUntil("the sign-in form", () -> authorization.findViewById(kswr.libs.utils.R.id.email) != null);
        AppDriver.type(authorization, kswr.libs.utils.R.id.email, "new@example.com");
        AppDriver.type(authorization, kswr.libs.utils.R.id.password, "newSecret1");
        AppDriver.click(authorization, R.id.buttonLogin);
        Activity main = app.follow(authorization);
        // Only the new account's device may be listed: "Garage" is present and "House" is absent.
        app.waitUntil("the new device in the list", () -> AppDriver.deviceRow(main, "Garage") != null);
        assertNull(AppDriver.deviceRow(main, "House"));
    }

    /** Existing account: the owner signs in on the wizard's last page and the device joins his account. */
    @Test
    public void deviceIsRegisteredWithAnExistingAccount() {
        Activity wizard = deviceAndOwner(signInForm(), AppDriver.LOGIN);
        // A login that already exists leads to a sign-in page inside the wizard, not to the
        // password page.
        app.waitUntil("the sign-in page", () -> wizard.findViewById(R.id.buttonLogin) != null);
        AppDriver.type(wizard, kswr.libs.utils.R.id.password, AppDriver.PASSWORD);
        AppDriver.click(wizard, R.id.buttonLogin);
        app.waitUntil("the last page", () -> wizard.findViewById(R.id.registrationDone) != null);
        // Exactly one account check is logged on this path.
        assertEquals(1, app.server.calls("registration/account/check").size());
        assertNotNull(service("Garage"));
        assertEquals(AppDriver.LOGIN, AccountManager.get(wizard).getAccounts()[0].name);
    }

    private Activity signInForm() {
        // The app is launched and the activity it starts is followed to the sign-in form.
        Activity authorization = app.follow(app.launch());
        app.waitUntil("the sign-in form", () -> authorization.findViewById(kswr.libs.utils.R.id.email) != null);
        return authorization;
    }

    /** Opens the wizard from the sign-in form and fills in the device's key and code and its owner. */
    private Activity deviceAndOwner(Activity authorization, String email) {
        AppDriver.click(authorization, R.id.view_actionRegisterDevice);
        Activity wizard = app.follow(authorization);
        AppDriver.type(wizard, R.id.registrationKey, "ABCDE-FGHJK-MNPQ");
        AppDriver.type(wizard, R.id.registrationMasterCode, "1234");
        // The first Next leads to the owner page, so the test waits for its email field before
        // typing.
        AppDriver.click(wizard, R.id.registrationNext);
        app.waitUntil("the owner page", () -> wizard.findViewById(R.id.registrationEmail) != null);
        AppDriver.type(wizard, R.id.registrationEmail, email);
        AppDriver.type(wizard, R.id.registrationServiceName, "Garage");
        AppDriver.type(wizard, R.id.registrationPersonName, "Jan Novak");
        AppDriver.type(wizard, R.id.registrationPhoneNumber, "+420123456789");
        // The second Next chooses the path: a password page for a new email, a sign-in page for an
        // existing login.
        AppDriver.click(wizard, R.id.registrationNext);
        return wizard;
    }

    private JsonObject service(String name) {
        // Searches the server's "services" by "name" in order. It returns the first match, or null
        // when no name matches.
        for (JsonElement service : (JsonArray) app.server.state.data.get("services")) {
            if (name.equals(service.getAsJsonObject().get("name").getAsString())) {
                return service.getAsJsonObject();
            }
        }
        return null;
    }
}
