/*
 * Collects the owner details for one registration wizard page and drives ThirdPagePresenter, which
 * reads them through the getters and marks problems through the show methods. onCreateView binds
 * the fields, creates the presenter, wires the customer-type group and the Next button, then calls
 * initialize; onResume and onPause forward to the presenter. The customer type is held in two
 * places: the presenter's isCompany flag, updated on each change of the checked button, and the
 * radio group itself, which getCustomerType reads directly.
 */
package cz.talsazo.myjablotron.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.fragments.WizzardBaseFragment;
import cz.talsazo.myjablotron.mvp.presenter.registration.ThirdPagePresenter;
import cz.talsazo.myjablotron.view.OemApiErrorMessageWindow;

import net.jablonet.mobile.R;

/**
 * Registration page of the user: the e-mail of the account, a name for the device, whether the
 * owner is a person or a company, the contact name and phone.
 */
public class ThirdPageFragment extends WizzardBaseFragment implements ThirdPageWizzardView {

    /**
     * The only two values getCustomerType returns. Any checked button other than the company one,
     * or no checked button, gives PERSON.
     */
    static final String CUSTOMER_TYPE_PERSON = "PERSON";
    static final String CUSTOMER_TYPE_COMPANY = "COMPANY";

    private ThirdPagePresenter presenter;

    private EditText email;
    private EditText serviceName;
    private RadioGroup customerType;
    private EditText personName;
    private EditText phoneNumber;
    private OemApiErrorMessageWindow errorWindow;

    public static ThirdPageFragment newInstance(int position) {
        ThirdPageFragment fragment = new ThirdPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_user, container, false);
        email = view.findViewById(R.id.registrationEmail);
        serviceName = view.findViewById(R.id.registrationServiceName);
        customerType = view.findViewById(R.id.registrationCustomerType);
        personName = view.findViewById(R.id.registrationPersonName);
        phoneNumber = view.findViewById(R.id.registrationPhoneNumber);
        errorWindow = view.findViewById(R.id.registrationErrorWindow);

        // Made before the listeners are attached, because both of them call or write to the
        // presenter.
        presenter = new ThirdPagePresenter(this);
        // Only changes after this point reach isCompany. A button checked by the layout during
        // inflation happened before the listener existed, so it does not set the flag.
        customerType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking the company button sets true; checking the other button, or clearing
                // the group (checkedId -1), sets false.
                presenter.isCompany = checkedId == R.id.registrationCustomerTypeCompany;
            }
        });
        view.findViewById(R.id.registrationNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An earlier server error is hidden before each new attempt, so a stale message
                // never shows beside a fresh result.
                errorWindow.hide();
                presenter.onNextButtonClicked();
            }
        });
        // Runs after all fields and listeners are in place.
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
        return "ThirdPageFragment";
    }

    @Override
    public String getEmail() {
        return email.getText().toString().trim();
    }

    @Override
    public String getServiceName() {
        return serviceName.getText().toString().trim();
    }

    @Override
    public String getPersonName() {
        return personName.getText().toString().trim();
    }

    @Override
    public String getCustomerType() {
        // getCheckedRadioButtonId returns -1 when nothing is checked, which also maps to PERSON.
        return customerType.getCheckedRadioButtonId() == R.id.registrationCustomerTypeCompany ? CUSTOMER_TYPE_COMPANY : CUSTOMER_TYPE_PERSON;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber.getText().toString().trim();
    }

    @Override
    public void showErrorEmail(String error) {
        // A null error clears the field's mark.
        email.setError(error);
    }

    @Override
    public void showErrorServiceName(String error) {
        serviceName.setError(error);
    }

    @Override
    public void showErrorPersonName(String error) {
        personName.setError(error);
    }

    @Override
    public void showErrorPhoneNumber(String error) {
        phoneNumber.setError(error);
    }

    @Override
    public void showErrorWindow(VolleyError error) {
        // Shares RegistrationErrors with the device page, so both pages present server failures
        // the same way.
        RegistrationErrors.show(errorWindow, error);
    }
}
