/*
 * Lists the two temperature modes a schedule interval can have; Gson maps them by their wire text,
 * and fromValue does the same lookup for code that holds a raw string.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

/**
 * Temperature mode of a schedule interval.
 */
@ApiModel(description = "Temperature mode of a schedule interval.")
public enum ScheduleMode {
  @SerializedName("comfort")
  COMFORT("comfort"),
  @SerializedName("eco")
  ECO("eco");

  private String value;

  ScheduleMode(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * Null when no constant carries the text.
   */
  public static ScheduleMode fromValue(String text) {
    // Exact, case-sensitive match: fromValue("eco") gives ECO, while "ECO", "economy" or null all
    // give null.
    for (ScheduleMode b : ScheduleMode.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }
}
