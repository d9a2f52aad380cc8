/*
 * Selects which events to read by pairing an EventGroupType, a list of group name strings, with an
 * EventType. Both are settable and come from the keys event-group and event. Equality and hashing
 * combine the two in that order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Event groups and events to read.
 */
@ApiModel(description = "")
public class EventFilter {
  /**
   * Holds a list of group names. Its equality additionally demands the exact EventGroupType class.
   */
  @SerializedName("event-group")
  private EventGroupType eventGroup = null;
  @SerializedName("event")
  private EventType event = null;

  /**
   * Get eventGroup
   * @return eventGroup
  **/
  @ApiModelProperty(value = "")
  public EventGroupType getEventGroup() {
    return eventGroup;
  }

  /**
   * Stores the given list reference, so later changes to that list show through this filter.
   */
  public void setEventGroup(EventGroupType eventGroup) {
    this.eventGroup = eventGroup;
  }

  /**
   * Get event
   * @return event
  **/
  @ApiModelProperty(value = "")
  public EventType getEvent() {
    return event;
  }

  public void setEvent(EventType event) {
    this.event = event;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EventFilter eventFilter = (EventFilter) o;
    // Both parts must match under null-safe equality, and a null on one side matches only a null
    // on the other.
    return (this.eventGroup == null ? eventFilter.eventGroup == null : this.eventGroup.equals(eventFilter.eventGroup)) &&
        (this.event == null ? eventFilter.event == null : this.event.equals(eventFilter.event));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With a null eventGroup and null event the hash is (17*31)*31 = 16337. An empty group list
    // instead adds 528 at the first step.
    result = 31 * result + (this.eventGroup == null ? 0 : this.eventGroup.hashCode());
    result = 31 * result + (this.event == null ? 0 : this.event.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EventFilter {\n");
    sb.append("  eventGroup: ").append(eventGroup).append("\n");
    sb.append("  event: ").append(event).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
