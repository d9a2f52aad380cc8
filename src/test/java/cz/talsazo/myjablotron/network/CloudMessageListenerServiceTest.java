package cz.talsazo.myjablotron.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.talsazo.myjablotron.AppDriver;
import cz.talsazo.myjablotron.activity.DeviceDetailActivity;
import cz.talsazo.myjablotron.activity.Launcher;

/** Push: a message the push service hands over becomes a notification that opens its device. */
@RunWith(RobolectricTestRunner.class)
public class CloudMessageListenerServiceTest {

    private final AppDriver app = new AppDriver();

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheDevice() {
        Activity main = app.signIn();
        app.waitUntil("the device list", () -> AppDriver.texts(main).contains("House"));
        app.background();

        Bundle data = new Bundle();
        data.putString("body", "House: alarm in the hall");
        data.putString("service_id", "1001");
        data.putString("sound", "alarm_long");
        Robolectric.buildService(CloudMessageListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("House: alarm in the hall", shadowOf(notification).getContentText().toString());

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Launcher.class.getName(), tap.getComponent().getClassName());
        Activity launcher = app.start(Launcher.class, tap);
        Activity dashboard = app.follow(launcher);
        Activity device = app.follow(dashboard);
        assertEquals(DeviceDetailActivity.class, device.getClass());
        assertEquals("House", ((DeviceDetailActivity) device).getSupportActionBar().getTitle().toString());
    }
}
