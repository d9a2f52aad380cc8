/*
 * Carries a registration id as a Long and a current password as a string under the keys
 * registration-id and current-password; equals, hashCode and toString use both fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Checks the password of the existing account of a registration.
 */
@ApiModel(description = "")
public class RegistrationAccountCheckParams {
  /**
   * A boxed Long that stays null until set; unboxing a null into a long throws
   * NullPointerException.
   */
  @SerializedName("registration-id")
  private Long registrationId = null;
  @SerializedName("current-password")
  private String currentPassword = null;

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

  public void setCurrentPassword(String currentPassword) {
    this.currentPassword = currentPassword;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RegistrationAccountCheckParams registrationAccountCheckParams = (RegistrationAccountCheckParams) o;
    // Long.equals matches only another Long with the same value, so ids compare by value, never by
    // reference, even outside the small cached range.
    return (this.registrationId == null ? registrationAccountCheckParams.registrationId == null : this.registrationId.equals(registrationAccountCheckParams.registrationId)) &&
        (this.currentPassword == null ? registrationAccountCheckParams.currentPassword == null : this.currentPassword.equals(registrationAccountCheckParams.currentPassword));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Long.hashCode XORs the high and low 32 bits: id 5 hashes to 5, giving 527 + 5 = 532, and a
    // null password then makes 532·31 = 16492.
    result = 31 * result + (this.registrationId == null ? 0 : this.registrationId.hashCode());
    result = 31 * result + (this.currentPassword == null ? 0 : this.currentPassword.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RegistrationAccountCheckParams {\n");
    // The password appears in this text as plain characters, just like the id.
    sb.append("  registrationId: ").append(registrationId).append("\n");
    sb.append("  currentPassword: ").append(currentPassword).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
