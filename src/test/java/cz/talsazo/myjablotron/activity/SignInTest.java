package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.DeviceUi;
import cz.talsazo.myjablotron.network.CloudMessageListenerService;
import kswr.libs.utils.R;

/** Start and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** The next start signs in by itself with the account the first sign-in saved. */
    @Test
    public void startSignsInWithTheSavedAccount() {
        app.signIn();
        Activity main = app.follow(app.follow(app.launch()));
        assertTrue(main instanceof MainActivity);
        assertEquals(2, app.server.calls("login.json").size());
        assertEquals(AppDriver.PASSWORD, app.server.calls("login.json").get(1).param("password"));
        app.openDevice(main, "House");
    }

    /** A wrong password is refused with the server's message, and nothing is saved. */
    @Test
    public void wrongPasswordIsRefused() {
        Activity authorization = signInForm();
        AppDriver.submitSignIn(authorization, "wrong");
        app.waitUntil("the refusal", () -> AppDriver.texts(authorization).contains("The e-mail or the password is wrong."));
        assertEquals(0, AccountManager.get(authorization).getAccounts().length);
        assertEquals(null, shadowOf(authorization).peekNextStartedActivity());
    }

    /**
     * With fingerprints enrolled, the first sign-in offers fingerprint sign-in; activated, the next
     * start asks for a finger: a wrong one is told to try again, the right one signs in with the saved account.
     */
    @Test
    public void fingerprintSignsIn() {
        org.robolectric.shadows.ShadowFingerprintManager sensor = org.robolectric.shadow.api.Shadow.extract(
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(2);
        Activity authorization = signInForm();
        AppDriver.submitSignIn(authorization, AppDriver.PASSWORD);
        app.waitUntil("the fingerprint offer", () -> authorization.findViewById(net.jablonet.mobile.R.id.buttonActivate) != null);
        AppDriver.click(authorization, net.jablonet.mobile.R.id.buttonActivate);
        assertTrue(app.follow(authorization) instanceof MainActivity);

        Activity again = app.follow(app.launch());
        Dialog scan = DeviceUi.waitForDialogWith(app, net.jablonet.mobile.R.id.fingerprintDialog_text);
        assertEquals(List.of("Touch the sensor to sign in.", "Use password"), AppDriver.texts(scan.getWindow().getDecorView()));
        sensor.authenticationFails();
        assertEquals("Fingerprint not recognized. Try again.", ((TextView) scan.findViewById(net.jablonet.mobile.R.id.fingerprintDialog_text)).getText().toString());
        assertEquals(1, app.server.calls("login.json").size());
        sensor.authenticationSucceeds();
        Activity main = app.follow(again);
        assertTrue(main instanceof MainActivity);
        assertEquals(AppDriver.PASSWORD, app.server.calls("login.json").get(1).param("password"));
        app.openDevice(main, "House");
    }

    /** Terms the vendor published since are shown at sign-in; accepted, the server no longer asks for them. */
    @Test
    public void newTermsAreAcceptedAtSignIn() {
        JsonObject terms = new JsonObject();
        terms.addProperty("type", "DEFAULT");
        terms.addProperty("url", "https://example.com/terms.html");
        account().getAsJsonArray("terms_to_accept").add(terms);
        Activity authorization = signInForm();
        AppDriver.submitSignIn(authorization, AppDriver.PASSWORD);
        app.waitUntil("the terms", () -> authorization.findViewById(net.jablonet.mobile.R.id.btnAgree) != null);
        AppDriver.click(authorization, net.jablonet.mobile.R.id.btnAgree);
        assertTrue(app.follow(authorization) instanceof MainActivity);
        JsonObject answer = app.server.calls("conditions/approve").get(0).jsonObject();
        assertEquals("DEFAULT", answer.get("type").getAsString());
        assertEquals("ACCEPTED", answer.get("action").getAsString());
        assertEquals(0, account().getAsJsonArray("terms_to_accept").size());
    }

    /** Password recovery sends the instructions to the account's e-mail and returns to the sign-in form. */
    @Test
    public void forgottenPasswordIsRecovered() {
        Activity authorization = signInForm();
        AppDriver.click(authorization, net.jablonet.mobile.R.id.view_actionRecoverPassword);
        app.waitUntil("the recovery form", () -> authorization.findViewById(net.jablonet.mobile.R.id.textEmailAddressRecovery) != null);
        AppDriver.type(authorization, net.jablonet.mobile.R.id.textEmailAddressRecovery, AppDriver.LOGIN);
        AppDriver.click(authorization, net.jablonet.mobile.R.id.passwordResetButton);
        app.waitUntil("the sign-in form", () -> authorization.findViewById(net.jablonet.mobile.R.id.textEmailAddressRecovery) == null);
        assertEquals("Instructions for a new password were sent to " + AppDriver.LOGIN + ".",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(account().has("password_reset_requested"));
    }

    /**
     * Back in the app after more than the request timeout, the app signs in again in the background
     * (JAAuthorizationWidgetService) and the user stays where he was. Robolectric's JobScheduler keeps the job
     * but never runs it: the test runs its work as the system would.
     */
    @Test
    public void returningAfterTheTimeoutSignsInAgain() throws Exception {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> AppDriver.deviceRow(main, "House") != null);
        app.background();
        // Three minutes pass (the app measures them with the wall clock, which Robolectric doesn't move).
        java.lang.reflect.Field last = cz.dalmenia.core.comm.api.Request.class.getDeclaredField("lastRequestTimeStamp");
        last.setAccessible(true);
        last.setLong(cz.dalmenia.core.comm.api.Request.INSTANCE, System.currentTimeMillis() - Duration.ofMinutes(3).toMillis());
        app.foreground(main);
        android.app.job.JobScheduler jobs = (android.app.job.JobScheduler) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(cz.talsazo.myjablotron.auth.JAAuthorizationWidgetService.class.getName(),
                jobs.getAllPendingJobs().get(0).getService().getClassName());
        android.app.Service job = Robolectric.buildService(cz.talsazo.myjablotron.auth.JAAuthorizationWidgetService.class).create().get();
        java.lang.reflect.Method work = job.getClass().getDeclaredMethod("onHandleWork", android.content.Intent.class);
        work.setAccessible(true);
        work.invoke(job, new android.content.Intent());
        app.waitUntil("the sign-in", () -> app.server.calls("login.json").size() == 2);
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        assertTrue(!main.isFinishing());
    }

    /** Signing out (confirmed) ends the session, forgets the account and its devices, and shows the sign-in form. */
    @Test
    public void signOut() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> AppDriver.deviceRow(main, "House") != null);
        app.menu(main, "Sign out");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity authorization = app.follow(main);
        app.waitUntil("the sign-in form", () -> authorization.findViewById(R.id.email) != null);
        app.waitUntil("the sign-out at the server", () -> app.server.calls("logout.json").size() == 1);
        assertEquals(0, AccountManager.get(authorization).getAccounts().length);
        assertEquals(null, cz.talsazo.myjablotron.provider.DeviceMeta.getDevice(1001));
    }

    /**
     * A new push token (the push service's entry point) is registered at the server for this phone. After
     * a sign-in the app asks Firebase for the token itself, which needs Google Play services (not in Robolectric).
     */
    @Test
    public void newPushTokenIsRegistered() {
        app.signIn();
        CloudMessageListenerService push = Robolectric.buildService(CloudMessageListenerService.class).create().get();
        push.onNewToken("token-2");
        app.waitForServer("the token at the server", () -> account().getAsJsonArray("push_tokens").size() == 1);
        JsonObject token = account().getAsJsonArray("push_tokens").get(0).getAsJsonObject();
        assertEquals("token-2", token.get("push-token").getAsString());
        assertEquals("android", token.get("platform").getAsString().toLowerCase());
    }

    /** Push messages show notifications; tapping one opens the device it is about, each its own. */
    @Test
    public void pushMessageOpensItsDevice() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> AppDriver.deviceRow(main, "House") != null);
        CloudMessageListenerService push = Robolectric.buildService(CloudMessageListenerService.class).create().get();
        push.onMessageReceived(new RemoteMessage.Builder("app").addData("body", "Alarm: House, Hall").addData("service_id", "1001").build());
        push.onMessageReceived(new RemoteMessage.Builder("app").addData("body", "Alarm: Cottage").addData("service_id", "1002").build());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String[] message : new String[][]{{"Alarm: House, Hall", "1001"}, {"Alarm: Cottage", "1002"}}) {
            Notification notification = shadowOf(notifications).getAllNotifications().stream()
                    .filter(shown -> message[0].equals(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())).findFirst().get();
            Activity detail = app.follow(app.follow(app.start(Launcher.class, shadowOf(notification.contentIntent).getSavedIntent())));
            assertTrue(detail instanceof DeviceDetailActivity);
            assertEquals(message[1], detail.getIntent().getStringExtra("deviceId"));
        }
    }

    private JsonObject account() {
        return app.server.state.data.getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    private Activity signInForm() {
        Activity authorization = app.follow(app.launch());
        app.waitUntil("the sign-in form", () -> authorization.findViewById(R.id.email) != null);
        return authorization;
    }
}
