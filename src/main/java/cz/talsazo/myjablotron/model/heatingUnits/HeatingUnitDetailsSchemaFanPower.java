/*
 * Fan power reading made of an int value and an int sub-value.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDetailsSchemaFanPower extends RealmObject {

    public int sub;
    public int value;
}
