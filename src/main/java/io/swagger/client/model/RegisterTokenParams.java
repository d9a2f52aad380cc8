/*
 * Gathers the values that register a push token: app instance id, bundle id, label, old and new
 * push token and vendor id as strings, plus a Platform and a Transport, each under its own JSON
 * key and null until set. Setters exist for all eight fields, getters only for label and
 * pushToken. equals and hashCode fold all eight fields in one fixed order, which toString follows
 * as well.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A push token to register for this app instance.
 */
@ApiModel(description = "")
public class RegisterTokenParams {
  @SerializedName("app-instance-id")
  private String appInstanceId = null;
  @SerializedName("bundle-id")
  private String bundleId = null;
  @SerializedName("label")
  private String label = null;
  /**
   * Independent of pushToken: setting one never touches the other, and both take part in equality.
   */
  @SerializedName("old-push-token")
  private String oldPushToken = null;
  /**
   * Platform declares the single constant android, so this field holds either android or null.
   */
  @SerializedName("platform")
  private Platform platform = null;
  @SerializedName("push-token")
  private String pushToken = null;
  @SerializedName("vendor-id")
  private String vendorId = null;
  @SerializedName("transport")
  private Transport transport = null;

  public void setAppInstanceId(String appInstanceId) {
    this.appInstanceId = appInstanceId;
  }

  public void setBundleId(String bundleId) {
    this.bundleId = bundleId;
  }

  /**
   * Get label
   * @return label
  **/
  @ApiModelProperty(value = "")
  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setOldPushToken(String oldPushToken) {
    this.oldPushToken = oldPushToken;
  }

  public void setPlatform(Platform platform) {
    this.platform = platform;
  }

  /**
   * Get pushToken
   * @return pushToken
  **/
  @ApiModelProperty(value = "")
  public String getPushToken() {
    return pushToken;
  }

  public void setPushToken(String pushToken) {
    this.pushToken = pushToken;
  }

  public void setVendorId(String vendorId) {
    this.vendorId = vendorId;
  }

  public void setTransport(Transport transport) {
    this.transport = transport;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RegisterTokenParams registerTokenParams = (RegisterTokenParams) o;
    // Eight null-safe comparisons joined by &&, so the check stops at the first field that
    // differs.
    return (this.appInstanceId == null ? registerTokenParams.appInstanceId == null : this.appInstanceId.equals(registerTokenParams.appInstanceId)) &&
        (this.bundleId == null ? registerTokenParams.bundleId == null : this.bundleId.equals(registerTokenParams.bundleId)) &&
        (this.label == null ? registerTokenParams.label == null : this.label.equals(registerTokenParams.label)) &&
        (this.oldPushToken == null ? registerTokenParams.oldPushToken == null : this.oldPushToken.equals(registerTokenParams.oldPushToken)) &&
        (this.platform == null ? registerTokenParams.platform == null : this.platform.equals(registerTokenParams.platform)) &&
        (this.pushToken == null ? registerTokenParams.pushToken == null : this.pushToken.equals(registerTokenParams.pushToken)) &&
        (this.vendorId == null ? registerTokenParams.vendorId == null : this.vendorId.equals(registerTokenParams.vendorId)) &&
        (this.transport == null ? registerTokenParams.transport == null : this.transport.equals(registerTokenParams.transport));
  }

  @Override
  public int hashCode() {
    // With eight fields the running value passes the int range, since 17·31⁸ is far above it; Java
    // int arithmetic wraps silently, so the result can be negative.
    int result = 17;
    result = 31 * result + (this.appInstanceId == null ? 0 : this.appInstanceId.hashCode());
    result = 31 * result + (this.bundleId == null ? 0 : this.bundleId.hashCode());
    result = 31 * result + (this.label == null ? 0 : this.label.hashCode());
    result = 31 * result + (this.oldPushToken == null ? 0 : this.oldPushToken.hashCode());
    // Enum hashCode is the identity hash from Object, so it can differ between JVM runs, unlike
    // the String hashes around it.
    result = 31 * result + (this.platform == null ? 0 : this.platform.hashCode());
    result = 31 * result + (this.pushToken == null ? 0 : this.pushToken.hashCode());
    result = 31 * result + (this.vendorId == null ? 0 : this.vendorId.hashCode());
    result = 31 * result + (this.transport == null ? 0 : this.transport.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RegisterTokenParams {\n");
    // Every field, both token values included, goes into this text as it is, so whatever prints or
    // stores this string carries them.
    sb.append("  appInstanceId: ").append(appInstanceId).append("\n");
    sb.append("  bundleId: ").append(bundleId).append("\n");
    sb.append("  label: ").append(label).append("\n");
    sb.append("  oldPushToken: ").append(oldPushToken).append("\n");
    // platform prints through Enum.toString, which yields the constant name android.
    sb.append("  platform: ").append(platform).append("\n");
    sb.append("  pushToken: ").append(pushToken).append("\n");
    sb.append("  vendorId: ").append(vendorId).append("\n");
    sb.append("  transport: ").append(transport).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
