/*
 * Drives the user-data step of the device registration wizard: when Next is pressed it checks the
 * email, optional service name, person name and phone fields, reporting every failing field at
 * once, then sends the values to the registration service. The hosting activity is reached through
 * the view and cast to DeviceRegistrationView. It supplies the registration id and shows progress
 * and an overlay, and it is stored in mainPresenter before the request so the callbacks can use
 * it. The service's answer picks the next wizard page: account creation for a new user, login for
 * an existing one. In test mode validation and the request are skipped, and the create page opens
 * after a delay.
 */
package cz.talsazo.myjablotron.mvp.presenter.registration;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.DeviceRegistrationActivity;
import cz.talsazo.myjablotron.activity.DeviceRegistrationView;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.registration.ThirdPageWizzardView;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;

import io.swagger.client.api.RegistrationApi;
import io.swagger.client.model.RegistrationUserDataParams;
import io.swagger.client.model.RegistrationUserDataResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jablonet.mobile.R;

public class ThirdPagePresenter extends Presenter {

    private final ThirdPageWizzardView view;
    /**
     * International format only: a leading plus and 5 to 20 digits with nothing else, so "+12345"
     * passes while "12345", "+1234" or "+12 345" fail.
     */
    private final Pattern patternPhone = Pattern.compile("^\\+\\d{5,20}$");
    /**
     * Bounds for the optional service name; an empty name skips both checks, while a 1-character
     * name fails the minimum and a 65-character one fails the maximum.
     */
    private final int minLengthServiceName = 2;
    private final int maxLengthServiceName = 64;
    /**
     * Person names shorter than this fail, and the message shown then depends on isCompany.
     */
    private final int minLengthPersonName = 3;
    /**
     * Only chooses which short-name message validate shows; this class reads it nowhere else.
     */
    public boolean isCompany = false;
    /**
     * Assigned from the view's activity on each accepted Next click, before
     * registrationUserDataSet runs, because the test-mode runnable and both response listeners
     * call it.
     */
    private DeviceRegistrationView mainPresenter;

    public ThirdPagePresenter(ThirdPageWizzardView view) {
        this.view = view;
    }

    /**
     * The lifecycle hooks do nothing; all work starts from onNextButtonClicked.
     */
    @Override
    public void initialize() {
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }


    /**
     * Next button is clicked
     */
    public void onNextButtonClicked() {

        // TEST_MODE bypasses validation entirely; otherwise validate must pass, and when it fails
        // it has already put the errors on the fields.
        if (DeviceRegistrationActivity.TEST_MODE || validate())
        {
            mainPresenter = (DeviceRegistrationView) view.getActivity();
            // Progress opened here is closed by whichever completion path runs in
            // registrationUserDataSet: the test-mode runnable, the success listener or the error
            // listener.
            mainPresenter.openButtonProgress(view.getActivity().getString(R.string.wiz_oem_dvcreg_usr_progress_verifying_account),
                    view.getActivity().getString(R.string.wizard_continue_inprogress_may_take_while));

            registrationUserDataSet(
                    mainPresenter.getRegistrationId(),
                    view.getPersonName(),
                    view.getCustomerType(),
                    view.getPhoneNumber(),
                    view.getEmail(),
                    view.getServiceName());
        }
    }

