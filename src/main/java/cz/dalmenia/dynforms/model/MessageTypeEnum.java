/*
 * Message kinds attached to a form: a plain default and an error variant, read from JSON through
 * the SerializedName annotations.
 */
package cz.dalmenia.dynforms.model;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

import java.io.Serializable;

public enum MessageTypeEnum implements Serializable {

    @SerializedName("")
    DEFAULT("default"),

    @SerializedName("error")
    ERROR("error");

    MessageTypeEnum(String name) {
        this.value = name;
    }

    private String value;

    /**
     * Any value that searchEnum cannot match gives DEFAULT instead of null.
     */
    public static MessageTypeEnum fromString(String value) {
        MessageTypeEnum valueEnum = EnumUtils.searchEnum(MessageTypeEnum.class, value);
        return valueEnum == null ? MessageTypeEnum.DEFAULT : valueEnum;
    }
}
