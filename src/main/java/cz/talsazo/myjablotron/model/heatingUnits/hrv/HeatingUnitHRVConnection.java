/*
 * Declares the HRV unit's connection as a HeatingUnitSpecificConnection, adding nothing of its
 * own.
 */
package cz.talsazo.myjablotron.model.heatingUnits.hrv;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitSpecificConnection;

public class HeatingUnitHRVConnection extends HeatingUnitSpecificConnection {
}
