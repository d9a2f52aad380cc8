/*
 * Loads a service's periphery list from the server and shows it for bypassing, with the device
 * name and state time in the action bar. onCreate clears PeripheryMeta, reads the intent extras
 * into fields, sends a dataUpdate request for the "peripheryData" group, builds the toolbar title,
 * installs BypassPeripheryListFragment and creates a progress dialog. A reply with an "updated"
 * status and a "peripheries" array is inserted into PeripheryMeta and closes the dialog; a network
 * error closes it with no data. Service id, device type and codes are exposed through the
 * DeviceDataInterface getters, and the OnLoading calls delegate to the dialog methods.
 */
package cz.talsazo.myjablotron.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.DeviceDataInterface;
import cz.talsazo.myjablotron.common.JAProgressDialog;
import cz.talsazo.myjablotron.common.OnLoading;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.fragments.dialogs.peripheryBypass.BypassPeripheryListFragment;
import cz.talsazo.myjablotron.provider.PeripheryMeta;
import cz.dalmenia.core.comm.api.Request;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BypassPeripheryActivity extends JAActivity implements DeviceDataInterface, OnLoading {

    /**
     * Intent extra keys; onCreate reads service id, device type, name, time and zone offset with
     * them.
     */
    public static final String SERVICE_ID = "serviceId";
    public static final String DEVICE_TYPE = "deviceType";
    public static final String NAME = "name";
    public static final String TIME = "time";
    public static final String ZONE_OFFSET = "zoneOffset";
    public static final String SERVICE_LEVEL = "serviceLevel";

    private static final String TAG = "BypassPeripheryActivity";

    int mServiceID;
    String mDeviceType;
    String mDeviceName;
    /**
     * State time passed to setActionBarTitle; values below 1 select the plain title.
     */
    long mDeviceTime;
    /**
     * Offset handed to TextHelper.formatDayAndTime together with the state time.
     */
    long mZoneOffset;
    String mAuthorizationCode;
    String mCardCode;
    /**
     * Null until showWaitFragment runs; each later call replaces it with a new dialog.
     */
    @Nullable
    private JAProgressDialog talsazoProgressDialog;

    public BypassPeripheryActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored periphery rows are deleted before the request, so rows inserted from this reply
        // are not mixed with earlier ones.
        PeripheryMeta.deleteAll();
        if (getIntent() != null) {
            // Missing extras fall back to 0 or null; a time of 0 later gives the plain action bar
            // title.
            mServiceID = getIntent().getIntExtra(SERVICE_ID, 0);
            mDeviceType = getIntent().getStringExtra(DEVICE_TYPE);
            mDeviceName = getIntent().getStringExtra(NAME);
            mDeviceTime = getIntent().getLongExtra(TIME, 0);
            mZoneOffset = getIntent().getLongExtra(ZONE_OFFSET, 0);
        }
        // The request body is built from the fields just read, so this call has to follow the
        // extras block.
        startUpdate();
        setContentView(R.layout.activity_code_authorize);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setActionBarTitle(mDeviceTime);

        BypassPeripheryListFragment fragment = BypassPeripheryListFragment.newInstance();
        // commitAllowingStateLoss lets the transaction go through even if the activity state was
        // already saved.
        getSupportFragmentManager().beginTransaction().replace(cz.dalmenia.dynforms.R.id.container, fragment).commitAllowingStateLoss();
        showWaitFragment();
    }

    private void startUpdate() {
        try {
            JSONArray dataGroupsJsonArray = new JSONArray();
            JSONObject dataGroupObject = new JSONObject();
            // Builds a one-element array such as
            // [{"service_id":12,"data_group":"peripheryData","service_type":"X","force_connection":true}].
            dataGroupObject.put("service_id", mServiceID);
            dataGroupObject.put("data_group", "peripheryData");
            dataGroupObject.put("service_type", mDeviceType);
            dataGroupObject.put("force_connection", true);
            dataGroupsJsonArray.put(dataGroupObject);

            // The array is sent as a single "data=" parameter to the dataUpdate.json endpoint.
            Request.INSTANCE.makeRequest("dataUpdate.json", "data=" + dataGroupsJsonArray.toString(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Expected shape is data.periphery_data.{data_status,
                                // data.peripheries}; a missing level at any step skips the rest
                                // silently.
                                if (!response.isNull("data") && !response.getJSONObject("data").isNull("periphery_data")) {
                                    JSONObject peripheryData = response.getJSONObject("data").getJSONObject("periphery_data");
                                    // Only an "updated" status with a "peripheries" array fills
                                    // PeripheryMeta and closes the wait dialog. Any other reply
                                    // leaves the dialog open and the data empty.
                                    if (peripheryData.optString("data_status").equals("updated") && !peripheryData.isNull("data")) {
                                        JSONObject dataFromDataGroup = peripheryData.getJSONObject("data");
                                        if (!dataFromDataGroup.isNull("peripheries")) {
                                            JSONArray jsonArray = dataFromDataGroup.getJSONArray("peripheries");
                                            PeripheryMeta.insert(jsonArray);
                                            dismissWait();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only logged, so the wait dialog stays open.
                                Log.e(TAG, "startUpdate", e);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(TAG, "onErrorResponse", error);
                            // A failed request closes the dialog without inserting any
                            // peripheries.
                            dismissWait();
                        }
                    });
        } catch (Exception e) {
            // Catches failures while building the JSON or sending the request; nothing is shown to
            // the user.
            Log.e(TAG, "startUpdate", e);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu selection unconsumed by this activity.
        return false;
    }

    @Override
    public String getCardCode() {
        return mCardCode;
    }

    @Override
    public String getDeviceType() {
        return mDeviceType;
    }

    @Override
    public int getServiceId() {
        return mServiceID;
    }

    @Override
    public String getAuthorizationCode() {
        return mAuthorizationCode;
    }

    /**
     * Set given title to action bar
     *
     * @param time time of state
     */
    protected void setActionBarTitle(long time) {

        // Times below 1, including the default 0 from a missing extra, use the standard title
        // instead of the two-line view.
        if (time < 1) {
            setActionBarTitle();
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        TextView tvTitle;
        // The custom TextView is created once and reused on later calls.
        if (actionBar.getCustomView() == null) {
            tvTitle = new TextView(this);
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            actionBar.setCustomView(tvTitle, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        } else {
            tvTitle = (TextView) actionBar.getCustomView();
        }

        String deviceName = this.mDeviceName;
        String stateOfTime = TextHelper.formatDayAndTime(time, mZoneOffset);

        // Needs a non-null device name, since its length sets the span bounds. Example: "Door" and
        // "Mon 10:15" give "Door\nMon 10:15"; bold covers 0..4, and the 0.8 size covers 5 to the
        // end, skipping the newline at index 4.
        Spannable ss = new SpannableString(deviceName + "\n" + stateOfTime);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, deviceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.8f), deviceName.length() + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTitle.setText(ss);
    }

    /**
     * Hides any custom title view and turns the standard action bar title back on.
     */
    private void setActionBarTitle() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog is dismissed on pause and is not recreated on resume in this class.
        if (talsazoProgressDialog != null) {
            talsazoProgressDialog.dismiss();
        }
    }

    @Override
    public void showWaitFragment() {
        // Creates a new dialog on each call and drops the reference to any earlier one.
        talsazoProgressDialog = new JAProgressDialog(this);
    }

    @Override
    public void dismissWaitFragment() {
        // Does nothing when no dialog has been created yet.
        if (talsazoProgressDialog != null) {
            talsazoProgressDialog.cancel();
        }
    }

    @Override
    public void dismissWait() {
        this.dismissWaitFragment();
    }

    @Override
    public void showWait() {
        this.showWaitFragment();
    }
}
