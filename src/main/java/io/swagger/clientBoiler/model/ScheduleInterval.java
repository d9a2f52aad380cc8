package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * A part of a day with its mode; start and end in seconds from midnight.
 */
@ApiModel(description = "")
public class ScheduleInterval implements Serializable {
  @SerializedName("start")
  private Integer start = null;
  @SerializedName("end")
  private Integer end = null;
  @SerializedName("mode")
  private ScheduleMode mode = null;

  /**
   * Get start
   * @return start
  **/
  @ApiModelProperty(value = "")
  public Integer getStart() {
    return start;
  }

  public void setStart(Integer start) {
    this.start = start;
  }

  /**
   * Get end
   * @return end
  **/
  @ApiModelProperty(value = "")
  public Integer getEnd() {
    return end;
  }

  public void setEnd(Integer end) {
    this.end = end;
  }

  /**
   * Get mode
   * @return mode
  **/
  @ApiModelProperty(value = "")
  public ScheduleMode getMode() {
    return mode;
  }

  public void setMode(ScheduleMode mode) {
    this.mode = mode;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ScheduleInterval scheduleInterval = (ScheduleInterval) o;
    return (this.start == null ? scheduleInterval.start == null : this.start.equals(scheduleInterval.start)) &&
        (this.end == null ? scheduleInterval.end == null : this.end.equals(scheduleInterval.end)) &&
        (this.mode == null ? scheduleInterval.mode == null : this.mode.equals(scheduleInterval.mode));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.start == null ? 0 : this.start.hashCode());
    result = 31 * result + (this.end == null ? 0 : this.end.hashCode());
    result = 31 * result + (this.mode == null ? 0 : this.mode.hashCode());
    return result;
  }

  /**
   * The program of the interval as the app names it ("comfort", "economy"): PlanFragment reads the
   * interval's program from it.
   */
  @Override
  public String toString() {
    return mode == null ? null : mode.getValue().replace("eco", "economy");
  }
}
