/*
 * Realm-stored device details for a heating unit, bringing together cloud connection state,
 * maintenance, schema readings and statistics with firmware, hardware and serial strings. The
 * getters return nested objects as they are, so any that were absent from the parsed data come
 * back null.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import io.realm.RealmObject;

public class HeatingUnitDetails extends RealmObject {

    public HeatingUnitDetailsCloud cloud;
    public String fw_version;
    public String hw_revision;
    public HeatingUnitDetailsMaintenance maintenance;
    public HeatingUnitDetailsSchema schema;
    public String serial_no;
    public HeatingUnitDetailsStats stats;

    public HeatingUnitDetailsCloud realmGet$cloud() {
        return cloud;
    }

    public String realmGet$fw_version() {
        return fw_version;
    }

    public String realmGet$hw_revision() {
        return hw_revision;
    }

    public HeatingUnitDetailsMaintenance realmGet$maintenance() {
        return maintenance;
    }

    public String realmGet$serial_no() {
        return serial_no;
    }

    public HeatingUnitDetailsStats realmGet$stats() {
        return stats;
    }

    public HeatingUnitDetailsSchema realmGet$schema() {
        return schema;
    }
}
