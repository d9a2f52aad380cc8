package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.notifications;

import android.app.Activity;
import android.os.Bundle;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.model.notifications.NotificationItem;

/**
 * The notification settings of one target of a heating unit: the rows of the selected page. A
 * group, thermometer or electrometer row opens its own screen.
 */
public class HeatingUnitDeviceNotificationDetailFragment extends HeatingUnitDeviceNotificationDetailBaseFragment {

    public static HeatingUnitDeviceNotificationDetailFragment newInstance() {
        return new HeatingUnitDeviceNotificationDetailFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mNotificationInterface = (DeviceInterface.NotificationInterface) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTempNotificationPage = mNotificationInterface.getSelectedPage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        makeNotificationScreen();
    }

    @Override
    protected void makeNotificationScreen() {
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        setOnSwipePreferenceLongClickListener();
        if (mTempNotificationPage == null || mTempNotificationPage.items == null) {
            return;
        }
        for (NotificationItem item : mTempNotificationPage.items.values()) {
            addItem(item);
        }
    }
}
