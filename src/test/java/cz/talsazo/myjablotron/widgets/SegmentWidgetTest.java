package cz.talsazo.myjablotron.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.DeviceUi;
import net.jablonet.mobile.R;

/** The home-screen widgets: adding one, controlling and refreshing from it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = QueuedJobs.class)
public class SegmentWidgetTest {

    private final AppDriver app = new AppDriver();
    private ShadowAppWidgetManager widgets;

    @Before
    public void phoneWithAScreenLock() throws ReflectiveOperationException {
        // Each test is a new start of the app's process: the provider's in-memory widget state is
        // empty (Robolectric keeps static fields from one test to the next).
        for (String name : new String[]{"segments", "lastTempRequest", "loadingTemps"}) {
            java.lang.reflect.Field field = SegmentWidgetProvider.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == long.class ? (Object) 0L : field.getType() == boolean.class ? (Object) false : null);
        }
        java.lang.reflect.Field loading = SegmentWidgetProvider.class.getDeclaredField("loadingAddNew");
        loading.setAccessible(true);
        ((java.util.List<?>) loading.get(null)).clear();

        Context context = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        widgets = shadowOf(manager);
    }

    @After
    public void stop() {
        app.stop();
    }

    /** A new widget's "+" leads through the device and its section (with the user's code) to a widget of that section. */
    @Test
    public void addsASectionWidget() {
        app.signIn();
        int widgetId = addWidget(R.id.listViewSections, "Ground floor");
        java.util.List<standin.cloud.Call> authorizations = app.server.calls("authorizeSegment.json");
        assertEquals("1234", authorizations.get(authorizations.size() - 1).param("authorization_code"));
        assertEquals("Ground floor", AppDriver.texts(widget(widgetId)).get(1));
    }

    /** A widget added while signed out asks for the sign-in and stops waiting (its spinner goes). */
    @Test
    public void widgetAddedSignedOutAsksForTheSignIn() {
        int widgetId = widgets.createWidget(SegmentWidgetProvider.class, R.layout.widget_base_layout);
        app.waitUntil("the empty widget", () -> widget(widgetId).findViewById(R.id.addNew) != null);
        widget(widgetId).findViewById(R.id.addNew).performClick();
        assertEquals(widgetId, startedFromTheWidget().getIntent().getIntExtra("WIDGET_ID", 0));
        app.waitUntil("the widget waiting no more", () -> widget(widgetId).findViewById(R.id.loading).getVisibility() != View.VISIBLE);
    }

    /** The search in a new widget's list also searches a keyboard's segments, under its keyboard. */
    @Test
    public void searchFindsAKeyboardsSegment() {
        app.signIn();
        int widgetId = widgets.createWidget(SegmentWidgetProvider.class, R.layout.widget_base_layout);
        app.waitUntil("the empty widget", () -> widget(widgetId).findViewById(R.id.addNew) != null);
        widget(widgetId).findViewById(R.id.addNew).performClick();
        Activity configuration = startedFromTheWidget();
        app.waitUntil("the devices", () -> AppDriver.texts(configuration).contains("House"));
        DeviceUi.tap(row(configuration, R.id.listView, "House"));
        app.waitUntil("the device's keyboard", () -> AppDriver.texts(configuration).contains("Hall keypad"));
        // (the device list stays under the section list, with a search field of its own)
        android.widget.TextView search = ((View) configuration.findViewById(R.id.noSegments).getParent()).findViewById(R.id.edittext_search);
        search.requestFocus();
        search.setText("Gate");
        app.waitUntil("the keyboard's Gate alone found", () -> {
            java.util.List<String> keyboard = AppDriver.texts(configuration.findViewById(R.id.layout));
            return keyboard.contains("Gate") && !keyboard.contains("Ground floor");
        });
    }

    /** The widget's right button sets (arms) its section with the code it keeps; the result is notified. */
    @Test
    public void armsTheSectionFromTheWidget() {
        app.signIn();
        int widgetId = addWidget(R.id.listViewSections, "Ground floor");
        widget(widgetId).findViewById(R.id.control_rignt).performClick();
        app.waitForServer("the section set", () -> {
            QueuedJobs.run();
            return "set".equals(DeviceUi.state(app, "1001", "section", "S1"));
        });
        java.util.List<standin.cloud.Call> controls = app.server.calls("controlSegment.json");
        assertEquals("1234", controls.get(controls.size() - 1).param("control_code"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        app.waitUntil("the result notified", () -> shadowOf(notifications).size() > 0);
    }

    /** A thermometer's widget shows the temperature the server gives. */
    @Test
    public void thermometerWidgetShowsTheTemperature() {
        app.signIn();
        int widgetId = addWidget(R.id.listViewThermometers, "Living room");
        app.waitUntil("the temperature on the widget", () -> {
            QueuedJobs.run();
            return AppDriver.texts(widget(widgetId)).stream().anyMatch(text -> text.contains("21.5"));
        });
        assertTrue(app.server.calls("dataUpdate.json").stream().anyMatch(call -> call.param("data").contains("\"thermometer\"")));
    }

    /** A camera's widget opens the camera's live stream. */
    @Test
    public void cameraWidgetOpensTheStream() {
        app.signIn();
        int widgetId = addWidget(R.id.listViewCameras, "Garden camera");
        widget(widgetId).findViewById(R.id.widget_root).performClick();
        org.robolectric.shadows.ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());
        app.waitUntil("the stream started from the widget", () -> {
            QueuedJobs.run();
            return system.peekNextStartedActivity() != null;
        });
        // (the player itself, its ZeroMQ stream, is VideostreamPlayerTest's)
        android.content.Intent player = system.getNextStartedActivity();
        assertEquals(cz.talsazo.myjablotron.activity.VideostreamPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("OD-5", player.getStringExtra("cameraId"));
        assertTrue(player.getBooleanExtra("runningFromWidget", false));
    }

    /** Widgets of a phone that has lost its screen lock forget their codes: a tap controls nothing and resets them. */
    @Test
    public void phoneWithoutAScreenLockResetsTheWidgets() {
        app.signIn();
        int widgetId = addWidget(R.id.listViewSections, "Ground floor");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(false);

        widget(widgetId).findViewById(R.id.control_rignt).performClick();
        app.waitUntil("the widget reset", () -> AppDriver.texts(widget(widgetId)).contains(context.getString(R.string.widget_not_secured)));
        assertTrue(app.server.calls("controlSegment.json").isEmpty());
        assertEquals("unset", DeviceUi.state(app, "1001", "section", "S1"));
    }

    /**
     * Places a widget on the home screen and configures it as a user does: its "+", the device House,
     * the row of the list (with the code 1234 when one is asked). Returns the widget's id.
     */
    private int addWidget(int listId, String name) {
        int widgetId = widgets.createWidget(SegmentWidgetProvider.class, R.layout.widget_base_layout);
        app.waitUntil("the empty widget", () -> widget(widgetId).findViewById(R.id.addNew) != null);
        widget(widgetId).findViewById(R.id.addNew).performClick();
        Activity configuration = startedFromTheWidget();
        app.waitUntil("the devices, the widget waiting no more", () -> AppDriver.texts(configuration).contains("House")
                && widget(widgetId).findViewById(R.id.loading).getVisibility() != View.VISIBLE);
        DeviceUi.tap(row(configuration, R.id.listView, "House"));
        app.waitUntil("the device's " + name, () -> AppDriver.texts(configuration).contains(name));
        DeviceUi.tap(row(configuration, listId, name));
        if (listId == R.id.listViewSections) {
            Dialog code = DeviceUi.waitForDialogWith(app, R.id.codeDialogCode);
            DeviceUi.type(code, R.id.codeDialogCode, "1234");
            DeviceUi.tap(code.findViewById(R.id.codeDialogSend));
        }
        app.waitUntil("the widget configured", configuration::isFinishing);
        app.waitUntil("the widget showing " + name, () -> AppDriver.texts(widget(widgetId)).contains(name));
        return widgetId;
    }

    /** The activity the widget started (from the application's context), started as the system would. */
    @SuppressWarnings("unchecked")
    private Activity startedFromTheWidget() {
        org.robolectric.shadows.ShadowApplication system = shadowOf(RuntimeEnvironment.getApplication());
        app.waitUntil("an activity started from the widget", () -> {
            QueuedJobs.run();
            return system.peekNextStartedActivity() != null;
        });
        android.content.Intent intent = system.getNextStartedActivity();
        try {
            return app.start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown row of the list that holds this text. */
    private static View row(Activity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i).findViewById(R.id.layout_item);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private View widget(int widgetId) {
        return widgets.getViewFor(widgetId);
    }
}
