/*
 * Hosts the settings screens for one device, which it reads from the launching intent or from
 * saved state. It shows a screen by mapping the intent action to a fragment, and it keeps state
 * that those fragments read and write through its interfaces: pending setting changes, sharing
 * role and permissions, and notification pages. When the user leaves a ConfirmationFragment, its
 * change is put into dataToSend, and sendData posts all pending changes as one JSON array. A
 * CursorLoader watches the device's settings status row and shows or dismisses the progress
 * dialog. While the activity is resumed it runs SynchronisationService for watched device types,
 * and for GD02 devices it listens for disconnects to reconnect.
 */
package cz.talsazo.myjablotron.activity;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.ActivityExtendedActionsInterface;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.FragmentCommand;
import cz.talsazo.myjablotron.common.JAProgressDialog;
import cz.talsazo.myjablotron.common.PerformBackCallback;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.logbook.DeviceLogbookDriverDetailFragment;
import cz.talsazo.myjablotron.fragments.logbook.DeviceLogbookDriversListFragment;
import cz.talsazo.myjablotron.fragments.logbook.DeviceLogbookVehicleSettingsDriversDetailFragment;
import cz.talsazo.myjablotron.fragments.logbook.DeviceLogbookVehicleSettingsFragment;
import cz.talsazo.myjablotron.fragments.logbook.LogbookSharingDetailFragment;
import cz.talsazo.myjablotron.fragments.logbook.LogbookSharingListFragment;
import cz.talsazo.myjablotron.fragments.settings.DeviceSettingsCounterFragment;
import cz.talsazo.myjablotron.fragments.settings.DeviceSettingsElectroDetailFragment;
import cz.talsazo.myjablotron.fragments.settings.DeviceSettingsElectroListFragment;
import cz.talsazo.myjablotron.fragments.settings.DeviceSettingsFragment;
import cz.talsazo.myjablotron.fragments.settings.DeviceSettingsNameEditFragment;
import cz.talsazo.myjablotron.fragments.settings.DeviceSharingCustomFragment;
import cz.talsazo.myjablotron.fragments.settings.DeviceSharingDetailFragment;
import cz.talsazo.myjablotron.fragments.settings.DeviceSharingListFragment;
import cz.talsazo.myjablotron.fragments.settings.gd02.DeviceThermoSettingsFragment;
import cz.talsazo.myjablotron.fragments.settings.gd02.PeripheralsSettingsFragment;
import cz.talsazo.myjablotron.fragments.settings.gd02.TextsSettingsFragment;
import cz.talsazo.myjablotron.fragments.settings.gd02.UserSettingsDetailFragment;
import cz.talsazo.myjablotron.fragments.settings.gd02.UserSettingsFragment;
import cz.talsazo.myjablotron.fragments.settings.ja100.Camera;
import cz.talsazo.myjablotron.fragments.settings.ja100.CameraSettingsFragment;
import cz.talsazo.myjablotron.fragments.settings.ja100.CameraSettingsListFragment;
import cz.talsazo.myjablotron.fragments.settings.ja100.Ja100ExtendedThermostatSettingsFragment;
import cz.talsazo.myjablotron.fragments.settings.ja100.Ja100ThermostatSettingsFragment;
import cz.talsazo.myjablotron.fragments.settings.ja100.Ja100ThermostatSettingsListFragment;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.fragments.settings.notifications.DeviceNotificationDetailFragment;
import cz.talsazo.myjablotron.fragments.settings.notifications.DeviceNotificationDetailGroupFragment;
import cz.talsazo.myjablotron.fragments.settings.notifications.DeviceNotificationDetailSoundFragment;
import cz.talsazo.myjablotron.fragments.settings.notifications.DeviceNotificationElectroDetailFragment;
import cz.talsazo.myjablotron.fragments.settings.notifications.DeviceNotificationThermoDetailFragment;
import cz.talsazo.myjablotron.fragments.settings.notifications.DeviceNotificationsListFragment;
import cz.talsazo.myjablotron.fragments.thermostat.PlanFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.OnSuccessListener;
import cz.talsazo.myjablotron.model.PermissionUser;
import cz.talsazo.myjablotron.model.ServiceAccess;
import cz.talsazo.myjablotron.model.SettingsName;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207;
import cz.talsazo.myjablotron.model.notifications.NotificationItem;
import cz.talsazo.myjablotron.model.notifications.NotificationPage;
import cz.talsazo.myjablotron.network.service.LiteConfigurationThread;
import cz.talsazo.myjablotron.network.service.SynchronisationService;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.dalmenia.core.comm.api.Request;

import io.swagger.client.model.ServiceLevel;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragments reach this activity through the implemented interfaces, so the fields below act as
 * state shared between successive fragments of one settings flow.
 */
