/*
 * Realm-persisted circuit selection for a control: an all_available flag plus a RealmList of
 * RealmString entries. The accessors read and write both fields directly on an unmanaged instance.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitDataControlsCircuits extends RealmObject
    implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsCircuitsRealmProxyInterface {

  /**
   * Primitive, so it defaults to false and is never null. It is stored independently of list, and
   * nothing in this class keeps the two consistent.
   */
  public boolean all_available;
  /**
   * Strings are stored as RealmString objects.
   */
  public RealmList<RealmString> list;

  public HeatingUnitDataControlsCircuits() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  @Override public boolean realmGet$all_available() {
    return all_available;
  }

  @Override public RealmList<RealmString> realmGet$list() {
    return list;
  }

  @Override public void realmSet$all_available(boolean all_available) {
    this.all_available = all_available;
  }

  @Override public void realmSet$list(RealmList<RealmString> list) {
    this.list = list;
  }
}
