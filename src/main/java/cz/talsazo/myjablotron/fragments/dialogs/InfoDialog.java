/*
 * A dialog whose content is a single child page chosen from the InfoDialogType argument. On first
 * creation it builds the page, gives it a reference to this dialog and places it in the container.
 * After recreation it only hands that reference to the restored page. The enum currently has one
 * type, and the switch also sends any other value to the same page.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.fragments.dialogs.userCode.UserCodeChangeMyCompanyFragment;

import net.jablonet.mobile.R;

/**
 * Dialog that hosts an AbstractDialogFragment page picked by its type; the page closes the dialog
 * through setmDialog. The codes, service and device type are kept for the pages.
 */
public class InfoDialog extends DialogFragment {

    /**
     * These are the argument keys. This class reads only TYPE and MESSAGE; the others are stored
     * in the arguments.
     */
    private static final String USER_CODE = "userCode";
    private static final String CARD_CODE = "cardCode";
    private static final String SERVICE_ID = "serviceId";
    private static final String TYPE = "type";
    private static final String MESSAGE = "message";
    private static final String DEVICE_TYPE = "deviceType";

    public static InfoDialog newInstance(String userCode, String cardCode, int serviceId, InfoDialogType type, String message, String deviceType) {
        InfoDialog dialog = new InfoDialog();
        Bundle args = new Bundle();
        args.putString(USER_CODE, userCode);
        args.putString(CARD_CODE, cardCode);
        args.putInt(SERVICE_ID, serviceId);
        args.putSerializable(TYPE, type);
        args.putString(MESSAGE, message);
        args.putString(DEVICE_TYPE, deviceType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_dialog, container, false);

        // After recreation the child fragment manager restores the page itself, so adding it again
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            AbstractDialogFragment page;
            switch ((InfoDialogType) getArguments().getSerializable(TYPE)) {
                case myCompany:
                default:
                    page = UserCodeChangeMyCompanyFragment.newInstance(getArguments().getString(MESSAGE));
                    break;
            }
            // The page gets the dialog before it is attached, so it can close the dialog as soon
            // as it is shown.
            page.setmDialog(this);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.infoDialogContainer, page)
                    .commit();
        } else {
            Fragment current = getChildFragmentManager().findFragmentById(R.id.infoDialogContainer);
            // A restored page is a new instance, so it has to be given this dialog again.
            if (current instanceof AbstractDialogFragment) {
                ((AbstractDialogFragment) current).setmDialog(this);
            }
        }
        return view;
    }

    /**
     * Goes back from the code change detail to the page shown before it.
     */
    public void animateFromCodeChangeDetail() {
        // This only has an effect when some transaction was added to the child back stack. The
        // replace in onCreateView does not add one.
        getChildFragmentManager().popBackStack();
    }

    public enum InfoDialogType {
        myCompany
    }
}
