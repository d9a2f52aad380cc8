/*
 * Lists the optional features a text input can request; Gson maps each JSON string in the
 * SerializedName annotations to a constant.
 */
package cz.dalmenia.dynforms.model;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

import java.io.Serializable;

public enum FeaturesEnum implements Serializable {

    @SerializedName("unknown")
    UNKNOWN("unknown"),
    @SerializedName("barcodeReader")
    BARCODEREADER("barcodeReader");

    FeaturesEnum(String name) {
        this.value = name;
    }

    private String value;

    /**
     * Falls back to UNKNOWN when EnumUtils.searchEnum returns null, so the result is never null.
     */
    public static FeaturesEnum fromString(String value) {
        FeaturesEnum valueEnum = EnumUtils.searchEnum(FeaturesEnum.class, value);
        return valueEnum == null ? FeaturesEnum.UNKNOWN : valueEnum;
    }
}
