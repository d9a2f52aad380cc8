package cz.talsazo.myjablotron.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.fragments.settings.PasswordResetFragment;
import cz.talsazo.myjablotron.fragments.settings.WebserviceChooserFragment;

import kswr.libs.utils.log.Log;

/**
 * Screens of the app settings opened by intent action: "&lt;package&gt;.action.CUSTOM_WEBSERVICE"
 * chooses the API server, "&lt;package&gt;.action.ACCOUNT_SETTINGS" changes the account password.
 */
public class GlobalSettingsActivity extends JAActivity {

    private static final String TAG = "GlobalSettingsActivity";

    private boolean customWebservice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String action = getIntent().getAction();
        customWebservice = (getPackageName() + ".action.CUSTOM_WEBSERVICE").equals(action);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            Fragment fragment;
            if (customWebservice) {
                fragment = new WebserviceChooserFragment();
            } else if ((getPackageName() + ".action.ACCOUNT_SETTINGS").equals(action)) {
                fragment = new PasswordResetFragment();
            } else {
                Log.e(TAG, "Unknown action: " + action);
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        // The API server is chosen on the login screen too, before signing in.
        if (customWebservice) {
            disableAuthorizationCheck();
        }
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
