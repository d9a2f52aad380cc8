/*
 * Robolectric tests that sign in through AppDriver and wait for the "House" device row. Each then
 * opens a main-menu entry by its title and checks the screen it shows, the intent it starts or the
 * calls the server recorded. Recursive walks from the decor view (collect, webViews, find) read
 * texts, loaded URLs or a view with a given text, and row climbs from a found text to its
 * subscription row. whatsNewIsShownOnce edits the server's account data before signing in, so the
 * app receives news marked unseen. Each test has its own driver, stopped in @After.
 */
package cz.talsazo.myjablotron.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.activity.ContractActivity;
import cz.talsazo.myjablotron.common.HockeySender;
import cz.talsazo.myjablotron.common.StoreHelper;
import net.jablonet.mobile.R;

/** The main menu and what it opens: subscriptions, settings, about, terms, documents, news, the log. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * A new driver per test instance, since JUnit creates one instance for each test method.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Stops the driver after every test, whether it passed or failed.
     */
    @After
    public void stop() {
        app.stop();
    }

    /** The menu names the account and opens the settings and the about screen; back returns to the devices. */
    @Test
    public void menuOpensItsScreens() {
        Activity main = signedIn();
        app.menu(main, "Settings");
        app.waitUntil("the settings", () -> AppDriver.texts(main).contains("Sign in automatically"));
        // The menu header's username view must show the login the driver signed in with.
        assertEquals(AppDriver.LOGIN, ((android.widget.TextView) main.findViewById(R.id.textViewUsername)).getText().toString());
        app.menu(main, "About");
        app.waitUntil("the about screen", () -> AppDriver.texts(main).contains("Terms and conditions"));
        // Back from the about screen must lead to the device list, not to the settings opened
        // before it.
        main.onBackPressed();
        app.waitUntil("the device list", () -> AppDriver.deviceRow(main, "House") != null);
    }

    /** The subscriptions are listed by state; paying for the expired one opens its payment page. */
    @Test
    public void subscriptionIsPaidInTheBrowser() {
        Activity main = signedIn();
        app.menu(main, "My subscriptions");
        app.waitUntil("the subscriptions", () -> AppDriver.texts(main).contains("Heating premium"));
        assertTrue(AppDriver.texts(main).contains("Hall camera recording"));
        // row climbs from the name's text view until a parent holds the action icon, so the click
        // goes to this subscription's own icon.
        View row = row(main, "Heating premium");
        row.findViewById(R.id.my_account_subscription_action_icon).performClick();
        // The payment page opens in an outside activity, so the test waits until any started
        // activity is recorded and then takes it.
        app.waitUntil("the payment page", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/pay/P-HEAT1?gateway=CARD&version=YEARLY", browser.getDataString());
    }

    /** About shows the terms the server lists, one page each. */
    @Test
    public void termsAreShown() {
        Activity main = signedIn();
        app.menu(main, "About");
        app.waitUntil("the about screen", () -> AppDriver.texts(main).contains("Terms and conditions"));
        AppDriver.clickText(main, "Terms and conditions");
        // The terms page counts as shown once any web view on the screen reports this URL as its
        // last loaded.
        app.waitUntil("the terms", () -> loaded(main).contains("https://example.com/terms.html"));
        // Requires that only one getGlobalSettings.json call was made by now, so opening about and
        // the terms must reuse what was already fetched.
        assertEquals(1, app.server.calls("getGlobalSettings.json").size());
    }

    /** About lists the contract documents from the server; a tap opens one. */
    @Test
    public void contractDocumentOpens() {
        Activity main = signedIn();
        app.menu(main, "About");
        app.waitUntil("the about screen", () -> AppDriver.texts(main).contains("Contracts and documents"));
        AppDriver.clickText(main, "Contracts and documents");
        Activity documents = app.follow(main);
        assertTrue(documents instanceof ContractActivity);
        app.waitUntil("the documents", () -> AppDriver.texts(documents).contains("User manual"));
        AppDriver.clickText(documents, "User manual");
        Intent browser = shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/manual.pdf", browser.getDataString());
    }

    /** News the user hasn't seen are shown after the sign-in, and the server is told they were seen. */
    @Test
    public void whatsNewIsShownOnce() {
        // The first account's data is changed before signing in, so the login answer and the
        // global settings both mark the news as unseen.
        JsonObject account = app.server.state.data.getAsJsonArray("accounts").get(0).getAsJsonObject();
        JsonObject settings = account.getAsJsonObject("global_settings");
        settings.addProperty("wizard_viewed", false);
        account.getAsJsonObject("login_answer").addProperty("wizard_viewed", false);
        // wizard_data goes into the login answer as a JSON string, made from the settings' own
        // value with toString.
        account.getAsJsonObject("login_answer").addProperty("wizard_data", settings.get("wizard_data").toString());
        Activity main = app.signIn();
        // The news is looked for in the dialog shown last, since shown reads only that dialog.
        app.waitUntil("the news", () -> shown("Control your devices from one place."));
        // Polls the server's state until the app has set wizard_viewed there; the next line checks
        // the parameter it sent.
        app.waitForServer("the server told", () -> settings.get("wizard_viewed").getAsBoolean());
        assertEquals("true", app.server.calls("updateGlobalSettings.json").get(0).param("wizard_viewed"));
    }

    /** With "help us improve" on, a crash report goes into the diagnostic log, which About shares as a file. */
    @Test
    public void diagnosticLogIsShared() throws Exception {
        Activity main = signedIn();
        // The crash report is stored only with this preference on, so it is set before sending.
        StoreHelper.INSTANCE.saveBoolean(main.getString(R.string.helpImproveKey), true);
        CrashReportData report = new CrashReportData();
        report.put(ReportField.APP_VERSION_NAME, "2.0.0");
        report.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: test crash");
        // Sends the report directly, without a real crash, so it is written into the diagnostic
        // log.
        new HockeySender().send(main, report);
        app.menu(main, "About");
        app.waitUntil("the about screen", () -> AppDriver.texts(main).contains("Send diagnostic log"));
        AppDriver.clickText(main, "Send diagnostic log");
        // The chooser is looked for among activities started through the application, not through
        // the main activity's shadow.
        org.robolectric.shadows.ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());
        app.waitUntil("the share chooser", () -> system.peekNextStartedActivity() != null);
        Intent chooser = system.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent as its EXTRA_INTENT, and that intent carries
        // the file as EXTRA_STREAM.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(file.toString().endsWith("log.txt"));
        // Reads the log from the app's external files directory, in Documents/log.txt, to confirm
        // the crash text was written.
        java.io.File log = new java.io.File(main.getExternalFilesDir(null), "Documents/log.txt");
        assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("IllegalStateException: test crash"));
    }

    /**
     * Signs in and returns the main activity once the "House" row shows.
     */
    private Activity signedIn() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> AppDriver.deviceRow(main, "House") != null);
        return main;
    }

    /** Whether the dialog shown last shows this text. */
    private static boolean shown(String text) {
        // A dismissed or missing dialog yields no texts, so shown returns false for it.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts.contains(text);
    }

    /**
     * Adds the text of every TextView in the tree, depth first, children after their parent.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The URLs the web views of the screen loaded. */
    private static List<String> loaded(Activity activity) {
        List<String> urls = new ArrayList<>();
        webViews(activity.getWindow().getDecorView(), urls);
        return urls;
    }

    /**
     * Walks the whole tree, so every WebView on the screen adds its last loaded URL.
     */
    private static void webViews(View view, List<String> urls) {
        if (view instanceof WebView) {
            urls.add(shadowOf((WebView) view).getLastLoadedUrl());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            webViews(((ViewGroup) view).getChildAt(i), urls);
        }
    }

    /** The subscription row that shows this name. */
    private static View row(Activity activity, String name) {
        // The name must be on screen, since find returns null when no text view matches it.
        View text = find(activity.getWindow().getDecorView(), name);
        while (text.findViewById(R.id.my_account_subscription_action_icon) == null) {
            text = (View) text.getParent();
        }
        return text;
    }

    /**
     * Depth-first search on exact text equality; the first match in tree order wins.
     */
    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
