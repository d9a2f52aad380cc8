/*
 * Holds one entry of a media change as four values bound to hyphenated JSON keys through Gson's
 * @SerializedName: an id, a status text, a thumbnail address and a quality taken from
 * GetPhotoParams.EventMediaQualityEnum. Each field starts null and has a plain getter and setter
 * with no checks, so an unset value stays null. equals, hashCode and toString read the same four
 * fields in the same order, so two instances that compare equal also hash alike.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A change of a photo or video.
 */
@ApiModel(description = "")
public class MediaupdatestructureInner {
  /**
   * The annotation value, not the Java name, decides which JSON key is read and written, so the
   * field can be renamed but the key text cannot change without changing the wire format.
   */
  @SerializedName("event-media-id")
  private String eventMediaId = null;
  @SerializedName("status")
  private String status = null;
  @SerializedName("thumbnail-url")
  private String thumbnailUrl = null;
  /**
   * Typed by the enum nested in GetPhotoParams, so this class accepts only the qualities that enum
   * declares, or null.
   */
  @SerializedName("quality")
  private GetPhotoParams.EventMediaQualityEnum quality = null;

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
   * Get quality
   * @return quality
  **/
  @ApiModelProperty(value = "")
  public GetPhotoParams.EventMediaQualityEnum getQuality() {
    return quality;
  }

  public void setQuality(GetPhotoParams.EventMediaQualityEnum quality) {
    this.quality = quality;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof keeps equals symmetric: an instance of a
    // subclass is never equal to one of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MediaupdatestructureInner mediaupdatestructureInner = (MediaupdatestructureInner) o;
    // Each field is compared null-safely: two nulls match, null against a value does not, and
    // otherwise String or enum equals decides.
    return (this.eventMediaId == null ? mediaupdatestructureInner.eventMediaId == null : this.eventMediaId.equals(mediaupdatestructureInner.eventMediaId)) &&
        (this.status == null ? mediaupdatestructureInner.status == null : this.status.equals(mediaupdatestructureInner.status)) &&
        (this.thumbnailUrl == null ? mediaupdatestructureInner.thumbnailUrl == null : this.thumbnailUrl.equals(mediaupdatestructureInner.thumbnailUrl)) &&
        (this.quality == null ? mediaupdatestructureInner.quality == null : this.quality.equals(mediaupdatestructureInner.quality));
  }

  @Override
  public int hashCode() {
    // Seed 17 and multiplier 31 fold the fields in order, a null adding 0; with all four null the
    // result is 17·31·31·31·31 = 15699857.
    int result = 17;
    result = 31 * result + (this.eventMediaId == null ? 0 : this.eventMediaId.hashCode());
    result = 31 * result + (this.status == null ? 0 : this.status.hashCode());
    result = 31 * result + (this.thumbnailUrl == null ? 0 : this.thumbnailUrl.hashCode());
    result = 31 * result + (this.quality == null ? 0 : this.quality.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MediaupdatestructureInner {\n");
    // A null field prints as the text null, since StringBuilder.append(Object) writes that for a
    // null reference.
    sb.append("  eventMediaId: ").append(eventMediaId).append("\n");
    sb.append("  status: ").append(status).append("\n");
    sb.append("  thumbnailUrl: ").append(thumbnailUrl).append("\n");
    sb.append("  quality: ").append(quality).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
