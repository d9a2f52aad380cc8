/*
 * One entry of an error answer: an optional code constant and a message text, read from the keys
 * code and message. The code is restricted to CodeEnum, and equality and hashing cover both fields
 * in order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * One error of an error answer.
 */
@ApiModel(description = "")
public class ErrorErrors {
  /**
   * Declares a single constant. JSON code values that match no constant are read by Gson's default
   * enum handling as null.
   */
  public enum CodeEnum {
    CAMERA_SESSION_EXPIRED;
  }

  /**
   * Has no setter. Only deserialization assigns the code here.
   */
  @SerializedName("code")
  private CodeEnum code = null;
  @SerializedName("message")
  private String message = null;

  /**
   * Get code
   * @return code
  **/
  @ApiModelProperty(value = "")
  public CodeEnum getCode() {
    return code;
  }

  /**
   * Get message
   * @return message
  **/
  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }

  /**
   * Only the message can be changed after construction, and null is accepted.
   */
  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ErrorErrors errorErrors = (ErrorErrors) o;
    // Enum constants compare by identity through equals, while messages compare by string content.
    return (this.code == null ? errorErrors.code == null : this.code.equals(errorErrors.code)) &&
        (this.message == null ? errorErrors.message == null : this.message.equals(errorErrors.message));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Enum.hashCode is the identity hash, so this value can differ from one JVM run to another.
    // Use it only within a process.
    result = 31 * result + (this.code == null ? 0 : this.code.hashCode());
    result = 31 * result + (this.message == null ? 0 : this.message.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ErrorErrors {\n");
    sb.append("  code: ").append(code).append("\n");
    sb.append("  message: ").append(message).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
