package cz.talsazo.myjablotron.fragments.logbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.RealTabHost;
import net.jablonet.mobile.R;

/** The logbook's settings: its drivers, a vehicle's settings and its sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LogbookSettingsTest {

    private final AppDriver app = LogbookTest.refreshedEverySecond(new AppDriver());

    @After
    public void stop() {
        LogbookTest.leave(app);
        app.stop();
    }

    /** A driver added from the logbook's settings is on the server and in the list. */
    @Test
    public void addsADriver() {
        Activity drivers = drivers();
        shadowOf(drivers).clickMenuItem(R.id.device_add);
        app.deliver(drivers);
        app.waitUntil("the new driver's form", () -> AppDriver.texts(drivers).contains("Name"));
        editPreference(drivers, "Name", "Peter New");
        shadowOf(drivers).clickMenuItem(R.id.confirm_menu);
        app.waitUntil("the drivers with the new one", () -> AppDriver.texts(drivers).contains("Peter New")
                && AppDriver.texts(drivers).contains("Mary Second"));

        JsonArray people = app.server.state.data.getAsJsonObject("logbook").getAsJsonArray("people");
        assertEquals("Peter New", people.get(2).getAsJsonObject().get("Name").getAsString());
    }

    /** The list of people the vehicle is shared with, from its card's menu. */
    private Activity sharingList() {
        Activity logbook = openLogbook();
        logbook.findViewById(R.id.layout_container).performLongClick();
        LogbookTest.choose("Sharing");
        Activity sharing = app.follow(logbook);
        app.waitUntil("the sharing list", () -> AppDriver.texts(sharing).contains("anna@example.com"));
        return sharing;
    }

    /** A vehicle shared with one more person from its card's menu; the server holds the new sharing. */
    @Test
    public void sharesAVehicle() {
        Activity sharing = sharingList();
        shadowOf(sharing).clickMenuItem(R.id.device_add);
        Activity person = app.next(sharing);
        app.waitUntil("the sharing form", () -> AppDriver.texts(person).contains("E-mail"));
        editPreference(person, "E-mail", "bob@example.com");
        clickPreference(person, "Current location");
        shadowOf(person).clickMenuItem(R.id.confirm_menu);
        app.waitUntil("the sharing saved", person::isFinishing);

        JsonArray sharedWith = app.server.state.data.getAsJsonObject("logbook").getAsJsonArray("vehicles").get(0)
                .getAsJsonObject().getAsJsonArray("SharedWith");
        assertEquals(2, sharedWith.size());
        JsonObject bob = sharedWith.get(1).getAsJsonObject();
        assertEquals("bob@example.com", bob.get("Target").getAsString());
        assertTrue(bob.getAsJsonObject("Permissions").get("CurrentLocation").getAsBoolean());
        app.waitUntil("the new person in the list", () -> AppDriver.texts(sharing).contains("bob@example.com"));
    }

    /** The vehicle's settings (its name) changed from its card's menu are on the server and on the card. */
    @Test
    public void renamesAVehicle() {
        Activity logbook = openLogbook();
        logbook.findViewById(R.id.layout_container).performLongClick();
        LogbookTest.choose("Settings");
        Activity settings = app.follow(logbook);
        app.waitUntil("the vehicle's settings", () -> AppDriver.texts(settings).contains("1AB 2345"));

        editPreference(settings, "Company car", "Delivery van");
        shadowOf(settings).clickMenuItem(R.id.save_record);
        app.waitUntil("the settings saved", settings::isFinishing);

        assertEquals("Delivery van", app.server.state.data.getAsJsonObject("logbook").getAsJsonArray("vehicles").get(0)
                .getAsJsonObject().get("Title").getAsString());
        app.waitUntil("the renamed card", () -> AppDriver.texts(logbook).contains("Delivery van"));
    }

    /** A driver who drives nothing is deleted; one who drives a vehicle is refused and stays, with the reason shown. */
    @Test
    public void onlyADriverWhoDrivesNothingIsDeleted() {
        Activity drivers = drivers();
        clickPreference(drivers, "Mary Second");
        app.deliver(drivers);
        app.waitUntil("Mary's details", () -> AppDriver.texts(drivers).contains("Name"));
        shadowOf(drivers).clickMenuItem(R.id.delete_menu);
        app.waitUntil("the list without Mary", () -> AppDriver.texts(drivers).contains("John Driver")
                && !AppDriver.texts(drivers).contains("Mary Second"));

        clickPreference(drivers, "John Driver");
        app.deliver(drivers);
        app.waitUntil("John's details", () -> AppDriver.texts(drivers).contains("Name"));
        shadowOf(drivers).clickMenuItem(R.id.delete_menu);
        app.waitUntil("the refusal", () -> "This person is assigned to a vehicle and cannot be removed.".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray people = app.server.state.data.getAsJsonObject("logbook").getAsJsonArray("people");
        assertEquals(1, people.size());
        assertEquals("John Driver", people.get(0).getAsJsonObject().get("Name").getAsString());
    }

    /** A new person without a name is refused: the app shows its own message for it, and nobody is added. */
    @Test
    public void aNewPersonWithoutANameIsRefused() {
        Activity drivers = drivers();
        shadowOf(drivers).clickMenuItem(R.id.device_add);
        app.deliver(drivers);
        app.waitUntil("the new person's details", () -> AppDriver.texts(drivers).contains("Name"));
        shadowOf(drivers).clickMenuItem(R.id.confirm_menu);

        app.waitUntil("the refusal", () -> "There is no person left to add as a driver.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, app.server.state.data.getAsJsonObject("logbook").getAsJsonArray("people").size());
    }

    /** Opens the logbook's settings from its menu: the list of its people. */
    private Activity drivers() {
        Activity logbook = openLogbook();
        PopupMenu menu = menuWithSettings(logbook);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.detailMenuSettings));
        Activity drivers = app.next(logbook);
        app.waitUntil("the drivers", () -> AppDriver.texts(drivers).contains("Mary Second"));
        return drivers;
    }

    /**
     * An address the vehicle is already shared with is refused before anything is sent; another address
     * typed then is shared once, beside the person it was shared with.
     */
    @Test
    public void sharingWithAnAddressAlreadySharedIsRefused() {
        Activity sharing = sharingList();
        shadowOf(sharing).clickMenuItem(R.id.device_add);
        Activity person = app.next(sharing);
        app.waitUntil("the sharing form", () -> AppDriver.texts(person).contains("E-mail"));
        editPreference(person, "E-mail", "anna@example.com");
        clickPreference(person, "Current location");
        shadowOf(person).clickMenuItem(R.id.confirm_menu);

        assertEquals("The device is already shared with this contact.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.server.calls("updateLogbookService.json").isEmpty());

        editPreference(person, "E-mail", "bob@example.com");
        shadowOf(person).clickMenuItem(R.id.confirm_menu);
        app.waitUntil("the sharing saved", person::isFinishing);
        JsonArray sharedWith = app.server.state.data.getAsJsonObject("logbook").getAsJsonArray("vehicles").get(0)
                .getAsJsonObject().getAsJsonArray("SharedWith");
        assertEquals(2, sharedWith.size());
        assertEquals("bob@example.com", sharedWith.get(1).getAsJsonObject().get("Target").getAsString());
    }

    /** A deletion the server refuses keeps the person: a change made to them then is sent for them. */
    @Test
    public void changeAfterARefusedDeletionKeepsThePerson() {
        Activity sharing = sharingList();
        clickPreference(sharing, "anna@example.com");
        Activity person = app.next(sharing);
        app.waitUntil("the person's sharing", () -> AppDriver.texts(person).contains("Edit the settings"));
        app.server.route("updateLogbookService.json", (call, state) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", false);
            return answer;
        });
        shadowOf(person).clickMenuItem(R.id.delete_menu);
        app.waitUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("The sharing settings were not saved."));

        clickPreference(person, "Edit the settings");
        shadowOf(person).clickMenuItem(R.id.confirm_menu);
        app.waitForServer("the change sent", () -> app.server.calls("updateLogbookService.json").size() == 2);
        JsonArray sent = com.google.gson.JsonParser.parseString(app.server.calls("updateLogbookService.json").get(1).param("data"))
                .getAsJsonObject().getAsJsonArray("SharedWith");
        assertEquals(1, sent.size());
        assertEquals("anna@example.com", sent.get(0).getAsJsonObject().get("Target").getAsString());
        assertTrue(sent.get(0).getAsJsonObject().getAsJsonObject("Permissions").get("ModifySettings").getAsBoolean());
    }

    // ---------------------------------------------------------------------------------------

    /** Taps the preference row of this title. */
    static void clickPreference(Activity activity, String title) {
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(title)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(list.getFirstVisiblePosition() + i));
                return;
            }
        }
        throw new AssertionError("no preference " + title);
    }

    /**
     * Opens the logbook's menu (its last tab) as the user does, again until it offers Settings: the
     * logbook's permissions come with its first sync, after its vehicles are shown.
     */
    private PopupMenu menuWithSettings(Activity logbook) {
        final PopupMenu[] menu = new PopupMenu[1];
        app.waitUntil("Settings in the logbook's menu", () -> {
            LogbookTest.tab(logbook, 1);
            menu[0] = ShadowPopupMenu.getLatestPopupMenu();
            if (menu[0].getMenu().findItem(R.id.detailMenuSettings).isVisible()) {
                return true;
            }
            menu[0].dismiss();
            return false;
        });
        return menu[0];
    }

    /** Signs in and opens the logbook (its vehicles) from the device list. */
    private Activity openLogbook() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> main.findViewById(R.id.gridList) != null);
        LogbookTest.swipeUp(main.findViewById(R.id.gridList));
        Activity logbook = app.openDevice(main, "Company car");
        app.waitUntil("the vehicles", () -> AppDriver.texts(logbook).contains("1AB 2345"));
        return logbook;
    }

    /** Taps the preference row of this title, types the text into its dialog and confirms it. */
    static void editPreference(Activity activity, String title, String text) {
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppDriver.texts(row).contains(title)) {
                list.performItemClick(row, list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(list.getFirstVisiblePosition() + i));
                Dialog dialog = ShadowDialog.getLatestDialog();
                ((TextView) dialog.findViewById(android.R.id.edit)).setText(text);
                LogbookTest.confirm();
                return;
            }
        }
        throw new AssertionError("no preference " + title);
    }
}
