/*
 * Bundles the request parameters for fetching media detail: a required numeric service id, an
 * optional event media id and an optional nested filter object, each mapped by Gson to a
 * hyphenated JSON key. equals and hashCode combine all three fields in the same order and rely on
 * the filter type's own equals and hashCode for that part.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class MediaDetailGetParams {
  
  /**
   * A primitive long can't be null, so 0 stands for "not set" and is also what a fresh instance
   * holds.
   */
  @SerializedName("service-id")
  private long serviceId = 0;
  @SerializedName("event-media-id")
  private String eventMediaId = null;
  @SerializedName("filter")
  private MediadetailgetparamsFilter filter = null;

  /**
   * Get serviceId
   * @return serviceId
  **/
  @ApiModelProperty(required = true, value = "")
  public long getServiceId() {
    return serviceId;
  }

  public void setServiceId(long serviceId) {
    this.serviceId = serviceId;
  }

  /**
   * Get eventMediaId
   * @return eventMediaId
  **/
  @ApiModelProperty(value = "")
  public String getEventMediaId() {
    return eventMediaId;
  }

  public void setEventMediaId(String eventMediaId) {
    this.eventMediaId = eventMediaId;
  }

  /**
   * Get filter
   * @return filter
  **/
  @ApiModelProperty(value = "")
  public MediadetailgetparamsFilter getFilter() {
    return filter;
  }

  public void setFilter(MediadetailgetparamsFilter filter) {
    this.filter = filter;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MediaDetailGetParams mediaDetailGetParams = (MediaDetailGetParams) o;
    // The long is compared with == while the object fields are compared null-safely; whether two
    // filters match depends on MediadetailgetparamsFilter.equals.
    return (this.serviceId == mediaDetailGetParams.serviceId) &&
        (this.eventMediaId == null ? mediaDetailGetParams.eventMediaId == null : this.eventMediaId.equals(mediaDetailGetParams.eventMediaId)) &&
        (this.filter == null ? mediaDetailGetParams.filter == null : this.filter.equals(mediaDetailGetParams.filter));
  }

  @Override
  public int hashCode() {
    int hashCode = 17;
    // A zero id adds 0; any other id adds the hash of its decimal text. For example, 5 becomes "5"
    // with hash 53, giving 17*31+53 = 580 before the other fields are folded in. Equal ids yield
    // equal strings and therefore equal hashes.
    hashCode = hashCode * 31 + (this.serviceId == 0L ? 0 : String.valueOf(this.serviceId).hashCode());
    hashCode = hashCode * 31 + (eventMediaId == null ? 0: eventMediaId.hashCode());
    hashCode = hashCode * 31 + (filter == null ? 0: filter.hashCode());
    return hashCode;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MediaDetailGetParams {\n");
    
    // A primitive prints as its number, so an unset id shows as 0 rather than null.
    sb.append("  serviceId: ").append(serviceId).append("\n");
    sb.append("  eventMediaId: ").append(eventMediaId).append("\n");
    sb.append("  filter: ").append(filter).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
