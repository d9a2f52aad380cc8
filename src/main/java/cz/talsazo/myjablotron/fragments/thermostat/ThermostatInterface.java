package cz.talsazo.myjablotron.fragments.thermostat;

import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207;

/**
 * Host of the TP207 (TCU/AC116) thermostat fragments.
 */
public interface ThermostatInterface {

    Device getDevice();

    HeatingUnitTP207 getHeatingUnitTP207();

    /**
     * The user chose a program ("comfort", "economy", "extracomfort") or the schedule
     * ("scheduled") for the room.
     */
    void programChanged(String program, String roomId);

    void temperatureChanged(float temperature, String roomId);

    void dismissWaitFragment();
}
