/*
 * Declares, for each persisted thermostat settings field, a getter named realmGet$ and a setter
 * named realmSet$ followed by the field name. Code holding either the model or its proxy reads and
 * writes through this one contract. The getters come first, then the setters in the same field
 * order.
 */
package io.realm;

/**
 * Accessors of SettingsJa100Thermostat that its Realm proxy overrides; both implement this.
 */
public interface cz_talsazo_myjablotron_model_SettingsJa100ThermostatRealmProxyInterface {
    public Float realmGet$calibrationOffset();
    public Float realmGet$comfortableValue();
    public Float realmGet$economicValue();
    public Float realmGet$hysteresis();
    public String realmGet$objectId();
    public Integer realmGet$sectionReaction();
    public Integer realmGet$serviceId();
    public Boolean realmGet$tamper();
    public Float realmGet$tempAbove();
    public Float realmGet$tempBelow();
    public Float realmGet$tempMax();
    public Float realmGet$tempMin();
    public Float realmGet$tempTurnedOff();
    /**
     * The only primitive here, so it cannot be null, while every boxed Float, Integer and Boolean
     * getter can return null and its callers must handle a missing value.
     */
    public boolean realmGet$temperature_limits_editable();
    public Integer realmGet$thermostatIndex();
    public String realmGet$thermostatName();
    public void realmSet$calibrationOffset(Float value);
    public void realmSet$comfortableValue(Float value);
    public void realmSet$economicValue(Float value);
    public void realmSet$hysteresis(Float value);
    public void realmSet$objectId(String value);
    public void realmSet$sectionReaction(Integer value);
    public void realmSet$serviceId(Integer value);
    public void realmSet$tamper(Boolean value);
    public void realmSet$tempAbove(Float value);
    public void realmSet$tempBelow(Float value);
    public void realmSet$tempMax(Float value);
    public void realmSet$tempMin(Float value);
    public void realmSet$tempTurnedOff(Float value);
    public void realmSet$temperature_limits_editable(boolean value);
    public void realmSet$thermostatIndex(Integer value);
    public void realmSet$thermostatName(String value);
}
