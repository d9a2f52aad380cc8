/*
 * Describes one event read from JSON: id, date, event text, icon type, section name, invoker type
 * and invoker name, all kept as strings, plus a list of EventmediaInner items under "media".
 * Instances are the elements of EventStructure, and the media list makes each item's equals part
 * of this class's equality. No field is checked or converted, so the object mirrors the JSON, and
 * absent keys stay null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * An event.
 */
@ApiModel(description = "")
public class EventstructureInner {
  /**
   * The id is kept as a string, so ids such as "12" and "012" are different values.
   */
  @SerializedName("id")
  private String id = null;
  @SerializedName("date")
  private String date = null;
  @SerializedName("event-text")
  private String eventText = null;
  @SerializedName("icon-type")
  private String iconType = null;
  @SerializedName("section-name")
  private String sectionName = null;
  @SerializedName("invoker-type")
  private String invokerType = null;
  @SerializedName("invoker-name")
  private String invokerName = null;
  /**
   * Stays null when the JSON lacks "media". An empty JSON array gives an empty list instead, and
   * equals treats the two as different.
   */
  @SerializedName("media")
  private List<EventmediaInner> media = null;

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * Get date
   * @return date
  **/
  @ApiModelProperty(value = "")
  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  /**
   * Get eventText
   * @return eventText
  **/
  @ApiModelProperty(value = "")
  public String getEventText() {
    return eventText;
  }

  public void setEventText(String eventText) {
    this.eventText = eventText;
  }

  /**
   * Get iconType
   * @return iconType
  **/
  @ApiModelProperty(value = "")
  public String getIconType() {
    return iconType;
  }

  public void setIconType(String iconType) {
    this.iconType = iconType;
  }

  /**
   * Get sectionName
   * @return sectionName
  **/
  @ApiModelProperty(value = "")
  public String getSectionName() {
    return sectionName;
  }

  public void setSectionName(String sectionName) {
    this.sectionName = sectionName;
  }

  /**
   * Get invokerType
   * @return invokerType
  **/
  @ApiModelProperty(value = "")
  public String getInvokerType() {
    return invokerType;
  }

  public void setInvokerType(String invokerType) {
    this.invokerType = invokerType;
  }

  /**
   * Get invokerName
   * @return invokerName
  **/
  @ApiModelProperty(value = "")
  public String getInvokerName() {
    return invokerName;
  }

  public void setInvokerName(String invokerName) {
    this.invokerName = invokerName;
  }

  /**
   * Get media
   * @return media
  **/
  @ApiModelProperty(value = "")
  public List<EventmediaInner> getMedia() {
    return media;
  }

  /**
   * The list is stored, not copied, so later changes by the caller alter this event and its hash,
   * which can lose it inside a hash-based set.
   */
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
    EventstructureInner eventstructureInner = (EventstructureInner) o;
    // The eight fields are compared in declaration order. The media check comes last and compares
    // the lists element by element through EventmediaInner.equals, so it is the costliest step and
    // runs only after the seven strings already match.
    return (this.id == null ? eventstructureInner.id == null : this.id.equals(eventstructureInner.id)) &&
        (this.date == null ? eventstructureInner.date == null : this.date.equals(eventstructureInner.date)) &&
        (this.eventText == null ? eventstructureInner.eventText == null : this.eventText.equals(eventstructureInner.eventText)) &&
        (this.iconType == null ? eventstructureInner.iconType == null : this.iconType.equals(eventstructureInner.iconType)) &&
        (this.sectionName == null ? eventstructureInner.sectionName == null : this.sectionName.equals(eventstructureInner.sectionName)) &&
        (this.invokerType == null ? eventstructureInner.invokerType == null : this.invokerType.equals(eventstructureInner.invokerType)) &&
        (this.invokerName == null ? eventstructureInner.invokerName == null : this.invokerName.equals(eventstructureInner.invokerName)) &&
        (this.media == null ? eventstructureInner.media == null : this.media.equals(eventstructureInner.media));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Worked example: with only id "a" set, the hash goes 17, then 31*17+97 = 624, and each of the
    // seven later steps multiplies by 31 and adds 0.
    result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
    result = 31 * result + (this.date == null ? 0 : this.date.hashCode());
    result = 31 * result + (this.eventText == null ? 0 : this.eventText.hashCode());
    result = 31 * result + (this.iconType == null ? 0 : this.iconType.hashCode());
    result = 31 * result + (this.sectionName == null ? 0 : this.sectionName.hashCode());
    result = 31 * result + (this.invokerType == null ? 0 : this.invokerType.hashCode());
    result = 31 * result + (this.invokerName == null ? 0 : this.invokerName.hashCode());
    // A null media list adds 0 while an empty list adds 1, in line with equals, which also keeps
    // null and empty apart.
    result = 31 * result + (this.media == null ? 0 : this.media.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EventstructureInner {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  date: ").append(date).append("\n");
    sb.append("  eventText: ").append(eventText).append("\n");
    sb.append("  iconType: ").append(iconType).append("\n");
    sb.append("  sectionName: ").append(sectionName).append("\n");
    sb.append("  invokerType: ").append(invokerType).append("\n");
    sb.append("  invokerName: ").append(invokerName).append("\n");
    // The media list prints through its own toString, which nests each EventmediaInner block
    // inside square brackets.
    sb.append("  media: ").append(media).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
