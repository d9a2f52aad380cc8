/*
 * Hosts the sign-in form as a child fragment and serves as the same FourthPagePresenter view as
 * the account page, passing user name, password, focus and loader calls on to that form.
 * onCreateView reuses a form restored under its tag or adds a new one. onAttachFragment registers
 * this page as the form's listener, and onStart fills in the e-mail. A login tap reaches the
 * presenter with false, and a reset-password tap replaces the wizard's container with the reset
 * screen.
 */
package cz.talsazo.myjablotron.fragments.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.activity.DeviceRegistrationView;
import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.fragments.LoginResetPasswordFragment;
import cz.talsazo.myjablotron.fragments.LoginScreenFragment;
import cz.talsazo.myjablotron.fragments.WizzardBaseFragment;
import cz.talsazo.myjablotron.mvp.presenter.registration.FourthPagePresenter;

import net.jablonet.mobile.R;

/**
 * Registration page of an existing account: the sign-in form (LoginScreenFragment in registration
 * mode) with the e-mail given on the user page; signing in finishes the registration.
 */
public class FourthPageLoginFragment extends WizzardBaseFragment implements FourthPageWizzardView,
        LoginScreenFragment.LoginScreenFragmentListener {

    /**
     * Tag used to find the form again after recreation, so a second form is not added.
     */
    private static final String LOGIN_TAG = "LoginScreenFragment";

    private FourthPagePresenter presenter;
    /**
     * Set in onCreateView and used by every view method below, so those methods must not run
     * before it.
     */
    private LoginScreenFragment login;

    public static FourthPageLoginFragment newInstance(int position, String email) {
        FourthPageLoginFragment fragment = new FourthPageLoginFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("email", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_login, container, false);

        presenter = new FourthPagePresenter(this);

        // After recreation the child manager already holds the form, which is reused instead of
        // being replaced.
        login = (LoginScreenFragment) getChildFragmentManager().findFragmentByTag(LOGIN_TAG);
        if (login == null) {
            login = LoginScreenFragment.newInstance(LoginScreenFragment.LoginMode.REGISTRATION);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.registrationLoginContainer, login, LOGIN_TAG)
                    .commit();
        }
        // The presenter is initialized while the child transaction may still be pending.
        presenter.initialize();
        return view;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        // Once for each (also restored) sign-in form.
        if (childFragment instanceof LoginScreenFragment) {
            ((LoginScreenFragment) childFragment).addLoginScreenListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so login is set; the e-mail is written into the form on
        // every start.
        login.setupLoginForRegistration(getArguments().getString("email"));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        presenter.pause();
        super.onPause();
    }

    @Override
    public String getFragmentsTag() {
        return "FourthPageLoginFragment";
    }

    // LoginScreenFragmentListener

    @Override
    public void onLoginBtnClick(String name, String password, LoginScreenFragment.LoginMode mode) {
        // The name and password arguments are not passed on; the presenter only gets false, and
        // this page's getters read the form's fields.
        presenter.onLoginClicked(false);
    }

    /**
     * Registration and debug-settings taps from the form do nothing on this page.
     */
    @Override
    public void onRegistrationClick() {
    }

    @Override
    public void onResetPasswordClick(boolean inRegistration) {
        ((JAActivity) getActivity()).replaceFragmentWithSlide(LoginResetPasswordFragment.newInstance(),
                R.id.registrationContainer, "LoginResetPasswordFragment");
    }

    @Override
    public void onDebugSettingsClick() {
    }

    // FourthPageWizzardView

    @Override
    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public String getUserName() {
        // The user name is the form's e-mail field, trimmed; the password is not trimmed.
        return login.getEmailView().getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return login.getPasswordView().getText().toString();
    }

    /**
     * The sign-in has one password field.
     */
    @Override
    public String getPassword2() {
        return getPassword();
    }

    @Override
    public void focusPassword() {
        login.focusPassword();
    }

    @Override
    public void focusPassword2() {
        // Focus for the second password also goes to the form's single password field.
        login.focusPassword();
    }

    @Override
    public void clearPassword() {
        // Only the form's one password field is cleared.
        login.getPasswordView().setText("");
    }

    /**
     * The sign-in form sets its button's label with its loading state.
     */
    @Override
    public void setButtonText(boolean inProgress) {
    }

    @Override
    public void showButtonLoading() {
        // The loader is shown and hidden inside the sign-in form rather than on a button of this
        // page.
        login.showLoadingIndicator();
    }

    @Override
    public void hideButtonLoading() {
        login.hideLoadingIndicator();
    }

    @Override
    public void showOverlay() {
        ((DeviceRegistrationView) getActivity()).showOverlay();
    }

    @Override
    public void hideOverlay() {
        ((DeviceRegistrationView) getActivity()).hideOverlay();
    }
}
