/*
 * Shows the user-code screens for a device: onCreate unpacks a "bundle" extra into fields, picks
 * one of three fragments by InfoType for the container, and reports a screen view tagged with the
 * device type. Choosing a user from the all-users list replaces the container with a change-code
 * fragment on the back stack. The fragments read device data back through the getters. A
 * JAProgressDialog field is dismissed on pause and by dismissFullScreenWaitFragment.
 */
package cz.talsazo.myjablotron.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.JAProgressDialog;
import cz.talsazo.myjablotron.fragments.dialogs.userCode.UserCodeAllUsersFragment;
import cz.talsazo.myjablotron.fragments.dialogs.userCode.UserCodeChangeCodeFragment;
import cz.talsazo.myjablotron.fragments.dialogs.userCode.UserCodeChangeMyCompanyFragment;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.model.User;

import java.util.ArrayList;
import java.util.HashMap;

import net.jablonet.mobile.R;

public class UserCodeActivity extends JAActivity implements
        UserCodeAllUsersFragment.OnItemClick,
        UserCodeChangeCodeFragment.DeviceDataInterface {

    /**
     * Keys for the values read from the "bundle" extra in onCreate.
     */
    public static final String USER = "user";
    public static final String USERS = "users";
    public static final String MESSAGE = "message";
    public static final String INFO_TYPE = "infoType";
    public static final String CODE_LENGTH = "codeLength";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String SERVICE_ID = "serviceId";
    public static final String TIME = "time";
    /**
     * The authorization code is stored under the key "userCode".
     */
    public static final String AUTHORIZATION_CODE = "userCode";
    public static final String HAS_CODE_PREFIX = "hasCodePrefix";
    public static final String NAME = "name";
    public static final String IS_RESULT_FINISHED = "isResultFinished";
    public static final String CARD_CODE = "cardCode";
    String deviceType;
    String deviceName;
    int codeLength;
    long deviceTime;
    User user;
    ArrayList<User> users;
    InfoType type;
    /**
     * Filled from the bundle and replaceable by fragments through the setter.
     */
    String authorizationCode;
    String cardCode;
    int serviceID;
    String message;
    boolean hasCodePrefix;
    boolean isResultFinished;
    private JAProgressDialog talsazoProgressDialog;

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getServiceId() {
        return serviceID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            //noinspection ConstantConditions
            Bundle info = getIntent().getBundleExtra("bundle");
            this.type = (InfoType) info.getSerializable(INFO_TYPE);
            this.authorizationCode = info.getString(AUTHORIZATION_CODE);
            this.cardCode = info.getString(CARD_CODE);
            this.serviceID = info.getInt(SERVICE_ID, 0);
            this.user = (User) info.getSerializable(USER);
            this.users = (ArrayList<User>) info.getSerializable(USERS);
            this.message = info.getString(MESSAGE);
            this.codeLength = info.getInt(CODE_LENGTH, 0);
            this.deviceType = info.getString(DEVICE_TYPE);
            this.hasCodePrefix = info.getBoolean(HAS_CODE_PREFIX, false);
            this.isResultFinished = info.getBoolean(IS_RESULT_FINISHED);
            this.deviceName = info.getString(NAME);
            this.deviceTime = info.getLong(TIME);
        }

        setContentView(R.layout.activity_code_authorize);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Assumes setSupportActionBar left a non-null action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        setActionBarTitle();

        Fragment fragment;
        // A null type throws here. success, peripheries and peripheryDetail return early, so the
        // container stays empty and no screen view is sent.
        switch (type) {
            case oneCode:
                fragment = UserCodeChangeCodeFragment.newInstance(user, UserCodeChangeCodeFragment.ChangeCodeMode.self, message, codeLength, hasCodePrefix);
                break;
            case allCodes:
                fragment = UserCodeAllUsersFragment.newInstance(users, isResultFinished);
                break;
            case myCompany:
                fragment = UserCodeChangeMyCompanyFragment.newInstance(UserCodeChangeCodeFragment.ChangeCodeMode.self, message);
                break;
            default:
                // other info types show no fragment
                return;
        }

        // commitAllowingStateLoss lets the fragment be placed even if state was already saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(cz.dalmenia.dynforms.R.id.container, fragment)
                .commitAllowingStateLoss();

        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns a missing device type into the text "null" rather than failing.
        params.put("{DeviceType}", String.valueOf(deviceType));
        FirebaseAnalyticsHelper.sendScreenName(FAScreen.ServiceDeviceTypeManageUsers, params, this);
    }

    private void setActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.device_detail_user_code_dialog_change_user_list_title);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns false for every item, so no menu action, the home button included, is handled
        // here.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // A progress dialog left from showFullScreenWaitFragment is dismissed whenever the
        // activity pauses.
        if (talsazoProgressDialog != null) {
            this.talsazoProgressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onUserClick(User user) {
        animateToCodeChangeDetail(user);
    }

    /**
     * Opens the change-code screen for another user in "other" mode, on the back stack, so back
     * returns to the list.
     */
    public void animateToCodeChangeDetail(User user) {
        Fragment fragment;
        fragment = UserCodeChangeCodeFragment.newInstance(user, UserCodeChangeCodeFragment.ChangeCodeMode.other, message, codeLength, hasCodePrefix);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(cz.dalmenia.dynforms.R.id.container, fragment)
                .addToBackStack("")
                .commitAllowingStateLoss();
    }


    public void showFullScreenWaitFragment() {
        // Creates and stores a new progress dialog; an earlier one is replaced in the field
        // without being dismissed.
        talsazoProgressDialog = new JAProgressDialog(this);
    }


    public void dismissFullScreenWaitFragment() {
        if (talsazoProgressDialog != null) {
            talsazoProgressDialog.dismiss();
        }
    }

    /**
     * Only myCompany, oneCode and allCodes produce a fragment in onCreate.
     */
    public enum InfoType {
        myCompany,
        oneCode,
        allCodes,
        success,
        peripheries,
        peripheryDetail
    }
}
