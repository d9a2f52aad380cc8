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
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // The system creates this provider when the app's process starts (Robolectric creates
        // providers only when first used): it initialises Firebase.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "net.jablonet.mobile.firebaseinitprovider");
        StoreHelper.INSTANCE.saveString("CUSTOM_URL", server.baseUrl());
        Request.INSTANCE.setBaseUrl(server.baseUrl());
        ApiInvoker.clear();
        Application.getApplication().setCommunication();
    }

    public void stop() {
        server.stop();
    }

    /** Starts an activity as the system would, up to resumed. */
    public <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    public Launcher launch() {
        return start(Launcher.class, new Intent(Intent.ACTION_MAIN));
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

    /** Runs the main loop (and its delayed tasks, as time passes) until the condition holds. */
    public void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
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

    /** The texts of the visible text views of the activity's window, in order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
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
