/*
 * One connected-service event as accessor pairs: a boolean enabled flag, a String type, and a
 * params link to an object whose only field is a String program.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.tp207.*;

/**
 * Accessors of HeatingUnitConnectedServicesExtendedPropertiesEvent (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxyInterface {
    public boolean realmGet$enabled();
    public void realmSet$enabled(boolean value);
    public HeatingUnitConnectedServicesExtendedPropertiesEventParams realmGet$params();
    public void realmSet$params(HeatingUnitConnectedServicesExtendedPropertiesEventParams value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
