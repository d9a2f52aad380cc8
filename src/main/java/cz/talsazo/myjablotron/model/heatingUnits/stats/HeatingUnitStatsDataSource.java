/*
 * Lists the origins of a statistics series. SerializedName gives the JSON text that Gson maps to
 * each constant.
 */
package cz.talsazo.myjablotron.model.heatingUnits.stats;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum HeatingUnitStatsDataSource {
    @SerializedName("peripheries")
    PERIPHERIES("peripheries"),

    @SerializedName("peripheries_aggregated")
    PERIPHERIES_AGGREGATED("peripheries_aggregated"),

    @SerializedName("schedule")
    SCHEDULE("schedule");

    private String value;

    HeatingUnitStatsDataSource(String value) {
        this.value = value;
    }

    /**
     * Looks the text up through EnumUtils.searchEnum and returns PERIPHERIES whenever that lookup
     * yields null, so unrecognised input defaults to peripheries.
     */
    public static HeatingUnitStatsDataSource fromString(String value) {
        HeatingUnitStatsDataSource ans = EnumUtils.searchEnum(HeatingUnitStatsDataSource.class, value);
        if (ans == null) {
            ans = PERIPHERIES;
        }

        return ans;
    }
}
