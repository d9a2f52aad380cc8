package cz.talsazo.myjablotron;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.firebase.provider.FirebaseInitProvider;

import cz.dalmenia.core.comm.api.Request;
import cz.talsazo.myjablotron.activity.Launcher;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.StoreHelper;
import io.swagger.client.ApiInvoker;
import net.jablonet.mobile.R;
import standin.cloud.CloudServer;

/**
 * Runs the app under Robolectric against the cloud stand-in: points the app's custom API URL setting at
 * the stand-in (as the app's own endpoint chooser does), starts Launcher, follows the activities the app
 * starts, and lets the main loop run while the app talks to the server.
 */
public class AppDriver {

    public static final String LOGIN = "user@example.com";
    public static final String PASSWORD = "secret123";

    public final CloudServer server = CloudServer.start();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public AppDriver() {
        // The weather service the thermostat screen asks (stand-in): one for the JVM, its host pointed at it (README).
        standin.weather.WeatherServer.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // The system creates this provider when the app's process starts (Robolectric creates
        // providers only when first used): it initialises Firebase.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "net.jablonet.mobile.firebaseinitprovider");
        freshPreferences();
        StoreHelper.INSTANCE.saveString("CUSTOM_URL", server.baseUrl());
        Request.INSTANCE.setBaseUrl(server.baseUrl());
        ApiInvoker.clear();
        Application.getApplication().setCommunication();
        shareSystemServices();
        // The phone's key store (stand-in), in which the fingerprint scan's key is made: the one loaded by this
        // test's sandbox replaces another sandbox's, since it takes the app's KeyGenParameterSpec of its own. (fingerprint)
        java.security.Security.removeProvider("AndroidKeyStore");
        java.security.Security.addProvider(new standin.keystore.AndroidKeyStoreProvider());
    }

