/*
 * Button actions recognised in the JSON, with SUBMIT as the only named action and DEFAULT as the
 * fallback.
 */
package cz.dalmenia.dynforms.model;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

import java.io.Serializable;

public enum PropertiesButtonActionEnum implements Serializable{

    @SerializedName("")
    DEFAULT("default"),

    @SerializedName("submit")
    SUBMIT("submit");

    PropertiesButtonActionEnum(String name) {
        this.value = name;
    }

    private String value;

    /**
     * Returns DEFAULT for any string that EnumUtils.searchEnum cannot match, so the result is
     * never null.
     */
    public static PropertiesButtonActionEnum fromString(String value) {
        PropertiesButtonActionEnum valueEnum = EnumUtils.searchEnum(PropertiesButtonActionEnum.class, value);
        return valueEnum == null ? PropertiesButtonActionEnum.DEFAULT : valueEnum;
    }
}
