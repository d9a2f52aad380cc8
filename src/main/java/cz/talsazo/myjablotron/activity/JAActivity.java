/*
 * Base activity that the app's screens extend. It keeps back navigation and a re-authorization
 * check switchable, reports start, stop and destroy to Application, and wraps fragment add and
 * replace calls. Every add or replace goes through one private method that commits with state loss
 * allowed and records the fragment as current. backStackChangeSkip counts the back-stack callbacks
 * those commits will cause, so onBackStackChanged restores previousFragment only for other changes
 * such as pops. Wait indicators come in two forms: a WaitDialog fragment in the deviceDetailDialog
 * container, and JAProgressDialog instances.
 */
package cz.talsazo.myjablotron.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.JAProgressDialog;
import cz.talsazo.myjablotron.common.LocalizationHelper;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.NoInternetDialog;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.MenuInterface;
import cz.talsazo.myjablotron.network.service.RootThread;
import cz.talsazo.myjablotron.view.OemToast;
import cz.dalmenia.core.comm.api.Request;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public abstract class JAActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener,
        DeviceInterface.WaitFragmentInterface, MenuInterface {

    private final String TAG = "JAActivity";

    private boolean goBackEnabled;
    private boolean authorizationCheckEnabled;
    private boolean paused;

    /**
     * Number of upcoming onBackStackChanged calls that come from this class's own commits and must
     * not change the current fragment. It is raised once per add or replace that uses the back
     * stack and lowered once per callback.
     */
    private int backStackChangeSkip;

    /**
     * Only one level of history is kept, so restoring previousFragment makes the fragment that was
     * current the new previous one.
     */
    private Fragment previousFragment;
    private Fragment currentFragment;
    private JAProgressDialog talsazoProgressDialog;

    /**
     * Static, so every instance of every subclass reads and writes the same Device; setDevice does
     * not change it.
     */
    public static Device device;
    private boolean menuVisible = true;
    /**
     * Static and shared by all activities; onStart dismisses it when re-authorization starts after
     * a timeout.
     */
    public static NoInternetDialog noInternetDialog;
    /**
     * Kept apart from talsazoProgressDialog so the loading indicator can be shown again and
     * dismissed without affecting the wait dialog.
     */
    private JAProgressDialog fullScreenLoadingIndicator;

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public void setDevice(Device device) {

    }

    @Override
    public void showFullScreenWaitFragment() {
        // Each call makes a new dialog and drops the reference to the previous one, so
        // dismissFullScreenWaitFragment only reaches the newest.
        talsazoProgressDialog = new JAProgressDialog(this);
    }

    @Override
    public void dismissFullScreenWaitFragment() {
        if (talsazoProgressDialog != null) {
            try {
                talsazoProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Utils.showSimpleErrorToast();
                Log.e(TAG, "dismissFullScreenWaitFragment", e);
            }
        }
    }

    @Override
    public void showWaitFragment() {
        // Fragment transactions are skipped entirely while the activity is finishing or already
        // destroyed.
        if (Utils.activityIsNotFinishingAndDestroyed(this)) {
            FragmentManager spFragmentME = getSupportFragmentManager();
            Fragment spFragment = spFragmentME.findFragmentById(R.id.deviceDetailDialog);
            // Any fragment already in the container, not only a WaitDialog, blocks a new one, so
            // repeated calls never stack wait dialogs.
            if (spFragment != null) {
                return;
            }
            FragmentTransaction spFT = spFragmentME.beginTransaction();
            spFT.replace(R.id.deviceDetailDialog, new WaitDialog());
            // Committing with state loss allowed avoids an exception after onSaveInstanceState, at
            // the cost that the change may not survive a state restore.
            spFT.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismissWaitFragment() {
        if (Utils.activityIsNotFinishingAndDestroyed(this)) {
            try {
                Fragment spFragment = getSupportFragmentManager()
                        .findFragmentById(R.id.deviceDetailDialog);
                if (spFragment != null) {
                    FragmentTransaction fragTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fragTransaction.remove(spFragment);
                    fragTransaction.commitAllowingStateLoss();
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the lookup or the removal is only logged, so a
                // failed dismissal leaves the wait dialog in place.
                Log.d(TAG, "error", e);
            }
        }

    }

    @Override
    public void setMenuVisible(boolean visible) {
        if (menuVisible != visible) {
            menuVisible = visible;
        }
    }

    @Override
    public boolean isMenuVisible() {
        return menuVisible;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both features start enabled; a subclass that needs them off must call disableGoBack or
        // disableAuthorizationCheck after super.onCreate.
        enableGoBack();
        enableAuthrorizationCheck();
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    protected void onStart() {
        // The session check runs before super.onStart. It only acts when the app returns from the
        // background and the last request is older than the timeout.
        if (authorizationCheckEnabled && Application.cameFromBackground()) {
            if (isTimeout()) {
                if (noInternetDialog != null) {
                    // The no-internet state is reset before authorization restarts, so the failure
                    // counter starts again from zero.
                    noInternetDialog.dismiss();
                    RootThread.clearFailedInternetCounter();
                }
                JAAuthorization.startAuthorization();
            }
        }
        super.onStart();
        // Application is told about the start only after super.onStart, which makes this activity
        // the one it tracks from then on.
        Application.activityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The action-bar shadow is removed only on API level 21 or higher and only when an action
        // bar exists.
        if (null != getSupportActionBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0.0f);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // All resources of the activity resolve through the context that LocalizationHelper builds
        // from base.
        super.attachBaseContext(LocalizationHelper.createLanguageAwareContext(base));
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Application.activityStopped();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Application.activityDestroyed();
    }

    @Override
    public void onBackPressed() {
        if (goBackEnabled) {
            // With entries on the back stack a press only pops one entry. The activity itself is
            // finished or passed back only when the stack is empty.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {

                // super.onBackPressed is posted to the main looper, so it runs after the current
                // event has been fully handled.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        JAActivity.super.onBackPressed();
                    }
                });
            }
        } else {
            // While back is disabled the press is consumed, and only a debug toast reports it.
            showDebugToast("Back button is disabled");
        }
    }

    public boolean isPaused() {
        return paused;
    }


    public void showFullScreenLoadingIndicator() {
        // The first call only constructs the dialog; every later call shows the kept instance
        // again.
        if (fullScreenLoadingIndicator == null) {
            fullScreenLoadingIndicator = new JAProgressDialog(this);
        } else {
            fullScreenLoadingIndicator.show();
        }
    }

    public void hideFullScreenLoadingIndicator() {
        if(fullScreenLoadingIndicator != null) {
            fullScreenLoadingIndicator.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showJAInfoToast(String msg) {
        // Display time grows with text length: a 10-character message gives 10 × 444 = 4440.
        final int showTime = msg.length() * 444;

        OemToast.showInfo(this, msg, showTime);
    }

    public void showJAErrorToast(String msg) {
        final int showTime = msg.length() * 444;
        OemToast.showError(this, msg, showTime);
    }

    public void showDebugToast(String msg) {
        ToastLocalDebug.showLong(msg);
    }

    public void showErrorMessageDialog(String message) {
        // A finishing activity shows no dialog.
        if (isFinishing()) return;

        // A null, empty or blank message is replaced by the general error string, formatted with a
        // fixed name argument.
        if (message == null || message.trim().isEmpty()) {
            message = String.format(
                    Application.getStringData(R.string.app_message_error_general),
                    "Example Power");
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // A null title leaves the dialog with only the message text.
        alertDialogBuilder.setTitle(null);
        alertDialogBuilder.setMessage(message);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void disableGoBack() {
        goBackEnabled = false;
    }

    public void enableGoBack() {
        goBackEnabled = true;
    }

    public void disableAuthorizationCheck() {
        authorizationCheckEnabled = false;
    }

    /**
     * Called by onCreate, so the authorization check starts enabled in every subclass.
     */
    public void enableAuthrorizationCheck() {
        authorizationCheckEnabled = true;
    }

    /**
     * The public add and replace overloads differ only in the slide animation and the back-stack
     * flag. Both default to false for the slide and true for the back stack.
     */
    public void replaceFragment(Fragment fragment, int contentViewId, @Nullable String tag) {
        replaceFragment(fragment, contentViewId, tag, false, true);
    }

    public void replaceFragment(Fragment fragment, int contentViewId, @Nullable String tag,
                                boolean allowBackStack) {
        replaceFragment(fragment, contentViewId, tag, false, allowBackStack);
    }

    public void replaceFragmentWithSlide(Fragment fragment, int contentViewId, @Nullable String tag) {
        replaceFragment(fragment, contentViewId, tag, true, true);
    }

    public void replaceFragmentWithSlide(Fragment fragment, int contentViewId, @Nullable String tag,
                                         boolean allowBackStack) {
        replaceFragment(fragment, contentViewId, tag, true, allowBackStack);
    }

    public void addFragment(Fragment fragment, int contentViewId, @Nullable String tag) {
        addFragment(fragment, contentViewId, tag, false, true);
    }

    public void addFragment(Fragment fragment, int contentViewId, @Nullable String tag,
                            boolean allowBackStack) {
        addFragment(fragment, contentViewId, tag, false, allowBackStack);
    }

    public void addFragmentWithSlide(Fragment fragment, int contentViewId, @Nullable String tag) {
        addFragment(fragment, contentViewId, tag, true, true);
    }

    public void addFragmentWithSlide(Fragment fragment, int contentViewId, @Nullable String tag,
                                     boolean allowBackStack) {
        addFragment(fragment, contentViewId, tag, true, allowBackStack);
    }

    public void removeFragment(Fragment fragment) {
        Log.d(TAG, "Removing fragment: " + fragment.toString());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();

        // Removal does not touch the back stack or backStackChangeSkip. It only swaps the tracked
        // fragments, so previousFragment becomes current.
        setCurrentFragment(previousFragment);
    }

    public boolean removeFragment(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // An unknown tag returns false and leaves the current and previous fragments unchanged.
        if (fragment == null) return false;
        Log.d(TAG, "Removing fragment: " + fragment.toString());

        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        setCurrentFragment(previousFragment);

        return true;
    }

    public Fragment findFragment(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        return fragmentManager.findFragmentByTag(tag);
    }

    public Fragment findFragment(int id) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        return fragmentManager.findFragmentById(id);
    }

    public Fragment getActiveFragment() {
        return currentFragment;
    }

    @Override
    public void onBackStackChanged() {
        Log.d(TAG, "onBackStackChanged");

        // Example: two replaces with the back stack raise the counter to 2, and their two commit
        // callbacks lower it to 1 and then 0. A later pop arrives at 0 and makes previousFragment
        // current again.
        if (backStackChangeSkip == 0) {
            Log.d(TAG, "backStackChangeSkip == 0");
            setCurrentFragment(previousFragment);
        } else {
            Log.d(TAG, "backStackChangeSkip value changed from " + backStackChangeSkip + " to " + (backStackChangeSkip - 1));
            --backStackChangeSkip;
        }
    }

    private void replaceFragment(Fragment fragment, int contentViewId, @Nullable String tag,
                                 boolean withSlide, boolean allowBackStack) {
        Log.d(TAG, "Replacing fragment to: " + fragment.toString());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (withSlide) setSlideAnimation(transaction);
        transaction.replace(contentViewId, fragment, tag);
        if (allowBackStack) {
            // The counter is raised before the commit, so it is already in place when the commit's
            // back-stack callback arrives.
            ++backStackChangeSkip;
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();

        // The new fragment is recorded as current as soon as the commit is scheduled, without
        // waiting for the transaction to execute.
        setCurrentFragment(fragment);
    }

    private void addFragment(Fragment fragment, int contentViewId, @Nullable String tag,
                             boolean withSlide, boolean allowBackStack) {
        Log.d(TAG, "Adding fragment: " + fragment.toString());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (withSlide) setSlideAnimation(transaction);
        transaction.add(contentViewId, fragment, tag);
        if (allowBackStack) {
            ++backStackChangeSkip;
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();

        setCurrentFragment(fragment);
    }

    private void setSlideAnimation(FragmentTransaction transaction) {
        // The order is enter and exit for the forward change, then the two animations used when
        // the entry is popped.
        transaction.setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right
        );
    }

    private void setCurrentFragment(Fragment fragment) {
        if (fragment != null) {
            Log.d(TAG, "Setting current fragment: " + fragment.toString());

            // A null argument keeps both fields unchanged and only logs them. This happens when
            // nothing was previous.
            previousFragment = currentFragment;
            currentFragment = fragment;
        }

        if (previousFragment == null) {
            Log.d(TAG, "Previous fragment: null");
        } else {
            Log.d(TAG, "Previous fragment: " + previousFragment.toString());
        }

        if (currentFragment == null) {
            Log.d(TAG, "Current fragment: null");
        } else {
            Log.d(TAG, "Current fragment: " + currentFragment.toString());
        }
    }

    private boolean isTimeout() {
        long mCurrentTimeMillis = System.currentTimeMillis();
        // Example: now = 20000, last request = 15000, timeout = 4000, so 5000 > 4000 and the
        // session counts as timed out.
        return mCurrentTimeMillis - Request.INSTANCE.getLastRequestTimeStamp() > Request.INSTANCE.getTimeoutInt();
    }
}
