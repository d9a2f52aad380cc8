/*
 * Holds a circuit's week schedule as Gson builds it: a list of ScheduleSet groups, a default mode
 * and a per-day interval limit. The sets and the default mode can be replaced through setters,
 * while restrictIntervalCountPerDay has no setter and comes from deserialization. equals, hashCode
 * and toString each cover all three fields.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * The week schedule of a circuit.
 */
@ApiModel(description = "")
public class Schedule {
  /**
   * The order of the sets matters to equals and hashCode, because both use List equality.
   */
  @SerializedName("set")
  private List<ScheduleSet> set = null;
  @SerializedName("defaultMode")
  private ScheduleMode defaultMode = null;
  /**
   * Null when the JSON omits the key; getRestrictIntervalCountPerDay then returns null, and
   * unboxing that to int throws NullPointerException.
   */
  @SerializedName("restrictIntervalCountPerDay")
  private Integer restrictIntervalCountPerDay = null;

  /**
   * Get set
   * @return set
  **/
  @ApiModelProperty(value = "")
  public List<ScheduleSet> getSet() {
    return set;
  }

  public void setSet(List<ScheduleSet> set) {
    this.set = set;
  }

  /**
   * Get defaultMode
   * @return defaultMode
  **/
  @ApiModelProperty(value = "")
  public ScheduleMode getDefaultMode() {
    return defaultMode;
  }

  public void setDefaultMode(ScheduleMode defaultMode) {
    this.defaultMode = defaultMode;
  }

  /**
   * Get restrictIntervalCountPerDay
   * @return restrictIntervalCountPerDay
  **/
  @ApiModelProperty(value = "")
  public Integer getRestrictIntervalCountPerDay() {
    return restrictIntervalCountPerDay;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Schedule schedule = (Schedule) o;
    // Nested equality: the list comparison calls ScheduleSet.equals, which in turn compares each
    // set's day list and interval list.
    return (this.set == null ? schedule.set == null : this.set.equals(schedule.set)) &&
        (this.defaultMode == null ? schedule.defaultMode == null : this.defaultMode.equals(schedule.defaultMode)) &&
        (this.restrictIntervalCountPerDay == null ? schedule.restrictIntervalCountPerDay == null : this.restrictIntervalCountPerDay.equals(schedule.restrictIntervalCountPerDay));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.set == null ? 0 : this.set.hashCode());
    result = 31 * result + (this.defaultMode == null ? 0 : this.defaultMode.hashCode());
    result = 31 * result + (this.restrictIntervalCountPerDay == null ? 0 : this.restrictIntervalCountPerDay.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Schedule {\n");
    // Prints each set through ScheduleSet.toString, so the nested text spans several lines.
    sb.append("  set: ").append(set).append("\n");
    sb.append("  defaultMode: ").append(defaultMode).append("\n");
    sb.append("  restrictIntervalCountPerDay: ").append(restrictIntervalCountPerDay).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
