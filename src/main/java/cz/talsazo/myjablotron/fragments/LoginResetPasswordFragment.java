/*
 * Collects an email address, checks it locally and posts it with the current language to
 * resetPassword.json so the server can start a password reset. A click on the reset button runs
 * validateFields, then showOverlay locks the form before callAPI sends the request, and both
 * response callbacks call hideOverlay to unlock it. On a true status the fragment pops itself off
 * the back stack and toasts a message that includes the email. A false status, a malformed reply
 * or a network error each show an error toast instead. The back button leaves in one of two ways,
 * chosen by inRegistration, which the host sets through setInRegistration.
 */
package cz.talsazo.myjablotron.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.LocalizationHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.FAAction;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.view.OemButton;
import cz.talsazo.myjablotron.view.OemToast;
import cz.dalmenia.core.comm.api.Request;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResetPasswordFragment extends JAFragment {

    public static final String TAG = "LoginResetPasswordFragment";

    private View overLayout;
    private OemButton buttonReset;
    private EditText emailEdit;
    /**
     * Picks how the back button leaves: true pops the fragment manager's back stack, and false
     * calls goBack. It is false unless setInRegistration changes it.
     */
    private boolean inRegistration;

    public static LoginResetPasswordFragment newInstance() {
        return new LoginResetPasswordFragment();
    }

    public LoginResetPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login_reset_password, container, false);
        overLayout = view.findViewById(R.id.overLayout);
        buttonReset = view.findViewById(R.id.passwordResetButton);
        buttonReset.setOnClickListener(clickListener);
        view.findViewById(R.id.passwordResetBackButton).setOnClickListener(clickListener);
        emailEdit = view.findViewById(R.id.textEmailAddressRecovery);
        return view;
    }

    /**
     * One listener serves both the reset and back buttons and dispatches on the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.passwordResetButton:
                    // validateFields shows its own error toast, so invalid input just ends the
                    // click with no request.
                    if (validateFields(emailEdit.getText().toString())) {
                        showOverlay();
                        // Clears leftover toasts, such as an earlier validation error, before the
                        // request starts.
                        OemToast.hideAll(getActivity());
                        // The id matched the reset button, so v is that OemButton.
                        OemButton button = (OemButton) v;
                        button.setLabelText(getString(R.string.auth_recovery_btn_recover_progress));
                        button.showLoader();
                        // The field is read again here, and showOverlay has just disabled it, so
                        // the sent value is the one that passed validation.
                        callAPI(emailEdit.getText().toString());
                    }
                    break;

                case R.id.passwordResetBackButton:
                    if (inRegistration) {
                        getFragmentManager().popBackStack();
                    } else {
                        goBack();
                    }
                    OemToast.hideAll(getActivity());
                    break;
            }
        }
    };


    /**
     * Stops at the first failing rule, after showing that rule's message. An empty or null email
     * gets the required-field message and never reaches Utils.validateEmailAddress. Only a
     * non-empty value that passes that check returns true.
     */
    private boolean validateFields(String email) {
        String errorText = null;

        if (email == null || email.equals("")) {
            errorText = getString(R.string.form_validation_field_required);
            OemToast.showError(getContext(), errorText);
            return false;
        } else if (!Utils.validateEmailAddress(email)) {
            errorText = getString(R.string.form_validation_regex_email);
            OemToast.showError(getContext(), errorText);
            return false;
        }


        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void callAPI(final String email) {

        // Form-encoded body: the email goes through Utils.encode, while the language code is
        // appended as it is.
        String postData =
                "email=" + Utils.encode(email) + "&selected_lang=" + LocalizationHelper.getLanguage();

        Request.INSTANCE.makeRequest("resetPassword.json", postData, new Response.Listener<JSONObject>() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onResponse(JSONObject response) {

                hideOverlay();
                buttonReset.hideLoader();
                // The steps below need getResources, getFragmentManager and getContext, so a reply
                // that arrives after the fragment is detached is dropped.
                if (!isAdded()) {
                    return;
                }
                try {
                    // getBoolean throws JSONException when "status" is missing or is not a
                    // boolean, which leads to the catch branch below.
                    boolean status = response.getBoolean("status");
                    if (status) {
                        FirebaseAnalyticsHelper.sendScreenName(FAScreen.LogonPasswordRecoveryStepSuccess, getActivity());

                        getFragmentManager().popBackStack();
                        // The success text is formatted with the submitted email and is shown
                        // after the fragment has already been popped.
                        Utils.showToast(String.format(getResources().getString(R.string.logon_msg_new_password_success), email), Toast.LENGTH_LONG);
                    } else {
                        // Two fixed strings fill the resource's format placeholders. String.format
                        // ignores any arguments beyond the ones the pattern uses.
                        OemToast.showError(getContext(), String.format(getResources().getString(R.string.logon_msg_new_password_error), "Sample Guard\u200b", "Example Power Co"));
                        FirebaseAnalyticsHelper.sendAction(FAAction.LogonPasswordRecoveryStepEmailError);

                    }
                } catch (JSONException e) {
                    // A malformed reply is reported with the connection-unavailable message, and
                    // the email field is emptied.
                    OemToast.showError(getContext(), String.format(getResources().getString(R.string.app_message_connection_unavailable), "Sample Guard\u200b", "Example Power Co"));
                    emailEdit.setText("");
                }
            }
        }, new Response.ErrorListener() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, hideOverlay restores the button label and loader
                // before the fragment check. It then shows the same message and clears the field
                // as for a malformed reply.
                hideOverlay();
                if (!isAdded()) {
                    return;
                }
                OemToast.showError(getContext(), String.format(getResources().getString(R.string.app_message_connection_unavailable), "Sample Guard\u200b", "Example Power Co"));
                emailEdit.setText("");
            }
        });
    }

    /**
     * Does nothing when the fragment is not attached. Otherwise it disables the email field and
     * fades the overlay in from alpha 0 to 1 over 300 ms.
     */
    public void showOverlay() {
        if (!isAdded()) {
            return;
        }

        buttonReset.showLoader();
        buttonReset.setLabelText(getString(R.string.auth_recovery_btn_recover_progress));
        emailEdit.setEnabled(false);
        overLayout.setAlpha(0);
        overLayout.setVisibility(View.VISIBLE);
        overLayout.animate().alpha(1).setDuration(300).start();
    }

    /**
     * Undoes showOverlay: it restores the idle button label, hides the overlay and enables the
     * email field again. It does nothing when the fragment is not attached.
     */
    public void hideOverlay() {
        if (!isAdded()) {
            return;
        }

        buttonReset.hideLoader();
        buttonReset.setLabelText(getString(R.string.auth_recovery_btn_recover));
        overLayout.animate().alpha(0).setDuration(300).start();
        overLayout.setVisibility(View.GONE);
        emailEdit.setEnabled(true);
    }

    public void setInRegistration(boolean registration) {
        inRegistration = registration;
    }

}
