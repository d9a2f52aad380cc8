package cz.talsazo.myjablotron.fragments.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.DeviceDetailTabHost;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.RealTabHost;
import cz.talsazo.myjablotron.RealVideoView;
import cz.talsazo.myjablotron.activity.MediaDetailActivity;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import standin.cloud.Call;
import net.jablonet.mobile.R;

/** The gallery of a device (its Gallery tab), photo requests, and a photo or video full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class, RealVideoView.class})
public class GalleryTest {

    private final AppDriver app = new AppDriver();

    {
        // Each test is a new process: the gallery's filter, kept in static fields, is none that a test before chose.
        GalleryModel.previousFilter = null;
        GalleryModel.selectedFilter = null;
        GalleryModel.selectedDate = null;
        GalleryModel.filtered = false;
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Signs in, opens the device and taps its Gallery tab; waits for its photos. Returns the detail
     * screen (which makes itself again when the first sync brings the device's permissions).
     */
    static Activity openGallery(AppDriver app, String device, int photos) {
        Activity opened = app.openDevice(app.signIn(), device);
        DeviceDetailTabHost tabs = opened.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.waitUntil(photos + " photos", () -> tiles(app.current(opened)).size() == photos);
        return app.current(opened);
    }

    /** The shown photo and video tiles, newest first. */
    public static List<View> tiles(Activity detail) {
        List<View> tiles = new ArrayList<>();
        collect(detail.findViewById(R.id.images_list), tiles);
        return tiles;
    }

    private static void collect(View view, List<View> tiles) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == R.id.gallery_image) {
            tiles.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }

    private JsonObject photo(String mediaId) {
        for (JsonElement photo : app.server.state.service("1001").getAsJsonArray("photos")) {
            if (mediaId.equals(photo.getAsJsonObject().get("media_id").getAsString())) {
                return photo.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void photoTakenOnRequestAppearsFirstInTheGallery() {
        Activity detail = openGallery(app, "House", 3);
        // The cameras come with their own answer, after the photos.
        app.waitUntil("the Hall camera", () -> AppDriver.texts(detail).contains("Hall camera"));

        AppDriver.clickText(detail, "Hall camera");

        app.waitUntil("the new photo", () -> tiles(detail).size() == 4 && AppDriver.texts(detail).contains("Today"));
        assertEquals("{\"object-device-id\":\"OD-2\"}", app.server.calls("JA100/device-control/make-photo").get(0).json.toString());
        assertEquals(4, app.server.state.service("1001").getAsJsonArray("photos").size());
        // A placeholder (which opens nothing) stands first until the photo itself is listed.
        app.waitUntil("the new photo to open", () -> tiles(detail).get(0).performClick() && shadowOf(detail).peekNextStartedActivity() != null);
        Activity media = app.follow(detail);
        app.waitUntil("the photo full screen", () -> AppDriver.texts(media).toString().contains("Today at"));
    }

    /** More photos than a page: once the second page was shown, a pull leaves the new first page alone, each photo once. */
    @Test
    public void pullBringsTheNewPhotoOnce() {
        synchronized (app.server.state) {
            com.google.gson.JsonArray photos = app.server.state.service("1001").getAsJsonArray("photos");
            for (int i = 0; i < 20; i++) {
                JsonObject photo = photos.get(0).getAsJsonObject().deepCopy();
                photo.addProperty("media_id", "OEV10" + (10 + i));
                photo.addProperty("image_id", "IMG10" + (10 + i));
                photo.addProperty("image_time", 1717990000 - 3600 * (1 + i));
                photos.add(photo);
            }
        }
        Activity opened = app.openDevice(app.signIn(), "House");
        ((DeviceDetailTabHost) opened.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        app.waitUntil("the first page", () -> photoRows(app.current(opened)).size() == 20);
        Activity detail = app.current(opened);
        androidx.recyclerview.widget.RecyclerView list = detail.findViewById(R.id.images_list);
        list.scrollBy(0, 100000);
        app.waitUntil("the second page", () -> photoRows(detail).size() == 23);
        synchronized (app.server.state) {
            JsonObject photo = photo("OEV1102").deepCopy();
            photo.addProperty("media_id", "OEV1199");
            photo.addProperty("image_time", System.currentTimeMillis() / 1000);
            app.server.state.service("1001").getAsJsonArray("photos").add(photo);
        }
        list.scrollToPosition(0);
        cz.talsazo.myjablotron.fragments.DevicesTest.pull((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) list.getParent());
        app.waitUntil("the new photo", () -> "OEV1199".equals(photoRows(detail).get(0)) && AppDriver.texts(detail).contains("Today"));
        assertEquals(20, new java.util.HashSet<>(photoRows(detail)).size());
        assertEquals(20, photoRows(detail).size());
        list.scrollBy(0, 100000);
        app.waitUntil("the next page", () -> photoRows(detail).size() >= 24);
        assertEquals(24, new java.util.HashSet<>(photoRows(detail)).size());
    }

    /** The media ids of the gallery's rows, top to bottom. */
    private static List<String> photoRows(Activity detail) {
        List<String> ids = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = detail.findViewById(R.id.images_list);
        if (list != null && list.getAdapter() instanceof GalleryAdapter) {
            for (Object row : ((GalleryAdapter) list.getAdapter()).dataset.values()) {
                if (row instanceof String) {
                    ids.add((String) row);
                }
            }
        }
        return ids;
    }

    @Test
    public void photoFullScreenGetsItsHdVersionThenIsRemoved() {
        Activity detail = openGallery(app, "House", 3);
        tiles(detail).get(1).performClick();
        Activity media = app.follow(detail);
        assertTrue(media instanceof MediaDetailActivity);
        app.waitUntil("the photo full screen", () -> AppDriver.texts(media).toString().contains("6/10/24 at"));

        AppDriver.click(media, R.id.media_detail_action_hq_button);
        app.waitForServer("the HD request", () -> photo("OEV1102").get("image_hq").getAsBoolean());
        assertEquals("HD", app.server.calls("JA100/media/photo-variant/get").get(0).json.getAsJsonObject().get("photo-quality").getAsString());

        AppDriver.click(media, R.id.media_detail_action_remove);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitForServer("the removal", () -> photo("OEV1102") == null);
        app.waitUntil("the removal shown", () -> "The media file was removed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A video has no HD version: the server's refusal is what the user reads, and the SD button comes back. */
    @Test
    public void hdVersionOfAVideoRefusedWithTheServersMessage() {
        Activity media = openVideo();
        AppDriver.click(media, R.id.media_detail_action_hq_button);
        app.waitUntil("the refusal", () -> "The photo can't be had in high quality.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, photo("OEV1103").get("image_hq").getAsBoolean());
        // The button itself, hidden or not with the controls.
        assertEquals(media.getString(R.string.gallery_pictures_btn_hq_get), media.findViewById(R.id.media_detail_action_hq_button).getContentDescription());
    }

    /** The gallery filtered to one camera asks the server for that camera's media only (here: none). */
    @Test
    public void galleryFilteredToACameraShowsOnlyItsMedia() {
        Activity detail = openGallery(app, "House", 3);
        app.waitUntil("the cameras", () -> AppDriver.texts(detail).contains("Hall camera"));
        shadowOf(detail).clickMenuItem(kswr.libs.views.R.id.filter);
        app.waitUntil("the filter", () -> detail.findViewById(R.id.gallery_filter_fragment_search) != null);
        // Every camera is ticked at first: the Hall camera is unticked.
        View camera = withText(detail.findViewById(R.id.periphery_list), "Hall camera");
        while (!camera.isClickable()) {
            camera = (View) camera.getParent();
        }
        camera.performClick();
        detail.findViewById(R.id.gallery_filter_fragment_search).performClick();

        app.waitUntil("the filtered gallery", () -> tiles(detail).isEmpty());
        List<Call> calls = app.server.calls("JA100/media/list");
        assertEquals("{\"object-device\":[\"OD-5\"]}", calls.get(calls.size() - 1).json.getAsJsonObject().get("filter").toString());
    }

    /** Opens the gallery's second tile (a photo of the Hall camera) full screen. */
    private Activity openPhoto() {
        Activity detail = openGallery(app, "House", 3);
        tiles(detail).get(1).performClick();
        Activity media = app.follow(detail);
        app.waitUntil("the photo full screen", () -> AppDriver.texts(media).toString().contains("6/10/24 at"));
        return media;
    }

    /** Opens the gallery's first tile (a video of the Hall camera) full screen. */
    private Activity openVideo() {
        Activity detail = openGallery(app, "House", 3);
        tiles(detail).get(0).performClick();
        Activity media = app.follow(detail);
        // Its title, as the controls that show it hide by themselves once the video plays.
        app.waitUntil("the video full screen", () -> ((TextView) media.findViewById(R.id.actionbar_text_title)).getText().toString().contains("6/10/24 at"));
        return media;
    }

    /**
     * Saves the media shown full screen with the share chooser's first row (the others hand it to an app)
     * and waits for the download; returns the start of the one file saved in folder/<app name> (as
     * ISO 8859-1 text).
     */
    private String saved(Activity media, String folder, String prefix, String extension) throws java.io.IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.click(media, R.id.media_detail_action_share);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        NotificationManager notifications = (NotificationManager) media.getSystemService(Context.NOTIFICATION_SERVICE);
        app.waitUntil("the download finished", () -> shadowOf(notifications).getAllNotifications().stream().anyMatch(
                n -> "Download finished".contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
        File[] saved = new File(Environment.getExternalStorageDirectory(), folder + "/" + media.getString(kswr.libs.utils.R.string.app_name))
                .listFiles((directory, name) -> name.startsWith(prefix) && name.endsWith(extension));
        assertEquals(1, saved.length);
        byte[] start = new byte[8];
        try (java.io.FileInputStream in = new java.io.FileInputStream(saved[0])) {
            assertEquals(8, in.read(start));
        }
        return new String(start, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    @Test
    public void photoSavedAmongThePhonesPictures() throws java.io.IOException {
        Activity media = openPhoto();
        int fetched = app.server.calls("media/IMG2.png").size();
        // The picture itself, as the server sends it (a PNG).
        assertEquals("\u0089PNG", saved(media, "Pictures", "1001_OEV1102_", ".jpg").substring(0, 4));
        assertTrue(app.server.calls("media/IMG2.png").size() > fetched);
    }

    /** A video is saved among the phone's videos: the MP4 file the server keeps of it. */
    @Test
    public void videoSavedAmongThePhonesVideos() throws java.io.IOException {
        Activity media = openVideo();
        // saved once it plays, when its link has come from the server
        app.waitUntil("the video playing", () -> ((android.widget.VideoView) media.findViewById(R.id.video_view)).isPlaying());
        assertEquals("ftyp", saved(media, "Videos", "1001_OEV1103_", ".mp4").substring(4, 8));
    }

    @Test
    public void eventsAroundThePhotoShownInItsDrawer() {
        Activity media = openPhoto();

        AppDriver.click(media, R.id.media_detail_action_more);
        View events = media.findViewById(R.id.layout_events);
        app.waitUntil("the events of the photo's minutes", () -> AppDriver.texts(events).contains("Photo taken"));
        // The screen's frames move the drawer in (Robolectric draws none by itself).
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888));
        app.waitUntil("the drawer open", () -> {
            media.getWindow().getDecorView().draw(screen);
            return ((DrawerLayout) media.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.END);
        });
        // Only the events two minutes either side of the photo (taken at 1717990002) were asked for.
        List<Call> asked = app.server.calls("JA100/event/history");
        JsonObject request = asked.get(asked.size() - 1).json.getAsJsonObject();
        assertEquals(1717990002 - 120, OffsetDateTime.parse(request.get("date-from").getAsString(), ZONED).toEpochSecond());
        assertEquals(1717990002 + 120, OffsetDateTime.parse(request.get("date-to").getAsString(), ZONED).toEpochSecond());
        assertFalse(AppDriver.texts(events).contains("Video recorded"));
    }

    private static final DateTimeFormatter ZONED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Swiped past the oldest photo, onto the page that loads older ones, a tap on share (still shown) shares nothing. */
    @Test
    public void shareOnThePageThatLoadsOlderMediaDoesNothing() {
        Activity detail = openGallery(app, "House", 3);
        tiles(detail).get(2).performClick();
        Activity media = app.follow(detail);
        app.waitUntil("the photo full screen", () -> AppDriver.texts(media).toString().contains("6/10/24 at"));

        androidx.viewpager.widget.ViewPager pager = media.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, media.findViewById(R.id.media_detail_action_share).getVisibility());
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        AppDriver.click(media, R.id.media_detail_action_share);
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(media.isFinishing());
    }
}
