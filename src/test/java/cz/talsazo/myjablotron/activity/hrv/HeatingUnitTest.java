package cz.talsazo.myjablotron.activity.hrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.activity.HeatingUnitSettingsActivity;
import net.jablonet.mobile.R;

/**
 * The HRV unit (FUTURA "Ventilation" of the stand-in) from the device list: its room, the mode,
 * the manual temperature, the programs of its side menu, the message of a unit turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatingUnitTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    /** The unit of this id and type as the stand-in holds it now. */
    public static JsonObject unit(AppDriver app, String id, String type) {
        for (JsonElement unit : app.server.state.data.getAsJsonArray("heating_units")) {
            JsonObject object = unit.getAsJsonObject();
            if (object.get("id").getAsString().equals(id) && object.get("type").getAsString().equals(type)) {
                return object;
            }
        }
        throw new AssertionError("no unit " + id);
    }

    /** Signs in, opens the FUTURA unit and lets it download itself; returns it once its room is shown. */
    public static Activity openVentilation(AppDriver app) {
        Activity hrv = openDevice(app, "Ventilation");
        app.runServices();
        app.waitUntil("the room", () -> AppDriver.texts(hrv).contains("Inside temperature"));
        return hrv;
    }

    /** Signs in and opens the device of this name from the device list. */
    public static Activity openDevice(AppDriver app, String name) {
        return app.openDevice(app.signIn(), name);
    }

    private JsonObject room() {
        return unit(app, "1010", "futura").getAsJsonArray("rooms").get(0).getAsJsonObject().getAsJsonObject("data");
    }

    private float controlValue(String id) {
        for (JsonElement control : room().getAsJsonArray("controls")) {
            if (control.getAsJsonObject().get("id").getAsString().equals(id)) {
                return control.getAsJsonObject().getAsJsonObject("extended_properties").get("value").getAsFloat();
            }
        }
        throw new AssertionError("no control " + id);
    }

    /** Drags the seek bar's thumb to this progress, as a finger does. */
    private static void drag(SeekBar seekBar, int progress) {
        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float from = seekBar.getPaddingLeft() + width * seekBar.getProgress() / (float) seekBar.getMax();
        float to = seekBar.getPaddingLeft() + width * progress / (float) seekBar.getMax();
        float y = seekBar.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, to, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** After three failed tries for lost connection, the unit's screen asks to try again. */
    @Test
    public void lostConnectionAsksToTryAgain() {
        openVentilation(app);
        app.server.stop();
        app.waitUntil("the connection-lost message", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && dialogText().startsWith("The connection to"));
        cz.talsazo.myjablotron.fragments.logbook.LogbookTest.confirm();
    }

    private static String dialogText() {
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void modeAndTemperatureChangeWhatTheUnitReports() {
        Activity hrv = openVentilation(app);
        assertTrue(AppDriver.texts(hrv).contains("Auto"));

        shadowOf(hrv).clickMenuItem(android.R.id.home);
        AppDriver.click(hrv, R.id.item_time_plan);
        app.waitUntil("the scheduled mode shown", () -> AppDriver.texts(hrv).contains("Scheduled"));
        assertEquals("scheduled", room().getAsJsonObject("summary").get("mode").getAsString());

        // the temperature slider: 15 °C + 20 steps of 0.5 °C
        AppDriver.click(hrv, R.id.tabTemperature);
        drag(hrv.findViewById(R.id.seekBar), 20);
        app.waitUntil("the manual mode shown", () -> AppDriver.texts(hrv).contains("Manual"));
        assertEquals(25f, controlValue("control_temperature"), 0f);
        assertEquals("manual", room().getAsJsonObject("summary").get("mode").getAsString());
        assertTrue(AppDriver.texts(hrv).contains("25.0 °C"));
    }

    /** A unit whose temperature moves in steps finer than a tenth still shows its room and mode. */
    @Test
    public void temperatureInFinerStepsStillShowsTheRoom() {
        for (JsonElement control : room().getAsJsonArray("controls")) {
            if (control.getAsJsonObject().get("id").getAsString().equals("control_temperature")) {
                control.getAsJsonObject().getAsJsonObject("extended_properties").addProperty("step", 0.05);
            }
        }
        Activity hrv = openVentilation(app);
        assertTrue(AppDriver.texts(hrv).contains("Auto"));
    }

    /** The lines the chart draws, each by its colour, with the bounds of its path. */
    private static java.util.Map<Integer, android.graphics.RectF> lines(android.view.View chart) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        org.robolectric.shadows.ShadowCanvas drawn = shadowOf(canvas);
        java.util.Map<Integer, android.graphics.RectF> lines = new java.util.HashMap<>();
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) {
            android.graphics.RectF bounds = new android.graphics.RectF();
            drawn.getDrawnPath(i).computeBounds(bounds, true);
            lines.put(drawn.getDrawnPathPaint(i).getColor(), bounds);
        }
        return lines;
    }

    @Test
    public void sensorsOfTheLast48HoursAreDrawn() {
        Activity hrv = openVentilation(app);
        android.view.View chart = hrv.findViewById(R.id.chart);
        // the unit's own sensors: inside and outside temperature, CO2 (the bathroom's humidity sensor is an added one)
        app.waitUntil("the sensors' lines", () -> lines(chart).size() == 3);
        JsonObject asked = app.server.calls("getDeviceStats.json").get(0).jsonObject();
        assertEquals(48, asked.getAsJsonObject("filter").get("count").getAsInt());
        assertEquals("peripheries", asked.getAsJsonArray("data").get(0).getAsJsonObject().get("source").getAsString());

        // inside (21.5 °C) and outside (14 °C) share one scale: the inside line runs above the outside one
        java.util.Map<Integer, android.graphics.RectF> lines = lines(chart);
        android.graphics.RectF inside = lines.get(android.graphics.Color.parseColor("#d0931d"));
        android.graphics.RectF outside = lines.get(android.graphics.Color.parseColor("#999999"));
        assertTrue(inside.bottom < outside.top);
    }

    @Test
    public void programRunsForTheChosenTime() {
        Activity hrv = openVentilation(app);
        shadowOf(hrv).clickMenuItem(android.R.id.home);
        AppDriver.click(hrv, R.id.icon_program_night);
        // the duration popup offers the program's default, 8 hours
        PopupWindow popup = shadowOf(hrv.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.popup_ok).performClick();

        app.waitForServer("the program sent", () -> "nightmode".equals(room().getAsJsonObject("summary").get("program").getAsString()));
        long now = System.currentTimeMillis() / 1000;
        assertTrue(room().getAsJsonObject("summary").get("program_time_ends").getAsLong() > now + 7 * 3600);
        app.waitUntil("the time left shown", () -> AppDriver.texts(hrv).stream().anyMatch(text -> text.matches("[78]:\\d\\d")));
    }

    @Test
    public void unitTurnedOffIsTurnedOnFromItsMessage() {
        Activity hrv = openVentilation(app);
        shadowOf(hrv).clickMenuItem(android.R.id.home);
        AppDriver.click(hrv, R.id.icon_program_poweroff);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        app.waitUntil("the unit's message", () -> AppDriver.texts(hrv).contains("Ventilation is off"));
        assertEquals("off", unit(app, "1010", "futura").get("status").getAsString());
        AppDriver.clickText(hrv, "Turn on");
        app.waitForServer("the unit turned on", () -> "ok".equals(unit(app, "1010", "futura").get("status").getAsString()));
        // the unit's screen starts again, without the message
        Activity again = app.follow(hrv);
        assertTrue(hrv.isFinishing());
        assertTrue(AppDriver.texts(again).contains("Inside temperature"));
        assertFalse(AppDriver.texts(again).contains("Ventilation is off"));
    }

    @Test
    public void sensorTileHeldOpensTheUnitsSettings() {
        Activity hrv = openVentilation(app);
        assertTrue(hrv.findViewById(R.id.periphery_1).performLongClick());
        Activity settings = app.follow(hrv);
        assertEquals(HeatingUnitSettingsActivity.class, settings.getClass());
        app.waitUntil("the unit's settings", () -> AppDriver.texts(settings).contains("Ventilation"));
    }
}
