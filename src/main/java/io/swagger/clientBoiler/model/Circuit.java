/*
 * Carries the state and settings of one heating or hot water circuit as the service sends them,
 * read by Gson through the SerializedName keys. Five nested enums turn fixed texts such as "dhw"
 * or "equitherm" into constants. Some fields have setters. The others (graphTempId, tempMode,
 * controlDisabledFields, tempMin, tempMax, tempDesired, sensors, scheduleSummary) have only
 * getters here, so their values come from deserialization. equals, hashCode and toString each
 * cover all twenty fields in declaration order.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * A heating or hot water circuit.
 */
@ApiModel(description = "")
public class Circuit implements Serializable {
  /**
   * Here a constant name differs from its JSON text: DHW is read and written as "dhw", which is
   * also what toString returns.
   */
  public enum TypeEnum {
    @SerializedName("heating")
    HEATING("heating"),
    @SerializedName("dhw")
    DHW("dhw");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }
  }

  /**
   * Same texts as CircuitSetParams.ModeEnum, but a separate type. To convert, go through text:
   * CircuitSetParams.ModeEnum.fromValue(circuit.getMode().getValue()). value is always set from a
   * literal, so String.valueOf never sees null.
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

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }
  }

  /**
   * Unlike ModeEnum, this enum has neither getValue nor fromValue. The tempMode field that uses it
   * has no setter.
   */
  public enum TempModeEnum {
    @SerializedName("heating")
    HEATING("heating"),
    @SerializedName("idle")
    IDLE("idle");

    private String value;

    TempModeEnum(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }
  }

  /**
   * Same constants and texts as CircuitSetParams.RegulationTypeEnum, but a separate type. Convert
   * with getValue here and fromValue there, for example EQUITHERM gives "equitherm", which gives
   * the other enum's EQUITHERM.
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
      // This is a linear scan over the three constants with a case-sensitive equals. "equitherm"
      // gives EQUITHERM. "Equitherm" or a null text gives null, since equals(null) is false.
      for (RegulationTypeEnum b : RegulationTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
  }

  /**
   * Its two texts, "mode" and "tempDesired", are the JSON keys of two fields of this class, so a
   * value can be matched to the field it names.
   */
  public enum ControlDisabledFieldsEnum {
    @SerializedName("mode")
    MODE("mode"),
    @SerializedName("tempDesired")
    TEMPDESIRED("tempDesired");

    private String value;

    ControlDisabledFieldsEnum(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }
  }

  @SerializedName("id")
  private String id = null;
  @SerializedName("name")
  private String name = null;
  @SerializedName("type")
  private TypeEnum type = null;
  /**
   * sortKey is an Integer, not an int, so a missing key stays null; equals treats it as a null
   * field and it adds 0 to the hash.
   */
  @SerializedName("sortKey")
  private Integer sortKey = null;
  /**
   * graphTempId is kept as plain text and has no setter, so only the JSON key graphTempId fills
   * it.
   */
  @SerializedName("graphTempId")
  private String graphTempId = null;
  /**
   * With Gson's default enum handling, a mode text that matches none of the three constants leaves
   * this field null instead of failing the whole response.
   */
  @SerializedName("mode")
  private ModeEnum mode = null;
  @SerializedName("tempMode")
  private TempModeEnum tempMode = null;
  @SerializedName("regulationType")
  private RegulationTypeEnum regulationType = null;
  /**
   * Gson fills this list from a JSON array of texts. The getter hands out the list itself, not a
   * copy, so changing it changes this Circuit.
   */
  @SerializedName("controlDisabledFields")
  private List<ControlDisabledFieldsEnum> controlDisabledFields = null;
  /**
   * BigDecimal keeps the decimal as sent, so a value such as 0.1 keeps its exact decimal form. Its
   * scale also takes part in equals.
   */
  @SerializedName("tempMin")
  private BigDecimal tempMin = null;
  @SerializedName("tempMax")
  private BigDecimal tempMax = null;
  @SerializedName("tempDesired")
  private BigDecimal tempDesired = null;
  @SerializedName("tempManual")
  private BigDecimal tempManual = null;
  @SerializedName("tempEco")
  private BigDecimal tempEco = null;
  @SerializedName("tempComfort")
  private BigDecimal tempComfort = null;
  @SerializedName("tempHysteresis")
  private BigDecimal tempHysteresis = null;
  @SerializedName("equithermOffset")
  private BigDecimal equithermOffset = null;
  /**
   * Sensors, ScheduleSummary and Attention are nested models. equals, hashCode and toString call
   * theirs, so those classes decide how two circuits compare on these fields.
   */
  @SerializedName("sensors")
  private Sensors sensors = null;
  @SerializedName("scheduleSummary")
  private ScheduleSummary scheduleSummary = null;
  /**
   * Unlike sensors and scheduleSummary, this nested object has a setter. Passing null clears it,
   * and a null attention adds 0 to the hash.
   */
  @SerializedName("attention")
  private Attention attention = null;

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
   * Get type
   * @return type
  **/
  @ApiModelProperty(value = "")
  public TypeEnum getType() {
    return type;
  }

  public void setType(TypeEnum type) {
    this.type = type;
  }

  /**
   * Get sortKey
   * @return sortKey
  **/
  @ApiModelProperty(value = "")
  public Integer getSortKey() {
    return sortKey;
  }

  public void setSortKey(Integer sortKey) {
    this.sortKey = sortKey;
  }

  /**
   * Get graphTempId
   * @return graphTempId
  **/
  @ApiModelProperty(value = "")
  public String getGraphTempId() {
    return graphTempId;
  }

  /**
   * Get mode
   * @return mode
  **/
  @ApiModelProperty(value = "")
  public ModeEnum getMode() {
    return mode;
  }

  public void setMode(ModeEnum mode) {
    this.mode = mode;
  }

  /**
   * Get tempMode
   * @return tempMode
  **/
  @ApiModelProperty(value = "")
  public TempModeEnum getTempMode() {
    return tempMode;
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
   * Get controlDisabledFields
   * @return controlDisabledFields
  **/
  @ApiModelProperty(value = "")
  public List<ControlDisabledFieldsEnum> getControlDisabledFields() {
    return controlDisabledFields;
  }

  /**
   * Get tempMin
   * @return tempMin
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getTempMin() {
    return tempMin;
  }

  /**
   * Get tempMax
   * @return tempMax
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getTempMax() {
    return tempMax;
  }

  /**
   * Get tempDesired
   * @return tempDesired
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getTempDesired() {
    return tempDesired;
  }

  /**
   * Get tempManual
   * @return tempManual
  **/
  @ApiModelProperty(value = "")
  public BigDecimal getTempManual() {
    return tempManual;
  }

  /**
   * The value is stored as given. Nothing in this class keeps it between tempMin and tempMax.
   */
  public void setTempManual(BigDecimal tempManual) {
    this.tempManual = tempManual;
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

  /**
   * Get sensors
   * @return sensors
  **/
  @ApiModelProperty(value = "")
  public Sensors getSensors() {
    return sensors;
  }

  /**
   * Get scheduleSummary
   * @return scheduleSummary
  **/
  @ApiModelProperty(value = "")
  public ScheduleSummary getScheduleSummary() {
    return scheduleSummary;
  }

  /**
   * Get attention
   * @return attention
  **/
  @ApiModelProperty(value = "")
  public Attention getAttention() {
    return attention;
  }

  public void setAttention(Attention attention) {
    this.attention = attention;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // The identity check returns early. Comparing getClass rules out null and subclasses before
    // the cast.
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Circuit circuit = (Circuit) o;
    // A field counts as equal when both are null or equals agrees. BigDecimal.equals also compares
    // scale, so a tempEco of 20.0 and one of 20.00 make two circuits unequal.
    return (this.id == null ? circuit.id == null : this.id.equals(circuit.id)) &&
        (this.name == null ? circuit.name == null : this.name.equals(circuit.name)) &&
        (this.type == null ? circuit.type == null : this.type.equals(circuit.type)) &&
        (this.sortKey == null ? circuit.sortKey == null : this.sortKey.equals(circuit.sortKey)) &&
        (this.graphTempId == null ? circuit.graphTempId == null : this.graphTempId.equals(circuit.graphTempId)) &&
        (this.mode == null ? circuit.mode == null : this.mode.equals(circuit.mode)) &&
        (this.tempMode == null ? circuit.tempMode == null : this.tempMode.equals(circuit.tempMode)) &&
        (this.regulationType == null ? circuit.regulationType == null : this.regulationType.equals(circuit.regulationType)) &&
        (this.controlDisabledFields == null ? circuit.controlDisabledFields == null : this.controlDisabledFields.equals(circuit.controlDisabledFields)) &&
        (this.tempMin == null ? circuit.tempMin == null : this.tempMin.equals(circuit.tempMin)) &&
        (this.tempMax == null ? circuit.tempMax == null : this.tempMax.equals(circuit.tempMax)) &&
        (this.tempDesired == null ? circuit.tempDesired == null : this.tempDesired.equals(circuit.tempDesired)) &&
        (this.tempManual == null ? circuit.tempManual == null : this.tempManual.equals(circuit.tempManual)) &&
        (this.tempEco == null ? circuit.tempEco == null : this.tempEco.equals(circuit.tempEco)) &&
        (this.tempComfort == null ? circuit.tempComfort == null : this.tempComfort.equals(circuit.tempComfort)) &&
        (this.tempHysteresis == null ? circuit.tempHysteresis == null : this.tempHysteresis.equals(circuit.tempHysteresis)) &&
        (this.equithermOffset == null ? circuit.equithermOffset == null : this.equithermOffset.equals(circuit.equithermOffset)) &&
        (this.sensors == null ? circuit.sensors == null : this.sensors.equals(circuit.sensors)) &&
        (this.scheduleSummary == null ? circuit.scheduleSummary == null : this.scheduleSummary.equals(circuit.scheduleSummary)) &&
        (this.attention == null ? circuit.attention == null : this.attention.equals(circuit.attention));
  }

  @Override
  public int hashCode() {
    // This uses the same 17 and 31 scheme as the other models. With twenty fields the product
    // overflows int and wraps, possibly to a negative number; Java defines that wrap, and equal
    // objects still get equal hashes.
    int result = 17;
    result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
    result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
    // Enum constants hash by identity, so the result is stable within one run but may differ
    // between runs and should not be stored.
    result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
    result = 31 * result + (this.sortKey == null ? 0 : this.sortKey.hashCode());
    result = 31 * result + (this.graphTempId == null ? 0 : this.graphTempId.hashCode());
    result = 31 * result + (this.mode == null ? 0 : this.mode.hashCode());
    result = 31 * result + (this.tempMode == null ? 0 : this.tempMode.hashCode());
    result = 31 * result + (this.regulationType == null ? 0 : this.regulationType.hashCode());
    result = 31 * result + (this.controlDisabledFields == null ? 0 : this.controlDisabledFields.hashCode());
    result = 31 * result + (this.tempMin == null ? 0 : this.tempMin.hashCode());
    result = 31 * result + (this.tempMax == null ? 0 : this.tempMax.hashCode());
    result = 31 * result + (this.tempDesired == null ? 0 : this.tempDesired.hashCode());
    result = 31 * result + (this.tempManual == null ? 0 : this.tempManual.hashCode());
    result = 31 * result + (this.tempEco == null ? 0 : this.tempEco.hashCode());
    result = 31 * result + (this.tempComfort == null ? 0 : this.tempComfort.hashCode());
    result = 31 * result + (this.tempHysteresis == null ? 0 : this.tempHysteresis.hashCode());
    result = 31 * result + (this.equithermOffset == null ? 0 : this.equithermOffset.hashCode());
    result = 31 * result + (this.sensors == null ? 0 : this.sensors.hashCode());
    result = 31 * result + (this.scheduleSummary == null ? 0 : this.scheduleSummary.hashCode());
    result = 31 * result + (this.attention == null ? 0 : this.attention.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // Nested objects and the list are appended through their own toString, so a nested model's
    // multi-line text appears inside this one with no extra indentation. Null fields print as
    // null.
    StringBuilder sb = new StringBuilder();
    sb.append("class Circuit {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("  sortKey: ").append(sortKey).append("\n");
    sb.append("  graphTempId: ").append(graphTempId).append("\n");
    sb.append("  mode: ").append(mode).append("\n");
    sb.append("  tempMode: ").append(tempMode).append("\n");
    sb.append("  regulationType: ").append(regulationType).append("\n");
    sb.append("  controlDisabledFields: ").append(controlDisabledFields).append("\n");
    sb.append("  tempMin: ").append(tempMin).append("\n");
    sb.append("  tempMax: ").append(tempMax).append("\n");
    sb.append("  tempDesired: ").append(tempDesired).append("\n");
    sb.append("  tempManual: ").append(tempManual).append("\n");
    sb.append("  tempEco: ").append(tempEco).append("\n");
    sb.append("  tempComfort: ").append(tempComfort).append("\n");
    sb.append("  tempHysteresis: ").append(tempHysteresis).append("\n");
    sb.append("  equithermOffset: ").append(equithermOffset).append("\n");
    sb.append("  sensors: ").append(sensors).append("\n");
    sb.append("  scheduleSummary: ").append(scheduleSummary).append("\n");
    sb.append("  attention: ").append(attention).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
