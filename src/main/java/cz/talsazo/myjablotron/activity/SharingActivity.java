/*
 * Hosts the sharing screens for one device: a list fragment goes into the container on create, and
 * detail fragments are added on top of it with back-stack entries. The device comes from the
 * intent, either as a serialized Device or by querying the device provider with a "deviceId"
 * extra, and is kept in a static field. A presenter chosen by the "sharingDeviceType" extra does
 * the data work and calls back through the SharingView methods. This activity handles fragments,
 * wait dialogs, confirmations and error messages. Back navigation runs through onBackPressed and
 * goBack, which check the popBack and savingClone flags set by the delete dialog and the
 * presenter.
 */
package cz.talsazo.myjablotron.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.EnumUtils;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialogType;
import cz.talsazo.myjablotron.fragments.sharing.SharingDetailFragment;
import cz.talsazo.myjablotron.fragments.sharing.SharingListFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.presenter.boiler.SharingBoilerPresenter;
import cz.talsazo.myjablotron.mvp.presenter.sharing.SharingJa100Presenter;
import cz.talsazo.myjablotron.mvp.presenter.sharing.SharingPresenterInterface;
import cz.talsazo.myjablotron.mvp.view.SharingView;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.view.OemToast;

import io.swagger.client.model.ErrorMeta;
import io.swagger.clientBoiler.model.UserRole;

