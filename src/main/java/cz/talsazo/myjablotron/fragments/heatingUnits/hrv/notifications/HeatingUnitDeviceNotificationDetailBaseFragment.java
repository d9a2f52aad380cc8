/*
 * Builds a preference screen of notification settings for a heating-unit device, adding one row
 * per NotificationItem through addItem, which picks a builder by the item's type. Edits go into
 * the shared working objects mTempNotificationPage and mItem. List rows and meter rows hand that
 * page or item to mNotificationInterface and then start a detail activity whose action string is
 * the package name plus a fixed suffix. Swipe-to-delete rows report touches back through
 * TouchToSwipeListener, so an earlier open row can be closed. The getChangesAndUpdatePage and
 * makeNotificationScreen hooks are empty here, and the confirmation overrides report no changes
 * and never block back.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.notifications;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.TouchToSwipeListener;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.notifications.MeterValueType;
import cz.talsazo.myjablotron.model.notifications.NotificationItem;
import cz.talsazo.myjablotron.model.notifications.NotificationItem.ItemType;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;
import cz.talsazo.myjablotron.view.preferences.ChildCheckboxPreference;
import cz.talsazo.myjablotron.view.preferences.SelectAllPreference;
import cz.talsazo.myjablotron.view.preferences.SummaryEditTextPreference;
import cz.talsazo.myjablotron.view.preferences.SummaryListPreference;
import cz.talsazo.myjablotron.view.preferences.SwipeToDeleteThermoItemPreference;

import java.util.ArrayList;
import java.util.Map;

import net.jablonet.mobile.R;

/**
 * Parent class for {@link HeatingUnitDeviceNotificationDetailFragment}
 */
public class HeatingUnitDeviceNotificationDetailBaseFragment extends ConfirmationFragment implements TouchToSwipeListener {
    /**
     * Receives the working page or item before each detail screen is started, and after each
     * deletion. It must be set before any click or delete handler runs, because those handlers use
     * it without a null check.
     */
    protected DeviceInterface.NotificationInterface mNotificationInterface;
    // temporary item - working object
    protected NotificationItem mItem;

    // temporary notification page - working object
    protected NotificationPage mTempNotificationPage;

    // old edited item swipePreference
    protected SwipeToDeleteThermoItemPreference mSelectedSwipePreference;


    // empty
    protected void getChangesAndUpdatePage() {

    }

    /**
     * Together with getChanges returning null and shouldPresentConfirmationDialog returning false,
     * this means the base class never asks the user to confirm leaving.
     */
    @Override
    public boolean hasChanges() {
        return false;
    }

    /**
     * The delete listeners call this to rebuild the rows after an entry is removed; here it does
     * nothing, so a row only disappears if an overriding class redraws the screen.
     */
    protected void makeNotificationScreen() {

    }

