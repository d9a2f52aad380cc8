/*
 * Holds three device strings that start a registration, an identification, a phone number and a
 * user code, under hyphenated JSON keys. Each has a setter only. equals, hashCode and toString all
 * use the three values in declaration order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

/**
 * Starts the registration of a device.
 */
@ApiModel(description = "")
public class RegistrationCreateParams {
  @SerializedName("device-identification")
  private String deviceIdentification = null;
  /**
   * Kept as text, so a leading zero or plus sign survives unchanged; nothing here checks the
   * format.
   */
  @SerializedName("device-phone-number")
  private String devicePhoneNumber = null;
  @SerializedName("device-user-code")
  private String deviceUserCode = null;

  public void setDeviceIdentification(String deviceIdentification) {
    this.deviceIdentification = deviceIdentification;
  }

  public void setDevicePhoneNumber(String devicePhoneNumber) {
    this.devicePhoneNumber = devicePhoneNumber;
  }

  public void setDeviceUserCode(String deviceUserCode) {
    this.deviceUserCode = deviceUserCode;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RegistrationCreateParams registrationCreateParams = (RegistrationCreateParams) o;
    // Equal only when all three strings match, with null matching only null.
    return (this.deviceIdentification == null ? registrationCreateParams.deviceIdentification == null : this.deviceIdentification.equals(registrationCreateParams.deviceIdentification)) &&
        (this.devicePhoneNumber == null ? registrationCreateParams.devicePhoneNumber == null : this.devicePhoneNumber.equals(registrationCreateParams.devicePhoneNumber)) &&
        (this.deviceUserCode == null ? registrationCreateParams.deviceUserCode == null : this.deviceUserCode.equals(registrationCreateParams.deviceUserCode));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With all three fields null the steps give 527, 16337 and finally 506447.
    result = 31 * result + (this.deviceIdentification == null ? 0 : this.deviceIdentification.hashCode());
    result = 31 * result + (this.devicePhoneNumber == null ? 0 : this.devicePhoneNumber.hashCode());
    result = 31 * result + (this.deviceUserCode == null ? 0 : this.deviceUserCode.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RegistrationCreateParams {\n");
    // Each value prints on its own line, and a null prints as the word null.
    sb.append("  deviceIdentification: ").append(deviceIdentification).append("\n");
    sb.append("  devicePhoneNumber: ").append(devicePhoneNumber).append("\n");
    sb.append("  deviceUserCode: ").append(deviceUserCode).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
