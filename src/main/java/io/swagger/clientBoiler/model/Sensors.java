/*
 * Holds the values measured for a circuit as Gson reads them from JSON: temperatures, humidity,
 * CO2 and two power figures, each null when its key is missing. Readings are read through getters,
 * and only tempReturn and tempOutside can be set afterward; Gson writes the others directly into
 * the private fields. equals, hashCode and toString all cover the same eight fields in declaration
 * order.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Values measured for a circuit.
 */
@ApiModel(description = "")
public class Sensors implements Serializable {
  /**
   * Boxed number types keep an absent reading null rather than zero; unboxing a null getter result
   * throws NullPointerException.
   */
  @SerializedName("tempCurrent")
  private Float tempCurrent = null;
  @SerializedName("tempInput")
  private Float tempInput = null;
  @SerializedName("tempReturn")
  private Float tempReturn = null;
  @SerializedName("tempOutside")
  private Float tempOutside = null;
  @SerializedName("humidity")
  private Float humidity = null;
  /**
   * co2 and pumpPower are integers while heatingPower is a Float, so they compare and hash by the
   * Integer and Float rules respectively.
   */
  @SerializedName("co2")
  private Integer co2 = null;
  @SerializedName("heatingPower")
  private Float heatingPower = null;
  @SerializedName("pumpPower")
  private Integer pumpPower = null;

  /**
   * Get tempCurrent
   * @return tempCurrent
  **/
  @ApiModelProperty(value = "")
  public Float getTempCurrent() {
    return tempCurrent;
  }

  /**
   * Get tempInput
   * @return tempInput
  **/
  @ApiModelProperty(value = "")
  public Float getTempInput() {
    return tempInput;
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
   * Accepts null, which marks the reading as absent for equals, hashCode and toString alike.
   */
  public void setTempReturn(Float tempReturn) {
    this.tempReturn = tempReturn;
  }

  /**
   * Get tempOutside
   * @return tempOutside
  **/
  @ApiModelProperty(value = "")
  public Float getTempOutside() {
    return tempOutside;
  }

  public void setTempOutside(Float tempOutside) {
    this.tempOutside = tempOutside;
  }

  /**
   * Get humidity
   * @return humidity
  **/
  @ApiModelProperty(value = "")
  public Float getHumidity() {
    return humidity;
  }

  /**
   * Get co2
   * @return co2
  **/
  @ApiModelProperty(value = "")
  public Integer getCo2() {
    return co2;
  }

  /**
   * Get heatingPower
   * @return heatingPower
  **/
  @ApiModelProperty(value = "")
  public Float getHeatingPower() {
    return heatingPower;
  }

  /**
   * Get pumpPower
   * @return pumpPower
  **/
  @ApiModelProperty(value = "")
  public Integer getPumpPower() {
    return pumpPower;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Sensors sensors = (Sensors) o;
    // Float fields compare through Float.equals, so NaN matches NaN, and 0.0f does not match
    // -0.0f.
    return (this.tempCurrent == null ? sensors.tempCurrent == null : this.tempCurrent.equals(sensors.tempCurrent)) &&
        (this.tempInput == null ? sensors.tempInput == null : this.tempInput.equals(sensors.tempInput)) &&
        (this.tempReturn == null ? sensors.tempReturn == null : this.tempReturn.equals(sensors.tempReturn)) &&
        (this.tempOutside == null ? sensors.tempOutside == null : this.tempOutside.equals(sensors.tempOutside)) &&
        (this.humidity == null ? sensors.humidity == null : this.humidity.equals(sensors.humidity)) &&
        (this.co2 == null ? sensors.co2 == null : this.co2.equals(sensors.co2)) &&
        (this.heatingPower == null ? sensors.heatingPower == null : this.heatingPower.equals(sensors.heatingPower)) &&
        (this.pumpPower == null ? sensors.pumpPower == null : this.pumpPower.equals(sensors.pumpPower));
  }

  @Override
  public int hashCode() {
    // Seed 17, then result = 31 * result + field hash for each field, with 0 for null;
    // Float.hashCode uses the same bit pattern as Float.equals, so equal objects hash alike.
    int result = 17;
    result = 31 * result + (this.tempCurrent == null ? 0 : this.tempCurrent.hashCode());
    result = 31 * result + (this.tempInput == null ? 0 : this.tempInput.hashCode());
    result = 31 * result + (this.tempReturn == null ? 0 : this.tempReturn.hashCode());
    result = 31 * result + (this.tempOutside == null ? 0 : this.tempOutside.hashCode());
    result = 31 * result + (this.humidity == null ? 0 : this.humidity.hashCode());
    result = 31 * result + (this.co2 == null ? 0 : this.co2.hashCode());
    result = 31 * result + (this.heatingPower == null ? 0 : this.heatingPower.hashCode());
    result = 31 * result + (this.pumpPower == null ? 0 : this.pumpPower.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Sensors {\n");
    // Floats print through Float.toString, for example 21.5 or NaN, and null fields print as null.
    sb.append("  tempCurrent: ").append(tempCurrent).append("\n");
    sb.append("  tempInput: ").append(tempInput).append("\n");
    sb.append("  tempReturn: ").append(tempReturn).append("\n");
    sb.append("  tempOutside: ").append(tempOutside).append("\n");
    sb.append("  humidity: ").append(humidity).append("\n");
    sb.append("  co2: ").append(co2).append("\n");
    sb.append("  heatingPower: ").append(heatingPower).append("\n");
    sb.append("  pumpPower: ").append(pumpPower).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
