/*
 * Lists where a temperature sensor is placed, inside or outside, plus DEFAULT. Gson uses the
 * @SerializedName strings, and HeatingUnitPeripheryExtendedProperties.getPlaced calls fromString
 * to parse the stored value.
 */
package cz.talsazo.myjablotron.model.heatingUnits;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced {
    @SerializedName("default")
    DEFAULT("default"),
    @SerializedName("inside")
    INSIDE("inside"),
    @SerializedName("outside")
    OUTSIDE("outside");

    private String value;

    HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced(String value) {
        this.value = value;
    }

    /**
     * Parse sensor placement from its string representation.
     *
     * @return matching placement, DEFAULT when unknown
     */

    public static HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced fromString(String value) {
        HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced ret = EnumUtils.searchEnum(HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced.class, value);
        // A null from searchEnum means no constant matched. Putting DEFAULT in its place keeps
        // getPlaced from ever returning null.
        if (ret == null) return DEFAULT;
        return ret;
    }
}
