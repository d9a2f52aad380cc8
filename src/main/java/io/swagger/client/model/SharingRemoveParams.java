/*
 * Carries the request body that stops sharing a service with a user: the service id, the user id
 * and a flag written as remove-subordinal-users in JSON. All three fields are boxed and start
 * null, so any of them can be left unset. With Gson's default settings a null field is left out of
 * the JSON it writes.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Stops sharing a service with a user.
 */
@ApiModel(description = "")
public class SharingRemoveParams {
  @SerializedName("service-id")
  private Long serviceId = null;
  @SerializedName("user-id")
  private Long userId = null;
  /**
   * Boolean rather than boolean, so the flag can stay null, which is distinct from an explicit
   * false.
   */
  @SerializedName("remove-subordinal-users")
  private Boolean removeSubordinalUsers = null;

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
   * equals, hashCode and toString read this field directly, so setting it changes how the object
   * compares, hashes and prints.
   */
  public void setRemoveSubordinalUsers(Boolean removeSubordinalUsers) {
    this.removeSubordinalUsers = removeSubordinalUsers;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SharingRemoveParams sharingRemoveParams = (SharingRemoveParams) o;
    // Each field is compared null-safely: two nulls count as equal, and Long values compare by
    // number, not by identity.
    return (this.serviceId == null ? sharingRemoveParams.serviceId == null : this.serviceId.equals(sharingRemoveParams.serviceId)) &&
        (this.userId == null ? sharingRemoveParams.userId == null : this.userId.equals(sharingRemoveParams.userId)) &&
        (this.removeSubordinalUsers == null ? sharingRemoveParams.removeSubordinalUsers == null : this.removeSubordinalUsers.equals(sharingRemoveParams.removeSubordinalUsers));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Example: serviceId 5 with the other fields null gives 17*31+5 = 532, then 532*31 = 16492,
    // then 16492*31 = 511252.
    result = 31 * result + (this.serviceId == null ? 0 : this.serviceId.hashCode());
    result = 31 * result + (this.userId == null ? 0 : this.userId.hashCode());
    result = 31 * result + (this.removeSubordinalUsers == null ? 0 : this.removeSubordinalUsers.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharingRemoveParams {\n");
    sb.append("  serviceId: ").append(serviceId).append("\n");
    sb.append("  userId: ").append(userId).append("\n");
    sb.append("  removeSubordinalUsers: ").append(removeSubordinalUsers).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
