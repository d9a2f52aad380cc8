/*
 * Pairs a Boolean permission flag with a message text under the keys user-can-set and message;
 * equals, hashCode and toString use both fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Whether the user may change a setting, and why not.
 */
@ApiModel(description = "")
public class PermissionDetail {
  /**
   * A boxed Boolean, so it has three states, true, false or null; unboxing a null into a boolean
   * throws NullPointerException.
   */
  @SerializedName("user-can-set")
  private Boolean userCanSet = null;
  @SerializedName("message")
  private String message = null;

  /**
   * Get userCanSet
   * @return userCanSet
  **/
  @ApiModelProperty(value = "")
  public Boolean getUserCanSet() {
    return userCanSet;
  }

  /**
   * Get message
   * @return message
  **/
  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }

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
    PermissionDetail permissionDetail = (PermissionDetail) o;
    // Boolean.equals compares the wrapped values, so two separate Boolean objects that both hold
    // true still match.
    return (this.userCanSet == null ? permissionDetail.userCanSet == null : this.userCanSet.equals(permissionDetail.userCanSet)) &&
        (this.message == null ? permissionDetail.message == null : this.message.equals(permissionDetail.message));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Boolean.hashCode is 1231 for true and 1237 for false, while a null flag adds 0, so all three
    // states hash differently here.
    result = 31 * result + (this.userCanSet == null ? 0 : this.userCanSet.hashCode());
    result = 31 * result + (this.message == null ? 0 : this.message.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PermissionDetail {\n");
    sb.append("  userCanSet: ").append(userCanSet).append("\n");
    sb.append("  message: ").append(message).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
