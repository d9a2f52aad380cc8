/*
 * Holds the one request parameter, a service id, which Gson reads and writes under the JSON key
 * "service-id". Equality, hashing and the text form all rest on that single nullable field.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The service whose cameras and detectors are listed.
 */
@ApiModel(description = "")
public class VideoverificationListParams {
  /**
   * Boxed so that it can stay null when no id was given.
   */
  @SerializedName("service-id")
  private Integer serviceId = null;

  /**
   * Get serviceId
   * @return serviceId
  **/
  @ApiModelProperty(value = "")
  public Integer getServiceId() {
    return serviceId;
  }

  public void setServiceId(Integer serviceId) {
    this.serviceId = serviceId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VideoverificationListParams videoverificationListParams = (VideoverificationListParams) o;
    // Null-safe comparison: two unset ids are equal, and an unset id never equals a set one.
    return (this.serviceId == null ? videoverificationListParams.serviceId == null : this.serviceId.equals(videoverificationListParams.serviceId));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // For id 5 this gives 31*17+5 = 532; an unset id gives 527.
    result = 31 * result + (this.serviceId == null ? 0 : this.serviceId.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VideoverificationListParams {\n");
    // An unset id is printed as the text "null".
    sb.append("  serviceId: ").append(serviceId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
