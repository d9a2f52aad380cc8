/*
 * Hands out increasing notification IDs that survive restarts by keeping the last one in the
 * default shared preferences; the first call on fresh preferences returns 1.
 */
package cz.talsazo.myjablotron.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WidgetNotificationID {

	private static final String PREFERENCE_LAST_NOTIF_ID = "PREFERENCE_LAST_NOTIFICATION_ID";

	/**
	 * Vrati dalsi ID notifikace; po dosazeni Integer.MAX_VALUE zacina znovu od nuly.
	 */
	public static int getNextNotificationId (final Context context) {
		int result;
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		int lastId = preferences.getInt(PREFERENCE_LAST_NOTIF_ID, 0);
		lastId++;
		// A stored Integer.MAX_VALUE - 1 turns into 0 here, so MAX_VALUE itself is never returned.
		if (lastId != Integer.MAX_VALUE) {
			result = lastId;
		}
		else {
			result = 0;
		}
		preferences.edit().putInt(PREFERENCE_LAST_NOTIF_ID, result).apply();
		return result;
	}
}
