package cz.talsazo.myjablotron.model;

import cz.talsazo.myjablotron.common.EnumUtils;

/**
 * Which contact of a heating unit a device message points to (contact_type).
 */
public enum ContactType {
    technical,
    support;

    /**
     * Unknown or null text gives support.
     */
    public static ContactType fromString(String value) {
        ContactType type = EnumUtils.searchEnum(ContactType.class, value);
        return type == null ? support : type;
    }
}
