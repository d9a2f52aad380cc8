/*
 * Request body naming an "object-device-id" and a "stream-type", set through the setters and
 * written by Gson under those keys. The stream type has a single constant, so SDKv1 is the only
 * non-null value it can take.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Asks for a stream session of a camera.
 */
@ApiModel(description = "")
public class LivestreamGetParams {
  /**
   * Gson writes the constant by its name, so the JSON carries "SDKv1".
   */
  public enum StreamType {
    SDKv1;
  }

  @SerializedName("object-device-id")
  private String objectDeviceId = null;
  @SerializedName("stream-type")
  private StreamType streamType = null;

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

  public void setStreamType(StreamType streamType) {
    this.streamType = streamType;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LivestreamGetParams livestreamGetParams = (LivestreamGetParams) o;
    return (this.objectDeviceId == null ? livestreamGetParams.objectDeviceId == null : this.objectDeviceId.equals(livestreamGetParams.objectDeviceId)) &&
        (this.streamType == null ? livestreamGetParams.streamType == null : this.streamType.equals(livestreamGetParams.streamType));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.objectDeviceId == null ? 0 : this.objectDeviceId.hashCode());
    // With both fields null the hash is 31*(31*17) = 16337; the enum's identity-based hash makes
    // non-null values vary between runs.
    result = 31 * result + (this.streamType == null ? 0 : this.streamType.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class LivestreamGetParams {\n");
    sb.append("  objectDeviceId: ").append(objectDeviceId).append("\n");
    sb.append("  streamType: ").append(streamType).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
