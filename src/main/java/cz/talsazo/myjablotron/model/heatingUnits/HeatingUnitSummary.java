/*
 * Holds one summary of a heating unit's readings as a Realm object. It has three integer series
 * stored as lists of RealmInt, four scalar integer readings, two nullable servo flags, and a units
 * string beside each of the seven readings. The constructor marks every scalar integer reading as
 * unreported before any data is written. All access goes through the realmGet$/realmSet$ pairs of
 * the proxy interface, which on this class simply read or write the matching public field.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitSummary extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface
{
    /**
     * Each element is a RealmInt object rather than a bare int, read back with RealmInt.value();
     * the field stays null until a list is assigned.
     */
    public RealmList<RealmInt> airflow;

    /**
     * Unit label for airflow; each reading below is likewise paired with its own units string, so
     * the number itself stays purely numeric.
     */
    public String airflow_units;

    /**
     * Two more series of RealmInt values, each with its own units string declared just below.
     */
    public RealmList<RealmInt> fan_performance_overpressure_ratio;
    public RealmList<RealmInt> fan_performance_ratio;

    public String fan_performance_overpressure_ratio_units;
    public String fan_performance_ratio_units;

    /**
     * Scalar readings hold Integer.MIN_VALUE from the constructor until a real value is written,
     * which lets a reader tell a missing value from a genuine zero.
     */
    public int filter_health;
    public String filter_health_units;

    public int device_consumption;
    public String device_consumption_units;

    public int temperature_adjustments_consumption;
    public String temperature_adjustments_consumption_units;

    /**
     * Boxed Boolean, unlike the int fields, so an unreported servo state can be null instead of
     * needing a sentinel; code that unboxes it must handle null.
     */
    public Boolean current_servo_bypass;
    public Boolean current_servo_drying;

    public int heating_recovered_current;
    public String heating_recovered_current_units;

    /**
     * Injects the Realm object context only when the instance is a RealmObjectProxy, and does so
     * before the setter calls below run. A plain new HeatingUnitSummary() skips the injection and
     * the setters just store into the fields.
     */
    public HeatingUnitSummary() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Integer.MIN_VALUE marks a value that has not been reported
        realmSet$filter_health(Integer.MIN_VALUE);
        realmSet$device_consumption(Integer.MIN_VALUE);
        realmSet$temperature_adjustments_consumption(Integer.MIN_VALUE);
        realmSet$heating_recovered_current(Integer.MIN_VALUE);
    }

    /**
     * Each accessor returns or assigns its field directly with no validation, so null Booleans,
     * null lists and any int value are accepted as given.
     */
    @Override
    public Boolean realmGet$current_servo_bypass() {
        return current_servo_bypass;
    }

    @Override
    public Boolean realmGet$current_servo_drying() {
        return current_servo_drying;
    }

    @Override
    public void realmSet$current_servo_bypass(Boolean current_servo_bypass) {
        this.current_servo_bypass = current_servo_bypass;
    }

    @Override
    public void realmSet$current_servo_drying(Boolean current_servo_drying) {
        this.current_servo_drying = current_servo_drying;
    }

    /**
     * Returns the very list reference held in the field, so changes made through the returned list
     * are visible on this object.
     */
    @Override
    public RealmList<RealmInt> realmGet$fan_performance_ratio() {
        return fan_performance_ratio;
    }

    @Override
    public void realmSet$fan_performance_ratio(RealmList<RealmInt> fan_performance_ratio) {
        this.fan_performance_ratio = fan_performance_ratio;
    }

    @Override
    public RealmList<RealmInt> realmGet$fan_performance_overpressure_ratio() {
        return fan_performance_overpressure_ratio;
    }

    @Override
    public void realmSet$fan_performance_overpressure_ratio(RealmList<RealmInt> fan_performance_overpressure_ratio) {
        this.fan_performance_overpressure_ratio = fan_performance_overpressure_ratio;
    }

    @Override
    public String realmGet$fan_performance_overpressure_ratio_units() {
        return fan_performance_overpressure_ratio_units;
    }

    @Override
    public void realmSet$fan_performance_overpressure_ratio_units(String fan_performance_overpressure_ratio_units) {
        this.fan_performance_overpressure_ratio_units = fan_performance_overpressure_ratio_units;
    }

    @Override
    public String realmGet$fan_performance_ratio_units() {
        return fan_performance_ratio_units;
    }

    @Override
    public void realmSet$fan_performance_ratio_units(String fan_performance_ratio_units) {
        this.fan_performance_ratio_units = fan_performance_ratio_units;
    }

    @Override
    public RealmList<RealmInt> realmGet$airflow() {
        return airflow;
    }

    @Override
    public void realmSet$airflow(RealmList<RealmInt> airflow) {
        this.airflow = airflow;
    }

    @Override
    public String realmGet$airflow_units() {
        return airflow_units;
    }

    @Override
    public void realmSet$airflow_units(String airflow_units) {
        this.airflow_units = airflow_units;
    }

    /**
     * Returns the constructor's marker if nothing overwrote it. For example, a summary on which
     * only airflow was set returns -2147483648 here.
     */
    @Override
    public int realmGet$filter_health() {
        return filter_health;
    }

    @Override
    public void realmSet$filter_health(int filter_health) {
        this.filter_health = filter_health;
    }

    @Override
    public String realmGet$filter_health_units() {
        return filter_health_units;
    }

    @Override
    public void realmSet$filter_health_units(String filter_health_units) {
        this.filter_health_units = filter_health_units;
    }

    @Override
    public int realmGet$device_consumption() {
        return device_consumption;
    }

    @Override
    public void realmSet$device_consumption(int device_consumption) {
        this.device_consumption = device_consumption;
    }

    @Override
    public String realmGet$device_consumption_units() {
        return device_consumption_units;
    }

    @Override
    public void realmSet$device_consumption_units(String device_consumption_units) {
        this.device_consumption_units = device_consumption_units;
    }

    @Override
    public int realmGet$heating_recovered_current() {
        return heating_recovered_current;
    }

    @Override
    public void realmSet$heating_recovered_current(int heating_recovered_current) {
        this.heating_recovered_current = heating_recovered_current;
    }

    @Override
    public String realmGet$heating_recovered_current_units() {
        return heating_recovered_current_units;
    }

    @Override
    public void realmSet$heating_recovered_current_units(String heating_recovered_current_units) {
        this.heating_recovered_current_units = heating_recovered_current_units;
    }

    @Override
    public int realmGet$temperature_adjustments_consumption() {
        return temperature_adjustments_consumption;
    }

    @Override
    public void realmSet$temperature_adjustments_consumption(int temperature_adjustments_consumption) {
        this.temperature_adjustments_consumption = temperature_adjustments_consumption;
    }

    @Override
    public String realmGet$temperature_adjustments_consumption_units() {
        return temperature_adjustments_consumption_units;
    }

    @Override
    public void realmSet$temperature_adjustments_consumption_units(String temperature_adjustments_consumption_units) {
        this.temperature_adjustments_consumption_units = temperature_adjustments_consumption_units;
    }
}
