/*
 * Holds the settings a caller wants to change on one circuit, each under the JSON key of its
 * SerializedName, so that Gson can write it as a request body. Its two enums repeat the mode and
 * regulation texts of Circuit as separate types, each with a fromValue lookup from text. Every
 * field has both a getter and a setter. equals, hashCode and toString cover all ten fields in the
 * same order.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * Settings of a circuit to change; fields left null stay as they are.
 */
@ApiModel(description = "")
public class CircuitSetParams {
  /**
   * Same texts as Circuit.ModeEnum, but a separate type. Values move between the two by text:
   * fromValue(circuit.getMode().getValue()) gives the matching constant here.
   */
  public enum ModeEnum {
    @SerializedName("manual")
    MANUAL("manual"),
    @SerializedName("scheduled")
    SCHEDULED("scheduled"),
    @SerializedName("standby")
    STANDBY("standby");

    private String value;

    ModeEnum(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Null when no constant carries the text.
     */
    public static ModeEnum fromValue(String text) {
      // Scans the three constants in order with a case-sensitive comparison. "standby" gives
      // STANDBY, while "Standby" or null gives null, so callers must handle a null result.
      for (ModeEnum b : ModeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Unlike ModeEnum in this class, this enum also has getValue, which returns the same text as
   * toString.
   */
  public enum RegulationTypeEnum {
    @SerializedName("constant")
    CONSTANT("constant"),
    @SerializedName("equitherm")
    EQUITHERM("equitherm"),
    @SerializedName("spatial")
    SPATIAL("spatial");

    private String value;

    RegulationTypeEnum(String value) {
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
    public static RegulationTypeEnum fromValue(String text) {
      // The lookup works like ModeEnum.fromValue: an exact match or null, and no exception for
      // unknown text.
      for (RegulationTypeEnum b : RegulationTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * id and name are optional like every other field, and nothing here requires id to be set.
   */
  @SerializedName("id")
  private String id = null;
  @SerializedName("name")
  private String name = null;
  @SerializedName("mode")
  private ModeEnum mode = null;
  @SerializedName("regulationType")
  private RegulationTypeEnum regulationType = null;
  /**
   * BigDecimal keeps the decimal exactly as set, so new BigDecimal("21.5") is written as 21.5.
   * Prefer the String constructor, since new BigDecimal(0.1) carries the binary error of the
   * double.
   */
  @SerializedName("tempManual")
  private BigDecimal tempManual = null;
  /**
   * tempCorrection has no counterpart in Circuit, so a Circuit has no value to copy into it or
   * compare it with.
   */
  @SerializedName("tempCorrection")
  private BigDecimal tempCorrection = null;
  @SerializedName("tempEco")
  private BigDecimal tempEco = null;
  @SerializedName("tempComfort")
  private BigDecimal tempComfort = null;
  @SerializedName("tempHysteresis")
  private BigDecimal tempHysteresis = null;
  @SerializedName("equithermOffset")
  private BigDecimal equithermOffset = null;

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Get mode
   * @return mode
  **/
  @ApiModelProperty(value = "")
  public ModeEnum getMode() {
    return mode;
  }

  /**
   * Setters replace the field and return nothing, so calls cannot be chained. Passing null clears
   * a value set earlier.
   */
  public void setMode(ModeEnum mode) {
    this.mode = mode;
  }

  /**
   * Get regulationType
   * @return regulationType
  **/
  @ApiModelProperty(value = "")
  public RegulationTypeEnum getRegulationType() {
    return regulationType;
  }

  public void setRegulationType(RegulationTypeEnum regulationType) {
    this.regulationType = regulationType;
  }

  /**
   * Get tempManual
   * @return tempManual
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getTempManual() {
    return tempManual;
  }

  public void setTempManual(BigDecimal tempManual) {
    this.tempManual = tempManual;
  }

  /**
   * Get tempCorrection
   * @return tempCorrection
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getTempCorrection() {
    return tempCorrection;
  }

  public void setTempCorrection(BigDecimal tempCorrection) {
    this.tempCorrection = tempCorrection;
  }

  /**
   * Get tempEco
   * @return tempEco
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getTempEco() {
    return tempEco;
  }

  public void setTempEco(BigDecimal tempEco) {
    this.tempEco = tempEco;
  }

  /**
   * Get tempComfort
   * @return tempComfort
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getTempComfort() {
    return tempComfort;
  }

  public void setTempComfort(BigDecimal tempComfort) {
    this.tempComfort = tempComfort;
  }

  /**
   * Get tempHysteresis
   * @return tempHysteresis
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getTempHysteresis() {
    return tempHysteresis;
  }

  public void setTempHysteresis(BigDecimal tempHysteresis) {
    this.tempHysteresis = tempHysteresis;
  }

  /**
   * Get equithermOffset
   * @return equithermOffset
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getEquithermOffset() {
    return equithermOffset;
  }

  public void setEquithermOffset(BigDecimal equithermOffset) {
    this.equithermOffset = equithermOffset;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // This is the same null-aware comparison as in Circuit. Because BigDecimal.equals compares
    // scale, two params holding 21.5 and 21.50 are not equal.
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CircuitSetParams circuitSetParams = (CircuitSetParams) o;
    return (this.id == null ? circuitSetParams.id == null : this.id.equals(circuitSetParams.id)) &&
        (this.name == null ? circuitSetParams.name == null : this.name.equals(circuitSetParams.name)) &&
        (this.mode == null ? circuitSetParams.mode == null : this.mode.equals(circuitSetParams.mode)) &&
        (this.regulationType == null ? circuitSetParams.regulationType == null : this.regulationType.equals(circuitSetParams.regulationType)) &&
        (this.tempManual == null ? circuitSetParams.tempManual == null : this.tempManual.equals(circuitSetParams.tempManual)) &&
        (this.tempCorrection == null ? circuitSetParams.tempCorrection == null : this.tempCorrection.equals(circuitSetParams.tempCorrection)) &&
        (this.tempEco == null ? circuitSetParams.tempEco == null : this.tempEco.equals(circuitSetParams.tempEco)) &&
        (this.tempComfort == null ? circuitSetParams.tempComfort == null : this.tempComfort.equals(circuitSetParams.tempComfort)) &&
        (this.tempHysteresis == null ? circuitSetParams.tempHysteresis == null : this.tempHysteresis.equals(circuitSetParams.tempHysteresis)) &&
        (this.equithermOffset == null ? circuitSetParams.equithermOffset == null : this.equithermOffset.equals(circuitSetParams.equithermOffset));
  }

  @Override
  public int hashCode() {
    // When all ten fields are null, each step only multiplies by 31 and adds zero, so every empty
    // instance gets the same hash: 17 times 31 to the tenth, wrapped to int.
    int result = 17;
    result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
    result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
    result = 31 * result + (this.mode == null ? 0 : this.mode.hashCode());
    result = 31 * result + (this.regulationType == null ? 0 : this.regulationType.hashCode());
    result = 31 * result + (this.tempManual == null ? 0 : this.tempManual.hashCode());
    result = 31 * result + (this.tempCorrection == null ? 0 : this.tempCorrection.hashCode());
    result = 31 * result + (this.tempEco == null ? 0 : this.tempEco.hashCode());
    result = 31 * result + (this.tempComfort == null ? 0 : this.tempComfort.hashCode());
    result = 31 * result + (this.tempHysteresis == null ? 0 : this.tempHysteresis.hashCode());
    result = 31 * result + (this.equithermOffset == null ? 0 : this.equithermOffset.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // All ten fields are listed, including the null ones, so the output shows which settings are
    // set and which are left unchanged.
    StringBuilder sb = new StringBuilder();
    sb.append("class CircuitSetParams {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  mode: ").append(mode).append("\n");
    sb.append("  regulationType: ").append(regulationType).append("\n");
    sb.append("  tempManual: ").append(tempManual).append("\n");
    sb.append("  tempCorrection: ").append(tempCorrection).append("\n");
    sb.append("  tempEco: ").append(tempEco).append("\n");
    sb.append("  tempComfort: ").append(tempComfort).append("\n");
    sb.append("  tempHysteresis: ").append(tempHysteresis).append("\n");
    sb.append("  equithermOffset: ").append(equithermOffset).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