    /**
     * Each test is a new process with its own preferences file, but StoreHelper (an enum) is made once per JVM
     * and would keep the first test's preferences: it gets this test's, as a new process's would.
     */
    private static void freshPreferences() {
        try {
            android.content.SharedPreferences preferences = android.preference.PreferenceManager
                    .getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
            java.lang.reflect.Field settings = StoreHelper.class.getDeclaredField("settings");
            java.lang.reflect.Field editor = StoreHelper.class.getDeclaredField("editor");
            settings.setAccessible(true);
            editor.setAccessible(true);
            settings.set(StoreHelper.INSTANCE, preferences);
            editor.set(StoreHelper.INSTANCE, preferences.edit());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The system keeps one account store, one fingerprint sensor and one widget service for all of the app's
     * contexts; Robolectric gives each context (each activity) its own AccountManager, FingerprintManager and
     * AppWidgetManager: every activity gets the application's.
     */
    private static void shareSystemServices() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        final Object accounts = app.getSystemService(android.content.Context.ACCOUNT_SERVICE);
        final Object fingerprints = app.getSystemService(android.content.Context.FINGERPRINT_SERVICE);
        final Object widgets = app.getSystemService(android.content.Context.APPWIDGET_SERVICE);
        app.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, android.os.Bundle state) {
                org.robolectric.shadows.ShadowContextImpl context = org.robolectric.shadow.api.Shadow.extract(activity.getBaseContext());
                context.setSystemService(android.content.Context.ACCOUNT_SERVICE, accounts);
                context.setSystemService(android.content.Context.FINGERPRINT_SERVICE, fingerprints);
                context.setSystemService(android.content.Context.APPWIDGET_SERVICE, widgets);
            }
            @Override public void onActivityCreated(Activity activity, android.os.Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** Brings this activity back from the background, as the user does from the recent apps. */
    public void foreground(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                controller.restart().resume();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A translucent screen covers this activity and goes again: it is paused and resumed, not stopped. */
    public void pauseAndResume(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().resume();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The activity under one that finished comes back, as the system does: it had been covered (paused and
     * stopped) and now restarts and resumes.
     */
    public void returnTo(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves this screen with the back button: when the app finishes it, the system ends it (paused, stopped, destroyed). (fingerprint) */
    public void back(Activity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity && activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the app to the background as the home button does: every started activity is paused and stopped. */
    public void background() {
        for (ActivityController<? extends Activity> controller : controllers) {
            androidx.test.runner.lifecycle.Stage stage = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                    .getLifecycleStageOf(controller.get());
            if (stage == androidx.test.runner.lifecycle.Stage.RESUMED) {
                controller.pause();
            }
            if (stage == androidx.test.runner.lifecycle.Stage.RESUMED || stage == androidx.test.runner.lifecycle.Stage.PAUSED
                    || stage == androidx.test.runner.lifecycle.Stage.STARTED) {
                controller.stop();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        // The app ends as its process would: its activities are stopped and destroyed (no activity of
        // this test is left "current" or "running" for the next one).
        for (ActivityController<? extends Activity> controller : controllers) {
            try {
                androidx.test.runner.lifecycle.Stage stage = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
                        .getInstance().getLifecycleStageOf(controller.get());
                if (stage == androidx.test.runner.lifecycle.Stage.RESUMED) {
                    controller.pause();
                }
                if (stage == androidx.test.runner.lifecycle.Stage.RESUMED || stage == androidx.test.runner.lifecycle.Stage.PAUSED
                        || stage == androidx.test.runner.lifecycle.Stage.STARTED) {
                    controller.stop();
                }
                if (!controller.get().isDestroyed()) {
                    controller.destroy();
                }
            } catch (RuntimeException e) {
                // A screen that fails to end is not what the test was about; the rest of the app still ends.
                System.out.println("AppDriver.stop: " + controller.get().getClass().getSimpleName() + " failed to end: " + e);
            }
        }
        for (ServiceController<? extends android.app.Service> service : services.values()) {
            service.destroy();
        }
        // The app's background threads end with its process: those its services stopped finish their round
        // now, not in the next test's app.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof cz.talsazo.myjablotron.network.service.RootThread) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        endQueues();
        server.stop();
    }

    /**
     * So do the answers still on their way to it (of the app's requests and of its API clients'): none
     * reaches the next test's app, whose main loop is the same, to store this test's checksums in the
     * next test's settings. (logbook)
     */
    private static void endQueues() {
        List<com.android.volley.RequestQueue> queues = new ArrayList<>();
        queues.add(Request.INSTANCE.mQueue);
        try {
            java.lang.reflect.Field instance = ApiInvoker.class.getDeclaredField("INSTANCE");
            java.lang.reflect.Field queue = ApiInvoker.class.getDeclaredField("requestQueue");
            instance.setAccessible(true);
            queue.setAccessible(true);
            if (instance.get(null) != null) {
                queues.add((com.android.volley.RequestQueue) queue.get(instance.get(null)));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (com.android.volley.RequestQueue queue : queues) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
        // The FileProvider's roots, cached from this test's storage directories, go with the process too.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private final java.util.Map<String, ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();

    /** Runs the services the app started and ends those it stopped, as the system would (one instance per class). */
    @SuppressWarnings("unchecked")
    public void runServices() {
        org.robolectric.shadows.ShadowApplication system = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = system.getNextStoppedService()) != null) {
            ServiceController<? extends android.app.Service> service = intent.getComponent() == null ? null
                    : services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        while ((intent = system.getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                try {
                    services.put(name, Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(name), intent).create());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            services.get(name).withIntent(intent).startCommand(0, 0);
        }
    }

    /** Starts an activity as the system would, up to resumed. */
    public <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The instance of this activity's screen now shown: itself, or the one that replaced it when it called recreate(). (media) */
    public Activity current(Activity activity) {
        Activity current = activity;
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get().getClass() == activity.getClass()) {
                current = controller.get();
            }
        }
        return current;
    }

    public Launcher launch() {
        return start(Launcher.class, new Intent(Intent.ACTION_MAIN));
    }

    /** Starts the app at Launcher and signs in as a user would; returns the main screen (the device list). */
    public Activity signIn() {
        Activity authorization = follow(launch());
        waitUntil("the sign-in form", () -> authorization.findViewById(kswr.libs.utils.R.id.email) != null);
        submitSignIn(authorization, PASSWORD);
        return follow(authorization);
    }

    /** Sends the sign-in form filled with the test account's e-mail and this password, as a user types them. */
    public static void submitSignIn(Activity form, String password) {
        type(form, kswr.libs.utils.R.id.email, LOGIN);
        type(form, kswr.libs.utils.R.id.password, password);
        click(form, R.id.buttonLogin);
    }

    /**
     * Opens the device of this name from the device list of the main screen (MainActivity) as a user
     * would, by a tap on its tile or row; returns the detail screen it starts.
     */
    public Activity openDevice(Activity main, String name) {
        final View[] row = new View[1];
        waitUntil("the device " + name + " in the list", () -> (row[0] = deviceRow(main, name)) != null);
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row[0].getParent();
        int position = list.getPositionForView(row[0]);
        list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
        return follow(main);
    }

    /** The shown tile or row of the device of this name; scrolls the list to it when it is further down. */
    public static View deviceRow(Activity main, String name) {
        for (int id : new int[]{R.id.gridList, R.id.rowList}) {
            View view = main.findViewById(id);
            if (view instanceof android.widget.AbsListView && view.getVisibility() == View.VISIBLE) {
                android.widget.AbsListView list = (android.widget.AbsListView) view;
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (isDevice(list.getChildAt(i), name)) {
                        return list.getChildAt(i);
                    }
                }
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (isDevice(list.getAdapter().getView(i, null, list), name)) {
                        list.setSelection(i);
                        drag(list, i < list.getFirstVisiblePosition() ? 1 : -1);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Drags the list half its height up (-1) or down (1) with the finger, as a user scrolls it: the device
     * grid (StaggeredGridView) ignores setSelection. (boiler)
     */
    private static void drag(android.widget.AbsListView list, int direction) {
        float x = list.getWidth() / 2f;
        float from = direction < 0 ? list.getHeight() * 0.75f : list.getHeight() * 0.25f;
        long time = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + step * 20, android.view.MotionEvent.ACTION_MOVE,
                    x, from + direction * step * list.getHeight() * 0.05f, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 1000, android.view.MotionEvent.ACTION_UP,
                x, from + direction * list.getHeight() * 0.5f, 0));
    }

    private static boolean isDevice(View row, String name) {
        View root = row.findViewById(R.id.root);
        return root != null && root.getTag() instanceof cz.talsazo.myjablotron.model.Device
                && name.equals(((cz.talsazo.myjablotron.model.Device) root.getTag()).name);
    }

    /** Starts the activity that `from` asked for last (null when it asked for none). */
    @SuppressWarnings("unchecked")
    public Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hands the intent `from` started last (an action of a manifest intent filter) to the activity the
     * system resolves it to: a SINGLE_TOP intent for `from` itself reaches its onNewIntent, any other
     * starts the activity. Returns the activity that got it. (heating)
     */
    @SuppressWarnings("unchecked")
    public Activity deliver(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        android.content.pm.ResolveInfo target = from.getPackageManager().resolveActivity(intent, 0);
        if (target == null) {
            throw new AssertionError("no activity handles " + intent);
        }
        if (target.activityInfo.name.equals(from.getClass().getName()) && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            for (ActivityController<? extends Activity> controller : controllers) {
                if (controller.get() == from) {
                    controller.newIntent(intent);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            return from;
        }
        try {
            return start((Class<? extends Activity>) Class.forName(target.activityInfo.name), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main loop (and its delayed tasks, as time passes) until the condition holds. */
    public void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            runServices();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits, as waitUntil does, for a condition on the stand-in's state or calls, read under the stand-in's lock:
     * a call and the change of state it made are seen whole and together.
     */
    public void waitForServer(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            synchronized (server.state) {
                return condition.getAsBoolean();
            }
        });
    }

    /** Waits for `from` to start an activity, then starts it. */
    public Activity follow(Activity from) {
        final Intent[] started = new Intent[1];
        waitUntil("an activity started by " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null);
        return next(from);
    }

    /** Types into the text view with this id, as a user would. */
    public static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        view.requestFocus();
        view.setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + activity.getResources().getResourceEntryName(id));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the main menu (the drawer of MainActivity) with the action bar's button, as a user does, and clicks
     * its item with this text. The screen's frames move the drawer in (Robolectric draws none by itself).
     */
    public void menu(Activity main, String item) {
        shadowOf(main).clickMenuItem(android.R.id.home);
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888));
        waitUntil("the main menu", () -> {
            main.getWindow().getDecorView().draw(screen);
            return findText(main.getWindow().getDecorView(), item) != null;
        });
        clickText(main, item);
    }

    /** Clicks the shown view with this text (a button, a menu row...) in the activity's window, as a user would. */
    public static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown in " + texts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isClickable() && view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible text views of the activity's window, in order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of a view and the views in it that are shown, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
