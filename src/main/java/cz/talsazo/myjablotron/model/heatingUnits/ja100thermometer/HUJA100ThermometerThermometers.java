package cz.talsazo.myjablotron.model.heatingUnits.ja100thermometer;

import java.util.List;

/**
 * One JA100 thermometer with its controls. status is "busy" while a change sent for it waits for
 * the answer.
 */
public class HUJA100ThermometerThermometers {
    public String id;
    public String title;
    public String status;
    public int index;
    public long last_updated;
    public float temperature;
    public ThermometerPG pg;
    public ThermometerPermission permission;
    public List<Control> controls;

    public HUJA100ThermometerThermometers() {
    }

    /**
     * A control of the thermometer (the control temperature slider): its own value and limits
     * completed with the step and units of the device defaults.
     */
    public static class Control {
        public String id;
        public String type;
        public String status;
        public ThermometerDefaultsControlsExtendedPropertiesSliderNumber extended_properties;
    }
}
