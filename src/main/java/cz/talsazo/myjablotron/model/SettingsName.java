package cz.talsazo.myjablotron.model;

import java.io.Serializable;

/**
 * A user-given name of a part of a device (section, PG, keyboard, thermometer, ...), as stored by
 * SettingsNameMeta: the part's type and key, the name, and whether the part is shown on the
 * dashboard tile.
 */
public class SettingsName implements Serializable {

    public SettingsNameType segmentType;

    public String nameKey;

    public String nameValue;

    public boolean onWidget;

    /**
     * Kind of the named part; the names are the server's name_type values.
     */
    public enum SettingsNameType {
        section,
        pgm,
        keyboards,
        thermometer,
        electrometer,
        thermostat,
        ja100thermostat,
        camera,
        input,
        output,
        aux,
        counter;

        /**
         * Null or an unknown type gives null.
         */
        public static SettingsNameType getType(String value) {
            if (value == null) {
                return null;
            }
            for (SettingsNameType type : values()) {
                if (type.name().equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }
}
