package cz.talsazo.myjablotron.fragments.registration;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;

/**
 * The device page of the registration wizard: registration key, master code and SIM phone number.
 */
public interface SecondWizzardPageView {

    FragmentActivity getActivity();

    boolean isAdded();

    String getRegistrationKey();

    String getPhoneNumber();

    String getMasterCode();

    void showErrorRegistrationKey(String error);

    void showErrorMasterCode(String error);

    void showErrorPhoneNumber(String error);

    void showErrorWindow(VolleyError error);
}
