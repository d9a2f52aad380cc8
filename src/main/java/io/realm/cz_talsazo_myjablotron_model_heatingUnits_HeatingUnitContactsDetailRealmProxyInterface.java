/*
 * Getter and setter pairs, named realmGet$ and realmSet$ plus the field name, for a contact's
 * string fields and one link to a permissions object.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitContactsDetail (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailRealmProxyInterface {
    public String realmGet$company();
    public void realmSet$company(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * The one field here that is not a String: a link to a separate permissions object.
     */
    public HeatingUnitContactsDetailPermissions realmGet$permissions();
    public void realmSet$permissions(HeatingUnitContactsDetailPermissions value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public String realmGet$phone2();
    public void realmSet$phone2(String value);
    public String realmGet$picture();
    public void realmSet$picture(String value);
}
