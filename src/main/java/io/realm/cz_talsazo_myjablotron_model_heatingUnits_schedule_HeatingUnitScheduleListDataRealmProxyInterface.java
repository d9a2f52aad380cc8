/*
 * Declares the accessors for one schedule entry: day, id and value strings, plus int start and
 * end.
 */
package io.realm;

public interface cz_talsazo_myjablotron_model_heatingUnits_schedule_HeatingUnitScheduleListDataRealmProxyInterface {
    public String realmGet$day();
    public void realmSet$day(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * start and end are primitive ints, so neither one can be null.
     */
    public int realmGet$start();
    public void realmSet$start(int value);
    public int realmGet$end();
    public void realmSet$end(int value);
    public String realmGet$value();
    public void realmSet$value(String value);
}
