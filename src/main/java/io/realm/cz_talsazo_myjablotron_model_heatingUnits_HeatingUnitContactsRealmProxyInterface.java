/*
 * Holds two links of the same contact detail type, named support and technical, each with its own
 * realmGet$ and realmSet$ pair.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitContacts (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxyInterface {
    public HeatingUnitContactsDetail realmGet$support();
    public void realmSet$support(HeatingUnitContactsDetail value);
    public HeatingUnitContactsDetail realmGet$technical();
    public void realmSet$technical(HeatingUnitContactsDetail value);
}
