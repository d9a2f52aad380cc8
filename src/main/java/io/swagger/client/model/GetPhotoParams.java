/*
 * Request body naming a "service-id", an "event-media-id" and a "photo-quality" of SD or HD,
 * filled through the setters and written by Gson under those hyphenated keys. All three fields
 * start null, and equals, hashCode and toString treat null as a value of its own.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Asks for another quality of a photo.
 */
@ApiModel(description = "")
public class GetPhotoParams {
  /**
   * Gson writes these constants by their names, so the JSON value is exactly "SD" or "HD", and
   * renaming a constant changes what is sent.
   */
  public enum EventMediaQualityEnum {
    SD,
    HD;
  }

  @SerializedName("service-id")
  private String serviceId = null;
  @SerializedName("event-media-id")
  private String eventMediaId = null;
  @SerializedName("photo-quality")
  private EventMediaQualityEnum photoQuality = null;

  /**
   * Get serviceId
   * @return serviceId
  **/
  @ApiModelProperty(value = "")
  public String getServiceId() {
    return serviceId;
  }

  public void setServiceId(String serviceId) {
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

  public void setPhotoQuality(EventMediaQualityEnum photoQuality) {
    this.photoQuality = photoQuality;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GetPhotoParams getPhotoParams = (GetPhotoParams) o;
    return (this.serviceId == null ? getPhotoParams.serviceId == null : this.serviceId.equals(getPhotoParams.serviceId)) &&
        (this.eventMediaId == null ? getPhotoParams.eventMediaId == null : this.eventMediaId.equals(getPhotoParams.eventMediaId)) &&
        (this.photoQuality == null ? getPhotoParams.photoQuality == null : this.photoQuality.equals(getPhotoParams.photoQuality));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.serviceId == null ? 0 : this.serviceId.hashCode());
    result = 31 * result + (this.eventMediaId == null ? 0 : this.eventMediaId.hashCode());
    // Enum hashCode is identity-based, so this hash can differ between JVM runs even for equal
    // objects; within one run it stays consistent with equals.
    result = 31 * result + (this.photoQuality == null ? 0 : this.photoQuality.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class GetPhotoParams {\n");
    sb.append("  serviceId: ").append(serviceId).append("\n");
    sb.append("  eventMediaId: ").append(eventMediaId).append("\n");
    sb.append("  photoQuality: ").append(photoQuality).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
