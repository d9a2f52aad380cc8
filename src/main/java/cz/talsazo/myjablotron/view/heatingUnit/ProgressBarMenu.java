/*
 * A three-tab strip (temperature, humidity, fan power) that shares a single SeekBarCounter slider.
 * Callers push model data and a status through the public set*Data methods. These enable or
 * disable each tab and refresh its label and icon. Choosing a tab rebinds the shared slider: the
 * old listener is detached, max and progress are set from that tab's data, and a new listener is
 * attached. While a drag is in progress, uiBlocked makes incoming data and tab restores return
 * early. When the drag ends, the chosen value goes to the OnChangeListener. The last tab the user
 * clicked is saved in private shared preferences. changeToLastTab restores it, or falls back to
 * the first enabled tab.
 */
package cz.talsazo.myjablotron.view.heatingUnit;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderEnum;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataSummaryHumidityMode;
import cz.talsazo.myjablotron.view.SeekBarCounter;

import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class ProgressBarMenu extends LinearLayout implements View.OnClickListener{

    private static final String TAG = ProgressBarMenu.class.getSimpleName();

    /**
     * Preference key for the last clicked tab. The three SEEKBAR_ constants are the values stored
     * under it, and also the values the changeToTab methods return.
     */
    public static final String LAST_SEEKBAR = "ProgressBarMenu_Last_Seekbar";
    public static final int SEEKBAR_TEMPERATURE = 1;
    public static final int SEEKBAR_HUMIDITY = 2;
    public static final int SEEKBAR_FAN_POWER = 3;

    //static converters
    private static Map<Integer, String> FROM_PROGRESS_TO_STRING_CONVERTER = new HashMap<>();
    /**
     * These four maps are static, so every instance of this view shares them. setTabValueHumidity
     * fills them from the humidity options, linking slider index, humidity mode and option title.
     * Entries are only put, never removed, so keys from an earlier and longer options list remain
     * in the maps.
     */
    private static Map<Integer, HeatingUnitHRVDataSummaryHumidityMode> FROM_PROGRESS_TO_HUMIDITY_CONVERTER = new HashMap<>();
    private static Map<HeatingUnitHRVDataSummaryHumidityMode, Integer> FROM_HUMIDITY_TO_PROGRESS_CONVERTER = new HashMap<>();
    private static Map<HeatingUnitHRVDataSummaryHumidityMode, String> FROM_HUMIDITY_TO_STRING_CONVERTER = new HashMap<>();

    private ImageView iconTabHumidity;
    private ImageView iconTabFanPower;
    private SeekBarCounter seekBarCounter;
    private LinearLayout tabTemperature, tabHumidity, tabFanPower;
    private TextView textTabTemperature, textTabHumidity, textTabFanPower;
    private HeatingUnitDataControlsExtendedPropertiesSliderNumber temperatureData;
    private HeatingUnitDataControlsExtendedPropertiesSliderNumber fanPowerData;
    private HeatingUnitDataControlsExtendedPropertiesSliderEnum humidityData;
    private int fanPower;
    private OnChangeListener changeListener;
    /**
     * Set to true from slider touch start to touch stop. While it is true, the three set*Data
     * methods and changeToLastTab return at once, so new data cannot rebind or move the slider
     * mid-drag.
     */
    private boolean uiBlocked;

    public ProgressBarMenu(Context context) {
        super(context);
        init();
    }

    public ProgressBarMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressBarMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Inflates the layout into this LinearLayout and binds the tabs, with this view as their click
     * listener. changeToLastTab runs here before any data has arrived. The data fields are still
     * null, so the seek-bar binding methods return early and only the tab backgrounds change.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.progress_bar_menu, this);

        seekBarCounter = findViewById(R.id.seekBar);

        tabTemperature = findViewById(R.id.tabTemperature);
        tabTemperature.setOnClickListener(this);
        tabHumidity = findViewById(R.id.tabHumidity);
        tabHumidity.setOnClickListener(this);
        tabFanPower = findViewById(R.id.tabFanPower);
        tabFanPower.setOnClickListener(this);

        textTabTemperature = findViewById(R.id.text_tab_temperature);
        iconTabHumidity =  findViewById(R.id.icon_tab_humidity);
        textTabHumidity = findViewById(R.id.text_tab_humidity);
        iconTabFanPower =  findViewById(R.id.icon_tab_fan_power);
        textTabFanPower = findViewById(R.id.text_tab_fan_power);

        changeToLastTab();
    }

    /**
     * A null data argument only disables the tab and keeps any earlier humidityData. ACTIVE and
     * ENABLED enable the tab, and every other status disables it. In both cases the label is
     * refreshed with false, so the slider's range and position are left alone even when this tab
     * is selected.
     */
    public void setHumidityData(HeatingUnitDataControlsExtendedPropertiesSliderEnum data, HeatingUnitDataControlsStatus status) {

        if (uiBlocked) {
            return;
        }

        if (data == null) {
            setTabHumidityDisabled();
            return;
        }
        this.humidityData = data;

        switch (status) {

            case ACTIVE:
            case ENABLED:
                setTabHumidityEnabled();
                setTabValueHumidity(false);
                break;
            default:
                setTabHumidityDisabled();
                setTabValueHumidity(false);
                break;
        }
    }

    /**
     * Disabling removes the click listener as well as clearing the enabled flag.
     * isTabHumidityEnabled reads that flag when choosing a default or restored tab.
     */
    private void setTabHumidityDisabled() {
        tabHumidity.setOnClickListener(null);
        tabHumidity.setAlpha(0.4f);
        tabHumidity.setEnabled(false);
    }

    private void setTabHumidityEnabled() {
        tabHumidity.setOnClickListener(this);
        tabHumidity.setAlpha(1f);
        tabHumidity.setEnabled(true);
    }

    private boolean isTabHumidityEnabled() {
        return tabHumidity.isEnabled();
    }


    /**
     * Rebuilds the shared maps from the options list, then updates the icon and label from the
     * current value. With reload set, it also sets the slider range and position. For example,
     * options [DRY, COMFORT, HUMID] give max 2, and a current value of COMFORT gives progress 1.
     */
    private void setTabValueHumidity(boolean reloadMaxProgressSeekbar) {

        if(humidityData == null){
            return;
        }

        // Holds the option count. The slider max becomes count minus one because progress is zero
        // based, and an empty list leaves the max unchanged.
        int seekbarMaxValue = humidityData.realmGet$options().size();

        //build converter maps
        for (int i=0; i < humidityData.realmGet$options().size(); i++) {
            FROM_PROGRESS_TO_STRING_CONVERTER.put(i, humidityData.realmGet$options().get(i).realmGet$title());
            FROM_PROGRESS_TO_HUMIDITY_CONVERTER.put(i, HeatingUnitHRVDataSummaryHumidityMode.fromString(humidityData.realmGet$options().get(i).realmGet$id()));
            FROM_HUMIDITY_TO_PROGRESS_CONVERTER.put(HeatingUnitHRVDataSummaryHumidityMode.fromString(humidityData.realmGet$options().get(i).realmGet$id()), i);
            FROM_HUMIDITY_TO_STRING_CONVERTER.put(HeatingUnitHRVDataSummaryHumidityMode.fromString(humidityData.realmGet$options().get(i).realmGet$id()), humidityData.realmGet$options().get(i).realmGet$title());
        }

        if (reloadMaxProgressSeekbar) {
            if(seekbarMaxValue>0) {
                seekBarCounter.setMax(seekbarMaxValue-1);
            }
        }

        HeatingUnitHRVDataSummaryHumidityMode humidityValue;
        if (reloadMaxProgressSeekbar) {
            HeatingUnitHRVDataSummaryHumidityMode oldHumidityValue = HeatingUnitHRVDataSummaryHumidityMode.fromString(humidityData.realmGet$value());

            // The map lookup is unboxed to int, so the current value needs to match one of the
            // option ids.
            int newProgress = FROM_HUMIDITY_TO_PROGRESS_CONVERTER.get(oldHumidityValue);
            seekBarCounter.setProgress(newProgress);

            // Reads the mode back from the new progress, so the icon follows the slider position
            // rather than the raw value.
            humidityValue = FROM_PROGRESS_TO_HUMIDITY_CONVERTER.get(newProgress);
        } else {
            humidityValue = HeatingUnitHRVDataSummaryHumidityMode.fromString(humidityData.realmGet$value());
        }
        // Modes other than these three leave the previous icon in place.
        switch (humidityValue) {
            case COMFORT:
                iconTabHumidity.setImageResource(R.drawable.icon_slider_humidity_comfort);
                break;
            case HUMID:
                iconTabHumidity.setImageResource(R.drawable.icon_slider_humidity_humid);
                break;
            case DRY:
                iconTabHumidity.setImageResource(R.drawable.icon_slider_humidity_dry);
                break;
        }

        // The label always uses the title of the stored value, not the slider position.
        textTabHumidity.setText(FROM_HUMIDITY_TO_STRING_CONVERTER.get(HeatingUnitHRVDataSummaryHumidityMode.fromString(humidityData.realmGet$value())));
    }


    /**
     * Same flow as setHumidityData. Null data disables the tab, the status chooses enabled or
     * disabled, and the label is refreshed without touching the slider.
     */
    public void setTemperatureData(HeatingUnitDataControlsExtendedPropertiesSliderNumber data, HeatingUnitDataControlsStatus status) {

        if (uiBlocked) {
            return;
        }

        if (data == null) {
            setTabTemperatureDisabled();
            return;
        }
        this.temperatureData = data;

        switch (status) {
            case ACTIVE:
            case ENABLED:
                setTabTemperatureEnabled();
                setTabValueTemperature(false);
                break;
            default:
                setTabTemperatureDisabled();
                setTabValueTemperature(false);
                break;
        }
    }

    private void setTabTemperatureDisabled() {
        tabTemperature.setOnClickListener(null);
        tabTemperature.setAlpha(0.4f);
        tabTemperature.setEnabled(false);
    }

    private void setTabTemperatureEnabled() {
        tabTemperature.setOnClickListener(this);
        tabTemperature.setAlpha(1f);
        tabTemperature.setEnabled(true);
    }

    private boolean isTabTemperatureEnabled() {
        return tabTemperature.isEnabled();
    }

    /**
     * Scales min, max, step and value to tenths as ints, so the slider works in whole steps.
     * Example: min 5.0, max 30.0, step 0.5 and value 21.5 become 50, 300, 5 and 215. The range is
     * 250, giving max 250/5 = 50 and progress (215-50)/5 = 33.
     */
    private void setTabValueTemperature(boolean reloadMaxProgressSeekbar) {
        if(temperatureData == null){
            return;
        }

        int temperatureStep = (int) (temperatureData.realmGet$step()*10);
        int temperatureMax = (int) (temperatureData.realmGet$max()*10);
        int temperatureMin = (int) (temperatureData.realmGet$min()*10);
        int seekbarMaxValue;
        int temperatureValue = (int)(temperatureData.realmGet$value()*10);

        int temperatureDifferenceRange = temperatureMax - temperatureMin;
        // A zero step gives a slider max of 1 and progress 0, so the label shows the minimum.
        if (temperatureStep != 0) {
            seekbarMaxValue = (temperatureDifferenceRange / temperatureStep);
        } else {
            seekbarMaxValue = 1;
        }

        if (reloadMaxProgressSeekbar) {
            seekBarCounter.setMax(seekbarMaxValue);
        }

        // Integer division snaps a value that is off the step grid down to the step below. For
        // example, 21.7 becomes 217, (217-50)/5 = 33, and the label shows 21.5.
        int seekbarProgress = temperatureStep != 0 ? (temperatureValue-temperatureMin)/temperatureStep : 0;
        if (reloadMaxProgressSeekbar) {
            seekBarCounter.setProgress(seekbarProgress);
        }

        // Rebuilds the label from the snapped progress: (50 + 33*5)/10 = 21.5 in the example
        // above. The text is that float followed by a space and the units.
        float calculatedTemperature = (float) (temperatureMin + (seekbarProgress*temperatureStep))/(float) 10;
        textTabTemperature.setText(String.valueOf(calculatedTemperature + " " + temperatureData.realmGet$units()));
    }



    /**
     * Same flow as the other setters, applied to fanPowerData.
     */
    public void setFanPowerData(HeatingUnitDataControlsExtendedPropertiesSliderNumber data, HeatingUnitDataControlsStatus status) {
        if (uiBlocked) {
            return;
        }

        if (data == null) {
            setTabFanPowerDisabled();
            return;
        }
        this.fanPowerData = data;

        switch (status) {
            case ACTIVE:
            case ENABLED:
                setTabFanPowerEnabled();
                setTabFanPowerData(false);
                break;
            default:
                setTabFanPowerDisabled();
                setTabFanPowerData(false);
                break;
        }
    }

    private void setTabFanPowerDisabled() {
        tabFanPower.setOnClickListener(null);
        tabFanPower.setAlpha(0.4f);
        tabFanPower.setEnabled(false);
    }

    private void setTabFanPowerEnabled() {
        tabFanPower.setOnClickListener(this);
        tabFanPower.setAlpha(1f);
        tabFanPower.setEnabled(true);
    }

    private boolean isTabFanPowerEnabled() {
        return tabFanPower.isEnabled();
    }


    /**
     * Works in whole units, casting each double to int. Example: min 0, max 6, step 1 and value 3
     * give slider max 6, progress 3 and the label "3". A step of 0 makes the integer divisions
     * throw ArithmeticException.
     */
    private void setTabFanPowerData(boolean reloadMaxProgressSeekbar) {
        if(fanPowerData == null){
            return;
        }

        int fanPowerStep = (int) fanPowerData.realmGet$step();
        int fanPowerMax = (int) fanPowerData.realmGet$max();
        int fanPowerMin = (int) fanPowerData.realmGet$min();
        int seekbarMaxValue;
        int fanPowerValue = (int) fanPowerData.realmGet$value();

        int fanPowerDifferenceRange = fanPowerMax - fanPowerMin;
        seekbarMaxValue = (fanPowerDifferenceRange / fanPowerStep);

        if (reloadMaxProgressSeekbar) {
            seekBarCounter.setMax(seekbarMaxValue);
        }

        int seekbarProgress = (fanPowerValue-fanPowerMin)/fanPowerStep;
        if (reloadMaxProgressSeekbar) {
            seekBarCounter.setProgress(seekbarProgress);
        }

        int calculatedFanPower = (fanPowerMin + (seekbarProgress * fanPowerStep));
        // A computed power of 0 shows the standby icon with no text. A power of 6 shows the text
        // AUTO with no icon. Any other value shows the fan icon and the number.
        if(calculatedFanPower==0) {
            iconTabFanPower.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_tile_mode_standby));
            textTabFanPower.setText("");
        } else if (calculatedFanPower==6) {
            iconTabFanPower.setImageDrawable(null);
            textTabFanPower.setText("AUTO");
        } else {
            iconTabFanPower.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_slider_fan));
            textTabFanPower.setText(String.valueOf(calculatedFanPower));
        }

    }



    /**
     * Picks the first enabled tab in the fixed order temperature, humidity, fan power. If none is
     * enabled, the slider is dimmed and disabled. Unlike a tab click, this choice is not saved to
     * preferences.
     */
    public void setDefaultSeekbar() {
        if (isTabTemperatureEnabled()) {
            Log.d("ProgressMenu", "default temperature");
            changeToTabTemperature();
        } else if (isTabHumidityEnabled()) {
            changeToTabHumidity();
            Log.d("ProgressMenu", "default humidity");
        } else if (isTabFanPowerEnabled()) {
            Log.d("ProgressMenu", "default fanpower");
            changeToTabFanPower();
        } else {
            Log.d("ProgressMenu", "default empty");
            changeToTabEmpty();
        }
    }


    /**
     * Holds a single listener, so each call replaces the previous one. Passing null stops all
     * callbacks; the touch handlers check for null.
     */
    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }


    /**
     * Only clicks save the tab choice. Disabled tabs have their click listener removed, so they
     * never reach this method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tabTemperature:
                changeToTabTemperature();
                saveLastTab(SEEKBAR_TEMPERATURE);
                break;

            case R.id.tabHumidity:
                changeToTabHumidity();
                saveLastTab(SEEKBAR_HUMIDITY);
                break;

            case R.id.tabFanPower:
                changeToTabFanPower();
                saveLastTab(SEEKBAR_FAN_POWER);
                break;
        }
    }

    /* save and load from prefs latest active tab */
    private void saveLastTab(int tab) {
        // commit() writes synchronously before the method returns. A tab id other than the three
        // constants puts nothing, but the commit still runs. The preferences file name must stay
        // the same as in changeToLastTab.
        SharedPreferences.Editor editor = getContext().getSharedPreferences("PREFERENCES_HRV_UI_", Context.MODE_PRIVATE).edit();

        switch (tab) {
            case SEEKBAR_TEMPERATURE:
                editor.putInt(ProgressBarMenu.LAST_SEEKBAR, SEEKBAR_TEMPERATURE);
                break;

            case SEEKBAR_HUMIDITY:
                editor.putInt(ProgressBarMenu.LAST_SEEKBAR,  SEEKBAR_HUMIDITY);
                break;

            case SEEKBAR_FAN_POWER:
                editor.putInt(ProgressBarMenu.LAST_SEEKBAR,  SEEKBAR_FAN_POWER);
                break;
        }
        editor.commit();
    }


    /**
     * Reads the saved tab id, defaulting to temperature. If that tab is currently disabled, it
     * falls back to setDefaultSeekbar. An unknown stored id is handled like temperature.
     */
    public void changeToLastTab() {
        if (uiBlocked) {
            return;
        }

        int lastTabId = SEEKBAR_TEMPERATURE;
        SharedPreferences prefs = getContext()
                .getSharedPreferences("PREFERENCES_HRV_UI_", Context.MODE_PRIVATE);
        lastTabId = prefs.getInt(LAST_SEEKBAR, SEEKBAR_TEMPERATURE);

        switch (lastTabId) {
            case SEEKBAR_HUMIDITY:
                if (isTabHumidityEnabled()) {
                changeToTabHumidity();
                } else {
                    setDefaultSeekbar();
                }
                break;

            case SEEKBAR_FAN_POWER:
                if (isTabFanPowerEnabled()) {
                    changeToTabFanPower();
                } else {
                    setDefaultSeekbar();
                }
                break;

            case SEEKBAR_TEMPERATURE:
            default:
                if (isTabTemperatureEnabled()) {
                    changeToTabTemperature();
                } else {
                    setDefaultSeekbar();
                }
                break;
        }

    }

    /**
     * Rebinds the slider before restyling the tabs. If temperatureData is still null, the
     * rebinding returns early and the slider keeps its current range and listener, but it is still
     * shown enabled. The returned constant is not used by callers here.
     */
    private int changeToTabTemperature() {
        setTemperatureSeekBar();
        tabTemperature.setBackgroundResource(R.drawable.bg_tab_progress_bar_menu_active);
        tabHumidity.setBackgroundResource(R.drawable.bg_tab_progress_bar_menu_inactive);
        tabFanPower.setBackgroundResource(R.drawable.bg_tab_progress_bar_menu_inactive);
        seekBarCounter.setAlpha(1f);
        seekBarCounter.setEnabled(true);
        return ProgressBarMenu.SEEKBAR_TEMPERATURE;
    }


    /**
     * Same steps as changeToTabTemperature, binding the slider to humidityData.
     */
    private int changeToTabHumidity() {
        setHumiditySeekBar();
        tabTemperature.setBackgroundResource(R.drawable.bg_tab_progress_bar_menu_inactive);
        tabHumidity.setBackgroundResource(R.drawable.bg_tab_progress_bar_menu_active);
        tabFanPower.setBackgroundResource(R.drawable.bg_tab_progress_bar_menu_inactive);
        seekBarCounter.setAlpha(1f);
        seekBarCounter.setEnabled(true);
        return ProgressBarMenu.SEEKBAR_HUMIDITY;
    }

    /**
     * Same steps as changeToTabTemperature, binding the slider to fanPowerData.
     */
    private int changeToTabFanPower() {
        setFanPowerSeekBar();
        tabTemperature.setBackgroundResource(R.drawable.bg_tab_progress_bar_menu_inactive);
        tabHumidity.setBackgroundResource(R.drawable.bg_tab_progress_bar_menu_inactive);
        tabFanPower.setBackgroundResource(R.drawable.bg_tab_progress_bar_menu_active);
        seekBarCounter.setAlpha(1f);
        seekBarCounter.setEnabled(true);
        return ProgressBarMenu.SEEKBAR_FAN_POWER;
    }

    /**
     * Marks every tab inactive and dims and disables the slider. The current seek-bar listener
     * stays attached.
     */
    private void changeToTabEmpty() {
        tabTemperature.setBackgroundResource(R.drawable.bg_tab_progress_bar_menu_inactive);
        tabHumidity.setBackgroundResource(R.drawable.bg_tab_progress_bar_menu_inactive);
        tabFanPower.setBackgroundResource(R.drawable.bg_tab_progress_bar_menu_inactive);
        seekBarCounter.setAlpha(0.4f);
        seekBarCounter.setEnabled(false);
    }


    /**
     * SeekBar listeners
     */
    private void setTemperatureSeekBar() {
        // The old listener is removed before setMax and setProgress run. Otherwise the previous
        // tab's onProgressChanged would fire for these calls and write this tab's positions into
        // the other tab's label.
        if(temperatureData == null){
            return;
        }
        seekBarCounter.setOnSeekBarChangeListener(null);
        setTabValueTemperature(true);
        seekBarCounter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int currentProgress, boolean fromUser) {

                seekBar.setProgress(currentProgress);

                // Converts progress back to degrees in float arithmetic: (min*10 +
                // step*10*progress)/10. Example: min 5.0, step 0.5 and progress 33 give (50 +
                // 165)/10 = 21.5.
                float calculatedTemperature = temperatureProgress(currentProgress);
                progress = currentProgress;
                textTabTemperature.setText(String.valueOf(calculatedTemperature + " " + temperatureData.realmGet$units()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // Blocks incoming data updates for the duration of the drag and tells the listener
                // a change has begun.
                uiBlocked = true;
                if (changeListener != null) {
                    changeListener.onChangeStarted();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The block is cleared before the value is reported. startThumbCounter is called
                // with 2000 and a listener whose callbacks are all empty, whether or not a change
                // listener is set.
                uiBlocked = false;

                seekBarCounter.startThumbCounter(2000, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

                // The value comes from the final slider position and is reported on every touch
                // end, even if the position did not change.
                float calculatedTemperature = temperatureProgress(seekBar.getProgress());

                if (changeListener != null) {
                    Log.d(TAG, "change temperature: " + calculatedTemperature);
                    changeListener.onChangeTemperature(temperatureData, calculatedTemperature);
                }
            }

            private float temperatureProgress(int progress) {
                return (temperatureData.realmGet$min() * 10 + (temperatureData.realmGet$step() * 10) * progress) / 10;
            }
        });
    }



    /**
     * Same rebinding order as setTemperatureSeekBar. The listener is detached,
     * setTabValueHumidity(true) rebuilds the maps and sets the range, and then a new listener is
     * attached.
     */
    private void setHumiditySeekBar() {
        if(humidityData == null){
            return;
        }
        seekBarCounter.setOnSeekBarChangeListener(null);
        setTabValueHumidity(true);
        seekBarCounter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int currentProgress, boolean fromUser) {

                seekBar.setProgress(currentProgress);
                // The label and icon come from the progress maps filled by setTabValueHumidity, so
                // each slider index shows its option's title and mode.
                textTabHumidity.setText(FROM_PROGRESS_TO_STRING_CONVERTER.get(currentProgress));
                progress = currentProgress;

                HeatingUnitHRVDataSummaryHumidityMode humidityMode = FROM_PROGRESS_TO_HUMIDITY_CONVERTER.get(progress);
                switch (humidityMode) {
                    case COMFORT:
                        iconTabHumidity.setImageResource(R.drawable.icon_slider_humidity_comfort);
                        break;
                    case HUMID:
                        iconTabHumidity.setImageResource(R.drawable.icon_slider_humidity_humid);
                        break;
                    case DRY:
                        iconTabHumidity.setImageResource(R.drawable.icon_slider_humidity_dry);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                uiBlocked = true;
                if (changeListener != null) {
                    changeListener.onChangeStarted();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                uiBlocked = false;
                // The mode is looked up from the final position. Unlike the temperature tab, the
                // thumb counter and the callback both run only when a change listener is set.
                HeatingUnitHRVDataSummaryHumidityMode humidityMode = FROM_PROGRESS_TO_HUMIDITY_CONVERTER.get(seekBar.getProgress());

                if (changeListener != null) {
                    Log.d(TAG, "change humidity: " + humidityMode.toString());

                    seekBarCounter.startThumbCounter(2000, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    changeListener.onChangeHumidity(humidityData, humidityMode);
                }
            }
        });
    }



    /**
     * Same rebinding order as the other tabs, using setTabFanPowerData(true) to set the range and
     * position.
     */
    private void setFanPowerSeekBar() {
        if(fanPowerData == null){
            return;
        }
        seekBarCounter.setOnSeekBarChangeListener(null);
        setTabFanPowerData(true);
        seekBarCounter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int currentProgress, boolean fromUser) {

                seekBar.setProgress(currentProgress);

                // Uses the same integer mapping as setTabFanPowerData. Example: min 0, step 1 and
                // progress 6 give 6, which shows AUTO.
                int calculatedFanPower = fanProgress(currentProgress);
                progress = currentProgress;
                if(calculatedFanPower==0) {
                    iconTabFanPower.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_tile_mode_standby));
                    textTabFanPower.setText("");
                } else if (calculatedFanPower==6) {
                    iconTabFanPower.setImageDrawable(null);
                    textTabFanPower.setText("AUTO");
                } else {
                    iconTabFanPower.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_slider_fan));
                    textTabFanPower.setText(String.valueOf(calculatedFanPower));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                uiBlocked = true;
                if (changeListener != null) {
                    changeListener.onChangeStarted();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                uiBlocked = false;

                // The power comes from the final position. The log entry, thumb counter and
                // callback run only when a change listener is set.
                int calculatedFanPower = fanProgress(seekBar.getProgress());

                if (changeListener != null) {
                    Log.d(TAG, "change fan: " + calculatedFanPower);

                    seekBarCounter.startThumbCounter(2000, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    changeListener.onChangeFanPower(fanPowerData, calculatedFanPower);
                }
            }

            // Casts min and step to int separately, matching setTabFanPowerData, so the reported
            // power equals the value the label shows.
            private int fanProgress(int progress) {
                return (int) fanPowerData.realmGet$min() + (int) fanPowerData.realmGet$step() * progress;
            }
        });
    }


    /**
     * onChangeStarted fires at each slider touch start on any tab. Each of the other three methods
     * fires once per touch end of its own tab, with the data object bound at that time and the
     * chosen value.
     */
    public interface OnChangeListener {
        void onChangeStarted();

        void onChangeTemperature(HeatingUnitDataControlsExtendedPropertiesSliderNumber data, float value);

        void onChangeHumidity(HeatingUnitDataControlsExtendedPropertiesSliderEnum data, HeatingUnitHRVDataSummaryHumidityMode value);

        void onChangeFanPower(HeatingUnitDataControlsExtendedPropertiesSliderNumber data, int value);
    }


}
