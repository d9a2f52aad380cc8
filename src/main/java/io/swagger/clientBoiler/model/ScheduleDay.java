package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * A day of the week.
 */
@ApiModel(description = "")
public class ScheduleDay implements Serializable {
  /**
   * Named by the English day name, which is also the constant's text: the box graph looks for the
   * lowercased day name in it and the plan for the wire value ("Mon" in "Monday").
   */
  public enum WeekDaysEnum {
    @SerializedName("Mon")
    Monday("Mon"),
    @SerializedName("Tue")
    Tuesday("Tue"),
    @SerializedName("Wed")
    Wednesday("Wed"),
    @SerializedName("Thu")
    Thursday("Thu"),
    @SerializedName("Fri")
    Friday("Fri"),
    @SerializedName("Sat")
    Saturday("Sat"),
    @SerializedName("Sun")
    Sunday("Sun");

    private String value;

    WeekDaysEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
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
