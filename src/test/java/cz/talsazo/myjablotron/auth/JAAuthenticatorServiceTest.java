/*
 * Drives the app's account authenticator the way the system's account service would, then follows
 * the sign-in screen it returns through to the main screen and checks that the new account exists.
 * addAccountThroughTheSystem binds the service, calls addAccount reflectively on its binder with a
 * proxy response, and hands back the Bundle the authenticator reported. The test reads the sign-in
 * Intent from that Bundle and runs the activity through the shared AppDriver, which stop() shuts
 * down after each test.
 */
package cz.talsazo.myjablotron.auth;

import static org.junit.Assert.assertEquals;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.activity.AuthorizationActivity;
import cz.talsazo.myjablotron.activity.MainActivity;
import net.jablonet.mobile.R;

/** The app's account in the system's account settings. */
@RunWith(RobolectricTestRunner.class)
public class JAAuthenticatorServiceTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets its own driver and no
     * screen state carries over.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** "Add account" in the system settings opens the app's sign-in; signing in adds the account. */
    @Test
    public void addingTheAccountFromTheSystemSignsIn() throws Exception {
        // The account type comes from a string resource rather than a literal, and the same value
        // is used again for the final account lookup.
        String type = RuntimeEnvironment.getApplication().getString(R.string.authenticator);
        Bundle result = addAccountThroughTheSystem(type);

        // Instead of an account, the authenticator answers with an Intent to show; if the key is
        // absent, this is null and getComponent throws.
        Intent signIn = result.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AuthorizationActivity.class.getName(), signIn.getComponent().getClassName());
        Activity authorization = app.start(AuthorizationActivity.class, signIn);
        app.waitUntil("the sign-in form", () -> authorization.findViewById(kswr.libs.utils.R.id.email) != null);
        AppDriver.submitSignIn(authorization, AppDriver.PASSWORD);
        assertEquals(MainActivity.class, app.follow(authorization).getClass());

        // getAccountsByType returns an empty array when no account was added, so [0] then throws
        // instead of failing the assertion.
        assertEquals(AppDriver.LOGIN, AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(type)[0].name);
    }

    /**
     * What the system's AccountManager does for "add account": it binds the app's authenticator service
     * (action android.accounts.AccountAuthenticator) and calls addAccount on the binder it gets.
     */
    private static Bundle addAccountThroughTheSystem(String type) throws Exception {
        // the caller is the system's account service, which holds this permission
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // The intent uses the same action the system uses to find authenticators, limited to this
        // app's package.
        Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The service is created before onBind is called, so the binder comes from a service that
        // has already run onCreate.
        IBinder binder = Robolectric.buildService(JAAuthenticatorService.class, bind).create().get().onBind(bind);
        // The response interface is not public API, so it is loaded by name and implemented with a
        // dynamic proxy.
        Class<?> responseType = Class.forName("android.accounts.IAccountAuthenticatorResponse");
        // A one-element array lets the lambda store the answer, because captured locals must be
        // effectively final.
        final Bundle[] result = new Bundle[1];
        // Every call on the proxy returns null; only onResult keeps its Bundle, so any other
        // callback leaves result[0] null.
        Object response = Proxy.newProxyInstance(responseType.getClassLoader(), new Class<?>[]{responseType}, (proxy, method, args) -> {
            if (method.getName().equals("onResult")) {
                result[0] = (Bundle) args[0];
            }
            return null;
        });
        // The method is looked up on the binder's runtime class with the interface's exact
        // parameter types, and setAccessible covers a non-public class.
        Method addAccount = binder.getClass().getMethod("addAccount", responseType, String.class, String.class, String[].class, Bundle.class);
        addAccount.setAccessible(true);
        // The type goes in as the account type and the other arguments stay empty; result[0] is
        // only set if the authenticator called onResult before invoke returned.
        addAccount.invoke(binder, response, type, null, null, new Bundle());
        return result[0];
    }
}
