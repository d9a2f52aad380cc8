/*
 * Builds notification settings preference rows from NotificationItem descriptions for subclasses
 * to use. addItem picks a row builder by item type and feature flags. Number rows write their
 * edits into tempNotificationPage, and swipe rows delete from the item field's child map. After a
 * change, list and delete clicks hand the page to notificationInterface, then either open another
 * screen or call the makeNotificationScreen hook. Swipe rows report touches back through the
 * TouchToSwipeListener methods, which track one open row in selectedSwipePreference. The
 * confirmation hooks report no changes unless a subclass overrides them.
 */
package cz.talsazo.myjablotron.fragments.settings.notifications;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.TouchToSwipeListener;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.MenuInterface;
import cz.talsazo.myjablotron.model.notifications.MeterValueType;
import cz.talsazo.myjablotron.model.notifications.NotificationItem;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;
import cz.talsazo.myjablotron.view.preferences.ChildCheckboxPreference;
import cz.talsazo.myjablotron.view.preferences.PreviewSoundListPreference;
import cz.talsazo.myjablotron.view.preferences.SelectAllPreference;
import cz.talsazo.myjablotron.view.preferences.SummaryEditTextPreference;
import cz.talsazo.myjablotron.view.preferences.SummaryListPreference;
import cz.talsazo.myjablotron.view.preferences.SwipeToDeleteThermoItemPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

public class DeviceNotificationDetailBaseFragment extends ConfirmationFragment implements TouchToSwipeListener {

	/**
	 * Not assigned here, so it must be set before any click or delete listener below runs, because
	 * they all call it.
	 */
	protected DeviceInterface.NotificationInterface notificationInterface;

	/**
	 * Parent item whose items map the swipe rows delete from; the builder parameters shadow it, so
	 * listeners reach it through DeviceNotificationDetailBaseFragment.this.item.
	 */
	protected NotificationItem item;

	/**
	 * Working copy of the page: number rows write into its items map by preference key, and list
	 * clicks and deletes pass it to notificationInterface.
	 */
	protected NotificationPage tempNotificationPage;

	/**
	 * Swipe row last reported by setOldTouchPreference; closeOld and the long-click listener close
	 * it when another row opens.
	 */
	protected SwipeToDeleteThermoItemPreference selectedSwipePreference;

	/**
	 * Ids of section items that addItem hides when the matching feature flag is off.
	 */
	private final String sectionThermometers = "section_thermometers";
	private final String sectionElectrometers = "section_meters";


