/*
 * Holds the request body for exporting a video clip: an object-device-id, an export-start string,
 * a duration and a VideoClipType, each written by Gson under its JSON key. Callers fill it through
 * the setters, and objectDeviceId and duration can also be read back. All four fields start null,
 * and with Gson's default settings a field left null is omitted from the JSON.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Exports a video clip from the camera history.
 */
@ApiModel(description = "")
public class VideoclipExportParams {
  @SerializedName("object-device-id")
  private String objectDeviceId = null;
  /**
   * Plain text with no format check here, so it is written to the JSON exactly as set.
   */
  @SerializedName("export-start")
  private String exportStart = null;
  /**
   * A boxed Integer, so null means unset. No range check is made here, so zero or negative values
   * pass through unchanged.
   */
  @SerializedName("duration")
  private Integer duration = null;
  /**
   * VideoClipType has USER as its only constant, so this field is either USER or null.
   */
  @SerializedName("video-clip-type")
  private VideoClipType videoClipType = null;

  /**
   * Get objectDeviceId
   * @return objectDeviceId
  **/
  @ApiModelProperty(value = "")
  public String getObjectDeviceId() {
    return objectDeviceId;
  }

  public void setObjectDeviceId(String objectDeviceId) {
    this.objectDeviceId = objectDeviceId;
  }

  public void setExportStart(String exportStart) {
    this.exportStart = exportStart;
  }

  /**
   * Get duration
   * @return duration
  **/
  @ApiModelProperty(value = "")
  public Integer getDuration() {
    return duration;
  }

  public void setDuration(Integer duration) {
    this.duration = duration;
  }

  public void setVideoClipType(VideoClipType videoClipType) {
    this.videoClipType = videoClipType;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VideoclipExportParams videoclipExportParams = (VideoclipExportParams) o;
    // Each check is null-safe, and duration compares by Integer value, so 30 equals 30 even when
    // held in different Integer objects.
    return (this.objectDeviceId == null ? videoclipExportParams.objectDeviceId == null : this.objectDeviceId.equals(videoclipExportParams.objectDeviceId)) &&
        (this.exportStart == null ? videoclipExportParams.exportStart == null : this.exportStart.equals(videoclipExportParams.exportStart)) &&
        (this.duration == null ? videoclipExportParams.duration == null : this.duration.equals(videoclipExportParams.duration)) &&
        (this.videoClipType == null ? videoclipExportParams.videoClipType == null : this.videoClipType.equals(videoclipExportParams.videoClipType));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.objectDeviceId == null ? 0 : this.objectDeviceId.hashCode());
    result = 31 * result + (this.exportStart == null ? 0 : this.exportStart.hashCode());
    // Integer.hashCode is the value itself, so a duration of 30 adds 30 at this step.
    result = 31 * result + (this.duration == null ? 0 : this.duration.hashCode());
    result = 31 * result + (this.videoClipType == null ? 0 : this.videoClipType.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VideoclipExportParams {\n");
    sb.append("  objectDeviceId: ").append(objectDeviceId).append("\n");
    sb.append("  exportStart: ").append(exportStart).append("\n");
    sb.append("  duration: ").append(duration).append("\n");
    sb.append("  videoClipType: ").append(videoClipType).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