public class DeviceSettingsActivity extends JAActivity
		implements DeviceInterface.DeviceRightsInterface, DeviceSettingsFragment.SettingsInterface,
		LoaderManager.LoaderCallbacks<Cursor>, DeviceInterface.NotificationInterface, PerformBackCallback,
		PlanFragment.ActionBarInterface, DeviceInterface.WaitFragmentInterface, ActivityExtendedActionsInterface {
	/**
	 * Log tag used by the instance methods and by the static prepareCameras.
	 */
	private static final String TAG = "DeviceDetailActivity";

	/**
	 * Chooses the menu that onCreateOptionsMenu inflates, so each change is followed by
	 * invalidateOptionsMenu to rebuild the menu.
	 */
	public ActionMenuTypeEnum actionMenuType = ActionMenuTypeEnum.Default;

	/**
	 * The notification item and page picked in one notification fragment, held here for the
	 * fragment shown next.
	 */
	private NotificationItem selectedMeterItem;
	private NotificationPage selectedPage;

	/**
	 * The sharing fields below are held in memory only; onSaveInstanceState stores just device and
	 * dataToSend, so these start out null or false after recreation.
	 */
	private ServiceAccess deviceRights;
	private PermissionUser permissionUser;
	private String selectedRole;
	private String newUserEmail;
	private boolean hasShareChanges;
	private JSONArray permissionsArray;
	private HashMap<String, NotificationPage> notifications;
	private NotificationPage defaultPage;
	/**
	 * The single progress dialog reference; constructing a JAProgressDialog displays it, and the
	 * dismiss calls act only on the instance held here at that time.
	 */
	private JAProgressDialog talsazoProgressDialog;
	/**
	 * Set while the loader reports a busy status, so that only a later non-busy status dismisses
	 * the dialog opened for it.
	 */
	private boolean waitingForSettings;
	/**
	 * Pending changes keyed by the entry key from ConfirmationFragment.getChanges, each value a
	 * JSON object string; a later change under the same key replaces the earlier one, and the map
	 * is cleared only after a successful save.
	 */
	private HashMap<Object, String> dataToSend;
	/**
	 * When true, back and home are handed to CameraSettingsFragment.goBack instead of the normal
	 * back handling.
	 */
	public boolean backOverrideCamSettings;
	/**
	 * Tag under which the plan fragment is added, used by back, home and save to find it.
	 */
	public static final String FRAGMENT_TAG_PLAN = "plan_fragment";
	public boolean refreshCameras;
	/**
	 * Notified after a successful save, just before the activity finishes.
	 */
	private OnSuccessListener onSuccessListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(R.drawable.background);
		setContentView(R.layout.activity_device_settings);

		// A fresh start takes the device from the intent; after recreation the saved copy is used,
		// so setDevice changes survive rotation.
		if (savedInstanceState == null) {
			device = (Device) getIntent().getSerializableExtra("device");
		} else {
			device = (Device) savedInstanceState.getSerializable("device");
		}

		//in case that we don't get device all the functionality in app is useless
		if (device == null) {
			// Every later step reads device fields, so without a device the activity finishes and
			// returns before the loader or fragments are set up.
			Utils.showSimpleErrorToast();
			Utils.logError(getClass().getSimpleName(), "device is null");
			ToastLocalDebug.showLong("device is null");
			finish();
			return;
		}

		// Restoring the map keeps changes that were collected but not yet sent across recreation.
		if (savedInstanceState != null) {
			dataToSend = (HashMap<Object, String>) savedInstanceState.getSerializable("dataToSend");
		} else {
			dataToSend = new HashMap<>();
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(R.string.devices_detail_menu_item_settings);
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.navigation_bar_bcg));
		}

		// After recreation the fragment manager restores the shown fragment and its back stack.
		if (savedInstanceState == null) {
			handleIntent(getIntent());
		} else {
			// The notification pages are not in the saved state, so they are read again from the
			// current intent, which onNewIntent may have replaced.
			setNotificationList((HashMap<String, NotificationPage>) getIntent().getSerializableExtra("notifications"));
			setDefaultPage((NotificationPage) getIntent().getSerializableExtra("defaultPage"));
		}

		// Loader 0 gets the server id under "id", which onCreateLoader reads to select the
		// device's row.
		Bundle args = new Bundle();
		args.putInt("id", device.serverId);
		getLoaderManager().initLoader(0, args, this);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent calls, such as the restore in onCreate, see this newer
		// intent.
		setIntent(intent);
		// Each new intent pushes its screen onto the existing back stack instead of starting a new
		// activity.
		handleIntent(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only the device and pending changes are saved; every other shared field is rebuilt from
		// the intent or from fragments.
		outState.putSerializable("device", device);
		outState.putSerializable("dataToSend", dataToSend);
	}

	/**
	 * Registered only for GD02 devices in onResume and unregistered in onPause, so it receives
	 * broadcasts only while the activity is resumed.
	 */
	protected BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (device == null) {
				return;
			}
			//filter receive intent only for opened device
			if (intent.getIntExtra("serviceId", 0) != device.serverId) {
				return;
			}

			final String intentAction = intent.getAction();

			// The action is the package name with the suffix appended directly, matching the
			// filter built in onResume.
			if (intentAction.equals(context.getPackageName() + "gd_service_disconnected")
					&& device.type == Device.DeviceType.GD02) {
				// isDisconnected is set only here, so one activity instance restarts the
				// connection on the first disconnect and ignores later ones.
				if (!isDisconnected) {
					// Restarts the synchronisation service for this device with getControls and
					// connect set, which asks it to reconnect.
					startService(new Intent(DeviceSettingsActivity.this, SynchronisationService.class).putExtra("getControls", true).putExtra("serviceId", device.serverId).putExtra("serviceType", device.type.toString()).putExtra("connect", true));
					isDisconnected = true;

					//close loading dialog (it will reconnect)
					dismissWaitFragment();
				}
				return;
			}
		}
	};

	private boolean isDisconnected;


	@Override
	public void onResume() {
		super.onResume();

		// register service disconnect
		if (device.type == Device.DeviceType.GD02) {
			final IntentFilter filter = new IntentFilter();
			filter.addAction(getPackageName() + "gd_service_disconnected");

			registerReceiver(receiver, filter);
		}

		//start sync service if is device that is watched
		for (Device.DeviceType deviceType : new Device.DeviceType[]{
				Device.DeviceType.AZOR,
				Device.DeviceType.GD02,
				Device.DeviceType.ATHOS,
				Device.DeviceType.ATHOS2,
				Device.DeviceType.OASIS,
				Device.DeviceType.JA10,
				Device.DeviceType.JA100,
				Device.DeviceType.JA100F,
				Device.DeviceType.GD04K,
		}) {
			// The loop only tests membership; the first matching type starts the controls sync
			// with three false flags and stops the scan, and other device types start nothing.
			if (deviceType == device.type) {
				SynchronisationService.startControls(
						this,
						device.serverId, device.type.toString(), false, false, false);
				break;
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// The dialog is dismissed on pause so it is not left attached to a window that is going
		// away.
		if (talsazoProgressDialog != null) {
			talsazoProgressDialog.dismiss();
		}

		//stop synchronisation service
		SynchronisationService.stop(this);

		// unregister service disconnect
		if (device.type == Device.DeviceType.GD02) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; the exception is caught and only logged so pausing carries on.
			try {
				unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "onPause", e);
			}
		}

	}

	/**
	 * The intent must carry an action, since a null action would throw at the first equals; every
	 * action is the package name plus ".action." and a screen name.
	 */
	private void handleIntent(Intent intent) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		String action = intent.getAction();
		if (action.equals(getPackageName() + ".action.SHARING_SETTINGS")) {
			transaction.replace(R.id.root, new DeviceSharingListFragment());
		} else if (action.equals(getPackageName() + ".action.SETTINGS")) {
			Bundle args = intent.getExtras();
			args.putSerializable("peripheries", (ArrayList) args.getSerializable("peripheries"));
			// Held as a ConfirmationFragment so that isBackAllowed can collect its change when the
			// user leaves it.
			ConfirmationFragment fragment = new DeviceSettingsFragment();
			fragment.setArguments(args);
			transaction.replace(R.id.root, fragment);
		} else if (action.equals(getPackageName() + ".action.NOTIFICATION_SETTINGS")) {
			// The pages are stored in the activity before the list fragment is shown, because that
			// fragment reads them through getNotificationsList.
			HashMap<String, NotificationPage> notifications = (HashMap<String, NotificationPage>) intent.getSerializableExtra("notifications");
			setNotificationList(notifications);
			NotificationPage defaultPage = (NotificationPage) intent.getSerializableExtra("defaultPage");
			setDefaultPage(defaultPage);
			transaction.replace(R.id.root, new DeviceNotificationsListFragment());
		} else if (action.equals(getPackageName() + ".action.NAME_KEYBOARDS")) {
			transaction.replace(R.id.root, DeviceSettingsNameEditFragment.newInstance(SettingsName.SettingsNameType.keyboards));
		} else if (action.equals(getPackageName() + ".action.NAME_PGM")) {
			transaction.replace(R.id.root, DeviceSettingsNameEditFragment.newInstance(SettingsName.SettingsNameType.pgm));
		} else if (action.equals(getPackageName() + ".action.NAME_SECTIONS")) {
			transaction.replace(R.id.root, DeviceSettingsNameEditFragment.newInstance(SettingsName.SettingsNameType.section));
		} else if (action.equals(getPackageName() + ".action.NAME_THERMOMETERS")) {
			transaction.replace(R.id.root, DeviceSettingsNameEditFragment.newInstance(SettingsName.SettingsNameType.thermometer));
		} else if (action.equals(getPackageName() + ".action.NAME_MEASURERS")) {
			transaction.replace(R.id.root, DeviceSettingsNameEditFragment.newInstance(SettingsName.SettingsNameType.electrometer));
		} else if (action.equals(getPackageName() + ".action.NAME_THERMOSTATS")) {
			transaction.replace(R.id.root, DeviceSettingsNameEditFragment.newInstance(SettingsName.SettingsNameType.thermostat));
		} else if (action.equals(getPackageName() + ".action.NAME_JA100THERMOSTATS")) {
			transaction.replace(R.id.root, DeviceSettingsNameEditFragment.newInstance(SettingsName.SettingsNameType.ja100thermostat));
		} else if (action.equals(getPackageName() + ".action.NAME_CAMERAS")) {
			transaction.replace(R.id.root, DeviceSettingsNameEditFragment.newInstance(SettingsName.SettingsNameType.camera));
		} else if (action.equals(getPackageName() + ".action.SERVICE_ACCESS_DETAIL")) {
			Serializable access = intent.getSerializableExtra("access");
			int position = intent.getIntExtra("position", -1);
			transaction.replace(R.id.root, DeviceSharingDetailFragment.newInstance(access, position));
		} else if (action.equals(getPackageName() + ".action.SERVICE_ACCESS_DETAIL_NEW")) {
			// Unboxing the extra requires "new_users" to be present; a missing extra gives null
			// and the cast throws.
			boolean users = (boolean) intent.getSerializableExtra("new_users");
			transaction.replace(R.id.root, DeviceSharingDetailFragment.newInstance(users));
		} else if (action.equals(getPackageName() + ".action.SERVICE_ACCESS_CUSTOM")) {
			Serializable access = intent.getSerializableExtra("access");
			transaction.replace(R.id.root, DeviceSharingCustomFragment.newInstance(access));
		} else if (action.equals(getPackageName() + ".action.SERVICE_ACCESS_CUSTOM_NEW")) {
			boolean users = (boolean) intent.getSerializableExtra("new_users");
			transaction.replace(R.id.root, DeviceSharingCustomFragment.newInstance(users));
		} else if (action.equals(getPackageName() + ".action.ELECTROMETERS_LIST")) {
			transaction.replace(R.id.root, new DeviceSettingsElectroListFragment());
		} else if (action.equals(getPackageName() + ".action.ELECTROMETERS_DETAIL")) {
			String string = intent.getStringExtra("segmentId");
			transaction.replace(R.id.root, DeviceSettingsElectroDetailFragment.newInstance(string));
		} else if (action.equals(getPackageName() + ".action.NOTIFICATION_DETAIL")) {
			NotificationPage page = (NotificationPage) intent.getSerializableExtra("notificationPage");
			transaction.replace(R.id.root, DeviceNotificationDetailFragment.newInstance(page));
		} else if (action.equals(getPackageName() + ".action.NOTIFICATION_DETAIL_LIST")) {
			String id = intent.getStringExtra("groupId");
			transaction.replace(R.id.root, DeviceNotificationDetailGroupFragment.newInstance(id));
		} else if (action.equals(getPackageName() + ".action.NOTIFICATION_SOUNDS")) {
			transaction.replace(R.id.root, new DeviceNotificationDetailSoundFragment());
		} else if (action.equals(getPackageName() + ".action.NAME_INPUTS")) {
			transaction.replace(R.id.root, DeviceSettingsNameEditFragment.newInstance(SettingsName.SettingsNameType.input));
		} else if (action.equals(getPackageName() + ".action.NAME_OUTPUTS")) {
			transaction.replace(R.id.root, DeviceSettingsNameEditFragment.newInstance(SettingsName.SettingsNameType.output));
		} else if (action.equals(getPackageName() + ".action.NAME_AUX")) {
			transaction.replace(R.id.root, DeviceSettingsNameEditFragment.newInstance(SettingsName.SettingsNameType.aux));
		} else if (action.equals(getPackageName() + ".action.NAME_PERIPHERALS")) {
			// One editor covers three name types at once: counters, thermometers and thermostats.
			transaction.replace(R.id.root, DeviceSettingsNameEditFragment.newInstance(SettingsName.SettingsNameType.counter, SettingsName.SettingsNameType.thermometer, SettingsName.SettingsNameType.thermostat));
		} else if (action.equals(getPackageName() + ".action.USER_SETTINGS")) {
			transaction.replace(R.id.root, new UserSettingsFragment());
		} else if (action.equals(getPackageName() + ".action.USER_SETTINGS_DETAIL")) {
			Fragment fragment = new UserSettingsDetailFragment();
			Bundle args = new Bundle();
			args.putSerializable("setting", intent.getSerializableExtra("setting"));
			args.putSerializable("isNew", intent.getBooleanExtra("isNew", false));
			fragment.setArguments(args);

			transaction.replace(R.id.root, fragment);
		} else if (action.equals(getPackageName() + ".action.TEXTS_SETTINGS")) {
			transaction.replace(R.id.root, new TextsSettingsFragment());
		} else if (action.equals(getPackageName() + ".action.THERMOMETER_SETTINGS")) {
			// The argument picks the screen variant: 0 here for thermometers, 1 in the next branch
			// for thermostats.
			transaction.replace(R.id.root, DeviceThermoSettingsFragment.newInstance(0));
		} else if (action.equals(getPackageName() + ".action.THERMOSTAT_SETTINGS")) {
			transaction.replace(R.id.root, DeviceThermoSettingsFragment.newInstance(1));
		} else if (action.equals(getPackageName() + ".action.COUNTER_SETTINGS")) {
			transaction.replace(R.id.root, new DeviceSettingsCounterFragment());
		} else if (action.equals(getPackageName() + ".action.PEOPLE_SETTINGS")) {
			transaction.replace(R.id.root, new DeviceLogbookDriversListFragment());
		} else if (action.equals(getPackageName() + ".action.PEOPLE_DETAIL")) {
			transaction.replace(R.id.root, DeviceLogbookDriverDetailFragment.newInstance(intent.getSerializableExtra("people"), intent.getBooleanExtra("isNew", false)));
		} else if (action.equals(getPackageName() + ".action.ja100.THERMOSTAT_LIST")) {
			Fragment fragment = new Ja100ThermostatSettingsListFragment();
			transaction.replace(R.id.root, fragment);
		} else if (action.equals(getPackageName() + ".action.CAMERA_LIST")) {
			// Assumes the first fragment in the manager is the DeviceSettingsFragment and takes
			// its cameras list for the list screen.
			DeviceSettingsFragment deviceSettingsFragment = (DeviceSettingsFragment) getSupportFragmentManager()
					.getFragments().get(0);
			transaction.replace(R.id.root, CameraSettingsListFragment.newInstance(deviceSettingsFragment.cameras));

			// The camera list switches to the EditText menu state.
			actionMenuType = ActionMenuTypeEnum.EditText;
			invalidateOptionsMenu();
		} else if (action.equals(getPackageName() + ".action.CAMERA_SETTINGS")) {
			Bundle extras = intent.getExtras();
			ArrayList<Camera> cameras = ((ArrayList<Camera>) extras.getSerializable("cameras"));
			Camera selectedCamera = (Camera) extras.getSerializable("camera");
			// The tag lets onBackPressed find this fragment when backOverrideCamSettings is set.
			transaction.replace(R.id.root, CameraSettingsFragment.newInstance(selectedCamera, cameras, device.type), CameraSettingsFragment.TAG);
		} else if (action.equals(getPackageName() + ".action.ja100.THERMOSTAT_SETTINGS")) {
			int thermostatIndex = intent.getIntExtra("thermostatIndex", 0);
			String thermostatName = intent.getStringExtra("name");
			Fragment fragment = Ja100ThermostatSettingsFragment.newInstance(thermostatIndex, thermostatName);
			transaction.replace(R.id.root, fragment);
		} else if (action.equals(getPackageName() + ".action.ja100.THERMOSTAT_SETTINGS_PLAN")) {
			String objectId = intent.getStringExtra("objectId");
			// The progress dialog is shown before the plan fragment is attached; the fragment is
			// added under FRAGMENT_TAG_PLAN so back, home and save can find it.
			showProgress();
			transaction.replace(R.id.root, PlanFragment.newInstance(false, true, objectId, Device.DeviceType.JA100, null), FRAGMENT_TAG_PLAN);
		} else if (action.equals(getPackageName() + ".action.ja100.THERMOSTAT_SETTINGS_EXTENDED")) {
			// -99 is the value passed on when nothing has been stored under these keys.
			float ecoTemp = StoreHelper.INSTANCE.getFloat("selected_economic_temperature", -99);
			float comfTemp = StoreHelper.INSTANCE.getFloat("selected_comfort_temperature", -99);
			transaction.replace(
					R.id.root,
					Ja100ExtendedThermostatSettingsFragment.newInstance(
							intent.getIntExtra("thermostatIndex", 0),
							intent.getStringExtra("thermostatName"),
							ecoTemp,
							comfTemp)

			);
		} else if (action.equals(getPackageName() + ".action.LOGBOOK_VEHICLE_SETTINGS")) {
			// -1 is passed when the intent has no logbook id.
			int serviceId = intent.getIntExtra("logbookId", -1);
			transaction.replace(R.id.root, DeviceLogbookVehicleSettingsFragment.newInstance(serviceId));
		} else if (action.equals(getPackageName() + ".action.DRIVERS_DETAIL")) {
			Serializable logbook = intent.getSerializableExtra("logbook");
			transaction.replace(R.id.root, DeviceLogbookVehicleSettingsDriversDetailFragment.newInstance(logbook));
		} else if (action.equals(getPackageName() + ".action.SETTINGS_PERIPHERIES")) {
			transaction.replace(R.id.root, new PeripheralsSettingsFragment());
		} else if (action.equals(getPackageName() + ".action.LOGBOOK_SHARING")) {
			transaction.replace(R.id.root, LogbookSharingListFragment.newInstance(intent.getIntExtra("id", -1)));
		} else if (action.equals(getPackageName() + ".action.LOGBOOK_SHARING_DETAIL")) {
			transaction.replace(R.id.root, LogbookSharingDetailFragment.newInstance(intent.getIntExtra("id", -1), intent.getIntExtra("position", -1)));
		} else if (action.equals(getPackageName() + ".action.THERMO_DETAIL")) {
			transaction.replace(R.id.root, DeviceNotificationThermoDetailFragment.newInstance(intent.getStringExtra("id")));
		} else if (action.equals(getPackageName() + ".action.ELECTRO_DETAIL")) {
			transaction.replace(R.id.root, DeviceNotificationElectroDetailFragment.newInstance(intent.getStringExtra("id")));
		} else {
			// An unknown action commits nothing and leaves the current screen in place.
			return;
		}

		// Each shown screen is added to the back stack under "type", so the first screen is entry
		// 1 and performBack finishes the activity when only that entry remains.
		if (getSupportFragmentManager().getFragments() != null) {
			transaction.addToBackStack("type");
		}

		transaction.commit();
	}

	/**
	 * Builds Camera objects from the "cameras" array. Each entry needs camera_id, name,
	 * subscription, quality and thumbnail, while modules is optional. A missing field throws out
	 * of the loop, so parsing stops there and only the cameras parsed before it are returned. For
	 * example, with three entries where the second has no quality, the list holds only the first.
	 * A response without "cameras" gives an empty list.
	 */
	public static ArrayList<Camera> prepareCameras(JSONObject response) {
		ArrayList<Camera> cameras = new ArrayList<>();
		try {
			JSONArray cameraArr = response.getJSONArray("cameras");
			for (int i = 0; i < cameraArr.length(); i++) {
				JSONObject cameraItem = (JSONObject) cameraArr.get(i);
				Camera camera = new Camera();
				camera.id = cameraItem.getString("camera_id");
				camera.name = cameraItem.getString("name");
				camera.setSubscriptionTypeFromString(cameraItem.getString("subscription"));
				camera.setQuality(cameraItem.getString("quality"));
				camera.thumbnail = cameraItem.getString("thumbnail");
				camera.setModules(cameraItem.optJSONArray("modules"));

				// show only camera with modules
				if (camera.getModules() != null) {
					cameras.add(camera);
				} else {
					Log.d(TAG, "No available modules for camera " + camera.name + " (ID = " + camera.id + ")");
					ToastLocalDebug.showLong("No available modules for camera " + camera.name + " (ID = " + camera.id + ")");
				}

			}
		} catch (JSONException e) {
			Log.e(TAG, "", e);
		}
		return cameras;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Default, Save and SaveText each inflate one menu; EditText has no case, so this method
		// inflates nothing for it.
		switch (actionMenuType) {
			case Default:
				getMenuInflater().inflate(R.menu.empty_menu, menu);
				break;
			case Save:
				getMenuInflater().inflate(R.menu.thermostat_plan_fragment_option_menu, menu);
				break;
			case SaveText:
				getMenuInflater().inflate(R.menu.settings_camera_save_menu, menu);
				break;
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The leave button calls performBack directly, so neither the plan check nor isBackAllowed
	 * runs again; cancel just closes the dialog.
	 */
	private void planLostChangesDialog() {
		//display dialog
		new AlertDialog
				.Builder(this)
				.setPositiveButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_leave, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						performBack();
					}
				})
				.setNegativeButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_cancel, null)
				.setMessage(R.string.sets_device_unsaved_settings_confirmation_message)
				.show();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		/*
		Handle button from option menu with ids:
        	-	home
        	-	edit
        	-	save
        	-	saveText
         */

		switch (item.getItemId()) {
			default:
				handled = super.onOptionsItemSelected(item);
				break;
			// Up follows this order: unsaved plan edits ask for confirmation, camera settings hand
			// off to onBackPressed, and otherwise the menu is reset before the name and
			// confirmation checks run.
			case android.R.id.home:
				PlanFragment planFragment = (PlanFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PLAN);
				if (planFragment != null
						&& planFragment.actionBarType != PlanFragment.ActionBarTypeEnum.None) {
					planLostChangesDialog();
					return true;
				}
				if (backOverrideCamSettings) {
					onBackPressed();
					return true;
				}

				// cancel save button at JA camera settings
				actionMenuType = ActionMenuTypeEnum.Default;
				invalidateOptionsMenu();
				// Up first blocks on empty name fields; editNamesCheck shows its own dialog, and
				// the event is reported as handled either way.
				if (editNamesCheck()) {
					handled = true;
				} else if (!isBackAllowed()) {
					handled = true;
				} else {
					handled = true;
					performBack();
				}
				break;
			case R.id.save:
				// Save is expected only while the plan fragment is shown; after saving, the menu
				// goes back to Default.
				PlanFragment fragment = (PlanFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PLAN);
				fragment.saveButtonClicked();
				handled = true;

				deleteSaveButtonsHide();
				break;
			case R.id.saveText:
				List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

				// Hides the reorder handles in any camera list fragment; the state set inside the
				// loop is then overwritten, so the menu always ends in EditText.
				for (Fragment f : fragmentList) {
					if (f instanceof CameraSettingsListFragment) {
						((CameraSettingsListFragment) f).burgersVisibility(View.GONE);
						actionMenuType = ActionMenuTypeEnum.SaveText;
						invalidateOptionsMenu();
					}
				}

				actionMenuType = ActionMenuTypeEnum.EditText;
				invalidateOptionsMenu();

				handled = true;
				break;
			case R.id.edit:
				List<Fragment> fragmentLists = getSupportFragmentManager().getFragments();

				// Shows the reorder handles and switches to the SaveText menu only when a camera
				// list fragment is present; otherwise the menu state stays as it was.
				for (Fragment f : fragmentLists) {
					if (f instanceof CameraSettingsListFragment) {
						((CameraSettingsListFragment) f).burgersVisibility(View.VISIBLE);
						actionMenuType = ActionMenuTypeEnum.SaveText;
						invalidateOptionsMenu();
					}
				}
				handled = true;
				break;
		}

		return handled;
	}

	@Override
	public Device getDevice() {
		return device;
	}

	@Override
	public void setDevice(Device device) {
		this.device = device;
	}

	/**
	 * Returns the live map, so callers that change it change the changes that will be sent.
	 */
	public HashMap<Object, String> getChanges() {
		return dataToSend;
	}

	/**
	 * Asks SynchronisationService to run a lite configuration check for this device with the given
	 * request and service level; this method does not wait for any result.
	 */
	public void startCheckingLite(LiteConfigurationThread.LiteConfigrationRequest configurationRequest, ServiceLevel level) {
		startService(new Intent(this, SynchronisationService.class)
				.putExtra("getLite", true)
				.putExtra("request", configurationRequest)
				.putExtra("level", level)
				.putExtra("serviceId", device.serverId)
				.putExtra("serviceType", device.type.toString()));
	}

	@Override
	public void onBackPressed() {
		// Unsaved plan edits take priority and open the leave-or-stay dialog instead of going
		// back.
		PlanFragment planFragment = (PlanFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_PLAN);
		if (planFragment != null
				&& planFragment.actionBarType != PlanFragment.ActionBarTypeEnum.None) {
			planLostChangesDialog();
			return;
		}
		// With the camera override on, back belongs to CameraSettingsFragment.goBack; if that
		// fragment is not found, nothing happens.
		if (backOverrideCamSettings) {
			CameraSettingsFragment fragment = (CameraSettingsFragment) getSupportFragmentManager().findFragmentByTag(CameraSettingsFragment.TAG);
			if (fragment != null) {
				fragment.goBack();
			}

			return;
		}
		// cancel save button at JA camera settings
		deleteSaveButtonsHide();
		invalidateOptionsMenu();
		// isBackAllowed may block back, and when it allows it, it has already stored the
		// fragment's change.
		if (isBackAllowed()) {
			performBack();
		}
	}

	/**
	 * True only when the shown fragment is the name editor and it has an empty value; in that case
	 * the empty-inputs dialog is shown as a side effect.
	 */
	private boolean editNamesCheck() {
		final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.root);
		return fragment instanceof DeviceSettingsNameEditFragment && containEmptyEditField(fragment);
	}

	private boolean containEmptyEditField(Fragment fragment) {
		if (fragment instanceof DeviceSettingsNameEditFragment) {
			DeviceSettingsNameEditFragment tempFragment = (DeviceSettingsNameEditFragment) fragment;
			if (tempFragment.hasEmptyValue()) {
				tempFragment.presentEmptyInputsDialog();
				return true;
			}
		}
		return false;
	}

	@Override
	public void performBack() {
		// With one entry left, only the first screen remains, so the activity finishes instead of
		// popping to an empty container.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			finish();
		} else if (Utils.activityIsNotFinishingAndDestroyed(this)) {
			getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Decides whether the shown fragment may be left. A ConfirmationFragment with changes either
	 * blocks, showing its dialog if it asks for one, or gives an entry that is stored in
	 * dataToSend. For example, an entry with key k and a JSON string value is put under k,
	 * replacing any earlier change for k, and back goes ahead. Fragments of other types and
	 * fragments without changes always allow back.
	 */
	private boolean isBackAllowed() {
		if (getSupportFragmentManager() == null) {
			return true;
		}

		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.root);
		if (fragment instanceof ConfirmationFragment) {
			ConfirmationFragment confirmationFragment = (ConfirmationFragment) fragment;
			if (confirmationFragment.hasChanges()) {
				if (confirmationFragment.shouldStopBack()) {
					if (confirmationFragment.shouldPresentConfirmationDialog()) {
						confirmationFragment.presentConfirmationDialog();
					}
					return false;
				} else {
					Map.Entry change = confirmationFragment.getChanges();
					if (change != null) {
						((HashMap) dataToSend).put(change.getKey(), change.getValue());
					}
				}
			}
		}

		return true;
	}

	@Override
	public HashMap<Object, String> getAllChanges() {
		return dataToSend;
	}

	@Override
	public void sendData() {
		//display progress circle
		talsazoProgressDialog = new JAProgressDialog(this);

		//build up the request
		String body = null;
		// A JSONException is only logged, and the request is then made with a null body.
		try {
			body = prepareData(dataToSend);
		} catch (JSONException e) {
			Log.e(TAG, "sendData: ", e);
		}
		// Copied into a final local so the anonymous listener can update this device's status row.
		final int serviceId = device.serverId;

		Request.INSTANCE.makeRequest("updateServiceSettings.json", body,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("api-update-sett-flow", "resp from api: " + response.toString());
						talsazoProgressDialog.dismiss();
						try {
							// org.json's get throws when status is missing, so such a response
							// goes to the catch below and is only logged.
							if (response.get("status") != null) {
								// check if response is correct
								if (response.get("status") instanceof Boolean) {
									// Only a true status saves: the settings status row is
									// updated, the sent changes are cleared, the listener is told,
									// and the activity finishes with result 1; a false status just
									// leaves the dialog dismissed.
									if (response.getBoolean("status")) {
										if (!response.isNull("response_status")) {
											DeviceMeta.updateDeviceSettingsStatus(response.getString("response_status"), serviceId);
										}

										dataToSend.clear();
										// dismiss after sending data
										if (DeviceSettingsActivity.this.onSuccessListener != null) {
											DeviceSettingsActivity.this.onSuccessListener.onSuccess();
										}
										setResult(1);
										finish();
									}
								} else if (response.get("status") instanceof Integer) {
									int status = response.getInt("status");
									// HTTP 202 is only logged and the activity stays open with its
									// changes; any other integer status shows the saving error
									// toast.
									if (status == HttpURLConnection.HTTP_ACCEPTED) {
										Log.e("api-update-sett-flow", "request accepted: " + status);
									} else {
										Toast.makeText(getApplicationContext(), getResources().getString(R.string.sets_device_error_saving), Toast.LENGTH_SHORT).show();
										Log.e("api-update-sett-flow", "http status: " + status);
									}
								}
							} else {
								if (response.isNull("error_message")) {
									Toast.makeText(Application.getApplication(), R.string.sets_device_error_saving, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							Log.e("api-update-sett-flow", "error", e);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error != null) {
							Log.e(null, error.toString());
						}
						// On a transport error only the dialog is dismissed; dataToSend keeps the
						// pending changes.
						if (talsazoProgressDialog != null) {
							talsazoProgressDialog.dismiss();
						}
					}
				}
		);
	}

	/**
	 * Wraps each pending change into one JSON array in HashMap iteration order, not the order of
	 * editing. For example, values {"a":1} and {"b":2} give [{"a":1},{"b":2}] or the reverse, and
	 * the body is "service_data=" followed by Utils.encode of that text. An empty map gives "[]",
	 * and a value that is not a JSON object throws.
	 */
	private String prepareData(HashMap<Object, String> changes) throws JSONException {
		JSONArray array = new JSONArray();

		for (String string : changes.values()) {
			JSONObject obj = new JSONObject(string);
			array.put(obj);
		}

		String result = array.toString();

		Log.d(TAG, "service_data=" + result);

		return "service_data=" + Utils.encode(result);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The id comes from the args built in onCreate.
		int serviceId = args.getInt("id");
		// Selects only the settingsStatus column of the DeviceMeta row whose _id is the device's
		// server id.
		return new CursorLoader(this,
				DeviceMeta.CONTENT_URI,
				new String[]{
						"settingsStatus"
				},
				"_id=?", new String[]{
				String.valueOf(serviceId)
		},
				null
		);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		//logbook devices have no settings status to wait for
		if (device.type == Device.DeviceType.LOGBOOK) {
			dismissWaitFragment();
			return;
		}

		// Only the first row is read. A non-busy status dismisses the dialog shown for a busy one.
		if (cursor.moveToFirst()) {
			String status = cursor.getString(cursor.getColumnIndex("settingsStatus"));
			if (Device.SettingsStatus.getType(status) == Device.SettingsStatus.busy) {
				// A busy status opens the saving message only when no dialog is already showing,
				// so a dialog opened by sendData is not replaced.
				if (talsazoProgressDialog == null || !talsazoProgressDialog.isShowing()) {
					shoWaitFragmentWithMessage();
				}
				waitingForSettings = true;
			} else if (waitingForSettings) {
				waitingForSettings = false;
				dismissWaitFragment();
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		//do nothing
	}

	/**
	 * Unlike showProgress, this replaces the reference even when a dialog is already showing.
	 */
	@Override
	public void showWaitFragment() {
		//display progress circle
		talsazoProgressDialog = new JAProgressDialog(this);
	}

	/**
	 * Shows the in-layout R.id.loader view, which is separate from the progress dialog; layouts
	 * without that view are ignored.
	 */
	public void showNotificationWaitFragment() {
		View loader = findViewById(R.id.loader);
		if (loader != null && loader.getVisibility() != View.VISIBLE) {
			loader.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the same loader view, again only when it is present.
	 */
	public void dismissNotificationWaitFragment() {
		View loader = findViewById(R.id.loader);
		if (loader != null && loader.getVisibility() != View.GONE) {
			loader.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the dialog with the saving-in-progress message; onLoadFinished calls it when the
	 * status is busy.
	 */
	public void shoWaitFragmentWithMessage() {

		final String txt = getString(R.string.sets_device_unsaved_settings_saving_in_progress);
		//display progress dialog
		talsazoProgressDialog = new JAProgressDialog(this, txt);
	}

	@Override
	public void dismissWaitFragment() {
		Log.d(TAG, "activity - dismissWaitFragment");
		// The reference is kept after dismissing, so later isShowing checks in showProgress and
		// onLoadFinished see a dismissed dialog.
		if (talsazoProgressDialog != null) {
			talsazoProgressDialog.dismiss();
		}
	}

	@Override
	public ServiceAccess getServiceAccess() {
		return deviceRights;
	}

	@Override
	public void setServiceAccess(ServiceAccess serviceAccess) {
		this.deviceRights = serviceAccess;
	}

	@Override
	public String getSelectedRole() {
		return selectedRole;
	}

	@Override
	public void setSelectedRole(String role) {
		selectedRole = role;
	}

	@Override
	public PermissionUser getPermissionUser() {
		return permissionUser;
	}

	@Override
	public void setUser(PermissionUser user) {
		this.permissionUser = user;
	}

	@Override
	public String getNewUserEmail() {
		return newUserEmail;
	}

	@Override
	public void setNewUserEmail(String email) {
		this.newUserEmail = email;
	}

	@Override
	public boolean hasChanges() {
		return this.hasShareChanges;
	}

	@Override
	public void setHasChanges(boolean hasChanges) {
		hasShareChanges = hasChanges;
	}

	@Override
	public JSONArray getCustomPermissions() {
		return permissionsArray;
	}

	@Override
	public void setCustomPermissions(JSONArray array) {
		permissionsArray = array;
	}

	/**
	 * Replaces the whole map; the add, update and delete methods below then change this same map.
	 */
	@Override
	public void setNotificationList(HashMap<String, NotificationPage> notifications) {
		this.notifications = notifications;
	}

	@Override
	public HashMap<String, NotificationPage> getNotificationsList() {
		return notifications;
	}

	@Override
	public NotificationPage getDefaultPage() {
		return defaultPage;
	}

	@Override
	public void setDefaultPage(NotificationPage defaultPage) {
		this.defaultPage = defaultPage;
	}

	@Override
	public NotificationPage getSelectedPage() {
		return selectedPage;
	}

	@Override
	public void setNotificationItem(NotificationItem selectedItem) {
		this.selectedMeterItem = selectedItem;
	}

	@Override
	public NotificationItem getSelectedNotificationItem() {
		return selectedMeterItem;
	}

	@Override
	public void setSelectedNotificationPage(NotificationPage selectedPage) {
		this.selectedPage = selectedPage;
	}

	@Override
	public void addNotification(NotificationPage page) {
		// Pages are keyed by their target, so adding a page whose target already exists replaces
		// it, which makes this the same as updateNotification; a null page or a map not yet set is
		// ignored.
		if (page != null && this.notifications != null) {
			this.notifications.put(page.target, page);
		}
	}

	@Override
	public void updateNotification(NotificationPage page) {
		if (page != null && this.notifications != null) {
			this.notifications.put(page.target, page);
		}
	}

	@Override
	public void deleteNotification(NotificationPage page) {
		// Removes by target only; a target not in the map leaves the map unchanged.
		if (page != null && this.notifications != null) {
			this.notifications.remove(page.target);
		}
	}

	@Override
	public void setActionBarTitle(String title) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
	}

	@Override
	public void setActionBarTitle(HeatingUnitTP207 heatingUnit) {
		throw new RuntimeException("not implemented");
	}

	@Override
	public void setDisplayHomeAsUpEnabled(boolean enabled) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(enabled);
		}
	}

	@Override
	public void deleteSaveButtonsShow() {
		// Switches to the plan save menu, which offers the save item handled in
		// onOptionsItemSelected.
		actionMenuType = ActionMenuTypeEnum.Save;
		invalidateOptionsMenu();
	}

	@Override
	public void deleteSaveButtonsHide() {
		// Returns to the empty menu; back, home and save also call this to clear the plan save
		// button.
		actionMenuType = ActionMenuTypeEnum.Default;
		invalidateOptionsMenu();
	}

	@Override
	public void showProgress() {
		// A new dialog is made only when none is showing, so repeated calls do not stack dialogs.
		if (talsazoProgressDialog == null || !talsazoProgressDialog.isShowing()) {
			talsazoProgressDialog = new JAProgressDialog(this);
		}
	}

	@Override
	public void hideProgress() {
		if (talsazoProgressDialog != null) {
			talsazoProgressDialog.dismiss();
		}
	}

	/**
	 * Menu states read by onCreateOptionsMenu: Default is the empty menu, Save is the plan save
	 * menu, SaveText is the camera save menu, and EditText inflates no menu.
	 */
	public enum ActionMenuTypeEnum {
		Default,
		EditText,
		Save,
		SaveText,
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the superclass tears down the window it is attached to.
		hideProgress();
		super.onDestroy();
	}


	/**
	 * OnSuccess action called by fragment
	 */
	@Override
	public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
		// Only one listener is kept; a later call replaces the earlier one, and sendData calls it
		// only after a true status.
		this.onSuccessListener = onSuccessListener;
	}

	@Override
	public void fragmentCommand(FragmentCommand command) {
		//receive command from fragment if needed
	}
}
