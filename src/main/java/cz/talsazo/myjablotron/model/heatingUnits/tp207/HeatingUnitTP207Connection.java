/*
 * Type-specific connection data of a TP207 unit, adding nothing to its base.
 */
package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSpecificConnection;

public class HeatingUnitTP207Connection extends HeatingUnitSpecificConnection {
}
