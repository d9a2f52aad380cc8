/*
 * Loads and shows the information and connection details of a boiler device. The constructor reads
 * the device identity from the launching intent, and initialize prepares the views and creates the
 * model. start then issues two independent requests, and their results are kept in fields that the
 * view reads through the getters. Each success handler marks its own request as answered and shows
 * the pages only if the other request has already answered, so the pages appear once both replies
 * are in. initialize must run before start, because fetchData uses the model that initialize
 * creates.
 */
package cz.talsazo.myjablotron.mvp.presenter.boiler;

import android.content.Intent;
import android.os.Bundle;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.model.BoilerAboutDeviceModel;
import cz.talsazo.myjablotron.mvp.model.BoilerCommunication;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerAboutDeviceView;

import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.Connection;
import io.swagger.clientBoiler.model.Info;

import net.jablonet.mobile.R;

public class BoilerAboutDevicePresenter extends Presenter {

	private BoilerAboutDeviceView view;

	private long deviceId;
	private long timezoneOffset;
	private String deviceName;
	private Device.DeviceType deviceType;
	private int selectedPage;
	private BoilerAboutDeviceModel model;

	private Info info;
	private Connection connection;

	private boolean infoResponded;
	private boolean connectionResponded;

	public BoilerAboutDevicePresenter(BoilerAboutDeviceView view, Intent extras) {
		this.view = view;
		// Missing numeric extras default to 0; the name and type stay null when absent.
		deviceId = extras.getLongExtra("deviceId", 0);
		timezoneOffset = extras.getLongExtra("timezoneOffset", 0);
		deviceName = extras.getStringExtra("deviceName");
		deviceType = (Device.DeviceType) extras.getSerializableExtra("deviceType");
	}

	@Override
	public void initialize() {
		view.initViews();
		view.showLoadingIndicator();

		model = new BoilerAboutDeviceModel(deviceType);

		view.setActionBarTitle(Application.getStringData(R.string.devices_detail_aura_device_information_title));
		view.setActionBarSubtitle(deviceName);
	}

	public void start() {
		fetchData();
	}

	public void onSaveInstanceState(Bundle bundle) {
		bundle.putLong("deviceId", deviceId);
		bundle.putLong("timezoneOffset", timezoneOffset);
		bundle.putString("deviceName", deviceName);
		bundle.putSerializable("deviceType", deviceType);
		bundle.putInt("selectedPage", selectedPage);
	}

	/**
	 * Restoring also brings back the selected page, which stays 0 until onPageSelected or a
	 * restore sets it.
	 */
	public void onRestoreInstanceState(Bundle bundle) {
		if(bundle != null) {
			deviceId = bundle.getLong("deviceId");
			timezoneOffset = bundle.getLong("timezoneOffset");
			deviceName = bundle.getString("deviceName");
			deviceType = (Device.DeviceType) bundle.getSerializable("deviceType");
			selectedPage = bundle.getInt("selectedPage");
		}
	}

	public void onPageSelected(int position) {
		selectedPage = position;
	}

	public int getSelectedPage() {
		return selectedPage;
	}

	public Info getInfo() {
		return info;
	}

	public Connection getConnection() {
		return connection;
	}

	public Device.DeviceType getDeviceType() {
		return deviceType;
	}

	private void fetchData() {
		view.showLoadingIndicator();
		model.getInfo(deviceId, view, new BoilerCommunication.ResponseListener() {
			@Override
			public void onSuccess(Object result) {
				onDataLoaded((Info) result);
			}

			@Override
			public void onError(ApiException exception) {
				infoResponded = true;
			}
		});
		model.getConnection(deviceId, view, new BoilerCommunication.ResponseListener() {
			@Override
			public void onSuccess(Object result) {
				onDataLoaded((Connection) result);
			}

			@Override
			public void onError(ApiException exception) {
				connectionResponded = true;
			}
		});
	}

	/**
	 * Whichever of the two loaders runs second shows the pages. For example, if the connection
	 * arrives first, its call sees infoResponded false and waits; this call then sees
	 * connectionResponded true and shows them.
	 */
	private void onDataLoaded(Info info) {
		this.info = info;
		infoResponded = true;
		if(connectionResponded) {
			view.showPages();
		}
	}

	private void onDataLoaded(Connection connection) {
		this.connection = connection;
		connectionResponded = true;
		if(infoResponded) {
			view.showPages();
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}

}
