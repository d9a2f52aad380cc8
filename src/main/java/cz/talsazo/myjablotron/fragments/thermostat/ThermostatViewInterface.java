package cz.talsazo.myjablotron.fragments.thermostat;

import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Indicator;
import cz.talsazo.myjablotron.model.ThermostatMode;
import cz.talsazo.myjablotron.model.ThermostatModeDetail;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;

import java.util.List;

/**
 * What the thermostat dial (view.thermostat.ThermostatView) asks of the fragment that shows it:
 * the values it draws, and the callbacks for what the user does on it.
 */
public interface ThermostatViewInterface {

    /**
     * Heating state of the room or circuit, shown by the colour of the dial.
     */
    enum Heating {
        DEFAULT,
        HEATING,
        BLOCKED
    }

    /**
     * The dial is being dragged: the pager and the scroll view must not take the gesture.
     */
    void lockPagerIfExists();

    void unlockPagerIfExists();

    void onControlStart();

    void onControlEnd();

    /**
     * The user let go of the dial at a new requested temperature.
     */
    void temperatureChanged(float newTemperature);

    float getMinTemperature();

    float getMaxTemperature();

    float getStep();

    String getUnit();

    float getCurrentTemperature();

    float getCurrentSetTemperature();

    /**
     * Program temperature marks to draw on the dial, or null when there are none.
     */
    List<Indicator> getIndicators();

    void showMessageExtracomfort();

    void showMessageComfort();

    void showMessageEconomy();

    Float getProgramExtraComfortTemperature();

    Float getProgramComfortTemperature();

    Float getProgramEconomyTemperature();

    /**
     * The user tapped the current temperature.
     */
    void showGraph();

    Device getDevice();

    Heating getCurrentHeating();

    ThermostatMode getCurrentMode();

    String getThermostatName();

    String getCurrentProgram();

    ThermostatModeDetail getCurrentDetails();

    /**
     * Status of the temperature control: only ENABLED lets the user drag the dial.
     */
    HeatingUnitDataControlsStatus getSliderStatus();

    String getTimeUpdatedString();

    boolean isAddedToActivity();
}
