/*
 * Realm-persisted properties of a numeric slider control: bounds, step, units, a current and a set
 * value, and one value each for the comfort, economy and extracomfort programs. Each realmGet$ and
 * realmSet$ method reads or writes its same-named field, meeting the generated Realm proxy
 * interface. On a managed object, Realm's proxy subclass supplies these accessors, so persisted
 * values are read and written through them rather than through the public fields.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedProperties;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HUJA100ThermostatDataControlsExtPropertiesSliderNumber extends RealmObject implements HeatingUnitDataControlsExtendedProperties,
        cz_talsazo_myjablotron_model_heatingUnits_ja100thermostat_HUJA100ThermostatDataControlsExtPropertiesSliderNumberRealmProxyInterface {

    /**
     * Slider bounds as stored; no setter here checks them against each other or against value.
     */
    public float max;
    public float min;
    public float current_value;
    public float program_comfort_value;
    public float program_economy_value;
    public float program_extracomfort_value;
    public float step;
    public String units;
    /**
     * Kept separately from current_value; both are plain floats, and nothing here links them.
     */
    public float value;

    /**
     * Realm needs a public no-argument constructor; when the instance is a Realm proxy, its object
     * context is injected before use.
     */
    public HUJA100ThermostatDataControlsExtPropertiesSliderNumber() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public float realmGet$current_value() {
        return current_value;
    }

    @Override
    public float realmGet$max() {
        return max;
    }

    @Override
    public float realmGet$min() {
        return min;
    }

    @Override
    public float realmGet$program_comfort_value() {
        return program_comfort_value;
    }

    @Override
    public float realmGet$program_economy_value() {
        return program_economy_value;
    }

    @Override
    public float realmGet$program_extracomfort_value() {
        return program_extracomfort_value;
    }

    @Override
    public float realmGet$step() {
        return step;
    }

    @Override
    public String realmGet$units() {
        return units;
    }

    @Override
    public float realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$current_value(float current_value) {
        this.current_value = current_value;
    }

    @Override
    public void realmSet$max(float max) {
        this.max = max;
    }

    @Override
    public void realmSet$min(float min) {
        this.min = min;
    }

    @Override
    public void realmSet$program_comfort_value(float program_comfort_value) {
        this.program_comfort_value = program_comfort_value;
    }

    @Override
    public void realmSet$program_economy_value(float program_economy_value) {
        this.program_economy_value = program_economy_value;
    }

    @Override
    public void realmSet$program_extracomfort_value(float program_extracomfort_value) {
        this.program_extracomfort_value = program_extracomfort_value;
    }

    @Override
    public void realmSet$step(float step) {
        this.step = step;
    }

    @Override
    public void realmSet$units(String units) {
        this.units = units;
    }

    @Override
    public void realmSet$value(float value) {
        this.value = value;
    }

}
