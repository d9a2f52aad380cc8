package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.core.app.DeviceDetailTabHost;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.RealTabHost;
import net.jablonet.mobile.R;
import standin.cloud.Call;
import standin.stream.StreamServer;

/** A camera's live stream, from the camera's tile in the device's gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class VideostreamPlayerTest {

    private final AppDriver app = new AppDriver();
    private final StreamServer streams = StreamServer.start();

    @After
    public void stop() {
        app.stop();
        streams.stop();
    }

    @Test
    public void cameraTileShowsTheLiveStreamUntilTheAppIsLeft() {
        Activity opened = app.openDevice(app.signIn(), "House");
        DeviceDetailTabHost tabs = opened.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.waitUntil("the camera's tile", () -> AppDriver.texts(app.current(opened)).contains("Garden camera"));
        Activity detail = app.current(opened);

        AppDriver.clickText(detail, "Garden camera");
        Activity player = app.follow(detail);

        app.waitUntil("the stream", () -> player.findViewById(R.id.video_view_layout).getVisibility() == View.VISIBLE
                && player.findViewById(R.id.waitLayout).getVisibility() == View.GONE);
        assertEquals("{\"object-device-id\":\"OD-5\",\"stream-type\":\"SDKv1\"}", app.server.calls("JA100/stream/get").get(0).json.toString());
        JsonObject session = app.server.state.data.getAsJsonArray("streams").get(0).getAsJsonObject();
        String sessionId = session.get("id").getAsString();
        app.waitUntil("the player's subscription", () -> streams.subscriptions().contains(sessionId));
        app.waitUntil("frames sent to the player", () -> streams.framesSent(sessionId) >= 3);

        app.background();
        app.waitUntil("the session closed", () -> app.server.state.data.getAsJsonArray("streams").size() == 0);
        List<Call> actions = app.server.calls("JA100/stream/set");
        assertEquals("CLOSE", actions.get(actions.size() - 1).json.getAsJsonObject().get("stream-action").getAsString());
    }
}
