/*
 * Realm-persisted container for a heating unit's data: an ordered RealmList of
 * HeatingUnitDataControls plus one HeatingUnitDataSummary link.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitData extends RealmObject
    implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataRealmProxyInterface {

  /**
   * On a plain instance this stays null until realmSet$controls or a direct assignment gives it a
   * list, so iterate only after a null check.
   */
  public RealmList<HeatingUnitDataControls> controls;
  public HeatingUnitDataSummary summary;

  public HeatingUnitData() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  @Override public RealmList<HeatingUnitDataControls> realmGet$controls() {
    return controls;
  }

  @Override public HeatingUnitDataSummary realmGet$summary() {
    return summary;
  }

  @Override public void realmSet$controls(RealmList<HeatingUnitDataControls> controls) {
    this.controls = controls;
  }

  @Override public void realmSet$summary(HeatingUnitDataSummary summary) {
    this.summary = summary;
  }
}
