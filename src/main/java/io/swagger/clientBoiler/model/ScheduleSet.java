/*
 * Groups the days of the week that share one list of intervals, as Gson reads them from a
 * schedule's JSON. Days map from their short wire names to ScheduleDay.WeekDaysEnum constants.
 * Intervals can be replaced whole or appended one at a time through addInterval. equals, hashCode
 * and toString cover both lists.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Intervals that apply to the same days.
 */
@ApiModel(description = "")
public class ScheduleSet implements Serializable {
  /**
   * Null when the JSON omits the key, which is distinct from an empty list; equals treats the two
   * as different.
   */
  @SerializedName("days")
  private List<ScheduleDay.WeekDaysEnum> days = null;
  @SerializedName("intervals")
  private List<ScheduleInterval> intervals = null;

  /**
   * Get days
   * @return days
  **/
  @ApiModelProperty(value = "")
  public List<ScheduleDay.WeekDaysEnum> getDays() {
    return days;
  }

  public void setDays(List<ScheduleDay.WeekDaysEnum> days) {
    this.days = days;
  }

  /**
   * Get intervals
   * @return intervals
  **/
  @ApiModelProperty(value = "")
  public List<ScheduleInterval> getIntervals() {
    return intervals;
  }

  public void setIntervals(List<ScheduleInterval> intervals) {
    this.intervals = intervals;
  }

  /**
   * Appends an interval, creating the list when there is none.
   */
  public void addInterval(ScheduleInterval interval) {
    // Creates the list lazily so a set with no intervals can still be appended to; an existing
    // list, including one passed to setIntervals, is appended to in place.
    if (this.intervals == null) {
      this.intervals = new ArrayList<ScheduleInterval>();
    }
    this.intervals.add(interval);
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ScheduleSet scheduleSet = (ScheduleSet) o;
    // Order-sensitive: the same days listed as Mon, Tue and as Tue, Mon make two sets unequal.
    return (this.days == null ? scheduleSet.days == null : this.days.equals(scheduleSet.days)) &&
        (this.intervals == null ? scheduleSet.intervals == null : this.intervals.equals(scheduleSet.intervals));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.days == null ? 0 : this.days.hashCode());
    result = 31 * result + (this.intervals == null ? 0 : this.intervals.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ScheduleSet {\n");
    sb.append("  days: ").append(days).append("\n");
    sb.append("  intervals: ").append(intervals).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
