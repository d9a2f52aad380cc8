/*
 * A request body naming the service whose sharing list is fetched. Gson writes its one field under
 * service-id.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The service whose sharing is listed.
 */
@ApiModel(description = "")
public class SharingListGetParams {
  /**
   * Stays null if never set, and equals then matches it only against another null id.
   */
  @SerializedName("service-id")
  private Long serviceId = null;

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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SharingListGetParams sharingListGetParams = (SharingListGetParams) o;
    return (this.serviceId == null ? sharingListGetParams.serviceId == null : this.serviceId.equals(sharingListGetParams.serviceId));
  }

  /**
   * Example: serviceId 5L hashes to 5, because a Long's hash is its value for small non-negative
   * values, so the result is 31*17+5 = 532. A null id gives 527.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.serviceId == null ? 0 : this.serviceId.hashCode());
    return result;
  }

  /**
   * Prints the class name and the id, or the word null if the id is unset.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharingListGetParams {\n");
    sb.append("  serviceId: ").append(serviceId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
