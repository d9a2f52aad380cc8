/*
 * Declares the paired get and set accessors that Realm uses for a numeric slider: its minimum,
 * maximum and step, its current and plain values, a units string, and three program preset values.
 */
package io.realm;

public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesSliderNumberRealmProxyInterface {
    public float realmGet$min();
    public void realmSet$min(float value);
    public float realmGet$max();
    public void realmSet$max(float value);
    public float realmGet$step();
    public void realmSet$step(float value);
    public float realmGet$current_value();
    public void realmSet$current_value(float value);
    public String realmGet$units();
    public void realmSet$units(String value);
    public float realmGet$value();
    public void realmSet$value(float value);
    /**
     * The three program values use boxed Float, so unlike the primitive float fields above they
     * can hold null.
     */
    public Float realmGet$program_comfort_value();
    public void realmSet$program_comfort_value(Float value);
    public Float realmGet$program_economy_value();
    public void realmSet$program_economy_value(Float value);
    public Float realmGet$program_extracomfort_value();
    public void realmSet$program_extracomfort_value(Float value);
}
