/*
 * Hosts the main screen, which has a toolbar, a navigation drawer and one fragment container whose
 * content is replaced as drawer items are chosen or back is pressed. In onCreate, the intent
 * extras decide between three paths: open a device's detail screen at once, start a widget's
 * configuration, or set the startup-wizard flag that is later passed to the device list fragment.
 * Drawer choices pass through onNavigationDrawerItemSelected, which stores the current item in
 * selectedMenuItemId so that tapping the same item again does nothing. Back navigation and
 * showDeviceSort reset that stored item. Device detail navigation checks the device's status and
 * service level, then picks the target activity from the device type.
 */
package cz.talsazo.myjablotron.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import cz.talsazo.myjablotron.activity.hrv.HeatingUnitActivity;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.AboutFragment;
import cz.talsazo.myjablotron.fragments.DevicesFragment;
import cz.talsazo.myjablotron.fragments.MyAccountFragment;
import cz.talsazo.myjablotron.fragments.NavigationDrawerFragment;
import cz.talsazo.myjablotron.fragments.TermsPagerFragment;
import cz.talsazo.myjablotron.fragments.settings.DeviceSortFragment;
import cz.talsazo.myjablotron.fragments.settings.GlobalSettingsFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.FAAction;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.widgets.SegmentWidgetProvider;

import io.swagger.client.model.ServiceLevel;

import java.util.HashMap;

import net.jablonet.mobile.R;

/**
 * Main activity.
 */
