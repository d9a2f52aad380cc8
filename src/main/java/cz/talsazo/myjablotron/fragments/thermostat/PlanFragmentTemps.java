/*
 * Shows a slide-down panel with three vertical sliders for the economy, comfort and extra-comfort
 * temperatures of a heating unit and sends changes to the server. newInstance stores the start
 * values as arguments, onActivityCreated reads them, and setupView takes limits from the first
 * stored heating device, clamps the values and wires the views. Each slider step is a tenth of a
 * degree above minValue, which the change listener turns into a half-rounded temperature field.
 * Releasing a slider posts saveToAPI, which sends all current values. The panel starts hidden
 * above the header and opens on a header tap only when manageSettings is true.
 */
package cz.talsazo.myjablotron.fragments.thermostat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.common.VerticalSeekBar;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitTP207Factory;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207;
import cz.dalmenia.core.comm.api.Request;

import io.realm.Realm;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONObject;

public class PlanFragmentTemps extends Fragment  {

    private static String TAG = "PlanFragmentTemps";

    private String deviceId;

    /**
     * Pixel distance a release must lie below its press to keep the panel open; any smaller move,
     * including a tap or an upward swipe, closes it.
     */
    static final int MIN_DISTANCE = 150;
    /**
     * Touch y positions at press and at release on the hidden panel.
     */
    private float y1, y2;

    private TextView textValueComfort;
    private TextView textValueExtraComfort;
    private TextView textValueEconomy;
    private VerticalSeekBar seekBarExtra;
    private VerticalSeekBar seekBarComfort;
    private VerticalSeekBar seekBarEconomy;

    /**
     * Current temperatures; the sliders overwrite them and saveToAPI sends them.
     */
    private float temp_comfort;
    private float temp_economy;
    private float temp_extracomfort;
    private boolean extracomfortEnabled;
    /**
     * When false, the panel cannot be opened and a toast is shown instead.
     */
    private boolean manageSettings;

    public HeatingUnitTP207 tp207;
    /**
     * Fallback limits, kept when the device has no extended properties.
     */
    private float minValue = 5;
    private float maxValue = 30;

    private Realm realm;

    private String unit = "°";

    private LinearLayout headLayout;
    private LinearLayout hiddenLayout;

    /**
     * The bundle keys here must match the ones read in onActivityCreated. The argument order is
     * economy, comfort, extra-comfort.
     */
    public static PlanFragmentTemps newInstance(String deviceId, float temp_economy, float temp_comfort, float temp_extracomfort, boolean extracomfort_enabled, boolean manageSettings){

        PlanFragmentTemps f = new PlanFragmentTemps();

        Bundle args = new Bundle();
        args.putString("deviceid", deviceId);
        args.putFloat("temp_economy", temp_economy);
        args.putFloat("temp_comfort", temp_comfort);
        args.putFloat("temp_extracomfort", temp_extracomfort);
        args.putBoolean("extracomfort_enabled", extracomfort_enabled);
        args.putBoolean("manageSettings", manageSettings);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_plan_fragment_temps, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle b = getArguments();
        // Missing arguments fall back to "0" and 0; a temperature of 0 is later clamped up to
        // minValue.
        deviceId = b.getString("deviceid", "0");
        temp_comfort = b.getFloat("temp_comfort", 0);
        temp_economy = b.getFloat("temp_economy", 0);
        temp_extracomfort = b.getFloat("temp_extracomfort", 0);
        extracomfortEnabled = b.getBoolean("extracomfort_enabled", false);
        manageSettings = b.getBoolean("manageSettings", false);

        View v = getView();
        // Without a view, setup is skipped and no listeners are attached.
        if(v == null) return;

        setupView(v);
    }

