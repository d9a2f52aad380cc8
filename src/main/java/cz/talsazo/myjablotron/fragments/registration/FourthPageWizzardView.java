package cz.talsazo.myjablotron.fragments.registration;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * The account page of the registration wizard: a new account (password twice) or the sign-in of
 * an existing one.
 */
public interface FourthPageWizzardView {

    FragmentActivity getActivity();

    Context getAppContext();

    boolean isAdded();

    String getUserName();

    String getPassword();

    String getPassword2();

    void focusPassword();

    void focusPassword2();

    void clearPassword();

    /**
     * The button's label: in progress or not.
     */
    void setButtonText(boolean inProgress);

    void showButtonLoading();

    void hideButtonLoading();

    void showOverlay();

    void hideOverlay();
}
