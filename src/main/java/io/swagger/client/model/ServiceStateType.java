/*
 * Enumerates the device state types, with each constant carrying a string identical to its own
 * name. fromString resolves text through EnumUtils.searchEnum, and toString returns the stored
 * string, so toString of any constant yields the same text as name().
 */
package io.swagger.client.model;

import cz.talsazo.myjablotron.common.EnumUtils;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "Typ stavu zařízení.")
public enum ServiceStateType
{
    ARM("ARM"),
    DISARM("DISARM"),
    PART_ARM("PART_ARM"),
    PART_DISARM("PART_DISARM"),
    ARM_EYE("ARM_EYE"),
    DISARM_EYE("DISARM_EYE"),
    UNKNOWN("UNKNOWN"),
    IO_ON("IO_ON"),
    IO_OFF("IO_OFF"),
    IO_ON_INVERSION("IO_ON_INVERSION"),
    IO_OFF_INVERSION("IO_OFF_INVERSION"),
    HEATING_ON("HEATING_ON"),
    HEATING_OFF("HEATING_OFF"),
    COOLING_ON("COOLING_ON"),
    COOLING_OFF("COOLING_OFF"),
    MOVING_ON("MOVING_ON"),
    MOVING_OFF("MOVING_OFF"),
    FAN("FAN"),
    TURNED_OFF("TURNED_OFF"),
    STAND_BY("STAND_BY"),
    RECUPERATION("RECUPERATION"),
    RECUPERATION_WARM("RECUPERATION_WARM"),
    RECUPERATION_COOLBREEZE("RECUPERATION_COOLBREEZE"),
    RECUPERATION_BYPASS("RECUPERATION_BYPASS"),
    RECUPERATION_MODE_AUTO("RECUPERATION_MODE_AUTO"),
    RECUPERATION_OUTSIDE_TEMP_WARNING("RECUPERATION_OUTSIDE_TEMP_WARNING"),
    TEMPERATURE("TEMPERATURE"),
    HEATING_PROGRAM_COMFORT("HEATING_PROGRAM_COMFORT"),
    HEATING_PROGRAM_EXTRACOMFORT("HEATING_PROGRAM_EXTRACOMFORT"),
    HEATING_PROGRAM_ECONOMY("HEATING_PROGRAM_ECONOMY"),
    HEATING("HEATING"),
    SUMMER("SUMMER"),
    WINTER("WINTER"),
    /**
     * STANDBY and STAND_BY are separate constants with separate strings.
     */
    STANDBY("STANDBY");

    /**
     * Set once by the constructor from a non-null literal, so toString never yields the text null.
     */
    private String value;

    ServiceStateType(String value)
    {
        this.value = value;
    }

    public static ServiceStateType fromString(String text)
    {
        // The method returns exactly what searchEnum returns, null included, so callers must
        // handle a null result.
        ServiceStateType enumVal = EnumUtils.searchEnum(ServiceStateType.class, text);
        if (enumVal != null)
            return enumVal;

        return null;
    }

    @Override
    public String toString()
    {
        return String.valueOf(value);
    }
}
