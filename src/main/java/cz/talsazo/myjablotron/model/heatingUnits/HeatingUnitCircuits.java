/*
 * Realm-persisted pair of an id and a title string for one heating circuit, whose accessors read
 * and write the two public fields directly on a plain instance.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitCircuits extends RealmObject
    implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitCircuitsRealmProxyInterface {

  public String id;
  public String title;

  /**
   * Injects the Realm object context only when the object is Realm's proxy subclass, and does
   * nothing for a plain constructor call.
   */
  public HeatingUnitCircuits() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  @Override public String realmGet$id() {
    return id;
  }

  @Override public String realmGet$title() {
    return title;
  }

  @Override public void realmSet$id(String id) {
    this.id = id;
  }

  @Override public void realmSet$title(String title) {
    this.title = title;
  }
}
