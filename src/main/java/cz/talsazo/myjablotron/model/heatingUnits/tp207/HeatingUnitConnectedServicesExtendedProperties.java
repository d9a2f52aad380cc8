/*
 * Realm-persisted container for the extra details of a connected service. It holds an events
 * holder plus two references of the same service-section type, one named service and one named
 * section. It has no logic beyond the accessor pairs the proxy interface requires.
 * HeatingUnitConnectedServices reaches it through its extended_properties field.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitConnectedServicesExtendedProperties extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_tp207_HeatingUnitConnectedServicesExtendedPropertiesRealmProxyInterface {

    /**
     * Holds the armed and disarmed event definitions.
     */
    public HeatingUnitConnectedServicesExtendedPropertiesEvents events;
    /**
     * Service and section share one type carrying id, title and type strings, so only the field
     * that holds them tells them apart.
     */
    public HeatingUnitConnectedServicesPropertiesServiceSection service;
    public HeatingUnitConnectedServicesPropertiesServiceSection section;

    public HeatingUnitConnectedServicesExtendedProperties() {
        // managed proxies need their realm context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * An unmanaged instance returns and sets its fields directly through these accessors.
     */
    @Override
    public HeatingUnitConnectedServicesExtendedPropertiesEvents realmGet$events() {
        return events;
    }

    @Override
    public HeatingUnitConnectedServicesPropertiesServiceSection realmGet$section() {
        return section;
    }

    @Override
    public HeatingUnitConnectedServicesPropertiesServiceSection realmGet$service() {
        return service;
    }

    @Override
    public void realmSet$events(HeatingUnitConnectedServicesExtendedPropertiesEvents events) {
        this.events = events;
    }

    @Override
    public void realmSet$section(HeatingUnitConnectedServicesPropertiesServiceSection section) {
        this.section = section;
    }

    @Override
    public void realmSet$service(HeatingUnitConnectedServicesPropertiesServiceSection service) {
        this.service = service;
    }
}
