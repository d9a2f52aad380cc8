/*
 * Shows one group of notification items from the page the host activity supplies as a preference
 * screen, and writes edited checkbox and number values back into that page. onAttach casts the
 * activity to the notification interface. onCreate reads the group id and takes the selected page,
 * keeping what SerialClone.clone returns as a baseline. onActivityCreated looks up the group and
 * builds the screen. hasChanges and getChanges first copy preference values into the live page
 * through getChangesAndUpdatePage, and hasChanges then compares the page with the baseline.
 */
package cz.talsazo.myjablotron.fragments.settings.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import androidx.appcompat.app.AppCompatActivity;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.SerialClone;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.notifications.NotificationItem;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;

import java.util.Map;

import net.jablonet.mobile.R;

public class DeviceNotificationDetailGroupFragment extends DeviceNotificationDetailBaseFragment {

	/**
	 * Baseline taken in onCreate before any edit. If it is null, hasChanges reports no changes.
	 */
	private NotificationPage originalPage;
	/**
	 * Key of the group in tempNotificationPage.items. It is saved in onSaveInstanceState so a
	 * recreated fragment reopens the same group.
	 */
	private String mGroupId;

	public static DeviceNotificationDetailGroupFragment newInstance(String groupId) {
		DeviceNotificationDetailGroupFragment f = new DeviceNotificationDetailGroupFragment();

		Bundle args = new Bundle();
		args.putSerializable("groupId", groupId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		notificationInterface = (DeviceInterface.NotificationInterface) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);


		if (savedInstanceState == null) {
			mGroupId = getArguments().getString("groupId");
		} else {
			mGroupId = savedInstanceState.getString("groupId");
		}

		// onAttach runs before onCreate, so notificationInterface is already set here.
		tempNotificationPage = notificationInterface.getSelectedPage();

		originalPage = SerialClone.clone(tempNotificationPage);
	}

	@Override
	protected void getChangesAndUpdatePage() {
		// Only the group's direct children are read back. Each child is looked up by its hashmapId
		// as the preference key, and children without a preference on screen are skipped.
		NotificationItem g = tempNotificationPage.items.get(mGroupId);
		if (g.items == null) {
			return;
		}
		for (NotificationItem i : g.items.values()) {
			Preference p = findPreference(i.hashmapId);
			if (p == null) {
				continue;
			}

			switch (i.type) {

				case bool:
					i.boolValue = ((CheckBoxPreference) p).isChecked();
					break;
				case select_number:
					try {
						// The number comes from the summary text, so a summary of "21.5" gives
						// 21.5. A null or non-numeric summary throws inside the try, and the old
						// doubleValue is kept.
						i.doubleValue = Double.parseDouble(p.getSummary().toString());
					} catch (Exception ignored) {
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A null page or a null items map throws here, and the activity is then closed instead of
		// showing an empty screen.
		try {
			item = tempNotificationPage.items.get(mGroupId);
		} catch (NullPointerException ne) {
			Utils.logError(getClass().getSimpleName(), "NullPointerException on mTempNotificationPage.items.get(mGroupId)");
			ToastLocalDebug.showLong("NullPointerException on mTempNotificationPage.items.get(mGroupId)");
			getActivity().finish();
			return;
		}

		if (item == null) {
			Utils.logError(getClass().getSimpleName(), "mItem is null");
			ToastLocalDebug.showLong("mItem is null");
			getActivity().finish();
			return;
		}

		// set action bar title
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(item.title);

		makeNotificationScreen();
	}

	@Override
	protected void makeNotificationScreen() {
		// The screen is rebuilt from scratch on every call, so earlier preferences are dropped.
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));

		setOnSwipePreferenceLongClickListener();
		if (item.items != null) {

			// Children must inherit the group's type and extended properties first. Each child
			// then passes its own defaults to its children before addItem draws it.
			updateType(item);

			for (NotificationItem i : item.items.values()) {
				updateType(i);
				addItem(i);
			}
		}

		/* to ma pouze termometr a elektroměr*/
		if (item.type == NotificationItem.ItemType.thermometer) {
			// Thermometer and electrometer groups get an extra entry. A click hands the group to
			// the interface and starts the detail activity by action name, passing isNew false.
			Preference pref = new Preference(getActivity());
			pref.setTitle(R.string.sets_notif_detail_meter_event_therm_add);
			pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					notificationInterface.setNotificationItem(item);
					startActivity(new Intent(getActivity().getPackageName() + ".action.THERMO_DETAIL").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("isNew", false));
					return true;
				}
			});
			getPreferenceScreen().addPreference(pref);
			pref.setLayoutResource(R.layout.ja_preference_screen);
		} else if (item.type == NotificationItem.ItemType.electrometer) {

			Preference pref = new Preference(getActivity());
			pref.setTitle(R.string.sets_notif_detail_meter_event_therm_add);
			pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference preference) {
					notificationInterface.setNotificationItem(item);
					startActivity(new Intent(getActivity().getPackageName() + ".action.ELECTRO_DETAIL").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("isNew", false));
					return true;
				}
			});
			getPreferenceScreen().addPreference(pref);
			pref.setLayoutResource(R.layout.ja_preference_screen);
		}
	}

	/**
	 * Fills in only null type and extendedProperties on each direct child, using the parent's
	 * values. Children with their own values keep them. A copied extendedProperties is the same
	 * object as the parent's.
	 */
	private void updateType(NotificationItem firstItem) {

		if (firstItem.items == null) {
			return;
		}

		for (NotificationItem secondItem : firstItem.items.values()) {
			if (secondItem.type == null) {
				secondItem.type = firstItem.type;
			}
			if (secondItem.extendedProperties == null) {
				secondItem.extendedProperties = firstItem.extendedProperties;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("groupId", mGroupId);
	}

	@Override
	public boolean shouldPresentConfirmationDialog() {
		return false;
	}

	@Override
	public boolean shouldStopBack() {
		return false;
	}

	/**
	 * All top-level items of the page are checked, not just this group. Each is compared by equals
	 * with the baseline item stored under the same hashmapId, and an item missing from the
	 * baseline is compared with null.
	 */
	@Override
	public boolean hasChanges() {
		getChangesAndUpdatePage();
		for (NotificationItem i : tempNotificationPage.items.values()) {
			if (originalPage != null && !i.equals(originalPage.items.get(i.hashmapId))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Map.Entry<Object, String> getChanges() {
		// Only applies preference values to the page. Nothing is returned to the caller.
		getChangesAndUpdatePage();
		return null;
	}
}
