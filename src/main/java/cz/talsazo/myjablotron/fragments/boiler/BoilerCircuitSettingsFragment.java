/*
 * Shows and edits one boiler circuit: live sensor readings, its name, temperature set points,
 * hysteresis, regulation type and equitherm offset. newInstance packs the circuit into the
 * arguments, and onViewCreated reads them back, wires the views and fills them through
 * updateValues. The host pushes fresh data through update, which posts the refresh to the main
 * thread. User edits, from the name watcher and the two selector callbacks, go into one lazily
 * created CircuitSetParams keyed by the circuit id and fire the DataChanged listener. The host
 * reads those edits with getCircuitSetParams and resets them with clearCircuitSetParams; while
 * edits are pending, update refreshes only the sensor readings so the edited fields are not
 * overwritten.
 */
package cz.talsazo.myjablotron.fragments.boiler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.activity.PlanActivity;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.JAFragment;
import cz.talsazo.myjablotron.fragments.thermostat.PlanFragment;
import cz.talsazo.myjablotron.model.Device;

import io.swagger.clientBoiler.model.Circuit;
import io.swagger.clientBoiler.model.CircuitSetParams;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kswr.libs.forms.view.KSWRDrumSelectorView;
import kswr.libs.forms.view.KSWRFormEditText;
import kswr.libs.forms.view.KSWRFormLinkBox;
import kswr.libs.forms.view.KSWRFormTextBox;
import kswr.libs.forms.view.KSWRSelectorView;
import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

/**
 * Both selector interfaces declare selectorOnValueChange, and Java picks the overload by parameter
 * type: String for list selectors and float for drum selectors.
 */
public class BoilerCircuitSettingsFragment extends JAFragment implements KSWRSelectorView.SelectorCallback, KSWRDrumSelectorView.SelectorCallback {

    /**
     * Used only by the debug log in update.
     */
    private static String TAG = "BoilerCircuitSettingsFragment";
    private KSWRDrumSelectorView comfortTempView;
    private KSWRDrumSelectorView economicTempView;
    private KSWRDrumSelectorView manualTempView;
    private TextView humidityView;
    private TextView co2View;
    private TextView pumpPowerView;
    private TextView heatingPowerView;
    private TextView waterTemperatureView;
    private TextView returnTemperatureView;
    private TextView pumpStateView;
    private KSWRDrumSelectorView hysteresisTempView;

    private KSWRFormEditText circuitsName;
    private KSWRFormTextBox settingsLabel;
    private KSWRDrumSelectorView equithermOffsetView;

    private KSWRSelectorView regulationTypeView;
    private KSWRFormLinkBox settingsScheduleBtn;


    /**
     * While this is null, every edit path returns early and records nothing. update also clears it
     * for a moment so that programmatic refreshes do not count as edits.
     */
    private DataChanged dataChanged;
    private Device.DeviceType deviceType;
    private KSWRFormTextBox temperature_settings_control_label;


    private long deviceId;
    /**
     * Last circuit received, from the arguments or from update. Its id seeds every new
     * CircuitSetParams.
     */
    private Circuit circuit;
    /**
     * Pending user changes. Null means nothing was edited since creation or since the last
     * clearCircuitSetParams.
     */
    private CircuitSetParams circuitSetParams;
    private LinearLayout pumpPowerLayout;


