/*
 * Runs the device page of the registration wizard. It validates the registration key, master code
 * and optional SIM phone number from the view, then sends them to the server to open a
 * registration. On success the returned registration id is stored on the host activity and the
 * wizard moves to the third page; on failure the view shows an error window. When
 * DeviceRegistrationActivity.TEST_MODE is set, validation and the request are skipped and the
 * third page opens after a fixed delay.
 */
package cz.talsazo.myjablotron.mvp.presenter.registration;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.DeviceRegistrationActivity;
import cz.talsazo.myjablotron.activity.DeviceRegistrationView;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.registration.SecondWizzardPageView;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;

import io.swagger.client.api.RegistrationApi;
import io.swagger.client.model.RegistrationCreateParams;
import io.swagger.client.model.RegistrationCreateResponse;
import io.swagger.client.model.RegistrationcreateresponseData;

import java.util.regex.Pattern;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class SecondPagePresenter extends Presenter {

    public static final String TAG = "SecondPagePresenter";

    private final SecondWizzardPageView view;
    /**
     * Assigned in onNextButtonClicked before registrationCreate runs. The response callbacks and
     * the test-mode runnable rely on it.
     */
    private DeviceRegistrationView mainPresenter;
    /**
     * Accepts either of two forms. The first is three hyphen-joined groups of 5, 5 and 4
     * characters, drawn from digits and letters other than I, L and O in either case. The second
     * is a dash-separated numeric form starting with 1400-40-3.
     */
    private final Pattern patternKey = Pattern.compile(
            "^([0-9A-HJKMNP-Za-hjkmnp-z]{5}-[0-9A-HJKMNP-Za-hjkmnp-z]{5}-[0-9A-HJKMNP-Za-hjkmnp-z]{4})$|(1400-40-3[3|4]\\d{2}-\\d{4})$");
    /**
     * Accepts 4, 6 or 8 digits, optionally preceded by one to three digits and an asterisk. For
     * example, "1234" and "12*123456" match, while "12345" does not.
     */
    private final Pattern patternMaster = Pattern
            .compile("^([\\d]{4}|[\\d]{6}|[\\d]{8})$|^(\\d{1,3}\\*([\\d]{4}|[\\d]{6}|[\\d]{8}))$");


    /**
     * A plus sign followed by 5 to 20 digits, with no spaces or separators.
     */
    private final Pattern patternPhone = Pattern
            .compile("^\\+\\d{5,20}$");

    public SecondPagePresenter(SecondWizzardPageView view) {
        this.view = view;
    }

    /**
     * In test mode validation is skipped. Otherwise the progress state opens only after validate
     * passes, so a rejected form sends nothing.
     */
    public void onNextButtonClicked() {

        if (DeviceRegistrationActivity.TEST_MODE || validate()) {
            mainPresenter = (DeviceRegistrationView) view.getActivity();

            mainPresenter.openButtonProgress(view.getActivity().getString(R.string.wiz_oem_dvcreg_dvc_progress_connecting),
                    view.getActivity().getString(R.string.wizard_continue_inprogress_may_take_while));
            registrationCreate(view.getRegistrationKey(), view.getPhoneNumber(), view.getMasterCode());
        }
    }

    /**
     * Every field is tested and each failing one gets its own error, so all problems show at once.
     * The method returns false if any check failed. The phone number is optional and is matched
     * only when it is not empty.
     */
    private boolean validate() {

        String registrationKey = view.getRegistrationKey();
        String masterCode = view.getMasterCode();
        String phoneNumber = view.getPhoneNumber();

        boolean isValid = true;

        if (registrationKey.equals("")) {
            isValid = false;
            view.showErrorRegistrationKey(view.getActivity().getString(R.string.form_validation_field_required));
        } else if (!patternKey.matcher(registrationKey).matches()) {
            isValid = false;
            view.showErrorRegistrationKey(view.getActivity().getString(R.string.wiz_oem_dvcreg_dvc_error_regkey_sn_not_match));
        }

        if (masterCode.equals("")) {
            isValid = false;
            view.showErrorMasterCode(view.getActivity().getString(R.string.form_validation_field_required));
        } else if (!patternMaster.matcher(masterCode).matches()) {
            isValid = false;
            view.showErrorMasterCode(view.getActivity().getString(R.string.wiz_oem_dvcreg_dvc_error_access_code_not_match));
        }

        if (!phoneNumber.equals("")) {
            if (!patternPhone.matcher(phoneNumber).matches()) {
                isValid = false;
                view.showErrorPhoneNumber(view.getActivity().getString(R.string.wiz_oem_dvcreg_dvc_error_sim_phone_not_match));
            }
        }

        return isValid;
    }

    private void registrationCreate(String registrationKey, String phoneNumber, String masterCode) {

        ((DeviceRegistrationActivity) view.getActivity()).showOverlay();

        if (DeviceRegistrationActivity.TEST_MODE) {
            final Handler handler = new Handler();

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mainPresenter.hideOverlay();
                    mainPresenter.closeButtonProgress();
                    mainPresenter.continueFlow("ThirdPageFragment");
                }
            };
            // In test mode the third page opens after 3000 ms without any registration id being
            // set.
            handler.postDelayed(runnable, 3000);
        } else {
            RegistrationCreateParams param = new RegistrationCreateParams();
            param.setDeviceIdentification(registrationKey);
            // An empty phone number leaves the device phone field unset in the request rather than
            // sending an empty string.
            if (!phoneNumber.equals("")) {
                Log.i("test", "test - phone Number " + phoneNumber);
                param.setDevicePhoneNumber(phoneNumber);
            } else {
                Log.i("test", "test - phone Number not set");
            }
            param.setDeviceUserCode(masterCode);

            RegistrationApi api = new RegistrationApi();
            api.register(
                    param,
                    Utils.getAcceptLanguage(),
                    Utils.getXVendorId(),
                    null,
                    Utils.getXClientVersion(),
                    Utils.getXClientDevice(),
                    new Response.Listener<RegistrationCreateResponse>() {
                        @Override
                        public void onResponse(RegistrationCreateResponse incomingResponse) {
                            if (!view.isAdded()) {
                                Log.d(TAG, "onResponse -> view not added");
                                return;
                            }

                            // A response without data is treated as a network error: the progress
                            // state closes and the view shows a locally built VolleyError.
                            RegistrationcreateresponseData data = incomingResponse != null ? incomingResponse.getData() : null;
                            if (incomingResponse != null && data != null) {
                                mainPresenter.setRegistrationId(data.getRegistrationId());

                                mainPresenter.hideOverlay();
                                mainPresenter.closeButtonProgress();
                                mainPresenter.continueFlow("ThirdPageFragment");
                            } else {
                                mainPresenter.closeButtonProgress();
                                mainPresenter.hideOverlay();

                                VolleyError error = new VolleyError(view.getActivity().getString(R.string.app_error_network));
                                view.showErrorWindow(error);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (view.isAdded()) {

                                Log.w(TAG, "onErrorResponse", error);
                                mainPresenter.closeButtonProgress();
                                mainPresenter.hideOverlay();

                                view.showErrorWindow(error);

                            } else {
                                Log.d(TAG, "onResponse -> view not added");
                            }
                        }
                    });
        }

    }

    /**
     * The lifecycle hooks are empty; work starts only from onNextButtonClicked.
     */
    @Override
    public void initialize() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

}