    /**
     * Fields validation
     * @return validate
     */
    private boolean validate() {

        String email = view.getEmail();
        String serviceName = view.getServiceName();
        String personName = view.getPersonName();
        String phoneNumber = view.getPhoneNumber();

        // Checks run field by field without returning early, so every invalid field gets its own
        // error in one pass.
        boolean isOk = true;

        if (email.equals(""))
        {
            view.showErrorEmail(view.getActivity().getString(R.string.form_validation_field_required));
            isOk = false;
        }
        else if (!Utils.validateEmailAddress(email))
        {
            view.showErrorEmail(view.getActivity().getString(R.string.form_validation_regex_email));
            isOk = false;
        }

        // The service name is optional: the empty check on both branches lets an empty value
        // through, and only a non-empty value outside 2 to 64 characters is rejected.
        if (!"".equals(serviceName) && serviceName.length() < minLengthServiceName)
        {
            view.showErrorServiceName(view.getActivity().getString(R.string.wiz_oem_dvcreg_usr_device_name_error_min_length));
            isOk = false;
        }
        else if (!"".equals(serviceName) && serviceName.length() > maxLengthServiceName)
        {
            view.showErrorServiceName(view.getActivity().getString(R.string.wiz_oem_dvcreg_usr_device_name_error_max_length));
            isOk = false;
        }

        if (personName.equals(""))
        {
            view.showErrorPersonName(view.getActivity().getString(R.string.form_validation_field_required));
            isOk = false;
        }
        else if (personName.length() < minLengthPersonName)
        {
            if (isCompany)
                view.showErrorPersonName(view.getActivity().getString(R.string.wiz_oem_dvcreg_usr_error_company_contact_person_name));
            else
                view.showErrorPersonName(view.getActivity().getString(R.string.wiz_oem_dvcreg_usr_error_owner_name));
            isOk = false;
        }


        // The phone is required; a non-empty value must match patternPhone as a whole, since
        // matches is used rather than find.
        if (phoneNumber.equals(""))
        {
            view.showErrorPhoneNumber(view.getActivity().getString(R.string.form_validation_field_required));
            isOk = false;
        }
        else
        {
            final Matcher matcher = patternPhone.matcher(phoneNumber);
            if(!matcher.matches()) {
                view.showErrorPhoneNumber(view.getActivity().getString(R.string.form_validation_regex_phone_international));
                isOk = false;
            }
        }
        return isOk;
    }


    /**
     * Storing data in registration control service.
     * @param registrationId Service registration Id.
     * @param objectPersonName Field or business name.
     * @param objectCustomerType Customer type.
     * @param objectPhoneNumber Contact phone number.
     * @param userEmailLogin Contact e-mail.
     * @param userServiceName User custom name for objects's service.
     */
    private void registrationUserDataSet(
            final long registrationId,
            final String objectPersonName,
            final String objectCustomerType,
            final String objectPhoneNumber,
            final String userEmailLogin,
            final String userServiceName) {

        ((DeviceRegistrationView) view.getActivity()).showOverlay();

        // Test mode fakes a new-user reply after 3000 ms on a Handler bound to the calling
        // thread's looper, and returns before any request is built.
        if (DeviceRegistrationActivity.TEST_MODE)
        {
            final Handler h = new Handler();
            final int delay = 3000; //milliseconds
            h.postDelayed(new Runnable(){
                public void run(){
                    mainPresenter.hideOverlay();
                    mainPresenter.closeButtonProgress();
                    mainPresenter.continueFlow("FourthPageCreateFragment");
                }
            }, delay);
            return;
        }

        RegistrationUserDataParams params = new RegistrationUserDataParams();
        params.setRegistrationId(registrationId);
        params.setObjectPersonName(objectPersonName);
        params.setObjectCustomerType(objectCustomerType);
        params.setObjectPersonPhoneNumber(objectPhoneNumber);
        params.setUserLoginEmail(userEmailLogin);
        // An empty service name leaves the field unset in the request rather than sending an empty
        // string.
        if (!"".equals(userServiceName))
            params.setUserServiceName(userServiceName);

        new RegistrationApi().storeData(
                params,
                Utils.getAcceptLanguage(),
                Utils.getXVendorId(),
                null,
                Utils.getXClientVersion(),
                Utils.getXClientDevice(),
                new Response.Listener<RegistrationUserDataResponse>() {
                    @Override
                    public void onResponse(RegistrationUserDataResponse response) {
                        // Results arriving after the fragment is detached are ignored, so nothing
                        // on the activity or view is updated then.
                        if (view.isAdded()) {
                            // The email is handed to the activity before the overlay closes and
                            // the next page opens.
                            mainPresenter.setEmail(userEmailLogin);
                            mainPresenter.hideOverlay();
                            mainPresenter.closeButtonProgress();

                            // Both existing-user types lead to the login page; a page type other
                            // than the three listed opens no page, although overlay and progress
                            // have already been closed.
                            switch (response.getData().getUserAuthorizationPageType())
                            {
                                case "NEW-USER":
                                    //continue to create user account
                                    mainPresenter.continueFlow("FourthPageCreateFragment");
                                    break;
                                case "EXISTING-USER-MYJABLOTRON":
                                case "EXISTING-USER-OEM":
                                    //continue to login into existing user account
                                    mainPresenter.continueFlow("FourthPageLoginFragment");
                                        break;
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same detachment guard as on success; the error itself is displayed by
                        // the view.
                        if (view.isAdded()) {
                            mainPresenter.hideOverlay();
                            mainPresenter.closeButtonProgress();
                            view.showErrorWindow(error);
                        }
                    }
                });
    }

}
