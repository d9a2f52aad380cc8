/*
 * Pairs an "event-id" string with a list of EventmediaInner items and serves as the element type
 * of EventUpdateStructure. eventId has a getter but no setter, so it gets its value when Gson
 * writes the field while reading JSON, and it stays null on an instance made with new. The media
 * list can be replaced through setMedia.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * An event whose media changed.
 */
@ApiModel(description = "")
public class EventupdatestructureInner {
  @SerializedName("event-id")
  private String eventId = null;
  @SerializedName("media")
  private List<EventmediaInner> media = null;

  /**
   * Get eventId
   * @return eventId
  **/
  @ApiModelProperty(value = "")
  public String getEventId() {
    return eventId;
  }

  /**
   * Get media
   * @return media
  **/
  @ApiModelProperty(value = "")
  public List<EventmediaInner> getMedia() {
    return media;
  }

  public void setMedia(List<EventmediaInner> media) {
    this.media = media;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EventupdatestructureInner eventupdatestructureInner = (EventupdatestructureInner) o;
    // A match needs the same id text and media lists that are equal element by element, in the
    // same order.
    return (this.eventId == null ? eventupdatestructureInner.eventId == null : this.eventId.equals(eventupdatestructureInner.eventId)) &&
        (this.media == null ? eventupdatestructureInner.media == null : this.media.equals(eventupdatestructureInner.media));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.eventId == null ? 0 : this.eventId.hashCode());
    // Worked example: with eventId null and media an empty list, the hash is 31*(31*17+0)+1 =
    // 16338.
    result = 31 * result + (this.media == null ? 0 : this.media.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EventupdatestructureInner {\n");
    sb.append("  eventId: ").append(eventId).append("\n");
    sb.append("  media: ").append(media).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