import java.util.ArrayList;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class SharingActivity extends JAActivity implements DeviceInterface, SharingView, DeviceInterface.WaitFragmentInterface {

    public static final String TAG = "SharingActivity";

    public enum SharingTypeEnum {
        OWNER, SUBOWNER, CONTROL, READ, CUSTOM
    }

    public enum SharingDeviceType {
        JA100, BOILER
    }

    public enum FormPresetPermissionEnum {
        SHARE, CONTROL, READ, CUSTOM;


        /**
         * Delegates the lookup of a constant matching the given text to EnumUtils.searchEnum.
         */
        public static FormPresetPermissionEnum fromString(String value) {
            return EnumUtils.searchEnum(FormPresetPermissionEnum.class, value);
        }
    }

    /**
     * Built by initPresenter at the end of onCreate, or lazily through getPresenterInterface; the
     * type depends on deviceType.
     */
    public SharingPresenterInterface presenterInterface;
    public SharingDeviceType deviceType;
    public UserRole userRole;
    /**
     * Static, so it is shared by every instance, and each onCreate that resolves a device
     * overwrites it.
     */
    public static Device mDevice;
    private SharingDetailFragment sharingDetailFragment;
    private SharingListFragment sharingListFragment;
    /**
     * Stored by loadCustomContent before the preset list is requested and read back through
     * showDetail().
     */
    private boolean showDetail;
    private WaitDialog mWaitDialog;
    /**
     * When false, the next goBack only resets it to true and navigates nowhere; the delete
     * confirmation stores its popBack argument here.
     */
    private boolean popBack = true;
    private List<String> formPresetPermission;
    /**
     * Set through setSavingClone; while true, goBack removes the tagged detail fragment instead of
     * popping the back stack.
     */
    private boolean savingClone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A serialized Device in the "device" extra takes precedence over the id lookup below.
        if (getIntent() != null && getIntent().getSerializableExtra("device") != null
                && getIntent().getSerializableExtra("device") instanceof Device) {
            mDevice = (Device) getIntent().getSerializableExtra("device");
        } else {
            if (getIntent() == null) {
                finish();
                return;
            }

            String deviceId = getIntent().getStringExtra("deviceId");

            // The selection is built by concatenation, so a missing "deviceId" extra yields the
            // selection "_id=null".
            Cursor cursor = Application.getApplication().getContentResolver().query(DeviceMeta.CONTENT_URI, null, "_id=" + deviceId, null, null);
            // If the query returns no cursor, neither branch runs and the activity continues with
            // whatever mDevice already holds.
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        mDevice = DeviceMeta.make(cursor);
                    } else {
                        finish();
                        return;
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        setContentView(R.layout.activity_sharing);

        // The list is placed first and kept as the base that popping the detail fragments returns
        // to.
        sharingListFragment = new SharingListFragment();
        Utils.replaceFragment(getSupportFragmentManager(), sharingListFragment, R.id.fragment_container, false);

        // Must run after the device is resolved, because the subtitle reads mDevice.name.
        setupActionbar();

        userRole = UserRole.fromValue(getIntent().getStringExtra("userRole"));
        deviceType = (SharingDeviceType) getIntent().getSerializableExtra("sharingDeviceType");

        // Runs last, because the BOILER presenter is given the userRole read just above.
        initPresenter();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, but only the home button acts, routing through
        // onBackPressed so unsaved-change checks still apply.
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        hideKeyboard(this);
        // With unsaved changes a confirmation is shown; its leave button clears change and calls
        // onBackPressed again, which then reaches goBack.
        if (sharingDetailFragment != null && sharingDetailFragment.change) {
            showConfirmationDialog();
        } else {
            goBack();
        }

    }

    /**
     * Order matters: a pending popBack=false consumes this call first, then a clone save removes
     * the detail fragment directly, and otherwise one back-stack entry is popped. The activity's
     * default back handling runs only after the clone branch or when the back stack is empty.
     */
    public void goBack() {
        if (!popBack) {
            popBack = true;
            return;
        }

        if (savingClone) {
            savingClone = false;
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment sharingDetailFragment = fragmentManager.findFragmentByTag("sharingDetailFragment");
            if (sharingDetailFragment instanceof SharingDetailFragment) {
                // After this removal there is no return, so execution continues to
                // super.onBackPressed below.
                fragmentManager.beginTransaction().remove(sharingDetailFragment).commit();
            }

        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();
            if (backStackEntryCount > 0) {
                // popBackStack is queued rather than run at once, so the lookup below sees the
                // fragments as they were before the pop.
                fragmentManager.popBackStack();

                // Re-caches the fragment tagged "sharingDetailFragment" so that the unsaved-change
                // check in onBackPressed uses the fragment still in the container.
                Fragment sharingDetailFragment = fragmentManager.findFragmentByTag("sharingDetailFragment");
                if (sharingDetailFragment instanceof SharingDetailFragment) {
                    this.sharingDetailFragment = (SharingDetailFragment) sharingDetailFragment;
                }
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void cloneDetail(long id) {
        presenterInterface.setClone(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_right);

        sharingDetailFragment = SharingDetailFragment.newInstance(id, true);
        presenterInterface.setItemsToSharingFragment(true);
        // The clone uses its own tag, so goBack's lookups by "sharingDetailFragment" still find
        // the detail fragment beneath it.
        transaction.add(R.id.fragment_container, sharingDetailFragment, "sharingDetailFragmentClone");
        transaction.addToBackStack("sharingDetailFragmentClone");
        transaction.commit();
    }

    private Dialog showConfirmationDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(null);
        dialogBuilder.setMessage(R.string.sets_device_unsaved_settings_confirmation_message);
        // A null listener makes the cancel button only dismiss the dialog, leaving the detail
        // fragment open.
        dialogBuilder.setNegativeButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_cancel, null);
        dialogBuilder.setPositiveButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_leave, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the flag first makes the repeated onBackPressed skip this dialog and go
                // to goBack.
                sharingDetailFragment.change = false;
                onBackPressed();
            }
        });

        return dialogBuilder.show();
    }

    private void setupActionbar() {
        ActionBar actionBar = getSupportActionBar();
        // The action bar may be absent for this theme, in which case title and subtitle are
        // skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.devices_detail_menu_item_sharing));
            actionBar.setSubtitle(mDevice.name);
        }
    }

    @Override
    public Device getDevice() {
        return mDevice;
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity itself.
        return getApplicationContext();
    }

    @Override
    public void clearItems() {
        presenterInterface.clearItems();
    }

    @Override
    public void setDevice(Device newDevice) {

    }

    @Override
    public void onDeleteItem(long id, boolean hasSubUsers) {
        // The transparent wait dialog is shown before the presenter starts the deletion.
        showTransparentWaitDialog();
        presenterInterface.onDeleteItem(id, hasSubUsers);
    }

    @Override
    public void setSavingClone(boolean clone) {
        savingClone = clone;
    }

    @Override
    public void showDeleteConfirmation(final long id, final boolean hasSubUsers, final boolean popBack) {
        int title;
        int message;
        int positiveButton;
        int negativeButton;

        if (hasSubUsers) {
            title = R.string.share_confirmation_delete_subusers_title;
            message = R.string.share_confirmation_delete_subusers_text;
            positiveButton = R.string.share_confirmation_delete_subusers_btn_delete;
            negativeButton = R.string.share_confirmation_delete_subusers_btn_keep;
        } else {
            title = R.string.share_confirmation_delete_title;
            message = R.string.share_confirmation_delete_text;
            positiveButton = R.string.share_confirmation_delete_btn_delete;
            negativeButton = R.string.share_confirmation_delete_btn_cancel;
        }

        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Stored before deleting so that the next goBack can be skipped when
                        // popBack is false.
                        SharingActivity.this.popBack = popBack;
                        onDeleteItem(id, hasSubUsers);
                    }
                }).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (hasSubUsers) {
                            showDeleteConfirmation(id, false, popBack);
                        }
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void showNewSharing() {
        presenterInterface.clearItems();
        presenterInterface.setSelectedSharingType(null);
        // Id 0 is what showDetail passes to setNewUser as a new user, and create true builds a
        // fresh fragment.
        showDetail(0, true);
    }

    @Override
    public void showDetail(long id, boolean create) {
        // id == 0 marks a new user, and clone mode is always switched off for a plain detail.
        presenterInterface.setNewUser(id == 0);
        presenterInterface.setClone(false);
        // The wait dialog is shown and then dismissed in both branches below before any
        // transaction is committed.
        showTransparentWaitDialog();
        // With create false the previously held fragment is added again; if none exists this logs
        // and dismisses the wait dialog.
        if (create) {
            sharingDetailFragment = SharingDetailFragment.newInstance(id, false);
        }

        if (sharingDetailFragment == null) {
            Log.e(TAG, "sharingDetailFragment is NULL");
            dismissTransparentWaitDialog();
        } else {
            dismissTransparentWaitDialog();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_right);
            // The tag and back-stack name match the lookups in goBack.
            transaction.add(R.id.fragment_container, sharingDetailFragment, "sharingDetailFragment");
            transaction.addToBackStack("sharingDetailFragment");
            transaction.commit();
        }
    }

    @Override
    public void loadCustomContent(long id, boolean showDetail) {
        this.showDetail = showDetail;
        showTransparentWaitDialog();
        presenterInterface.getPresetListForUser(id);
    }

    @Override
    public WaitDialog showTransparentWaitDialog() {
        if (mWaitDialog == null) {
            mWaitDialog = WaitDialog.newInstance(true);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(mWaitDialog, "waitDialog");
            fragmentTransaction.commitAllowingStateLoss();
        }
        return mWaitDialog;
    }

    @Override
    public void dismissTransparentWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismissAllowingStateLoss();
            // Clearing the field lets the next show call create a fresh dialog.
            mWaitDialog = null;
        }
    }

    /**
     * The context must be an Activity, because it is cast to one; nothing happens when no view has
     * focus.
     */
    private void hideKeyboard(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (((Activity) context).getCurrentFocus() == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void showWaitFragment() {
        if (Utils.activityIsNotFinishingAndDestroyed(this)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_wait);
            if (fragment == null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_wait, WaitDialog.newInstance(WaitDialogType.DEFAULT, true));
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void dismissWaitFragment() {
        if (Utils.activityIsNotFinishingAndDestroyed(this)) {
            try {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_wait);
                if (fragment != null) {
                    FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                    transaction1.remove(fragment);
                    transaction1.commitAllowingStateLoss();
                }
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "error", e);
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void showErrorMessage(String[] messages, ErrorMeta.DisplayTypeEnum diplayType) {
        if (messages == null || diplayType == ErrorMeta.DisplayTypeEnum.HIDDEN) {
            OemToast.showError(SharingActivity.this, String.format(getString(R.string.app_message_error_general), "Example Utility Co.", Integer.valueOf(6000)));
        } else {
            String m;
            if (messages.length == 1) {
                m = messages[0];
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("");
                for (String i : messages) {
                    sb.append("- ").append(i).append("\n");
                }
                m = sb.toString();
            }
            switch (diplayType) {
                case POPUP:
                case DIALOG:
                    new AlertDialog.Builder(this).setTitle(R.string.app_message_caption_error).setMessage(m).setPositiveButton(R.string.app_btn_close, null).show();
                    break;
                default:
                    OemToast.showError(SharingActivity.this, m, messages.length * 3500);
                    break;
            }
        }
    }

    public List<String> getFormPresetPermission() {
        return formPresetPermission;
    }

    public void setFormPresetPermission(List<String> formPresetPermission) {
        this.formPresetPermission = formPresetPermission;
    }

    public boolean showDetail() {
        return showDetail;
    }

    public SharingDetailFragment getSharingDetailFragment() {
        return sharingDetailFragment;
    }

    public SharingListFragment getSharingListFragment() {
        return sharingListFragment;
    }

    public void setSharingDetailFragment(SharingDetailFragment sharingDetailFragment) {
        this.sharingDetailFragment = sharingDetailFragment;
    }

    public void setSharingListFragment(SharingListFragment sharingListFragment) {
        this.sharingListFragment = sharingListFragment;
    }

    public SharingPresenterInterface getPresenterInterface() {
        // Rebuilds the presenter lazily; with no deviceType it finishes the activity and returns
        // null, so callers must handle null.
        if (presenterInterface == null) {
            if (deviceType == null) {
                finish();
                return null;
            } else {
                initPresenter();
            }
        }
        return presenterInterface;
    }

    private void initPresenter() {
        // deviceType must be non-null here, since switching on a null enum throws
        // NullPointerException; other values leave the presenter unset.
        switch (deviceType) {
            case JA100:
                presenterInterface = new SharingJa100Presenter(this, this);
                break;
            case BOILER:
                // The boiler presenter also receives the raw "userPermissions" list extra and the
                // userRole read from the intent.
                ArrayList userPermissions = (ArrayList) getIntent().getSerializableExtra("userPermissions");
                presenterInterface = new SharingBoilerPresenter(this, this, userRole, userPermissions);
                break;
        }
        // initialize runs only after the presenter is assigned, whichever branch built it.
        presenterInterface.initialize();
    }

}