    private void setupView(View view){

        realm = Realm.getDefaultInstance();
        // Uses the first HeatingUnitDevice in the default Realm, so at least one must be stored or
        // get(0) fails.
        tp207 = HeatingUnitTP207Factory.getHeatingUnitTP207(realm.where(HeatingUnitDevice.class).findAll().get(0));

        if (tp207 != null && tp207.settings != null && tp207.settings.extended_properties != null) {
            minValue = tp207.settings.extended_properties.temp_min.realmGet$value();
            maxValue = tp207.settings.extended_properties.temp_max.realmGet$value();
        }

        // Clamping keeps slider progress within 0..max; for example, an economy of 3 with min 5
        // becomes 5.
        temp_economy = checkLimits(temp_economy, minValue, maxValue);
        temp_comfort = checkLimits(temp_comfort, minValue, maxValue);
        temp_extracomfort = checkLimits(temp_extracomfort, minValue, maxValue);

        headLayout = (LinearLayout)view.findViewById(R.id.HeadLayout);

        hiddenLayout = (LinearLayout) view.findViewById(R.id.LayoutHidden);
        // Posted so it runs after layout, when getHeight is measured. It moves the panel up by its
        // own height plus 50 dp at once, hiding it above the header.
        hiddenLayout.post(new Runnable() {
            @Override
            public void run() {
                hiddenLayout.animate().translationY(-hiddenLayout.getHeight() -
                        Utils.convertDpToPx(getContext(), 50)).setDuration(0).start();
            }
        });

        // Returning false leaves the event for the panel's own handling.
        hiddenLayout.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        y2 = event.getY();
                        float deltaY = y2 - y1;
                        // Example: a press at y 400 and release at 620 gives 220 and the panel
                        // stays; a release at 450 gives 50 and it closes.
                        if (deltaY < MIN_DISTANCE)
                        {
                            swipeOut();
                        }
                        break;
                }
                return false;
            }
        });

        headLayout.setOnClickListener(headClickListener);

        ImageView btnClose = (ImageView) view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeOut();
            }
        });

        seekBarEconomy = view.findViewById(R.id.seekBar1);
        // Progress counts tenths of a degree from minValue, so min 5 and max 30 give 250. The span
        // is scaled before rounding, so 5.5..30.2 gives 247.
        seekBarEconomy.setMax(Math.round((maxValue-minValue)*10));

        seekBarComfort = view.findViewById(R.id.seekBar2);
        seekBarComfort.setMax(Math.round((maxValue-minValue)*10));

        seekBarExtra = view.findViewById(R.id.seekBar3);
        seekBarExtra.setMax(Math.round((maxValue-minValue)*10));

        // One listener serves all three sliders and picks the field by view id.
        seekBarEconomy.setOnSeekBarChangeListener( barListener );
        seekBarComfort.setOnSeekBarChangeListener( barListener );
        seekBarExtra.setOnSeekBarChangeListener( barListener );

        seekBarEconomy.setOnTouchListener(barTouchListener);
        seekBarComfort.setOnTouchListener(barTouchListener);
        seekBarExtra.setOnTouchListener(barTouchListener);

        textValueEconomy = (TextView) view.findViewById(R.id.textValueEconomy);
        textValueComfort = (TextView) view.findViewById(R.id.textValueComfort);
        textValueExtraComfort = (TextView) view.findViewById(R.id.textValueExtraComfort);

        textValueEconomy.setText(String.valueOf(minValue));
        // The cast truncates: temp 21.25 with min 5 gives (21.25 - 5) * 10 = 162.5, so progress is
        // 162.
        seekBarEconomy.setProgress((int)((temp_economy-minValue)*10));
        int seek = (int)((temp_comfort-minValue)*10);
        seekBarComfort.setProgress(seek);

        // Progress 0 means the clamped temperature equals minValue, so showing minValue matches
        // it.
        if (seek!=0) {
            textValueComfort.setText(String.valueOf(temp_comfort));
        } else {
            textValueComfort.setText(String.valueOf(minValue));
        }

        textValueExtraComfort.setText(String.valueOf(minValue));
        seekBarExtra.setProgress((int)((temp_extracomfort-minValue)*10));

        TextView minB = (TextView)view.findViewById(R.id.textMin1);
        minB.setText(String.format("%s%s", String.valueOf(minValue), unit));
        minB = (TextView)view.findViewById(R.id.textMin2);
        minB.setText(String.format("%s%s", String.valueOf(minValue), unit));
        minB = (TextView)view.findViewById(R.id.textMin3);
        minB.setText(String.format("%s%s", String.valueOf(minValue), unit));

        TextView maxB = (TextView)view.findViewById(R.id.textMax1);
        maxB.setText(String.format("%s%s", String.valueOf(maxValue), unit));
        maxB = (TextView)view.findViewById(R.id.textMax2);
        maxB.setText(String.format("%s%s", String.valueOf(maxValue), unit));
        maxB = (TextView)view.findViewById(R.id.textMax3);
        maxB.setText(String.format("%s%s", String.valueOf(maxValue), unit));

        // The extra-comfort values are still set up and only hidden;
        // prepareJsonForChangeTemperature leaves them out when the feature is disabled.
        if (!extracomfortEnabled) hideExtracomfortItems(view);
    }

    /**
     * Main-thread handler that queues the pending save, so a new touch can remove it.
     */
    private Handler handlerMainLooper = new Handler(Looper.getMainLooper());

    private boolean isOpened = false;

    /**
     * Toggles the panel. When closed, it opens only with manageSettings, sliding to translation 0
     * over 500 ms; when open, it closes via swipeOut.
     */
    private View.OnClickListener headClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (!isOpened) {

                if (manageSettings) {

                    isOpened = true;
                    hiddenLayout.setVisibility(View.VISIBLE);
                    hiddenLayout.animate().translationY
                            (0).setDuration(500).start();
                    hiddenLayout.setClickable(true);

                } else {
                    Toast.makeText(getContext(), getString(R.string.devices_tcu_settings_error_no_access), Toast.LENGTH_LONG).show();
                }

            } else {
                swipeOut();
            }

        }

    };

    /**
     * Slides the panel back above the header over 500 ms and, after the same delay, hides it and
     * stops it taking clicks. isOpened is cleared at once. If the header reopens the panel within
     * those 500 ms, the delayed step sees isOpened true and leaves the panel visible.
     */
    private void swipeOut() {

        hiddenLayout.animate().translationY
                (-hiddenLayout.getHeight() -Utils.convertDpToPx(getContext(), 50)).setDuration(500).start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOpened) return;
                hiddenLayout.setVisibility(View.INVISIBLE);
                hiddenLayout.setClickable(false);
            }
        }, 500);

        isOpened = false;
    }

    /**
     * Clamps inclusively to [min, max]. The max test runs first, so if min is above max the result
     * is always min.
     */
    private float checkLimits(float temp, float min, float max){

        if(temp >= max){
            temp = max;
        }

        if(temp <= min){
            temp = min;
        }

        return temp;
    }

    /**
     * Maps progress to degrees as minValue + progress / 10 and rounds with
     * ThermostatFragment.roundToHalf; with min 5, progress 163 is 21.3 before rounding. fromUser
     * is not checked, so changes made in code also update the fields.
     */
    private SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // update textviews to match slider
            switch (seekBar.getId()) {
                case R.id.seekBar1:
                    temp_economy = ThermostatFragment.roundToHalf(minValue + progress/10f);
                    textValueEconomy.setText(String.valueOf(temp_economy));
                    break;
                case R.id.seekBar2:
                    temp_comfort = ThermostatFragment.roundToHalf(minValue + progress/10f);
                    textValueComfort.setText(String.valueOf(temp_comfort));
                    break;
                case R.id.seekBar3:
                    temp_extracomfort = ThermostatFragment.roundToHalf(minValue + progress/10f);
                    textValueExtraComfort.setText(String.valueOf(temp_extracomfort));
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Builds
     * {"device":{"id":n,"type":"tcu","settings":{"extended_properties":{"programs":{...}}}}},
     * including temp_extracomfort only when extra comfort is enabled.
     */
    private String prepareJsonForChangeTemperature() {
        JsonObject output = new JsonObject();
        JsonObject device = new JsonObject();
        JsonObject setting = new JsonObject();
        JsonObject extended_properties = new JsonObject();
        JsonObject programs = new JsonObject();

        String result = "";

        try {

            // A non-numeric deviceId makes Integer.valueOf throw; device is then never added to
            // output, so the body becomes {}.
            device.addProperty("id", Integer.valueOf(deviceId));
            device.addProperty("type", "tcu");

            // temp
            programs.addProperty("temp_economy", temp_economy);
            programs.addProperty("temp_comfort", temp_comfort);

            if (extracomfortEnabled)
                programs.addProperty("temp_extracomfort", temp_extracomfort);

            // add programs to extended prop
            extended_properties.add("programs", programs);

            // add extended prop to setting
            setting.add("extended_properties", extended_properties);

            // add setting to device
            device.add("settings", setting);

            // add device to output
            output.add("device", device);

        } catch (Exception e) {
            Log.e( TAG, "", e);
        }

        Gson gson = new Gson();
        result = gson.toJson(output);
        return result;
    }

    private Runnable runnableSaveToApi = new Runnable() {
        @Override
        public void run() {
            saveToAPI();
        }
    };

    // Saves once the slider is released; a new touch cancels a pending save
    private View.OnTouchListener barTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handlerMainLooper.removeCallbacks(runnableSaveToApi);
                    break;
                case MotionEvent.ACTION_UP:
                    // post queues the save behind the current event, so the seek bar has already
                    // handled the release when the save runs.
                    handlerMainLooper.post(runnableSaveToApi);
                    break;
            }
            // Returning false lets the seek bar still handle the touch and move its thumb.
            return false;
        }
    };

    /**
     * Sends the current temperatures to setDevice.json with a single attempt. Success and failure
     * are only logged, and the on-screen values are not changed either way.
     */
    private void saveToAPI() {
        String json = prepareJsonForChangeTemperature();
        Request.INSTANCE.makeRequest("setDevice.json", json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("onResponse", response.toString());
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("onErrorResponse", error.toString());
                    }
                },
                new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1f));

        Log.e("", "");
    }

    /**
     * Removes the extra-comfort row, separator and slider from the layout with GONE, so they take
     * no space.
     */
    private void hideExtracomfortItems(View v) {
        v.findViewById(R.id.extracomfortLayout).setVisibility(View.GONE);
        v.findViewById(R.id.extracomfortSeparator).setVisibility(View.GONE);
        View seek = v.findViewById(R.id.extracomfortSeekBar);
        seek.setVisibility(View.GONE);

    }


}