    /**
     * The circuit and device type travel as Serializable bundle entries. The keys must match the
     * ones read in onViewCreated.
     */
    public static BoilerCircuitSettingsFragment newInstance(Circuit circuit, long deviceId, Device.DeviceType deviceType, boolean readOnly) {

        BoilerCircuitSettingsFragment fragment = new BoilerCircuitSettingsFragment();

        Bundle args = new Bundle();
        args.putSerializable("circuit", circuit);
        args.putLong("deviceId", deviceId);
        args.putSerializable("deviceType", deviceType);
        args.putBoolean("readOnly", readOnly);
        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Set data changed listener
     *
     * @param DataChanged DataChanged callback
     */
    public void add(BoilerCircuitSettingsFragment.DataChanged DataChanged) {
        // Keeps a single listener, so a later call replaces the earlier one.
        this.dataChanged = DataChanged;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boiler_circuit_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Stays null when there are no arguments. Then setEditable is skipped, and the views keep
        // the enabled state they have in the layout.
        Boolean readOnly = null;
        final Bundle arguments = getArguments();

        if (arguments != null) {
            circuit = (Circuit) arguments.getSerializable("circuit");
            deviceId = arguments.getLong("deviceId");
            deviceType = (Device.DeviceType) arguments.getSerializable("deviceType");

            readOnly = arguments.getBoolean("readOnly");
        }

        pumpPowerLayout = view.findViewById(R.id.pumpPowerLayout);

        circuitsName = view.findViewById(R.id.circuits_settings_circuits_name);
        circuitsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The setText calls in updateValues also trigger this watcher. Returning here
                // while the listener is detached keeps refreshes from creating a CircuitSetParams.
                if (dataChanged == null) {
                    return;
                }
                String name = s.toString();
                // Typing the server name back creates no params and sends no notification. If
                // params already exist, the restored name is written into them so it replaces the
                // earlier edit.
                if (name.equals(circuit.getName())) {
                    if (circuitSetParams != null) {
                        circuitSetParams.setName(name);
                    }
                    circuitsName.setErrorVisibility(false);
                    return;
                }
                // Created on the first real change, and tagged with the circuit id so the host
                // knows which circuit it targets.
                if (circuitSetParams == null) {
                    circuitSetParams = new CircuitSetParams();
                    circuitSetParams.setId(circuit.getId());
                }
                // A blank or whitespace-only name shows the error and stores an empty string, but
                // the listener is not notified. For example, "  " leaves the params name set to
                // "".
                if (name.trim().isEmpty()) {
                    circuitsName.setErrorText(getString(R.string.devices_detail_aura_circuit_detail_validation_empty_name_error));
                    circuitsName.setErrorVisibility(true);
                    circuitSetParams.setName("");
                } else {
                    circuitsName.setErrorVisibility(false);
                    circuitSetParams.setName(name);
                    dataChanged.dataChanged();
                }
            }
        });

        pumpStateView = view.findViewById(R.id.pump_state);
        pumpPowerView = view.findViewById(R.id.pump_power);

        waterTemperatureView = view.findViewById(R.id.circuits_settings_water_temperature);
        returnTemperatureView = view.findViewById(R.id.circuits_settings_return_temperature);
        heatingPowerView = view.findViewById(R.id.detail_boiler_circuit_detail_heating_power_value);
        humidityView = view.findViewById(R.id.humidity_value);
        co2View = view.findViewById(R.id.co2_concentration_value);

        //Temperature settings
        comfortTempView = view.findViewById(R.id.circuits_settings_temperature_settings_comfort);
        economicTempView = view.findViewById(R.id.circuits_settings_temperature_settings_economic);
        manualTempView = view.findViewById(R.id.circuits_settings_temperature_settings_manual);
        hysteresisTempView = view.findViewById(R.id.circuits_settings_hysteresis);
        regulationTypeView = view.findViewById(R.id.circuits_settings_regulation_type);

        equithermOffsetView = view.findViewById(R.id.circuits_settings_temperature_correction);

        settingsLabel = view.findViewById(R.id.settings_label);
        temperature_settings_control_label = view.findViewById(R.id.temperature_settings_control_label);

        settingsScheduleBtn = view.findViewById(R.id.circuits_settings_schedule);
        settingsScheduleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the device id as a String, along with the circuit id, the circuit name and
                // the unit type. The unit type is null for devices other than AURA and VOLTA.
                Intent intent = new Intent(getContext(), PlanActivity.class);
                intent.putExtra("deviceID", String.valueOf(deviceId));
                intent.putExtra("circuitId", circuit.getId());
                intent.putExtra("deviceType", getUnitDeviceType());
                intent.putExtra("circuitName", circuit.getName());
                startActivity(intent);
            }
        });

        // Editability is applied both before and after updateValues. The final enabled state of
        // the container's direct children therefore follows readOnly, whatever updateValues
        // changed.
        if (readOnly != null) {
            setEditable(!readOnly);
        }

        if (circuit != null) {
            updateValues(circuit);
        }

        if (readOnly != null) {
            setEditable(!readOnly);
        }
    }

    /**
     * Stores the new circuit at once and does all view work in a Runnable posted to the main
     * looper, so callers on other threads can use it. With no pending edits, a full refresh runs
     * with the listener detached. Otherwise only the operating readings are refreshed, so the
     * user's unsaved values stay on screen.
     */
    public void update(Circuit circuit, final boolean readOnly) {

        Log.d(TAG, String.format(" >>>>>> updating UI values for: %s", circuit.getName()));
        this.circuit = circuit;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setEditable(!readOnly);
                if (circuitSetParams == null) {
                    // Refresh all values without notifying the listener
                    if (dataChanged != null) {
                        DataChanged dI = dataChanged;
                        dataChanged = null;
                        updateValues(BoilerCircuitSettingsFragment.this.circuit);
                        dataChanged = dI;
                    } else {
                        updateValues(BoilerCircuitSettingsFragment.this.circuit);
                    }
                } else {
                    updateOperatingVariables(BoilerCircuitSettingsFragment.this.circuit);
                }
                setEditable(!readOnly);
            }
        });
    }


    /**
     * Touches only the direct children of settings_container, not nested views. Returns quietly
     * when the view has not been created yet or is already gone.
     */
    private void setEditable(boolean editable) {

        View v = getView();
        if (v == null) {
            return;
        }

        ViewGroup container = v.findViewById(R.id.settings_container);
        for (int i = 0, cnt = container.getChildCount(); i < cnt; ++i) {
            container.getChildAt(i).setEnabled(editable);
        }
    }

    /**
     * Each reading is written only when it is non-null, so a missing value leaves the previous
     * text. Temperatures get one decimal in the device locale: 21.0 shows as "21.0" in English and
     * "21,0" in Czech. Power, humidity and CO2 are formatted with zero decimals. getSensors() must
     * not be null, and the fragment must be attached, because requireNonNull(getContext()) throws
     * otherwise.
     */
    private void updateOperatingVariables(Circuit circuit) {
        Locale locale = Application.getContext().getResources().getConfiguration().locale;

        if (circuit.getSensors().getTempInput() != null) {
            waterTemperatureView.setText(String.format(locale, "%.1f", circuit.getSensors().getTempInput()));
        }

        if (circuit.getSensors().getTempReturn() != null) {
            returnTemperatureView.setText(String.format(locale, "%.1f", circuit.getSensors().getTempReturn()));
        }

        if (circuit.getSensors().getHeatingPower() != null) {
            heatingPowerView.setText(Utils.formatValue(circuit.getSensors().getHeatingPower().floatValue(), 0));
        }

        if (circuit.getSensors().getHumidity() != null) {
            humidityView.setText(Utils.formatValue(circuit.getSensors().getHumidity().floatValue(), 0));
        }

        if (circuit.getSensors().getCo2() != null) {
            co2View.setText(Utils.formatValue(circuit.getSensors().getCo2().floatValue(), 0));
        }

        // The pump status follows the circuit's temperature mode. HEATING shows the working text
        // in the success colour and reveals the pump power row, and any other mode shows idle and
        // hides that row.
        if (circuit.getTempMode() == Circuit.TempModeEnum.HEATING) {
            pumpStateView.setText(R.string.devices_detail_aura_circuit_detail_pump_status_work);
            pumpStateView.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), kswr.libs.utils.R.color.App_Status_Success));
            pumpPowerLayout.setVisibility(View.VISIBLE);

            if (circuit.getSensors().getPumpPower() != null) {
                pumpPowerView.setText(String.valueOf(circuit.getSensors().getPumpPower()));
            }
        } else {
            pumpStateView.setText(R.string.devices_detail_aura_circuit_detail_pump_status_idle);
            pumpStateView.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), kswr.libs.utils.R.color.App_Fe));
            pumpPowerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the device type to the plan screen's unit type. Any type other than AURA or VOLTA
     * yields null.
     */
    private PlanFragment.UnitDeviceTypeEnum getUnitDeviceType() {
        if (deviceType == Device.DeviceType.AURA) {
            return PlanFragment.UnitDeviceTypeEnum.AURA;
        } else if (deviceType == Device.DeviceType.VOLTA) {
            return PlanFragment.UnitDeviceTypeEnum.VOLTA;
        }
        return null;
    }


    /**
     * Fills every editable field from the circuit after refreshing the readings. is_heating is
     * false only for DHW circuits. Other types besides HEATING keep true but leave the settings
     * title as it is. The edited name wins over the server name, so a refresh does not wipe a
     * pending rename.
     */
    private void updateValues(Circuit circuit) {

        //Operational variables
        updateOperatingVariables(circuit);

        Locale locale = Application.getContext().getResources().getConfiguration().locale;
        boolean is_heating = false;

        switch (circuit.getType()) {
            case HEATING:
                is_heating = true;
                settingsLabel.setTitle(getResources().getString(R.string.devices_detail_aura_circuit_detail_settings_heating_title));
                break;

            case DHW:
                is_heating = false;
                settingsLabel.setTitle(getResources().getString(R.string.devices_detail_aura_circuit_detail_settings_hot_water_title));
                break;

            default:
                is_heating = true;
                break;
        }

        if (circuit.getName() != null) {
            if (circuitSetParams != null && circuitSetParams.getName() != null) {
                circuitsName.setText(circuitSetParams.getName());
            } else {
                circuitsName.setText(circuit.getName());
            }
            circuitsName.setErrorVisibility(false);
        }

        if (circuit.getTempComfort() != null) {
            float value = circuit.getTempComfort().floatValue();
            // The range is passed as maximum then minimum, taken from the circuit's limits. Those
            // limits must be non-null whenever a set point is present.
            comfortTempView.initializeItemSelectorDialog(circuit.getTempMax().floatValue(), circuit.getTempMin().floatValue(), value, locale, this, is_heating);
        }

        if (circuit.getTempEco() != null) {
            float value = circuit.getTempEco().floatValue();
            economicTempView.initializeItemSelectorDialog(circuit.getTempMax().floatValue(), circuit.getTempMin().floatValue(), value, locale, this, is_heating);
        }

        if (circuit.getTempManual() != null) {
            float value = circuit.getTempManual().floatValue();
            manualTempView.initializeItemSelectorDialog(circuit.getTempMax().floatValue(), circuit.getTempMin().floatValue(), value, locale, this, is_heating);
        }

        if (circuit.getTempHysteresis() != null) {
            float value = circuit.getTempHysteresis().floatValue();
            // Heating circuits allow a hysteresis from 0.1 to 2, and all other types from 2 to 20.
            if (circuit.getType() == Circuit.TypeEnum.HEATING) {
                hysteresisTempView.initializeItemSelectorDialog(2, (float) 0.1, value, locale, this, true);
            } else {
                hysteresisTempView.initializeItemSelectorDialog(20, 2, value, locale, this, false);
            }

        }


        //Process regulation type enum
        if (circuit.getRegulationType() != null && circuit.getType() == Circuit.TypeEnum.HEATING) {
            regulationTypeView.setVisibility(View.VISIBLE);
            Circuit.RegulationTypeEnum regulationType = circuit.getRegulationType();
            Map<String, String> items = new HashMap<>();

            // CONSTANT is offered only when it is already the current type. For example, a SPATIAL
            // circuit lists EQUITHERM and SPATIAL, while a CONSTANT circuit lists all three. Item
            // order follows HashMap iteration.
            for (Circuit.RegulationTypeEnum rt : Circuit.RegulationTypeEnum.values()) {
                if (rt != Circuit.RegulationTypeEnum.CONSTANT || regulationType == Circuit.RegulationTypeEnum.CONSTANT) {
                    items.put(rt.toString(), getRegulationTypeString(rt));
                }
            }

            fillSelector(regulationTypeView, items, regulationType.toString());

            // A CONSTANT circuit shows its type but cannot change it from here.
            if (regulationType == Circuit.RegulationTypeEnum.CONSTANT) {
                regulationTypeView.setEnabled(false);
            }
        }

        float eqOfsVal;
        if (circuit.getEquithermOffset() != null) {
            eqOfsVal = circuit.getEquithermOffset().floatValue();
        } else {
            eqOfsVal = 0;
        }
        // The offset always spans -10 to 10 and starts at 0 when the circuit has no value. It is
        // initialised even while hidden, so switching to EQUITHERM later shows a ready selector.
        equithermOffsetView.initializeItemSelectorDialog((float) 10, (float) -10, eqOfsVal, locale, this, false);

        // This only reveals the offset. Hiding it for other types happens in the String selector
        // callback.
        if (circuit.getRegulationType() == Circuit.RegulationTypeEnum.EQUITHERM) {
            equithermOffsetView.setVisibility(View.VISIBLE);
        }

        setControlLabelVisibility();
    }


    /**
     * The control-settings heading is shown while at least one of hysteresis, regulation type or
     * equitherm offset is visible, and hidden when all three are not.
     */
    private void setControlLabelVisibility() {
        if (hysteresisTempView.getVisibility() == View.VISIBLE ||
                regulationTypeView.getVisibility() == View.VISIBLE ||
                equithermOffsetView.getVisibility() == View.VISIBLE) {
            temperature_settings_control_label.setVisibility(View.VISIBLE);
        } else {
            temperature_settings_control_label.setVisibility(View.GONE);
        }
    }

    /**
     * Builds selector items from the map's keys (ids) and values (captions). It also finds the
     * caption whose id equals value, so the selector can display readable text instead of the raw
     * id. If no key matches, description stays null and setValue is skipped.
     */
    @SuppressWarnings("SameParameterValue")
    private void fillSelector(KSWRSelectorView selector, Map<String, String> items, String value) {
        List<KSWRSelectorView.PropertiesInputSelectItem> itemsC = new ArrayList<>();
        String description = null;
        for (String id : items.keySet()) {

            String name = String.valueOf(id);
            String caption = items.get(id);
            itemsC.add(new KSWRSelectorView.PropertiesInputSelectItem(name, caption));
            if (value != null) {
                if (name != null) {
                    if (name.equals(value)) {
                        description = items.get(id);
                    }
                }
            }
        }

        selector.initializeItemSelectorDialog(itemsC, value, this, true);
        if (description != null) {
            selector.setValue(description);
        }
    }

    /**
     * Returns an empty string for null, or for any constant the switch does not list.
     */
    private String getRegulationTypeString(Circuit.RegulationTypeEnum regulationType) {
        String regulationTypeString = "";

        if (regulationType == null) {
            return regulationTypeString;
        }

        switch (regulationType) {
            case CONSTANT:
                regulationTypeString = getString(R.string.devices_detail_aura_circuit_detail_regulation_type_constant_value);
                break;
            case EQUITHERM:
                regulationTypeString = getString(R.string.devices_detail_aura_circuit_detail_regulation_type_equithermal_value);
                break;
            case SPATIAL:
                regulationTypeString = getString(R.string.devices_detail_aura_circuit_detail_regulation_type_spatial_value);
                break;
        }
        return regulationTypeString;
    }


    //--------------------------------------------------------
    // Data changed listener
    //--------------------------------------------------------

    public CircuitSetParams getCircuitSetParams() {
        return circuitSetParams;
    }

    /**
     * After clearing, the next update does a full refresh again instead of refreshing only the
     * readings.
     */
    public void clearCircuitSetParams() {
        this.circuitSetParams = null;
    }

    /**
     * Returns an empty string instead of null when the circuit has no id.
     */
    public String getCircuitId() {
        return (circuit.getId() != null ? circuit.getId() : "");
    }


    public interface DataChanged {
        void dataChanged();
    }


    /**
     * Selector change value callback if data changed listener added
     *
     * @param id      View id
     * @param caption Selected value
     */
    @Override
    public void selectorOnValueChange(int id, String caption) {
        if (dataChanged == null) {
            return;
        }

        if (circuitSetParams == null) {
            circuitSetParams = new CircuitSetParams();
            circuitSetParams.setId(circuit.getId());
        }

        if (id == R.id.circuits_settings_regulation_type) {
            circuitSetParams.setRegulationType(CircuitSetParams.RegulationTypeEnum.fromValue(caption));
            if (caption.equals(Circuit.RegulationTypeEnum.EQUITHERM.getValue())) {
                equithermOffsetView.setVisibility(View.VISIBLE);
            } else {
                equithermOffsetView.setVisibility(View.GONE);
            }
            setControlLabelVisibility();
        }
        dataChanged.dataChanged();
    }

    /**
     * Drum selector change value callback if data changed listener added
     *
     * @param id    View id
     * @param value Selected value
     */
    @Override
    public void selectorOnValueChange(int id, float value) {
        if (dataChanged == null) {
            return;
        }

        if (circuitSetParams == null) {
            circuitSetParams = new CircuitSetParams();
            circuitSetParams.setId(circuit.getId());
        }

        // Going through String.valueOf keeps the float's short decimal text. For example, 0.1f
        // becomes BigDecimal 0.1 instead of the binary expansion 0.100000001490116….
        BigDecimal valueBD = new BigDecimal(String.valueOf(value));

        // Each drum selector id maps to one field of the pending params. An unknown id stores
        // nothing but still notifies the listener below.
        switch (id) {
            case R.id.circuits_settings_temperature_settings_comfort:
                circuitSetParams.setTempComfort(valueBD);
                break;
            case R.id.circuits_settings_temperature_settings_economic:
                circuitSetParams.setTempEco(valueBD);
                break;
            case R.id.circuits_settings_temperature_settings_manual:
                circuitSetParams.setTempManual(valueBD);
                break;
            case R.id.circuits_settings_hysteresis:
                circuitSetParams.setTempHysteresis(valueBD);
                break;
            case R.id.circuits_settings_temperature_correction:
                circuitSetParams.setEquithermOffset(valueBD);
                break;
        }

        dataChanged.dataChanged();
    }


    /**
     * Always reports true, with no dependence on the content.
     */
    public boolean isScrollable() {
        return true;
    }
}
