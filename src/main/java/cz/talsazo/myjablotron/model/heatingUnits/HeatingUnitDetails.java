package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

/**
 * Nested objects stay null when they are not set.
 */
public class HeatingUnitDetails extends RealmObject {

    public HeatingUnitDetailsCloud cloud;
    public String fw_version;
    public String hw_revision;
    public HeatingUnitDetailsMaintenance maintenance;
    public HeatingUnitDetailsSchema schema;
    public String serial_no;
    public HeatingUnitDetailsStats stats;
}
