package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * A day of the week.
 */
@ApiModel(description = "")
public class ScheduleDay implements Serializable {
  public enum WeekDaysEnum {
    @SerializedName("Mon")
    MONDAY("Mon"),
    @SerializedName("Tue")
    TUESDAY("Tue"),
    @SerializedName("Wed")
    WEDNESDAY("Wed"),
    @SerializedName("Thu")
    THURSDAY("Thu"),
    @SerializedName("Fri")
    FRIDAY("Fri"),
    @SerializedName("Sat")
    SATURDAY("Sat"),
    @SerializedName("Sun")
    SUNDAY("Sun");

    private String value;

    WeekDaysEnum(String value) {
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
    public static WeekDaysEnum fromValue(String text) {
      for (WeekDaysEnum b : WeekDaysEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 17;
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ScheduleDay {\n");
    sb.append("}\n");
    return sb.toString();
  }
}
