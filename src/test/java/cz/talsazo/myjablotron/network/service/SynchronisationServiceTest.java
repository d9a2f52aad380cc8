package cz.talsazo.myjablotron.network.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.fragments.logbook.LogbookTest;
import cz.talsazo.myjablotron.model.PictureItem;
import cz.talsazo.myjablotron.provider.PictureMeta;

/** The background synchronisation of a device's data, and what it does when the connection goes. */
@RunWith(RobolectricTestRunner.class)
public class SynchronisationServiceTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** The device's data keep coming while its screen is open; after three failed tries for lost connection it asks to try again. */
    @Test
    public void lostConnectionAsksToTryAgainWhichRestartsTheSync() {
        Activity main = app.signIn();
        Activity detail = app.openDevice(main, "House");
        app.waitUntil("the device's data twice", () -> app.server.calls("dataUpdate.json").size() >= 2);

        app.server.stop();
        app.waitUntil("the connection-lost message", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && dialogText().startsWith("The connection to"));
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        LogbookTest.confirm();
        Intent restarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(restarted);
        assertEquals(SynchronisationService.class.getName(), restarted.getComponent().getClassName());
        assertTrue(restarted.getBooleanExtra("getControls", false));
        assertEquals(1001, restarted.getIntExtra("serviceId", 0));
    }

    /** N1: the device list keeps up with the server's list of services while it is shown. */
    @Test
    public void deviceListFollowsTheServer() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> AppDriver.texts(main).contains("Cottage"));
        synchronized (app.server.state) {
            app.server.state.service("1002").addProperty("name", "Mountain cabin");
        }
        app.waitUntil("the renamed device", () -> AppDriver.texts(main).contains("Mountain cabin")
                && !AppDriver.texts(main).contains("Cottage"));
    }

    /**
     * N3: an HD photo asked for and still pending on the server is asked after until it is done: then the
     * app's store has the HD photo and the server has the request acknowledged (and the polling ends).
     */
    @Test
    public void pendingPhotoRequestIsFollowedUntilFinished() throws Exception {
        app.signIn();
        // The app's store holds the photo as the server lists it, its HD version asked for (PictureDetailFragment).
        com.google.gson.JsonObject photo = app.server.state.service("1001").getAsJsonArray("photos").get(0).getAsJsonObject().deepCopy();
        photo.addProperty("service_id", 1001);
        photo.addProperty("service_type", "ja100");
        PictureMeta.insert(new org.json.JSONArray("[" + photo + "]"));
        PictureMeta.updateHqRequest("IMG1", "C-77");
        com.google.gson.JsonObject request = new com.google.gson.JsonObject();
        request.addProperty("client_id", "C-77");
        request.addProperty("image_id", "IMG1");
        request.addProperty("request_type", "hqPhoto");
        request.addProperty("photo_status", "waiting");
        com.google.gson.JsonArray requests = new com.google.gson.JsonArray();
        requests.add(request);
        synchronized (app.server.state) {
            app.server.state.data.add("photo_requests", requests);
        }

        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), SynchronisationService.class)
                .putExtra("getPictures", true));
        app.waitUntil("the request asked after twice", () -> app.server.calls("dataUpdate.json").size() >= 2);
        assertEquals(PictureItem.ImageState.hqLoading, picture("IMG1").imageState);

        synchronized (app.server.state) {
            request.addProperty("photo_status", "finished");
            request.addProperty("image_time", 1717990000);
            request.addProperty("image_path", app.server.baseUrl() + "media/IMG1-hq.png");
        }
        app.waitUntil("the HD photo in the store", () -> picture("IMG1").imageState == PictureItem.ImageState.normal && picture("IMG1").imageHq);
        assertTrue(picture("IMG1").imagePath.endsWith("media/IMG1-hq.png"));
        app.waitUntil("the request acknowledged", () -> requests.size() == 0);
        java.util.List<standin.cloud.Call> polls = app.server.calls("dataUpdate.json");
        assertEquals("[\"C-77\"]", com.google.gson.JsonParser.parseString(polls.get(polls.size() - 1).param("data"))
                .getAsJsonArray().get(0).getAsJsonObject().get("acknowledged").toString());
    }

    private static PictureItem picture(String imageId) {
        try (android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(PictureMeta.CONTENT_URI, null, "imageId=?", new String[]{imageId}, null)) {
            cursor.moveToFirst();
            return PictureMeta.make(cursor);
        }
    }

    private static String dialogText() {
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
