/*
 * Pairs a realmGet$ and a realmSet$ accessor for each field of a heating-unit periphery: String
 * id, title and type, a boolean removable, a long time_updated, and a link to a separate
 * HeatingUnitPeripheryExtendedProperties object that holds the extended properties.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitPeriphery (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitPeripheryRealmProxyInterface {
    public HeatingUnitPeripheryExtendedProperties realmGet$extended_properties();
    public void realmSet$extended_properties(HeatingUnitPeripheryExtendedProperties value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public boolean realmGet$removable();
    public void realmSet$removable(boolean value);
    public long realmGet$time_updated();
    public void realmSet$time_updated(long value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
