/*
 * Button types that Gson reads into PropertiesButton.type through the SerializedName annotations.
 */
package cz.dalmenia.dynforms.model;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

import java.io.Serializable;

public enum PropertiesButtonTypeEnum implements Serializable {
    @SerializedName("")
    DEFAULT("default"),

    @SerializedName("highlighted")
    HIGHLIGHTED("highlighted"),

    @SerializedName("input")
    INPUT("input");

    PropertiesButtonTypeEnum(String name) {
        this.value = name;
    }

    private String value;

    /**
     * Maps unmatched strings to DEFAULT rather than null, so callers can switch on the result
     * without a null check.
     */
    public static PropertiesButtonTypeEnum fromString(String value) {
        PropertiesButtonTypeEnum valueEnum = EnumUtils.searchEnum(PropertiesButtonTypeEnum.class, value);
        return valueEnum == null ? PropertiesButtonTypeEnum.DEFAULT : valueEnum;
    }
}
