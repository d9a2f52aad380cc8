/*
 * Groups the three parts of an event-history payload: "events" as an EventStructure list, "update"
 * as an EventUpdateStructure list and "meta" as an EventhistorygetresponseDataMeta holding a
 * checksum. Gson fills each part from its key, and a key absent from the JSON leaves that field
 * null, so check each getter's result before using it. Two payloads are equal only when both lists
 * match in order and the meta objects are equal.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The events, the changed ones, and the checksum.
 */
@ApiModel(description = "")
public class EventhistorygetresponseData {
  @SerializedName("events")
  private EventStructure events = null;
  /**
   * Each entry holds an event id string and a media list, not a full event object.
   */
  @SerializedName("update")
  private EventUpdateStructure update = null;
  /**
   * This meta type has the same single checksum field as EventMeta but is a separate class, and
   * since equals demands the exact class, an EventMeta never equals it.
   */
  @SerializedName("meta")
  private EventhistorygetresponseDataMeta meta = null;

  /**
   * Get events
   * @return events
  **/
  @ApiModelProperty(value = "")
  public EventStructure getEvents() {
    return events;
  }

  public void setEvents(EventStructure events) {
    this.events = events;
  }

  /**
   * Get update
   * @return update
  **/
  @ApiModelProperty(value = "")
  public EventUpdateStructure getUpdate() {
    return update;
  }

  public void setUpdate(EventUpdateStructure update) {
    this.update = update;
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
    EventhistorygetresponseData eventhistorygetresponseData = (EventhistorygetresponseData) o;
    return (this.events == null ? eventhistorygetresponseData.events == null : this.events.equals(eventhistorygetresponseData.events)) &&
        (this.update == null ? eventhistorygetresponseData.update == null : this.update.equals(eventhistorygetresponseData.update)) &&
        (this.meta == null ? eventhistorygetresponseData.meta == null : this.meta.equals(eventhistorygetresponseData.meta));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.events == null ? 0 : this.events.hashCode());
    result = 31 * result + (this.update == null ? 0 : this.update.hashCode());
    // Each step multiplies by 31 before adding, so the order events, update, meta is built into
    // the hash, and reordering these lines changes every value.
    result = 31 * result + (this.meta == null ? 0 : this.meta.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EventhistorygetresponseData {\n");
    sb.append("  events: ").append(events).append("\n");
    sb.append("  update: ").append(update).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
