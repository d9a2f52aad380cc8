/*
 * Describes an appliance's operating mode: the mode asked for as a DesiredEnum, plus lists of
 * active and available ModeEnum values, all mapped by Gson from the keys in the annotations.
 * desired and active have setters, while available has only a getter. DesiredEnum.fromValue turns
 * text into a constant, and equals, hashCode and toString cover the three fields.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Mode of the appliance: the one asked for, and the modes active and available.
 */
@ApiModel(description = "")
public class Mode {
  public enum DesiredEnum {
    @SerializedName("auto")
    AUTO("auto"),
    @SerializedName("winter")
    WINTER("winter"),
    @SerializedName("summer")
    SUMMER("summer"),
    @SerializedName("standby")
    STANDBY("standby");

    private String value;

    DesiredEnum(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Null when no constant carries the text.
     */
    public static DesiredEnum fromValue(String text) {
      // Scans the constants in declaration order for an exact, case-sensitive match. For example,
      // fromValue("winter") returns WINTER, while "Winter" or null finds nothing.
      for (DesiredEnum b : DesiredEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      // Returns null rather than throwing, so callers must check the result before using it.
      return null;
    }
  }

  @SerializedName("desired")
  private DesiredEnum desired = null;
  /**
   * These lists hold ModeEnum values, a type separate from DesiredEnum, so a desired mode never
   * equals an entry here.
   */
  @SerializedName("active")
  private List<ModeEnum> active = null;
  @SerializedName("available")
  private List<ModeEnum> available = null;

  /**
   * Get desired
   * @return desired
  **/
  @ApiModelProperty(value = "")
  public DesiredEnum getDesired() {
    return desired;
  }

  public void setDesired(DesiredEnum desired) {
    this.desired = desired;
  }

  /**
   * Get active
   * @return active
  **/
  @ApiModelProperty(value = "")
  public List<ModeEnum> getActive() {
    return active;
  }

  public void setActive(List<ModeEnum> active) {
    this.active = active;
  }

  /**
   * Get available
   * @return available
  **/
  @ApiModelProperty(value = "")
  public List<ModeEnum> getAvailable() {
    return available;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Mode mode = (Mode) o;
    // Lists compare element by element in order, so the same active modes listed in a different
    // order make two Modes unequal.
    return (this.desired == null ? mode.desired == null : this.desired.equals(mode.desired)) &&
        (this.active == null ? mode.active == null : this.active.equals(mode.active)) &&
        (this.available == null ? mode.available == null : this.available.equals(mode.available));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.desired == null ? 0 : this.desired.hashCode());
    result = 31 * result + (this.active == null ? 0 : this.active.hashCode());
    result = 31 * result + (this.available == null ? 0 : this.available.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Mode {\n");
    sb.append("  desired: ").append(desired).append("\n");
    sb.append("  active: ").append(active).append("\n");
    sb.append("  available: ").append(available).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
