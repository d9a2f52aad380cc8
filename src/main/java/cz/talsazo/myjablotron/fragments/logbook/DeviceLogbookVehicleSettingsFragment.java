/*
 * Edits one logbook vehicle on a preference screen that is built in code from the record
 * LogbookMeta holds for the service id. Tapping the save menu item reads the three text fields
 * into a JSON body and posts it. Both reply handlers dismiss the wait dialog and release the save
 * guard. A drivers-edited flag, kept in a private shared-preferences file, connects this screen
 * with the drivers screen; it is cleared on a fresh visit and after a successful save. hasChanges
 * compares the fields with the loaded record and checks the flag, and it decides both the leave
 * confirmation and whether back is blocked.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.DeviceSettingsActivity;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.settings.library.ConfirmationFragment;
import cz.talsazo.myjablotron.model.Driver;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.provider.LogbookMeta;
import cz.talsazo.myjablotron.view.preferences.SummaryEditTextPreference;
import cz.dalmenia.core.comm.api.Request;

import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of one vehicle (LOGBOOK_VEHICLE_SETTINGS): its name, licence plate and fuel type, and
 * the entry to its drivers (DRIVERS_DETAIL). The drivers screen stores its changes in DriverMeta
 * and raises the VehicleDriversEdited flag; saving then sends the stored drivers too. Saving sends
 * updateLogbookService.json and, once the server agrees, updates LogbookMeta and closes the screen.
 */
public class DeviceLogbookVehicleSettingsFragment extends ConfirmationFragment {

    /**
     * Log tag used when building the body or reading the reply throws a JSONException.
     */
    private static final String TAG = "DeviceLogbookVehicleSettingsFragment";

    /**
     * Preference keys: getText finds each text field by its key, and the drivers entry uses the
     * last one.
     */
    private static final String VEHICLE_TITLE = "title";
    private static final String VEHICLE_LICENSE_PLATE = "licensePlate";
    private static final String VEHICLE_FUEL_TYPE = "fuelType";
    private static final String VEHICLE_DRIVERS = "drivers";

    /**
     * Read from the arguments; it selects the record in LogbookMeta and is sent as serviceId.
     */
    private int mServiceId;
    /**
     * Record read once in onCreate and used as the baseline for hasChanges; when it is null, no
     * screen is built and the save item does nothing.
     */
    private Logbook mLogbook;
    /**
     * Set when a request is sent and cleared by either reply handler, so repeated taps while
     * waiting send nothing.
     */
    private boolean isClickedSave;

