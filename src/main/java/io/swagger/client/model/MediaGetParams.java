/*
 * Request body for reading a service's photos and videos, with ten optional fields that Gson
 * writes under hyphenated keys. Bounds by date and by media id sit at each end, followed by an
 * update-from marker, a last-update value, a limit, a filter object and a meta object. Callers set
 * only what they need, and every field starts null. equals, hashCode and toString each list the
 * same ten fields in the same order, so a new field must be added to all three or equal objects
 * could hash differently.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Which photos and videos of a service to read.
 */
@ApiModel(description = "")
public class MediaGetParams {
  /**
   * Boxed, so an unset id stays null instead of 0 and can be told apart from a real zero.
   */
  @SerializedName("service-id")
  private Integer serviceId = null;
  /**
   * Date strings pass through as given; nothing here parses them, checks their format or checks
   * that the start falls before the end.
   */
  @SerializedName("date-from")
  private String dateFrom = null;
  /**
   * A start marker by media id beside date-from; this class does not require that only one of the
   * two is set.
   */
  @SerializedName("event-media-id-from")
  private String eventMediaIdFrom = null;
  @SerializedName("date-to")
  private String dateTo = null;
  @SerializedName("event-media-id-to")
  private String eventMediaIdTo = null;
  @SerializedName("update-from")
  private String updateFrom = null;
  @SerializedName("last-update")
  private String lastUpdate = null;
  /**
   * Boxed, so leaving it null keeps the count out of the request under Gson's default settings,
   * which skip nulls. No range is enforced, so zero or negative values pass through unchanged.
   */
  @SerializedName("limit")
  private Integer limit = null;
  /**
   * Filter and meta compare and hash through their own equals and hashCode, so their contents
   * decide the equality of the whole request.
   */
  @SerializedName("filter")
  private EventMediaFilter filter = null;
  @SerializedName("meta")
  private EventMeta meta = null;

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

  /**
   * Get dateFrom
   * @return dateFrom
  **/
  @ApiModelProperty(value = "")
  public String getDateFrom() {
    return dateFrom;
  }

  public void setDateFrom(String dateFrom) {
    this.dateFrom = dateFrom;
  }

  public void setEventMediaIdFrom(String eventMediaIdFrom) {
    this.eventMediaIdFrom = eventMediaIdFrom;
  }

  /**
   * Get dateTo
   * @return dateTo
  **/
  @ApiModelProperty(value = "")
  public String getDateTo() {
    return dateTo;
  }

  public void setDateTo(String dateTo) {
    this.dateTo = dateTo;
  }

  public void setEventMediaIdTo(String eventMediaIdTo) {
    this.eventMediaIdTo = eventMediaIdTo;
  }

  /**
   * Get updateFrom
   * @return updateFrom
  **/
  @ApiModelProperty(value = "")
  public String getUpdateFrom() {
    return updateFrom;
  }

  public void setUpdateFrom(String updateFrom) {
    this.updateFrom = updateFrom;
  }

  public void setLastUpdate(String lastUpdate) {
    this.lastUpdate = lastUpdate;
  }

  /**
   * Get limit
   * @return limit
  **/
  @ApiModelProperty(value = "")
  public Integer getLimit() {
    return limit;
  }

  public void setLimit(Integer limit) {
    this.limit = limit;
  }

  /**
   * Get filter
   * @return filter
  **/
  @ApiModelProperty(value = "")
  public EventMediaFilter getFilter() {
    return filter;
  }

  public void setFilter(EventMediaFilter filter) {
    this.filter = filter;
  }

  /**
   * Get meta
   * @return meta
  **/
  @ApiModelProperty(value = "")
  public EventMeta getMeta() {
    return meta;
  }

  public void setMeta(EventMeta meta) {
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
    MediaGetParams mediaGetParams = (MediaGetParams) o;
    // Fields are compared in declaration order, and && stops at the first mismatch; null on one
    // side matches only null on the other.
    return (this.serviceId == null ? mediaGetParams.serviceId == null : this.serviceId.equals(mediaGetParams.serviceId)) &&
        (this.dateFrom == null ? mediaGetParams.dateFrom == null : this.dateFrom.equals(mediaGetParams.dateFrom)) &&
        (this.eventMediaIdFrom == null ? mediaGetParams.eventMediaIdFrom == null : this.eventMediaIdFrom.equals(mediaGetParams.eventMediaIdFrom)) &&
        (this.dateTo == null ? mediaGetParams.dateTo == null : this.dateTo.equals(mediaGetParams.dateTo)) &&
        (this.eventMediaIdTo == null ? mediaGetParams.eventMediaIdTo == null : this.eventMediaIdTo.equals(mediaGetParams.eventMediaIdTo)) &&
        (this.updateFrom == null ? mediaGetParams.updateFrom == null : this.updateFrom.equals(mediaGetParams.updateFrom)) &&
        (this.lastUpdate == null ? mediaGetParams.lastUpdate == null : this.lastUpdate.equals(mediaGetParams.lastUpdate)) &&
        (this.limit == null ? mediaGetParams.limit == null : this.limit.equals(mediaGetParams.limit)) &&
        (this.filter == null ? mediaGetParams.filter == null : this.filter.equals(mediaGetParams.filter)) &&
        (this.meta == null ? mediaGetParams.meta == null : this.meta.equals(mediaGetParams.meta));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Each step multiplies by 31 and adds the field's hash, or 0 for null, wrapping silently on
    // int overflow. With every field null the result is just 17*31^10 cut to 32 bits, so a request
    // with nothing set still has a fixed hash.
    result = 31 * result + (this.serviceId == null ? 0 : this.serviceId.hashCode());
    result = 31 * result + (this.dateFrom == null ? 0 : this.dateFrom.hashCode());
    result = 31 * result + (this.eventMediaIdFrom == null ? 0 : this.eventMediaIdFrom.hashCode());
    result = 31 * result + (this.dateTo == null ? 0 : this.dateTo.hashCode());
    result = 31 * result + (this.eventMediaIdTo == null ? 0 : this.eventMediaIdTo.hashCode());
    result = 31 * result + (this.updateFrom == null ? 0 : this.updateFrom.hashCode());
    result = 31 * result + (this.lastUpdate == null ? 0 : this.lastUpdate.hashCode());
    result = 31 * result + (this.limit == null ? 0 : this.limit.hashCode());
    result = 31 * result + (this.filter == null ? 0 : this.filter.hashCode());
    result = 31 * result + (this.meta == null ? 0 : this.meta.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MediaGetParams {\n");
    // Null fields print as "null", so the output always shows all ten keys whether they are set or
    // not.
    sb.append("  serviceId: ").append(serviceId).append("\n");
    sb.append("  dateFrom: ").append(dateFrom).append("\n");
    sb.append("  eventMediaIdFrom: ").append(eventMediaIdFrom).append("\n");
    sb.append("  dateTo: ").append(dateTo).append("\n");
    sb.append("  eventMediaIdTo: ").append(eventMediaIdTo).append("\n");
    sb.append("  updateFrom: ").append(updateFrom).append("\n");
    sb.append("  lastUpdate: ").append(lastUpdate).append("\n");
    sb.append("  limit: ").append(limit).append("\n");
    sb.append("  filter: ").append(filter).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
