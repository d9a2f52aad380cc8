/*
 * Holds the request body that changes how a service is shared with a user. It has a service id, a
 * user id, a sharing-type string and a SharingCreateSettings object, each mapped by Gson from its
 * JSON key. Every field starts null and has a getter and setter. equals, hashCode and toString
 * combine all four fields in the same order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Changes the sharing of a service with a user.
 */
@ApiModel(description = "")
public class SharingUpdateParams {
  public enum SharingTypeEnum {
    OWNER,
    SUBOWNER,
    CONTROL,
    READ,
    CUSTOM;
  }

  @SerializedName("service-id")
  private Long serviceId = null;
  @SerializedName("user-id")
  private Long userId = null;
  /**
   * A free String: any text is stored and sent as given, and equals compares it case-sensitively.
   */
  @SerializedName("sharing-type")
  private String sharingType = null;
  /**
   * The setter stores the reference it receives, so later changes to that settings object show up
   * here and in this object's equals and hashCode.
   */
  @SerializedName("settings")
  private SharingCreateSettings settings = null;

  /**
   * Get serviceId
   * @return serviceId
  **/
  @ApiModelProperty(value = "")
  public Long getServiceId() {
    return serviceId;
  }

  public void setServiceId(Long serviceId) {
    this.serviceId = serviceId;
  }

  /**
   * Get userId
   * @return userId
  **/
  @ApiModelProperty(value = "")
  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  /**
   * Get sharingType
   * @return sharingType
  **/
  @ApiModelProperty(value = "")
  public String getSharingType() {
    return sharingType;
  }

  public void setSharingType(String sharingType) {
    this.sharingType = sharingType;
  }

  /**
   * Get settings
   * @return settings
  **/
  @ApiModelProperty(value = "")
  public SharingCreateSettings getSettings() {
    return settings;
  }

  public void setSettings(SharingCreateSettings settings) {
    this.settings = settings;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SharingUpdateParams sharingUpdateParams = (SharingUpdateParams) o;
    // The checks run left to right and stop at the first mismatch, and settings is compared
    // through SharingCreateSettings.equals.
    return (this.serviceId == null ? sharingUpdateParams.serviceId == null : this.serviceId.equals(sharingUpdateParams.serviceId)) &&
        (this.userId == null ? sharingUpdateParams.userId == null : this.userId.equals(sharingUpdateParams.userId)) &&
        (this.sharingType == null ? sharingUpdateParams.sharingType == null : this.sharingType.equals(sharingUpdateParams.sharingType)) &&
        (this.settings == null ? sharingUpdateParams.settings == null : this.settings.equals(sharingUpdateParams.settings));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.serviceId == null ? 0 : this.serviceId.hashCode());
    result = 31 * result + (this.userId == null ? 0 : this.userId.hashCode());
    // String hashCode depends only on the characters, so equal sharing types hash alike in every
    // run.
    result = 31 * result + (this.sharingType == null ? 0 : this.sharingType.hashCode());
    result = 31 * result + (this.settings == null ? 0 : this.settings.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharingUpdateParams {\n");
    sb.append("  serviceId: ").append(serviceId).append("\n");
    sb.append("  userId: ").append(userId).append("\n");
    sb.append("  sharingType: ").append(sharingType).append("\n");
    sb.append("  settings: ").append(settings).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
