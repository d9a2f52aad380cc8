/*
 * Realm-persisted set of six boolean flags tied to one contact record. They are named for email,
 * calling and texting each of the two phone numbers, and saving the contact. The accessors read
 * and write the public fields directly on an unmanaged instance.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitContactsDetailPermissions extends RealmObject
    implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsDetailPermissionsRealmProxyInterface {

  /**
   * All six flags are primitives, so no flag can be null and a newly constructed, unmanaged
   * instance has every flag false.
   */
  public boolean email;
  public boolean phone2_call;
  public boolean phone2_text;
  public boolean phone_call;
  public boolean phone_text;
  public boolean save_contact;

  /**
   * Injects Realm's object context only for the proxy subclass; a plain constructor call leaves
   * all flags at false.
   */
  public HeatingUnitContactsDetailPermissions() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  @Override public boolean realmGet$email() {
    return email;
  }

  @Override public boolean realmGet$phone2_call() {
    return phone2_call;
  }

  @Override public boolean realmGet$phone2_text() {
    return phone2_text;
  }

  @Override public boolean realmGet$phone_call() {
    return phone_call;
  }

  @Override public boolean realmGet$phone_text() {
    return phone_text;
  }

  @Override public boolean realmGet$save_contact() {
    return save_contact;
  }

  @Override public void realmSet$email(boolean email) {
    this.email = email;
  }

  @Override public void realmSet$phone2_call(boolean phone2_call) {
    this.phone2_call = phone2_call;
  }

  @Override public void realmSet$phone2_text(boolean phone2_text) {
    this.phone2_text = phone2_text;
  }

  @Override public void realmSet$phone_call(boolean phone_call) {
    this.phone_call = phone_call;
  }

  @Override public void realmSet$phone_text(boolean phone_text) {
    this.phone_text = phone_text;
  }

  @Override public void realmSet$save_contact(boolean save_contact) {
    this.save_contact = save_contact;
  }
}
