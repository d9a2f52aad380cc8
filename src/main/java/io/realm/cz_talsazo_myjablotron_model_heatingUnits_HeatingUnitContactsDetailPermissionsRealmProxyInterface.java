/*
 * Pairs a realmGet$ and realmSet$ for each of six permission flags of a contact; all are primitive
 * boolean, so none can be null.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitContactsDetailPermissions (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxyInterface {
    public boolean realmGet$email();
    public void realmSet$email(boolean value);
    public boolean realmGet$phone2_call();
    public void realmSet$phone2_call(boolean value);
    public boolean realmGet$phone2_text();
    public void realmSet$phone2_text(boolean value);
    public boolean realmGet$phone_call();
    public void realmSet$phone_call(boolean value);
    public boolean realmGet$phone_text();
    public void realmSet$phone_text(boolean value);
    public boolean realmGet$save_contact();
    public void realmSet$save_contact(boolean value);
}
