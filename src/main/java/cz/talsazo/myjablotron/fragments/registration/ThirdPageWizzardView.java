package cz.talsazo.myjablotron.fragments.registration;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;

/**
 * The user page of the registration wizard: e-mail, service name, customer type, name and phone.
 */
public interface ThirdPageWizzardView {

    FragmentActivity getActivity();

    boolean isAdded();

    String getEmail();

    String getServiceName();

    String getPersonName();

    String getCustomerType();

    String getPhoneNumber();

    void showErrorEmail(String error);

    void showErrorServiceName(String error);

    void showErrorPersonName(String error);

    void showErrorPhoneNumber(String error);

    void showErrorWindow(VolleyError error);
}
