/*
 * One camera or PIR detector as Gson reads it: a device id, a name, a type and a nested permission
 * object. Only the id and the permission have setters; the name and the type come from JSON alone.
 * equals and hashCode combine all four fields in declared order, and for the permission they call
 * that class's own methods.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A camera or a photo detector (PIR).
 */
@ApiModel(description = "")
public class VideoverificationlistresponseDataPeriphery {
  public enum PeripheryTypeEnum {
    CAMERA,
    PIR;
  }

  /**
   * A string, not a number, even though it identifies a device.
   */
  @SerializedName("object-device-id")
  private String objectDeviceId = null;
  @SerializedName("periphery-name")
  private String peripheryName = null;
  @SerializedName("periphery-type")
  private PeripheryTypeEnum peripheryType = null;
  @SerializedName("permission")
  private VideoverificationlistresponseDataPermission permission = null;

  /**
   * Get objectDeviceId
   * @return objectDeviceId
  **/
  @ApiModelProperty(value = "")
  public String getObjectDeviceId() {
    return objectDeviceId;
  }

  public void setObjectDeviceId(String objectDeviceId) {
    this.objectDeviceId = objectDeviceId;
  }

  /**
   * Get peripheryName
   * @return peripheryName
  **/
  @ApiModelProperty(value = "")
  public String getPeripheryName() {
    return peripheryName;
  }

  /**
   * Get peripheryType
   * @return peripheryType
  **/
  @ApiModelProperty(value = "")
  public PeripheryTypeEnum getPeripheryType() {
    return peripheryType;
  }

  /**
   * Get permission
   * @return permission
  **/
  @ApiModelProperty(value = "")
  public VideoverificationlistresponseDataPermission getPermission() {
    return permission;
  }

  public void setPermission(VideoverificationlistresponseDataPermission permission) {
    this.permission = permission;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VideoverificationlistresponseDataPeriphery videoverificationlistresponseDataPeriphery = (VideoverificationlistresponseDataPeriphery) o;
    // Each field is compared null-safely; an unset field equals only another unset one.
    return (this.objectDeviceId == null ? videoverificationlistresponseDataPeriphery.objectDeviceId == null : this.objectDeviceId.equals(videoverificationlistresponseDataPeriphery.objectDeviceId)) &&
        (this.peripheryName == null ? videoverificationlistresponseDataPeriphery.peripheryName == null : this.peripheryName.equals(videoverificationlistresponseDataPeriphery.peripheryName)) &&
        (this.peripheryType == null ? videoverificationlistresponseDataPeriphery.peripheryType == null : this.peripheryType.equals(videoverificationlistresponseDataPeriphery.peripheryType)) &&
        (this.permission == null ? videoverificationlistresponseDataPeriphery.permission == null : this.permission.equals(videoverificationlistresponseDataPeriphery.permission));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // The fields are folded in order with 17 and 31, so swapping two values changes the hash.
    result = 31 * result + (this.objectDeviceId == null ? 0 : this.objectDeviceId.hashCode());
    result = 31 * result + (this.peripheryName == null ? 0 : this.peripheryName.hashCode());
    // An enum's hashCode is its identity hash, so this value can differ between runs of the JVM
    // and must not be stored.
    result = 31 * result + (this.peripheryType == null ? 0 : this.peripheryType.hashCode());
    result = 31 * result + (this.permission == null ? 0 : this.permission.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VideoverificationlistresponseDataPeriphery {\n");
    sb.append("  objectDeviceId: ").append(objectDeviceId).append("\n");
    sb.append("  peripheryName: ").append(peripheryName).append("\n");
    sb.append("  peripheryType: ").append(peripheryType).append("\n");
    // The permission's text is appended as a nested block that starts with its own class header.
    sb.append("  permission: ").append(permission).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
