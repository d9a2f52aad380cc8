/*
 * Carries the registration id as a Long and a new password as a string under registration-id and
 * new-password; equals, hashCode and toString use both fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Creates the account of a registration.
 */
@ApiModel(description = "")
public class RegistrationAccountCreateParams {
  /**
   * Boxed Long, so null means unset; code that unboxes it must check for null first.
   */
  @SerializedName("registration-id")
  private Long registrationId = null;
  @SerializedName("new-password")
  private String newPassword = null;

  /**
   * Get registrationId
   * @return registrationId
  **/
  @ApiModelProperty(value = "")
  public Long getRegistrationId() {
    return registrationId;
  }

  public void setRegistrationId(Long registrationId) {
    this.registrationId = registrationId;
  }

  public void setNewPassword(String newPassword) {
    this.newPassword = newPassword;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RegistrationAccountCreateParams registrationAccountCreateParams = (RegistrationAccountCreateParams) o;
    // Both fields must match, with null equal only to null, and the id compared by value through
    // Long.equals.
    return (this.registrationId == null ? registrationAccountCreateParams.registrationId == null : this.registrationId.equals(registrationAccountCreateParams.registrationId)) &&
        (this.newPassword == null ? registrationAccountCreateParams.newPassword == null : this.newPassword.equals(registrationAccountCreateParams.newPassword));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Long.hashCode folds the upper half into the lower: ids 1 and 4294967296 both hash to 1, so
    // they collide here, but equals still tells them apart.
    result = 31 * result + (this.registrationId == null ? 0 : this.registrationId.hashCode());
    result = 31 * result + (this.newPassword == null ? 0 : this.newPassword.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RegistrationAccountCreateParams {\n");
    sb.append("  registrationId: ").append(registrationId).append("\n");
    // newPassword is printed as it is, on its own line after the id.
    sb.append("  newPassword: ").append(newPassword).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
