package cz.talsazo.myjablotron;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The start command (README, "Start"): runs the app from Launcher against the cloud stand-in, signs in as a
 * user would, reaches the device list and prints what each screen shows and the app's log; where Robolectric's
 * native graphics load (-Drobolectric.graphicsMode=NATIVE) it writes a PNG of each screen to <build dir>/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void start() throws Exception {
        Activity authorization = app.follow(app.launch());
        app.waitUntil("the sign-in form", () -> authorization.findViewById(kswr.libs.utils.R.id.email) != null);
        show("sign-in", authorization);
        AppDriver.submitSignIn(authorization, AppDriver.PASSWORD);
        Activity main = app.follow(authorization);
        app.waitUntil("the device list", () -> AppDriver.texts(main).size() > 3);
        show("device list", main);
    }

    private void show(String name, Activity activity) throws Exception {
        System.out.println("=== " + name + ": " + activity.getTitle() + "\n" + AppDriver.texts(activity));
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            View view = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            Properties config = new Properties();
            try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
                config.load(in);
            }
            File file = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "screens/" + name.replace(' ', '-') + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== " + file);
        }
    }
}
