package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDataControlsExtendedPropertiesSliderNumber extends RealmObject implements HeatingUnitDataControlsExtendedProperties {

    public float max;
    public float min;
    /**
     * These are boxed Float so they can stay null when absent. The primitive fields read 0
     * instead.
     */
    public Float program_comfort_value;
    public Float program_economy_value;
    public Float program_extracomfort_value;
    public float step;
    public String units;
    public float value;
    public float current_value;
}
