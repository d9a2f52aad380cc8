package cz.dalmenia.dynforms.model;

import com.google.gson.annotations.SerializedName;

/**
 * LEFT is first, so EnumAdapterFactory reads an unknown name (e.g. "LEFT") as LEFT.
 */
public enum ItemAlignmentEnum {
    @SerializedName("left")
    LEFT,
    @SerializedName("center")
    CENTER,
    @SerializedName("right")
    RIGHT
}
