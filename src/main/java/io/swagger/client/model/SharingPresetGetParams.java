/*
 * A request body for reading the sharing presets of a service, naming the service and, through
 * load-from-user, a user id. Gson writes both fields under their hyphenated keys, and equals,
 * hashCode and toString cover both.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The service whose sharing presets are read, and the user to read them for.
 */
@ApiModel(description = "")
public class SharingPresetGetParams {
  @SerializedName("service-id")
  private Long serviceId = null;
  /**
   * Has a setter but no getter, though equals, hashCode and toString still include it.
   */
  @SerializedName("load-from-user")
  private Long loadFromUser = null;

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

  public void setLoadFromUser(Long loadFromUser) {
    this.loadFromUser = loadFromUser;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SharingPresetGetParams sharingPresetGetParams = (SharingPresetGetParams) o;
    // Both ids must match, with a null id matching only null.
    return (this.serviceId == null ? sharingPresetGetParams.serviceId == null : this.serviceId.equals(sharingPresetGetParams.serviceId)) &&
        (this.loadFromUser == null ? sharingPresetGetParams.loadFromUser == null : this.loadFromUser.equals(sharingPresetGetParams.loadFromUser));
  }

  /**
   * Example: serviceId 5L and loadFromUser 9L give 31*17+5 = 532, then 31*532+9 = 16501.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.serviceId == null ? 0 : this.serviceId.hashCode());
    result = 31 * result + (this.loadFromUser == null ? 0 : this.loadFromUser.hashCode());
    return result;
  }

  /**
   * A field that is never set prints as the word null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharingPresetGetParams {\n");
    sb.append("  serviceId: ").append(serviceId).append("\n");
    sb.append("  loadFromUser: ").append(loadFromUser).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
