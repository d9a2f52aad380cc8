/*
 * Shows and edits the settings of one device service as an Android preference screen. Loader 0
 * reads the device row, and for ATHOS types loader 1 adds the aux names. makePreferenceScreen then
 * builds the screen once, based on device type, permissions and service level. The isNew* checks
 * compare the non-persistent preference values with the loaded Device to decide whether the Done
 * item is shown. Done turns the differences into JSON in the host's shared change map and asks the
 * host to send it. Service actions go out as form-encoded POSTs behind a wait dialog, and lite
 * configuration results return through a stored state that is watched while resumed.
 */
package cz.talsazo.myjablotron.fragments.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.DeviceSettingsActivity;
import cz.talsazo.myjablotron.activity.MainActivity;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.CodeDialogOld;
import cz.talsazo.myjablotron.fragments.dialogs.DoubleCodeDialog;
import cz.talsazo.myjablotron.fragments.dialogs.OnDialogEndListener;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.settings.ja100.Camera;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Device.ArmingMode;
import cz.talsazo.myjablotron.model.Device.TechnicAccess;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.model.OnSuccessListener;
import cz.talsazo.myjablotron.model.SettingsName;
import cz.talsazo.myjablotron.network.service.LiteConfigurationThread;
import cz.talsazo.myjablotron.network.service.LiteConfigurationThread.LiteConfigrationRequest;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.provider.Gd02SettingsUsersMeta;
import cz.talsazo.myjablotron.provider.Gd04SettingsUsersMeta;
import cz.talsazo.myjablotron.provider.SettingsCounterMeta;
import cz.talsazo.myjablotron.provider.SettingsElectrometerMeta;
import cz.talsazo.myjablotron.provider.SettingsJa100ThermostatMeta;
import cz.talsazo.myjablotron.provider.SettingsNameMeta;
import cz.talsazo.myjablotron.provider.SettingsThermometerMeta;
import cz.talsazo.myjablotron.provider.SettingsThermostatMeta;
import cz.talsazo.myjablotron.view.preferences.ButtonPreference;
import cz.talsazo.myjablotron.view.preferences.DoubleButtonPreference;
import cz.talsazo.myjablotron.view.preferences.JAPreferenceCategory;
import cz.talsazo.myjablotron.view.preferences.SummaryEditTextPreference;
import cz.talsazo.myjablotron.view.preferences.SummaryListPreference;
import cz.dalmenia.core.comm.api.Request;

import io.swagger.client.model.ServiceLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kswr.libs.forms.view.KSWRSearchListPreference;
import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static cz.talsazo.myjablotron.model.Device.DeviceType.GD02;
import static cz.talsazo.myjablotron.model.Device.DeviceType.JA10;
import static cz.talsazo.myjablotron.model.Device.DeviceType.JA100;
import static cz.talsazo.myjablotron.model.Device.DeviceType.JA100F;
import static cz.talsazo.myjablotron.model.SettingsName.SettingsNameType.aux;
import static cz.talsazo.myjablotron.model.SettingsName.SettingsNameType.input;
import static cz.talsazo.myjablotron.model.SettingsName.SettingsNameType.output;
import static cz.talsazo.myjablotron.network.service.LiteConfigurationThread.LITE_CONFIGURATION_STATE;
import static cz.talsazo.myjablotron.network.service.LiteConfigurationThread.LiteConfigrationRequest.deactivate;
import static cz.talsazo.myjablotron.network.service.LiteConfigurationThread.LiteConfigrationRequest.upgrade;
import static io.swagger.client.model.ServiceLevel.FULL;
import static io.swagger.client.model.ServiceLevel.LITE;
import static io.swagger.client.model.ServiceLevel.LITE_PLUS;
import static net.jablonet.mobile.BuildConfig.FEATURE_TECHNICIAN_ACCESS;

/**
 * The host activity must implement both DeviceInterface and SettingsInterface, because onAttach
 * casts the context to each of them; any other host fails there with a ClassCastException. The
 * fragment is also its own loader callback, change listener and dialog-end listener, so one
 * instance carries all the pending-edit state in its fields.
 */
