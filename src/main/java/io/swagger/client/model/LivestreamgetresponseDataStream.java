/*
 * Holds the connection details of a stream-get reply: the RTMP address to play, the streaming
 * server address and the session id that control requests name. All three are plain strings copied
 * from JSON without any checks. Each one may be null when its key is missing.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class LivestreamgetresponseDataStream {
  
  
  @SerializedName("stream-rtmp-url")
  private String streamRtmpUrl = null;
  
 /**
   * Get streamRtmpUrl
  * @return streamRtmpUrl
  **/
  @ApiModelProperty(required = true, value = "")
  public String getStreamRtmpUrl() {
    return streamRtmpUrl;
  }

  public void setStreamRtmpUrl(String streamRtmpUrl) {
    this.streamRtmpUrl = streamRtmpUrl;
  }

  
  /**
   * Unlike the other two fields, this one carries no ApiModelProperty, so it is not marked
   * required in the API model.
   */
  @SerializedName("stream-server-ip")
  private String streamServerIp = null;
  
 /**
   * Get streamServerIp
  * @return streamServerIp
  **/
  public String getStreamServerIp() {
    return streamServerIp;
  }

  public void setStreamServerIp(String streamServerIp) {
    this.streamServerIp = streamServerIp;
  }

  
  /**
   * Uses the same JSON key, stream-session-id, as the session field of LivestreamSetParams, so a
   * value read here can be passed unchanged into a set request.
   */
  @SerializedName("stream-session-id")
  private String streamSessionId = null;
  
 /**
   * Get streamSessionId
  * @return streamSessionId
  **/
  @ApiModelProperty(required = true, value = "")
  public String getStreamSessionId() {
    return streamSessionId;
  }

  public void setStreamSessionId(String streamSessionId) {
    this.streamSessionId = streamSessionId;
  }

  

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    LivestreamgetresponseDataStream livestreamgetresponseDataStream = (LivestreamgetresponseDataStream) o;
    // All three strings must match exactly, including case, for two replies to be equal.
    return (this.streamRtmpUrl == null ? livestreamgetresponseDataStream.streamRtmpUrl == null : this.streamRtmpUrl.equals(livestreamgetresponseDataStream.streamRtmpUrl)) &&
        (this.streamServerIp == null ? livestreamgetresponseDataStream.streamServerIp == null : this.streamServerIp.equals(livestreamgetresponseDataStream.streamServerIp)) &&
        (this.streamSessionId == null ? livestreamgetresponseDataStream.streamSessionId == null : this.streamSessionId.equals(livestreamgetresponseDataStream.streamSessionId));
  }
  
  @Override
  public int hashCode() {
    int result = 17;
    // Each string's own hash is folded in with the 17 and 31 scheme, and null counts as 0, which
    // matches the way equals handles null.
    result = 31 * result + (this.streamRtmpUrl != null ? this.streamRtmpUrl.hashCode() : 0);
    result = 31 * result + (this.streamServerIp != null ? this.streamServerIp.hashCode() : 0);
    result = 31 * result + (this.streamSessionId != null ? this.streamSessionId.hashCode() : 0);
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LivestreamgetresponseDataStream {\n");
    sb.append("  streamRtmpUrl: ").append(streamRtmpUrl).append("\n");
    sb.append("  streamServerIp: ").append(streamServerIp).append("\n");
    sb.append("  streamSessionId: ").append(streamSessionId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

 }
