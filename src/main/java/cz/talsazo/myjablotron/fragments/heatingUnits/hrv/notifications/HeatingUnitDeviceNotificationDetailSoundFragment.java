/*
 * Lists a sound picker for every non-section item of the selected notification page. Each picker
 * is preselected with the item's stored sound, or with "system" when that sound is missing or not
 * in the known list. The host activity must implement DeviceInterface.NotificationInterface: the
 * page is read in onCreate and the screen is built in onActivityCreated. getChanges writes the
 * picked values into the page and hands the page back to the activity. hasChanges always returns
 * true, and both shouldStopBack and shouldPresentConfirmationDialog always return false.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.notifications;

import android.app.Activity;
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

public class HeatingUnitDeviceNotificationDetailSoundFragment extends ConfirmationFragment {

    private NotificationPage mNotificationPage;
    private DeviceInterface.NotificationInterface mNotificationInterface;

    public static HeatingUnitDeviceNotificationDetailSoundFragment newInstance() {
        Bundle args = new Bundle();

        HeatingUnitDeviceNotificationDetailSoundFragment fragment = new HeatingUnitDeviceNotificationDetailSoundFragment();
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

        mNotificationPage = mNotificationInterface.getSelectedPage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.sets_notif_push_notif_sound);

        makeNotificationScreen();
    }

    private void makeNotificationScreen() {


        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));

        // A null page or item map leaves the screen empty.
        if (mNotificationPage != null && mNotificationPage.items != null) {
            for (NotificationItem item : mNotificationPage.items.values()) {
                // Section rows get no picker, and getChanges skips them because findPreference
                // returns null for them.
                if (item.type != NotificationItem.ItemType.section) {
                    PreviewSoundListPreference sound = new PreviewSoundListPreference(getActivity());

                    sound.setTitle(item.title);
                    sound.setDialogTitle(item.title);

                    sound.setEntries(R.array.notification_sounds_names);
                    sound.setEntryValues(R.array.notification_sounds_values);
                    // An item with a null sound or a value not found in notification_sounds_values
                    // starts on "system".
                    sound.setValue(isDefaultValue(item.sound) ? "system" : item.sound);
                    // The hashmapId key is how getChanges finds this picker again.
                    sound.setKey(item.hashmapId);
                    // Not persisted, so the choice lives only in the page model until getChanges
                    // copies it.
                    sound.setPersistent(false);

                    getPreferenceScreen().addPreference(sound);
                }
            }
        }
    }

    /**
     * Scans the value array in order. It returns false on the first exact match, and true for null
     * or any value that is not listed.
     */
    public boolean isDefaultValue(String value) {
        if (value == null) return true;

        String[] values = getResources().getStringArray(R.array.notification_sounds_values);

        for (String entryValue : values) {
            if (entryValue.equals(value)) return false;
        }

        return true;
    }


    @Override
    public Map.Entry<Object, String> getChanges() {
        if (mNotificationPage != null && mNotificationPage.items != null) {
            for (NotificationItem item : mNotificationPage.items.values()) {
                Preference p = findPreference(item.hashmapId);

                if (p != null) {
                    item.sound = ((PreviewSoundListPreference) p).getValue();
                }
            }

            mNotificationInterface.setSelectedNotificationPage(mNotificationPage);
        }

        return null;
    }

    @Override
    public boolean hasChanges() {
        // Always true, whether or not any picker was changed.
        return true;
    }

    @Override
    public boolean shouldStopBack() {
        return false;
    }

    @Override
    public boolean shouldPresentConfirmationDialog() {
        return false;
    }


}
