/*
 * Time step of a statistics query. SerializedName maps the JSON strings minutes and hours to these
 * constants.
 */
package cz.talsazo.myjablotron.model.heatingUnits.stats;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitStatsFilterGranularity {
    @SerializedName("minutes")
    MINUTES("minutes"),

    @SerializedName("hours")
    HOURS("hours");

    private String value;

    HeatingUnitStatsFilterGranularity(String value) {
        this.value = value;
    }

    /**
     * Resolves the text through EnumUtils.searchEnum. A null result falls back to MINUTES, so
     * getGranularity on the filter yields MINUTES for text that matches no constant.
     */
    public static HeatingUnitStatsFilterGranularity fromString(String value) {
        HeatingUnitStatsFilterGranularity ans = EnumUtils.searchEnum(HeatingUnitStatsFilterGranularity.class, value);
        if (ans == null) {
            ans = MINUTES;
        }

        return ans;
    }
}
