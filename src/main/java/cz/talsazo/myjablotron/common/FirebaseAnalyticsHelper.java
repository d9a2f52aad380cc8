/*
 * Reports user actions and screen names through the application's shared analytics instance and
 * writes a debug log for each. Actions are sent as "select_content" events with the text under
 * "item_name". Screen names are set for a given activity on the main thread. The overloads that
 * take a map first replace every occurrence of each key in the text with its value.
 */
package cz.talsazo.myjablotron.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cz.talsazo.myjablotron.model.FAAction;
import cz.talsazo.myjablotron.model.FAScreen;

import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

public class FirebaseAnalyticsHelper {
    private static final String TAG = "FirebaseAnalyticsHelper";

    public static void sendAction(FAAction action) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", action.toString());
        Application.analytics.logEvent("select_content", bundle);
        Log.d(TAG, String.format("Sending action: %s", action.toString()));
    }

    public static void sendAction(FAAction action, HashMap<String, String> map) {
        String actionString = action.toString();

        for (Map.Entry<String, String> mapa : map.entrySet()) {
            // Replacements run in HashMap iteration order, which is unspecified. If keys overlap,
            // or a value contains another key, the result depends on that order.
            actionString = actionString.replace(mapa.getKey(), mapa.getValue());
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_name", actionString);
        Application.analytics.logEvent("select_content", bundle);
        Log.d(TAG, String.format("Sending action: %s", actionString));
    }

    public static void sendScreenName(FAScreen screenName, Activity activity) {
        if (activity == null) {
            Log.e(TAG, String.format("error sending screen: %s, activity is null", screenName.toString()));
            return;
        }
        // Posting to the main looper lets this be called from any thread. The screen is set later,
        // so the debug log below can appear before it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Application.analytics.setCurrentScreen(activity, screenName.toString(), null);
            }
        });
        Log.d(TAG, String.format("Sending screen: %s", screenName));
    }

    public static void sendScreenName(FAScreen screenName, HashMap<String, String> map, Activity activity) {
        String finalScreenName = screenName.toString();

        for (Map.Entry<String, String> mapa : map.entrySet()) {
            finalScreenName = finalScreenName.replace(mapa.getKey(), mapa.getValue());
        }

        // The placeholders are replaced before the null check so that the error log shows the
        // final screen name.
        if (activity == null) {
            Log.e(TAG, String.format("error sending screen: %s, activity is null", finalScreenName));
            return;
        }
        // The loop reassigns finalScreenName, but the Runnable can capture only effectively final
        // locals, so it uses this copy.
        String finalScreenName1 = finalScreenName;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Application.analytics.setCurrentScreen(activity, finalScreenName1, null);
            }
        });
        Log.d(TAG, String.format("Sending screen: %s", finalScreenName));
    }
}
