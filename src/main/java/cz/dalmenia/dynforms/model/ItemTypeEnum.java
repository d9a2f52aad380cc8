/*
 * Enumerates the kinds of item a form configuration may contain. Gson maps each JSON type string
 * in the SerializedName annotations to a constant, and fromString looks values up through
 * EnumUtils.
 */
package cz.dalmenia.dynforms.model;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

import java.io.Serializable;

public enum ItemTypeEnum implements Serializable {

    @SerializedName("")
    DEFAULT("default"),

    @SerializedName("headline")
    HEADLINE("headline"),

    @SerializedName("label")
    LABEL("label"),

    @SerializedName("group")
    GROUP("group"),

    @SerializedName("text")
    TEXT("text"),

    @SerializedName("checkbox")
    CHECKBOX("checkbox"),

    @SerializedName("radio")
    RADIO("radio"),

    @SerializedName("list")
    LIST("list"),

    @SerializedName("confirmationList")
    CONFIRMATIONLIST("confirmationList"),

    @SerializedName("link")
    LINK("link"),

    @SerializedName("select")
    SELECT("select"),

    @SerializedName("button")
    BUTTON("button"),

    @SerializedName("autocomplete")
    AUTOCOMPLETE("autocomplete"),

    @SerializedName("slider")
    SLIDER("slider"),

    @SerializedName("dualSlider")
    DUALSLIDER("dualSlider"),

    @SerializedName("confirmationDialog")
    CONFIRMATIONDIALOG("confirmationDialog");

    ItemTypeEnum(String name) {
        this.value = name;
    }

    private String value;

    /**
     * An unmatched value (searchEnum returning null) maps to DEFAULT, so callers always get a
     * constant and never null.
     */
    public static ItemTypeEnum fromString(String value) {
        ItemTypeEnum valueEnum = EnumUtils.searchEnum(ItemTypeEnum.class, value);
        return valueEnum == null ? ItemTypeEnum.DEFAULT : valueEnum;
    }
}
