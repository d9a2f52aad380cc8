/*
 * Realm-persisted holder of a single HeatingUnitDeviceSDC link, which it exposes to the rest of
 * the app as a plain DeviceSDC copy. setSdc stores the record through the accessor, and getSDC
 * reads it back and converts it field by field.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import cz.talsazo.myjablotron.model.deviceSdc.DeviceSDC;

import io.realm.RealmObject;
import io.realm.cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class HeatingUnitConnection extends RealmObject
        implements cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxyInterface {

    /**
     * Private, unlike the other models' fields, so outside code reaches it only via setSdc, getSDC
     * or the accessors.
     */
    private HeatingUnitDeviceSDC sdc;

    public HeatingUnitConnection() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns null when no sdc is linked. Otherwise it builds a new DeviceSDC, so reassigning
     * fields on the result does not change the stored record.
     */
    public DeviceSDC getSDC() {
        if (realmGet$sdc() == null) {
            return null;
        }
        DeviceSDC deviceSDC = new DeviceSDC();
        deviceSDC.status = realmGet$sdc().getStatus();
        deviceSDC.notification = realmGet$sdc().getNotification();
        deviceSDC.extension_available = realmGet$sdc().realmGet$extension_available();
        deviceSDC.expires_on = realmGet$sdc().realmGet$expires_on();
        return deviceSDC;
    }

    public void setSdc(HeatingUnitDeviceSDC sdc) {
        realmSet$sdc(sdc);
    }

    @Override
    public HeatingUnitDeviceSDC realmGet$sdc() {
        return sdc;
    }

    @Override
    public void realmSet$sdc(HeatingUnitDeviceSDC sdc) {
        this.sdc = sdc;
    }
}
