package cz.talsazo.myjablotron.model;

/**
 * Unit a GD-02 counter counts in; the string values are the server's ("counter_units").
 */
public enum EnergyConsumptionUnit {
    kWh("kWh"),
    m3("m3"),
    l("l");

    private final String stringValue;

    EnergyConsumptionUnit(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    /**
     * Null or an unknown unit gives null.
     */
    public static EnergyConsumptionUnit getUnitFromString(String value) {
        if (value == null) {
            return null;
        }
        for (EnergyConsumptionUnit unit : values()) {
            if (unit.stringValue.equalsIgnoreCase(value)) {
                return unit;
            }
        }
        return null;
    }
}
