/*
 * Carries the number of current errors and warnings as boxed integers read by Gson. errors has a
 * getter and a setter, warnings only a getter, and both feed equals, hashCode and toString.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Counts of current errors and warnings.
 */
@ApiModel(description = "")
public class EventCounts implements Serializable {
  /**
   * Integer rather than int, so a count absent from the JSON is null, which equals treats as
   * different from 0.
   */
  @SerializedName("errors")
  private Integer errors = null;
  @SerializedName("warnings")
  private Integer warnings = null;

  /**
   * Get errors
   * @return errors
  **/
  @ApiModelProperty(value = "")
  public Integer getErrors() {
    return errors;
  }

  public void setErrors(Integer errors) {
    this.errors = errors;
  }

  /**
   * Get warnings
   * @return warnings
  **/
  @ApiModelProperty(value = "")
  public Integer getWarnings() {
    return warnings;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EventCounts eventCounts = (EventCounts) o;
    return (this.errors == null ? eventCounts.errors == null : this.errors.equals(eventCounts.errors)) &&
        (this.warnings == null ? eventCounts.warnings == null : this.warnings.equals(eventCounts.warnings));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Integer.hashCode is the value itself, so 2 errors and 3 warnings hash to 31 * (31 * 17 + 2)
    // + 3 = 16402.
    result = 31 * result + (this.errors == null ? 0 : this.errors.hashCode());
    result = 31 * result + (this.warnings == null ? 0 : this.warnings.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EventCounts {\n");
    sb.append("  errors: ").append(errors).append("\n");
    sb.append("  warnings: ").append(warnings).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
