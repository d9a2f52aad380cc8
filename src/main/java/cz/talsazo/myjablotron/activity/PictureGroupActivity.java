/*
 * Shows pictures for one event. start() puts the EventItem into the "data" extra, and onCreate
 * reads it back and resolves the device from the event's serviceId. The hosted gallery fragments
 * reach both objects through getDevice and getEvent. They show and remove a wait dialog through
 * the deviceDetailDialog container.
 */
package cz.talsazo.myjablotron.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.pictures.PicturesGalleryAbsFragment;
import cz.talsazo.myjablotron.fragments.pictures.PicturesGalleryHistoryFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.EventItem;
import cz.talsazo.myjablotron.provider.DeviceMeta;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class PictureGroupActivity extends JAActivity implements DeviceInterface,
		PicturesGalleryAbsFragment.DialogInterface, PicturesGalleryHistoryFragment.EventInterface {

	/**
	 * onCreate reads "data" without checking it, so this activity expects to be opened with that
	 * extra set, as this helper does.
	 */
	public static void start(Context context, EventItem eventItem) {
		Intent i = new Intent(context, PictureGroupActivity.class);
		i.putExtra("data", eventItem);
		context.startActivity(i);
	}

	private static final String TAG = "PictureGroupActivity";
	private Device mDevice;
	private EventItem mEventItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_group);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_bar_bcg));
		mEventItem = (EventItem) getIntent().getSerializableExtra("data");
		// The device is resolved once, from the event's serviceId. getDevice then returns this
		// stored reference.
		mDevice = DeviceMeta.getDevice(mEventItem.serviceId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public Device getDevice() {
		return mDevice;
	}

	/**
	 * Using replace keeps at most one fragment in the dialog container. commitAllowingStateLoss
	 * lets the dialog appear even after the activity state has been saved.
	 */
	@Override
	public void showWaitFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.deviceDetailDialog, new WaitDialog());
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Removes whatever fragment is in the dialog container, if there is one. An
	 * IllegalArgumentException from the fragment manager is logged instead of being thrown.
	 */
	@Override
	public void dismissWaitFragment() {
		try {
			Fragment tmp = getSupportFragmentManager().findFragmentById(R.id.deviceDetailDialog);
			if (tmp != null) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.remove(tmp);
				fragmentTransaction.commitAllowingStateLoss();
			}
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "", e);
		}
	}

	@Override
	public void setDevice(Device device) {
	}

	@Override
	public EventItem getEvent() {
		return mEventItem;
	}
}
