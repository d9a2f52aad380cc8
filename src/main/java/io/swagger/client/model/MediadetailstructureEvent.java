/*
 * The event record attached to a photo or video, holding six strings that Gson reads and writes
 * under hyphenated keys. They are an id, a date, the event text, a section name, and an invoker's
 * type and name. Every field is a plain string with no parsing, so dates and types arrive exactly
 * as the JSON carries them. equals, hashCode and toString walk the six fields in the same order,
 * and a new field must follow that order in all three.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The event a photo or video belongs to.
 */
@ApiModel(description = "")
public class MediadetailstructureEvent {
  @SerializedName("id")
  private String id = null;
  /**
   * Kept as text, not a date type, so equals compares the date as a string and not as a point in
   * time.
   */
  @SerializedName("date")
  private String date = null;
  @SerializedName("event-text")
  private String eventText = null;
  @SerializedName("section-name")
  private String sectionName = null;
  /**
   * Free text rather than an enum, so any value the server sends is accepted, and an unknown type
   * does not fail the parse.
   */
  @SerializedName("invoker-type")
  private String invokerType = null;
  @SerializedName("invoker-name")
  private String invokerName = null;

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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MediadetailstructureEvent mediadetailstructureEvent = (MediadetailstructureEvent) o;
    // Two events are equal only when all six strings match; one differing character in, say, the
    // event text makes them unequal even when the id is the same.
    return (this.id == null ? mediadetailstructureEvent.id == null : this.id.equals(mediadetailstructureEvent.id)) &&
        (this.date == null ? mediadetailstructureEvent.date == null : this.date.equals(mediadetailstructureEvent.date)) &&
        (this.eventText == null ? mediadetailstructureEvent.eventText == null : this.eventText.equals(mediadetailstructureEvent.eventText)) &&
        (this.sectionName == null ? mediadetailstructureEvent.sectionName == null : this.sectionName.equals(mediadetailstructureEvent.sectionName)) &&
        (this.invokerType == null ? mediadetailstructureEvent.invokerType == null : this.invokerType.equals(mediadetailstructureEvent.invokerType)) &&
        (this.invokerName == null ? mediadetailstructureEvent.invokerName == null : this.invokerName.equals(mediadetailstructureEvent.invokerName));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With only id "a" set and the other five null, the result is (31*17+97) multiplied by 31 five
    // times, since each null adds 0.
    result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
    result = 31 * result + (this.date == null ? 0 : this.date.hashCode());
    result = 31 * result + (this.eventText == null ? 0 : this.eventText.hashCode());
    result = 31 * result + (this.sectionName == null ? 0 : this.sectionName.hashCode());
    result = 31 * result + (this.invokerType == null ? 0 : this.invokerType.hashCode());
    result = 31 * result + (this.invokerName == null ? 0 : this.invokerName.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MediadetailstructureEvent {\n");
    // Each line prints the raw value or the word null, one field per line in declaration order.
    sb.append("  id: ").append(id).append("\n");
    sb.append("  date: ").append(date).append("\n");
    sb.append("  eventText: ").append(eventText).append("\n");
    sb.append("  sectionName: ").append(sectionName).append("\n");
    sb.append("  invokerType: ").append(invokerType).append("\n");
    sb.append("  invokerName: ").append(invokerName).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
