/*
 * Describes which events of one service to read. It holds the service id, a lower and an upper
 * bound given as date or event id, an update-from marker, a result limit, an EventFilter and an
 * EventMeta. Callers fill it through setters and it is serialized under hyphenated JSON keys.
 * equals and hashCode walk all nine fields in the declared order, so adding a field means
 * extending both methods and toString together.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Which events of a service to read.
 */
@ApiModel(description = "")
public class EventHistoryGetParams {
  /**
   * Boxed Integer so the id can stay unset as null. Gson's default serialization omits null fields
   * from the JSON body.
   */
  @SerializedName("service-id")
  private Integer serviceId = null;
  /**
   * The lower bound of the range can be given as a date string here or as an event id in
   * eventIdFrom. The code stores whatever string it is given without parsing it.
   */
  @SerializedName("date-from")
  private String dateFrom = null;
  @SerializedName("event-id-from")
  private String eventIdFrom = null;
  /**
   * The upper bound mirrors the lower one: a date string here and an event id in eventIdTo.
   */
  @SerializedName("date-to")
  private String dateTo = null;
  @SerializedName("event-id-to")
  private String eventIdTo = null;
  /**
   * Kept as an opaque string, with no parsing or format check in this class.
   */
  @SerializedName("update-from")
  private String updateFrom = null;
  /**
   * Boxed, so null means no limit is sent. A value of 0 would be sent as 0.
   */
  @SerializedName("limit")
  private Integer limit = null;
  @SerializedName("filter")
  private EventFilter filter = null;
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

  /**
   * No getter exists for this field. Its value is read back only by equals, hashCode, toString and
   * serialization.
   */
  public void setEventIdFrom(String eventIdFrom) {
    this.eventIdFrom = eventIdFrom;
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

  /**
   * Like eventIdFrom, this field is write-only through the public API of this class.
   */
  public void setEventIdTo(String eventIdTo) {
    this.eventIdTo = eventIdTo;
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

  /**
   * Get limit
   * @return limit
  **/
  @ApiModelProperty(value = "")
  public Integer getLimit() {
    return limit;
  }

  /**
   * Stored without any range check, so negative or zero values pass through unchanged.
   */
  public void setLimit(Integer limit) {
    this.limit = limit;
  }

  /**
   * Get filter
   * @return filter
  **/
  @ApiModelProperty(value = "")
  public EventFilter getFilter() {
    return filter;
  }

  /**
   * Keeps the caller's EventFilter instance, so later changes to it affect this request.
   */
  public void setFilter(EventFilter filter) {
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
    EventHistoryGetParams eventHistoryGetParams = (EventHistoryGetParams) o;
    // Compares the fields in declaration order and stops at the first mismatch. Every field uses a
    // null-safe test in which null equals only null.
    return (this.serviceId == null ? eventHistoryGetParams.serviceId == null : this.serviceId.equals(eventHistoryGetParams.serviceId)) &&
        (this.dateFrom == null ? eventHistoryGetParams.dateFrom == null : this.dateFrom.equals(eventHistoryGetParams.dateFrom)) &&
        (this.eventIdFrom == null ? eventHistoryGetParams.eventIdFrom == null : this.eventIdFrom.equals(eventHistoryGetParams.eventIdFrom)) &&
        (this.dateTo == null ? eventHistoryGetParams.dateTo == null : this.dateTo.equals(eventHistoryGetParams.dateTo)) &&
        (this.eventIdTo == null ? eventHistoryGetParams.eventIdTo == null : this.eventIdTo.equals(eventHistoryGetParams.eventIdTo)) &&
        (this.updateFrom == null ? eventHistoryGetParams.updateFrom == null : this.updateFrom.equals(eventHistoryGetParams.updateFrom)) &&
        (this.limit == null ? eventHistoryGetParams.limit == null : this.limit.equals(eventHistoryGetParams.limit)) &&
        (this.filter == null ? eventHistoryGetParams.filter == null : this.filter.equals(eventHistoryGetParams.filter)) &&
        (this.meta == null ? eventHistoryGetParams.meta == null : this.meta.equals(eventHistoryGetParams.meta));
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds the field hash, or 0 for null. For example, serviceId 5
    // gives 31*17+5 = 532 after the first step, and later steps may wrap around in int arithmetic.
    int result = 17;
    result = 31 * result + (this.serviceId == null ? 0 : this.serviceId.hashCode());
    result = 31 * result + (this.dateFrom == null ? 0 : this.dateFrom.hashCode());
    result = 31 * result + (this.eventIdFrom == null ? 0 : this.eventIdFrom.hashCode());
    result = 31 * result + (this.dateTo == null ? 0 : this.dateTo.hashCode());
    result = 31 * result + (this.eventIdTo == null ? 0 : this.eventIdTo.hashCode());
    result = 31 * result + (this.updateFrom == null ? 0 : this.updateFrom.hashCode());
    result = 31 * result + (this.limit == null ? 0 : this.limit.hashCode());
    result = 31 * result + (this.filter == null ? 0 : this.filter.hashCode());
    result = 31 * result + (this.meta == null ? 0 : this.meta.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Prints every field on its own line, including the two event id bounds that have no getters.
    // Nested filter and meta print through their own toString.
    sb.append("class EventHistoryGetParams {\n");
    sb.append("  serviceId: ").append(serviceId).append("\n");
    sb.append("  dateFrom: ").append(dateFrom).append("\n");
    sb.append("  eventIdFrom: ").append(eventIdFrom).append("\n");
    sb.append("  dateTo: ").append(dateTo).append("\n");
    sb.append("  eventIdTo: ").append(eventIdTo).append("\n");
    sb.append("  updateFrom: ").append(updateFrom).append("\n");
    sb.append("  limit: ").append(limit).append("\n");
    sb.append("  filter: ").append(filter).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
