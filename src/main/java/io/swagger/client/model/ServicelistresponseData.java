/*
 * Bundles a list of ServicelistresponseDataServices with an EventhistorygetresponseDataMeta under
 * the keys services and meta. equals, hashCode and toString hand off to the list and the meta
 * object.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * The services and the checksum of the list.
 */
@ApiModel(description = "")
public class ServicelistresponseData {
  /**
   * getServices returns this very list reference, so changes made through it change this object.
   */
  @SerializedName("services")
  private List<ServicelistresponseDataServices> services = null;
  @SerializedName("meta")
  private EventhistorygetresponseDataMeta meta = null;

  /**
   * Get services
   * @return services
  **/
  @ApiModelProperty(value = "")
  public List<ServicelistresponseDataServices> getServices() {
    return services;
  }

  /**
   * Get meta
   * @return meta
  **/
  @ApiModelProperty(value = "")
  public EventhistorygetresponseDataMeta getMeta() {
    return meta;
  }

  public void setMeta(EventhistorygetresponseDataMeta meta) {
    this.meta = meta;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ServicelistresponseData servicelistresponseData = (ServicelistresponseData) o;
    // List.equals compares size and elements pairwise in order, so the same services in another
    // order make the objects unequal.
    return (this.services == null ? servicelistresponseData.services == null : this.services.equals(servicelistresponseData.services)) &&
        (this.meta == null ? servicelistresponseData.meta == null : this.meta.equals(servicelistresponseData.meta));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // List.hashCode also depends on element order, matching equals; an empty list hashes to 1,
    // while a null list adds 0.
    result = 31 * result + (this.services == null ? 0 : this.services.hashCode());
    result = 31 * result + (this.meta == null ? 0 : this.meta.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ServicelistresponseData {\n");
    // The list prints through its own toString, which calls each element's toString in turn.
    sb.append("  services: ").append(services).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
