/*
 * Realm-persisted grouping of two contact records for a heating unit, support and technical, both
 * of type HeatingUnitContactsDetail. Either link may be null, and on a plain instance the
 * accessors read and write the public fields.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitContacts extends RealmObject
    implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitContactsRealmProxyInterface {

  public HeatingUnitContactsDetail support;
  public HeatingUnitContactsDetail technical;

  /**
   * Context injection happens only for Realm's proxy subclass; a plain instance starts with both
   * links null.
   */
  public HeatingUnitContacts() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  @Override public HeatingUnitContactsDetail realmGet$support() {
    return support;
  }

  @Override public HeatingUnitContactsDetail realmGet$technical() {
    return technical;
  }

  @Override public void realmSet$support(HeatingUnitContactsDetail support) {
    this.support = support;
  }

  @Override public void realmSet$technical(HeatingUnitContactsDetail technical) {
    this.technical = technical;
  }
}
