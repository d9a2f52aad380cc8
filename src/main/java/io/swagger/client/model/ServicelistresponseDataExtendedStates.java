/*
 * Holds one extended state of a service as a type string and a value string under the keys type
 * and value; equals, hashCode and toString use both.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * An extended state of a service.
 */
@ApiModel(description = "")
public class ServicelistresponseDataExtendedStates {
  @SerializedName("type")
  private String type = null;
  /**
   * The value stays text whatever the type says, and nothing here converts it.
   */
  @SerializedName("value")
  private String value = null;

  /**
   * Get type
   * @return type
  **/
  @ApiModelProperty(value = "")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Get value
   * @return value
  **/
  @ApiModelProperty(value = "")
  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ServicelistresponseDataExtendedStates servicelistresponseDataExtendedStates = (ServicelistresponseDataExtendedStates) o;
    // Type and value must both match, each compared null-safely, so a state with null type equals
    // only another with null type.
    return (this.type == null ? servicelistresponseDataExtendedStates.type == null : this.type.equals(servicelistresponseDataExtendedStates.type)) &&
        (this.value == null ? servicelistresponseDataExtendedStates.value == null : this.value.equals(servicelistresponseDataExtendedStates.value));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With type "a" (hash 97) and a null value the steps give 624, then 624·31 = 19344.
    result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
    result = 31 * result + (this.value == null ? 0 : this.value.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ServicelistresponseDataExtendedStates {\n");
    // Type and value print on separate indented lines in field order.
    sb.append("  type: ").append(type).append("\n");
    sb.append("  value: ").append(value).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
