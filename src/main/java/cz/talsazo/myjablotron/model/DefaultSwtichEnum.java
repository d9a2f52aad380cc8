package cz.talsazo.myjablotron.model;

/**
 * A switchable setting as the server writes it: "enabled" or "disabled".
 */
public enum DefaultSwtichEnum {
    ENABLED("enabled"),
    DISABLED("disabled");

    private final String value;

    DefaultSwtichEnum(String value) {
        this.value = value;
    }

    public static DefaultSwtichEnum fromBoolean(boolean enabled) {
        return enabled ? ENABLED : DISABLED;
    }

    @Override
    public String toString() {
        return value;
    }
}
