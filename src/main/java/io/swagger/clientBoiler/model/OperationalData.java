/*
 * Holds the appliance's operating readings as Gson deserializes them from JSON: each field matches
 * its @SerializedName key and stays null when the key is absent. Callers read values through the
 * getters, and only tempReturn and tempOutside can be replaced afterward. equals, hashCode and
 * toString all cover the same eight fields, so two instances are equal exactly when every reading
 * matches, with null matching only null.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Operating values of the appliance.
 */
@ApiModel(description = "")
public class OperationalData implements Serializable {
  /**
   * Boxed types keep a missing key null, so it is not read as 0; unboxing a null getter result
   * throws NullPointerException.
   */
  @SerializedName("tempPrimaryDesired")
  private Float tempPrimaryDesired = null;
  @SerializedName("tempPrimary")
  private Float tempPrimary = null;
  @SerializedName("tempDhwDesired")
  private Float tempDhwDesired = null;
  @SerializedName("tempDhw")
  private Float tempDhw = null;
  @SerializedName("tempReturn")
  private Float tempReturn = null;
  @SerializedName("power")
  private Integer power = null;
  @SerializedName("pressure")
  private Float pressure = null;
  @SerializedName("tempOutside")
  private Float tempOutside = null;

  /**
   * Get tempPrimaryDesired
   * @return tempPrimaryDesired
  **/
  @ApiModelProperty(value = "")
  public Float getTempPrimaryDesired() {
    return tempPrimaryDesired;
  }

  /**
   * Get tempPrimary
   * @return tempPrimary
  **/
  @ApiModelProperty(value = "")
  public Float getTempPrimary() {
    return tempPrimary;
  }

  /**
   * Get tempDhwDesired
   * @return tempDhwDesired
  **/
  @ApiModelProperty(value = "")
  public Float getTempDhwDesired() {
    return tempDhwDesired;
  }

  /**
   * Get tempDhw
   * @return tempDhw
  **/
  @ApiModelProperty(value = "")
  public Float getTempDhw() {
    return tempDhw;
  }

  /**
   * Get tempReturn
   * @return tempReturn
  **/
  @ApiModelProperty(value = "")
  public Float getTempReturn() {
    return tempReturn;
  }

  /**
   * One of only two setters; the other readings have none and get their values from Gson, which
   * writes the private fields directly.
   */
  public void setTempReturn(Float tempReturn) {
    this.tempReturn = tempReturn;
  }

  /**
   * Get power
   * @return power
  **/
  @ApiModelProperty(value = "")
  public Integer getPower() {
    return power;
  }

  /**
   * Get pressure
   * @return pressure
  **/
  @ApiModelProperty(value = "")
  public Float getPressure() {
    return pressure;
  }

  /**
   * Get tempOutside
   * @return tempOutside
  **/
  @ApiModelProperty(value = "")
  public Float getTempOutside() {
    return tempOutside;
  }

  /**
   * Accepts null, which makes the reading absent again for equals, hashCode and toString.
   */
  public void setTempOutside(Float tempOutside) {
    this.tempOutside = tempOutside;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Using getClass rather than instanceof means a subclass instance never equals an
    // OperationalData, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OperationalData operationalData = (OperationalData) o;
    // Each field is compared null-safely; Float.equals compares bit patterns, so NaN equals NaN
    // but 0.0f and -0.0f are unequal.
    return (this.tempPrimaryDesired == null ? operationalData.tempPrimaryDesired == null : this.tempPrimaryDesired.equals(operationalData.tempPrimaryDesired)) &&
        (this.tempPrimary == null ? operationalData.tempPrimary == null : this.tempPrimary.equals(operationalData.tempPrimary)) &&
        (this.tempDhwDesired == null ? operationalData.tempDhwDesired == null : this.tempDhwDesired.equals(operationalData.tempDhwDesired)) &&
        (this.tempDhw == null ? operationalData.tempDhw == null : this.tempDhw.equals(operationalData.tempDhw)) &&
        (this.tempReturn == null ? operationalData.tempReturn == null : this.tempReturn.equals(operationalData.tempReturn)) &&
        (this.power == null ? operationalData.power == null : this.power.equals(operationalData.power)) &&
        (this.pressure == null ? operationalData.pressure == null : this.pressure.equals(operationalData.pressure)) &&
        (this.tempOutside == null ? operationalData.tempOutside == null : this.tempOutside.equals(operationalData.tempOutside));
  }

  @Override
  public int hashCode() {
    // Seed 17, then for each field in the order equals uses, multiply by 31 and add the field's
    // hash, with 0 for null; Float.hashCode uses the same bits as Float.equals, so equal objects
    // hash alike.
    int result = 17;
    result = 31 * result + (this.tempPrimaryDesired == null ? 0 : this.tempPrimaryDesired.hashCode());
    result = 31 * result + (this.tempPrimary == null ? 0 : this.tempPrimary.hashCode());
    result = 31 * result + (this.tempDhwDesired == null ? 0 : this.tempDhwDesired.hashCode());
    result = 31 * result + (this.tempDhw == null ? 0 : this.tempDhw.hashCode());
    result = 31 * result + (this.tempReturn == null ? 0 : this.tempReturn.hashCode());
    result = 31 * result + (this.power == null ? 0 : this.power.hashCode());
    result = 31 * result + (this.pressure == null ? 0 : this.pressure.hashCode());
    result = 31 * result + (this.tempOutside == null ? 0 : this.tempOutside.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // One line per field in declaration order; null fields print as the text null.
    StringBuilder sb = new StringBuilder();
    sb.append("class OperationalData {\n");
    sb.append("  tempPrimaryDesired: ").append(tempPrimaryDesired).append("\n");
    sb.append("  tempPrimary: ").append(tempPrimary).append("\n");
    sb.append("  tempDhwDesired: ").append(tempDhwDesired).append("\n");
    sb.append("  tempDhw: ").append(tempDhw).append("\n");
    sb.append("  tempReturn: ").append(tempReturn).append("\n");
    sb.append("  power: ").append(power).append("\n");
    sb.append("  pressure: ").append(pressure).append("\n");
    sb.append("  tempOutside: ").append(tempOutside).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
