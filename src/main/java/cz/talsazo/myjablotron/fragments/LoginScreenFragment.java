/*
 * Shows a login form that does not act on user input itself. The login button, Enter in the
 * password field, and the recovery, registration and debug-endpoint links each call the matching
 * method on every listener added through addLoginScreenListener. A LoginMode decides which
 * registration and debug views appear and is passed along with login and recovery events. The mode
 * comes from saved state, the arguments, or setLoginMode. A mode set while no view exists is
 * stored in mode with setLoginModePending, then applied in onCreateView and again in onResume. The
 * host drives the loading overlay through showLoadingIndicator and hideLoadingIndicator, and can
 * lock a given email with setupLoginForRegistration.
 */
package cz.talsazo.myjablotron.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cz.talsazo.myjablotron.activity.DeviceRegistrationActivity;
import cz.talsazo.myjablotron.auth.JAErrorStatusHandler;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.view.OemApiErrorMessageWindow;
import cz.talsazo.myjablotron.view.OemButton;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

public class LoginScreenFragment extends JAFragment implements View.OnClickListener, View.OnKeyListener {

    /**
     * Receives every user action from the form. Each event goes to all registered listeners, in
     * the order they were added.
     */
    public interface LoginScreenFragmentListener {

        void onLoginBtnClick(String name, String password, LoginMode mode);

        void onRegistrationClick();

        void onResetPasswordClick(boolean inRegistration);

        void onDebugSettingsClick();

    }


    /**
     * In DEFAULT the registration link and the debug endpoint view may be shown. In REGISTRATION
     * the endpoint view is hidden, and recovery clicks report inRegistration as true.
     */
    public enum LoginMode {
        DEFAULT,
        REGISTRATION
    }

    public static final String TAG = "LoginScreenFragment";

    /**
     * Used as the key both in the arguments from newInstance and in the saved instance state.
     */
    private static final String KEY_LOGIN_MODE = "LOGIN_MODE";

    private View screenOverlay;
    private View errorWindow;
    private View viewRecoverPassword;
    private TextView emailView;
    private View passwordView;

    private LoginMode mode;

    private OemButton btnLogin;

    /**
     * True when setLoginMode ran while no view existed. onCreateView then skips loadArguments so
     * the stored mode is kept, and onResume applies it once more and clears the flag.
     */
    private boolean setLoginModePending;
    /**
     * Stays null until the first addLoginScreenListener call creates it. Adding the same listener
     * twice makes it receive each event twice.
     */
    private ArrayList<LoginScreenFragmentListener> listeners;
    private TextView textViewSigninRequired;

    /**
     * The mode stored here is what loadArguments reads when there is no saved state and no pending
     * mode.
     */
    public static LoginScreenFragment newInstance(LoginMode loginMode) {
        LoginScreenFragment fragment = new LoginScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LOGIN_MODE, loginMode);
        fragment.setArguments(bundle);

