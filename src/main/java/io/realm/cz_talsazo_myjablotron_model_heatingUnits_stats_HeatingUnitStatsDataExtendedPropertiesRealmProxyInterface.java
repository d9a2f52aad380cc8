/*
 * Declares the accessors for one stats property: a float value and the strings id, section, title,
 * placed, using, type and units.
 */
package io.realm;

public interface cz_talsazo_myjablotron_model_heatingUnits_stats_HeatingUnitStatsDataExtendedPropertiesRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * value is the only property that is not a String, and as a primitive float it cannot be null.
     */
    public float realmGet$value();
    public void realmSet$value(float value);
    public String realmGet$section();
    public void realmSet$section(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$placed();
    public void realmSet$placed(String value);
    public String realmGet$using();
    public void realmSet$using(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$units();
    public void realmSet$units(String value);
}
