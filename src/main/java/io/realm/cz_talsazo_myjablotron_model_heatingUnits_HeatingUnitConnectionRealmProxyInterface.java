package io.realm;

import cz.talsazo.myjablotron.model.deviceSdc.DeviceSDC;
import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitConnection (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitConnectionRealmProxyInterface {
    public HeatingUnitDeviceSDC realmGet$sdc();
    public void realmSet$sdc(HeatingUnitDeviceSDC value);
}
