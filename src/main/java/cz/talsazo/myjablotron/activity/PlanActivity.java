/*
 * Hosts one PlanFragment for a device circuit, chosen by the deviceID and circuitId extras, and
 * serves as that fragment's action bar host. Through the interface methods, the fragment sets the
 * title and up arrow, shows or hides the save/delete menu, and controls the progress dialog. The
 * up arrow asks for confirmation before leaving while the fragment's actionBarType is not None.
 * Back navigation then pops the back stack, or finishes the activity when the stack is empty.
 */
package cz.talsazo.myjablotron.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cz.talsazo.myjablotron.common.ActivityBaseActionsInterface;
import cz.talsazo.myjablotron.common.JAProgressDialog;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.thermostat.PlanFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207;
import cz.talsazo.myjablotron.provider.DeviceMeta;

import net.jablonet.mobile.R;

public class PlanActivity extends JAActivity implements PlanFragment.ActionBarInterface, ActivityBaseActionsInterface {
	public static final String FRAGMENT_TAG_PLAN = "plan_fragment";
	private Device device;
	/**
	 * When true, onCreateOptionsMenu inflates the save/delete menu. deleteSaveButtonsShow and
	 * deleteSaveButtonsHide flip this flag and invalidate the menu so it is rebuilt.
	 */
	private boolean mShowSaveDeleteButtons;
	private JAProgressDialog talsazoProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress dialog is created before the layout. onPause or hideProgress dismisses it.
		showProgress();
		setContentView(R.layout.activity_plan);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		FragmentManager fm = getSupportFragmentManager();
		Intent intent = getIntent();
		String circuitId = intent.getStringExtra("circuitId");
		String deviceId = intent.getStringExtra("deviceID");
		// The extra key is "deviceID". Its value must be numeric for Integer.valueOf, and the
		// device must exist, because its type is read next.
		device = DeviceMeta.getDevice(Integer.valueOf(deviceId));

		// Only AURA and VOLTA show the circuit name as the subtitle.
		if (device.type == Device.DeviceType.AURA || device.type == Device.DeviceType.VOLTA) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setSubtitle(intent.getStringExtra("circuitName"));
			}
		}

		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// The tag lets onOptionsItemSelected find this fragment again.
		fragmentTransaction.replace(R.id.container, PlanFragment.newInstance(false, true, deviceId, device.type, circuitId), FRAGMENT_TAG_PLAN);
		fragmentTransaction.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		//-- hide the dialog
		if (talsazoProgressDialog != null) {
			talsazoProgressDialog.dismiss();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (mShowSaveDeleteButtons) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.thermostat_plan_fragment_option_menu, menu);
		} else {
			// Clearing the menu removes any save/delete items inflated during an earlier pass.
			menu.clear();
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Leave discards the unsaved plan through performBack. Cancel only closes the dialog.
	 */
	private void planLostChangesDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_leave, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				performBack();
			}
		})
				.setNegativeButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_cancel, null)
				.setMessage(R.string.sets_device_unsaved_settings_confirmation_message).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		boolean result = true;
		switch (id) {
			case android.R.id.home: // arrow <-- on Action bar
				PlanFragment planFragment = (PlanFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PLAN);
				// Example: while the fragment reports any actionBarType other than None, the up
				// arrow shows the lost-changes dialog. With None, or with no fragment found, it
				// goes back at once.
				if (planFragment != null && planFragment.actionBarType != PlanFragment.ActionBarTypeEnum.None) {
					planLostChangesDialog();
					return true;
				} else {
					performBack();
				}
				break;
			case R.id.save: //save button
				planFragment = (PlanFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PLAN);
				// Assumes the plan fragment is present. After saving, the save/delete items are
				// hidden.
				planFragment.saveButtonClicked();
				deleteSaveButtonsHide();
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	/**
	 * Finishes when the back stack is empty. Otherwise it pops one entry, but only while the
	 * activity is not finishing or destroyed.
	 */
	public void performBack() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			//-- call finish only if we have no back stack
			finish();
		} else if (Utils.activityIsNotFinishingAndDestroyed(this)) {
			getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void setActionBarTitle(HeatingUnitTP207 heatingUnitTP207) {
		throw new RuntimeException("not implemented");
	}

	@Override
	public void setActionBarTitle(String title) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
	}

	@Override
	public void setDisplayHomeAsUpEnabled(boolean displayUp) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(displayUp);
		}
	}

	@Override
	public void deleteSaveButtonsShow() {
		mShowSaveDeleteButtons = true;
		invalidateOptionsMenu();
	}

	@Override
	public void deleteSaveButtonsHide() {
		mShowSaveDeleteButtons = false;
		invalidateOptionsMenu();
	}

	@Override
	public void showProgress() {
		// A new dialog is created only when none exists or the current one is not showing, so a
		// visible dialog is reused.
		if (talsazoProgressDialog == null || !talsazoProgressDialog.isShowing()) {
			talsazoProgressDialog = new JAProgressDialog(this);
		}
	}

	@Override
	public void hideProgress() {
		// Only a showing dialog is dismissed. The reference is kept, so showProgress can create a
		// new dialog later.
		if (talsazoProgressDialog != null) {
			if (talsazoProgressDialog.isShowing()) {
				talsazoProgressDialog.dismiss();
			}
		}
	}

	@Override
	public Device getDevice() {
		return device;
	}
}