    public static DeviceLogbookVehicleSettingsFragment newInstance(int serviceId) {
        DeviceLogbookVehicleSettingsFragment fragment = new DeviceLogbookVehicleSettingsFragment();

        Bundle args = new Bundle();
        args.putInt("serviceId", serviceId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the save item.
        setHasOptionsMenu(true);
        isClickedSave = false;

        mServiceId = getArguments().getInt("serviceId");
        // The list screen stored the vehicle from getLogbookService.json just before opening this
        // one.
        mLogbook = LogbookMeta.getLogbook(mServiceId);
        // Without a stored record no preferences are added; onActivityCreated, the save item and
        // hasChanges all check for this case.
        if (mLogbook == null) {
            return;
        }
        // Drivers edited earlier and not sent are dropped with a new visit.
        if (savedInstanceState == null) {
            // After a rotation or restore the flag is kept, so drivers edited earlier in the same
            // visit are still sent.
            setDriversEdited(false);
        }

        final PreferenceScreen root = createPrefScreen();
        root.addPreference(createTextPreference(VEHICLE_TITLE, R.string.logbook_vehicle_name, mLogbook.title));
        root.addPreference(createTextPreference(VEHICLE_LICENSE_PLATE, R.string.logbook_vehicle_license_plate, mLogbook.licensePlate));
        root.addPreference(createTextPreference(VEHICLE_FUEL_TYPE, R.string.logbook_expense_fuel_type, mLogbook.fuelType));

        // A non-persistent entry that holds no value; it only opens the drivers screen.
        final Preference drivers = new Preference(getActivity());
        drivers.setKey(VEHICLE_DRIVERS);
        drivers.setTitle(R.string.logbook_sets_service_drivers_manage_tags);
        drivers.setPersistent(false);
        drivers.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The drivers screen edits the vehicle as currently stored, with its drivers.
                startActivity(new Intent(getActivity(), DeviceSettingsActivity.class)
                        .setAction(getActivity().getPackageName() + ".action.DRIVERS_DETAIL")
                        .putExtra("logbook", LogbookMeta.getLogbook(mServiceId)));
                // Returning true marks the click as handled.
                return true;
            }
        });
        root.addPreference(drivers);

        setPreferenceScreen(root);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set only when a record was found.
        if (mLogbook != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mLogbook.title);
        }
    }

    /**
     * Null record values become empty text, so hasChanges compares against the same empty string;
     * the field is not persistent, so edits live only in the preference until they are saved.
     */
    private SummaryEditTextPreference createTextPreference(String key, int title, String value) {
        final SummaryEditTextPreference preference = new SummaryEditTextPreference(getActivity());
        preference.setKey(key);
        preference.setTitle(title);
        preference.setDialogTitle(title);
        preference.setPersistent(false);
        preference.setText(value == null ? "" : value);
        return preference;
    }

    /**
     * The cast holds because this is only called with the three text keys, and only when onCreate
     * has built the screen.
     */
    private String getText(String key) {
        return ((SummaryEditTextPreference) getPreferenceScreen().findPreference(key)).getText();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.logbook_edit_record_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save_record) {
            // Only the first tap sends; a reply re-enables it.
            if (!isClickedSave && mLogbook != null) {
                // The guard is raised before sending; only onResponse or onErrorResponse lowers it
                // again.
                isClickedSave = true;
                save();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * data = {"Title", "Data": {"LicensePlate", "FuelType"[, "Drivers": [{"Driver", "Tag"}]]}},
     * sent URL-encoded.
     */
    private void save() {
        // The texts are captured in finals so that onResponse stores exactly the values that were
        // sent, even if the fields change while the request runs.
        final String title = getText(VEHICLE_TITLE);
        final String licensePlate = getText(VEHICLE_LICENSE_PLATE);
        final String fuelType = getText(VEHICLE_FUEL_TYPE);

        final JSONObject body = new JSONObject();
        try {
            final JSONObject data = new JSONObject();
            data.put("LicensePlate", licensePlate);
            data.put("FuelType", fuelType);
            // Drivers are added only when the flag is set; for example, two stored drivers give
            // "Drivers":[{"Driver":id1,"Tag":tag1},{"Driver":id2,"Tag":tag2}], and with the flag
            // cleared the key is absent.
            if (isDriversEdited()) {
                final JSONArray drivers = new JSONArray();
                // LogbookMeta.getLogbook reads the drivers the drivers screen stored.
                for (Driver driver : LogbookMeta.getLogbook(mServiceId).drivers) {
                    final JSONObject item = new JSONObject();
                    item.put("Driver", driver.driverId);
                    item.put("Tag", driver.tag);
                    drivers.put(item);
                }
                data.put("Drivers", drivers);
            }
            // Title sits at the top level, beside Data, not inside it.
            body.put("Title", title);
            body.put("Data", data);
        } catch (JSONException e) {
            Log.e(TAG, "save", e);
        }

        // The dialog is added under the tag waitDialogGlobal, which dismissWaitFragment looks up
        // to remove it.
        showWaitFragment();
        // The JSON text goes through Utils.encode so it can follow data= in the parameter string
        // next to serviceId.
        Request.INSTANCE.makeRequest("updateLogbookService.json", "serviceId=" + mServiceId + "&data=" + Utils.encode(body.toString()),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both handlers dismiss the dialog and release the guard before looking at
                        // the result, so a failed save can be tried again.
                        dismissWaitFragment();
                        isClickedSave = false;
                        try {
                            // Only a true status counts as accepted; a false status, or a missing
                            // field that throws, ends in the error toast.
                            if (response.getBoolean("status")) {
                                final ContentValues cv = new ContentValues();
                                cv.put(LogbookMeta.TITLE, title);
                                cv.put(LogbookMeta.DATA_LICENSE_PLATE, licensePlate);
                                cv.put(LogbookMeta.DATA_FUEL_TYPE, fuelType);
                                // Only title, licence plate and fuel type are written here; the
                                // drivers are not among these values.
                                LogbookMeta.updateVehicleAfterSave(cv, mServiceId);
                                // Clearing the flag means the drivers no longer count as a change
                                // in hasChanges.
                                setDriversEdited(false);

                                // The fragment may have been detached, or its activity may already
                                // be finishing, by the time the reply arrives.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    getActivity().finish();
                                }
                                return;
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "save", e);
                        }
                        // The toast needs an attached activity for its context.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.app_message_error_default, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissWaitFragment();
                        isClickedSave = false;
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.app_message_error_default, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * A private file holds the flag, under the key name taken from the drivers screen's class.
     */
    private SharedPreferences getDriversPreferences() {
        return getActivity().getSharedPreferences("devicelogbookvehiclesettingsfragment.preferences", Context.MODE_PRIVATE);
    }

    private boolean isDriversEdited() {
        return getDriversPreferences().getBoolean(DeviceLogbookVehicleSettingsDriversDetailFragment.DRIVERS_EDITED, false);
    }

    private void setDriversEdited(boolean value) {
        // commit writes synchronously, so the flag is stored before onCreate goes on or the screen
        // finishes.
        getDriversPreferences().edit().putBoolean(DeviceLogbookVehicleSettingsDriversDetailFragment.DRIVERS_EDITED, value).commit();
    }

    private void showWaitFragment() {
        // commitAllowingStateLoss lets the dialog be added or removed after the activity has saved
        // its state, where commit would throw.
        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(WaitDialog.newInstance(true), "waitDialogGlobal");
        ft.commitAllowingStateLoss();
    }

    private void dismissWaitFragment() {
        // A reply can arrive after the fragment has been detached.
        if (getActivity() == null) {
            return;
        }
        final Fragment waitDialogFragment = getActivity().getSupportFragmentManager().findFragmentByTag("waitDialogGlobal");
        if (waitDialogFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(waitDialogFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean hasChanges() {
        if (mLogbook == null) {
            return false;
        }
        // Each field is compared with the record's value, with null read as empty. For example, a
        // null plate with an untouched empty field counts as unchanged, while any edited text or a
        // raised drivers flag counts as a change.
        return !getText(VEHICLE_TITLE).equals(mLogbook.title == null ? "" : mLogbook.title)
                || !getText(VEHICLE_LICENSE_PLATE).equals(mLogbook.licensePlate == null ? "" : mLogbook.licensePlate)
                || !getText(VEHICLE_FUEL_TYPE).equals(mLogbook.fuelType == null ? "" : mLogbook.fuelType)
                || isDriversEdited();
    }

    @Override
    public boolean shouldPresentConfirmationDialog() {
        // The leave confirmation and back blocking both follow hasChanges.
        return hasChanges();
    }

    @Override
    public boolean shouldStopBack() {
        return hasChanges();
    }

    @Override
    public Map.Entry<Object, String> getChanges() {
        return null;
    }
}
