package cz.talsazo.myjablotron.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.registration.FifthPageFragment;
import cz.talsazo.myjablotron.fragments.registration.FourthPageCreateFragment;
import cz.talsazo.myjablotron.fragments.registration.FourthPageLoginFragment;
import cz.talsazo.myjablotron.fragments.registration.SecondPageFragment;
import cz.talsazo.myjablotron.fragments.registration.ThirdPageFragment;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

/**
 * Registration of a new device, started from the login screen. Its pages follow each other by
 * tag: the device (SecondPageFragment), the user ("ThirdPageFragment"), a new account
 * ("FourthPageCreateFragment") or the sign-in of an existing one ("FourthPageLoginFragment"), and
 * the end ("FifthPageFragment"). It keeps the registration id, e-mail and service id the pages
 * collect.
 */
public class DeviceRegistrationActivity extends JAActivity implements DeviceRegistrationView {

    private static final String TAG = "DeviceRegistrationActivity";

    /**
     * Test mode: the pages skip validation and the server, each step succeeds after a delay.
     */
    public static boolean TEST_MODE = false;

    private static final String KEY_REGISTRATION_ID = "registrationId";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_SERVICE_ID = "serviceId";

    private long registrationId;
    private String email;
    private long serviceId;
    private String activeFragmentsTag;
    private int currentPosition;

    private View overlay;
    private View progress;
    private TextView progressTitle;
    private TextView progressSubtitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_registration);
        setTitle(R.string.registration_title);

        overlay = findViewById(R.id.registrationOverlay);
        progress = findViewById(R.id.registrationProgress);
        progressTitle = findViewById(R.id.registrationProgressTitle);
        progressSubtitle = findViewById(R.id.registrationProgressSubtitle);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.registrationContainer, SecondPageFragment.newInstance(1), "SecondPageFragment")
                    .commit();
        } else {
            registrationId = savedInstanceState.getLong(KEY_REGISTRATION_ID);
            email = savedInstanceState.getString(KEY_EMAIL);
            serviceId = savedInstanceState.getLong(KEY_SERVICE_ID);
        }
    }

    @Override
    protected void onStart() {
        // The user is not signed in while registering.
        disableAuthorizationCheck();
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_REGISTRATION_ID, registrationId);
        outState.putString(KEY_EMAIL, email);
        outState.putLong(KEY_SERVICE_ID, serviceId);
    }

    @Override
    public void onBackPressed() {
        // The registration is finished on the last page: Back leaves the wizard.
        if ("FifthPageFragment".equals(activeFragmentsTag)) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void continueFlow(String tag) {
        Fragment page;
        switch (tag) {
            case "ThirdPageFragment":
                page = ThirdPageFragment.newInstance(2);
                break;
            case "FourthPageCreateFragment":
                page = FourthPageCreateFragment.newInstance(3, email);
                break;
            case "FourthPageLoginFragment":
                page = FourthPageLoginFragment.newInstance(3, email);
                break;
            case "FifthPageFragment":
                page = FifthPageFragment.newInstance(4);
                break;
            default:
                Log.e(TAG, "Unknown page: " + tag);
                return;
        }
        hideKeyboard();
        replaceFragmentWithSlide(page, R.id.registrationContainer, tag);
    }

    /**
     * Called by the sign-in form of the existing-account page when it shows.
     */
    public void setLoginVisible() {
        setTitle(R.string.auth_signin_btn);
    }

    @Override
    public void showOverlay() {
        overlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOverlay() {
        overlay.setVisibility(View.GONE);
    }

    @Override
    public void openButtonProgress(String title, String subtitle) {
        progressTitle.setText(title);
        progressSubtitle.setText(subtitle);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeButtonProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void hideKeyboard() {
        Utils.hideKeyboard(this);
    }

    @Override
    public void setRegistrationId(long registrationId) {
        this.registrationId = registrationId;
    }

    @Override
    public long getRegistrationId() {
        return registrationId;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public void setActiveFragmentsTag(String tag) {
        activeFragmentsTag = tag;
        if (!"FourthPageLoginFragment".equals(tag)) {
            setTitle(R.string.registration_title);
        }
    }

    @Override
    public void setCurrentPosition(int position) {
        currentPosition = position;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(getString(R.string.registration_step, position, 4));
        }
    }
}
