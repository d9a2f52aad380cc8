package cz.talsazo.myjablotron.fragments.settings.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.SerialClone;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.settings.library.PreferenceFragment;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;

import java.util.Map;

import net.jablonet.mobile.R;

/**
 * The contacts a device notifies (this phone, text messages, e-mails). A tap opens the contact's
 * notification settings; the add button opens a new contact made from the default page.
 */
public class DeviceNotificationsListFragment extends PreferenceFragment {

    private DeviceInterface.NotificationInterface notificationInterface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NotificationInterface, or this cast throws
        // ClassCastException.
        notificationInterface = (DeviceInterface.NotificationInterface) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.devices_detail_menu_item_notifications);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built on every resume: the detail screens add, change and remove pages of the host's
        // list.
        setupPreferenceScreen();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.device_settings_add, menu);
        // Without a default page there is nothing a new contact could start from.
        menu.findItem(R.id.device_add).setVisible(notificationInterface.getDefaultPage() != null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.device_add) {
            NotificationPage page = SerialClone.clone(notificationInterface.getDefaultPage());
            page.isNew = true;
            openDetail(page);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupPreferenceScreen() {
        PreferenceScreen rootScreen = createPrefScreen();
        setPreferenceScreen(rootScreen);

        if (notificationInterface.getNotificationsList() == null) {
            return;
        }
        for (Map.Entry<String, NotificationPage> entry : notificationInterface.getNotificationsList().entrySet()) {
            final NotificationPage page = entry.getValue();
            Preference preference = new Preference(getActivity());
            preference.setPersistent(false);
            preference.setKey(entry.getKey());
            if (page.targetType == NotificationPage.TargetType.push) {
                preference.setTitle(R.string.sets_notif_push);
            } else {
                preference.setTitle(page.target);
                if (page.targetType != null) {
                    preference.setSummary(Utils.notifChannelToText(getActivity(), page.targetType));
                }
            }
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    openDetail(page);
                    return true;
                }
            });
            rootScreen.addPreference(preference);
        }
    }

    private void openDetail(NotificationPage page) {
        // The detail screen starts from the page given, not from one left selected before.
        notificationInterface.setSelectedNotificationPage(null);
        startActivity(new Intent(getActivity().getPackageName() + ".action.NOTIFICATION_DETAIL")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("notificationPage", page));
    }
}
