/*
 * Shows a sound picker for each non-section item of the selected notification page and writes the
 * chosen sounds back into that page. onAttach casts the context to the notification interface, and
 * onCreate takes the selected page from it. onActivityCreated sets the title and builds the
 * pickers. getChanges copies each picker's value into the matching item's sound and hands the page
 * back through setSelectedNotificationPage.
 */
package cz.talsazo.myjablotron.fragments.settings.notifications;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;

import androidx.appcompat.app.AppCompatActivity;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.notifications.NotificationItem;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;
import cz.talsazo.myjablotron.view.preferences.PreviewSoundListPreference;

import java.util.Map;

import net.jablonet.mobile.R;

public class DeviceNotificationDetailSoundFragment extends ConfirmationFragment {

	private DeviceInterface.NotificationInterface notificationInterface;
	private NotificationPage notificationPage;

	public static DeviceNotificationDetailSoundFragment newInstance() {
		Bundle args = new Bundle();
		DeviceNotificationDetailSoundFragment f = new DeviceNotificationDetailSoundFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		notificationInterface = (DeviceInterface.NotificationInterface) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		notificationPage = notificationInterface.getSelectedPage();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.sets_notif_push_notif_sound);
		makeNotificationScreen();
	}

	private void makeNotificationScreen() {
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));

		if (notificationPage == null || notificationPage.items == null)
			return;

		// Section items get no picker, so getChanges leaves their sound untouched.
		for (NotificationItem notificationItem : notificationPage.items.values()) {

			if (notificationItem.type != NotificationItem.ItemType.section) {

				PreviewSoundListPreference listPreference = new PreviewSoundListPreference(getActivity());
				listPreference.setTitle(notificationItem.title);
				listPreference.setDialogTitle(notificationItem.title);
				listPreference.setEntries(R.array.notification_sounds_names);
				listPreference.setEntryValues(R.array.notification_sounds_values);
				// A null sound, or one not listed in notification_sounds_values, is shown as
				// "system".
				listPreference.setValue(isDefaultValue(notificationItem.sound) ? "system" : notificationItem.sound);
				// The hashmapId key is what getChanges uses to find this picker again. Because the
				// preference is not persistent, the choice lives only on the preference.
				listPreference.setKey(notificationItem.hashmapId);
				listPreference.setPersistent(false);
				getPreferenceScreen().addPreference(listPreference);
			}
		}
	}

	/**
	 * Returns true for null and for any value not found in notification_sounds_values. It does a
	 * linear scan of the resource array on each call.
	 */
	public boolean isDefaultValue(String value) {

		if (value == null) {
			return true;
		}
		String[] allSounds = getResources().getStringArray(R.array.notification_sounds_values);
		for (String sound : allSounds) {
			if (sound.equals(value)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Map.Entry<Object, String> getChanges() {

		if (notificationPage == null || notificationPage.items == null)
			return null;

		for (NotificationItem notificationItem : notificationPage.items.values()) {
			// Items with no preference found under their hashmapId keep their current sound.
			final Preference pref = findPreference(notificationItem.hashmapId);
			if (pref != null) {
				// Only PreviewSoundListPreference instances are given these keys on this screen,
				// so the cast holds.
				notificationItem.sound = ((PreviewSoundListPreference) pref).getValue();
			}
		}
		notificationInterface.setSelectedNotificationPage(notificationPage);

		return null;
	}

	@Override
	public boolean shouldPresentConfirmationDialog() {
		return false;
	}

	@Override
	public boolean shouldStopBack() {
		return false;
	}

	@Override
	public boolean hasChanges() {
		// Changes are not tracked; always treated as changed
		return true;
	}
}
