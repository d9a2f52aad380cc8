package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * Counter settings of a device, as stored by SettingsCounterMeta. initialState is -1 when the
 * server sent none.
 */
public class SettingsCounter implements Serializable {

    public int initialState;

    public EnergyConsumptionUnit units;
}
