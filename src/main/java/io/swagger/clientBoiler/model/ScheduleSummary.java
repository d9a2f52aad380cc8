/*
 * Reports where a circuit stands in its schedule, as Gson reads it: the current and next mode,
 * when the next mode starts, the default mode, whether a manual override is active and the week's
 * schedule sets. Only currentMode and defaultMode have setters, and the other fields come from
 * deserialization alone. equals, hashCode and toString each cover all six fields in the same
 * order.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Where a circuit stands in its schedule.
 */
@ApiModel(description = "")
public class ScheduleSummary implements Serializable {
  @SerializedName("currentMode")
  private ScheduleMode currentMode = null;
  @SerializedName("nextMode")
  private ScheduleMode nextMode = null;
  /**
   * A mutable java.util.Date returned by reference, so changing it through the getter changes this
   * summary's equality and hash.
   */
  @SerializedName("nextModeStart")
  private Date nextModeStart = null;
  @SerializedName("defaultMode")
  private ScheduleMode defaultMode = null;
  /**
   * Boxed so an absent key stays null; a caller who unboxes getManualOverride to boolean gets a
   * NullPointerException in that case.
   */
  @SerializedName("manualOverride")
  private Boolean manualOverride = null;
  /**
   * Holds the same ScheduleSet lists as a Schedule's set field, and they are compared and hashed
   * in order.
   */
  @SerializedName("weekScheduleSet")
  private List<ScheduleSet> weekScheduleSet = null;

  /**
   * Get currentMode
   * @return currentMode
  **/
  @ApiModelProperty(value = "")
  public ScheduleMode getCurrentMode() {
    return currentMode;
  }

  /**
   * Lets a caller replace the current mode locally; the next mode and its start are not adjusted
   * to match.
   */
  public void setCurrentMode(ScheduleMode currentMode) {
    this.currentMode = currentMode;
  }

  /**
   * Get nextMode
   * @return nextMode
  **/
  @ApiModelProperty(value = "")
  public ScheduleMode getNextMode() {
    return nextMode;
  }

  /**
   * Get nextModeStart
   * @return nextModeStart
  **/
  @ApiModelProperty(value = "")
  public Date getNextModeStart() {
    return nextModeStart;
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
   * Get manualOverride
   * @return manualOverride
  **/
  @ApiModelProperty(value = "")
  public Boolean getManualOverride() {
    return manualOverride;
  }

  /**
   * Get weekScheduleSet
   * @return weekScheduleSet
  **/
  @ApiModelProperty(value = "")
  public List<ScheduleSet> getWeekScheduleSet() {
    return weekScheduleSet;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ScheduleSummary scheduleSummary = (ScheduleSummary) o;
    // Date.equals compares milliseconds since the epoch, so two starts are equal only when they
    // fall on the same instant, whatever time zone they were written in.
    return (this.currentMode == null ? scheduleSummary.currentMode == null : this.currentMode.equals(scheduleSummary.currentMode)) &&
        (this.nextMode == null ? scheduleSummary.nextMode == null : this.nextMode.equals(scheduleSummary.nextMode)) &&
        (this.nextModeStart == null ? scheduleSummary.nextModeStart == null : this.nextModeStart.equals(scheduleSummary.nextModeStart)) &&
        (this.defaultMode == null ? scheduleSummary.defaultMode == null : this.defaultMode.equals(scheduleSummary.defaultMode)) &&
        (this.manualOverride == null ? scheduleSummary.manualOverride == null : this.manualOverride.equals(scheduleSummary.manualOverride)) &&
        (this.weekScheduleSet == null ? scheduleSummary.weekScheduleSet == null : this.weekScheduleSet.equals(scheduleSummary.weekScheduleSet));
  }

  @Override
  public int hashCode() {
    // Seed 17 and multiplier 31 over the fields in the order equals uses, with 0 for each null, so
    // equal summaries hash alike.
    int result = 17;
    result = 31 * result + (this.currentMode == null ? 0 : this.currentMode.hashCode());
    result = 31 * result + (this.nextMode == null ? 0 : this.nextMode.hashCode());
    result = 31 * result + (this.nextModeStart == null ? 0 : this.nextModeStart.hashCode());
    result = 31 * result + (this.defaultMode == null ? 0 : this.defaultMode.hashCode());
    result = 31 * result + (this.manualOverride == null ? 0 : this.manualOverride.hashCode());
    result = 31 * result + (this.weekScheduleSet == null ? 0 : this.weekScheduleSet.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ScheduleSummary {\n");
    sb.append("  currentMode: ").append(currentMode).append("\n");
    sb.append("  nextMode: ").append(nextMode).append("\n");
    // Date.toString formats in the JVM's default time zone, so this line can differ between
    // machines for the same instant.
    sb.append("  nextModeStart: ").append(nextModeStart).append("\n");
    sb.append("  defaultMode: ").append(defaultMode).append("\n");
    sb.append("  manualOverride: ").append(manualOverride).append("\n");
    sb.append("  weekScheduleSet: ").append(weekScheduleSet).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
