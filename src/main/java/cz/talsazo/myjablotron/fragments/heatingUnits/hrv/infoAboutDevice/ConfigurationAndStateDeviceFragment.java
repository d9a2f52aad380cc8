/*
 * Shows the configuration and live state of one device record whose id is passed in the fragment
 * arguments. onCreate calls fillData, which opens the default Realm, looks up the device and keeps
 * its summary, settings and sync times in fields. onCreateView then binds the views and calls
 * fillSummary and fillStatuses, which read those fields, so loading must come first. The summary
 * and settings objects come from the open Realm and are read after loading, so the Realm stays
 * open until onDestroy closes it.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv.infoAboutDevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSettings;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatusWithNotAvailable;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSummary;
import cz.talsazo.myjablotron.view.heatingUnit.SummaryDetailItem;

import io.realm.Realm;
import io.realm.RealmResults;

import net.jablonet.mobile.R;

public class ConfigurationAndStateDeviceFragment extends Fragment {

    /**
     * Null when no device matched the id; fillSummary then hides the whole summary block.
     */
    private HeatingUnitSummary summaryData;
    /**
     * Null when no device matched; fillStatuses then leaves the heating and cooling views as
     * inflated, and the last-synced row is hidden.
     */
    private HeatingUnitSettings settings;
    private Realm realm;
    /**
     * Last sync time in milliseconds, converted from the stored seconds in fillData.
     */
    long lastSynced;
    /**
     * Device time offset, also converted from seconds to milliseconds in fillData.
     */
    long timeOffset;
    /**
     * Set to true only when a device is found, so auto mode is shown as available exactly when the
     * lookup succeeds.
     */
    boolean isAutoModeAvailable;

    //status icons & texts
    private ImageView iconStatusHeating;
    private ImageView iconStatusCoolbreeze;
    private ImageView iconStatusAutomode;
    private TextView titleStatusHeating;
    private TextView titleStatusCoolbreeze;
    private TextView titleStatusAutomode;

    //summary detail
    private LinearLayout summaryLayout;

    private SummaryDetailItem summaryLayoutDeviceConsumption;
    private SummaryDetailItem summaryLayoutAdjustmentsConsumption;
    private SummaryDetailItem summaryLayoutRecoverdeCurrent;
    private SummaryDetailItem summaryLayoutHealth;
    private SummaryDetailItem summaryLayoutAirflow;
    private SummaryDetailItem summaryLayoutPerformanceRatio;
    private SummaryDetailItem summaryLayoutPerformanceOverpressureRatio;
    private SummaryDetailItem summaryLayoutCurrentServoDrying;
    private SummaryDetailItem summaryLayoutCurrentServoBypass;
    private SummaryDetailItem summaryLayoutLastSynced;

    /**
     * Argument key shared by newInstance, which writes the id, and fillData, which reads it back.
     */
    private static final String DEVICE_ID="device_id";

    /**
     * Passes the id through the arguments Bundle rather than a constructor, so the Android
     * framework can restore it when it recreates the fragment.
     */
    public static ConfigurationAndStateDeviceFragment newInstance(String deviceId) {
        ConfigurationAndStateDeviceFragment f = new ConfigurationAndStateDeviceFragment();
        Bundle args = new Bundle();
        args.putString(DEVICE_ID, deviceId);
        f.setArguments(args);
        return f;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_hrv_configuration_and_state, container, false);

        // status icons/text
        iconStatusHeating = rootView.findViewById(R.id.icon_heating);
        iconStatusCoolbreeze = rootView.findViewById(R.id.icon_coolbreeze);
        iconStatusAutomode = rootView.findViewById(R.id.icon_automode);
        titleStatusHeating = rootView.findViewById(R.id.title_heating);
        titleStatusCoolbreeze = rootView.findViewById(R.id.title_coolbreeze);
        titleStatusAutomode = rootView.findViewById(R.id.title_automode);

        //summary detail
        summaryLayout = rootView.findViewById(R.id.summary_layout);
        summaryLayoutDeviceConsumption = rootView.findViewById(R.id.layout_device_consumption);
        summaryLayoutAdjustmentsConsumption = rootView.findViewById(R.id.layout_adjustments_consumption);
        summaryLayoutRecoverdeCurrent = rootView.findViewById(R.id.layout_recovered_current);
        summaryLayoutHealth = rootView.findViewById(R.id.layout_health);
        summaryLayoutAirflow = rootView.findViewById(R.id.layout_airflow);
        summaryLayoutPerformanceRatio = rootView.findViewById(R.id.layout_performance_ratio);
        summaryLayoutPerformanceOverpressureRatio = rootView.findViewById(R.id.layout_performance_overpressure_ratio);
        summaryLayoutCurrentServoDrying = rootView.findViewById(R.id.layout_8);
        summaryLayoutCurrentServoBypass = rootView.findViewById(R.id.layout_9);
        summaryLayoutLastSynced = rootView.findViewById(R.id.layout_last_synced);

        // Both fill methods read fields that fillData set in onCreate, which the fragment
        // lifecycle runs before onCreateView.
        fillSummary();
        fillStatuses();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads data before any view exists; the views are filled later in onCreateView.
        fillData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Closes the Realm opened in fillData and clears the field so a second close cannot
        // happen.
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    private void fillData(){
        realm = Realm.getDefaultInstance();
        // getArguments() must hold DEVICE_ID, which newInstance guarantees; if several records
        // share the id, only the first is used below.
        RealmResults<HeatingUnitDevice> devices = realm.where(HeatingUnitDevice.class).equalTo("id", getArguments().getString(DEVICE_ID)).findAll();

        // With no match, every data field keeps its default (null, 0, false), so the summary is
        // hidden and auto mode shows as not available.
        if(devices.size() > 0){
            HeatingUnitDevice device = devices.get(0);
            isAutoModeAvailable = true;

            summaryData = device.realmGet$summary();
            settings = device.realmGet$settings();
            // The L suffix makes the product a long; for example 60 stored seconds become 60000
            // ms.
            lastSynced = settings.realmGet$last_synced() * 1000L; //epoch to ms
            // Converted the same way as lastSynced, seconds times 1000.
            timeOffset = device.realmGet$time_offset() * 1000L;
        }
    }

    private void fillStatuses(){
        // Both guards are needed because the extended properties may be missing even when settings
        // exist.
        if (settings != null && settings.realmGet$extended_properties() != null) {
            fillIconAndTextStatuses(settings.realmGet$extended_properties().getHeating(), iconStatusHeating, titleStatusHeating);
            fillIconAndTextStatuses(settings.realmGet$extended_properties().getCooling(), iconStatusCoolbreeze, titleStatusCoolbreeze);
        }

        // set automode status
        if (isAutoModeAvailable) {
            // Availability here depends only on whether fillData found the device, not on any
            // stored setting.
            iconStatusAutomode.setImageResource(R.drawable.icon_page_status_ok);
            titleStatusAutomode.setText(R.string.devices_about_status_feature_status_available);
        } else {
            iconStatusAutomode.setImageResource(R.drawable.icon_page_status_ko);
            titleStatusAutomode.setText(R.string.devices_about_status_feature_status_notavail);
        }
    }

    /**
     * Maps the three states to an icon and text; a null status makes the switch throw
     * NullPointerException, and no other value changes the views.
     */
    private void fillIconAndTextStatuses(HeatingUnitStatusWithNotAvailable status, ImageView icon, TextView text){
        switch (status) {
            case DISABLED:
                icon.setImageResource(R.drawable.icon_page_status_off);
                text.setText(R.string.devices_about_status_feature_status_off);
                break;
            case NOT_AVAILABLE:
                icon.setImageResource(R.drawable.icon_page_status_ko);
                text.setText(R.string.devices_about_status_feature_status_notavail);
                break;
            case ENABLED:
                icon.setImageResource(R.drawable.icon_page_status_ok);
                text.setText(R.string.devices_about_status_feature_status_active);
                break;
        }
    }

    private void fillSummary(){
        if (summaryData == null) {
            // Hides the entire block instead of each row when there is no summary.
            summaryLayout.setVisibility(View.GONE);
            return;
        }
        summaryLayout.setVisibility(View.VISIBLE);

        // health
        if (summaryData.realmGet$filter_health() > Integer.MIN_VALUE) {
            // Integer.MIN_VALUE marks a missing value, so any larger number is shown; for example
            // 85 appears as "85" followed by the filter health units.
            summaryLayoutHealth.setVisibility(View.VISIBLE);
            summaryLayoutHealth.addValue(String.valueOf(summaryData.realmGet$filter_health()), summaryData.realmGet$filter_health_units());
        } else {
            summaryLayoutHealth.setVisibility(View.GONE);
        }

        // airflow
        if (summaryData.realmGet$airflow() != null && summaryData.realmGet$airflow().size() > 0)  {
            summaryLayoutAirflow.setVisibility(View.VISIBLE);
            // Adds one value per airflow entry, labeled with a 1-based index, so three entries get
            // the labels "1", "2" and "3".
            for (int i = 0; i < summaryData.realmGet$airflow().size(); i++) {
                summaryLayoutAirflow.addValue(String.valueOf(summaryData.realmGet$airflow().get(i).value()), summaryData.realmGet$airflow_units(), String.valueOf(i + 1));
            }
        } else {
            summaryLayoutAirflow.setVisibility(View.GONE);
        }

        // fan performance ratio
        if (summaryData.realmGet$fan_performance_ratio().size() > 1) {
            // A ratio needs two entries; only the first two are shown, as numerator and
            // denominator, and any extra entries are ignored.
            summaryLayoutPerformanceRatio.setVisibility(View.VISIBLE);
            summaryLayoutPerformanceRatio.addRatioValue(String.valueOf(summaryData.realmGet$fan_performance_ratio().get(0).value()), String.valueOf(summaryData.realmGet$fan_performance_ratio().get(1).value()), summaryData.realmGet$fan_performance_ratio_units());
        } else {
            summaryLayoutPerformanceRatio.setVisibility(View.GONE);
        }

        // fan performance overpressure ratio
        if (summaryData.realmGet$fan_performance_overpressure_ratio().size() > 1) {
            // Same two-entry rule as the fan performance ratio above.
            summaryLayoutPerformanceOverpressureRatio.setVisibility(View.VISIBLE);
            summaryLayoutPerformanceOverpressureRatio.addRatioValue(String.valueOf(summaryData.realmGet$fan_performance_overpressure_ratio().get(0).value()), String.valueOf(summaryData.realmGet$fan_performance_overpressure_ratio().get(1).value()), summaryData.realmGet$fan_performance_overpressure_ratio_units());
        } else {
            summaryLayoutPerformanceOverpressureRatio.setVisibility(View.GONE);
        }

        // device consumption
        if (summaryData.realmGet$device_consumption() > Integer.MIN_VALUE) {
            // Uses the same Integer.MIN_VALUE marker for a missing value as filter health.
            summaryLayoutDeviceConsumption.setVisibility(View.VISIBLE);
            summaryLayoutDeviceConsumption.addValue(String.valueOf(summaryData.realmGet$device_consumption()), summaryData.realmGet$device_consumption_units());
        } else {
            summaryLayoutDeviceConsumption.setVisibility(View.GONE);
        }

        // temperature adjustments consumption
        if (summaryData.realmGet$temperature_adjustments_consumption() > Integer.MIN_VALUE) {
            // Same missing-value marker; the row is shown with its own units when a value is
            // present.
            summaryLayoutAdjustmentsConsumption.setVisibility(View.VISIBLE);
            summaryLayoutAdjustmentsConsumption.addValue(String.valueOf(summaryData.realmGet$temperature_adjustments_consumption()), summaryData.realmGet$temperature_adjustments_consumption_units());
       } else {
            summaryLayoutAdjustmentsConsumption.setVisibility(View.GONE);
        }

        // heating recovered current
        if (summaryData.realmGet$heating_recovered_current() > Integer.MIN_VALUE) {
            // Same missing-value marker as the consumption rows above.
            summaryLayoutRecoverdeCurrent.setVisibility(View.VISIBLE);
            summaryLayoutRecoverdeCurrent.addValue(String.valueOf(summaryData.realmGet$heating_recovered_current()), summaryData.realmGet$heating_recovered_current_units());
        } else {
            summaryLayoutRecoverdeCurrent.setVisibility(View.GONE);
        }

        // current servo drying
        if (summaryData.realmGet$current_servo_drying() != null) {
            // The Boolean has three states: null hides the row, true shows "opened" and false
            // shows "closed", with no units.
            summaryLayoutCurrentServoDrying.setVisibility(View.VISIBLE);
            if (summaryData.realmGet$current_servo_drying()) {
                summaryLayoutCurrentServoDrying.addValue(getString(R.string.devices_about_status_summary_current_servo_status_opened), null);
            } else {
                summaryLayoutCurrentServoDrying.addValue(getString(R.string.devices_about_status_summary_current_servo_status_closed), null);
            }
        } else {
            summaryLayoutCurrentServoDrying.setVisibility(View.GONE);
        }

        // current servo bypass
        if (summaryData.realmGet$current_servo_bypass() != null) {
            // Same three-state handling as the drying servo.
            summaryLayoutCurrentServoBypass.setVisibility(View.VISIBLE);
            if (summaryData.realmGet$current_servo_bypass()){
                summaryLayoutCurrentServoBypass.addValue(getString(R.string.devices_about_status_summary_current_servo_status_opened), null);
            } else {
                summaryLayoutCurrentServoBypass.addValue(getString(R.string.devices_about_status_summary_current_servo_status_closed), null);
            }
        } else {
            summaryLayoutCurrentServoBypass.setVisibility(View.GONE);
        }

        // last synced
        if (settings != null && settings.realmGet$last_synced() > -1L ) {
            // A stored value of -1 or lower hides the row; the formatted time uses the millisecond
            // value computed in fillData, with 0L as the second argument.
            summaryLayoutLastSynced.setVisibility(View.VISIBLE);
            summaryLayoutLastSynced.addValue(TextHelper.formatTime(lastSynced, 0L ), null);
        } else {
            summaryLayoutLastSynced.setVisibility(View.GONE);
        }
    }
}
