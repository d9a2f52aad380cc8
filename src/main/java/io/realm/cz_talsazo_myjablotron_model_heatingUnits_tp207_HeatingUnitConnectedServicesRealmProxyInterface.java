/*
 * Top level of the connected-services data as accessor pairs: String id, status and type, and an
 * extended_properties link that leads on to the events and to the section and service objects.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.tp207.*;

/**
 * Accessors of HeatingUnitConnectedServices (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesRealmProxyInterface {
    public HeatingUnitConnectedServicesExtendedProperties realmGet$extended_properties();
    public void realmSet$extended_properties(HeatingUnitConnectedServicesExtendedProperties value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
