/*
 * Robolectric tests that drive the app through AppDriver against the server held in app.server,
 * which records each call and can be given other answers. Each test opens the "Car" device and
 * taps its third tab. It then waits until event texts show and either works the filter drawer or
 * opens the pictures of the "Door opened" event. carEvents and doorOpenedPictures chain these
 * steps, and the recursive pictures walk refills a list the caller owns with the visible picture
 * frames. The tests then check that list, the requests the server recorded and the activities that
 * were started.
 */
package cz.talsazo.myjablotron.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.DeviceUi;
import cz.talsazo.myjablotron.RealTabHost;
import cz.talsazo.myjablotron.activity.PictureDetailActivity;
import cz.talsazo.myjablotron.model.PictureItem;
import cz.talsazo.myjablotron.mvp.model.HistoryModel;
import net.jablonet.mobile.R;
import standin.cloud.CloudServer;

/** The location tab of a vehicle tracker: its events, the old filter and an event's pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class EventsFragmentOldTest {

    // JUnit makes a new instance for each test method, so each test gets its own driver and its
    // own reset of the static event groups.
    private final AppDriver app = new AppDriver();

    {
        // The event groups are kept in a static field, which outlives a test here: each test starts with none chosen, as a new process does.
        HistoryModel.selectedEventsOld = null;
    }

    // Runs after every test, even a failing one, so no driver is left running into the next test.
    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void eventsFetchedFilteredToAlarmsOpenTheirPictures() {
        Activity detail = DeviceUi.openDevice(app, "Car");
        TabHost tabs = detail.findViewById(android.R.id.tabhost);
        // Child index 2 is the third tab, the location tab named in the class comment.
        DeviceUi.tap(tabs.getTabWidget().getChildTabViewAt(2));
        // Both texts must be present, because the filter step below expects one of them to go
        // while the other stays.
        app.waitUntil("the events", () -> AppDriver.texts(detail).contains("Parked") && AppDriver.texts(detail).contains("Door opened"));
        // The request that brought these events is the first getEvents.json call, and its
        // serviceId parameter must be 1007.
        assertEquals("1007", app.server.calls("getEvents.json").get(0).param("serviceId"));
        // The whole text list is the assertion message, so a failure shows what the screen held
        // instead of the coordinates with five decimals.
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).toString().contains("(50.08700, 14.42000)"));

        shadowOf(detail).clickMenuItem(R.id.filter);
        // The screen's frames move the drawer in (Robolectric draws none by itself).
        Canvas screen = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Each poll draws the window once to move the drawer on, then checks whether its "select
        // all" row is on screen yet.
        app.waitUntil("the filter", () -> {
            detail.getWindow().getDecorView().draw(screen);
            return AppDriver.texts(detail).contains(detail.getString(R.string.app_general_select_all));
        });
        // The wait below requires that tapping "select all" and then the alarm group leaves alarms
        // alone checked; search then applies the choice.
        AppDriver.clickText(detail, detail.getString(R.string.app_general_select_all));
        AppDriver.clickText(detail, detail.getString(R.string.devices_history_type_list_alarm));
        AppDriver.click(detail, R.id.event_filter_fragment_search);
        // "Parked" is not an alarm, so its leaving shows the filter took effect.
        app.waitUntil("the alarms alone", () -> !AppDriver.texts(detail).contains("Parked"));
        // "Door opened" must remain, proving the filter did not simply empty the list.
        assertTrue(AppDriver.texts(detail).contains("Door opened"));

        List<View> shown = new ArrayList<>();
        Activity pictures = doorOpenedPictures(detail, shown);
        // performClick returns true only when a click listener ran on the first picture frame.
        assertTrue(shown.get(0).performClick());
        assertEquals(PictureDetailActivity.class.getName(), shadowOf(pictures).getNextStartedActivity().getComponent().getClassName());
    }

    /** The event's pictures filtered to photos stay so when the screen comes back and the pictures are fetched again. */
    @Test
    public void picturesFilteredToPhotosStaySoWhenTheScreenComesBack() {
        Activity detail = carEvents();
        List<View> shown = new ArrayList<>();
        Activity pictures = doorOpenedPictures(detail, shown);

        ((View.OnClickListener) ((FragmentActivity) pictures).getSupportFragmentManager()
                .findFragmentById(R.id.pictures_gallery_history_fragment)).onClick(null);
        // onClick(null) on the gallery fragment opens the type dialog, which is taken here as the
        // dialog shown last.
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        ListView types = filter.getListView();
        // Clicks the second type in the list through the adapter's view at position 1; with the
        // positive button this must leave one of the two frames visible.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitUntil("the photo alone", () -> pictures(pictures.getWindow().getDecorView(), shown).size() == 1);

        // Returning to the screen triggers a second images fetch, which the count of two calls
        // below detects.
        app.returnTo(pictures);
        app.waitUntil("the pictures fetched again", () -> app.server.calls("getEventImages.json").size() == 2);
        app.returnTo(pictures);
        // The count is taken after the second fetch was answered, so the photo-only filter must
        // survive the refreshed list.
        assertEquals(1, pictures(pictures.getWindow().getDecorView(), shown).size());
    }

    /** When the event's pictures can't be fetched, those fetched before are shown and the failure is told. */
    @Test
    public void picturesFetchedBeforeShownWhenFetchingThemFails() {
        Activity detail = carEvents();
        List<View> shown = new ArrayList<>();
        Activity pictures = doorOpenedPictures(detail, shown);
        // The first visit fetched the picture and the video successfully; going back leaves them
        // available for the failing visit.
        app.back(pictures);

        // From here on, every getEventImages.json call gets a 503 status with an error body.
        app.server.route("getEventImages.json", (call, state) -> {
            call.status = 503;
            return CloudServer.error(503, "unavailable");
        });
        AppDriver.clickText(detail, "Door opened");
        Activity again = app.follow(detail);
        // The toast must equal the app's general error message formatted with this exact name.
        app.waitUntil("the failure told", () -> String.format(again.getString(R.string.app_message_error_general), "Fjordlight Energy")
                .equals(ShadowToast.getTextOfLatestToast()));
        // Two frames after a failed fetch can only come from the pictures loaded on the first
        // visit.
        app.waitUntil("the picture and video fetched before", () -> pictures(again.getWindow().getDecorView(), shown).size() == 2);
    }

    /** The car's location tab, once its events are shown. */
    private Activity carEvents() {
        Activity detail = DeviceUi.openDevice(app, "Car");
        TabHost tabs = detail.findViewById(android.R.id.tabhost);
        DeviceUi.tap(tabs.getTabWidget().getChildTabViewAt(2));
        // Waits only for "Door opened", the event that doorOpenedPictures taps.
        app.waitUntil("the events", () -> AppDriver.texts(detail).contains("Door opened"));
        return detail;
    }

    /** The pictures of the event "Door opened", once its picture and video are shown (into shown). */
    private Activity doorOpenedPictures(Activity detail, List<View> shown) {
        AppDriver.clickText(detail, "Door opened");
        // follow returns the activity that the tap on the event started.
        Activity pictures = app.follow(detail);
        // Each poll clears shown and refills it, so the caller's list holds the two frames once
        // this returns.
        app.waitUntil("its picture and video", () -> pictures(pictures.getWindow().getDecorView(), shown).size() == 2);
        return pictures;
    }

    /** The shown frames of the event's pictures (each tagged with its PictureItem; a frame left empty is hidden), collected anew. */
    private static List<View> pictures(View view, List<View> found) {
        // Only the root call clears the list; the recursive calls on children add to it. Callers
        // pass a decor view, which is its own root, so every call collects anew.
        if (view == view.getRootView()) {
            found.clear();
        }
        // Frames hidden by the picture filter are not counted, but the loop below still walks
        // their children.
        if (view.getTag() instanceof PictureItem && view.getVisibility() == View.VISIBLE) {
            found.add(view);
        }
        // The instanceof check in the condition gives leaf views zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pictures(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** In the filter's first state, unchecking one group leaves out only that group's events. */
    @Test
    public void uncheckingOneGroupLeavesOutOnlyIt() {
        Activity detail = DeviceUi.openDevice(app, "Car");
        TabHost tabs = detail.findViewById(android.R.id.tabhost);
        DeviceUi.tap(tabs.getTabWidget().getChildTabViewAt(2));
        app.waitUntil("the events", () -> AppDriver.texts(detail).contains("Parked") && AppDriver.texts(detail).contains("Door opened"));

        shadowOf(detail).clickMenuItem(R.id.filter);
        Canvas screen = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        app.waitUntil("the filter", () -> {
            detail.getWindow().getDecorView().draw(screen);
            return AppDriver.texts(detail).contains(detail.getString(R.string.app_general_select_all));
        });
        // Unchecks the armed group only, with every other group left as first shown.
        AppDriver.clickText(detail, detail.getString(R.string.devices_history_type_list_armed));
        AppDriver.click(detail, R.id.event_filter_fragment_search);
        // "Parked" is the armed event here, so it must vanish while "Door opened" stays.
        app.waitUntil("the events but the armed one", () -> !AppDriver.texts(detail).contains("Parked") && AppDriver.texts(detail).contains("Door opened"));
    }
}
