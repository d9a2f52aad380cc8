/*
 * Describes one media item of an event, read from the JSON keys "id", "type", "date", "status",
 * "quality", "thumbnail-url" and "invoker-name". Every field except quality stays raw text, so the
 * date is not parsed and any ordering on it is textual. Quality uses
 * GetPhotoParams.EventMediaQualityEnum. Items sit in the media lists of EventstructureInner and
 * EventupdatestructureInner, and their equals decides whether those lists are equal.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A photo or video of an event.
 */
@ApiModel(description = "")
public class EventmediaInner {
  @SerializedName("id")
  private String id = null;
  @SerializedName("type")
  private String type = null;
  /**
   * The same moment written in two formats compares unequal, because equals compares this text.
   */
  @SerializedName("date")
  private String date = null;
  @SerializedName("status")
  private String status = null;
  /**
   * This is the same enum type that EventMediaAvailableQuality holds, so a value read here can be
   * looked up in that list with contains.
   */
  @SerializedName("quality")
  private GetPhotoParams.EventMediaQualityEnum quality = null;
  /**
   * The hyphenated key is mapped by the annotation; the value is kept as a plain string and is not
   * checked as a URL.
   */
  @SerializedName("thumbnail-url")
  private String thumbnailUrl = null;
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
   * Get type
   * @return type
  **/
  @ApiModelProperty(value = "")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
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
   * Get status
   * @return status
  **/
  @ApiModelProperty(value = "")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * Get quality
   * @return quality
  **/
  @ApiModelProperty(value = "")
  public GetPhotoParams.EventMediaQualityEnum getQuality() {
    return quality;
  }

  /**
   * Null is accepted, and equals and hashCode treat it as a state of its own.
   */
  public void setQuality(GetPhotoParams.EventMediaQualityEnum quality) {
    this.quality = quality;
  }

  /**
   * Get thumbnailUrl
   * @return thumbnailUrl
  **/
  @ApiModelProperty(value = "")
  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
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
    EventmediaInner eventmediaInner = (EventmediaInner) o;
    // All seven fields must match. Each check tests for null first, so a null on one side gives
    // false without calling equals on null, and evaluation stops at the first mismatch.
    return (this.id == null ? eventmediaInner.id == null : this.id.equals(eventmediaInner.id)) &&
        (this.type == null ? eventmediaInner.type == null : this.type.equals(eventmediaInner.type)) &&
        (this.date == null ? eventmediaInner.date == null : this.date.equals(eventmediaInner.date)) &&
        (this.status == null ? eventmediaInner.status == null : this.status.equals(eventmediaInner.status)) &&
        (this.quality == null ? eventmediaInner.quality == null : this.quality.equals(eventmediaInner.quality)) &&
        (this.thumbnailUrl == null ? eventmediaInner.thumbnailUrl == null : this.thumbnailUrl.equals(eventmediaInner.thumbnailUrl)) &&
        (this.invokerName == null ? eventmediaInner.invokerName == null : this.invokerName.equals(eventmediaInner.invokerName));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
    result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
    result = 31 * result + (this.date == null ? 0 : this.date.hashCode());
    result = 31 * result + (this.status == null ? 0 : this.status.hashCode());
    // An enum's hash comes from Object identity, so this hash can differ between JVM runs even for
    // equal items; it suits in-memory maps but should not be stored.
    result = 31 * result + (this.quality == null ? 0 : this.quality.hashCode());
    result = 31 * result + (this.thumbnailUrl == null ? 0 : this.thumbnailUrl.hashCode());
    result = 31 * result + (this.invokerName == null ? 0 : this.invokerName.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EventmediaInner {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("  date: ").append(date).append("\n");
    sb.append("  status: ").append(status).append("\n");
    // An enum value prints as its constant name, and a null field prints as the word null.
    sb.append("  quality: ").append(quality).append("\n");
    sb.append("  thumbnailUrl: ").append(thumbnailUrl).append("\n");
    sb.append("  invokerName: ").append(invokerName).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
