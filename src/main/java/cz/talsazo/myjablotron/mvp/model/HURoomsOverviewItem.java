/*
 * Plain row holder for the rooms overview list. It carries the name and status, the current and
 * requested temperature as strings with their units, and the parsed temperature mode and program.
 */
package cz.talsazo.myjablotron.mvp.model;

import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207DataSummaryProgram;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207DataSummaryTemperatureMode;

/**
 * One row of the rooms overview of a heating unit.
 */
public class HURoomsOverviewItem {
    public String name;
    public HURoomStatus status;
    public String currentTemperature;
    public String requestedTemperature;
    public String units;
    public HeatingUnitTP207DataSummaryTemperatureMode temperatureMode;
    public HeatingUnitTP207DataSummaryProgram currentProgram;
}