    @Override
    public Map.Entry<Object, String> getChanges() {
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

    /**
     * Adds a master checkbox whose targets are the keys listed in item.extendedProperties.select.
     * extendedProperties must be non-null, since it is read without a check when the checkboxes
     * are set.
     */
    protected void addBoolSelectAllItem (final NotificationItem item ) {
        final SelectAllPreference selectAllPreference = new SelectAllPreference(getActivity());
        selectAllPreference.setKey(item.id);
        selectAllPreference.setTitle(item.title);
        selectAllPreference.setPreferenceScreen(getPreferenceScreen());
        selectAllPreference.setCheckboxes(item.extendedProperties.select);
        selectAllPreference.setPersistent(false);

        selectAllPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                boolean checked = (Boolean) newValue;


                if (checked) {
                    selectAll(item, true);

                } else {
                    selectAll(item, false);

                }

                // Sets the master's own tally to the full child count or to zero, matching the
                // state just applied to every child. It is skipped when no children are attached.
                if (selectAllPreference.children != null) {
                    selectAllPreference.checkedCount = checked ? selectAllPreference.children.size() : 0;
                }

                return true;
            }
        });

        getPreferenceScreen().addPreference(selectAllPreference);
        selectAllPreference.setLayoutResource(R.layout.oem_preference_checkbox);
    }

    /**
     * Looks each key up on the whole screen, not just under one category. Keys with no matching
     * row are skipped, and a key that matches a row that is not a CheckBoxPreference throws
     * ClassCastException at the cast.
     */
    protected void selectAll (NotificationItem item, boolean select) {
        if (item.extendedProperties != null && item.extendedProperties.select != null) {
            for (String key : item.extendedProperties.select) {

                CheckBoxPreference pref = (CheckBoxPreference) getPreferenceScreen().findPreference(key);
                if (pref != null) {
                    pref.setChecked(select);
                }

            }
        }
    }

    /**
     * Adds a row that opens a nested list screen for this item's group. Its summary counts the
     * checked bool children (see setSummary).
     */
    protected void addListItem ( final NotificationItem item ) {
        final Preference preference = new Preference(getActivity());
        preference.setTitle(item.title);
        preference.setKey(item.id);
        preference.setPersistent(false);
        setSummary(preference, item);

        final String id = item.id;
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The hook runs first so that an overriding class can fold pending edits into
                // mTempNotificationPage before that page is handed on.
                getChangesAndUpdatePage();
                mNotificationInterface.setSelectedNotificationPage(mTempNotificationPage);
                // The "groupId" extra carries the item id so the next screen knows which group to
                // show. FLAG_ACTIVITY_SINGLE_TOP reuses the activity if it is already on top
                // instead of stacking a copy.
                startActivity(new Intent(getActivity().getPackageName() + ".action.HEATING_UNIT_NOTIFICATION_DETAIL_LIST")
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("groupId", id)
                );
                return true;
            }
        });
        getPreferenceScreen().addPreference(preference);
        preference.setLayoutResource(R.layout.oem_preference_confirm_list);

    }

    /**
     * Builds a swipe row with two text parts: the value, such as type title, threshold and Celsius
     * unit, and the time range. item.extendedProperties must be non-null, because both branches
     * below read it.
     */
    protected void addThermometerItem ( final NotificationItem item ) {

        String value = "";
        String part = "";

        // With no value types or no selected valueType, value stays "". If no type id matches,
        // value also stays "".
        if (item.extendedProperties.valueTypes == null || item.valueType == null) {

        }
        else {
            for (MeterValueType valueType : item.extendedProperties.valueTypes) {

                if (valueType.id.equals(item.valueType)) {
                    // For example, a matching type titled T with doubleValue 21.5 gives "T 21.5"
                    // followed by the unit string. The first match wins.
                    value = valueType.title + " " + item.doubleValue + getString(R.string.app_value_unit_temperature_celsius);
                    break;
                }
            }
        }
        // A null restriction leaves part as "". A restriction with a null type shows "from - to".
        // Type none shows the whole-day string, and any other type also shows "from - to".
        if (item.restriction == null || item.restriction.restrictionType == null) {

            if (item.restriction != null) {
                part = item.restriction.from + " - " + item.restriction.to;
            }
        }
        else {
            switch (item.restriction.restrictionType) {
                case none:
                    part = getString(R.string.sets_notif_detail_meter_event_therm_day);
                    break;
                default:
                    part = item.restriction.from + " - " + item.restriction.to;
                    break;
            }
        }

        SwipeToDeleteThermoItemPreference preference = new SwipeToDeleteThermoItemPreference(value, part, item.hashmapId, getActivity());
        preference.setOnTouchToSwipeListener(this);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The handler passes the parent working item mItem, not this row. The detail
                // screen finds the entry through the "id" extra, which is hashmapId, and "isNew"
                // false marks this as an edit of an existing entry.
                mNotificationInterface.setNotificationItem(mItem);
                startActivity(new Intent(getActivity().getPackageName() + ".action.HEATING_UNIT_THERMO_DETAIL")
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("isNew", false)
                        .putExtra("id", item.hashmapId)
                );
                return true;
            }
        });
        preference.setOnDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the entry by hashmapId from mItem.items, so mItem must be the parent
                // whose map holds this row. It then republishes the page and rebuilds the screen.
                mItem.items.remove(item.hashmapId);
                mNotificationInterface.setSelectedNotificationPage(mTempNotificationPage);
                makeNotificationScreen();
            }
        });
        getPreferenceScreen().addPreference(preference);
    }

    /**
     * Follows the same pattern as addThermometerItem, but the value reads "growth-label
     * doubleValue unit-title" and part is the title of the matching period type. Either part stays
     * "" when its list or selected id is missing or has no match.
     */
    protected void addElectrometerItem (final NotificationItem item) {
        String value = "";
        String part = "";

        if (item.extendedProperties.valueTypes == null || item.valueType == null) {

        }
        else {
            for (MeterValueType valueType : item.extendedProperties.valueTypes) {

                if (valueType.id.equals(item.valueType)) {
                    value = getString(R.string.sets_notif_detail_meter_event_electro_growth) + " " + item.doubleValue + " " + valueType.title;
                    break;
                }
            }
        }

        if (item.extendedProperties.periodTypes == null || item.periodType == null) {

        }
        else {
            for (MeterValueType periodType : item.extendedProperties.periodTypes) {

                if (periodType.id.equals(item.periodType)) {
                    part = periodType.title;
                    break;
                }
            }
        }

        SwipeToDeleteThermoItemPreference preference = new SwipeToDeleteThermoItemPreference(value, part, item.hashmapId, getActivity());
        preference.setOnTouchToSwipeListener(this);
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // As with the thermometer row, the handler hands over the parent mItem and sends
                // this row's hashmapId as "id"; only the target action differs.
                mNotificationInterface.setNotificationItem(mItem);
                startActivity(new Intent(getActivity().getPackageName() + ".action.HEATING_UNIT_ELECTRO_DETAIL")
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("isNew", false)
                        .putExtra("id", item.hashmapId)
                );
                return true;
            }
        });
        preference.setOnDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mItem.items.remove(item.hashmapId);
                mNotificationInterface.setSelectedNotificationPage(mTempNotificationPage);
                makeNotificationScreen();
            }
        });
        getPreferenceScreen().addPreference(preference);
    }



    /**
     * Without extendedProperties, this adds a free numeric text field. With them, it adds a pick
     * list of values from "from" to "to" in steps of "step".
     */
    protected void addNumberItem ( final NotificationItem item ) {
        if (item.extendedProperties == null) {
            SummaryEditTextPreference preference = new SummaryEditTextPreference(getActivity());
            preference.setPersistent(false);
            preference.setTitle(item.title);
            preference.setKey(item.id);
            preference.setDefaultValue(String.valueOf(item.doubleValue));
            // TYPE_CLASS_NUMBER with no decimal or sign flag lets only whole non-negative numbers
            // be typed, so the value stays integral.
            preference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String text = newValue.toString().trim();
                    // Returning false rejects a blank entry and keeps the old value, which also
                    // keeps parseDouble from failing on "".
                    if (text.isEmpty()) {
                        return false;
                    }
                    double value = Double.parseDouble(text);
                    // The lookup is by item.id in mTempNotificationPage.items, so this item must
                    // be a direct entry of that page. The summary shows the value cut to an int,
                    // for example 12.0 shows as "12".
                    mTempNotificationPage.items.get(preference.getKey()).doubleValue = value;
                    preference.setSummary(String.valueOf((int) value));
                    return true;
                }

            });
            getPreferenceScreen().addPreference(preference);
        }
        else {
            SummaryListPreference summaryListPreference = new SummaryListPreference(getActivity());
            summaryListPreference.setTitle(R.string.sets_notif_detail_title_limits);
            summaryListPreference.setPersistent(false);
            summaryListPreference.setKey(item.id);
            summaryListPreference.setDialogTitle(R.string.sets_notif_detail_title_limits);

            ArrayList<String> arrayList = new ArrayList<>();

            // The range is inclusive. For example, from 10 to 30 with step 5 gives 10, 15, 20, 25,
            // 30. step must be positive for the loop to end.
            for (int i = item.extendedProperties.from; i <= item.extendedProperties.to; i += item.extendedProperties.step) {
                arrayList.add(String.valueOf(i));
            }

            String[] entries = arrayList.toArray(new String[arrayList.size()]);
            summaryListPreference.setEntries(entries);
            summaryListPreference.setEntryValues(entries);
            // The current value is written as an int string so that it has the same form as the
            // entries. For example, doubleValue 20.0 becomes "20".
            summaryListPreference.setValue(String.valueOf((int) item.doubleValue));

            summaryListPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {


                    double value = Double.parseDouble((String) newValue);
                    mTempNotificationPage.items.get(preference.getKey()).doubleValue = value;
                    // Unlike the free-text branch, this summary shows the double form, for example
                    // "20.0".
                    preference.setSummary(String.valueOf(value));
                    return true;
                }

            });
            getPreferenceScreen().addPreference(summaryListPreference);
        }
    }

    /**
     * Adds a child checkbox whose initial state comes from boolValue. On change, it tells its
     * parent select-all row, when one is attached, so the parent can update its state.
     */
    protected void addBoolItem ( final NotificationItem item ) {
        final ChildCheckboxPreference childCheckboxPreference = new ChildCheckboxPreference(getActivity());
        childCheckboxPreference.setKey(item.id);
        childCheckboxPreference.setTitle(item.title);
        childCheckboxPreference.setChecked(item.boolValue);
        childCheckboxPreference.setPersistent(false);

        childCheckboxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean checked = (Boolean) newValue;

                // getListView needs a created view, so the keyboard is hidden only while the
                // fragment's view exists.
                if (getView() != null ) {
                    hideKeyboard(getListView());
                }

                if (childCheckboxPreference.parent != null) {
                    childCheckboxPreference.parent.onChildrenCheckedChanged(checked);
                }

                return true;
            }
        });
        getPreferenceScreen().addPreference(childCheckboxPreference);
        childCheckboxPreference.setLayoutResource(R.layout.oem_preference_checkbox);
    }

    /**
     * Shows how many bool children of a list item are checked. Items with no children, or with no
     * bool children, get no summary. When every bool child is checked, the summary is the "all"
     * string. For example, 2 of 3 checked shows "2", and 3 of 3 shows "all".
     */
    protected void setSummary ( Preference preference, NotificationItem item) {
        if (item.items == null) {
            return;
        }
        else {
            int allBoolItemsCount = getAllBoolItemsCount(item);
            int checkedCount = getCheckedCount(item);

            if (allBoolItemsCount == 0 && checkedCount == 0) {
                return ;
            }
            else if (allBoolItemsCount == checkedCount) {
                preference.setSummary(getString(R.string.sets_notif_detail_general_event_all));
            }
            else {
                preference.setSummary(String.valueOf(checkedCount));
            }
        }
    }

    /**
     * Counts direct children that are of type bool and are set to true. Other child types are
     * ignored, and a null map gives 0.
     */
    protected int getCheckedCount(NotificationItem item) {
        if (item.items == null) {
            return 0;
        }
        else {
            int count = 0;

            for (NotificationItem updatedItem : item.items.values()) {

                if (updatedItem.type == ItemType.bool && updatedItem.boolValue) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Counts direct children of type bool, checked or not. A null map gives 0.
     */
    protected int getAllBoolItemsCount(NotificationItem item) {
        if (item.items == null) {
            return 0;
        }
        else {
            int count = 0;

            for (NotificationItem updatedItem : item.items.values()) {

                if (updatedItem.type == ItemType.bool) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Items with a null type add nothing, not even their description. Types without a case add no
     * row but still get their description.
     */
    protected void addItem(NotificationItem item) {
        if (item.type == null) {

        }
        else {
            switch (item.type) {
                case list:
                    addListItem(item);
                    break;

                case thermometer:
                    // On HeatingUnitDeviceNotificationDetailFragment, meter items appear as list
                    // rows that open a nested screen. Any other instance shows them as
                    // swipe-to-delete rows.
                    if (this instanceof HeatingUnitDeviceNotificationDetailFragment) {
                        addListItem(item);
                    } else {
                        addThermometerItem(item);
                    }
                    break;

                case electrometer:
                    if (this instanceof HeatingUnitDeviceNotificationDetailFragment) {
                        addListItem(item);
                    } else {
                        addElectrometerItem(item);
                    }
                    break;

                case bool_select_all:
                    addBoolSelectAllItem(item);
                    break;

                case select_number:
                    addNumberItem(item);
                    break;

                case bool:
                    addBoolItem(item);
                    break;

                case section:
                    // A section becomes a titled category header. Rows added after it are still
                    // added to the screen root, not inside the category.
                    PreferenceCategory preferenceCategory = new PreferenceCategory(getActivity());
                    preferenceCategory.setTitle(item.title);
                    preferenceCategory.setLayoutResource(R.layout.ja_preference_category);
                    getPreferenceScreen().addPreference(preferenceCategory);
                    break;
            }

            // A description appears as a separate untitled row placed right after the item's own
            // row.
            if (item.desc != null) {
                Preference desc = new Preference(getActivity());
                desc.setSummary(item.desc);
                getPreferenceScreen().addPreference(desc);
            }
        }
    }

    /**
     * Remembers the swipe row that was last touched, so it can be closed later. The cast assumes
     * the key belongs to a SwipeToDeleteThermoItemPreference, and the stored value is null if no
     * row has that key.
     */
    @Override
    public void setOldTouchPreference(String key) {
        mSelectedSwipePreference = (SwipeToDeleteThermoItemPreference) getPreferenceScreen().findPreference(key);
    }

    /**
     * Closes the remembered row only when another row, with a different key, is now touched.
     * Touching the same row again keeps it open.
     */
    @Override
    public void closeOld(String key) {
        if (mSelectedSwipePreference != null && !mSelectedSwipePreference.getKey().equals(key)) {

            mSelectedSwipePreference.closeSwipeLayout();
        }
    }


    /**
     * Clears focus from the list and hides the soft keyboard using the window of the given view.
     * It does nothing if the fragment's view or list is gone, or if no input method is active.
     */
    protected void hideKeyboard(View v) {
        if (getView() != null && getListView() != null) {
            getListView().clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * this listener is needed for opening swipe preference item
     */
    protected void setOnSwipePreferenceLongClickListener() {
        // This must be called after the list view exists. A long-press on a swipe row closes the
        // remembered row and opens the pressed one, and returning true consumes the press. Any
        // other row returns false, so default long-click handling goes ahead.
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = ((ListView) parent).getAdapter().getItem(position);

                if (item instanceof SwipeToDeleteThermoItemPreference) {
                    SwipeToDeleteThermoItemPreference p = (SwipeToDeleteThermoItemPreference) item;
                    if (p != null) {

                        if (mSelectedSwipePreference != null) {
                            mSelectedSwipePreference.closeSwipeLayout();
                        }

                        p.openSwipeLayout();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
