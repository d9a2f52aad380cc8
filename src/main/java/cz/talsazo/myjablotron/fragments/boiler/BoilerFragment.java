/*
 * Shows one heating circuit of a boiler device as a page, with a thermostat dial, mode buttons,
 * optional humidity and outside temperature, and a schedule graph. The circuit is found by
 * matching circuitId against the swagger Device held in boilerDevice, and the ThermostatView reads
 * its range, step, indicators and mode back through the ThermostatViewInterface getters. When the
 * user touches a mode button or drags the dial, the Circuit object is changed in place and handed
 * to the parent BoilerPagerFragment. The order matters: newInstance fills the field and arguments,
 * onAttach reads the arguments, onCreateView adds the graph child, and onActivityCreated binds
 * views before the setup methods that use them. actualThermoSettings and currentMode are the state
 * that changeSettings, switchOffOldSettings and updateButtonStatus share to decide which mode
 * indicator is visible.
 */
package cz.talsazo.myjablotron.fragments.boiler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.activity.BoilerDetailActivity;
import cz.talsazo.myjablotron.activity.GraphActivity;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.graph.GraphFragment;
import cz.talsazo.myjablotron.fragments.thermostat.ThermostatViewInterface;
import cz.talsazo.myjablotron.model.Indicator;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.ThermostatMode;
import cz.talsazo.myjablotron.model.ThermostatModeDetail;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;
import cz.talsazo.myjablotron.mvp.model.BoilerCircuitsSettingsModel;
import cz.talsazo.myjablotron.mvp.model.BoilerCommunication;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.view.LockableScrollView;
import cz.talsazo.myjablotron.view.thermostat.ThermostatView;

import io.swagger.clientBoiler.model.Attention;
import io.swagger.clientBoiler.model.Circuit;
import io.swagger.clientBoiler.model.Connection;
import io.swagger.clientBoiler.model.DataSource;
import io.swagger.clientBoiler.model.Device;
import io.swagger.clientBoiler.model.Permission;
import io.swagger.clientBoiler.model.Preset;
import io.swagger.clientBoiler.model.ScheduleSummary;
import io.swagger.clientBoiler.model.Sensors;
import io.swagger.clientBoiler.model.UserRole;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.jablonet.mobile.R;

/**
 * Page fragment for a single circuit; as the ThermostatViewInterface of its ThermostatView it
 * supplies the dial's data and receives the dial's user actions.
 */
public class BoilerFragment extends Fragment implements ThermostatViewInterface {
    public static final String TAG = "BoilerFragment";

    /**
     * Argument bundle key under which newInstance stores circuitId and onAttach reads it back.
     */
    private static String ID = "cz.talsazo.myjablotron.fragments.boiler.BoilerFragment.Id";
    public ThermostatView thermostatView;
    private LinearLayout tempOutsideLayout;
    private LinearLayout humidityLayout;
    private LinearLayout headLayout;

    private ImageView imgStandbySelected;
    private ImageView imgProgramSelected;
    private ImageView imgManualSelected;
    private ImageButton imgBtnStandby;
    private ImageButton imgBtnProgram;
    private ImageButton imgBtnManual;
    private TextView textTemperatureOutside;
    private TextView textHumidity;

    private String circuitId;
    private FrameLayout boxGraphLayout;

    /**
     * Assigned directly by newInstance rather than through the argument bundle; every circuit
     * lookup, the graph and the control status read from it, and when null no graph child is
     * added.
     */
    public Device boilerDevice;
    /**
     * Outside fades last 750 ms and settings fades 150 ms, with durations set in setupAnimations
     * before any indicator animates.
     */
    private final Animation animationFadeOutOutside = new AlphaAnimation(1.0f, 0.0f);
    private final Animation animationFadeInOutside  = new AlphaAnimation(0.0f, 1.0f);
    private final Animation animationFadeOutSettings = new AlphaAnimation(1.0f, 0.0f);
    private final Animation animationFadeInSettings  = new AlphaAnimation(0.0f, 1.0f);

    /**
     * Mode shown by the dial through getCurrentMode; replaced only by changeSettings, and null
     * until its first call.
     */
    private ThermostatMode currentMode;
    private float currentTemperature;
    private float currentSetTemperature;

    private String unit;
    private float minTemperature;
    private float maxTemperature;
    /**
     * Dial increment set by setupCircuitSettings: 0.1 for HEATING circuits, 1 for any other type.
     */
    private float step;
    /**
     * Derived from the circuit's temp mode in setupCircuitSettings and returned by
     * getCurrentHeating.
     */
    private Heating heating;
    private static String DEVICE_ID = "device_id";
    private static String DEVICE_TYPE = "device_type";
    private long deviceId;
    private cz.talsazo.myjablotron.model.Device.DeviceType deviceType;

