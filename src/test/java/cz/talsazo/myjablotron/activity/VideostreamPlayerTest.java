package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.DeviceDetailTabHost;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.RealTabHost;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.fragments.gallery.GalleryTest;
import cz.talsazo.myjablotron.view.VideostreamSeekBarMove;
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

    /** The device's screen the player was opened from (its Gallery tab). */
    private Activity detail;

    /**
     * Signs in, opens the House's Gallery tab and taps its Garden camera; returns the player. On mobile data the tap
     * shows its warning again each second for seven, so the player's own toasts are looked for among all shown.
     */
    private Activity tapCamera() {
        Activity opened = app.openDevice(app.signIn(), "House");
        DeviceDetailTabHost tabs = opened.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.waitUntil("the camera's tile", () -> AppDriver.texts(app.current(opened)).contains("Garden camera"));
        detail = app.current(opened);

        AppDriver.clickText(detail, "Garden camera");
        return app.follow(detail);
    }

    /** The player of the Garden camera (see tapCamera), once it shows the stream. */
    private Activity openPlayer() {
        Activity player = tapCamera();
        app.waitUntil("the stream", () -> player.findViewById(R.id.video_view_layout).getVisibility() == View.VISIBLE
                && player.findViewById(R.id.waitLayout).getVisibility() == View.GONE);
        return player;
    }

    @Test
    public void cameraTileShowsTheLiveStreamUntilTheAppIsLeft() {
        Activity player = openPlayer();
        assertEquals("{\"object-device-id\":\"OD-5\",\"stream-type\":\"SDKv1\"}", app.server.calls("JA100/stream/get").get(0).json.toString());
        JsonObject session = app.server.state.data.getAsJsonArray("streams").get(0).getAsJsonObject();
        String sessionId = session.get("id").getAsString();
        app.waitUntil("the player's subscription", () -> streams.subscriptions().contains(sessionId));
        app.waitUntil("frames sent to the player", () -> streams.framesSent(sessionId) >= 3);

        app.background();
        app.waitForServer("the session closed", () -> app.server.state.data.getAsJsonArray("streams").size() == 0);
        List<Call> actions = app.server.calls("JA100/stream/set");
        assertEquals("CLOSE", actions.get(actions.size() - 1).json.getAsJsonObject().get("stream-action").getAsString());
    }

    /** Paused, left and returned to: the player takes the frames of the session opened on return. */
    @Test
    public void pausedStreamLeftAndReturnedToShowsTheNewSession() {
        Activity player = openPlayer();
        AppDriver.click(player, R.id.player_button_play_pause);
        app.waitForServer("the pause", () -> "PAUSE".equals(value(session(), "action")));

        app.background();
        app.foreground(player);
        app.waitForServer("a new session", () -> app.server.calls("JA100/stream/get").size() == 2
                && app.server.state.data.getAsJsonArray("streams").size() == 1);
        String sessionId = session().get("id").getAsString();
        app.waitUntil("the new session's frames", () -> streams.framesSent(sessionId) >= 3);
    }

    /** The stream session the stand-in keeps for the player. */
    private JsonObject session() {
        return app.server.state.data.getAsJsonArray("streams").get(0).getAsJsonObject();
    }

    /** The last action the player sent to the stream session. */
    private JsonObject lastAction() {
        List<Call> actions = app.server.calls("JA100/stream/set");
        return actions.get(actions.size() - 1).json.getAsJsonObject();
    }

    /** A finger's event on the view at this point of the screen (the view's own listeners read both). */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the finger down a while, as a user holding a control does (the player takes a tap shorter than half
     * a second, by the wall clock, for a slip).
     */
    private void hold() {
        long end = System.currentTimeMillis() + 600;
        app.waitUntil("the finger held", () -> System.currentTimeMillis() > end);
    }

    private static int[] screen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /** The time the player's time bubble shows. */
    private static String bubbleTime(Activity player) {
        return ((TextView) player.findViewById(R.id.textBubbleDate)).getText().toString();
    }

    /** The time the stand-in plays, as the player shows it (in the device's zone). */
    private String shown(Activity player, long seconds) {
        return TextHelper.formatTimeWithSeconds(seconds * 1000 + player.getIntent().getLongExtra("zoneOffset", 0));
    }

    private static int icon(Activity player, int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A tap on the picture, which shows or hides the player's controls. */
    private void showControls(Activity player) {
        View picture = player.findViewById(R.id.video_view_layout);
        touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
        touch(picture, MotionEvent.ACTION_UP, 100, 100);
        app.waitUntil("the controls", () -> player.findViewById(R.id.bgToolbarTop).getAlpha() == 1);
    }

    /** Drags the timeline's thumb from its end (live) to the middle of the recorded day. */
    private void dragTimelineToTheMiddle(Activity player) {
        showControls(player);
        SeekBar timeline = player.findViewById(R.id.mediacontroller_seekbar);
        app.waitUntil("the timeline", () -> timeline.getWidth() > 0);
        float y = timeline.getHeight() / 2f;
        touch(timeline, MotionEvent.ACTION_DOWN, timeline.getWidth() - 1, y);
        touch(timeline, MotionEvent.ACTION_MOVE, timeline.getWidth() / 2f, y);
        touch(timeline, MotionEvent.ACTION_UP, timeline.getWidth() / 2f, y);
    }

    @Test
    public void recordedDayScrubbedPausedJumpedAndSpedUp() {
        Activity player = openPlayer();
        long opened = System.currentTimeMillis() / 1000;

        // Seek: the timeline dragged to the middle plays the recording of about twelve hours ago.
        dragTimelineToTheMiddle(player);
        app.waitForServer("the recording played", () -> session().has("position"));
        assertEquals("MOVETO", lastAction().get("stream-action").getAsString());
        long position = session().get("position").getAsLong();
        assertTrue(Math.abs(opened - 43200 - position) < 3600);
        app.waitUntil("the recording's time shown", () -> shown(player, position).equals(bubbleTime(player)));

        // Pause and play.
        AppDriver.click(player, R.id.player_button_play_pause);
        app.waitForServer("the pause", () -> "PAUSE".equals(value(session(), "action")));
        app.waitUntil("the play button", () -> icon(player, R.id.player_button_play_pause) == R.drawable.ic_playback_ctrl_play);
        AppDriver.click(player, R.id.player_button_play_pause);
        app.waitForServer("the play", () -> "PLAY".equals(value(session(), "action")));
        app.waitUntil("the pause button", () -> icon(player, R.id.player_button_play_pause) == R.drawable.ic_playback_ctrl_pause);

        // Jump: the back button held and the finger slid to "1 h" on its bar.
        View back = player.findViewById(R.id.player_button_back);
        touch(back, MotionEvent.ACTION_DOWN, screen(back)[0], screen(back)[1]);
        VideostreamSeekBarMove jumps = player.findViewById(R.id.videostream_seekbar_navigation_left);
        app.waitUntil("the jump bar", () -> jumps.getWidth() > 0);
        float step = (float) jumps.getBarBounds().width() / jumps.getMax();
        float x = 4 * step - jumps.getPaddingLeft();
        float y = screen(jumps)[1] + jumps.getHeight() / 2f;
        touch(back, MotionEvent.ACTION_MOVE, x, y);
        hold();
        touch(back, MotionEvent.ACTION_UP, x, y);
        app.waitForServer("the jump", () -> session().get("position").getAsLong() == position - 3600);
        assertEquals(-3600, lastAction().get("stream-action-offset-value").getAsInt());
        app.waitUntil("the jump's time shown", () -> shown(player, position - 3600).equals(bubbleTime(player)));

        // Speed: the speed button held and the finger slid one step and a half to the right (2x).
        View speed = player.findViewById(R.id.player_button_speed);
        touch(speed, MotionEvent.ACTION_DOWN, 0, screen(speed)[1]);
        SeekBar speeds = player.findViewById(R.id.videostream_seekbar_speed);
        app.waitUntil("the speed bar", () -> speeds.getWidth() > 0);
        touch(speed, MotionEvent.ACTION_MOVE, 1.5f * (speeds.getWidth() - speeds.getPaddingLeft() - speeds.getPaddingRight()) / 6, screen(speed)[1]);
        hold();
        touch(speed, MotionEvent.ACTION_UP, 0, screen(speed)[1]);
        app.waitForServer("the speed", () -> session().has("speed"));
        assertEquals(2, session().get("speed").getAsInt());
        app.waitUntil("the 2x speed button", () -> icon(player, R.id.player_button_speed) == R.drawable.ic_playback_ctrl_speed_2x);
    }

    private static String value(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : null;
    }

    @Test
    public void clipExportedFromTheRecordingJoinsTheGallery() {
        Activity player = openPlayer();
        dragTimelineToTheMiddle(player);
        app.waitForServer("the recording played", () -> session().has("position"));

        AppDriver.click(player, R.id.player_button_export_layout);
        app.waitUntil("the export panel", () -> player.findViewById(R.id.video_export_panel).getVisibility() == View.VISIBLE);
        assertEquals("Free storage: 20 minutes", ((TextView) player.findViewById(R.id.exportFreeMinutes)).getText().toString());
        SeekBar duration = player.findViewById(R.id.exportDurationSeekBar);
        // the bar's end is the hour its end label names
        duration.setProgress(duration.getMax());
        assertEquals("60 minutes", ((TextView) player.findViewById(R.id.exportDurationText)).getText().toString());
        duration.setProgress(2);
        assertEquals("3 minutes", ((TextView) player.findViewById(R.id.exportDurationText)).getText().toString());
        AppDriver.click(player, R.id.buttonExportClip);

        app.waitUntil("the export done", () -> ShadowToast.showedToast("The clip was exported."));
        JsonObject export = app.server.calls("JA100/camera/videoclip/export").get(0).json.getAsJsonObject();
        assertEquals(3, export.get("duration").getAsInt());
        assertEquals("USER", export.get("video-clip-type").getAsString());

        // Back in the gallery, the clip comes first.
        AppDriver.click(player, R.id.button_return_back);
        app.returnTo(detail);
        app.waitUntil("the clip in the gallery", () -> GalleryTest.tiles(detail).size() == 4);
        JsonObject camera = app.server.state.service("1001").getAsJsonArray("cameras").get(1).getAsJsonObject();
        assertEquals(13, camera.get("storage_used_minutes").getAsInt());
    }

    /** The Garden camera as the cloud keeps it. */
    private JsonObject gardenCamera() {
        return app.server.state.service("1001").getAsJsonArray("cameras").get(1).getAsJsonObject();
    }

    @Test
    public void noStreamKeepsThePlayerOpenAnyOtherErrorClosesIt() {
        gardenCamera().addProperty("online", false);
        Activity player = tapCamera();
        app.waitUntil("no live stream", () -> player.findViewById(R.id.noLiveStreamText).getVisibility() == View.VISIBLE
                && player.findViewById(R.id.waitLayout).getVisibility() == View.GONE);
        assertEquals(404, app.server.calls("JA100/stream/get").get(0).status);
        assertTrue(player.findViewById(R.id.video_view_layout).getVisibility() != View.VISIBLE);
        assertTrue(!player.isFinishing());

        // Signed out on the server meanwhile: back in the player, its new request is refused (401).
        app.background();
        app.server.state.closeSession(app.server.calls("JA100/stream/get").get(0).session);
        app.foreground(player);
        app.waitUntil("the player closed", player::isFinishing);
        assertEquals(401, app.server.calls("JA100/stream/get").get(1).status);
        assertTrue(ShadowToast.showedToast(player.getString(R.string.app_message_error_general, "Example Power")));
    }

    /** A stream reply without data: the player stays open, says there is no live stream and opens no session. */
    @Test
    public void replyWithoutDataShowsNoStream() {
        app.server.route("{type}/stream/get", (call, state) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("http-code", 200);
            return answer;
        });
        Activity player = tapCamera();
        app.waitUntil("no live stream", () -> player.findViewById(R.id.noLiveStreamText).getVisibility() == View.VISIBLE
                && player.findViewById(R.id.waitLayout).getVisibility() == View.GONE);
        assertTrue(!player.isFinishing());
        assertTrue(app.server.calls("JA100/stream/set").isEmpty());
    }

    @Test
    public void seekWithoutRecordingJumpsToTheClosestAndAnExpiredSessionIsReopened() {
        Activity player = openPlayer();
        long from = System.currentTimeMillis() / 1000 - 6 * 3600;
        synchronized (app.server.state) {
            gardenCamera().addProperty("recorded_from", from);
        }

        // Twelve hours ago, before the camera's recordings: the player is sent to the first one.
        dragTimelineToTheMiddle(player);
        app.waitForServer("the recording played", () -> session().has("position"));
        assertEquals(from, session().get("position").getAsLong());
        List<Call> actions = app.server.calls("JA100/stream/set");
        assertEquals(300, actions.get(actions.size() - 2).status);
        assertEquals("MOVETO", lastAction().get("stream-action").getAsString());
        assertTrue(ShadowToast.showedToast(player.getString(R.string.video_player_seek_error_no_data)));

        // The server forgets the session (it expired): the next action opens a new one.
        String expired = session().get("id").getAsString();
        synchronized (app.server.state) {
            app.server.state.data.getAsJsonArray("streams").remove(0);
        }
        AppDriver.click(player, R.id.player_button_play_pause);
        app.waitUntil("a new session", () -> app.server.calls("JA100/stream/get").size() == 2);
        assertEquals(expired, app.server.calls("JA100/stream/set").get(actions.size()).json.getAsJsonObject().get("stream-session-id").getAsString());
        app.waitForServer("the new session kept", () -> app.server.state.data.getAsJsonArray("streams").size() == 1);
        assertTrue(!expired.equals(session().get("id").getAsString()));
    }

    /** A seek without recording moves the player to the closest one, and the session is still kept open. */
    @Test
    public void sessionKeptOpenAfterAMoveToTheClosestRecording() {
        gardenCamera().addProperty("stream_refresh_interval", 1);
        Activity player = openPlayer();
        synchronized (app.server.state) {
            gardenCamera().addProperty("recorded_from", System.currentTimeMillis() / 1000 - 6 * 3600);
        }
        dragTimelineToTheMiddle(player);
        app.waitForServer("the recording played", () -> session().has("position"));
        int moved = app.server.calls("JA100/stream/set").size();
        // (one REFRESH may have been on its way before the seek failed)
        app.waitForServer("two refreshes since", () -> app.server.calls("JA100/stream/set").stream().skip(moved)
                .filter(call -> "REFRESH".equals(value(call.json.getAsJsonObject(), "stream-action"))).count() >= 2);
    }

    @Test
    public void helpButtonOpensTheHelpPagesInTheDrawer() {
        Activity player = openPlayer();
        showControls(player);

        AppDriver.click(player, R.id.button_help);
        DrawerLayout drawer = player.findViewById(R.id.drawer_layout);
        // The screen's frames move the drawer in (Robolectric draws none by itself).
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 40 && !drawer.isDrawerOpen(Gravity.END); frame++) {
            player.getWindow().getDecorView().draw(screen);
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        assertTrue(AppDriver.texts(player).contains("Move in time"));
        ViewPager pages = player.findViewById(R.id.view_pager_help);
        assertEquals(2, pages.getAdapter().getCount());

        AppDriver.click(player, R.id.button_close);
        app.waitUntil("the help closed", () -> {
            player.getWindow().getDecorView().draw(screen);
            return !drawer.isDrawerVisible(Gravity.END);
        });
    }
}