        return fragment;
    }

    public void addLoginScreenListener(LoginScreenFragmentListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    // OVERRIDES:

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // This static flag is set to true each time the view is built, and this fragment never
        // sets it back to false.
        JAErrorStatusHandler.disabled = true;
        View view = inflater.inflate(R.layout.fragment_oem_login, container, false);
        textViewSigninRequired = view.findViewById(R.id.textViewEnterPassword);
        btnLogin = view.findViewById(R.id.buttonLogin);
        btnLogin.setOnClickListener(this);

        screenOverlay = view.findViewById(R.id.overLayout);
        screenOverlay.setOnClickListener(this);

        emailView = view.findViewById(kswr.libs.utils.R.id.email);
        passwordView = view.findViewById(kswr.libs.utils.R.id.password);

        errorWindow = view.findViewById(R.id.oem_api_error_message_window);


        // This is the same view as passwordView, so Enter in the password field goes to onKey and
        // submits.
        view.findViewById(kswr.libs.utils.R.id.password).setOnKeyListener(this);

        viewRecoverPassword = view.findViewById(R.id.view_actionRecoverPassword);
        viewRecoverPassword.setOnClickListener(this);
        view.findViewById(R.id.view_actionRegisterDevice).setOnClickListener(this);

        // Saved state, when present, overrides the mode from the arguments. A mode set before the
        // view existed overrides both.
        if (!setLoginModePending) {
            loadArguments(savedInstanceState);
        }

        // Needs the view fields found above, because setLoginMode uses viewRecoverPassword and
        // btnLogin.
        setLoginMode(mode, view);


        FirebaseAnalyticsHelper.sendScreenName(FAScreen.Logon, getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (setLoginModePending) {
            setLoginModePending = false;
            setLoginMode(mode);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The registration activity is notified on every start, not only the first.
        if (getActivity() instanceof DeviceRegistrationActivity) {
            ((DeviceRegistrationActivity) getActivity()).setLoginVisible();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the mode lets a recreated fragment keep its current mode instead of the one from
        // newInstance.
        outState.putSerializable(KEY_LOGIN_MODE, mode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonLogin:
                Utils.hideKeyboard(getActivity());
                // getName and getPassword read the fields at click time, so every listener gets
                // the same text along with the current mode.
                for (LoginScreenFragmentListener listener : listeners) {
                    listener.onLoginBtnClick(getName(), getPassword(), mode);
                }
                break;

            case R.id.view_actionRecoverPassword:

                for (LoginScreenFragmentListener listener : listeners) {
                    // Tells recovery listeners whether the form is in registration mode.
                    listener.onResetPasswordClick(mode == LoginMode.REGISTRATION);
                }
                break;

            case R.id.view_actionRegisterDevice:

                for (LoginScreenFragmentListener listener : listeners) {
                    listener.onRegistrationClick();
                }
                break;

            // dev_selectEndpoint gets this fragment as its click listener only in setDebugViews,
            // in DEFAULT mode on local debug, developer debug or validation builds.
            case R.id.dev_selectEndpoint:
                for (LoginScreenFragmentListener listener : listeners) {
                    listener.onDebugSettingsClick();
                }
                break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-up of Enter submits and returns true to consume it. Every other event
        // returns false, so the field handles it as usual.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            Utils.hideKeyboard(getActivity());
            for (LoginScreenFragmentListener listener : listeners) {
                listener.onLoginBtnClick(getName(), getPassword(), mode);
            }

            return true;
        } else {
            return false;
        }
    }

    // METHODS:

    @Override
    public void showLoadingIndicator() {
        // The null check covers calls before onCreateView. The fade from 0 to 1 over 400 ms starts
        // only when the overlay is not already visible, so repeated calls don't restart it.
        if (screenOverlay != null) {
            if (screenOverlay.getVisibility() != View.VISIBLE) {
                screenOverlay.setAlpha(0);
                screenOverlay.setVisibility(View.VISIBLE);
                screenOverlay.animate().alpha(1).setDuration(400);
            }
        }

        // The label is left unchanged, with an error logged, if the fragment is not attached.
        setLoginBtnText(true);
        if (btnLogin != null) {
            btnLogin.showLoader();
        }
    }

    @Override
    public void hideLoadingIndicator() {
        if (btnLogin != null) {
            btnLogin.hideLoader();
        }

        if (screenOverlay != null) {
            // Unlike showing, hiding has no fade: the overlay disappears at once.
            screenOverlay.setVisibility(View.GONE);
        }

        setLoginBtnText(false);
    }

    /**
     * Without a view it only stores the mode and sets the pending flag. For example,
     * setLoginMode(REGISTRATION) right after newInstance(DEFAULT) makes onCreateView build the
     * form in REGISTRATION.
     */
    public void setLoginMode(LoginMode mode) {
        if (getView() == null) {
            setLoginModePending = true;
            this.mode = mode;
        } else {
            setLoginMode(mode, getView());
        }
    }

    public void focusName() {
        // These focus helpers call getView() without a null check, so they need the view to exist.
        TextView viewName = getView().findViewById(kswr.libs.utils.R.id.email);
        viewName.requestFocus();
        Utils.showKeyboard(getActivity());
    }

    public void focusPassword() {
        TextView viewPassword = getView().findViewById(kswr.libs.utils.R.id.password);
        viewPassword.requestFocus();
        Utils.showKeyboard(getActivity());

    }

    /**
     * These getters cast the stored views, so the layout must provide an EditText and an
     * OemApiErrorMessageWindow for these ids.
     */
    public EditText getEmailView() {
        return (EditText) emailView;
    }

    public EditText getPasswordView() {
        return (EditText) passwordView;
    }

    public OemApiErrorMessageWindow getErrorWindow() {
        return (OemApiErrorMessageWindow) errorWindow;
    }


    // PRIVATE:

    private void setLoginMode(LoginMode mode, View view) {
        // Each call enables the email field again and shows the recovery link, which undoes
        // setupLoginForRegistration. The registration link is only ever made visible here. When
        // the condition is false it keeps whatever visibility it already had.
        this.mode = mode;

        view.findViewById(kswr.libs.utils.R.id.email).setEnabled(true);
        viewRecoverPassword.setVisibility(View.VISIBLE);

        // TEST_MODE shows the registration link in any mode. Otherwise it needs the OEM
        // registration feature and DEFAULT mode.
        if ((DeviceRegistrationActivity.TEST_MODE) || (BuildConfig.FEATURE_OEM_REGISTRATION && mode == LoginMode.DEFAULT)) {
            view.findViewById(R.id.view_actionRegisterDevice).setVisibility(View.VISIBLE);
        }

        setLoginBtnText(false);

        setDebugViews(view);
    }

    private void setDebugViews(View view) {
        // DEFAULT may show the endpoint selector and, when AUTH_CREDENTIALS_FILLED_AT_LOGON is
        // set, empties both credential fields. Any other mode hides the selector.
        if (mode == LoginMode.DEFAULT) {
            if (Application.isLocalDebug() || Application.isDeveloperDebug() || Application.isValidation()) {
                View selectEndpoint = view.findViewById(R.id.dev_selectEndpoint);
                selectEndpoint.setOnClickListener(this);
                selectEndpoint.setVisibility(View.VISIBLE);
            }

            if (BuildConfig.AUTH_CREDENTIALS_FILLED_AT_LOGON) {
                ((TextView) view.findViewById(kswr.libs.utils.R.id.email)).setText("");
                ((TextView) view.findViewById(kswr.libs.utils.R.id.password)).setText("");
            }
        } else {
            view.findViewById(R.id.dev_selectEndpoint).setVisibility(View.GONE);
        }
    }

    /**
     * Both readers look the field up through getView(), so they work only while the view exists.
     */
    private String getName() {
        return ((TextView) getView().findViewById(kswr.libs.utils.R.id.email)).getText().toString();
    }

    private String getPassword() {
        return ((TextView) getView().findViewById(kswr.libs.utils.R.id.password)).getText().toString();
    }

    /**
     * Returns early with an error log when the fragment is not attached, since getString needs a
     * context.
     */
    private void setLoginBtnText(boolean inProgress) {
        if (!isAdded()) {
            Log.e(TAG, "Can't set button text - fragment is not added");
            return;
        }

        @StringRes int loginBtnStringRes;

        // Every mode currently maps to the same pair of labels, and inProgress picks the progress
        // one.
        switch (mode) {
            default:
            case DEFAULT:
            case REGISTRATION:
                loginBtnStringRes = inProgress ? R.string.auth_signin_btn_progress : R.string.auth_signin_btn;
                break;
        }

        btnLogin.setLabelText(getString(loginBtnStringRes));
    }

    /**
     * Saved state wins when it contains the mode key. Otherwise the mode comes from the arguments,
     * so the fragment must have been created through newInstance, or getArguments() is null.
     */
    private void loadArguments(Bundle savedState) {
        if (savedState != null && savedState.containsKey(KEY_LOGIN_MODE)) {
            mode = (LoginMode) savedState.getSerializable(KEY_LOGIN_MODE);
        } else {
            mode = (LoginMode) getArguments().getSerializable(KEY_LOGIN_MODE);
        }
    }

    /**
     * Does nothing when the fragment is not attached. It shows the sign-in-required text, hides
     * recovery, and fills and locks the email field. A later setLoginMode call enables the field
     * and shows recovery again.
     */
    public void setupLoginForRegistration(String registrationEmail) {
        if (!isAdded()) {
            return;
        }

        textViewSigninRequired.setVisibility(View.VISIBLE);
        viewRecoverPassword.setVisibility(View.GONE);
        emailView.setEnabled(false);
        emailView.setText(registrationEmail);
    }
}
