/*
 * Collects a device's registration details for one wizard page and hands the work to
 * SecondPagePresenter. The presenter reads the fields through the getters and marks problems
 * through the show methods. onCreateView binds the fields, creates the presenter, wires the Next
 * button and only then calls initialize; onResume and onPause forward to the presenter's resume
 * and pause. Each getter returns the field's text trimmed at both ends.
 */
package cz.talsazo.myjablotron.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.fragments.WizzardBaseFragment;
import cz.talsazo.myjablotron.mvp.presenter.registration.SecondPagePresenter;
import cz.talsazo.myjablotron.view.OemApiErrorMessageWindow;

import net.jablonet.mobile.R;

/**
 * Registration page of the device: its registration key (or serial number), master code and the
 * optional phone number of its SIM card.
 */
public class SecondPageFragment extends WizzardBaseFragment implements SecondWizzardPageView {

    /**
     * Created in onCreateView, so it is null until the view exists; onResume and onPause rely on
     * the lifecycle running onCreateView first.
     */
    private SecondPagePresenter presenter;

    private EditText registrationKey;
    private EditText masterCode;
    private EditText phoneNumber;
    private OemApiErrorMessageWindow errorWindow;

    /**
     * The page index is kept in the arguments under "position", which Android restores when it
     * re-creates the fragment.
     */
    public static SecondPageFragment newInstance(int position) {
        SecondPageFragment fragment = new SecondPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_device, container, false);
        registrationKey = view.findViewById(R.id.registrationKey);
        masterCode = view.findViewById(R.id.registrationMasterCode);
        phoneNumber = view.findViewById(R.id.registrationPhoneNumber);
        errorWindow = view.findViewById(R.id.registrationErrorWindow);

        // The presenter exists before the click listener can fire. initialize runs last, after
        // every field the view methods read is bound.
        presenter = new SecondPagePresenter(this);
        view.findViewById(R.id.registrationNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An earlier server error is hidden before each new attempt, so a stale message
                // never shows beside a fresh result.
                errorWindow.hide();
                presenter.onNextButtonClicked();
            }
        });
        presenter.initialize();
        return view;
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
        return "SecondPageFragment";
    }

    @Override
    public String getRegistrationKey() {
        // Trimmed, so "  AB12  " reaches the presenter as "AB12", and a field of only spaces gives
        // an empty string.
        return registrationKey.getText().toString().trim();
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber.getText().toString().trim();
    }

    @Override
    public String getMasterCode() {
        return masterCode.getText().toString().trim();
    }

    /**
     * Passing null to setError clears the field's error mark.
     */
    @Override
    public void showErrorRegistrationKey(String error) {
        registrationKey.setError(error);
    }

    @Override
    public void showErrorMasterCode(String error) {
        masterCode.setError(error);
    }

    @Override
    public void showErrorPhoneNumber(String error) {
        phoneNumber.setError(error);
    }

    /**
     * RegistrationErrors blanks the title and text, and lists the server's messages only when the
     * error carries a message.
     */
    @Override
    public void showErrorWindow(VolleyError error) {
        RegistrationErrors.show(errorWindow, error);
    }
}
