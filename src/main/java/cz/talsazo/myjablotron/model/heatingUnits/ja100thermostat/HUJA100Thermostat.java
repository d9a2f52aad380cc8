/*
 * Holds one thermostat's rooms, circuits, checksum and converted data, and looks up a room by its
 * id.
 */
package cz.talsazo.myjablotron.model.heatingUnits.ja100thermostat;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitCircuits;

import io.realm.RealmList;

import java.util.List;

public class HUJA100Thermostat {
    public String checksum;
    public List<HUJA100ThermostatRooms> rooms;
    public RealmList<HeatingUnitCircuits> circuits;
    public HUJA100ThermostatData data;


    public HUJA100Thermostat() {
    }


    /**
     * Returns the first room whose id equals the given id, or null when rooms is null or no room
     * matches.
     */
    public HUJA100ThermostatRooms getRoomByID(String id) {
        if (rooms == null) return null;
        HUJA100ThermostatRooms room = null;
        for (HUJA100ThermostatRooms _room : rooms) {
            if (_room.id.equals(id))
                return _room;
        }
        return room;
    }

}
