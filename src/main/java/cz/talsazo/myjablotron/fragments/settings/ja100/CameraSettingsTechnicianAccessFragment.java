/*
 * Shows and changes whether an installer may access a camera. loadData fetches the camera
 * settings, and refreshView routes the answer by its runtime type to the get, set or error
 * handler, which set the status text and the switch. When the server lets the user change the
 * setting, a switch flip opens a confirmation dialog, and Continue calls saveData, whose answer
 * also comes back through refreshView. accessAllowed holds the last state the server reported or
 * confirmed and is shared by all these steps. Every programmatic setChecked detaches
 * switchListener first, so a reset does not reopen the dialog.
 */
package cz.talsazo.myjablotron.fragments.settings.ja100;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.common.CameraSettingsItemInterface;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;

import io.swagger.client.api.CameraApi;
import io.swagger.client.model.CameraInstallerAccess;
import io.swagger.client.model.CameraSettingsParams;
import io.swagger.client.model.CameraSettingsResponse;
import io.swagger.client.model.CameraSettingsSetResponse;
import io.swagger.client.model.CameraSettingsUpdateParams;
import io.swagger.client.model.CamerasettingsresponseDataPermissions;

import net.jablonet.mobile.R;

public class CameraSettingsTechnicianAccessFragment extends Fragment implements CameraSettingsItemInterface {

    public static String TAG = "CamSetTechAccessFrag";

    private TextView accessStatusView;
    private SwitchCompat switchBtn;
    private View loaderOverlay;
    /**
     * Last state the server reported or confirmed. It is false until a get response arrives, and a
     * null allowed value also reads as false. The switch is reset to it after a cancel, a refused
     * change or an error.
     */
    private boolean accessAllowed;
    /**
     * Starts false, so any flip made before the first get response is reverted. A get response
     * sets it only when it carries the permissions block, and there a missing flag counts as true;
     * otherwise the previous value stays.
     */
    private boolean userCanSet;
    /**
     * Server text shown as a toast when a flip is refused. It is set from the same permissions
     * block as userCanSet.
     */
    private String userCanSetMessage;
    private CompoundButton.OnCheckedChangeListener switchListener;

    /**
     * Filled in onAttach, which runs before onCreateView, so the handlers can use it without a
     * later getString call.
     */
    private String deniedStatusText;

    /**
     * Comes from saved state or the arguments, and reloadData can replace it. loadData and
     * saveData read camera.id from it.
     */
    private Camera camera;
    private Device.DeviceType deviceType;


