/*
 * Carries a unit's summary readings as accessor pairs, where each measured quantity sits beside a
 * String field ending in _units that names its unit. Airflow and the two fan performance ratios
 * are RealmLists of RealmInt, each element an object wrapping one int val. Filter health and the
 * consumption and recovery figures are single ints.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitSummary (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitSummaryRealmProxyInterface {
    /**
     * The two servo states use boxed Boolean, so unlike the primitive fields here they can hold
     * null.
     */
    public Boolean realmGet$current_servo_bypass();
    public void realmSet$current_servo_bypass(Boolean value);
    public Boolean realmGet$current_servo_drying();
    public void realmSet$current_servo_drying(Boolean value);
    /**
     * To read a number from these lists, take an element and call its val accessor; a list of two
     * RealmInt objects with val 40 and 60 yields the readings 40 and 60.
     */
    public RealmList<RealmInt> realmGet$fan_performance_ratio();
    public void realmSet$fan_performance_ratio(RealmList<RealmInt> value);
    public RealmList<RealmInt> realmGet$fan_performance_overpressure_ratio();
    public void realmSet$fan_performance_overpressure_ratio(RealmList<RealmInt> value);
    /**
     * Each unit string is stored apart from its value and the interface does not tie the two
     * together, so a writer that changes one has to set the other as well.
     */
    public String realmGet$fan_performance_overpressure_ratio_units();
    public void realmSet$fan_performance_overpressure_ratio_units(String value);
    public String realmGet$fan_performance_ratio_units();
    public void realmSet$fan_performance_ratio_units(String value);
    public RealmList<RealmInt> realmGet$airflow();
    public void realmSet$airflow(RealmList<RealmInt> value);
    public String realmGet$airflow_units();
    public void realmSet$airflow_units(String value);
    public int realmGet$filter_health();
    public void realmSet$filter_health(int value);
    public String realmGet$filter_health_units();
    public void realmSet$filter_health_units(String value);
    public int realmGet$device_consumption();
    public void realmSet$device_consumption(int value);
    public String realmGet$device_consumption_units();
    public void realmSet$device_consumption_units(String value);
    public int realmGet$heating_recovered_current();
    public void realmSet$heating_recovered_current(int value);
    public String realmGet$heating_recovered_current_units();
    public void realmSet$heating_recovered_current_units(String value);
    public int realmGet$temperature_adjustments_consumption();
    public void realmSet$temperature_adjustments_consumption(int value);
    public String realmGet$temperature_adjustments_consumption_units();
    public void realmSet$temperature_adjustments_consumption_units(String value);
}
