/*
 * Handles Firebase Cloud Messaging callbacks. When the user is logged in and the token changed, it
 * forwards the refreshed push token to the API. It turns each data message into a system
 * notification. Body, service id and sound go from onMessageReceived into showNotification, which
 * builds an intent back into Launcher and picks a channel-based builder on Android O and later, or
 * a sound-based one before that. Notification ids come from the shared counter
 * Constants.NOTIFICATION_ID, advanced once per notification.
 */
package cz.talsazo.myjablotron.network;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import cz.talsazo.myjablotron.activity.Launcher;
import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.auth.JAAuthorizationStatus;
import cz.talsazo.myjablotron.common.ApiUtils;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.PushHelper;
import cz.talsazo.myjablotron.common.StoreHelper;

import java.util.Map;

import kswr.libs.utils.R;
import kswr.libs.utils.log.Log;

public class CloudMessageListenerService extends FirebaseMessagingService {


  public String TAG = "FCMService";

  @Override
  public void onNewToken(@NonNull String token) {

    Log.d(TAG, "FCM - onNewToken: " + token);
    super.onNewToken(token);

    // Tokens are sent only for a logged-in session; otherwise the new token is just logged.
    if (JAAuthorization.getStatus() != null && JAAuthorization.getStatus() == JAAuthorizationStatus.LOGGED_IN) {

      Log.d(TAG, "FCM - onNewToken, logged in, will send push token");

      // Skips the API call when the token equals what PushHelper already returns, so an unchanged
      // token is not registered again.
      if (!token.equals(PushHelper.getPushToken())) {

        Log.d(TAG, "FCM - onNewToken, token is new or changed, sending to api...");
        // The installation id from FirebaseInstanceId is sent along with the token.
        ApiUtils.registerPushTokenOnApi(FirebaseInstanceId.getInstance().getId(), token);
      }

    } else {
      Log.d(TAG, "FCM - onNewToken, not logged in, wont send push token");
    }

  }

  @Override
  public void onMessageReceived(RemoteMessage message) {
    Log.d(TAG, "onMessageReceived");
    super.onMessageReceived(message);

    // Only the data payload is read; a missing key yields null, and a null sound is resolved in
    // showNotification.
    Map<String, String> data = message.getData();
    Log.d(TAG, "data " + data);

    final String body = data.get("body");
    final String service_id = data.get("service_id");
    final String sound = data.get("sound");

    showNotification(getApplicationContext(), getString(R.string.app_name), body, service_id, sound);

  }

  private void showNotification(Context context, String title, String body, String service_id, String sound) {


    Intent resultIntent = new Intent(context, Launcher.class);

    // The service id goes on the intent as an extra, null if the message carried none.
    resultIntent.putExtra("KEY_PUSH_NOTIF_SERVICE_ID", service_id);
    // Its own request code (the notification's id) for each notification, so that each opens its own device.
    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, Constants.NOTIFICATION_ID,
                                                                  resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);


    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    // A message without a sound falls back to the user's stored preference, read under a key held
    // in a string resource, or to "system" when nothing is stored.
    if (sound == null) sound = prefs.getString(context.getString(net.jablonet.mobile.R.string.notificationSoundDefault),
                                               "system");

    android.app.NotificationManager mNotifMan = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Channels exist only from Android O, where the channel decides the sound; older releases set
    // the sound on the notification itself.
    NotificationCompat.Builder mBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? newNotifications(context, title, body, sound, resultPendingIntent, net.jablonet.mobile.R.drawable.ic_app_notification)
            : oldNotifications(context, title, body, resultPendingIntent, net.jablonet.mobile.R.drawable.ic_app_notification, sound);

    // Post-increment posts this notification under the value just used as the pending intent's
    // request code, then moves the counter on. Example: counter 5 gives request code 5 and
    // notification 5, and the counter becomes 6.
    mNotifMan.notify(Constants.NOTIFICATION_ID++, mBuilder.build());
  }

  @NonNull
  private NotificationCompat.Builder newNotifications(Context context, String title, String body, String sound, PendingIntent resultPendingIntent, int ic_app_notification) {

    NotificationCompat.Builder builder;

    // channel id per sound, possibly overridden by a stored channel id
    switch (sound) {
      // Any name not listed falls through to the "none" channel; for example "armed.mp3" matches
      // no case here and uses that channel.
      default:
      case "none":
        builder = new NotificationCompat.Builder(context, getLastNotificationId("none")); break;
      case "system":
        builder = new NotificationCompat.Builder(context, getLastNotificationId("system")); break;
      case "alarm_short":
        builder = new NotificationCompat.Builder(context, getLastNotificationId("alarm_short")); break;
      case "alarm_short2":
        builder = new NotificationCompat.Builder(context, getLastNotificationId("alarm_short2")); break;
      case "armed":
        builder = new NotificationCompat.Builder(context, getLastNotificationId("armed")); break;
      case "disarmed":
        builder = new NotificationCompat.Builder(context, getLastNotificationId("disarmed")); break;
      case "alarm_long":
        builder = new NotificationCompat.Builder(context, getLastNotificationId("alarm_long")); break;
      case "failure":
        builder = new NotificationCompat.Builder(context, getLastNotificationId("failure")); break;
      case "pg":
        builder = new NotificationCompat.Builder(context, getLastNotificationId("pg")); break;
      case "info":
        builder = new NotificationCompat.Builder(context, getLastNotificationId("info")); break;
    }

    builder.setContentTitle(title)
           .setContentText(body)
           .setAutoCancel(true)
           .setSmallIcon(ic_app_notification)
           .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
           .setContentIntent(resultPendingIntent);

    return builder;
  }

  /**
   * StoreHelper may hold a replacement channel id under the sound name. A non-empty stored value
   * wins; otherwise the sound name itself is the channel id.
   */
  private String getLastNotificationId(String default_id) {

    String id = StoreHelper.INSTANCE.getString(default_id);
    if (!id.equals("")) return id;

    return default_id;

  }

  @NonNull
  private NotificationCompat.Builder oldNotifications(Context context, String title, String body, PendingIntent resultPendingIntent, int ic_app_notification, String sound) {
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
    mBuilder.setContentTitle(title)
            .setContentText(body)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setSmallIcon(ic_app_notification)
            .setContentIntent(resultPendingIntent);

    // "system" uses the device's default notification tone, and "none" leaves the sound unset.
    if (sound.equals("system")) {
      mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    } else if (!sound.equals("none")) {

      // Strips the extension so the name matches a raw resource, e.g. "armed.mp3" becomes "armed".
      if (sound.contains(".mp3")) {
        sound = sound.replace(".mp3", "");
      }
      // The URI joins the application's package name with the numeric id found for that name among
      // the raw resources.
      Uri notifSound = Uri.parse("android.resource://" + Application.getApplication().getPackageName() + "/" + context.getResources().getIdentifier(sound, "raw", context.getPackageName()));
      mBuilder.setSound(notifSound);
    }
    return mBuilder;
  }

  /**
   * Only logs after the base handling; nothing here retries the send.
   */
  @Override
  public void onSendError(String msgId, Exception e) {
    super.onSendError(msgId, e);

    Log.e(TAG, "onSendError: ", e);

  }

  @Override
  public void onDeletedMessages() {
    super.onDeletedMessages();

    Log.d(TAG, "onDeletedMessages()");

  }

  @Override
  public void onMessageSent(String s) {
    super.onMessageSent(s);

    Log.d(TAG, "onMessageSent: " + s);

  }
}
