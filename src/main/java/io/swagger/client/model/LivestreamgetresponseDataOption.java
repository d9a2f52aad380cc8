/*
 * Holds the option block of a stream-get reply, which carries one required refresh interval as a
 * primitive int that stays 0 when the key is absent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class LivestreamgetresponseDataOption {
  
  
  @SerializedName("stream-refresh-interval")
  private int streamRefreshInterval = 0;
  
 /**
   * Get streamRefreshInterval
  * @return streamRefreshInterval
  **/
  @ApiModelProperty(required = true, value = "")
  public int getStreamRefreshInterval() {
    return streamRefreshInterval;
  }

  public void setStreamRefreshInterval(int streamRefreshInterval) {
    this.streamRefreshInterval = streamRefreshInterval;
  }

  

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    LivestreamgetresponseDataOption livestreamgetresponseDataOption = (LivestreamgetresponseDataOption) o;
    // Equality rests on this one int alone, so any two replies with the same interval are equal.
    return (this.streamRefreshInterval == livestreamgetresponseDataOption.streamRefreshInterval);
  }
  
  @Override
  public int hashCode() {
    int result = 17;
    // Zero adds nothing. Any other value hashes as its decimal text, so 60 gives 527 plus
    // "60".hashCode(), which is 1722, for a total of 2249.
    result = 31 * result + (this.streamRefreshInterval == 0 ? 0 : String.valueOf(this.streamRefreshInterval).hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LivestreamgetresponseDataOption {\n");
    sb.append("  streamRefreshInterval: ").append(streamRefreshInterval).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

 }
