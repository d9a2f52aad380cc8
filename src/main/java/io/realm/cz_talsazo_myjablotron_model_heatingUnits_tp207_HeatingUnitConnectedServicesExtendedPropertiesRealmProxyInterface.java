/*
 * Extended properties of a connected service as accessor pairs: an events link holding the armed
 * and disarmed events, and links to two ServiceSection objects.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.tp207.*;

/**
 * Accessors of HeatingUnitConnectedServicesExtendedProperties (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxyInterface {
    public HeatingUnitConnectedServicesExtendedPropertiesEvents realmGet$events();
    public void realmSet$events(HeatingUnitConnectedServicesExtendedPropertiesEvents value);
    /**
     * section and service share the ServiceSection type, each with String id, title and type, so
     * only the accessor used tells which is which.
     */
    public HeatingUnitConnectedServicesPropertiesServiceSection realmGet$section();
    public void realmSet$section(HeatingUnitConnectedServicesPropertiesServiceSection value);
    public HeatingUnitConnectedServicesPropertiesServiceSection realmGet$service();
    public void realmSet$service(HeatingUnitConnectedServicesPropertiesServiceSection value);
}
