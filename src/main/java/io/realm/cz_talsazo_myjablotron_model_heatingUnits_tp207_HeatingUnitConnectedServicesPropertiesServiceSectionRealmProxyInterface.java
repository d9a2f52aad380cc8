/*
 * Three String accessor pairs, id, title and type, for an object that the connected-services
 * extended properties use for both their section and service fields.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.tp207.*;

/**
 * Accessors of HeatingUnitConnectedServicesPropertiesServiceSection (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesPropertiesServiceSectionRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
