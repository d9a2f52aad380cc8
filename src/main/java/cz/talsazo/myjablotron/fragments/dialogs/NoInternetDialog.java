/*
 * Shows a dialog that cannot be cancelled when the connection is lost, and offers two choices:
 * retry the failed update or sign out. The caller packs the failed request into the arguments
 * bundle. On retry, refreshDataUpdate reads that bundle back and restarts SynchronisationService
 * with the matching extras. Both buttons reset RootThread's failed-internet counter. The host
 * activity supplies the full-screen wait screen: retry shows it, and dismiss hides it again.
 */
package cz.talsazo.myjablotron.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.common.ApiUtils;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.network.service.LiteConfigurationThread;
import cz.talsazo.myjablotron.network.service.RootThread;
import cz.talsazo.myjablotron.network.service.SynchronisationService;

import io.swagger.client.model.ServiceLevel;

import net.jablonet.mobile.R;

public class NoInternetDialog extends DialogFragment {
    public static final String TAG = "NoInternetDialog";
    /**
     * Set in onAttach from the host activity. Retry uses it to show the wait screen, and dismiss
     * uses it to hide that screen.
     */
    private DeviceInterface.WaitFragmentInterface waitInterface;

    /**
     * The bundle becomes the arguments unchanged. refreshDataUpdate reads "dataUpdateType",
     * "serviceId" and "serviceType" from it, and for liteConfig also reads "request" and "level".
     */
    public static NoInternetDialog newInstance(Bundle dataToStore) {
        NoInternetDialog noInternetDialog = new NoInternetDialog();
        noInternetDialog.setArguments(dataToStore);
        return noInternetDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement WaitFragmentInterface, or this cast throws ClassCastException
        // when the dialog is attached.
        waitInterface = (DeviceInterface.WaitFragmentInterface) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so the user has to pick retry
        // or sign out.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new AlertDialog.Builder(getActivity())
                .setTitle(kswr.libs.utils.R.string.app_name)
                .setMessage(String.format(
                        getString(R.string.app_message_connection_lost),
                        "Min Alarm\u200b"))
                .setPositiveButton(getString(R.string.app_message_btn_try_again),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The wait screen goes up before the request is restarted, and it
                                // stays until dismiss hides it.
                                waitInterface.showFullScreenWaitFragment();
                                RootThread.clearFailedInternetCounter();
                                refreshDataUpdate();
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(getString(R.string.app_menu_main_item_signout),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sign-out opens the login screen and sends no request again.
                                JAAuthorization.showLoginScreen(true);
                                RootThread.clearFailedInternetCounter();
                                dialog.cancel();
                            }
                        })
                .create();
    }

    /**
     * Rebuilds the failed request from the arguments, and dataUpdateType chooses one of four
     * service starts. serviceId falls back to -1 when it is absent. The application context starts
     * the service, so the call does not use this fragment's activity.
     */
    private void refreshDataUpdate() {
        Bundle args = getArguments();
        RootThread.DataUpdateType dataUpdateType = (RootThread.DataUpdateType) args.getSerializable("dataUpdateType");
        Context context = Application.getContext();
        int serviceId = args.getInt("serviceId", -1);
        String serviceType = args.getString("serviceType");
        switch (dataUpdateType) {
            // Forwards the saved request and level, together with the service id and type, under
            // the getLite flag.
            case liteConfig:
                LiteConfigurationThread.LiteConfigrationRequest liteConfigrationRequest =
                        (LiteConfigurationThread.LiteConfigrationRequest) args.getSerializable("request");
                ServiceLevel serviceLevel = (ServiceLevel) args.getSerializable("level");
                context.startService(
                        new Intent(context, SynchronisationService.class)
                                .putExtra("getLite", true)
                                .putExtra("request", liteConfigrationRequest)
                                .putExtra("level", serviceLevel)
                                .putExtra("serviceId", serviceId)
                                .putExtra("serviceType", serviceType));
                break;
            // Reloads the service list for the stored CLIENT_ID without wiping data; serviceId and
            // serviceType are not used on this path.
            case widgets:
                context.startService(
                        new Intent(context, SynchronisationService.class)
                                .putExtra("getServiceList", true)
                                .putExtra("CLIENT_ID", StoreHelper.INSTANCE.getLong("CLIENT_ID"))
                                .putExtra("wipeData", false)
                                .putExtra("listType", ApiUtils.getListType()));
                break;
            // Delegates to startControls with the service id and type and the fixed flags true,
            // false, false.
            case controls:
                SynchronisationService.startControls(context, serviceId, serviceType, true,
                        false, false);
                break;
            // Requests pictures only; no service id or type is passed.
            case photo:
                context.startService(new Intent(context, SynchronisationService.class)
                        .putExtra("getPictures", true));
                break;
        }
    }

    /**
     * Calls dismissAllowingStateLoss only while state has not been saved; once state is saved, the
     * dialog is left in place. The wait screen is hidden in both cases.
     */
    @Override
    public void dismiss() {
        if (!isStateSaved()) {
            super.dismissAllowingStateLoss();
        }
        if (waitInterface != null) {
            waitInterface.dismissFullScreenWaitFragment();
        }
    }
}