    /**
     * Whether the scroll content is taller than its viewport, recomputed on each layout change of
     * the scroll child.
     */
    private boolean scrollable;
    private LockableScrollView scrollbar;

    private OnScrollLayoutChangeListener onScrollLayoutChangeListener;


    /**
     * Receives this circuit's position in the device's circuit list and the newly computed
     * scrollable flag.
     */
    public interface OnScrollLayoutChangeListener{
        void onScrollLayoutChange(int position, boolean isScrollable);
    }

    /**
     * Which selected-mode image is currently shown; starts Unknown so the first changeSettings
     * call always passes its change check.
     */
    private ThermoSettingsEnum actualThermoSettings = ThermoSettingsEnum.Unknown;

    /**
     * Handles the three mode buttons by view id, acting only on ACTION_UP, and returns false so
     * the touch is not consumed and the button keeps its own touch handling.
     */
    private View.OnTouchListener changeModeClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_UP ) {return false;}
            switch (view.getId()) {
                case R.id.imgBtnManual:
                    // Passing currentMode as the mode makes the change check depend only on the
                    // settings value, so the indicator switches only when a different button is
                    // pressed; modeChanged then pushes the new mode to the parent.
                    changeSettings(ThermoSettingsEnum.Manual, currentMode);
                    modeChanged(Circuit.ModeEnum.MANUAL);
                    break;
                case R.id.imgBtnProgram:
                    changeSettings(ThermoSettingsEnum.Program, currentMode);
                    modeChanged(Circuit.ModeEnum.SCHEDULED);
                    break;
                case R.id.imgBtnStandby:
                    changeSettings(ThermoSettingsEnum.Standby, currentMode);
                    modeChanged(Circuit.ModeEnum.STANDBY);
                    // Standby additionally tells the dial to deactivate its control button.
                    thermostatView.deactivateButton();
                    break;
            }
            return false;
        }
    };


    /**
     * Only circuitId, deviceId and deviceType go into the argument bundle; the Device object is
     * set on the field.
     */
    public static BoilerFragment newInstance(Device boilerDevice, String circuitId, long deviceId, cz.talsazo.myjablotron.model.Device.DeviceType deviceType) {

        BoilerFragment fragment = new BoilerFragment();
        Bundle args = new Bundle();
        fragment.boilerDevice = boilerDevice;
        args.putString(ID, circuitId);
        args.putLong(DEVICE_ID, deviceId);
        args.putSerializable(DEVICE_TYPE, deviceType);
        fragment.setArguments(args);
        return fragment;
    }

    private enum ThermoSettingsEnum {
        Unknown,
        Manual,
        Comfort,
        Program,
        Economy,
        ExtraComfort,
        Default,
        Standby
    }
    /**
     * Rounds half up to the given number of decimals, e.g. round(21.456, 1): modifier 10, 214.56
     * rounds to 215, and 215 / 10 gives 21.5; a negative place count throws
     * IllegalArgumentException.
     */
    public static float round(double d, int decimalPlace) {
        if (decimalPlace < 0) { throw new IllegalArgumentException(); }
        long modifier = (long) Math.pow(10.0D, decimalPlace);
        return (float)(Math.round(d * modifier)) / (float)modifier;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read here so circuitId is set before onCreateView calls
        // getCircuitPosition.
        circuitId = getArguments().getString(ID);
        deviceId = getArguments().getLong(DEVICE_ID);
        deviceType = (cz.talsazo.myjablotron.model.Device.DeviceType) getArguments().getSerializable(DEVICE_TYPE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_boiler, container, false);
        scrollbar = (LockableScrollView) fragmentView.findViewById(cz.dalmenia.dynforms.R.id.scroll);
        // Watches the first child of the scroll view and reports to the listener only when the
        // child's bounds really changed.
        scrollbar.getChildAt(0).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                boolean layoutChanged = left != oldLeft || right != oldRight ||
                        top != oldTop || bottom != oldBottom;
                if (layoutChanged) {
                    View parent = (View) view.getParent();
                    // Compares content height with the scroll view height, e.g. child 1200 px
                    // inside a 900 px parent gives scrollable true.
                    scrollable = view.getHeight() > parent.getHeight();
                    if (onScrollLayoutChangeListener != null){
                        onScrollLayoutChangeListener.onScrollLayoutChange(getCircuitPosition(), scrollable);
                    }
                }
            }
        });

        if (boilerDevice == null) {
            ToastLocalDebug.showShort("boilerDevice is null");
        } else {
            // Schedule summary of this circuit, handed to the graph child at creation.
            ScheduleSummary ss = boilerDevice.getCircuits().get(getCircuitPosition()).getScheduleSummary();

            View containerGraphBox = fragmentView.findViewById(R.id.containerGraphBox);

            // The graph width is the screen width minus the container's horizontal padding and
            // margins, e.g. 1080 px screen, padding 16+16 and margins 24+24 gives 1080 - 32 - 48 =
            // 1000 px.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

            int paddingHorizontal = containerGraphBox.getPaddingLeft() + containerGraphBox.getPaddingRight();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)containerGraphBox.getLayoutParams();
            int marginHorizontal = layoutParams.leftMargin + layoutParams.rightMargin;
            int width = displayMetrics.widthPixels - paddingHorizontal - marginHorizontal;

            // The graph child is placed in containerGraphBox, the same id setupBoxGraph later uses
            // to find it again.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.containerGraphBox, BoilerBoxGraphFragment.newInstance(ss, width))
                    .commit();
        }
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset so that setupCircuitSettings, which applies its mode through changeSettings,
        // always takes effect even when the view is recreated.
        actualThermoSettings = ThermoSettingsEnum.Unknown;
        setupAnimations();
        // setupView must come first because every following setup step writes to the views it
        // binds.
        setupView(getView());
        setupCircuitSettings();
        setupHumidity();
        setupTemperatureOutside();

        // Registers this fragment as the dial's data source once the circuit fields have been
        // filled.
        thermostatView.setThermostatViewInterface(this);

        // When neither humidity nor outside temperature is shown, the whole head row is hidden and
        // the dial is moved down by a 75 dp top margin instead.
        if (humidityLayout.getVisibility() == View.GONE && tempOutsideLayout.getVisibility() == View.GONE) {
            headLayout.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) thermostatView.getLayoutParams();
            lp.setMargins(0, (int)(Utils.convertDpToPx(getContext(), 75)), 0, 0);
            thermostatView.setLayoutParams(lp);
        }
    }

    private void setupAnimations() {
        animationFadeOutOutside.setDuration(750);
        animationFadeInOutside.setDuration(750);
        animationFadeOutSettings.setDuration(150);
        animationFadeInSettings.setDuration(150);
    }

    /**
     * Linear search of the device's circuits by id; returns -1 when the device or its circuit list
     * is null or no circuit has this circuitId.
     */
    public int getCircuitPosition() {

        if (boilerDevice != null && boilerDevice.getCircuits() != null) {

            int num = boilerDevice.getCircuits().size();

            for (int i = 0; i < num; i++) {

                if (boilerDevice.getCircuits().get(i).getId().equals(circuitId)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Binds all view fields; the three mode buttons share changeModeClickListener, which tells
     * them apart by view id.
     */
    private void setupView(View containerView) {

        boxGraphLayout = (FrameLayout) containerView.findViewById(R.id.containerGraphBox);

        tempOutsideLayout = (LinearLayout) containerView.findViewById(R.id.leftTopLayout);

        imgStandbySelected = (ImageView) containerView.findViewById(R.id.imgStandbySelected);
        imgProgramSelected = (ImageView) containerView.findViewById(R.id.imgProgramSelected);
        imgManualSelected = (ImageView) containerView.findViewById(R.id.imgManualSelected);
        textTemperatureOutside = (TextView) containerView.findViewById(R.id.textTemperatureOutside);

        imgBtnStandby = (ImageButton) containerView.findViewById(R.id.imgBtnStandby);
        imgBtnProgram = (ImageButton) containerView.findViewById(R.id.imgBtnProgram);
        imgBtnManual = (ImageButton) containerView.findViewById(R.id.imgBtnManual);
        imgBtnStandby.setOnTouchListener(changeModeClickListener);
        imgBtnProgram.setOnTouchListener(changeModeClickListener);
        imgBtnManual.setOnTouchListener(changeModeClickListener);

        headLayout = (LinearLayout)containerView.findViewById(R.id.linearHeadLayout);
        humidityLayout = (LinearLayout)containerView.findViewById(R.id.rightTopLayout);

        thermostatView = (ThermostatView) containerView.findViewById(R.id.circleLayout);

        textHumidity = (TextView) containerView.findViewById(R.id.textHumidity);

    }

    private void changeBoxGraphVisibility(int visibility) {
        boxGraphLayout.setVisibility(visibility);
    }

    /**
     * Applies a new mode only when the settings value or the mode differs from the current one.
     * Because the settings comparison comes first and short-circuits, currentMode, which is still
     * null before the first call, is not dereferenced while actualThermoSettings is Unknown.
     */
    private void changeSettings(ThermoSettingsEnum thermoSettings, ThermostatMode mode) {

        if (actualThermoSettings != thermoSettings || !currentMode.equals(mode)) {
            // The old indicator is faded out before actualThermoSettings is overwritten, since
            // switchOffOldSettings reads that field to know which image to hide.
            switchOffOldSettings();
            actualThermoSettings = thermoSettings;
            currentMode = mode;
            switch (thermoSettings) {
                case Manual:
                    changeBoxGraphVisibility(View.GONE);
                    imgManualSelected.setVisibility(View.VISIBLE);
                    imgManualSelected.startAnimation(animationFadeInSettings);
                    break;
                // Only Program shows the schedule graph; Manual, Standby and Default hide it.
                case Program:
                    changeBoxGraphVisibility(View.VISIBLE);
                    imgProgramSelected.setVisibility(View.VISIBLE);
                    imgProgramSelected.startAnimation(animationFadeInSettings);
                    break;
                case Standby:
                    changeBoxGraphVisibility(View.GONE);
                    imgStandbySelected.setVisibility(View.VISIBLE);
                    imgStandbySelected.startAnimation(animationFadeInSettings);
                    break;
                case Default:
                    changeBoxGraphVisibility(View.GONE);
                    // Default replaces the passed mode with an empty mode with no icon, empty text
                    // and no next-mode flag.
                    currentMode = new ThermostatMode(0, "", false);
                    break;
            }
        }
    }

    /**
     * Fades out and hides the selected image of the previous setting; Unknown, Default and the
     * other values have no image and do nothing.
     */
    private void switchOffOldSettings() {
        switch (actualThermoSettings) {
            case Manual:
                imgManualSelected.startAnimation(animationFadeOutSettings);
                imgManualSelected.setVisibility(View.INVISIBLE);
                break;
            case Program:
                imgProgramSelected.startAnimation(animationFadeOutSettings);
                imgProgramSelected.setVisibility(View.INVISIBLE);
                break;
            case Standby:
                imgStandbySelected.startAnimation(animationFadeOutSettings);
                imgStandbySelected.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Shows the humidity row only when the sensors report a humidity value, formatted with no
     * decimals; with a null circuit, or a null text view while sensors exist, visibility stays as
     * it was.
     */
    public void setupHumidity() {
        Circuit circuit = getCircuit();
        if(circuit != null) {

           Sensors sensors = circuit.getSensors();
            if (sensors != null) {

                if (textHumidity != null) {
                    Float humidity = sensors.getHumidity();

                    if (humidity != null) {
                        humidityLayout.setVisibility(View.VISIBLE);
                        textHumidity.setText(Utils.formatValue(humidity, 0));
                    } else {
                        humidityLayout.setVisibility(View.GONE);
                    }
                }
            }
            else {
                humidityLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies range, desired temperature, step, unit, heating state and mode from the circuit into
     * the fields the dial reads. A null value in the circuit leaves the field at its previous
     * value (0 before the first call).
     */
    public void setupCircuitSettings() {

        Circuit circuit = getCircuit();

        if (circuit != null) {
            if (circuit.getTempMin() != null) {
                minTemperature = circuit.getTempMin().floatValue();
            }

            if (circuit.getTempMax() != null) {
                maxTemperature  = circuit.getTempMax().floatValue();
            }

            if (circuit.getTempDesired() != null) {
                currentSetTemperature = circuit.getTempDesired().floatValue();
            }

            if (circuit.getType() == Circuit.TypeEnum.HEATING) {
                step = 0.1f;
            } else {
                step = 1;
            }
            unit = "°";

            Sensors sensors = circuit.getSensors();

            if ((sensors != null) && (sensors.getTempCurrent() != null)) {
                // The current temperature only updates when the sensors block and its reading are
                // both present.
                currentTemperature = sensors.getTempCurrent();
            }

            Circuit.TempModeEnum tm = circuit.getTempMode();

            // A missing temp mode counts as IDLE, so heating becomes DEFAULT; temp modes other
            // than HEATING and IDLE leave heating unchanged.
            if (tm == null) {
                tm = Circuit.TempModeEnum.IDLE;
            }

            switch (tm) {

                case HEATING: {
                    heating = Heating.HEATING;
                    break;
                }
                case IDLE: {
                    heating = Heating.DEFAULT;
                    break;
                }
            }

            // With no mode from the server the page shows the Default state: graph hidden and an
            // empty mode.
            if (circuit.getMode() == null) {
                changeSettings(ThermoSettingsEnum.Default, new ThermostatMode(0, "", false));
            } else {
                switch (circuit.getMode()) {

                    case MANUAL: {
                        changeSettings(ThermoSettingsEnum.Manual, new ThermostatMode(R.drawable.icon_mode_manual, getString(R.string.devices_detail_heating_mode_manual), false));
                        break;
                    }

                    case STANDBY: {
                        changeSettings(ThermoSettingsEnum.Standby, new ThermostatMode(R.drawable.icon_mode_standby, getString(R.string.devices_detail_heating_mode_standby), false));
                        break;
                    }

                    // Scheduled circuits first get the generic scheduled mode; hasNextMode tells
                    // the mode whether a next-mode detail exists.
                    case SCHEDULED: {
                        boolean hasNextMode = circuit.getScheduleSummary() != null && circuit.getScheduleSummary().getNextMode() != null;
                        changeSettings(ThermoSettingsEnum.Program, new ThermostatMode(R.drawable.icon_mode_scheduled, getString(R.string.devices_detail_heating_mode_scheduled), hasNextMode));
                        ScheduleSummary scheduleSummary = circuit.getScheduleSummary();

                        if (scheduleSummary != null) {
                            // A true manual override shows the temporary-manual mode; otherwise
                            // ECO or COMFORT as the current program picks its own icon and text.
                            // These calls keep the Program settings value, so they only take
                            // effect when currentMode.equals sees the new mode as different.
                            if (scheduleSummary.getManualOverride() != null && scheduleSummary.getManualOverride()) {
                                changeSettings(ThermoSettingsEnum.Program, new ThermostatMode(R.drawable.icon_mode_temporary_manual, getString(R.string.devices_detail_heating_mode_temporarymanual), hasNextMode));
                            } else if (circuit.getScheduleSummary().getCurrentMode() != null) {
                                switch (circuit.getScheduleSummary().getCurrentMode()) {

                                    case ECO: {
                                        changeSettings(ThermoSettingsEnum.Program, new ThermostatMode(R.drawable.icon_program_economy, getString(R.string.devices_detail_heating_program_economy), hasNextMode));
                                        break;
                                    }

                                    case COMFORT: {
                                        changeSettings(ThermoSettingsEnum.Program, new ThermostatMode(R.drawable.icon_program_comfort, getString(R.string.devices_detail_heating_program_comfort), hasNextMode));
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Runs even when no circuit was found, in which case getControlStatus reports DISABLED.
        updateButtonStatus();
    }

    /**
     * Computes the MODE control status and, for a CUSTOM user role, also disables the buttons when
     * a preset for this circuit grants only READ.
     */
    private void updateButtonStatus() {
        HeatingUnitDataControlsStatus controlStatus = getControlStatus(Circuit.ControlDisabledFieldsEnum.MODE);

        if (((BoilerDetailActivity) getActivity()).presenter.userRole == UserRole.CUSTOM){
            for (Preset preset : ((BoilerDetailActivity)getActivity()).presenter.userPermissions){
                for (int i = 0;i<preset.getPermissions().size();i++){
                    // A preset counts as read-only only when its id equals circuitId and its
                    // single permission is READ, e.g. [READ] disables while [READ, WRITE] does
                    // not, since that list has size 2.
                    if (preset.getPresetId().equals(circuitId) && preset.getPermissions().size() == 1 && Permission.READ.toString().equalsIgnoreCase(String.valueOf(preset.getPermissions().get(i)))){
                        controlStatus = HeatingUnitDataControlsStatus.DISABLED;
                    }
                }
            }
        }

        switch (controlStatus){
            case DISABLED:
            // Any status other than ENABLED falls into this branch: all three buttons become half
            // transparent and disabled, and every selected image is hidden.
            default:
                imgBtnManual.setAlpha(.5f);
                imgBtnManual.setEnabled(false);
                imgManualSelected.setVisibility(View.GONE);

                imgBtnProgram.setAlpha(.5f);
                imgBtnProgram.setEnabled(false);
                imgProgramSelected.setVisibility(View.GONE);

                imgBtnStandby.setAlpha(.5f);
                imgBtnStandby.setEnabled(false);
                imgStandbySelected.setVisibility(View.GONE);
                break;
            case ENABLED:
                imgBtnManual.setVisibility(View.VISIBLE);
                imgBtnManual.setAlpha(1f);
                imgBtnManual.setEnabled(true);

                imgBtnProgram.setVisibility(View.VISIBLE);
                imgBtnProgram.setAlpha(1f);
                imgBtnProgram.setEnabled(true);

                imgBtnStandby.setVisibility(View.VISIBLE);
                imgBtnStandby.setAlpha(1f);
                imgBtnStandby.setEnabled(true);
                // When enabled, only the image matching actualThermoSettings stays visible; for
                // other settings values the images are left as they are.
                switch (actualThermoSettings){
                    case Manual:
                        imgManualSelected.setVisibility(View.VISIBLE);
                        imgProgramSelected.setVisibility(View.GONE);
                        imgStandbySelected.setVisibility(View.GONE);
                        break;
                    case Program:
                        imgManualSelected.setVisibility(View.GONE);
                        imgProgramSelected.setVisibility(View.VISIBLE);
                        imgStandbySelected.setVisibility(View.GONE);
                        break;
                    case Standby:
                        imgManualSelected.setVisibility(View.GONE);
                        imgProgramSelected.setVisibility(View.GONE);
                        imgStandbySelected.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
    }

    /**
     * Same visibility rules as setupHumidity, but the outside temperature is formatted with one
     * decimal.
     */
    public void setupTemperatureOutside() {

         Circuit circuit = getCircuit();
        if(circuit != null) {

            Sensors sensors = circuit.getSensors();
            if (sensors != null) {

                if (textTemperatureOutside != null) {
                    Float temperatureOutside = sensors.getTempOutside();

                    if (temperatureOutside != null) {
                        tempOutsideLayout.setVisibility(View.VISIBLE);
                        String formattedValue = Utils.formatValue(temperatureOutside, 1);
                        textTemperatureOutside.setText(formattedValue);
                    } else {
                        tempOutsideLayout.setVisibility(View.GONE);
                    }
                }
            }
            else {
                tempOutsideLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes the graph child with this circuit's current schedule summary; does nothing when no
     * graph child was added, as when boilerDevice was null during onCreateView.
     */
    public void setupBoxGraph() {

        Fragment f = getChildFragmentManager().findFragmentById(R.id.containerGraphBox);

        if (f != null) {
            ScheduleSummary ss = boilerDevice.getCircuits().get(getCircuitPosition()).getScheduleSummary();
            ((BoilerBoxGraphFragment) f).update(ss);
        }
    }

    /**
     * Stops the parent pager, when present, from paging, and turns off vertical scrolling here;
     * unlockPagerIfExists turns both back on.
     */
    @Override
    public void lockPagerIfExists() {

        BoilerPagerFragment fragment = (BoilerPagerFragment)getParentFragment();

        if (fragment != null) {
            fragment.lockPager();
        }

        scrollbar.setScrollingEnabled(false);
    }

    @Override
    public void unlockPagerIfExists() {

        BoilerPagerFragment fragment = (BoilerPagerFragment)getParentFragment();
        if (fragment != null) {
            fragment.unlockPager();
        }

        scrollbar.setScrollingEnabled(true);
    }

    /**
     * Stores the dial value as the circuit's manual temperature and passes the changed circuit to
     * the parent; does nothing without a parent pager or a circuit.
     */
    @Override
    public void temperatureChanged(final float value) {

        BoilerPagerFragment fragment = (BoilerPagerFragment)getParentFragment();

        if (fragment != null) {
            Circuit circuit = getCircuit();
            if (circuit != null) {

               // A null mode is handled as STANDBY; every branch writes tempManual the same way.
               switch(circuit.getMode() != null ? circuit.getMode() : Circuit.ModeEnum.STANDBY) {
                    case SCHEDULED:
                       // Float.toString keeps the short decimal text, so 21.1f becomes BigDecimal
                       // 21.1 rather than the exact binary value 21.1000003814697265625.
                       circuit.setTempManual(new BigDecimal(Float.toString(value)));
                        break;
                   case MANUAL:
                       circuit.setTempManual(new BigDecimal(Float.toString(value)));
                        break;
                    default:
                        circuit.setTempManual(new BigDecimal(Float.toString(value)));
                        break;
                }

                fragment.onManualTempChange(circuit);
            }
        }
    }

    /**
     * Writes the new mode into the shared Circuit object and hands it, together with this
     * fragment, to the parent pager.
     */
    public void modeChanged(Circuit.ModeEnum mode) {

        BoilerPagerFragment fragment = (BoilerPagerFragment)getParentFragment();

        if (fragment != null) {
            Circuit circuit = getCircuit();

            if (circuit != null) {

                circuit.setMode(mode);
                fragment.onCircuitModeChange(circuit,this);
            }
        }
    }

    @Override
    public String getCurrentProgram() {
        return "*TODO*";
    }

    /**
     * Builds dial markers for the economy and comfort temperatures that lie within [min, max],
     * e.g. min 5, max 30, eco 18, comfort 35 gives only the Economy marker. The extra-comfort
     * value is always null here, so it never adds a marker, and an empty result is returned as
     * null.
     */
    @Override
    public List<Indicator> getIndicators() {
        List<Indicator> indicators = new ArrayList<>();

        if ((getProgramEconomyTemperature() != null) && (getProgramEconomyTemperature() >= getMinTemperature()) && (getProgramEconomyTemperature() <= getMaxTemperature())) {
            Indicator indicator = new Indicator();
            indicator.setName(Indicator.IndicatorEnum.Economy);
            indicator.setIcon(R.drawable.icon_control_mode_thermostat_economy);
            indicator.setTemperature(getProgramEconomyTemperature());
            indicators.add(indicator);
        }

        if ((getProgramComfortTemperature() != null) && (getProgramComfortTemperature() >= getMinTemperature()) && (getProgramComfortTemperature() <= getMaxTemperature())) {
            Indicator indicator = new Indicator();
            indicator.setName(Indicator.IndicatorEnum.Comfort);
            indicator.setIcon(R.drawable.icon_control_mode_thermostat_comfort);
            indicator.setTemperature(getProgramComfortTemperature());
            indicators.add(indicator);
        }

        if ((getProgramExtraComfortTemperature() != null) && (getProgramExtraComfortTemperature() >= getMinTemperature()) && (getProgramExtraComfortTemperature() <= getMaxTemperature())) {
            Indicator indicator = new Indicator();
            indicator.setName(Indicator.IndicatorEnum.Extracomfort);
            indicator.setIcon(R.drawable.icon_control_mode_thermostat_extracomfort);
            indicator.setTemperature(getProgramExtraComfortTemperature());
            indicators.add(indicator);
        }

        return indicators.size() != 0 ? indicators : null;
    }

    @Override
    public float getMinTemperature() {
        return minTemperature;
    }

    @Override
    public float getMaxTemperature() {
        return maxTemperature;
    }

    @Override
    public float getStep() {
        return step;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public String getThermostatName() {
        return null;
    }

    /**
     * Eco temperature of the circuit as a float, or null when the circuit or its value is missing.
     */
    @Override
    public Float getProgramEconomyTemperature() {

        Circuit circuit = getCircuit();
        return (circuit != null && circuit.getTempEco() != null) ? circuit.getTempEco().floatValue() : null;
    }

    @Override
    public Float getProgramComfortTemperature() {

        Circuit circuit = getCircuit();
        return (circuit != null && circuit.getTempComfort() != null) ? circuit.getTempComfort().floatValue() : null;
    }

    @Override
    public Float getProgramExtraComfortTemperature() {
        return null;
    }

    @Override
    public float getCurrentTemperature() {
        return currentTemperature;
    }

    @Override
    public float getCurrentSetTemperature() {
        return currentSetTemperature;
    }


    @Override
    public void showMessageEconomy() {

    }

    @Override
    public void showMessageComfort() {

    }

    @Override
    public void showMessageExtracomfort() {

    }

    /**
     * Opens the graph screen for this circuit: segments are built from the device's CIRCUIT data
     * sources, and the one whose serverId equals the circuit's graphTempId is passed as the title
     * segment, along with the device metadata and the full segment list.
     */
    @Override
    public void showGraph() {
        if (boilerDevice == null) {
            return;
        }
        // getDevice supplies the device type that the settings model is built with.
        BoilerCommunication bc = new BoilerCircuitsSettingsModel(getDevice().type);
        cz.talsazo.myjablotron.model.Device device = DeviceMeta.getDevice((int) deviceId);
        List<Segment> segmentList = bc.createSegmentsFromDatasources(boilerDevice.getDataSources(), DataSource.TypeEnum.CIRCUIT);
        Segment segmentForTitle = getSegmentForCurrentCircuit(segmentList,boilerDevice.getCircuits().get(getCircuitPosition()).getGraphTempId());
        getActivity().startActivity(new Intent(getActivity(), GraphActivity.class).putExtra("segment",segmentForTitle).putExtra("device", device).putExtra("segments",(Serializable)segmentList).putExtra("graphType",GraphFragment.GraphType.thermometer));
    }

    /**
     * Linear search by serverId; returns null when no segment matches.
     */
    private Segment getSegmentForCurrentCircuit(List<Segment> segments,String serverID){
        for (int i =0;i<segments.size();i++){
            if (segments.get(i).serverId.equals(serverID)){
                return segments.get(i);
            }
        }
        return null;
    }

    /**
     * Builds a new model Device on each call, carrying only the server id, narrowed from long to
     * int, and the type from the arguments.
     */
    @Override
    public cz.talsazo.myjablotron.model.Device getDevice() {
        cz.talsazo.myjablotron.model.Device device = new cz.talsazo.myjablotron.model.Device();
        device.serverId = (int)deviceId;
        device.type = deviceType;
        return device;
    }

    @Override
    public Heating getCurrentHeating() {
        return heating;
    }

    @Override
    public ThermostatMode getCurrentMode() {
        return currentMode;
    }

    /**
     * Describes the upcoming schedule step only when the next mode is known; the time text is
     * relative to now when a start time exists, and the mode text stays null for next modes other
     * than ECO and COMFORT.
     */
    @Override
    public ThermostatModeDetail getCurrentDetails() {

        Circuit circuit = getCircuit();
        if (circuit != null && circuit.getScheduleSummary() != null && circuit.getScheduleSummary().getNextMode() != null) {
            ScheduleSummary scheduleSummary = circuit.getScheduleSummary();
            String currentString = scheduleSummary.getNextModeStart() != null ? TextHelper.formatTimeFromNow(scheduleSummary.getNextModeStart().getTime(), 0L) : null;
            String modeString = null;
            switch (circuit.getScheduleSummary().getNextMode()) {

                case ECO: {
                    modeString = getString(R.string.devices_detail_heating_program_economy);
                    break;
                }

                case COMFORT: {
                    modeString = getString(R.string.devices_detail_heating_program_comfort);
                    break;
                }
            }

            return new ThermostatModeDetail(R.drawable.icon_status_schedule_next, modeString, currentString, false);
        }

        return null;
    }

    @Override
    public String getTimeUpdatedString() {
        return null;
    }

    /**
     * The dial slider is governed by the TEMPDESIRED control field, separately from the MODE field
     * used for the buttons.
     */
    @Override
    public HeatingUnitDataControlsStatus getSliderStatus() {
        return getControlStatus(Circuit.ControlDisabledFieldsEnum.TEMPDESIRED);
    }

    /**
     * Forwards the start of a dial interaction to the parent pager when there is one; onControlEnd
     * forwards its end the same way.
     */
    @Override
    public void onControlStart() {
        BoilerPagerFragment fragment = (BoilerPagerFragment)getParentFragment();
        if(fragment != null) {
            fragment.onControlStart();
        }
    }

    @Override
    public void onControlEnd() {
        BoilerPagerFragment fragment = (BoilerPagerFragment)getParentFragment();
        if(fragment != null) {
            fragment.onControlEnd();
        }
    }

    @Override
    public boolean isAddedToActivity() {
        return isAdded();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Last value computed by the layout listener; false until the first layout change.
     */
    public boolean isScrollable() {
        return scrollable;
    }

    public void setOnScrollLayoutChangeListener(OnScrollLayoutChangeListener listener) {
        onScrollLayoutChangeListener = listener;
    }

    /**
     * Checks in order: missing device or circuit, or an error state; a CUSTOM user with a
     * read-only preset for this circuit; an OFFLINE connection; and finally whether the circuit
     * lists the requested field among its control-disabled fields. The first match returns
     * DISABLED, otherwise ENABLED.
     */
    private HeatingUnitDataControlsStatus getControlStatus(Circuit.ControlDisabledFieldsEnum controlDisabledFields){
        if (boilerDevice == null || getCircuit() == null || hasAnyErrors()){
            return HeatingUnitDataControlsStatus.DISABLED;
        }

        if (((BoilerDetailActivity) getActivity()).presenter.userRole == UserRole.CUSTOM){
            for (Preset preset : ((BoilerDetailActivity)getActivity()).presenter.userPermissions){
                for (int i = 0;i<preset.getPermissions().size();i++){
                    if (preset.getPresetId().equals(circuitId) && preset.getPermissions().size() == 1 && Permission.READ.toString().equalsIgnoreCase(String.valueOf(preset.getPermissions().get(i)))){
                        return HeatingUnitDataControlsStatus.DISABLED;
                    }
                }
            }
        }

        if (boilerDevice.getConnection().getStatus() == Connection.StatusEnum.OFFLINE){
            return HeatingUnitDataControlsStatus.DISABLED;
        }

        if (getCircuit().getControlDisabledFields() != null) {
            for (Circuit.ControlDisabledFieldsEnum controlDisabledField : getCircuit().getControlDisabledFields()) {
                if (controlDisabledField == controlDisabledFields) {
                    return HeatingUnitDataControlsStatus.DISABLED;
                }
            }
        }
        return HeatingUnitDataControlsStatus.ENABLED;
    }

    /**
     * True when the device itself or this circuit carries an ERROR attention.
     */
    private boolean hasAnyErrors(){
        return boilerDevice.getAttention().getType() == Attention.TypeEnum.ERROR || boilerDevice.getCircuits().get(getCircuitPosition()).getAttention().getType() == Attention.TypeEnum.ERROR;
    }

    /**
     * Returns null when the device, its circuit list or a matching circuit is missing, so callers
     * never index with the -1 position.
     */
    private Circuit getCircuit() {
        Circuit circuit = null;

        if (boilerDevice != null && boilerDevice.getCircuits() != null && boilerDevice.getCircuits().size() != 0) {
            int circuitPosition = getCircuitPosition();
            if (circuitPosition != -1) {
                circuit = boilerDevice.getCircuits().get(circuitPosition);
            }
        }
        return circuit;
    }
}
