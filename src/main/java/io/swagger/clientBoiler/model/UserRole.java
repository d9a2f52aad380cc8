/*
 * Lists the user roles an appliance knows. Each role is tied to its lowercase wire text, both for
 * Gson through SerializedName and for fromValue, which maps text back to a role.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

/**
 * Role of a user of the appliance.
 */
@ApiModel(description = "Role of a user of the appliance.")
public enum UserRole {
  @SerializedName("owner")
  OWNER("owner"),
  @SerializedName("subowner")
  SUBOWNER("subowner"),
  @SerializedName("control")
  CONTROL("control"),
  @SerializedName("read")
  READ("read"),
  @SerializedName("custom")
  CUSTOM("custom");

  private String value;

  UserRole(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * Null when no constant carries the text.
   */
  public static UserRole fromValue(String text) {
    // Scans all five constants. Matching is exact and case-sensitive, so "Owner" or a null text
    // gives null.
    for (UserRole b : UserRole.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
