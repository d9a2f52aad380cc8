/*
 * Realm-persisted pair of event definitions for a connected service, one for the armed case and
 * one for the disarmed case. Each side is a full
 * HeatingUnitConnectedServicesExtendedPropertiesEvent. Either side can therefore be enabled or
 * disabled and carry its own program independently of the other.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitConnectedServicesExtendedPropertiesEvents extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventsRealmProxyInterface {

    /**
     * Reaction stored for the armed case.
     */
    public HeatingUnitConnectedServicesExtendedPropertiesEvent armed;
    /**
     * Reaction for the disarmed case, kept separate from the armed one.
     */
    public HeatingUnitConnectedServicesExtendedPropertiesEvent disarmed;

    /**
     * Same context-injection step as the other Realm models here; plain instances skip it.
     */
    public HeatingUnitConnectedServicesExtendedPropertiesEvents() {
        // managed proxies need their realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public HeatingUnitConnectedServicesExtendedPropertiesEvent realmGet$armed() {
        return armed;
    }

    @Override
    public HeatingUnitConnectedServicesExtendedPropertiesEvent realmGet$disarmed() {
        return disarmed;
    }

    @Override
    public void realmSet$armed(HeatingUnitConnectedServicesExtendedPropertiesEvent armed) {
        this.armed = armed;
    }

    @Override
    public void realmSet$disarmed(HeatingUnitConnectedServicesExtendedPropertiesEvent disarmed) {
        this.disarmed = disarmed;
    }
}
