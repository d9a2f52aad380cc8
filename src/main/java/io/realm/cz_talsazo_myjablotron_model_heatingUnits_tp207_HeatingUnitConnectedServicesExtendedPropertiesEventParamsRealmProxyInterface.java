package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.tp207.*;

/**
 * Accessors of HeatingUnitConnectedServicesExtendedPropertiesEventParams (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventParamsRealmProxyInterface {
    public String realmGet$program();
    public void realmSet$program(String value);
}
