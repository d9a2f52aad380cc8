package cz.talsazo.myjablotron.model;

/**
 * A lifetime record of a vehicle: a mileage reading or the end-of-month status.
 */
public class Lifetime {

    /**
     * Lifetime record types; the API names them "Mileage" and "MonthlyStatus".
     */
    public enum RecordType {
        mileage("Mileage"),
        monthlyStatus("MonthlyStatus"),
        unknown("");

        private final String name;

        RecordType(String name) {
            this.name = name;
        }

        /**
         * The API name of a record type, as sent in lifetime_record_type.
         */
        public static String getRecordTypeName(RecordType type) {
            return type == null ? "" : type.name;
        }

        public static RecordType getRecordType(String value) {
            for (RecordType type : values()) {
                if (type != unknown && type.name.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return unknown;
        }
    }
}
