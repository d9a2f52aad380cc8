/*
 * Holds six boolean permission flags, each with its own getter and setter. The same six names also
 * appear in the HRV permission interface, which adds access_chart_savings and access_device_info.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitPermissionsTP207 (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPermissionsTP207RealmProxyInterface {
    public boolean realmGet$access_chart_peripheries();
    public void realmSet$access_chart_peripheries(boolean value);
    public boolean realmGet$access_events();
    public void realmSet$access_events(boolean value);
    public boolean realmGet$manage_notifications();
    public void realmSet$manage_notifications(boolean value);
    public boolean realmGet$manage_schedule();
    public void realmSet$manage_schedule(boolean value);
    public boolean realmGet$manage_settings();
    public void realmSet$manage_settings(boolean value);
    public boolean realmGet$manage_sharing();
    public void realmSet$manage_sharing(boolean value);
}
