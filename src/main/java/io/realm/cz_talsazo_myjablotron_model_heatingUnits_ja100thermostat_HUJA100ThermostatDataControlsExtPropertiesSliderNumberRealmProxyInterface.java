/*
 * Declares the accessors for a numeric slider's settings: min, max and step, a units string,
 * values for the extracomfort, comfort and economy programs, and current_value and value.
 */
package io.realm;

public interface cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxyInterface {
    /**
     * Every numeric property here is a primitive float and so cannot be null; units is the only
     * String.
     */
    public float realmGet$min();
    public void realmSet$min(float value);
    public float realmGet$max();
    public void realmSet$max(float value);
    public String realmGet$units();
    public void realmSet$units(String value);
    public float realmGet$step();
    public void realmSet$step(float value);
    public float realmGet$program_extracomfort_value();
    public void realmSet$program_extracomfort_value(float value);
    public float realmGet$program_comfort_value();
    public void realmSet$program_comfort_value(float value);
    public float realmGet$program_economy_value();
    public void realmSet$program_economy_value(float value);
    public float realmGet$current_value();
    public void realmSet$current_value(float value);
    public float realmGet$value();
    public void realmSet$value(float value);
}
