package cz.talsazo.myjablotron.model.heatingUnits.tp207;

import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitLocation;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsTP207;

import java.util.List;

/**
 * Plain model of one TP207 unit (TCU/AC116), built from the stored HeatingUnitDevice by
 * HeatingUnitTP207Factory. Any field may be null.
 */
public class HeatingUnitTP207 {

    public HeatingUnitLocation location; //not realm

    public List<HeatingUnitTP207Periphery> peripheries; //not realm

    public HeatingUnitPermissionsTP207 permissions; //not realm

    public List<HeatingUnitTP207Rooms> rooms; //not realm

    public HeatingUnitTP207Settings settings; //not realm

    public HeatingUnitTP207Data data;

    public HeatingUnitTP207() {

    }
}
