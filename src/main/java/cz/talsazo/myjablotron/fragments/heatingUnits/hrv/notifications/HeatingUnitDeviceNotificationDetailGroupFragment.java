/*
 * Shows one group of notification items from the page the host activity has selected as a
 * preference screen. It copies checkbox and numeric summary values back into that page, and
 * reports changes against a snapshot taken in onCreate. The host must implement
 * DeviceInterface.NotificationInterface: onAttach casts the activity, onCreate reads the group id
 * and the shared page, and onActivityCreated builds the screen from them, so that order is
 * required. Children with no type or extended properties take them from the group before their
 * rows are added. Thermometer and electrometer groups get an extra row that passes the group to
 * the activity and starts the matching detail screen by action string.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import androidx.appcompat.app.AppCompatActivity;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.SerialClone;
import cz.talsazo.myjablotron.model.notifications.NotificationItem;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;

import java.util.Map;

import net.jablonet.mobile.R;

public class HeatingUnitDeviceNotificationDetailGroupFragment extends HeatingUnitDeviceNotificationDetailBaseFragment {

    /**
     * Key of the shown group inside mTempNotificationPage.items; it is saved in
     * onSaveInstanceState so a recreated fragment finds the same group.
     */
    private String mGroupId;
    /**
     * Deep copy of the page taken before any edit; hasChanges compares the live page against it.
     */
    private NotificationPage originalPage;

    public static HeatingUnitDeviceNotificationDetailGroupFragment newInstance(String groupId) {
        HeatingUnitDeviceNotificationDetailGroupFragment fragment = new HeatingUnitDeviceNotificationDetailGroupFragment();
        Bundle args = new Bundle();
        // The value is a String, so onCreate can read it back with getString under the same key.
        args.putSerializable("groupId", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement NotificationInterface makes this cast throw
        // ClassCastException.
        mNotificationInterface = (DeviceInterface.NotificationInterface) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // On first creation the id comes from the arguments; after recreation it comes from the
        // saved state.
        if (savedInstanceState == null) {
            mGroupId = getArguments().getString("groupId");
        } else {
            mGroupId = savedInstanceState.getString("groupId");
        }

        mTempNotificationPage = mNotificationInterface.getSelectedPage();
        // The clone is taken right after fetching the page, so it holds the values from before
        // this screen changed anything.
        originalPage = SerialClone.clone(mTempNotificationPage);

        // Pages whose target type is anything other than push are marked isNew on the shared page
        // object itself.
        if (mTempNotificationPage.targetType != NotificationPage.TargetType.push) {
            mTempNotificationPage.isNew = true;
        }
    }


    @Override
    protected void getChangesAndUpdatePage() {
        NotificationItem group = mTempNotificationPage.items.get(mGroupId);
        // A group with no children has nothing to read back.
        if (group.items == null) return;

        for (NotificationItem item : group.items.values()) {
            Preference p = findPreference(item.hashmapId);
            if (p != null) {
                switch (item.type) {
                    case bool:
                        item.boolValue = ((CheckBoxPreference) p).isChecked();
                        break;
                    case select_number:
                        try {
                            item.doubleValue = Double.parseDouble(p.getSummary().toString());
                        } catch (Exception e) {
                            // keep the previous value when the summary is not a number
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The group is looked up by id; if it is missing, the activity is closed rather than
        // showing an empty screen.
        mItem = mTempNotificationPage.items.get(mGroupId);


        if (mItem == null) {
            getActivity().finish();
            return;
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mItem.title);

        makeNotificationScreen();
    }

    @Override
    protected void makeNotificationScreen() {

        // A fresh screen replaces the old one, so building it again does not duplicate rows.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        setOnSwipePreferenceLongClickListener();

        // Lets the anonymous click listeners below reach this fragment's interface field.
        final HeatingUnitDeviceNotificationDetailGroupFragment selfRef = this;

        if (mItem.items != null) {
            // The first call fills the direct children from the group. The call inside the loop
            // then passes each child's type on to its own children before that child is added.
            updateType(mItem);
            for (NotificationItem item : mItem.items.values()) {
                updateType(item);
                addItem(item);
            }
        }

        if (mItem.type == NotificationItem.ItemType.thermometer) {
            Preference addThermo = new Preference(getActivity());

            addThermo.setTitle(R.string.sets_notif_detail_meter_event_therm_add);

            addThermo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The activity receives the whole group, and the detail screen is started with
                    // isNew set to false.
                    selfRef.mNotificationInterface.setNotificationItem(mItem);

                    startActivity(
                            new Intent(getActivity().getPackageName() + ".action.HEATING_UNIT_THERMO_DETAIL")
                                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("isNew", false));

                    return true;
                }
            });


            getPreferenceScreen().addPreference(addThermo);

            // The layout is set after the row has been added to the screen.
            addThermo.setLayoutResource(R.layout.ja_preference_screen);

        } else if (mItem.type == NotificationItem.ItemType.electrometer) {
            Preference addElectro = new Preference(getActivity());

            addElectro.setTitle(R.string.sets_notif_detail_meter_event_therm_add);

            addElectro.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Same hand-off as the thermometer row, but to the electrometer detail action.
                    selfRef.mNotificationInterface.setNotificationItem(mItem);

                    startActivity(
                            new Intent(getActivity().getPackageName() + ".action.HEATING_UNIT_ELECTRO_DETAIL")
                                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("isNew", false));

                    return true;
                }
            });


            getPreferenceScreen().addPreference(addElectro);

            addElectro.setLayoutResource(R.layout.ja_preference_screen);

        }
    }

    /**
     * Only direct children are filled in. A child that had no extendedProperties ends up sharing
     * the parent's object, not a copy.
     */
    private void updateType(NotificationItem parent) {
        if (parent.items == null) return;

        for (NotificationItem item : parent.items.values()) {
            if (item.type == null) item.type = parent.type;
            if (item.extendedProperties == null) item.extendedProperties = parent.extendedProperties;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("groupId", mGroupId);
    }

    @Override
    public boolean hasChanges() {
        getChangesAndUpdatePage();
        boolean result = false;

        for (NotificationItem item : mTempNotificationPage.items.values()) {
            NotificationPage oPage = originalPage;
            if (oPage != null){
                NotificationItem nItem = item;
                NotificationItem oItem = oPage.items.get(nItem.hashmapId);
                if (!nItem.equals(oItem)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public Map.Entry<Object, String> getChanges() {
        // Only syncs the UI values into the page; it always returns null.
        getChangesAndUpdatePage();
        return null;
    }

    @Override
    public boolean shouldStopBack() {
        NotificationItem group = mTempNotificationPage.items.get(mGroupId);

        boolean result = false;

        if (group.items == null) return !result;
        for (NotificationItem item : group.items.values()) {
            Preference p = findPreference(item.hashmapId);
            if (p != null) {
                switch (item.type) {
                    case bool:
                        if (((CheckBoxPreference) p).isChecked()) result = true;
                        break;
                }
            }
        }

        return !result;
    }

    @Override
    public boolean shouldPresentConfirmationDialog() {
        return false;
    }
}