    /**
     * onCreateView reads both values from these arguments whenever saved state does not hold them.
     */
    public static CameraSettingsTechnicianAccessFragment newInstance(Camera camera, Device.DeviceType deviceType) {
        Bundle args = new Bundle();
        args.putSerializable("camera", camera);
        args.putSerializable("deviceType", deviceType);

        CameraSettingsTechnicianAccessFragment fragment = new CameraSettingsTechnicianAccessFragment();
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Saved state is preferred over the arguments for each value separately, so a recreated
     * fragment keeps a camera set by reloadData. All views are looked up before loadData, because
     * its showLoader needs loaderOverlay and switchBtn.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if(savedInstanceState != null && savedInstanceState.containsKey("camera")) {
            camera = (Camera) savedInstanceState.getSerializable("camera");
        } else {
            camera = (Camera) getArguments().getSerializable("camera");
        }
        if(savedInstanceState != null && savedInstanceState.containsKey("deviceType")) {
            deviceType = (Device.DeviceType) savedInstanceState.getSerializable("deviceType");
        } else {
            deviceType = (Device.DeviceType) getArguments().getSerializable("deviceType");
        }

        View view = inflater.inflate(R.layout.fragment_camera_technician_access, null);

        accessStatusView = (TextView) view.findViewById(R.id.camera_technician_access_status);

        switchBtn = (SwitchCompat) view.findViewById(R.id.camera_technician_access_switch);
        // When this fires, the switch has already moved, but accessAllowed still holds the last
        // value the server reported. The dialog therefore receives the pre-flip state. If setting
        // is not permitted, the switch goes back and the server's message is shown only when it
        // is non-blank.
        switchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(userCanSet) {
                    // Example: accessAllowed is false and the user switches on, so the dialog asks
                    // to allow. Continue calls saveData(false), which sends true.
                    showConfirmationDialog(accessAllowed);
                } else {
                    switchBtn.setOnCheckedChangeListener(null);
                    switchBtn.setChecked(accessAllowed);
                    switchBtn.setOnCheckedChangeListener(switchListener);
                    if(userCanSetMessage != null && !userCanSetMessage.trim().isEmpty()) {
                        ((JAActivity) getActivity()).showToast(userCanSetMessage);
                    }
                }
            }
        };
        switchBtn.setOnCheckedChangeListener(switchListener);

        loaderOverlay = view.findViewById(R.id.camera_technician_access_loader);

        loadData();


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        deniedStatusText = getString(R.string.device_sets_camera_livestream_technical_access_noaccess);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("camera", camera);
        outState.putSerializable("deviceType", deviceType);
    }

    /**
     * The parameter is the state before the flip. It picks the message (deny when access is
     * currently allowed, allow otherwise), is passed to saveData on Continue and is put back on
     * the switch on Cancel or dismissal.
     */
    private void showConfirmationDialog(final boolean accessAllowed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setPositiveButton(R.string.dialog_confirm_btn_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                saveData(accessAllowed);
            }
        });

        builder.setNegativeButton(R.string.dialog_confirm_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // revert user's switch
                switchBtn.setOnCheckedChangeListener(null);
                switchBtn.setChecked(accessAllowed);
                switchBtn.setOnCheckedChangeListener(switchListener);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // dismissed without a choice (back, a tap beside it): revert user's switch
                switchBtn.setOnCheckedChangeListener(null);
                switchBtn.setChecked(accessAllowed);
                switchBtn.setOnCheckedChangeListener(switchListener);
            }
        });

        if(accessAllowed) {
            builder.setMessage(R.string.device_sets_camera_device_sets_camera_livestream_technical_access_confirm_deny);
        } else {
            builder.setMessage(R.string.device_sets_camera_device_sets_camera_livestream_technical_access_confirm_allow);
        }

        builder.show();
    }


    /**
     * Requests the settings for camera.id, with the device type's enum name. Success and failure
     * both go to refreshView. The loader hides the switch until that answer arrives.
     */
    @Override
    public void loadData() {
        showLoader();

        CameraSettingsParams settingsParams = new CameraSettingsParams();
        settingsParams.setObjectDeviceId(camera.id);

        new CameraApi().cameraSettingsGet(settingsParams, deviceType.name(), Utils.getXVendorId(), null, Utils.getXClientVersion(), Utils.getXClientDevice(),
                new Response.Listener<CameraSettingsResponse>() {
                    @Override
                    public void onResponse(CameraSettingsResponse response) {
                        refreshView(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshView(error);
                    }
                });

    }

    /**
     * data is the state before the change, so the request carries its negation. Any other type
     * only shows a debug toast and sends nothing.
     */
    @Override
    public void saveData(Object data) {
        if(data instanceof Boolean) {
            showLoader();

            CameraSettingsUpdateParams settingsUpdateParams = new CameraSettingsUpdateParams();
            settingsUpdateParams.setObjectDeviceId(camera.id);
            settingsUpdateParams.setCameraInstallerAccess(!((Boolean) data));

            new CameraApi().cameraSettingsSet(settingsUpdateParams, deviceType.name(), Utils.getXVendorId(), null, Utils.getXClientVersion(), Utils.getXClientDevice(),
                    new Response.Listener<CameraSettingsSetResponse>() {
                        @Override
                        public void onResponse(CameraSettingsSetResponse response) {
                            refreshView(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            refreshView(error);
                        }
                    });
        } else {
            ToastLocalDebug.showLong("Invalid data object!");
        }
    }

    /**
     * Single entry point for every network answer, which it dispatches by runtime type. The
     * isAdded check drops answers that arrive after the fragment has left its activity, because
     * the handlers need a context and string resources.
     */
    @Override
    public void refreshView(Object data) {
        if(!isAdded()) {
            return;
        }

        hideLoader();

        // A null answer clears the status text and leaves the switch and accessAllowed as they
        // are.
        if(data == null) {
            accessStatusView.setText(null);
            Utils.showGeneralErrorToast(getContext());
            ToastLocalDebug.showLong("response = null");
        } else if(data instanceof CameraSettingsResponse) {
            handleGetResponse((CameraSettingsResponse) data);
        } else if(data instanceof CameraSettingsSetResponse) {
            handleSetResponse((CameraSettingsSetResponse) data);
        } else if(data instanceof VolleyError) {
            handleErrorResponse((VolleyError) data);
        } else {
            ToastLocalDebug.showLong("Invalid data object!");
        }
    }

    /**
     * Does nothing; all updates go through the overload that takes the answer.
     */
    @Override
    public void refreshView() {
    }

    /**
     * loaderOverlay is null until onCreateView has found the views, so calling this earlier does
     * nothing. While a request runs the switch is hidden, so it can't be flipped again.
     */
    @Override
    public void showLoader() {
        if(loaderOverlay != null) {
            loaderOverlay.setVisibility(View.VISIBLE);
            switchBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoader() {
        if(loaderOverlay != null) {
            loaderOverlay.setVisibility(View.GONE);
            switchBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the camera and fetches its settings again. The switch and the text update when the
     * answer arrives.
     */
    @Override
    public void reloadData(Camera camera) {
        this.camera = camera;
        loadData();
    }

    /**
     * If the data or the access block is missing, it shows a general error and returns. The status
     * text, the switch, accessAllowed and the permissions then stay as they were.
     */
    private void handleGetResponse(CameraSettingsResponse response) {
        if(response.getData() == null) {
            ToastLocalDebug.showLong("response.getData() = null");
            Utils.showGeneralErrorToast(getContext());
            return;
        }
        if(response.getData().getCameraInstallerAccess() == null) {
            ToastLocalDebug.showLong("response.getData().getCameraInstallerAccess() = null");
            Utils.showGeneralErrorToast(getContext());
            return;
        }

        CameraInstallerAccess cameraInstallerAccess = response.getData().getCameraInstallerAccess();

        accessAllowed = cameraInstallerAccess.getAllowed() == null ? false : cameraInstallerAccess.getAllowed();

        if(accessAllowed) {
            // Example: allowed is true and there is an end date, so the text is the expires-after
            // string with TextHelper's remaining time. Allowed with no end date gives an empty
            // text.
            accessStatusView.setText(formatAllowedAccessStatusString(cameraInstallerAccess.getAllowedDateTo()));
        } else {
            accessStatusView.setText(deniedStatusText);
        }
        switchBtn.setOnCheckedChangeListener(null);
        switchBtn.setChecked(accessAllowed);
        switchBtn.setOnCheckedChangeListener(switchListener);

        CamerasettingsresponseDataPermissions permissions = response.getData().getPermissions();
        if(permissions != null && permissions.getCameraInstallerAccess() != null) {
            userCanSet = permissions.getCameraInstallerAccess().getUserCanSet() == null ? true : permissions.getCameraInstallerAccess().getUserCanSet();
            userCanSetMessage = permissions.getCameraInstallerAccess().getMessage();
        }
    }

    /**
     * Flips accessAllowed locally instead of reading the new state back. This relies on the
     * request having sent the negation of this same accessAllowed value. The status text depends
     * only on the returned end date: null shows the denied text, otherwise the remaining time.
     */
    private void handleSetResponse(CameraSettingsSetResponse response) {
        if(response.getData() == null) {
            ToastLocalDebug.showLong("response.getData() = null");
            Utils.showGeneralErrorToast(getContext());
            return;
        }

        accessAllowed = !accessAllowed;

        String accessDateTo = response.getData().getCameraInstallerAccessDateTo();
        if(accessDateTo == null) {
            accessStatusView.setText(deniedStatusText);
        } else {
            accessStatusView.setText(formatAllowedAccessStatusString(accessDateTo));
        }
        switchBtn.setOnCheckedChangeListener(null);
        switchBtn.setChecked(accessAllowed);
        switchBtn.setOnCheckedChangeListener(switchListener);
    }

    /**
     * Shows a general error; accessAllowed stays unchanged and the switch goes back to it.
     */
    private void handleErrorResponse(VolleyError error) {
        Utils.showGeneralErrorToast(getContext());
        switchBtn.setOnCheckedChangeListener(null);
        switchBtn.setChecked(accessAllowed);
        switchBtn.setOnCheckedChangeListener(switchListener);
    }


    /**
     * Returns an empty string for a null date. Otherwise it fills the format string with
     * TextHelper's remaining-time text for that date.
     */
    private String formatAllowedAccessStatusString(String accessToDate) {
        if(accessToDate == null) {
            return "";
        }
        return String.format(getString(R.string.device_sets_camera_device_sets_camera_livestream_technical_access_expires_after), TextHelper.getRemainingTime(accessToDate));
    }


}
