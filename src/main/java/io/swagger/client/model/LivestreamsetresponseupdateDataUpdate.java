/*
 * Holds the two string values of a livestream update, the RTMP stream URL and the stream session
 * id, which Gson maps to hyphenated JSON keys through the field annotations; getters and setters
 * expose them, and equals, hashCode and toString all read both fields in the same order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class LivestreamsetresponseupdateDataUpdate {
  
  /**
   * Gson reads and writes this field under the hyphenated key rather than the Java field name; the
   * value stays null when the key is absent or never set.
   */
  @SerializedName("stream-rtmp-url")
  private String streamRtmpUrl = null;
  @SerializedName("stream-session-id")
  private String streamSessionId = null;

  /**
   * Get streamRtmpUrl
   * @return streamRtmpUrl
  **/
  @ApiModelProperty(value = "")
  public String getStreamRtmpUrl() {
    return streamRtmpUrl;
  }

  public void setStreamRtmpUrl(String streamRtmpUrl) {
    this.streamRtmpUrl = streamRtmpUrl;
  }

  /**
   * Get streamSessionId
   * @return streamSessionId
  **/
  @ApiModelProperty(value = "")
  public String getStreamSessionId() {
    return streamSessionId;
  }

  public void setStreamSessionId(String streamSessionId) {
    this.streamSessionId = streamSessionId;
  }


  /**
   * Only an object of exactly this class can be equal, so a subclass instance never matches; each
   * field is compared null-safely, so two nulls count as equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LivestreamsetresponseupdateDataUpdate update = (LivestreamsetresponseupdateDataUpdate) o;
    return (this.streamRtmpUrl == null ? update.streamRtmpUrl == null : this.streamRtmpUrl.equals(update.streamRtmpUrl)) &&
        (this.streamSessionId == null ? update.streamSessionId == null : this.streamSessionId.equals(update.streamSessionId));
  }

  @Override
  public int hashCode() {
    // Starts at 17 and folds each field in as hashCode * 31 + fieldHash, with a null field
    // counting as 0; with both fields null the result is (17*31+0)*31+0 = 16337.
    int hashCode = 17;
    hashCode = hashCode * 31 + (streamRtmpUrl == null ? 0: streamRtmpUrl.hashCode());
    hashCode = hashCode * 31 + (streamSessionId == null ? 0: streamSessionId.hashCode());
    return hashCode;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LivestreamsetresponseupdateDataUpdate {\n");
    
    sb.append("  streamRtmpUrl: ").append(streamRtmpUrl).append("\n");
    sb.append("  streamSessionId: ").append(streamSessionId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