public class DeviceSettingsFragment extends ConfirmationFragment
		implements LoaderManager.LoaderCallbacks<Cursor>, OnDialogEndListener, SharedPreferences.OnSharedPreferenceChangeListener, OnSuccessListener, Preference.OnPreferenceChangeListener
{
	/**
	 * Tag passed to every Log.e and Utils.logError call in this class.
	 */
	public static final String TAG = "DeviceSettingsFragment";

	/**
	 * Key for this fragment's JSON in the host's change map. HashMap.put replaces the value under
	 * an existing key, so pressing Done again overwrites the earlier entry rather than adding a
	 * second one.
	 */
	private static final String DEVICE_SETTINGS_KEY = "device_settings_key";

	/**
	 * Preference keys. The isNew* checks look each preference up by its key and report no change
	 * when it is absent, so a setting that was never added (read-only device, wrong type, no
	 * permission) can never count as edited.
	 */
	private static final String DEVICE_NAME_KEY = "DEVICE_NAME_KEY";

	private static final String DEVICE_TIME_ZONE = "DEVICE_TIME_ZONE";

	private static final String DEVICE_TILE_ITEM1 = "DEVICE_TILE_ITEM1";

	private static final String DEVICE_TILE_ITEM2 = "DEVICE_TILE_ITEM2";

	private static final String DEVICE_CONTROL_WITH_CODE = "DEVICE_CONTROL_WITH_CODE";

	private static final String DEVICE_MASTER_CODE = "DEVICE_MASTER_CODE";

	private static final String DEVICE_ARMING_MODE = "DEVICE_ARMING_MODE";

	private static final String DEVICE_TECHNIC_ACCESS = "DEVICE_TECHNIC_ACCESS";

	private static final String DEVICE_CHANGE_SIM = "DEVICE_CHANGE_SIM";

	private static final String DEVICE_DEACTIVATE = "DEVICE_DEACTIVATE";

	/**
	 * 1<<31 shifts a one into the sign bit of an int, giving Integer.MIN_VALUE (-2147483648).
	 */
	private static final int WIDGET_ID = 1<<31;

	/**
	 * Set in onAttach. It supplies the change map shared with the host and the sendData call used
	 * on Done.
	 */
	private SettingsInterface mSettingsInterface;

	/**
	 * Master code returned by the change-SIM dialog. It is held until Done, when changeSimCard
	 * sends it together with mPhoneNumber.
	 */
	private String mMasterCodeSendToChangeSim;

	/**
	 * Camera list taken from the fragment arguments. It may stay null, in which case the
	 * camera-list entry is never offered.
	 */
	public ArrayList<Camera> cameras;

	/**
	 * Source of the Device shown here. onLoadFinished replaces its device with a fresh copy from
	 * the loaded cursor, and every comparison afterwards uses that copy.
	 */
	private DeviceInterface mDeviceInterface;

	/**
	 * Stays null until onCreateOptionsMenu runs, which is why every visibility update checks it
	 * first.
	 */
	private MenuItem menuItemDone;

	/**
	 * Set by the version picker. Done acts on it only when the shared change map is empty.
	 */
	private boolean isServiceLevelChanged;

	/**
	 * Set by either dashboard tile picker. It makes createAndSaveEditedData add the
	 * settings_widget array and makes hasChanges report true.
	 */
	private boolean isDashboardItemChanged;

	/**
	 * Holds the most recent wait dialog. Network callbacks dismiss whatever this field refers to
	 * when they run, so a later getWaitDialog call redirects the dismissal to the newer dialog.
	 */
	private WaitDialog mWaitDialog;

	/**
	 * Pending name. The isNew* checks and onSaveInstanceState refresh it and its sibling fields
	 * from the preferences, and onCreate restores them, so a recreated screen shows the unsaved
	 * values instead of the device's.
	 */
	private String mNewDeviceName;

	private String mNewTimeZone;

	/**
	 * Filled from rows 0 and 1 of loader 1, which only runs for ATHOS types. When present, both
	 * names are sent with a name change.
	 */
	private SettingsName mAux2;
	private SettingsName mAux1;

	private String mNewTechnicalAccess;

	private String mNewArmingMode;

	/**
	 * Phone number from the change-SIM dialog. changeSimCard needs it together with the master
	 * code.
	 */
	private String mPhoneNumber;

	/**
	 * Set when the change-SIM dialog returns values. Done then calls changeSimCard and clears it,
	 * so each dialog result is sent at most once.
	 */
	private boolean mIsSimCardChanged;

	/**
	 * Input and output names listed by the tile pickers, in picker order. Picker entry i (i >= 1)
	 * is element i - 1, because entry 0 is the "not selected" placeholder.
	 */
	private ArrayList<SettingsName> mGd04Names;

	/**
	 * Control code sent as settings_password. addGdMasterCodePref seeds it from the device, and
	 * showControlWithCodeDialog overwrites it with the dialog result or with "" on a null result.
	 */
	private String mControlCode;

	/**
	 * Whether control requires the code. It mirrors the checkbox and is sent as
	 * settings_sms_password when it differs from the device.
	 */
	private boolean isControlByCode = false;

	/**
	 * Message returned by the switch-to-full request. While it is set, further clicks only show it
	 * again; onStop clears it, so the request is made anew once the fragment has stopped.
	 */
	private String mResponseMessage;

	private CheckBoxPreference mControlWithCodePref;

	private Preference mMasterCodePref;

	/**
	 * Target level chosen in the version picker, used by changeServiceLevel when Done sends the
	 * change.
	 */
	private ServiceLevel mNewServiceLevel;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// onAttach has already run by this point in the fragment lifecycle, so mDeviceInterface is
		// set before the device check below.
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu is never invoked and the Done item would not
		// exist.
		this.setHasOptionsMenu(true);

		// Restores the edits saved in onSaveInstanceState. makePreferenceScreen prefers these
		// values over the device's when it builds the screen.
		if (savedInstanceState != null)
		{
			mNewDeviceName = savedInstanceState.getString("name");
			mNewTimeZone = savedInstanceState.getString("timezone");
			mNewTechnicalAccess = savedInstanceState.getString("technicAccess");
			mNewArmingMode = savedInstanceState.getString("armingMode");
			mControlCode = savedInstanceState.getString("mControlCode");
			isControlByCode = savedInstanceState.getBoolean("isControlByCode");
		}

		Bundle bundle = getArguments();
		if (bundle != null)
		{
			// Unchecked cast from the arguments. If no cameras entry was passed the field becomes
			// null.
			cameras = (ArrayList<Camera>) bundle.getSerializable("cameras");
		}

		if (mDeviceInterface.getDevice() != null)
		{
			// The "{DeviceType}" placeholder is filled with the device type name, for example
			// "GD02", for the screen-view event.
			HashMap<String, String> parameters = new HashMap<>();
			parameters.put("{DeviceType}", String.valueOf(mDeviceInterface.getDevice().type.toString()));
			FirebaseAnalyticsHelper.sendScreenName(FAScreen.ServiceDeviceTypeSettingsSettings, parameters, getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Adds the same library dimension as top and bottom padding around the preference list,
		// keeping the left and right padding at zero.
		view.setPadding(0, getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.default_settings_dimen), 0, getResources().getDimensionPixelSize(kswr.libs.utils.R.dimen.default_settings_dimen));
		return view;
	}

	@Override
	public void onStop()
	{
		// Clears the cached switch-to-full message so the next click after the screen returns
		// sends a fresh request.
		mResponseMessage = null;
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Before loader 0 has built the screen there are no preferences to read. Nothing is saved
		// in that case, so a recreated fragment starts from the device values.
		if (getPreferenceScreen() == null)
		{
			return;
		}

		// The preferences are non-persistent, so their current values are copied into fields here;
		// otherwise unsaved edits would be lost on recreation.
		if (getPreferenceScreen().findPreference(DEVICE_NAME_KEY) != null)
		{
			mNewDeviceName = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(DEVICE_NAME_KEY)).getText();
		}

		if (getPreferenceScreen().findPreference(DEVICE_TIME_ZONE) != null)
		{
			mNewTimeZone = ((KSWRSearchListPreference) getPreferenceScreen().findPreference(DEVICE_TIME_ZONE)).getValue();
		}

		if (getPreferenceScreen().findPreference(DEVICE_TECHNIC_ACCESS) != null)
		{
			mNewTechnicalAccess = ((SummaryListPreference) getPreferenceScreen().findPreference(DEVICE_TECHNIC_ACCESS)).getValue();
		}

		if (getPreferenceScreen().findPreference(DEVICE_ARMING_MODE) != null)
		{
			mNewArmingMode = ((SummaryListPreference) getPreferenceScreen().findPreference(DEVICE_ARMING_MODE)).getValue();
		}

		outState.putString("name", mNewDeviceName);
		outState.putString("timezone", mNewTimeZone);
		outState.putString("technicAccess", mNewTechnicalAccess);
		outState.putString("armingMode", mNewArmingMode);
		outState.putString("mControlCode", mControlCode);
		outState.putBoolean("isControlByCode", isControlByCode);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
	{
		inflater.inflate(R.menu.done, menu);
		menuItemDone = menu.findItem(R.id.item_done);
		// Visible only when hasChanges finds a pending edit, either here or in the shared map.
		menuItemDone.setVisible(hasChanges());
	}

	/**
	 * Returns true when the arming-mode picker differs from the device, and refreshes
	 * mNewArmingMode as a side effect. Example: a device reporting notAvailable is compared as
	 * ignore_active_segments, so a picker on that value is not a change.
	 */
	boolean isNewArmingMode()
	{
		if (getPreferenceScreen() != null && getPreferenceScreen().findPreference(DEVICE_ARMING_MODE) != null)
		{
			mNewArmingMode = ((SummaryListPreference) getPreferenceScreen().findPreference(DEVICE_ARMING_MODE)).getValue();
			String deviceArmingMode = mDeviceInterface.getDevice().armingMode.toString();

			if (deviceArmingMode.equals(ArmingMode.notAvailable.toString()))
			{
				deviceArmingMode = ArmingMode.ignore_active_segments.toString();
			}

			if (!mNewArmingMode.equals(deviceArmingMode))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		if (item.getItemId() == R.id.item_done)
		{
			// JSON for this fragment is built only when one of its own settings differs. A SIM
			// change or a version change alone does not create an entry.
			if(isNewTechnicalAccess() || isNewTimeZone() || isNewName() || isNewArmingMode() || isDashboardItemChanged || isNewSettingsPassword() || isNewSettingsSmsPassword())
				try
				{
					JSONObject jsonObject = createAndSaveEditedData(mDeviceInterface.getDevice().serverId);
					// Stored as a string under this fragment's key, next to entries that other
					// settings screens put into the same host map.
					this.mSettingsInterface.getAllChanges().put(DEVICE_SETTINGS_KEY, jsonObject.toString());
				}
				catch (JSONException e)
				{
					Log.e(TAG, "onOptionsItemSelected: ", e);
				}

			// The SIM change is sent on its own request, independent of the change map. The flag
			// is cleared so a second Done does not resend it.
			if (mIsSimCardChanged)
			{
				changeSimCard();
				mIsSimCardChanged = false;
			}

			// Any entry in the map, from this fragment or another, triggers one sendData. The
			// local "gallery_refresh" broadcast is sent alongside it.
			if (this.mSettingsInterface.getAllChanges().size() > 0)
			{
				this.mSettingsInterface.sendData();
				Intent broadcastIntent = new Intent("gallery_refresh");
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcastIntent);
			}
			else if (isServiceLevelChanged)
			{
				changeServiceLevel(upgrade, "UpgradeService", mNewServiceLevel);
			}
			else
			{
				// Nothing to send, so Done simply closes the settings activity.
				getActivity().finish();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * POSTs service, serviceId, action, type and a client_id taken from the current time to
	 * liteServiceConfiguration.json. On status true the host starts polling; the wait dialog stays
	 * open until handleLiteConfigChange dismisses it through its tag. On status false or
	 * unparsable JSON the user gets a toast and the dialog is closed; a network error only logs
	 * and closes it.
	 */
	private void changeServiceLevel(final LiteConfigrationRequest request, String liteApiCode, final ServiceLevel serviceLevel)
	{
		// Shown before the request so the user cannot trigger another action while it runs.
		mWaitDialog = getWaitDialog();
		String postParamsString = "service=" + Utils.encode(mDeviceInterface.getDevice().type.toString()) + "&serviceId=" + mDeviceInterface.getDevice().serverId + "&action=" + liteApiCode
				+ "&type=" + Utils.encode(serviceLevel.toString()) + "&client_id=" + System.currentTimeMillis();

		cz.dalmenia.core.comm.api.Request.INSTANCE.makeRequest("liteServiceConfiguration.json", postParamsString, new Response.Listener<JSONObject>()
		{
			@SuppressLint("StringFormatInvalid")
			@Override
			public void onResponse(JSONObject response)
			{
				Log.e(null, response.toString());
				try
				{
					if (response.getBoolean("status"))
					{
						// When the fragment has been detached by the time the response arrives,
						// polling is not started and the flag stays set.
						if (getActivity() != null)
						{
							isServiceLevelChanged = false;
							((DeviceSettingsActivity) getActivity()).startCheckingLite(request, serviceLevel);
						}
					}
					else
					{
						// The error string is formatted with a fixed name argument. The dialog is
						// dismissed here because no polling result will follow.
						Toast.makeText(getActivity(), String.format(getString(R.string.sets_device_error_version_change_failed), "Northfield Power"),
								Toast.LENGTH_LONG).show();
						mWaitDialog.dismissAllowingStateLoss();
					}
				}
				catch (JSONException e)
				{
					Log.e(TAG, "", e);
					Toast.makeText(getActivity(), String.format(getString(R.string.sets_device_error_version_change_failed), "Northfield Power"),
							Toast.LENGTH_LONG).show();
					mWaitDialog.dismissAllowingStateLoss();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error != null)
				{
					Log.e(null, error.toString());
				}
				mWaitDialog.dismissAllowingStateLoss();
			}
		});
	}

	/**
	 * The technic-access preference uses the same localized array for entries and values, so its
	 * value is display text. This maps that text back to the API enum name. Example: the text of
	 * sets_device_technic_access_full becomes "full"; null or any unmatched text becomes "none".
	 */
	private String technicAccessToApiFormat(String technic_access)
	{
		if (technic_access == null)
		{
			return Device.TechnicAccess.none.toString();
		}
		else if (technic_access.equals(getString(R.string.sets_device_technic_access_full)))
		{
			return Device.TechnicAccess.full.toString();
		}
		else if (technic_access.equals(getString(R.string.sets_device_technic_access_technical)))
		{
			return Device.TechnicAccess.technical.toString();
		}
		else
		{
			return Device.TechnicAccess.none.toString();
		}
	}

	/**
	 * Builds {"service": type, "serviceId": id, "data": {...}}, with a data field only for each
	 * setting that changed. It also starts a background write of the same scalar values into the
	 * local device table.
	 */
	private JSONObject createAndSaveEditedData(final int serverId) throws JSONException
	{
		JSONObject json = new JSONObject();

		// The flags are computed first, and each isNew* call refreshes its m* field from the
		// preference, so every value written below is the current one.
		boolean isNewTechnicalAccess = isNewTechnicalAccess();
		boolean isNewTimeZone = isNewTimeZone();
		boolean isNewName = isNewName();
		boolean isNewSettingsPassword = isNewSettingsPassword();
		boolean isNewSettingsSmsPassword = isNewSettingsSmsPassword();
		boolean isNewArmingMode = isNewArmingMode();

		json.put("service", mDeviceInterface.getDevice().type.toString());
		json.put("serviceId", serverId);

		JSONObject data = new JSONObject();
		// The data object is attached before it is filled. JSONObject.put keeps the object itself,
		// so the later puts still appear in json.
		json.put("data", data);
		if (isNewTimeZone)
		{
			data.put("settings_timezone", mNewTimeZone);
		}
		if (isNewTechnicalAccess)
		{
			data.put("settings_technic_access", technicAccessToApiFormat(mNewTechnicalAccess));
		}

		if (isNewName)
		{
			// settings_names always starts with a service_name entry that has an empty key. The
			// aux names, when loader 1 supplied them, are sent unchanged alongside it.
			JSONArray name = new JSONArray();
			data.put("settings_names", name);

			JSONObject nameData = new JSONObject();
			nameData.put("name_type", "service_name");
			nameData.put("name_key", "");
			nameData.put("name_value", mNewDeviceName);
			name.put(nameData);

			if (isNewName)
			{
				if (mAux1 != null)
				{
					nameData = new JSONObject();
					nameData.put("name_type", mAux1.segmentType.toString());
					nameData.put("name_key", mAux1.nameKey);
					nameData.put("name_value", mAux1.nameValue);
					name.put(nameData);
				}

				if (mAux2 != null)
				{
					nameData = new JSONObject();
					nameData.put("name_type", mAux2.segmentType.toString());
					nameData.put("name_key", mAux2.nameKey);
					nameData.put("name_value", mAux2.nameValue);
					name.put(nameData);
				}
			}
		}

		if (isDashboardItemChanged)
		{
			// Every listed input and output is sent with its on_widget flag, not only the two that
			// changed. mGd04Names is filled in addGd04DashboardTilePref, the only place that can
			// set isDashboardItemChanged.
			JSONArray widget = new JSONArray();
			data.put("settings_widget", widget);

			for (SettingsName settingsName : mGd04Names)
			{
				JSONObject widgetData = new JSONObject();
				widgetData.put("name_type", settingsName.segmentType.toString());
				widgetData.put("name_key", settingsName.nameKey);
				widgetData.put("on_widget", settingsName.onWidget);
				widget.put(widgetData);
			}
		}

		if (isNewSettingsPassword)
		{
			// The raw control code as held in mControlCode; after a null dialog result this is the
			// empty string.
			data.put("settings_password", mControlCode);
		}

		if (isNewSettingsSmsPassword)
		{
			data.put("settings_sms_password", isControlByCode);
		}

		if (isNewArmingMode)
		{
			// The picker value comes from settings_arming_mode_values, so this is an API value,
			// not display text.
			data.put("settings_control_level", mNewArmingMode);
		}

		// The parameter indices must match the execute argument order: name, time zone, technic
		// access, arming mode, password, SMS password. The background task reads the m* fields
		// when it runs, not when it was started. Widget flags and aux names are not written
		// locally here.
		new AsyncTask<Boolean, Void, Void>()
		{
			@Override
			protected Void doInBackground(Boolean... params)
			{
				if (params[0])
				{
					DeviceMeta.updateDeviceName(mNewDeviceName, serverId);
				}
				if (params[1])
				{
					DeviceMeta.updateDeviceTimezone(mNewTimeZone, serverId);
				}
				if (params[2])
				{
					DeviceMeta.updateDevicTechnicAccess(technicAccessToApiFormat(mNewTechnicalAccess), serverId);
				}
				if (params[3])
				{
					DeviceMeta.updateDeviceArmingMode(ArmingMode.getInt(mNewArmingMode), serverId);
				}
				if (params[4])
				{
					DeviceMeta.updateDeviceSettingsPassword(mControlCode, serverId);
				}
				if (params[5])
				{
					DeviceMeta.updateDeviceSettingsSmsPassword(isControlByCode, serverId);
				}
				return null;
			}
		}.execute(isNewName, isNewTimeZone, isNewTechnicalAccess, isNewArmingMode, isNewSettingsPassword, isNewSettingsSmsPassword);

		// The returned JSON is stored by the caller even though the local database writes may
		// still be running.
		return json;
	}

	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);

		// Both casts use the same host object. Registering as the success listener lets the host
		// hide Done through onSuccess after a send.
		mDeviceInterface = (DeviceInterface) activity;
		mSettingsInterface = (SettingsInterface) activity;
		mSettingsInterface.setOnSuccessListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Loader 0 loads the device row; its completion builds the preference screen.
		getLoaderManager().initLoader(0, null, this);

		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.devices_detail_menu_item_settings);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// State changes that happen while paused go unobserved because onPause unregisters the
		// listener, so the stored lite-configuration state is replayed here.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
		handleLiteConfigChange(StoreHelper.INSTANCE.getInt(LiteConfigurationThread.LITE_CONFIGURATION_STATE));

		if (menuItemDone != null)
		{
			// Re-evaluated because child settings screens may have added entries to the shared map
			// while this one was hidden.
			menuItemDone.setVisible(hasChanges());
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		switch (id)
		{
			case 0:
				// Id 0 is the device row; id 1 is the aux names. Any other id returns null.
				return DeviceMeta.getLoader(getActivity(), mDeviceInterface.getDevice().serverId);
			case 1:
				return SettingsNameMeta.getLoader(getActivity(), mDeviceInterface.getDevice().serverId, aux);
		}

		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data)
	{
		switch (loader.getId())
		{
			case 0:
				// An empty cursor means the device row no longer exists, so the activity is closed
				// without building a screen.
				if (data.moveToFirst())
				{
					mDeviceInterface.setDevice(DeviceMeta.make(data));
					Device device = mDeviceInterface.getDevice();

					// isAdded guards initLoader, since the loader manager is only usable while the
					// fragment is attached.
					if ((device.type == Device.DeviceType.ATHOS || (device.type == Device.DeviceType.ATHOS2)) && isAdded())
					{
						getLoaderManager().initLoader(1, null, this);
					}
				}
				else
				{
					getActivity().finish();
					return;
				}

				// makePreferenceScreen returns at once when a screen already exists, so later
				// reloads of either loader refresh fields but do not rebuild the preferences.
				makePreferenceScreen();
				break;
			case 1:
				if (data.moveToFirst())
				{
					do
					{
						// Only the first two rows are kept, as aux1 and aux2. With a single row
						// mAux2 stays null and is not sent.
						switch (data.getPosition())
						{
							case 0:
								mAux1 = SettingsNameMeta.make(data);
								break;

							case 1:
								mAux2 = SettingsNameMeta.make(data);
								break;
						}
					}
					while (data.moveToNext());
				}
				makePreferenceScreen();
				break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
	}

	private void makeGd04Preferences(PreferenceScreen rootScreen)
	{
		// Order on screen: name categories, dashboard tile pickers, peripherals, additional
		// settings, then SIM replacement and deactivation for users with registration permission.
		makeGd02Names();

		// one line widget
		if (SettingsNameMeta.getCount(SettingsName.SettingsNameType.input, Integer.MIN_VALUE) + SettingsNameMeta.getCount(SettingsName.SettingsNameType.output, Integer.MIN_VALUE) > 0)
		{
			// The tile pickers appear only when at least one input or output name is counted.
			addGd04DashboardTilePref(rootScreen);
		}

		//get iot
		addGdPeripherals(rootScreen);

		JAPreferenceCategory category;
		// další nastavení
		category = new JAPreferenceCategory(getActivity());
		category.setTitle(R.string.sets_device_label_additional_settings);
		rootScreen.addPreference(category);

		addGdSMSCommands(category);
		addGd04Reports(category);

		// Without registration-change permission neither SIM replacement nor deactivation is
		// offered.
		if (mDeviceInterface.getDevice().permissionsSettingsChangeRegistration)
		{
			// změna simkarty
			category = new JAPreferenceCategory(getActivity());
			rootScreen.addPreference(category);
			addReplaceSimPref(category);

			// deaktivace atd
			addGdDeactivateScreenPref(category);
		}
	}

	/**
	 * Two list preferences share one entry list: index 0 is "not selected" with value "no", and
	 * indices 1..n are the input and output names. The first two names flagged onWidget preselect
	 * picker 1 and picker 2. Example: rows [A on widget, B, C on widget] give entries [none, A, B,
	 * C], with first = 1 and second = 3.
	 */
	private void addGd04DashboardTilePref(PreferenceScreen rootScreen)
	{
		Cursor cursor = SettingsNameMeta.getCursor(Integer.MIN_VALUE, input, output);

		ArrayList<String> entryArray = new ArrayList();
		ArrayList<String> entryValuesArray = new ArrayList();
		mGd04Names = new ArrayList();

		int first = -1;
		int second = -1;

		entryArray.add(getString(R.string.sets_device_titles_dashboard_tile_not_selected));
		entryValuesArray.add("no");

		// A null cursor ends the method before any category is added, leaving mGd04Names empty.
		if (cursor == null)
		{
			return;
		}

		if (cursor.moveToFirst())
		{
			do
			{
				SettingsName name = SettingsNameMeta.make(cursor);

				if (name.segmentType == input || name.segmentType == output)
				{
					entryArray.add(name.nameValue);
					entryValuesArray.add(name.nameKey);

					mGd04Names.add(name);

					if (name.onWidget)
					{
						if (first == -1)
						{
							// Cursor position plus one gives the entry index because names are
							// appended in cursor order after the placeholder.
							first = cursor.getPosition() + 1;
						}
						else if (second == -1)
						{
							second = cursor.getPosition() + 1;
						}
					}

				}
			}
			while (cursor.moveToNext());
		}

		final String[] entries = entryArray.toArray(new String[entryArray.size()]);
		final String[] entryValues = entryValuesArray.toArray(new String[entryValuesArray.size()]);

		JAPreferenceCategory category;
		category = new JAPreferenceCategory(getActivity());
		category.setTitle(R.string.sets_device_titles_dashboard_tile);
		rootScreen.addPreference(category);

		final SummaryListPreference item1 = new SummaryListPreference(getActivity());
		item1.setTitle(R.string.sets_device_titles_dashboard_tile_item_1);
		item1.setKey(DEVICE_TILE_ITEM1);
		item1.setPersistent(false);
		item1.setDialogTitle(R.string.sets_device_titles_dashboard_tile_item_1);
		item1.setEntries(entries);
		item1.setEntryValues(entryValues);

		// -1 means no flagged name was found, so the picker starts on the placeholder.
		if (first != -1)
		{
			item1.setValueIndex(first);
		}
		else
		{
			item1.setValueIndex(0);
		}

		item1.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				// Both indices are computed before the change is accepted. The old one clears its
				// widget flag, the new one sets its own.
				int oldIndex = item1.findIndexOfValue(item1.getValue());

				int index = item1.findIndexOfValue((String) newValue);

				SummaryListPreference item2 = (SummaryListPreference) findPreference(DEVICE_TILE_ITEM2);

				// kdyz je vybrano oboje stejne
				if(item2.findIndexOfValue(item2.getValue()) == index && index != 0)
				{
					Toast.makeText(getActivity(), R.string.sets_device_dashboard_tile_already_selected, Toast.LENGTH_SHORT).show();
					return false;
				}
				else
				{
					if(oldIndex != 0)
						mGd04Names.get(oldIndex -1).onWidget = false;

					if(index != 0)
						mGd04Names.get(index -1).onWidget = true;

					// The summary is set explicitly from the entry list, using the new index.
					item1.setSummary(entries[index]);
					isDashboardItemChanged = true;

					// Done is re-evaluated right away, since isDashboardItemChanged now makes
					// hasChanges true.
					if(menuItemDone != null)
					{
						menuItemDone.setVisible(hasChanges());
					}
					return true;
				}
			}
		});

		// Mirrors picker 1, with the duplicate check made against picker 1's current value.
		final SummaryListPreference item2 = new SummaryListPreference(getActivity());
		item2.setTitle(R.string.sets_device_titles_dashboard_tile_item_2);
		item2.setKey(DEVICE_TILE_ITEM2);
		item2.setPersistent(false);
		item2.setDialogTitle(R.string.sets_device_titles_dashboard_tile_item_2);
		item2.setEntries(entries);
		item2.setEntryValues(entryValues);

		if (second != -1)
		{
			item2.setValueIndex(second);
		}
		else
		{
			item2.setValueIndex(0);
		}

		item2.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
		{
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue)
			{
				int oldIndex = item2.findIndexOfValue(item2.getValue());

				int index = item2.findIndexOfValue((String) newValue);

				// kdyz je vybrano oboje stejne
				if(item1.findIndexOfValue(item1.getValue()) == index && index != 0)
				{
					Toast.makeText(getActivity(), R.string.sets_device_dashboard_tile_already_selected, Toast.LENGTH_SHORT).show();
					return false;
				}
				else
				{
					if(oldIndex != 0)
						mGd04Names.get(oldIndex -1).onWidget = false;

					if(index != 0)
						mGd04Names.get(index -1).onWidget  = true;

					item2.setSummary(entries[index]);
					isDashboardItemChanged = true;

					if(menuItemDone != null)
					{
						menuItemDone.setVisible(hasChanges());
					}
					return true;
				}
			}
		});

		category.addPreference(item1);
		category.addPreference(item2);
		// Closed only after all rows have been read into mGd04Names and the entry arrays.
		cursor.close();
	}

	private void makeGd02Preferences(PreferenceScreen rootScreen)
	{
		// GD02 starts with the control-code settings, followed by names, peripherals and
		// additional settings; it has no dashboard tile pickers.
		addGdMasterCodePref(rootScreen);
		makeGd02Names();
		addGdPeripherals(rootScreen);

		JAPreferenceCategory category;
		// další nastavení
		category = new JAPreferenceCategory(getActivity());
		category.setTitle(R.string.sets_device_label_additional_settings);
		rootScreen.addPreference(category);

		addGdSMSCommands(category);
		addGd02Reports(category);

		if (mDeviceInterface.getDevice().permissionsSettingsChangeRegistration)
		{
			// změna simkarty
			category = new JAPreferenceCategory(getActivity());
			rootScreen.addPreference(category);
			addReplaceSimPref(category);

			// deaktivace atd
			addGdDeactivateScreenPref(category);
		}
	}

	/*
	mastercode
	 */
	private void addGdMasterCodePref(final PreferenceScreen screen)
	{
		// Seeds both values from the loaded device each time the screen is built, replacing
		// whatever onCreate restored for them.
		isControlByCode = mDeviceInterface.getDevice().settingsSmsPassword;
		mControlCode = mDeviceInterface.getDevice().settingsPassword;

		// Only owners get the checkbox and the master-code entry, so isNewSettingsPassword and
		// isNewSettingsSmsPassword stay false for other users.
		if (mDeviceInterface.getDevice().isOwner)
		{
			// nastavit master code
			mMasterCodePref = new Preference(getActivity());
			mMasterCodePref.setTitle(R.string.sets_device_gd02_mastercode_set);
			mMasterCodePref.setKey(DEVICE_MASTER_CODE);
			mMasterCodePref.setPersistent(false);
			mMasterCodePref.setOnPreferenceClickListener(new OnPreferenceClickListener()
			{
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					showControlWithCodeDialog(screen);
					return true;
				}
			});

			// ovládat mastercodem
			mControlWithCodePref = new CheckBoxPreference(getActivity());
			mControlWithCodePref.setTitle(R.string.sets_device_gd02_reqires_mastercode_to_control);
			mControlWithCodePref.setPersistent(false);
			mControlWithCodePref.setKey(DEVICE_CONTROL_WITH_CODE);

			mControlWithCodePref.setChecked(isControlByCode);
			mControlWithCodePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue)
				{
					// Checking the box opens the code dialog and shows the master-code entry. If
					// that dialog returns null, showControlWithCodeDialog unchecks the box and
					// removes the entry again.
					if (newValue instanceof Boolean)
					{
						isControlByCode = (Boolean) newValue;

						if (isControlByCode)
						{
							showControlWithCodeDialog(screen);
							screen.addPreference(mMasterCodePref);
						}
					}

					// Unchecking removes the master-code entry, so any entered code is no longer
					// treated as a change.
					if (!isControlByCode)
					{
						screen.removePreference(mMasterCodePref);
					}

					// Returning true lets the checkbox store the new state.
					return true;
				}
			});

			screen.addPreference(mControlWithCodePref);

			if (isControlByCode)
			{
				screen.addPreference(mMasterCodePref);
			}
		}
	}

	private void addReplaceSimPref(JAPreferenceCategory category)
	{
		// změna simkarty
		ButtonPreference simPref = new ButtonPreference(getString(R.string.sets_device_replace_sim), getActivity());
		simPref.setPersistent(false);
		simPref.setKey(DEVICE_CHANGE_SIM);
		// The dialog only collects the master code and phone number; nothing is sent until Done
		// calls changeSimCard.
		simPref.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DoubleCodeDialog dialog = DoubleCodeDialog.newInstance(DoubleCodeDialog.DoubleCodeDialogType.changeSim, null, null, null);
				dialog.setOnDialogEndListener(new OnDialogEndListener()
				{
					@Override
					public void onDialogCancel()
					{

					}

					@Override
					public void onDialogEnd(Object result)
					{
						if (result != null)
						{
							// The result is a map holding "masterCode" and "phoneNumber". A null
							// result discards any earlier pending SIM change.
							HashMap values = (HashMap) result;
							mMasterCodeSendToChangeSim = (String) values.get("masterCode");
							mPhoneNumber = (String) values.get("phoneNumber");
							mIsSimCardChanged = true;
						}
						else
						{
							mMasterCodeSendToChangeSim = null;
							mPhoneNumber = null;
							mIsSimCardChanged = false;
						}
					}
				});

				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.add(dialog, "changeSimDialog");
				// commitAllowingStateLoss lets the dialog be added even if the activity has
				// already saved its state.
				ft.commitAllowingStateLoss();
			}
		});
		category.addPreference(simPref);
	}

	private void addGdDeactivateScreenPref(JAPreferenceCategory category)
	{
		// deaktivovat
		ButtonPreference deaktivatePref = new ButtonPreference(getString(R.string.sets_device_deactivate), getActivity());
		deaktivatePref.setPersistent(false);
		deaktivatePref.setKey(DEVICE_DEACTIVATE);

		deaktivatePref.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Deactivation runs in three steps: the code dialog, a confirmation dialog, then
				// deleteDevice with the entered code. Cancelling either dialog sends nothing.
				CodeDialogOld dialog = CodeDialogOld.newInstance(CodeDialogOld.CodeDialogTypeOld.deactivate, null, null, null);

				dialog.setOnDialogEndListener(new OnDialogEndListener()
				{
					@Override
					public void onDialogCancel()
					{

					}

					@Override
					public void onDialogEnd(Object result)
					{
						if (result != null)
						{
							final String code = (String) result;
							showDeleteServiceConfirmationDialog(code);
						}
					}
				});

				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.add(dialog, "deactivate");
				ft.commitAllowingStateLoss();
			}
		});

		category.addPreference(deaktivatePref);
	}

	private void addGd02Reports(JAPreferenceCategory category)
	{
		// Reporty
		if (Gd02SettingsUsersMeta.getCount() > 0)
		{
			PreferenceScreen usersScreen = createPrefScreen();

			// FLAG_ACTIVITY_SINGLE_TOP reuses the target activity when it is already on top
			// instead of stacking a second copy.
			usersScreen.setIntent(new Intent(getActivity().getPackageName() + ".action.USER_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			usersScreen.setTitle(R.string.sets_device_gd02_reports);

			category.addPreference(usersScreen);
		}
	}


	private void addGd04Reports(JAPreferenceCategory category)
	{
		// Reporty
		if (Gd04SettingsUsersMeta.getCount() > 0)
		{
			PreferenceScreen usersScreen = createPrefScreen();

			usersScreen.setIntent(new Intent(getActivity().getPackageName() + ".action.USER_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			usersScreen.setTitle(R.string.sets_device_gd02_reports);

			category.addPreference(usersScreen);
		}
	}

	private void addGdSMSCommands(JAPreferenceCategory category)
	{
		// The text-commands entry is offered only when the device carries a settingsTexts value.
		if (mDeviceInterface.getDevice().settingsTexts != null)
		{
			// sms Commands
			PreferenceScreen usersSettingsScreen = createPrefScreen();

			usersSettingsScreen.setIntent(new Intent(getActivity().getPackageName() + ".action.TEXTS_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			usersSettingsScreen.setTitle(R.string.sets_device_gd02_text_commands);

			category.addPreference(usersSettingsScreen);
		}
	}

	private void addGdPeripherals(PreferenceScreen rootScreen)
	{
		// peripheries
		if (SettingsThermometerMeta.getCount() > 0 || SettingsThermostatMeta.getCount() > 0 || SettingsCounterMeta.getCount() > 0)
		{
			JAPreferenceCategory category = new JAPreferenceCategory(getActivity());
			category.setTitle(R.string.sets_device_titles_peripherals);
			rootScreen.addPreference(category);

			PreferenceScreen gd02Screen = createPrefScreen();

			gd02Screen.setIntent(new Intent(getActivity().getPackageName() + ".action.SETTINGS_PERIPHERIES").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd02Screen.setTitle(R.string.sets_device_gd02_connected_peripheries);

			rootScreen.addPreference(gd02Screen);
		}
	}

	/**
	 * The code dialog decides the outcome. A null result turns control by code off and empties the
	 * code; for GD02 it also unchecks the box and hides the master-code entry. A non-null result
	 * becomes the pending code, which counts as a change only when it differs from the device's
	 * settingsPassword.
	 */
	private void showControlWithCodeDialog(final PreferenceScreen screen)
	{
		DoubleCodeDialog dialog = DoubleCodeDialog.newInstance(DoubleCodeDialog.DoubleCodeDialogType.controlCode, null, null, null);

		dialog.setOnDialogEndListener(new OnDialogEndListener()
		{
			@Override
			public void onDialogCancel()
			{

			}

			@Override
			public void onDialogEnd(Object result)
			{
				if (result == null)
				{
					isControlByCode = false;
					mControlCode = "";
					if (mDeviceInterface.getDevice().type == GD02)
					{
						mControlWithCodePref.setChecked(false);

						// Checked first because the entry may already have been removed by the
						// checkbox listener.
						if (screen.findPreference(DEVICE_MASTER_CODE) != null)
						{
							screen.removePreference(mMasterCodePref);
						}
					}
				}
				else
				{
					mControlCode = (String) result;
				}
			}
		});

		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.add(dialog, "controlCodeDialog");
		ft.commitAllowingStateLoss();
	}

	private void makePreferenceScreen()
	{
		// The screen is built once per fragment instance. Reloads from either loader leave it
		// untouched, keeping the user's unsaved edits.
		if (this.getPreferenceScreen() != null)
		{
			return;
		}

		// The counts are read before building because they decide both the per-type names and the
		// peripherals category.
		int thermometers = SettingsNameMeta.getCount(SettingsName.SettingsNameType.thermometer, mDeviceInterface.getDevice().serverId);
		int thermostats = SettingsJa100ThermostatMeta.getCount();
		int electrometers = SettingsElectrometerMeta.getCount(mDeviceInterface.getDevice().serverId);

		PreferenceScreen rootScreen = createPrefScreen();
		this.setPreferenceScreen(rootScreen);

		// device name
		SummaryEditTextPreference deviceNamePref = new SummaryEditTextPreference(getActivity());
		deviceNamePref.setTitle(getString(R.string.sets_device_title));
		deviceNamePref.setPersistent(false);
		deviceNamePref.setDialogTitle(R.string.sets_device_title);
		deviceNamePref.setKey(DEVICE_NAME_KEY);
		deviceNamePref.getEditText().setBackgroundResource(0);
		// A name restored from instance state wins over the device name.
		deviceNamePref.setText(mNewDeviceName == null ? mDeviceInterface.getDevice().name : mNewDeviceName);
		deviceNamePref.setSubOnPreferenceChangeListener(this);

		rootScreen.addPreference(deviceNamePref);

		// Read-only devices get only the name entry; every other setting and action below is
		// skipped.
		if (mDeviceInterface.getDevice().isReadOnly)
		{
			return;
		}


		// time zone
		KSWRSearchListPreference timeZonePref = new KSWRSearchListPreference(getActivity());
		timeZonePref.setTitle(R.string.sets_device_timezone);
		timeZonePref.setKey(DEVICE_TIME_ZONE);
		timeZonePref.setPersistent(false);
		timeZonePref.setDialogTitle(R.string.sets_device_timezone);
		timeZonePref.setEntries(R.array.device_settings_timezones);
		// Entries and values are the same array, so the stored value is the displayed zone name
		// and is compared directly with the device's zoneName.
		timeZonePref.setEntryValues(R.array.device_settings_timezones);

		if (mNewTimeZone == null)
		{
			timeZonePref.setValue(mDeviceInterface.getDevice().zoneName);
		}
		else
		{
			timeZonePref.setValue(mNewTimeZone);
		}

		// Skipped when neither a restored value nor a device zone exists, which keeps
		// isNewTimeZone false.
		if (timeZonePref.getValue() != null)
		{
			timeZonePref.setSubOnPreferenceChangeListener(this);
			rootScreen.addPreference(timeZonePref);
		}

		// arming mode
		if ((mDeviceInterface.getDevice().type == JA100 || mDeviceInterface.getDevice().type == JA10 || mDeviceInterface.getDevice().type == JA100F) && mDeviceInterface.getDevice().armingMode != ArmingMode.notAvailable)
		{
			SummaryListPreference armingModePref = new SummaryListPreference(getActivity());
			armingModePref.setTitle(R.string.sets_device_mode_arming);
			armingModePref.setKey(DEVICE_ARMING_MODE);
			armingModePref.setPersistent(false);
			armingModePref.setDialogTitle(R.string.sets_device_mode_arming);
			armingModePref.setEntries(R.array.settings_arming_mode);
			armingModePref.setEntryValues(R.array.settings_arming_mode_values);

			int armingMode = 0;

			if (mNewArmingMode == null)
			{
				if (mDeviceInterface.getDevice().armingMode != null)
				{
					armingMode = ArmingMode.getInt(mDeviceInterface.getDevice().armingMode.toString());
				}
			}
			else
			{
				armingMode = ArmingMode.getInt(mNewArmingMode);
			}

			// protoze je v javovém enumu 1 volne navic
			if (armingMode != 0)
			{
				// Example: a mode whose getInt is 2 selects list index 1, while 0 and 1 both
				// select index 0.
				armingMode -= 1;
			}

			armingModePref.setValueIndex(armingMode);
			armingModePref.setSubOnPreferenceChangeListener(this);
			rootScreen.addPreference(armingModePref);
		}

		// technic acccess
		if (FEATURE_TECHNICIAN_ACCESS && (mDeviceInterface.getDevice().serviceLevel == FULL || mDeviceInterface.getDevice().serviceLevel == ServiceLevel.USER) && mDeviceInterface.getDevice().technicAccess != TechnicAccess.unknow)
		{
			SummaryListPreference technicAcccessPref = new SummaryListPreference(getActivity());
			technicAcccessPref.setTitle(R.string.sets_device_technic_access);
			technicAcccessPref.setKey(DEVICE_TECHNIC_ACCESS);
			technicAcccessPref.setPersistent(false);
			technicAcccessPref.setDialogTitle(R.string.sets_device_technic_access);
			technicAcccessPref.setEntries(R.array.settings_service_technic_acccess);
			technicAcccessPref.setEntryValues(R.array.settings_service_technic_acccess);

			String technicAccess;

			switch (mDeviceInterface.getDevice().technicAccess)
			{
				// default shares the none branch, so any other enum value is displayed as no
				// access.
				default:
				case none:
					technicAccess = getString(R.string.sets_device_technic_access_none);
					break;
				case full:
					technicAccess = getString(R.string.sets_device_technic_access_full);
					break;
				case technical:
					technicAccess = getString(R.string.sets_device_technic_access_technical);
					break;
			}

			// The value is the localized display text; technicAccessToApiFormat converts it back
			// before it is compared or sent.
			technicAcccessPref.setValue(mNewTechnicalAccess != null ? mNewTechnicalAccess : technicAccess);
			technicAcccessPref.setSubOnPreferenceChangeListener(this);
			rootScreen.addPreference(technicAcccessPref);
		}

		// Service-level actions are shown only to owners whose service is neither FULL nor USER.
		if (mDeviceInterface.getDevice().serviceLevel != FULL && mDeviceInterface.getDevice().serviceLevel != ServiceLevel.USER && mDeviceInterface.getDevice().isOwner)
		{
			PreferenceCategory category = new JAPreferenceCategory(getActivity());
			category.setTitle(getString(R.string.sets_device_sevice_settings));
			rootScreen.addPreference(category);

			if (mDeviceInterface.getDevice().serviceLevel == LITE_PLUS || mDeviceInterface.getDevice().settingsLitePlusAllowed)
			{
				// přepínaně verzí
				final SummaryListPreference versionPref = new SummaryListPreference(getActivity());
				versionPref.setDialogTitle(R.string.sets_device_version);
				versionPref.setTitle(R.string.sets_device_version);
				versionPref.setEntries(R.array.settings_service_version);
				versionPref.setEntryValues(R.array.settings_service_version);
				// Only LITE shows the lite item; every other level shows lite plus.
				if (mDeviceInterface.getDevice().serviceLevel == LITE)
				{
					versionPref.setValue(getString(R.string.sets_device_version_item_lite));
				}
				else
				{
					versionPref.setValue(getString(R.string.sets_device_version_item_lite_plus));
				}

				versionPref.setSubOnPreferenceChangeListener(new OnPreferenceChangeListener()
				{
					@Override
					public boolean onPreferenceChange(Preference preference, Object newValue)
					{
						String version = (String) newValue;
						if (version.equals(getString(R.string.sets_device_version_item_lite)))
						{
							mNewServiceLevel = ServiceLevel.LITE;
						}
						else
						{
							mNewServiceLevel = ServiceLevel.LITE_PLUS;
						}

						// The flag is set even when the current version is picked again. This
						// listener does not update the Done item.
						isServiceLevelChanged = true;
						return true;
					}
				});

				category.addPreference(versionPref);
			}

			// přepnout na full
			Preference switchToFullPref = new Preference(getActivity());
			switchToFullPref.setTitle(R.string.sets_device_switch_to_full);
			switchToFullPref.setOnPreferenceClickListener(new OnPreferenceClickListener()
			{
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					// Sent to serviceConfiguration.json with type=full and system=Android, unlike
					// the lite endpoint used by changeServiceLevel.
					String postParamsString = "service=" + Utils.encode(mDeviceInterface.getDevice().type.toString()) + "&serviceId=" + mDeviceInterface.getDevice().serverId
							+ "&action=UpgradeService" + "&type=full" + "&client_id=" + System.currentTimeMillis() + "&system=Android";

					if (mResponseMessage != null)
					{
						Toast.makeText(getActivity(), mResponseMessage, Toast.LENGTH_LONG).show();
					}
					else
					{
						Request.INSTANCE.makeRequest("serviceConfiguration.json", postParamsString, new Response.Listener<JSONObject>()
						{
							@Override
							public void onResponse(JSONObject jsonObject)
							{
								try
								{
									// Only a non-null response_message is cached and shown; other
									// responses and network errors produce no feedback.
									if (!jsonObject.isNull("response_message"))
									{
										mResponseMessage = jsonObject.getString("response_message");
										// The fragment may have been detached by the time the
										// response arrives, so the toast is shown only while an
										// activity exists.
										if (getActivity() != null)
										{
											Toast.makeText(getActivity(), mResponseMessage, Toast.LENGTH_LONG).show();
										}
									}

								}
								catch (JSONException e)
								{
									Log.e(TAG, "onResponse: ", e);
								}
							}
						}, new Response.ErrorListener()
						{
							@Override
							public void onErrorResponse(VolleyError error)
							{

							}
						});
					}

					return true;
				}
			});

			category.addPreference(switchToFullPref);
		}

		// Types not listed here add no type-specific preferences.
		switch (mDeviceInterface.getDevice().type)
		{
			case GD02:
				makeGd02Preferences(rootScreen);
				break;
			case GD04K:
				makeGd04Preferences(rootScreen);
				break;
			case JA10:
			case JA100:
			case JA100F:
				makeJA100Names(thermometers, electrometers);
				break;
			case OASIS:
				makeOasisNames();
				break;
			case ATHOS:
			case ATHOS2:
			{
				makeAthosNames();
				break;
			}
		}


		PreferenceCategory category;
		// && binds tighter than ||, so each feature flag gates only its own count.
		if (BuildConfig.FEATURE_ELECTROMETER && electrometers > 0 || BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS && thermostats > 0 || (cameras != null && cameras.size() > 0))
		{
			category = new JAPreferenceCategory(getActivity());
			category.setTitle(getString(R.string.sets_device_titles_peripherals));
			rootScreen.addPreference(category);
			PreferenceScreen devicesScreen;


			if (BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS && thermostats > 0)
			{
				devicesScreen = createPrefScreen();
				devicesScreen.setIntent(new Intent(getActivity().getPackageName() + ".action.ja100.THERMOSTAT_LIST").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				devicesScreen.setTitle(R.string.sets_thermostats);
				category.addPreference(devicesScreen);
			}
			if (BuildConfig.FEATURE_ELECTROMETER && electrometers > 0)
			{
				devicesScreen = createPrefScreen();
				devicesScreen.setIntent(new Intent(getActivity().getPackageName() + ".action.ELECTROMETERS_LIST").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				devicesScreen.setTitle(R.string.sets_device_titles_electrometers);
				category.addPreference(devicesScreen);
			}
			// The camera list is offered only for JA100 and JA100F with at least one camera passed
			// in the arguments.
			if (BuildConfig.FEATURE_CAMERAS && mDeviceInterface.getDevice().type != JA10 && cameras != null && cameras.size() > 0 && (mDeviceInterface.getDevice().type == JA100 || mDeviceInterface.getDevice().type == JA10 || mDeviceInterface.getDevice().type == JA100F))
			{
				devicesScreen = createPrefScreen();
				devicesScreen.setIntent(new Intent(getActivity().getPackageName() + ".action.CAMERA_LIST").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				devicesScreen.setTitle(getString(R.string.devices_sets_videoverification_devices));
				category.addPreference(devicesScreen);
			}


		}

		if (mDeviceInterface.getDevice().permissionsSettingsChangeRegistration)
		{
			// An untitled category acts as a separator before the buttons.
			rootScreen.addPreference(new JAPreferenceCategory(getActivity()));

			DoubleButtonPreference doubleBtnPref = new DoubleButtonPreference(getActivity());
			doubleBtnPref.setFirstOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Both buttons go through showConfirmationDialog into changeServiceLevel with
					// the device's current level, so the result arrives through
					// handleLiteConfigChange.
					showConfirmationDialog(getString(R.string.sets_device_message_reconfigure), R.string.sets_device_btn_proceed, LiteConfigrationRequest.reconfigure, "ReconfigureService", mDeviceInterface.getDevice().serviceLevel);
				}
			});

			doubleBtnPref.setSecondOnClickListener(new OnClickListener()
			{
				@SuppressLint("StringFormatInvalid")
				@Override
				public void onClick(View v)
				{
					showConfirmationDialog(String.format(getString(R.string.sets_device_message_deactivate), "Min Alarm\u200b"), R.string.sets_device_btn_deactivate, deactivate, "DeleteService", mDeviceInterface.getDevice().serviceLevel);
				}
			});

			rootScreen.addPreference(doubleBtnPref);
		}
	}

	private void changeSimCard()
	{
		// Both values come from the same dialog result; without either of them nothing is sent.
		if (mMasterCodeSendToChangeSim == null || mPhoneNumber == null)
		{
			return;
		}

		mWaitDialog = getWaitDialog();
		// action=ReconfigureService on serviceConfiguration.json, with the phone number and master
		// code URL-encoded.
		String postParamsString = "service=" + Utils.encode(mDeviceInterface.getDevice().type.toString()) + "&serviceId=" + mDeviceInterface.getDevice().serverId
				+ "&action=ReconfigureService&phone_number=" + Utils.encode(mPhoneNumber) + "&master_code=" + Utils.encode(mMasterCodeSendToChangeSim) + "&client_id=" + System.currentTimeMillis();

		Request.INSTANCE.makeRequest("serviceConfiguration.json", postParamsString, new Response.Listener<JSONObject>()
		{
			@SuppressLint("StringFormatInvalid")
			@Override
			public void onResponse(JSONObject response)
			{
				Log.e(null, response.toString());
				// The dialog is dismissed before the body is parsed, so it closes even when
				// parsing throws.
				mWaitDialog.dismissAllowingStateLoss();
				try
				{
					if (!response.getBoolean("status"))
					{
						// A failure that carries an error_message shows nothing here; the general
						// error toast appears only when none is given.
						if (response.isNull("error_message"))
						{
							Toast.makeText(Application.getApplication(), String.format(getString(R.string.app_message_error_general), "Northfield Power"), Toast.LENGTH_SHORT).show();
						}
					}
				}
				catch (JSONException e)
				{
					Log.e(TAG, "", e);
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error != null)
				{
					Log.e(null, error.toString());
				}
				mWaitDialog.dismissAllowingStateLoss();
			}
		});
	}

	/**
	 * The dialog is added under the "waitDialog" tag so that dismissDialog can find it later
	 * without this field. It is also stored in mWaitDialog for the network callbacks.
	 */
	public WaitDialog getWaitDialog()
	{
		WaitDialog waitDialog = WaitDialog.newInstance(true);
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.add(waitDialog, "waitDialog");
		ft.commitAllowingStateLoss();
		mWaitDialog = waitDialog;
		return waitDialog;
	}

	private void showConfirmationDialog(String message, int positiveBtnTextId, final LiteConfigrationRequest request, final String liteApiCode, final ServiceLevel serviceLevel)
	{
		// Cancel has no listener, so it only closes the dialog.
		new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(positiveBtnTextId, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				changeServiceLevel(request, liteApiCode, serviceLevel);
			}
		}).setNegativeButton(R.string.sets_device_btn_cancel, null).show();
	}

	@SuppressLint("StringFormatInvalid")
	private void showDeleteServiceConfirmationDialog(final String masterCode)
	{
		new AlertDialog.Builder(getActivity()).setMessage(
				String.format(getString(R.string.sets_device_message_deactivate), "Min Alarm\u200b")).setPositiveButton(
				R.string.sets_device_btn_deactivate, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						deleteDevice(masterCode);
					}
				}).setNegativeButton(R.string.sets_device_btn_cancel, null).show();
	}

	private void deleteDevice(final String masterCode)
	{
		// action=DeleteService on serviceConfiguration.json, with the URL-encoded master code.
		mWaitDialog = getWaitDialog();

		String postParamsString = "service=" + Utils.encode(mDeviceInterface.getDevice().type.toString()) + "&serviceId=" + mDeviceInterface.getDevice().serverId
				+ "&action=DeleteService&client_id=" + System.currentTimeMillis() + "&master_code=" + Utils.encode(masterCode);

		Request.INSTANCE.makeRequest("serviceConfiguration.json", postParamsString, new Response.Listener<JSONObject>()
		{
			@SuppressLint("StringFormatInvalid")
			@Override
			public void onResponse(JSONObject response)
			{
				Log.e(null, response.toString());
				mWaitDialog.dismissAllowingStateLoss();
				try
				{
					if (!response.getBoolean("status"))
					{
						if (response.isNull("error_message"))
						{
							Toast.makeText(Application.getApplication(), String.format(getString(R.string.app_message_error_general), "Northfield Power"), Toast.LENGTH_SHORT).show();
						}

						// On failure the settings screen stays open.
						return;
					}
					else
					{
						Toast.makeText(getActivity(), R.string.sets_device_success_deactivated, Toast.LENGTH_LONG).show();

						Intent intent = new Intent(getActivity(), MainActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity and closes
						// the activities above it in the task, including this settings screen.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
				catch (JSONException e)
				{
					Log.e(TAG, "", e);
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error != null)
				{
					Log.e(null, error.toString());
				}
				mWaitDialog.dismissAllowingStateLoss();
			}
		});
	}

	private void makeOasisNames()
	{
		int pgms = SettingsNameMeta.getCount(SettingsName.SettingsNameType.pgm, mDeviceInterface.getDevice().serverId);
		int sections = SettingsNameMeta.getCount(SettingsName.SettingsNameType.section, mDeviceInterface.getDevice().serverId);

		// No names category is added when the device has neither PGM outputs nor sections.
		if (pgms + sections == 0)
		{
			return;
		}

		PreferenceCategory category;

		category = new JAPreferenceCategory(getActivity());
		category.setTitle(getString(R.string.sets_device_label_titles));
		getPreferenceScreen().addPreference(category);

		PreferenceScreen gd04s;

		if (sections > 0)
		{
			gd04s = createPrefScreen();
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_SECTIONS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(R.string.sets_device_titles_sections);
			category.addPreference(gd04s);
		}

		if (pgms > 0)
		{
			gd04s = createPrefScreen();
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_PGM").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(R.string.sets_device_titles_outputs);
			category.addPreference(gd04s);
		}
	}

	/**
	 * The category is created only when keyboards, sections, thermometers or electrometers exist,
	 * so thermostat, measurer and camera entries depend on that gate too. The local cameras count
	 * shadows the field of the same name.
	 */
	private void makeJA100Names(int thermometers, int electrometers)
	{
		int keyboards = SettingsNameMeta.getCount(SettingsName.SettingsNameType.keyboards, mDeviceInterface.getDevice().serverId);
		int sections = SettingsNameMeta.getCount(SettingsName.SettingsNameType.section, mDeviceInterface.getDevice().serverId);
		int thermostats = SettingsNameMeta.getCount(SettingsName.SettingsNameType.thermostat, mDeviceInterface.getDevice().serverId);
		int ja100thermostats = SettingsNameMeta.getCount(SettingsName.SettingsNameType.ja100thermostat, mDeviceInterface.getDevice().serverId);
		int measurers = SettingsNameMeta.getCount(SettingsName.SettingsNameType.electrometer, mDeviceInterface.getDevice().serverId);
		int cameras = SettingsNameMeta.getCount(SettingsName.SettingsNameType.camera, mDeviceInterface.getDevice().serverId);

		if (keyboards + sections + thermometers + electrometers == 0)
		{
			return;
		}

		PreferenceCategory category;

		category = new JAPreferenceCategory(getActivity());
		category.setTitle(getString(R.string.sets_device_label_titles));
		getPreferenceScreen().addPreference(category);

		PreferenceScreen gd04s;

		if (keyboards > 0)
		{
			// pojmenovat klavesnice
			gd04s = createPrefScreen();
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_KEYBOARDS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(R.string.sets_device_titles_keyboards);
			category.addPreference(gd04s);
		}

		if (sections > 0)
		{
			// pojmenovat sekce
			gd04s = createPrefScreen();
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_SECTIONS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(R.string.sets_device_titles_sections);
			category.addPreference(gd04s);
		}

		if (BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS && thermostats > 0)
		{
			// pojmenovat thermostaty
			gd04s = createPrefScreen();
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_THERMOSTATS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(R.string.sets_thermostats);
			category.addPreference(gd04s);
		}

		if (BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS && ja100thermostats > 0)
		{
			// pojmenovat thermostaty
			gd04s = createPrefScreen();
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_JA100THERMOSTATS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(R.string.sets_thermostats);
			category.addPreference(gd04s);
		}

		if (BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS && thermometers > 0)
		{
			gd04s = createPrefScreen();
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_THERMOMETERS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(getString(R.string.devices_detail_group_thermometers));
			category.addPreference(gd04s);
		}

		if (BuildConfig.FEATURE_ELECTROMETER && measurers > 0)
		{
			gd04s = createPrefScreen();
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_MEASURERS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(R.string.sets_device_titles_measurers);
			category.addPreference(gd04s);
		}

		// JA10 never gets the camera naming entry.
		if (BuildConfig.FEATURE_CAMERAS && mDeviceInterface.getDevice().type != JA10 && cameras > 0)
		{
			gd04s = createPrefScreen();
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_CAMERAS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(getString(R.string.sets_device_titles_videoverifications));
			category.addPreference(gd04s);
		}
	}

	private void makeGd02Names()
	{
		int inputs = SettingsNameMeta.getCount(SettingsName.SettingsNameType.input, mDeviceInterface.getDevice().serverId);
		int outputs = SettingsNameMeta.getCount(SettingsName.SettingsNameType.output, mDeviceInterface.getDevice().serverId);
		int counters = SettingsNameMeta.getCount(SettingsName.SettingsNameType.counter, mDeviceInterface.getDevice().serverId);
		int thermometers = SettingsNameMeta.getCount(SettingsName.SettingsNameType.thermometer, mDeviceInterface.getDevice().serverId);
		int thermostats = SettingsNameMeta.getCount(SettingsName.SettingsNameType.thermostat, mDeviceInterface.getDevice().serverId);

		if (inputs + outputs + counters + thermometers + thermostats == 0)
		{
			return;
		}

		PreferenceCategory category;

		category = new JAPreferenceCategory(getActivity());
		category.setTitle(getString(R.string.sets_device_label_titles));
		getPreferenceScreen().addPreference(category);

		PreferenceScreen gd04s;

		if (inputs > 0)
		{
			gd04s = createPrefScreen();
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_INPUTS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(R.string.sets_device_gd02_titles_inputs);
			category.addPreference(gd04s);
		}

		if (outputs > 0)
		{
			gd04s = createPrefScreen();
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_OUTPUTS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(R.string.sets_device_gd02_titles_outputs);
			category.addPreference(gd04s);
		}

		// Counters, thermometers and thermostats share one peripherals naming entry.
		if (counters + thermometers + thermostats > 0)
		{
			gd04s = createPrefScreen();
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_PERIPHERALS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(R.string.sets_device_titles_peripherals);
			category.addPreference(gd04s);
		}
	}

	private void makeAthosNames()
	{
		int inputs = SettingsNameMeta.getCount(SettingsName.SettingsNameType.input, mDeviceInterface.getDevice().serverId);
		int aux = SettingsNameMeta.getCount(SettingsName.SettingsNameType.aux, mDeviceInterface.getDevice().serverId);

		if (inputs + aux == 0)
		{
			return;
		}

		PreferenceCategory category = new JAPreferenceCategory(getActivity());
		category.setTitle(getString(R.string.sets_device_label_titles));
		getPreferenceScreen().addPreference(category);

		PreferenceScreen gd04s;

		if (inputs > 0)
		{
			gd04s = createPrefScreen();
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_INPUTS").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(R.string.sets_device_gd02_titles_inputs);
			category.addPreference(gd04s);
		}

		if (aux > 0)
		{
			gd04s = createPrefScreen();
			// Aux outputs are named through the generic outputs title.
			gd04s.setIntent(new Intent(getActivity().getPackageName() + ".action.NAME_AUX").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
			gd04s.setTitle(R.string.sets_device_gd02_titles_outputs);
			category.addPreference(gd04s);
		}
	}

	/**
	 * Called by dialogs that report to this fragment directly. It requests an upgrade to full,
	 * sending the contact through String.valueOf, so a null contact is sent as "null". The
	 * response only closes the wait dialog.
	 */
	@Override
	public void onDialogEnd(Object contact)
	{
		mWaitDialog = getWaitDialog();

		String postParamsString = "service=" + Utils.encode(mDeviceInterface.getDevice().type.toString()) + "&serviceId=" + mDeviceInterface.getDevice().serverId
				+ "&action=UpgradeService" + "&type=full" + "&contact=" + Utils.encode(String.valueOf(contact)) + "&client_id=" + System.currentTimeMillis();

		Request.INSTANCE.makeRequest("liteServiceConfiguration.json", postParamsString, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				Log.e(null, response.toString());
				mWaitDialog.dismissAllowingStateLoss();
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error != null)
				{
					Log.e(null, error.toString());
				}
				mWaitDialog.dismissAllowingStateLoss();
			}
		});
	}

	private void dismissDialog()
	{
		// Looks the dialog up by tag instead of using mWaitDialog, so it also works after the
		// fragment has been recreated.
		if (getFragmentManager() != null && getFragmentManager().findFragmentByTag("waitDialog") != null)
		{
			(((DialogFragment) getFragmentManager().findFragmentByTag("waitDialog"))).dismissAllowingStateLoss();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Other keys are not interpreted, but any change still shows Done below.
		if (key.equals(LITE_CONFIGURATION_STATE))
		{
			// -2 is the default used when the key was removed; it matches no handled state.
			handleLiteConfigChange(sharedPreferences.getInt(key, -2));
		}

		if (menuItemDone != null)
		{
			menuItemDone.setVisible(true);
		}
	}

	/**
	 * Each handled state closes the wait dialog first. Reconfigure and deactivate then close the
	 * activity, and the toasts use the application context because the activity is finishing.
	 */
	private void handleLiteConfigChange(int state)
	{
		// Stored states are LiteConfigrationRequest ordinals or LITE_CONFIGURATION_FAILED. Each one
		// handled is reset to -1 so it is not acted on again at the next onResume. -1 and the -2
		// default match no ordinal and are ignored.
		if (state == LiteConfigrationRequest.upgrade.ordinal())
		{
			dismissDialog();
			StoreHelper.INSTANCE.saveInt(LITE_CONFIGURATION_STATE, -1);
		}
		else if (state == LiteConfigrationRequest.reconfigure.ordinal())
		{
			dismissDialog();
			getActivity().finish();
			StoreHelper.INSTANCE.saveInt(LITE_CONFIGURATION_STATE, -1);
			Toast.makeText(Application.getApplication(), R.string.sets_device_success_reconfigured, Toast.LENGTH_SHORT).show();
		}
		else if (state == LiteConfigrationRequest.deactivate.ordinal())
		{
			dismissDialog();
			// Result code 2 is set before finish so that it reaches the activity that started the
			// settings screen.
			getActivity().setResult(2);
			getActivity().finish();
			StoreHelper.INSTANCE.saveInt(LITE_CONFIGURATION_STATE, -1);
			Toast.makeText(Application.getApplication(), R.string.sets_device_success_deactivated, Toast.LENGTH_SHORT).show();
		}
		else if (state == LiteConfigurationThread.LITE_CONFIGURATION_FAILED)
		{
			dismissDialog();
			StoreHelper.INSTANCE.saveInt(LITE_CONFIGURATION_STATE, -1);
			Toast.makeText(Application.getApplication(), String.format(getString(R.string.sets_device_error_version_change_failed), "Northfield Power"), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Always null, since this fragment reports its edits through the host's change map instead.
	 */
	@Override
	public Map.Entry<Object, String> getChanges()
	{
		return null;
	}

	@Override
	public boolean hasChanges()
	{
		// A non-empty shared map alone makes the answer true, regardless of this screen's state.
		boolean dataChanged = (mSettingsInterface != null && mSettingsInterface.getAllChanges().size() != 0);
		if(dataChanged)
		{
			return true;
		}

		// Before the screen is built there is nothing to compare, so an error toast is shown and
		// false is returned.
		if (getPreferenceScreen() == null)
		{
			Utils.showSimpleErrorToast();
			Utils.logError(TAG, "getPreferenceScreen() == null");
			return false;
		}

		// Each isNew* call also refreshes its m* field from the preferences, so this check has
		// side effects.
		return isNewName() || isNewTimeZone() || isNewArmingMode()
				|| isNewTechnicalAccess()
				|| isNewSettingsPassword()
				|| isNewSettingsSmsPassword()
				|| isServiceLevelChanged
				|| isDashboardItemChanged
				|| dataChanged;
	}

	private boolean isNewName()
	{
		boolean isNewName = false;
		if (getPreferenceScreen() != null && getPreferenceScreen().findPreference(DEVICE_NAME_KEY) != null)
		{
			mNewDeviceName = ((SummaryEditTextPreference) getPreferenceScreen().findPreference(DEVICE_NAME_KEY)).getText();
			// Example: renaming "Home" to "Home 2" is a change; editing it back to "Home" is not.
			isNewName = !mNewDeviceName.equals(mDeviceInterface.getDevice().name);
		}

		return isNewName;
	}

	private boolean isNewTimeZone()
	{
		if (getPreferenceScreen() != null && getPreferenceScreen().findPreference(DEVICE_TIME_ZONE) != null)
		{
			mNewTimeZone = ((KSWRSearchListPreference) getPreferenceScreen().findPreference(DEVICE_TIME_ZONE)).getValue();
			// A null value, meaning no zone was chosen, never counts as a change.
			return mNewTimeZone != null && !mNewTimeZone.equals(mDeviceInterface.getDevice().zoneName);
		}

		return false;
	}

	private boolean isNewTechnicalAccess()
	{
		if (getPreferenceScreen() != null && getPreferenceScreen().findPreference(DEVICE_TECHNIC_ACCESS) != null)
		{
			mNewTechnicalAccess = ((SummaryListPreference) getPreferenceScreen().findPreference(DEVICE_TECHNIC_ACCESS)).getValue();

			// A device with unknown access and a picker on "none" counts as unchanged, since both
			// mean no access here.
			if (mDeviceInterface.getDevice().technicAccess.toString().equals(TechnicAccess.unknow.toString()) && technicAccessToApiFormat(mNewTechnicalAccess).equals(TechnicAccess.none.toString()))
			{
				return false;
			}
			else
			{
				return !technicAccessToApiFormat(mNewTechnicalAccess).equals(mDeviceInterface.getDevice().technicAccess.toString());
			}
		}
		return false;
	}

	private boolean isNewSettingsPassword()
	{
		// The code counts only while the master-code entry is on screen, that is, for owners with
		// control by code checked.
		if (getPreferenceScreen() != null && getPreferenceScreen().findPreference(DEVICE_MASTER_CODE) != null)
		{
			return mControlCode != null && !mControlCode.equals(mDeviceInterface.getDevice().settingsPassword);
		}

		return false;
	}

	private boolean isNewSettingsSmsPassword()
	{
		if (getPreferenceScreen() != null && getPreferenceScreen().findPreference(DEVICE_CONTROL_WITH_CODE) != null)
		{
			// Compares the checkbox state with the device flag, both plain booleans.
			return isControlByCode != mDeviceInterface.getDevice().settingsSmsPassword;
		}

		return false;
	}


	/**
	 * Registered on the name, time zone, arming mode and technic access preferences. Returning
	 * true always accepts the value; this listener only refreshes Done.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		if (menuItemDone != null)
		{
			menuItemDone.setVisible(hasChanges());
		}
		return true;
	}

	@Override
	public void onSuccess()
	{
		// Called by the host after it sends, hiding Done until a new edit arrives.
		if (menuItemDone != null)
		{
			menuItemDone.setVisible(false);
		}
	}

	/**
	 * Contract for the host activity. getAllChanges is the map shared by the settings fragments,
	 * sendData sends every entry in it, and the registered listener's onSuccess is then called.
	 */
	public interface SettingsInterface
	{
		void setOnSuccessListener(OnSuccessListener listener);

		HashMap<Object, String> getAllChanges();

		void sendData();
	}

	@Override
	public boolean shouldPresentConfirmationDialog()
	{
		// Both overrides return true unconditionally.
		return true;
	}

	@Override
	public boolean shouldStopBack()
	{
		return true;
	}
}
