/*
 * A request body that shares one service with a user. Callers fill in the service id, the login of
 * the target user, a sharing kind and optional custom settings, and Gson writes each field under
 * its hyphenated key. A field that is never set stays null, and whether Gson emits null fields
 * depends on how it is configured. equals, hashCode and toString cover all five fields in
 * declaration order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Shares a service with a user.
 */
@ApiModel(description = "")
public class SharingCreateParams {
  public enum SharingTypeEnum {
    OWNER,
    SUBOWNER,
    CONTROL,
    READ,
    CUSTOM;
  }

  @SerializedName("service-id")
  private Long serviceId = null;
  /**
   * Has a setter but no getter, so it can be written and serialized but not read back through this
   * class. It still takes part in equals, hashCode and toString.
   */
  @SerializedName("set-from-user")
  private Long setFromUser = null;
  @SerializedName("user-login")
  private String userLogin = null;
  /**
   * Stored as a plain String, so any text set here goes out unchanged, and this class does no
   * check on it.
   */
  @SerializedName("sharing-type")
  private String sharingType = null;
  /**
   * A list type, since SharingCreateSettings extends ArrayList, so its entries are added to the
   * object passed in rather than through this class.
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

  public void setSetFromUser(Long setFromUser) {
    this.setFromUser = setFromUser;
  }

  /**
   * Get userLogin
   * @return userLogin
  **/
  @ApiModelProperty(value = "")
  public String getUserLogin() {
    return userLogin;
  }

  public void setUserLogin(String userLogin) {
    this.userLogin = userLogin;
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

  /**
   * Compares exact class and then each field in turn, with a null field matching only null.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SharingCreateParams sharingCreateParams = (SharingCreateParams) o;
    return (this.serviceId == null ? sharingCreateParams.serviceId == null : this.serviceId.equals(sharingCreateParams.serviceId)) &&
        (this.setFromUser == null ? sharingCreateParams.setFromUser == null : this.setFromUser.equals(sharingCreateParams.setFromUser)) &&
        (this.userLogin == null ? sharingCreateParams.userLogin == null : this.userLogin.equals(sharingCreateParams.userLogin)) &&
        (this.sharingType == null ? sharingCreateParams.sharingType == null : this.sharingType.equals(sharingCreateParams.sharingType)) &&
        (this.settings == null ? sharingCreateParams.settings == null : this.settings.equals(sharingCreateParams.settings));
  }

  /**
   * Example: with only serviceId 5L set, the Long hash is 5, giving 31*17+5 = 532, and 532 is then
   * multiplied by 31 four more times as each null field adds 0.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.serviceId == null ? 0 : this.serviceId.hashCode());
    result = 31 * result + (this.setFromUser == null ? 0 : this.setFromUser.hashCode());
    result = 31 * result + (this.userLogin == null ? 0 : this.userLogin.hashCode());
    result = 31 * result + (this.sharingType == null ? 0 : this.sharingType.hashCode());
    result = 31 * result + (this.settings == null ? 0 : this.settings.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharingCreateParams {\n");
    sb.append("  serviceId: ").append(serviceId).append("\n");
    sb.append("  setFromUser: ").append(setFromUser).append("\n");
    sb.append("  userLogin: ").append(userLogin).append("\n");
    sb.append("  sharingType: ").append(sharingType).append("\n");
    sb.append("  settings: ").append(settings).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
