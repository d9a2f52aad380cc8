/*
 * Realm-persisted definition of one event reaction for a connected service: whether it is enabled,
 * its kind and its parameters. The kind is stored as a raw string and mapped to an enum only when
 * getType is called.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitConnectedServicesExtendedPropertiesEvent extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesEventRealmProxyInterface {

    /**
     * Primitive boolean, so an instance built without a value reads as false.
     */
    public boolean enabled;
    /**
     * Raw kind string, resolved on demand by getType.
     */
    private String type;

    /**
     * Carries the program string this event refers to.
     */
    public HeatingUnitConnectedServicesExtendedPropertiesEventParams params;

    public HeatingUnitConnectedServicesExtendedPropertiesEvent() {
        // managed proxies need their realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Always yields SWITCH_TO_PROGRAM, because that is both the single constant and the fallback
     * for unmatched input.
     */
    public HeatingUnitConnectedServicesExtendedPropertiesEventType getType() {
        return HeatingUnitConnectedServicesExtendedPropertiesEventType.fromString(realmGet$type());
    }

    @Override
    public boolean realmGet$enabled() {
        return enabled;
    }

    @Override
    public HeatingUnitConnectedServicesExtendedPropertiesEventParams realmGet$params() {
        return params;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void realmSet$params(HeatingUnitConnectedServicesExtendedPropertiesEventParams params) {
        this.params = params;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
