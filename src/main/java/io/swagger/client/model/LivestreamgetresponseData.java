/*
 * Groups the three parts of a stream-get reply: the stream connection details, the option settings
 * and the history meta block, each read by Gson from its own JSON object. Any part may be null
 * when its key is missing. equals, hashCode and toString each treat null as a value of its own
 * instead of failing on it.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class LivestreamgetresponseData {
  
  
  @SerializedName("stream")
  private LivestreamgetresponseDataStream stream = null;
  
 /**
   * Get stream
  * @return stream
  **/
  @ApiModelProperty(value = "")
  public LivestreamgetresponseDataStream getStream() {
    return stream;
  }

  public void setStream(LivestreamgetresponseDataStream stream) {
    this.stream = stream;
  }

  
  @SerializedName("option")
  private LivestreamgetresponseDataOption option = null;
  
 /**
   * Get option
  * @return option
  **/
  @ApiModelProperty(value = "")
  public LivestreamgetresponseDataOption getOption() {
    return option;
  }

  public void setOption(LivestreamgetresponseDataOption option) {
    this.option = option;
  }

  
  @SerializedName("meta")
  private LivestreamgetresponseDataMeta meta = null;
  
 /**
   * Get meta
  * @return meta
  **/
  @ApiModelProperty(value = "")
  public LivestreamgetresponseDataMeta getMeta() {
    return meta;
  }

  public void setMeta(LivestreamgetresponseDataMeta meta) {
    this.meta = meta;
  }

  

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    LivestreamgetresponseData livestreamgetresponseData = (LivestreamgetresponseData) o;
    // Each part is compared through its own equals, so two replies match only when every nested
    // field matches too; a null part equals only another null part.
    return (this.stream == null ? livestreamgetresponseData.stream == null : this.stream.equals(livestreamgetresponseData.stream)) &&
        (this.option == null ? livestreamgetresponseData.option == null : this.option.equals(livestreamgetresponseData.option)) &&
        (this.meta == null ? livestreamgetresponseData.meta == null : this.meta.equals(livestreamgetresponseData.meta));
  }
  
  @Override
  public int hashCode() {
    // Starts at 17 and folds in each part with a factor of 31. With all three parts null the
    // result is 17 times 31 cubed, which is 506447.
    int result = 17;
    result = 31 * result + (this.stream != null ? this.stream.hashCode() : 0);
    result = 31 * result + (this.option != null ? this.option.hashCode() : 0);
    result = 31 * result + (this.meta != null ? this.meta.hashCode() : 0);
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LivestreamgetresponseData {\n");
    // A null part prints as the word null, and a set part prints its own multi-line text inline
    // without extra indentation.
    sb.append("  stream: ").append(stream).append("\n");
    sb.append("  option: ").append(option).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

 }
