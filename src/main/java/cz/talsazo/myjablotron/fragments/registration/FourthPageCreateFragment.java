/*
 * Acts as the view side of FourthPagePresenter for the new-account page. It exposes the locked
 * e-mail and the two password fields, and the presenter drives focus, clearing, the button label
 * and loader, and the activity overlay through the view methods. The presenter is created in
 * onCreateView and follows the fragment's resume and pause. The create button calls it with true,
 * while the sign-in page passes false.
 */
package cz.talsazo.myjablotron.fragments.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cz.talsazo.myjablotron.activity.DeviceRegistrationView;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.WizzardBaseFragment;
import cz.talsazo.myjablotron.mvp.presenter.registration.FourthPagePresenter;
import cz.talsazo.myjablotron.view.OemButton;

import net.jablonet.mobile.R;

/**
 * Registration page of a new account: the e-mail given on the user page and a password, typed
 * twice. Creating the account finishes the registration.
 */
public class FourthPageCreateFragment extends WizzardBaseFragment implements FourthPageWizzardView {

    /**
     * Created again with each view, so its lifetime follows the page's view.
     */
    private FourthPagePresenter presenter;

    private EditText email;
    private EditText password;
    private EditText password2;
    private OemButton button;

    public static FourthPageCreateFragment newInstance(int position, String email) {
        FourthPageCreateFragment fragment = new FourthPageCreateFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("email", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_account, container, false);
        email = view.findViewById(R.id.registrationEmail);
        password = view.findViewById(R.id.registrationPassword);
        password2 = view.findViewById(R.id.registrationPassword2);
        button = view.findViewById(R.id.registrationCreateAccount);

        // The e-mail comes from the arguments and cannot be edited, so getUserName returns the
        // address given earlier, trimmed.
        email.setText(getArguments().getString("email"));
        email.setEnabled(false);

        presenter = new FourthPagePresenter(this);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This page passes true; the sign-in page passes false to the same call.
                presenter.onLoginClicked(true);
            }
        });
        // The button starts with its idle label before the presenter initializes.
        setButtonText(false);
        presenter.initialize();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter resumes after super.onResume and pauses before super.onPause, so it is
        // active only while the page is resumed.
        presenter.resume();
    }

    @Override
    public void onPause() {
        presenter.pause();
        super.onPause();
    }

    @Override
    public String getFragmentsTag() {
        return "FourthPageCreateFragment";
    }

    @Override
    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public String getUserName() {
        return email.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // Passwords are not trimmed, unlike the e-mail, so leading or trailing spaces are kept.
        return password.getText().toString();
    }

    @Override
    public String getPassword2() {
        return password2.getText().toString();
    }

    @Override
    public void focusPassword() {
        password.requestFocus();
        Utils.showKeyboard(getActivity());
    }

    @Override
    public void focusPassword2() {
        password2.requestFocus();
        Utils.showKeyboard(getActivity());
    }

    @Override
    public void clearPassword() {
        // Both fields are cleared together, so a retry needs the password typed twice again.
        password.setText("");
        password2.setText("");
    }

    @Override
    public void setButtonText(boolean inProgress) {
        // The label switches between the in-progress text and the idle text.
        button.setLabelText(getString(inProgress ? R.string.registration_create_account_progress : R.string.registration_create_account));
    }

    @Override
    public void showButtonLoading() {
        button.showLoader();
    }

    @Override
    public void hideButtonLoading() {
        button.hideLoader();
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
