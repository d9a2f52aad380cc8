/*
 * Tells the client how to present an error by holding one DisplayTypeEnum value read from the key
 * display-type. equals, hashCode and toString all depend on that single, possibly null value.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * How the client should present an error.
 */
@ApiModel(description = "")
public class ErrorMeta {
  /**
   * Four ways to surface an error. HIDDEN is one of the accepted values, so an error may be marked
   * for no display.
   */
  public enum DisplayTypeEnum {
    TOAST,
    POPUP,
    DIALOG,
    HIDDEN;
  }

  /**
   * Stays null when the key is missing or when its text matches none of the four constants.
   */
  @SerializedName("display-type")
  private DisplayTypeEnum displayType = null;

  /**
   * Get displayType
   * @return displayType
  **/
  @ApiModelProperty(value = "")
  public DisplayTypeEnum getDisplayType() {
    return displayType;
  }

  public void setDisplayType(DisplayTypeEnum displayType) {
    this.displayType = displayType;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ErrorMeta errorMeta = (ErrorMeta) o;
    // A null displayType equals only another null. Otherwise the constants are compared.
    return (this.displayType == null ? errorMeta.displayType == null : this.displayType.equals(errorMeta.displayType));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // The constant's identity hash feeds in, so the result is stable within one run only. Null
    // yields 527.
    result = 31 * result + (this.displayType == null ? 0 : this.displayType.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ErrorMeta {\n");
    sb.append("  displayType: ").append(displayType).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
