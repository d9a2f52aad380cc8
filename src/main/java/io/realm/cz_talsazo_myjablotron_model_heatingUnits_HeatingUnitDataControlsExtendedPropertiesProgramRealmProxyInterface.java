/*
 * Declares a single realmGet$ and realmSet$ pair that links a program's extended properties to its
 * durations object.
 */
package io.realm;

import cz.talsazo.myjablotron.model.heatingUnits.*;

/**
 * Accessors of HeatingUnitDataControlsExtendedPropertiesProgram (Realm processor output, written by hand).
 */
public interface cz_talsazo_myjablotron_model_heatingUnits_HeatingUnitDataControlsExtendedPropertiesProgramRealmProxyInterface {
    public HeatingUnitDataControlsExtendedPropertiesProgramDurations realmGet$durations();
    public void realmSet$durations(HeatingUnitDataControlsExtendedPropertiesProgramDurations value);
}
