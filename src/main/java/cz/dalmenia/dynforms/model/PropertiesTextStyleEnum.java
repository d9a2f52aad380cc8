/*
 * Maps JSON text style names to android.graphics.Typeface style constants, so a style from the
 * form can be applied directly to text.
 */
package cz.dalmenia.dynforms.model;

import android.graphics.Typeface;

import com.google.gson.annotations.SerializedName;

import cz.talsazo.myjablotron.common.EnumUtils;

public enum PropertiesTextStyleEnum {

    @SerializedName("default")
    DEFAULT(-1),
    @SerializedName("normal")
    NORMAL(Typeface.NORMAL),
    @SerializedName("bold")
    BOLD(Typeface.BOLD),
    @SerializedName("italic")
    ITALIC(Typeface.ITALIC),
    @SerializedName("bold_italic")
    BOLD_ITALIC(Typeface.BOLD_ITALIC);


    private int value;

    PropertiesTextStyleEnum(int incoming) {
        this.value = incoming;
    }

    /**
     * Returns a Typeface style int, not a constant. Unmatched names and DEFAULT, whose stored -1
     * is not a Typeface style, both give Typeface.NORMAL; a match on BOLD gives Typeface.BOLD.
     */
    public static int getValue(String value) {
        PropertiesTextStyleEnum valueEnum = EnumUtils.searchEnum(PropertiesTextStyleEnum.class, value);
        return valueEnum == null || valueEnum == PropertiesTextStyleEnum.DEFAULT ? Typeface.NORMAL : valueEnum.value;
    }
}