public class MainActivity extends JAActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public static final String WIDGET_ID = "WIDGET_ID";

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment navigationDrawerFragment;

	/**
	 * Last drawer item recorded by setNavigationDrawerCurrentItem. A null value means no item is
	 * recorded, so the next drawer selection always proceeds.
	 */
	public NavigationDrawerFragment.MenuItemType selectedMenuItemId;
	/**
	 * When false, onCreateOptionsMenu skips restoreActionBar. Only the SUBSCRIPTIONS selection
	 * clears it. Any drawer selection sets it again, as does going back from MyAccountFragment.
	 */
	private boolean allowRestoreActionBar = true;
	/**
	 * Service id from the launching intent. Any non-null value, even "0", also turns off auto
	 * update in the device list created for SERVICES.
	 */
	private String forwardServiceId;
	/**
	 * True only when the activity was started with neither a usable forward id nor a widget id. It
	 * stays false on the widget path.
	 */
	private boolean startupWizard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forwardServiceId = getIntent().getStringExtra("FORWARD_SERVICE_ID");
		int widgetId = getIntent().getIntExtra(WIDGET_ID, -1);
		// Example: FORWARD_SERVICE_ID "15" with no WIDGET_ID extra (-1) opens device 15's detail.
		// Id "0", or a missing id, falls through. A widget id of 0 or more takes the widget branch
		// even when a forward id is present.
		if (forwardServiceId != null && !forwardServiceId.equals("0") && widgetId == -1) {
			startupWizard = false;
			goToDeviceDetail(forwardServiceId, null);
		} else if (widgetId > -1) {
			SegmentWidgetProvider.runWidgetConfiguration(this, widgetId);
		} else {
			startupWizard = true;
		}
		setContentView(R.layout.activity_main);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		FragmentManager fragmentManager = getSupportFragmentManager();
		// The drawer fragment is declared in activity_main, so this lookup only works after
		// setContentView.
		navigationDrawerFragment = (NavigationDrawerFragment) fragmentManager.findFragmentById(R.id.navigation_drawer);

		// Set up the drawer.
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);

		// The toggle uses 0 for both description string resources. It is synced with the drawer's
		// current open or closed state but not kept in a field.
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0);
		drawerToggle.syncState();
	}

	public void showDeviceSort() {
		// Analytics label for the current list style. It is "Tiles" when the stored LAST_MODE
		// equals the GRID ordinal and "List" otherwise. An unset preference reads as 0.
		String mode = StoreHelper.INSTANCE.getInt("LAST_MODE", 0) == DevicesFragment.DisplayMode.GRID.ordinal() ?
				"Tiles" : "List";
		HashMap<String, String> customParams = new HashMap<>();
		customParams.put("{ListType}", mode);
		FirebaseAnalyticsHelper.sendAction(FAAction.DashboardListTypeManageServices, customParams);

		if (Utils.activityIsNotFinishingAndDestroyed(this)) {
			FragmentManager fm = getSupportFragmentManager();
			DeviceSortFragment fragment = new DeviceSortFragment();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			// Unlike changeFragment, this replacement is pushed onto the back stack under the name
			// "deviceSort".
			fragmentTransaction.addToBackStack("deviceSort").replace(R.id.container, fragment).commit();
		}
		// Clearing the selection lets any drawer item, including the one chosen before, replace
		// the sort screen.
		setNavigationDrawerCurrentItem(null);
	}

	/**
	 * Assumes a support action bar exists, which onCreate provides by installing the toolbar.
	 * Shows the header logo in place of the title.
	 */
	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setIcon(R.drawable.img_header_logo);
	}

	/**
	 * Does not call super, so the system never pops the back stack here. The fragment in the
	 * container decides the result: the device list finishes the activity, and the terms pager
	 * goes back to About, reusing the tagged instance when one exists. Any other screen is
	 * replaced by a new device list, with SERVICES marked as the current drawer item.
	 */
	@Override
	public void onBackPressed() {
		if (Utils.activityIsNotFinishingAndDestroyed(this)) {
			FragmentManager fm = getSupportFragmentManager();
			Fragment fragmentContainer = fm.findFragmentById(R.id.container);
			DevicesFragment fragmentDevicesNew = new DevicesFragment();
			Fragment fragmentAbout = fm.findFragmentByTag(AboutFragment.TAG);
			if (fragmentAbout == null) {
				fragmentAbout = new AboutFragment();
			}
			if (fragmentContainer instanceof DevicesFragment) {
				finish();
			} else if (fragmentContainer instanceof TermsPagerFragment) {
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(R.id.container, fragmentAbout);
				fragmentTransaction.commit();
			} else if (fragmentContainer instanceof MyAccountFragment) {
				// Turns the logo action bar back on, since selecting SUBSCRIPTIONS had turned it
				// off.
				allowRestoreActionBar = true;
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(R.id.container, fragmentDevicesNew);
				fragmentTransaction.commit();
				setNavigationDrawerCurrentItem(NavigationDrawerFragment.MenuItemType.SERVICES);
			} else {
				FragmentTransaction fragmentTransaction = fm.beginTransaction();
				fragmentTransaction.replace(R.id.container, fragmentDevicesNew);
				fragmentTransaction.commit();
				setNavigationDrawerCurrentItem(NavigationDrawerFragment.MenuItemType.SERVICES);
			}
		}
	}

	/**
	 * While the drawer is closed, returns true without inflating any menu, and restores the logo
	 * bar unless that is disabled. While the drawer is open, it defers to super.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!navigationDrawerFragment.isDrawerOpen()) {
			if (allowRestoreActionBar) {
				restoreActionBar();
			}
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Every item is hidden while the drawer is open and shown while it is closed.
		boolean isDrawerOpen = navigationDrawerFragment.isDrawerOpen();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			item.setVisible(!isDrawerOpen);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onNavigationDrawerItemSelected(NavigationDrawerFragment.MenuItemType menuItemType) {
		// This reset happens before the duplicate check, so even a repeated item turns the action
		// bar restore back on.
		allowRestoreActionBar = true;
		// try to prevent multiple same fragments on backstack
		if (selectedMenuItemId != null && selectedMenuItemId.equals(menuItemType)) {
			return;
		}
		setNavigationDrawerCurrentItem(menuItemType);
		switch (menuItemType) {
			case SERVICES:
				// Example: a launch forwarded to a device detail leaves forwardServiceId non-null,
				// so the list opens with showAutoUpdate false.
				boolean showAutoUpdate = forwardServiceId == null;
				changeFragment(DevicesFragment.newInstance(startupWizard, showAutoUpdate));
				break;
			case SUBSCRIPTIONS:
				// The account screen keeps its own action bar, because onCreateOptionsMenu will no
				// longer restore the logo.
				allowRestoreActionBar = false;
				changeFragment(MyAccountFragment.newInstance());
				break;
			case SETTINGS:
				changeFragment(new GlobalSettingsFragment());
				break;
			case ABOUT:
				// The tag lets onBackPressed find this About instance again after the terms pager.
				changeFragment(new AboutFragment(), AboutFragment.TAG);
				break;
		}
	}

	@Override
	public void setNavigationDrawerCurrentItem(NavigationDrawerFragment.MenuItemType menuItemType) {
		selectedMenuItemId = menuItemType;
	}

	private void changeFragment(Fragment fragment) {
		changeFragment(fragment, null);
	}

	/**
	 * Replaces the container's content without adding to the back stack. A null tag leaves the
	 * fragment untagged. Nothing happens while the activity is finishing or destroyed.
	 */
	private void changeFragment(Fragment fragment, String tag) {
		if (Utils.activityIsNotFinishingAndDestroyed(this)) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.replace(R.id.container, fragment, tag);
			fragmentTransaction.commit();
		}
	}

	public void goToDeviceDetail(Device device) {
		goToDeviceDetail(null, device);
	}

	/**
	 * When no Device is given, the device is looked up by its id. The id must be a decimal integer
	 * string, or Integer.parseInt throws. If the lookup fails, a generic failure toast is shown
	 * and the method returns.
	 */
	private void goToDeviceDetail(String deviceId, Device device) {
		if (device == null) {
			if (deviceId != null) {
				device = DeviceMeta.getDevice(Integer.parseInt(deviceId));
			} else {
				ToastLocalDebug.showLong("deviceId == null && device == null");
			}
			if (device == null) {
				showToast(getString(R.string.app_forward_to_device_detail_failed));
				return;
			}
		}
		switch (device.status) {
			// zablokovati prechod na detail pre zariadenie, ktore je vo vypnutom/nepublikovanom stave
			case none:
			case disabled:
				// The device's own clickMessage is preferred, with the generic failure text as
				// fallback.
				if (device.clickMessage != null) {
					showToast(device.clickMessage);
				} else {
					showToast(getString(R.string.app_forward_to_device_detail_failed));
				}
				return;
		}

		// JA100F devices can only open their detail screen at the FULL service level.
		if (device.type == Device.DeviceType.JA100F && device.serviceLevel != ServiceLevel.FULL) {
			showToast(getString(R.string.devices_list_device_incorrect_level));
			return;
		}

		Intent intent = null;
		Class deviceDetailClass = Device.getDeviceDetailClass(device.type);

		if (deviceDetailClass != null) {
			// The heating unit screen is launched through its own start helper with the id and
			// type, so no intent is built. A null detail class leads only to a debug toast and no
			// navigation.
			if (deviceDetailClass == HeatingUnitActivity.class) {
				HeatingUnitActivity.start(this, String.valueOf(device.serverId), device.type);
			} else {
				intent = new Intent(this, deviceDetailClass);
			}
		} else {
			ToastLocalDebug.showLong("Unknown device detail class");
		}

		if (intent != null) {
			intent.putExtra("deviceId", String.valueOf(device.serverId));
			intent.putExtra("deviceType", device.type);
			// AURA and VOLTA detail screens receive separate fields: name, last communication time
			// and zone offset. Every other type receives the whole Device under "device".
			switch (device.type) {
				case AURA:
				case VOLTA:
					intent.putExtra("deviceName", device.name);
					intent.putExtra("lastCommTime", device.eventTime);
					intent.putExtra("deviceType", device.type);
					intent.putExtra("timezoneOffset", device.zoneOffset);
					startActivity(intent);
					break;
				default:
					intent.putExtra("device", device);
					startActivity(intent);
					break;
			}
		}
	}

	/**
	 * The Google API client callbacks have empty bodies.
	 */
	@Override
	public void onConnected(Bundle bundle) {

	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}
}