	protected void addBoolSelectAllItem(final NotificationItem item) {
		final SelectAllPreference selectAllPreference = new SelectAllPreference(getActivity());
		selectAllPreference.setKey(item.id);
		selectAllPreference.setTitle(item.title);
		selectAllPreference.setPreferenceScreen(getPreferenceScreen());
		// The select-all row gets the ids of the child checkboxes it controls from
		// extendedProperties.select.
		selectAllPreference.setCheckboxes(item.extendedProperties.select);
		selectAllPreference.setPersistent(false);
		selectAllPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object isCheckedObj) {
				boolean isChecked = (boolean) isCheckedObj;
				if (isChecked) {
					selectAll(item, true);
				} else {
					selectAll(item, false);
				}

				// The count is reset to match the bulk change, for example 4 children checked
				// gives 4, and unchecking gives 0.
				if (selectAllPreference.children != null) {
					selectAllPreference.checkedCount = isChecked ? selectAllPreference.children.size() : 0;
				}

				return true;
			}
		});
		getPreferenceScreen().addPreference(selectAllPreference);
		selectAllPreference.setLayoutResource(R.layout.oem_preference_checkbox);
	}

	/**
	 * Does nothing when extendedProperties or its select list is null, and skips ids that have no
	 * preference on the screen.
	 */
	protected void selectAll(NotificationItem item, boolean isChecked) {
		if (item.extendedProperties != null && item.extendedProperties.select != null) {
			for (String select : item.extendedProperties.select) {
				// A preference found under a listed id must be a CheckBoxPreference, or this cast
				// throws ClassCastException.
				CheckBoxPreference cb = (CheckBoxPreference) getPreferenceScreen().findPreference(select);
				if (cb != null) {
					cb.setChecked(isChecked);
				}
			}
		}
	}

	protected void addListItem(final NotificationItem item) {
		Preference oemPreference = new Preference(getActivity());
		oemPreference.setTitle(item.title);
		final String id = item.id;
		oemPreference.setKey(id);
		oemPreference.setPersistent(false);
		// The summary shows how many boolean children are checked; see setSummary.
		setSummary(oemPreference, item);

		oemPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Pending edits are folded into tempNotificationPage before it is handed over, so
				// the child list screen sees them.
				getChangesAndUpdatePage();
				notificationInterface.setSelectedNotificationPage(tempNotificationPage);

				startActivity(new Intent(getActivity().getPackageName() + ".action.NOTIFICATION_DETAIL_LIST").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("groupId", id));
				return true;
			}
		});

		getPreferenceScreen().addPreference(oemPreference);
		oemPreference.setLayoutResource(R.layout.oem_preference_confirm_list);
	}

	protected void addThermometerItem(final NotificationItem item) {
		String sensorName = "";
		// If no value type id matches valueType, the row title stays empty. Otherwise it is the
		// type title, a space, the value and the Celsius unit string, for example "Above 25.0"
		// followed by the unit.
		if (item.extendedProperties.valueTypes != null && item.valueType != null) {
			for (MeterValueType vt : item.extendedProperties.valueTypes) {
				if (vt.id.equals(item.valueType)) {
					sensorName = vt.title + " " + item.doubleValue + getString(R.string.app_value_unit_temperature_celsius);
					break;
				}
			}
		}
		String summary = "";
		if (item.restriction != null && item.restriction.restrictionType != null) {
			// Restriction type none shows the whole-day text, and any other type shows "from -
			// to". A restriction with a null type also shows the range, and no restriction leaves
			// the summary empty.
			switch (item.restriction.restrictionType) {
				case none:
					summary = getString(R.string.sets_notif_detail_meter_event_therm_day);
					break;
				default:
					summary = item.restriction.from + " - " + item.restriction.to;
					break;
			}
		} else if(item.restriction != null)
				summary = item.restriction.from + " - " + item.restriction.to;

		// The row key is hashmapId, which lets setOldTouchPreference and closeOld find it by id.
		SwipeToDeleteThermoItemPreference oemPreference = new SwipeToDeleteThermoItemPreference(sensorName, summary, item.hashmapId, getActivity());
		oemPreference.setOnTouchToSwipeListener(this);

		oemPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// This passes the parent item rather than the row's item. The detail screen finds
				// the row through the "id" extra, and isNew false marks an edit of an existing
				// entry.
				notificationInterface.setNotificationItem(DeviceNotificationDetailBaseFragment.this.item);
				startActivity(new Intent(getActivity().getPackageName() + ".action.THERMO_DETAIL")
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("isNew", false).putExtra("id", item.hashmapId));
				return true;
			}
		});

		oemPreference.setOnDeleteListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The entry is removed from the parent's map by hashmapId before the page is
				// handed over, then makeNotificationScreen rebuilds the rows without it.
				DeviceNotificationDetailBaseFragment.this.item.items.remove(item.hashmapId);
				notificationInterface.setSelectedNotificationPage(tempNotificationPage);
				makeNotificationScreen();
			}
		});

		getPreferenceScreen().addPreference(oemPreference);

	}

	protected void addElectrometerItem(final NotificationItem item) {
		String sensorName = "";
		String summary = "";
		if (item.extendedProperties.valueTypes != null && item.valueType != null) {
			for (MeterValueType vt : item.extendedProperties.valueTypes) {
				if (vt.id.equals(item.valueType)) {
					// Title is the growth text, the value and the title of the matching value
					// type; the summary below is the title of the matching period type, and it
					// stays empty if no period type matches.
					sensorName = getString(R.string.sets_notif_detail_meter_event_electro_growth) + " " + item.doubleValue + " " + vt.title;
					break;
				}
			}
		}

		if (item.extendedProperties.periodTypes != null && item.periodType != null) {
			for (MeterValueType vt : item.extendedProperties.periodTypes) {
				if (vt.id.equals(item.periodType)) {
					summary = vt.title;
					break;
				}
			}
		}

		// Electrometer rows use the same swipe row class and the same click and delete flow as
		// thermometer rows, but open the ELECTRO_DETAIL screen.
		SwipeToDeleteThermoItemPreference oemPreference = new SwipeToDeleteThermoItemPreference(sensorName, summary, item.hashmapId, getActivity());
		oemPreference.setOnTouchToSwipeListener(this);

		oemPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				notificationInterface.setNotificationItem(DeviceNotificationDetailBaseFragment.this.item);
				startActivity(new Intent(getActivity().getPackageName() + ".action.ELECTRO_DETAIL")
						.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("isNew", false).putExtra("id", item.hashmapId));
				return true;
			}
		});

		oemPreference.setOnDeleteListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DeviceNotificationDetailBaseFragment.this.item.items.remove(item.hashmapId);
				notificationInterface.setSelectedNotificationPage(tempNotificationPage);
				makeNotificationScreen();
			}
		});

		getPreferenceScreen().addPreference(oemPreference);
	}

	protected void addNumberItem(final NotificationItem item) {
		// Without extendedProperties the row is free numeric text; with them it is a fixed list of
		// integers.
		if (item.extendedProperties == null) {
			SummaryEditTextPreference summaryEditTextPreference = new SummaryEditTextPreference(getActivity());
			summaryEditTextPreference.setPersistent(false);
			summaryEditTextPreference.setTitle(item.title);
			summaryEditTextPreference.setKey(item.id);
			summaryEditTextPreference.setDefaultValue(String.valueOf(item.doubleValue));
			summaryEditTextPreference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
			summaryEditTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object value) {
					// A blank entry returns false, so the preference keeps its old value.
					if (value.toString().trim().isEmpty()) {
						return false;
					}
					// tempNotificationPage.items must hold an entry under this row's key
					// (item.id); the edit is stored only there.
					tempNotificationPage.items.get(preference.getKey()).doubleValue = Double.parseDouble(value.toString());
					preference.setSummary(String.valueOf(Double.parseDouble(value.toString())));
					return true;
				}
			});

			getPreferenceScreen().addPreference(summaryEditTextPreference);
		} else {
			SummaryListPreference summaryListPreference = new SummaryListPreference(getActivity());
			summaryListPreference.setTitle(R.string.sets_notif_detail_title_limits);
			summaryListPreference.setPersistent(false);
			summaryListPreference.setKey(item.id);
			summaryListPreference.setDialogTitle(R.string.sets_notif_detail_title_limits);
			List<String> arr = new ArrayList<>();
			// The range is inclusive: from 10 to 30 with step 10 gives "10", "20", "30".
			for (int i = item.extendedProperties.from; i <= item.extendedProperties.to; i += item.extendedProperties.step) {
				arr.add(String.valueOf(i));
			}

			String[] strArr = new String[arr.size()];
			strArr = arr.toArray(strArr);
			summaryListPreference.setEntries(strArr);
			summaryListPreference.setEntryValues(strArr);

			// The value is cut to an int so it matches the integer entry strings; for example 20.0
			// becomes "20".
			summaryListPreference.setValue(String.valueOf((int) item.doubleValue));

			summaryListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					double value = Double.parseDouble((String) newValue);
					tempNotificationPage.items.get(preference.getKey()).doubleValue = value;
					// The summary shows the double form, so picking "20" displays "20.0".
					preference.setSummary(String.valueOf(value));
					return true;
				}
			});
			getPreferenceScreen().addPreference(summaryListPreference);
		}

	}

	protected void addBoolItem(final NotificationItem item) {
		final ChildCheckboxPreference oemPreference = new ChildCheckboxPreference(getActivity());
		oemPreference.setKey(item.id);
		oemPreference.setTitle(item.title);
		oemPreference.setChecked(item.boolValue);
		oemPreference.setPersistent(false);
		oemPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object isCheckedObj) {
				boolean isChecked = (boolean) isCheckedObj;
				// The keyboard is only hidden while the fragment has a view, because hideKeyboard
				// works on the list view.
				if (getView() != null) {
					hideKeyboard(getListView());
				}

				// When a parent select-all row is linked, it is told about the change so its
				// checked count follows.
				if (oemPreference.parent != null) {
					oemPreference.parent.onChildrenCheckedChanged(isChecked);
				}

				return true;
			}
		});

		getPreferenceScreen().addPreference(oemPreference);
		oemPreference.setLayoutResource(R.layout.oem_preference_checkbox);
	}

	protected void addSetupNotificationSoundButton(Preference oemPreference, PreferenceCategory ps, NotificationItem item) {
		// The sound picker is added only for push targets and never on
		// DeviceNotificationDetailGroupFragment.
		if (tempNotificationPage.targetType != NotificationPage.TargetType.push) {
			return;
		}

		if (this instanceof DeviceNotificationDetailGroupFragment) {
			return;
		}

		int psOrder = oemPreference.getOrder();
		PreviewSoundListPreference notifSoundPS = new PreviewSoundListPreference(getActivity());
		notifSoundPS.setEntries(R.array.notification_sounds_names);
		notifSoundPS.setEntryValues(R.array.notification_sounds_values);
		// The default is "system" when the item has no sound set.
		notifSoundPS.setDefaultValue(item.sound == null ? "system" : item.sound);
		notifSoundPS.setIcon(android.R.drawable.ic_lock_silent_mode_off);
		// The key "sound" plus the row title links this picker to
		// removeSetupNotificationSoundButton; two rows with the same title would share one key.
		notifSoundPS.setKey("sound" + oemPreference.getTitle().toString());
		notifSoundPS.setPersistent(false);
		// The picker takes the row's order value so it sorts beside that row.
		notifSoundPS.setOrder(psOrder);

		if (ps != null) {
			ps.addPreference(notifSoundPS);
		} else {
			PreferenceScreen screen = getPreferenceScreen();
			if (screen != null) {
				screen.addPreference(notifSoundPS);
			}
		}
	}

	protected void removeSetupNotificationSoundButton(Preference oemPreference, PreferenceCategory ps) {
		if (tempNotificationPage.targetType != NotificationPage.TargetType.push) {
			return;
		}

		// The lookup uses the same title-based key as the add method; a missing picker makes this
		// a no-op.
		Preference pref = findPreference("sound" + oemPreference.getTitle().toString());
		if (pref == null) {
			return;
		}
		PreviewSoundListPreference notifSoundPS = (PreviewSoundListPreference) pref;
		if (ps != null) {
			ps.removePreference(notifSoundPS);
		} else {
			PreferenceScreen screen = getPreferenceScreen();
			if (screen != null) {
				screen.removePreference(notifSoundPS);
			}
		}
	}

	/**
	 * No summary is set when items is null or there are no boolean children. If every boolean
	 * child is checked it shows the "all" text, otherwise the count: 5 boolean children with 3
	 * checked shows "3".
	 */
	protected void setSummary(Preference oemPreference, NotificationItem item) {
		if (item.items == null) return;

		int allCount = getAllBoolItemsCount(item);
		int checkedCount = getCheckedCount(item);

		if (allCount == 0 && checkedCount == 0) {
			return;
		} else if (allCount == checkedCount) {
			oemPreference.setSummary(getString(R.string.sets_notif_detail_general_event_all));
		} else {
			oemPreference.setSummary(String.valueOf(checkedCount));
		}
	}

	/**
	 * Counts only children of type bool whose boolValue is true; other types are ignored.
	 */
	protected int getCheckedCount(NotificationItem item) {
		if (item.items == null) return 0;

		int result = 0;
		for (NotificationItem notifItem : item.items.values()) {
			if (notifItem.type == NotificationItem.ItemType.bool && notifItem.boolValue) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Counts every child of type bool, checked or not, for comparison with getCheckedCount.
	 */
	protected int getAllBoolItemsCount(NotificationItem item) {
		if (item.items == null) return 0;

		int result = 0;
		for (NotificationItem notifItem : item.items.values()) {
			if (notifItem.type == NotificationItem.ItemType.bool) {
				result++;
			}
		}

		return result;
	}

	protected void addItem(NotificationItem item) {
		// A null type adds nothing, not even the description row.
		if (item.type == null) return;
		switch (item.type) {
			case list:
				addListItem(item);
				break;
			case bool:
				addBoolItem(item);
				break;
			case select_number:
				addNumberItem(item);
				break;
			case bool_select_all:
				addBoolSelectAllItem(item);
				break;
			case thermometer:
				if (!BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS) {
					return;
				}
				// DeviceNotificationDetailFragment shows the group as one list row that opens the
				// child list; other subclasses show each entry as a swipe row.
				if (this instanceof DeviceNotificationDetailFragment) {
					addListItem(item);
				} else {
					addThermometerItem(item);
				}
				break;
			case electrometer:
				if (!BuildConfig.FEATURE_ELECTROMETER) {
					return;
				}
				if (this instanceof DeviceNotificationDetailFragment) {
					addListItem(item);
				} else {
					addElectrometerItem(item);
				}
				break;
			case section:
				// A section is skipped when either its id or its hashmapId names a section whose
				// feature is off.
				if (!BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS && (item.id.equals(sectionThermometers) || item.hashmapId.equals(sectionThermometers))) {
					return;
				}

				if (!BuildConfig.FEATURE_ELECTROMETER && (item.id.equals(sectionElectrometers) || item.hashmapId.equals(sectionElectrometers))) {
					return;
				}
				// Later items are added to the screen, not into this category, so it works as a
				// heading only by position.
				PreferenceCategory ps = new PreferenceCategory(getActivity());
				ps.setTitle(item.title);
				ps.setLayoutResource(R.layout.ja_preference_category);
				getPreferenceScreen().addPreference(ps);
				break;
		}

		// The description row follows any type that did not return early, including types the
		// switch does not handle.
		if (item.desc != null) {
			Preference desc = new Preference(getActivity());
			desc.setSummary(item.desc);
			getPreferenceScreen().addPreference(desc);
		}
	}


	/**
	 * Hook that does nothing here; the list click calls it before handing tempNotificationPage
	 * over.
	 */
	protected void getChangesAndUpdatePage() {
	}

	/**
	 * Hook that does nothing here; swipe deletes call it to rebuild the rows.
	 */
	protected void makeNotificationScreen() { }


	@Override
	public void setOldTouchPreference(String id) {
		// The key must belong to a swipe row or this cast fails; a missing key stores null.
		selectedSwipePreference = (SwipeToDeleteThermoItemPreference) getPreferenceScreen().findPreference(id);
	}

	@Override
	public void closeOld(String id) {
		// The open row is closed only when a different row is touched; touching the same row
		// leaves it open.
		if (selectedSwipePreference != null && !selectedSwipePreference.getKey().equals(id)) {
			selectedSwipePreference.closeSwipeLayout();
		}
	}

	protected void hideKeyboard(View rowView) {
		if (getView() != null && getListView() != null) {
			getListView().clearFocus();
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only while an input method is active.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(rowView.getWindowToken(), 0);
			}
		}
	}

	protected void setOnSwipePreferenceLongClickListener() {
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

				// In a preference list the adapter item at the position is the Preference itself.
				Object thisItem = ((ListView) adapterView).getAdapter().getItem(position);

				if (thisItem instanceof SwipeToDeleteThermoItemPreference) {
					SwipeToDeleteThermoItemPreference sw = (SwipeToDeleteThermoItemPreference) thisItem;

					if (sw != null) {
						if (selectedSwipePreference != null) {
							// selectedSwipePreference is not updated here; only
							// setOldTouchPreference changes it.
							selectedSwipePreference.closeSwipeLayout();
						}
						sw.openSwipeLayout();
					}

					// Returning true consumes the long press on swipe rows; other rows let the
					// list handle it.
					return true;
				} else return false;

			}
		});
	}

	@Override
	public void setMenuVisibility(final boolean visible) {
		FragmentActivity ac = getActivity();
		// The visibility is forwarded to a host implementing MenuInterface before the default
		// handling runs.
		if (ac instanceof MenuInterface) {
			((MenuInterface) ac).setMenuVisible(visible);
		}

		super.setMenuVisibility(visible);
	}

	@Override
	public boolean shouldPresentConfirmationDialog() {
		// These defaults report no changes, so leaving the screen shows no confirmation unless a
		// subclass overrides them.
		return false;
	}

	@Override
	public boolean hasChanges() {
		return false;
	}

	@Override
	public Map.Entry<Object, String> getChanges() {
		return null;
	}

	@Override
	public boolean shouldStopBack() {
		return false;
	}

}
