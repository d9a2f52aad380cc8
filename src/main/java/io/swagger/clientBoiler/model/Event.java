/*
 * Models one entry in an appliance's event log: a numeric id, a time string, text, a kind
 * (failure, recovery, setting or notice), whether a user or the device caused it, and a name. Gson
 * fills the fields from the JSON keys in the annotations and maps the lowercase strings onto the
 * two enums. Every field has a getter and a setter, and equals, hashCode and toString all cover
 * the six fields.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * An event of the appliance.
 */
@ApiModel(description = "")
public class Event implements Serializable {
  /**
   * toString returns the constant's JSON text, not its Java name, so FAILURE prints as failure.
   * Unlike Mode.DesiredEnum, this enum has no fromValue, so turning text into a constant rests on
   * Gson's annotation mapping.
   */
  public enum TypeEnum {
    @SerializedName("failure")
    FAILURE("failure"),
    @SerializedName("recovery")
    RECOVERY("recovery"),
    @SerializedName("setting")
    SETTING("setting"),
    @SerializedName("notice")
    NOTICE("notice");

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
   * Tells whether a user or the device itself triggered the event. It prints as the lowercase JSON
   * text.
   */
  public enum InvokerTypeEnum {
    @SerializedName("user")
    USER("user"),
    @SerializedName("device")
    DEVICE("device");

    private String value;

    InvokerTypeEnum(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }
  }

  /**
   * Boxed, so a missing id is null rather than 0.
   */
  @SerializedName("id")
  private Long id = null;
  /**
   * Kept as text exactly as received. Nothing here parses it, so ordering or comparing times needs
   * the caller to parse them.
   */
  @SerializedName("time")
  private String time = null;
  @SerializedName("text")
  private String text = null;
  @SerializedName("type")
  private TypeEnum type = null;
  @SerializedName("invokerType")
  private InvokerTypeEnum invokerType = null;
  @SerializedName("invokerName")
  private String invokerName = null;

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  /**
   * Get time
   * @return time
  **/
  @ApiModelProperty(value = "")
  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  /**
   * Get text
   * @return text
  **/
  @ApiModelProperty(value = "")
  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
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
   * Get invokerType
   * @return invokerType
  **/
  @ApiModelProperty(value = "")
  public InvokerTypeEnum getInvokerType() {
    return invokerType;
  }

  public void setInvokerType(InvokerTypeEnum invokerType) {
    this.invokerType = invokerType;
  }

  /**
   * Get invokerName
   * @return invokerName
  **/
  @ApiModelProperty(value = "")
  public String getInvokerName() {
    return invokerName;
  }

  public void setInvokerName(String invokerName) {
    this.invokerName = invokerName;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Event event = (Event) o;
    // Compares all six fields. Because time is a plain string, the same instant written in two
    // formats makes two events unequal.
    return (this.id == null ? event.id == null : this.id.equals(event.id)) &&
        (this.time == null ? event.time == null : this.time.equals(event.time)) &&
        (this.text == null ? event.text == null : this.text.equals(event.text)) &&
        (this.type == null ? event.type == null : this.type.equals(event.type)) &&
        (this.invokerType == null ? event.invokerType == null : this.invokerType.equals(event.invokerType)) &&
        (this.invokerName == null ? event.invokerName == null : this.invokerName.equals(event.invokerName));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Hashes the same six fields in the order equals uses, so equal events always get equal hash
    // codes. Null fields add 0.
    result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
    result = 31 * result + (this.time == null ? 0 : this.time.hashCode());
    result = 31 * result + (this.text == null ? 0 : this.text.hashCode());
    result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
    result = 31 * result + (this.invokerType == null ? 0 : this.invokerType.hashCode());
    result = 31 * result + (this.invokerName == null ? 0 : this.invokerName.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Event {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  time: ").append(time).append("\n");
    sb.append("  text: ").append(text).append("\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("  invokerType: ").append(invokerType).append("\n");
    sb.append("  invokerName: ").append(invokerName).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
