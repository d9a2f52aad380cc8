/*
 * Drives the thermostat and thermometer screens end to end under Robolectric, with the RealTabHost
 * shadows registered. Each test may first edit app.server's JSON state, then opens a device
 * through AppDriver or DeviceUi and acts through touches, menu clicks and dialogs. It then waits
 * for the server to record a call or change its state, and for the UI to show the result. The
 * static helpers read what custom views draw or lay out: dialTexts replays the dial onto a canvas,
 * timeline and timelineColour read the cells' layout params, and monday collects the plan's
 * segments. Touches go through touch, which idles the main looper after every event so that work
 * posted by a view has run before the next step.
 */
package cz.talsazo.myjablotron.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.DeviceUi;
import cz.talsazo.myjablotron.RealTabHost;
import cz.talsazo.myjablotron.view.PgThermometerSeekBar;
import cz.talsazo.myjablotron.view.thermostat.ViewPlanSegment;
import net.jablonet.mobile.R;

/**
 * Thermostats and thermometers, from the device list: the TCU (dial, programs, program timeline, weekly plan and
 * program temperatures, a room's graph; the rooms overview of one with more rooms), the
 * JA100's (dial, mode, a thermometer's control temperature, settings and plan) and a GD02's thermometer levels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ThermostatTest {

    // JUnit creates a new instance for every test, so each test gets its own driver and server
    // state.
    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    // The dial only draws "22.0°" once the room's data has arrived, so returning after this wait
    // lets callers touch the dial right away.
    private Activity openThermostat() {
        Activity thermostat = app.openDevice(app.signIn(), "Thermostat");
        app.waitUntil("the dial", () -> dialTexts(thermostat).contains("22.0°"));
        return thermostat;
    }

    /** The texts the dial draws. */
    static List<String> dialTexts(Activity activity) {
        // The one-argument form uses the activity's own dial; the two-argument form takes a given
        // dial, for pages that each hold one.
        return dialTexts(activity, activity.findViewById(R.id.circleLayout));
    }

    static List<String> dialTexts(Activity activity, View dial) {
        List<String> texts = new ArrayList<>();
        // A dial that is absent or not yet laid out returns an empty list instead of failing,
        // because createBitmap rejects a zero width; waitUntil simply polls again.
        if (dial == null || dial.getWidth() == 0) {
            return texts;
        }
        // The view is drawn onto a fresh bitmap-backed canvas, and ShadowCanvas records each text
        // drawn on it, so the list holds the drawn texts in drawing order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888));
        dial.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    static void touch(View view, int action, float x, float y) {
        // The event is built with down and event times of 0 and no meta state, and it is returned
        // to the pool with recycle after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Idling the main looper runs what the view posted in response, such as click callbacks,
        // before the caller's next touch or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The room's state as the stand-in holds it. */
    private JsonObject room() {
        // Reads the first room of heating_units entry 1; this is the live object the server
        // updates when setDevice.json arrives, so assertions on it see the saved values.
        return app.server.state.data.getAsJsonArray("heating_units").get(1).getAsJsonObject()
                .getAsJsonArray("rooms").get(0).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void dialSetsTemperatureAndButtonsTheProgram() {
        Activity thermostat = openThermostat();

        // the top of the dial's ring is the middle of 5..30 degrees
        View dial = thermostat.findViewById(R.id.circleLayout);
        // A point 38 dp from the top, at mid-width, lies on the ring at twelve o'clock; as the
        // midpoint of 5..30 it is (5 + 30) / 2 = 17.5 degrees, the value awaited below.
        float top = cz.talsazo.myjablotron.common.Utils.convertDpToPx(thermostat, 38);
        touch(dial, MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, top);
        touch(dial, MotionEvent.ACTION_UP, dial.getWidth() / 2f, top);
        // A single tap must send exactly one setDevice.json call.
        app.waitUntil("the temperature sent", () -> app.server.calls("setDevice.json").size() == 1);
        app.waitUntil("the dial at 17.5", () -> dialTexts(thermostat).contains("17.5°"));
        // The set temperature is held in controls entry 5, under extended_properties.value.
        assertEquals(17.5, room().getAsJsonArray("controls").get(5).getAsJsonObject()
                .getAsJsonObject("extended_properties").get("value").getAsDouble(), 0);

        View economy = thermostat.findViewById(R.id.imgBtnEconomy);
        // (1, 1) is just inside the button's top-left corner, which is enough to hit it.
        touch(economy, MotionEvent.ACTION_DOWN, 1, 1);
        touch(economy, MotionEvent.ACTION_UP, 1, 1);
        app.waitUntil("the program sent", () -> app.server.calls("setDevice.json").size() == 2);
        app.waitUntil("economy shown", () -> thermostat.findViewById(R.id.imgEconomySelected).getVisibility() == View.VISIBLE);
        assertEquals("economy", room().getAsJsonObject("summary").get("program").getAsString());
        // Choosing a program with its button also switches the room's mode to manual.
        assertEquals("manual", room().getAsJsonObject("summary").get("mode").getAsString());
    }

    // Casts each child of Monday's row to ViewPlanSegment; a missing row gives an empty list, so
    // waits keep polling until the plan is shown.
    static List<ViewPlanSegment> monday(Activity thermostat) {
        List<ViewPlanSegment> segments = new ArrayList<>();
        LinearLayout day = thermostat.findViewById(R.id.LayoutMonday);
        for (int i = 0; day != null && i < day.getChildCount(); i++) {
            segments.add((ViewPlanSegment) day.getChildAt(i));
        }
        return segments;
    }

    @Test
    public void weeklyPlanChangesADay() {
        Activity thermostat = openThermostat();
        shadowOf(thermostat).clickMenuItem(R.id.thermostat_menu_schedule);
        // The server's default plan has five segments on Monday.
        app.waitUntil("Monday's plan", () -> monday(thermostat).size() == 5);

        // Monday 6:00-8:00 comfort becomes extra comfort
        ViewPlanSegment morning = monday(thermostat).get(1);
        // 21600 s is 6 × 3600, so this segment starts at 6:00, the morning block named above.
        assertEquals(21600, (int) morning.getStartDuration());
        // Tapping a segment's middle selects it; btnChangeType then opens the dialog listing the
        // programs.
        morning.findViewById(R.id.segmentMiddle).performClick();
        AppDriver.click(thermostat, R.id.btnChangeType);
        ListView programs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Extra comfort", programs.getAdapter().getItem(2).toString());
        // Position 2 is Extra comfort, as asserted just before; the yes menu item saves the plan.
        programs.performItemClick(null, 2, 2);
        shadowOf(thermostat).clickMenuItem(R.id.yes);
        app.waitUntil("the plan saved", () -> app.server.calls("setDeviceSchedule.json").size() == 1);

        // the plan opened again comes from the stand-in
        thermostat.onBackPressed();
        // Idling lets the back navigation finish before the menu item reopens the plan.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(thermostat).clickMenuItem(R.id.thermostat_menu_schedule);
        // A second getDeviceSchedule.json call shows the plan was loaded from the server again, so
        // the check below reads the saved data.
        app.waitUntil("the plan loaded again", () -> app.server.calls("getDeviceSchedule.json").size() == 2
                && monday(thermostat).size() == 5);
        assertEquals("extracomfort", monday(thermostat).get(1).heatingUnitScheduleProgram.toString().toLowerCase());
    }

    @Test
    public void firstSegmentsTopHandleTapped() {
        // Monday starts with comfort at midnight
        JsonObject first = new JsonObject();
        // One interval, comfort from 0 to 3600 s, replaces Monday's plan; the app shows it as two
        // segments, this hour and the remainder of the day.
        first.addProperty("id", "Mon0");
        first.addProperty("value", "comfort");
        first.addProperty("day", "Mon");
        first.addProperty("start", 0);
        first.addProperty("end", 3600);
        JsonArray plan = new JsonArray();
        plan.add(first);
        // Schedules "1009" entry 0 is edited before the thermostat opens, so the app loads this
        // plan.
        app.server.state.data.getAsJsonObject("schedules").getAsJsonArray("1009").get(0).getAsJsonObject().add("data", plan);

        Activity thermostat = openThermostat();
        shadowOf(thermostat).clickMenuItem(R.id.thermostat_menu_schedule);
        app.waitUntil("Monday's plan", () -> monday(thermostat).size() == 2);
        ViewPlanSegment midnight = monday(thermostat).get(0);
        midnight.findViewById(R.id.segmentMiddle).performClick();
        // the selected segment's top handle is tapped
        View top = ViewPlanSegment.planFragment.viewSelected.getChildAt(0);
        touch(top, MotionEvent.ACTION_DOWN, 1, 1);
        touch(top, MotionEvent.ACTION_UP, 1, 1);
        // Tapping the top handle without moving it leaves the segment unchanged, still at 0 to
        // 3600 s.
        assertEquals(0, (int) midnight.getStartDuration());
        assertEquals(3600, (int) midnight.getEndDuration());
    }

    @Test
    public void roomTemperatureGraphOverAMonth() {
        Activity thermostat = openThermostat();
        // a tap in the middle of the dial opens the room's graph
        View dial = thermostat.findViewById(R.id.circleLayout);
        // A tap at the dial's centre, not on its ring, opens the graph activity, which follow then
        // returns.
        touch(dial, MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, dial.getHeight() / 2f);
        touch(dial, MotionEvent.ACTION_UP, dial.getWidth() / 2f, dial.getHeight() / 2f);
        Activity graph = app.follow(thermostat);
        // the highest and lowest of the room's readings of the last days
        app.waitUntil("the room's temperatures", () -> AppDriver.texts(graph).containsAll(java.util.Arrays.asList("22.20", "20.20")));

        shadowOf(graph).clickMenuItem(R.id.graph_menu_filter);
        AppDriver.click(graph, R.id.btnMonth);
        // the weeks before today come, with the room's readings then
        app.waitUntil("a month back asked for", () -> app.server.calls("getGraph.json").stream().anyMatch(call -> {
            com.google.gson.JsonArray asked = com.google.gson.JsonParser.parseString(call.param("data")).getAsJsonArray();
            return System.currentTimeMillis() / 1000 - asked.get(0).getAsJsonObject().get("from").getAsLong() > 28 * 86400;
        }));
        // and has come: the graph's progress bar is gone (a move before that shows the weeks without their data)
        app.waitUntil("the month loaded", () -> graph.findViewById(kswr.libs.utils.R.id.progress_horizontal).getVisibility() != View.VISIBLE);
        // the drawer closes; the user moves the month a little
        Canvas screen = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        app.waitUntil("the filter closed", () -> {
            // The decor view is drawn on each poll, before the drawer's visibility is read.
            graph.getWindow().getDecorView().draw(screen);
            return !((androidx.drawerlayout.widget.DrawerLayout) graph.findViewById(R.id.drawer_layout))
                    .isDrawerVisible(androidx.core.view.GravityCompat.END);
        });
        // The chart is moved a little, so that it shows the month's earlier readings.
        BoilerTest.drag(graph.findViewById(R.id.chart), 0.1f);
        // the weeks before were a degree colder
        app.waitUntil("the month's temperatures", () -> AppDriver.texts(graph).containsAll(java.util.Arrays.asList("22.20", "19.20")));
    }

    /** The program timeline's cells under the dial, counted by column (hour). */
    static java.util.Map<Integer, Integer> timeline(Activity thermostat) {
        // A TreeMap keeps the columns in ascending order. A cell's column is leftMargin / width,
        // because cells are placed at multiples of their width: for example, leftMargin 60 with
        // width 20 is column 3. merge counts the cells in each column.
        java.util.Map<Integer, Integer> columns = new java.util.TreeMap<>();
        android.view.ViewGroup cells = thermostat.findViewById(R.id.planGraphLayout);
        for (int i = 0; cells != null && i < cells.getChildCount(); i++) {
            android.widget.RelativeLayout.LayoutParams cell = (android.widget.RelativeLayout.LayoutParams) cells.getChildAt(i).getLayoutParams();
            columns.merge(cell.leftMargin / cell.width, 1, Integer::sum);
        }
        return columns;
    }

    /** The colour of the cells of a column of the program timeline. */
    static int timelineColour(Activity thermostat, int column) {
        android.view.ViewGroup cells = thermostat.findViewById(R.id.planGraphLayout);
        for (int i = 0; i < cells.getChildCount(); i++) {
            android.widget.RelativeLayout.LayoutParams cell = (android.widget.RelativeLayout.LayoutParams) cells.getChildAt(i).getLayoutParams();
            if (cell.leftMargin / cell.width == column) {
                // The colour comes from the background of the cell's leftHalf, read as a
                // GradientDrawable's default colour.
                return ((android.graphics.drawable.GradientDrawable) cells.getChildAt(i).findViewById(R.id.leftHalf).getBackground()).getColor().getDefaultColor();
            }
        }
        // 0 means the column has no cell.
        return 0;
    }

    /** The room's plan at the stand-in: comfort in the hours of the unit's day from 0 on, in steps of `step` hours, economy (its default) in the others. */
    private void comfortEvery(int step) {
        // With step 2 the comfort hours are 0, 2, …, 22, which is 12 intervals a day and 84 in a
        // week; with step 1 every hour is comfort.
        JsonArray plan = new JsonArray();
        for (String day : new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"}) {
            for (int hour = 0; hour < 24; hour += step) {
                JsonObject interval = new JsonObject();
                // Ids join the day and the hour, for example "Mon4", so each one is unique in the
                // plan.
                interval.addProperty("id", day + hour);
                interval.addProperty("value", "comfort");
                interval.addProperty("day", day);
                interval.addProperty("start", hour * 3600);
                interval.addProperty("end", (hour + 1) * 3600);
                plan.add(interval);
            }
        }
        // Replacing the data takes effect the next time the app asks for the schedule.
        app.server.state.data.getAsJsonObject("schedules").getAsJsonArray("1009").get(0).getAsJsonObject().add("data", plan);
    }

    @Test
    public void programTimelineShowsTheSchedule() {
        // comfort in the even hours of the unit's day, economy in the odd ones
        comfortEvery(2);

        Activity thermostat = openThermostat();
        // 21 columns: 20 hours with a program plus the last hour, which has none yet.
        app.waitUntil("the timeline", () -> timeline(thermostat).size() == 21);
        // 21 hours around now; a comfort hour is two orange cells high, an economy hour one grey; the last hour has no program yet
        long from = app.server.calls("getDeviceStats.json").get(0).jsonObject().getAsJsonObject("filter").get("from").getAsLong();
        for (int column = 0; column < 20; column++) {
            // Column c shows the hour at from + (c + 1) × 3600, read at UTC+2. For example, with
            // from at 10:30 there, column 0 is 11:30, hour 11 is odd, and the column has one grey
            // cell.
            int hour = java.time.Instant.ofEpochSecond(from + (column + 1) * 3600L).atOffset(java.time.ZoneOffset.ofHours(2)).getHour();
            assertEquals("the column of " + hour + " h", hour % 2 == 0 ? 2 : 1, (int) timeline(thermostat).get(column));
            assertEquals("the colour of " + hour + " h", hour % 2 == 0 ? 0xFFDFA046 : 0xFF999999, timelineColour(thermostat, column));
        }
        // The last column has three cells, the count for an hour without a program.
        assertEquals(3, (int) timeline(thermostat).get(20));
    }

    @Test
    public void programTimelineTakesTheNextUpdate() {
        Activity thermostat = openThermostat();
        app.waitUntil("the timeline", () -> timeline(thermostat).size() == 21);
        // The left padding is recorded so the test can check that the update did not shift the
        // timeline.
        int left = thermostat.findViewById(R.id.boxGraphLayout).getPaddingLeft();
        // the plan becomes comfort all day; the timeline asks again at the next quarter hour
        comfortEvery(1);
        // Advancing the main looper by 15 minutes runs the refresh scheduled for the next quarter
        // hour.
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        app.waitUntil("the stats asked again", () -> app.server.calls("getDeviceStats.json").size() == 2);
        // Two cells in column 0 mean a comfort hour, so the new plan has arrived.
        app.waitUntil("the new plan shown", () -> timeline(thermostat).get(0) == 2);
        for (int column = 0; column < 20; column++) {
            assertEquals("the column " + column, 2, (int) timeline(thermostat).get(column));
        }
        // and stays where it was drawn first
        assertEquals(left, thermostat.findViewById(R.id.boxGraphLayout).getPaddingLeft());
    }

    @Test
    public void programTimelineUpdatesAfterAPause() {
        Activity thermostat = openThermostat();
        app.waitUntil("the timeline", () -> timeline(thermostat).size() == 21);
        // a translucent screen covers the thermostat and goes; the timeline still asks again at the next quarter hour
        app.pauseAndResume(thermostat);
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        app.waitUntil("the stats asked again", () -> app.server.calls("getDeviceStats.json").size() == 2);
    }

    @Test
    public void programTimelineAsksAgainAfterAFailure() {
        // Every stats request is answered with 503 and an error body, so only a retry can add a
        // second call.
        app.server.route("getDeviceStats.json", (call, state) -> {
            call.status = 503;
            return standin.cloud.CloudServer.error(503, "Service unavailable");
        });
        openThermostat();
        app.waitUntil("the stats asked for", () -> app.server.calls("getDeviceStats.json").size() == 1);
        // the failure reaches the app in its own time; a quarter hour passes at each look
        app.waitUntil("the stats asked again", () -> {
            // The failure is delivered asynchronously, so a single idle might run before the retry
            // is scheduled; each poll therefore advances another 15 minutes.
            ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
            return app.server.calls("getDeviceStats.json").size() == 2;
        });
    }

    @Test
    public void programTemperaturesSetInThePlan() {
        Activity thermostat = openThermostat();
        shadowOf(thermostat).clickMenuItem(R.id.thermostat_menu_schedule);
        app.waitUntil("Monday's plan", () -> monday(thermostat).size() == 5);
        // the head of the plan opens the program temperatures; the user drags comfort (22) up to 24 degrees
        AppDriver.click(thermostat, R.id.HeadLayout);
        assertEquals("22.0", ((android.widget.TextView) thermostat.findViewById(R.id.textValueComfort)).getText().toString());
        View comfort = thermostat.findViewById(R.id.seekBar2);
        // The bar maps 5..30 degrees onto its height between the paddings, counted from the
        // bottom. 24 degrees is (24 - 5) / 25 = 0.76 of that track; with a height of 500 and no
        // padding, y = 500 - 380 = 120.
        float y = comfort.getHeight() - comfort.getPaddingBottom()
                - (24 - 5) / 25f * (comfort.getHeight() - comfort.getPaddingTop() - comfort.getPaddingBottom());
        // The drag starts at the centre, moves to y and is released there.
        touch(comfort, MotionEvent.ACTION_DOWN, comfort.getWidth() / 2f, comfort.getHeight() / 2f);
        touch(comfort, MotionEvent.ACTION_MOVE, comfort.getWidth() / 2f, y);
        touch(comfort, MotionEvent.ACTION_UP, comfort.getWidth() / 2f, y);
        assertEquals("24.0", ((android.widget.TextView) thermostat.findViewById(R.id.textValueComfort)).getText().toString());

        app.waitUntil("the temperatures saved", () -> app.server.calls("setDevice.json").size() == 1);
        JsonObject programs = app.server.state.data.getAsJsonArray("heating_units").get(1).getAsJsonObject()
                .getAsJsonObject("settings").getAsJsonObject("extended_properties").getAsJsonObject("programs");
        assertEquals(24, programs.get("temp_comfort").getAsDouble(), 0);
        // Economy stays at 18, and extra comfort is saved at 24 together with comfort.
        assertEquals(18, programs.get("temp_economy").getAsDouble(), 0);
        assertEquals(24, programs.get("temp_extracomfort").getAsDouble(), 0);
    }

    /** The page of the room shown by the dials' pager. */
    private static View shownRoom(Activity thermostat) {
        // The page whose left edge equals the pager's scroll offset is the one in view; a width
        // above 0 skips pages that are not laid out.
        androidx.viewpager.widget.ViewPager pager = thermostat.findViewById(R.id.pagerContainer);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page.getWidth() > 0) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void roomsOverviewOpensTheRoomTapped() {
        Activity floors = app.openDevice(app.signIn(), "Floors");
        app.waitUntil("the rooms", () -> AppDriver.texts(floors).containsAll(java.util.Arrays.asList("Kitchen", "22.4", "Bedroom", "19.6")));
        AppDriver.clickText(floors, "Bedroom");
        app.waitUntil("the bedroom's dial", () -> shownRoom(floors) != null
                && dialTexts(floors, shownRoom(floors).findViewById(R.id.circleLayout)).contains("19.0°"));
        assertEquals("Bedroom", ((androidx.appcompat.app.AppCompatActivity) floors).getSupportActionBar().getTitle());
    }

    /** The kitchen's program timeline fails to load (the unit's first room); the bedroom's comes and is drawn. */
    @Test
    public void programTimelineOfTheSecondRoomWhenTheFirstFails() {
        app.server.route("getDeviceStats.json", (call, state) -> {
            // Requests for room F1, the kitchen, fail; other rooms are answered.
            if (call.body.contains("\"room_id\":\"F1\"")) {
                call.status = 503;
                return standin.cloud.CloudServer.error(503, "Service unavailable");
            }
            // the room's series without values: its hours have no program
            JsonObject answer = call.jsonObject().deepCopy();
            answer.addProperty("status", true);
            return answer;
        });
        Activity floors = app.openDevice(app.signIn(), "Floors");
        app.waitUntil("the rooms", () -> AppDriver.texts(floors).contains("Kitchen"));
        AppDriver.clickText(floors, "Bedroom");
        app.waitUntil("the bedroom's timeline", () -> shownRoom(floors) != null
                && ((android.view.ViewGroup) shownRoom(floors).findViewById(R.id.planGraphLayout)).getChildCount() == 21 * 3);
    }

    @Test
    public void outsideWeatherForTheUnitsPosition() {
        // The location of the unit titled Floors gives the coordinates the app should ask the
        // weather for.
        JsonObject position = java.util.stream.StreamSupport.stream(app.server.state.data.getAsJsonArray("heating_units").spliterator(), false)
                .map(com.google.gson.JsonElement::getAsJsonObject).filter(unit -> unit.has("title") && unit.get("title").getAsString().equals("Floors"))
                .findFirst().get().getAsJsonObject("location");
        // The expected forecast is computed from the same lat and lon the app sends.
        standin.weather.WeatherServer.Forecast forecast = standin.weather.WeatherServer.forecast(
                position.get("lat").getAsDouble(), position.get("lon").getAsDouble());
        Activity floors = app.openDevice(app.signIn(), "Floors");
        app.waitUntil("the rooms", () -> AppDriver.texts(floors).contains("Kitchen"));
        AppDriver.clickText(floors, "Kitchen");
        // String.format uses the default locale, the same as the comparison below relies on.
        app.waitUntil("the outside temperature", () -> shownRoom(floors) != null && String.format("%.1f", forecast.temperature)
                .equals(((android.widget.TextView) shownRoom(floors).findViewById(R.id.textTemperatureOutside)).getText().toString()));
        // the unit is in Prague, cloudy in the stand-in's data
        android.widget.ImageView icon = shownRoom(floors).findViewById(R.id.imgOutside);
        // getCreatedFromResId identifies the drawable resource the icon was loaded from.
        assertEquals(R.drawable.icon_weather_cloud_4, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** The House's (JA100) thermostats and thermometers: their page of the device's detail. */
    private Activity openJa100Thermostats() {
        Activity detail = DeviceUi.openDevice(app, "House");
        DeviceUi.tap(detail.findViewById(R.id.thermometers));
        // The House's thermostat page is ready once its dial draws "21.0°".
        app.waitUntil("the thermostat's dial", () -> dialTexts(detail).contains("21.0°"));
        return detail;
    }

    /** The unit of the House of this type as the stand-in holds it. */
    private JsonObject ja100(String type) {
        // Returns the first heating unit whose type matches, or null if none does.
        for (com.google.gson.JsonElement unit : app.server.state.data.getAsJsonArray("heating_units")) {
            if (unit.getAsJsonObject().get("type").getAsString().equals(type)) {
                return unit.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void ja100ThermostatModeAndThermometerControl() {
        Activity detail = openJa100Thermostats();
        DeviceUi.tap(detail.findViewById(R.id.btnModeSchedule));
        app.waitForServer("the mode sent", () -> "scheduled".equals(ja100("ja100-thermostat").getAsJsonArray("rooms").get(0)
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("summary").get("mode").getAsString()));
        app.waitUntil("the schedule shown", () -> dialTexts(detail).contains(detail.getString(R.string.devices_detail_heating_mode_scheduled)));

        // the control temperature of the thermometer that switches the floor heating: the user holds
        // its thumb a second to unlock it, then drags it to the end (30 degrees)
        PgThermometerSeekBar bar = detail.findViewById(R.id.bar);
        View burning = detail.findViewById(R.id.pgsLayout).findViewById(R.id.imgBurning);
        assertEquals(View.INVISIBLE, burning.getVisibility());
        // The bar is drawn once before progressPosX is read as the thumb's x.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        float y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, bar.progressPosX, y);
        // The thumb is held for 1.5 s, longer than the one-second hold that unlocks it.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        touch(bar, MotionEvent.ACTION_UP, bar.progressPosX, y);
        // width - 1 is the bar's rightmost pixel, the end of its range (30 degrees).
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() - 1, y);
        app.waitForServer("the control temperature sent", () -> ja100("ja100-thermometer").getAsJsonArray("thermometers").get(0)
                .getAsJsonObject().getAsJsonArray("controls").get(0).getAsJsonObject()
                .getAsJsonObject("extended_properties").get("value").getAsDouble() == 30);
        // 21.5 degrees are below 30 now: the stand-in's PG heats, and the app shows it
        app.waitUntil("the heating shown", () -> burning.getVisibility() == View.VISIBLE);
    }

    /** Taps the preference of this title on the settings screen shown (scrolled to it when further down). */
    private void tapPreference(Activity settings, String title) {
        // Titles are CharSequence, so contentEquals compares them; a preference without a title
        // never matches.
        tapPreference(settings, title, preference -> preference.getTitle() != null && title.contentEquals(preference.getTitle()));
    }

    private void tapPreference(Activity settings, String what, java.util.function.Predicate<android.preference.Preference> which) {
        // Polled, because the fragment at R.id.root may not yet be a PreferenceFragment with a
        // view.
        app.waitUntil(what, () -> {
            androidx.fragment.app.Fragment fragment = ((androidx.fragment.app.FragmentActivity) settings).getSupportFragmentManager().findFragmentById(R.id.root);
            if (!(fragment instanceof cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment) || fragment.getView() == null) {
                return false;
            }
            android.widget.ListView list = ((cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment) fragment).getListView();
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof android.preference.Preference && which.test((android.preference.Preference) item)) {
                    // The adapter builds the row view, so the click carries the view, position and
                    // id a real tap would.
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                    return true;
                }
            }
            return false;
        });
        // Idling runs the screen change that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ja100ThermostatSettingsAndPlan() {
        Activity detail = DeviceUi.openDevice(app, "House");
        assertTrue(DeviceUi.menu(detail, R.id.detailMenuSettings));
        Activity settings = app.follow(detail);
        tapPreference(settings, settings.getString(R.string.sets_thermostats));
        assertEquals(settings, app.deliver(settings));
        AppDriver.clickText(settings, "Living room");
        assertEquals(settings, app.deliver(settings));

        // its plan, from the stand-in
        tapPreference(settings, settings.getString(R.string.peripheries_thermostat_settings_schedule));
        assertEquals(settings, app.deliver(settings));
        app.waitUntil("Monday's plan", () -> monday(settings).size() > 0);
        // The schedule request must carry exactly this JSON body.
        assertEquals("{\"id\":\"TH1\",\"type\":\"ja100-thermostat\",\"room_id\":\"1\",\"system\":\"Android\"}",
                app.server.calls("getDeviceSchedule.json").get(0).body);
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // comfort 21 -> 22 degrees on the drum (Robolectric's NumberPicker takes no gestures: its listener is told)
        tapPreference(settings, settings.getString(R.string.peripheries_thermostat_settings_program_comfort));
        android.app.AlertDialog dialog = (android.app.AlertDialog) DeviceUi.waitForDialog(app, null);
        android.widget.NumberPicker degrees = dialog.findViewById(R.id.mnp1);
        // The displayed label at the picker's current index must read "21".
        assertEquals("21", degrees.getDisplayedValues()[degrees.getValue()]);
        degrees.setValue(degrees.getValue() + 1);
        // setValue does not notify the listener, so the test calls it with the old and the new
        // value.
        shadowOf(degrees).getOnValueChangeListener().onValueChange(degrees, degrees.getValue() - 1, degrees.getValue());
        DeviceUi.tap(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertTrue(AppDriver.texts(settings).contains("22.0 °C"));
        settings.onBackPressed();
        // Two backs return from the nested thermostat screens; item_done then saves the settings
        // to the server.
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(settings).clickMenuItem(R.id.item_done);
        app.waitForServer("the settings saved", () -> app.server.state.service("1001").getAsJsonObject("settings").getAsJsonArray("thermostats")
                .get(0).getAsJsonObject().getAsJsonObject("settings").getAsJsonObject("programs").get("temp_comfort").getAsDouble() == 22);
    }

    @Test
    public void gd02ThermometerLevels() {
        Activity detail = DeviceUi.openDevice(app, "Boiler room");
        assertTrue(DeviceUi.menu(detail, R.id.detailMenuSettings));
        Activity settings = app.follow(detail);
        tapPreference(settings, settings.getString(R.string.sets_device_gd02_connected_peripheries));
        assertEquals(settings, app.deliver(settings));
        // its row is titled with a thermometer's name the app has stored (none here: the GD02's detail shows none)
        tapPreference(settings, "the thermometer", preference -> preference.getIntent() != null
                && preference.getIntent().getAction().endsWith(".action.THERMOMETER_SETTINGS"));
        assertEquals(settings, app.deliver(settings));

        // the upper level 30 -> 28 degrees
        tapPreference(settings, settings.getString(R.string.sets_device_gd02_thermometer_levels_upper));
        android.app.AlertDialog dialog = (android.app.AlertDialog) DeviceUi.waitForDialog(app, null);
        // The picker is found by walking the dialog's view tree.
        android.widget.NumberPicker levels = picker(dialog.getWindow().getDecorView());
        String wanted = "28" + settings.getString(R.string.app_value_unit_temperature_celsius);
        // indexOf gives the position of the label, such as "28" followed by the Celsius unit
        // string, in the picker's displayed values.
        levels.setValue(java.util.Arrays.asList(levels.getDisplayedValues()).indexOf(wanted));
        DeviceUi.tap(dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertTrue(AppDriver.texts(settings).contains(wanted));
        settings.onBackPressed();
        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(settings).clickMenuItem(R.id.item_done);
        app.waitForServer("the level saved", () -> app.server.state.service("1003").getAsJsonObject("settings")
                .getAsJsonArray("settings_thermometer").get(0).getAsJsonObject().get("thermometer_max_value").getAsDouble() == 28);
    }

    private static android.widget.NumberPicker picker(View view) {
        // A depth-first search returns the first NumberPicker found, or null if the tree has none.
        if (view instanceof android.widget.NumberPicker) {
            return (android.widget.NumberPicker) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.NumberPicker found = picker(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A JA100 room whose controls lack the temperature control: its dial shows the room and its program. */
    @Test
    public void ja100RoomWithoutTemperatureControl() {
        JsonArray controls = ja100("ja100-thermostat").getAsJsonArray("rooms").get(0).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("controls");
        // The last control is removed, so the room has no temperature control.
        controls.remove(controls.size() - 1);
        Activity detail = DeviceUi.openDevice(app, "House");
        DeviceUi.tap(detail.findViewById(R.id.thermometers));
        app.waitUntil("the room's dial", () -> dialTexts(detail).containsAll(java.util.Arrays.asList("Living room", "Comfort")));
    }

    /** A JA100 thermostat that reports no maximum temperature still opens its settings. */
    @Test
    public void ja100ThermostatSettingsWithoutAMaximum() {
        // Removing temp_max from the first thermostat's settings before the device opens makes the
        // app load it without a maximum.
        app.server.state.service("1001").getAsJsonObject("settings").getAsJsonArray("thermostats").get(0).getAsJsonObject()
                .getAsJsonObject("settings").remove("temp_max");
        Activity detail = DeviceUi.openDevice(app, "House");
        assertTrue(DeviceUi.menu(detail, R.id.detailMenuSettings));
        Activity settings = app.follow(detail);
        tapPreference(settings, settings.getString(R.string.sets_thermostats));
        assertEquals(settings, app.deliver(settings));
        AppDriver.clickText(settings, "Living room");
        assertEquals(settings, app.deliver(settings));
        app.waitUntil("the comfort temperature", () -> AppDriver.texts(settings).contains("21.0 °C"));
    }
}
