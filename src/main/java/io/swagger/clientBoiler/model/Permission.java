/*
 * Lists the permissions a preset can grant; Gson maps each constant to its lowercase wire text,
 * which getValue and toString both return.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

/**
 * A permission a preset gives.
 */
@ApiModel(description = "A permission a preset gives.")
public enum Permission {
  @SerializedName("read")
  READ("read"),
  @SerializedName("control")
  CONTROL("control"),
  @SerializedName("share")
  SHARE("share");

  private String value;

  Permission(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
