/*
 * Pairs two events of the same HeatingUnitConnectedServicesExtendedPropertiesEvent type, armed and
 * disarmed, each read and replaced through its own getter and setter. Each event carries its own
 * enabled flag, type and params.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.tp207.*;

/**
 * Accessors of HeatingUnitConnectedServicesExtendedPropertiesEvents (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxyInterface {
    public HeatingUnitConnectedServicesExtendedPropertiesEvent realmGet$armed();
    public void realmSet$armed(HeatingUnitConnectedServicesExtendedPropertiesEvent value);
    public HeatingUnitConnectedServicesExtendedPropertiesEvent realmGet$disarmed();
    public void realmSet$disarmed(HeatingUnitConnectedServicesExtendedPropertiesEvent value);
}
