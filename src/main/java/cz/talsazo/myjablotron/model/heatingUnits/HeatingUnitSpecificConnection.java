package cz.talsazo.myjablotron.model.heatingUnits;

import cz.talsazo.myjablotron.model.deviceSdc.DeviceSDC;

/**
 * The connection of a heating unit as the type specific models carry it: a plain copy of its
 * subscription (SDC).
 */
public abstract class HeatingUnitSpecificConnection {
    public DeviceSDC sdc;
}
