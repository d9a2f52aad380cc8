/*
 * Names the heating unit variants, mapped from JSON strings by Gson and from plain text by
 * fromString, with unknown as the catch-all.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitType
{
    @SerializedName("futura")
    futura("futura"),

    @SerializedName("futura2")
    futura2("futura2"),

    @SerializedName("ja100-thermostat")
    thermostat_ja_100("ja100-thermostat"),

    @SerializedName("tcu")
    tcu("tcu"),

    @SerializedName("ja100-thermometer")
    thermometer_ja_100("ja100-thermometer"),

    @SerializedName("ac116")
    ac116("ac116"),

    @SerializedName("unknown")
    unknown("unknown");

    private String value;

    HeatingUnitType(String value) {
        this.value = value;
    }

    /**
     * Any string that the EnumUtils.searchEnum lookup does not resolve to a constant becomes
     * unknown instead of null.
     */
    public static HeatingUnitType fromString(String string)
    {
        HeatingUnitType result = EnumUtils.searchEnum(HeatingUnitType.class, string);

        if(result == null)
            return unknown;

        return result;
    }

    /**
     * Returns the serialized text, not the constant name: thermostat_ja_100 prints as
     * ja100-thermostat, and lowercasing leaves the current values unchanged.
     */
    @Override
    public String toString()
    {
        return value.toLowerCase();
    }
}
