/*
 * Names the appliance modes; Gson reads and writes each constant by its lowercase @SerializedName
 * text, and toString gives that same text.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

/**
 * Mode of the appliance.
 */
@ApiModel(description = "Mode of the appliance.")
public enum ModeEnum {
  @SerializedName("auto")
  AUTO("auto"),
  @SerializedName("winter")
  WINTER("winter"),
  @SerializedName("summer")
  SUMMER("summer"),
  @SerializedName("standby")
  STANDBY("standby");

  private String value;

  ModeEnum(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
