package cz.talsazo.myjablotron.fragments.settings.library;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import cz.talsazo.myjablotron.common.PerformBackCallback;

import java.util.Map;

import net.jablonet.mobile.R;

/**
 * Settings screen whose edits the host activity collects when the user leaves it. The host asks
 * hasChanges(); when the screen stops Back (shouldStopBack) it may let it warn the user with
 * presentConfirmationDialog(), otherwise it takes the edit from getChanges().
 */
public abstract class ConfirmationFragment extends PreferenceFragment {

    public abstract boolean hasChanges();

    public abstract boolean shouldStopBack();

    public abstract boolean shouldPresentConfirmationDialog();

    /**
     * The edit as one entry: key for the host's map of changes, value as a JSON string. Null when
     * there is nothing to keep.
     */
    public abstract Map.Entry<Object, String> getChanges();

    /**
     * Warns about unsaved settings. Leave drops them and goes back, Cancel keeps the screen.
     */
    public void presentConfirmationDialog() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog
                .Builder(activity)
                .setPositiveButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_leave, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (activity instanceof PerformBackCallback) {
                            ((PerformBackCallback) activity).performBack();
                        } else {
                            activity.getSupportFragmentManager().popBackStack();
                        }
                    }
                })
                .setNegativeButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_cancel, null)
                .setMessage(R.string.sets_device_unsaved_settings_confirmation_message)
                .show();
    }
}
