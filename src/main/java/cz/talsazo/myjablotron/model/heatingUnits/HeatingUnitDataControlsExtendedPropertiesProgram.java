/*
 * Realm-persisted extended properties for a control of program type, holding a single durations
 * link. Because it implements HeatingUnitDataControlsExtendedProperties,
 * HeatingUnitDataControls.getProperties can return it for the PROGRAM case through that common
 * type.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitDataControlsExtendedPropertiesProgram extends RealmObject implements HeatingUnitDataControlsExtendedProperties,
    cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxyInterface {

  /**
   * Null on a new unmanaged instance until it is set through realmSet$durations or a direct
   * assignment.
   */
  public HeatingUnitDataControlsExtendedPropertiesProgramDurations durations;

  public HeatingUnitDataControlsExtendedPropertiesProgram() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  @Override
  public HeatingUnitDataControlsExtendedPropertiesProgramDurations realmGet$durations() {
    return durations;
  }

  @Override
  public void realmSet$durations(HeatingUnitDataControlsExtendedPropertiesProgramDurations durations) {
    this.durations = durations;
  }
}
