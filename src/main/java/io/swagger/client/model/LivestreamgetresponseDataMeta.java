/*
 * Carries what a stream-get reply says about recorded history and feature availability: the span
 * of stored footage as two timestamp strings, and two flags for live playback and clip export. The
 * timestamps are kept as the raw strings from JSON and are never parsed here, so a caller that
 * needs actual times must parse them itself. Both flags are marked required in the API model,
 * while the two timestamps are not.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "Vrací informace ohledně historie streamu, pokud je historie k dispozici. Pokud se nevrátí hodnota history-datetime-from, znamená to, že kamera nemá historii a není možné využívat funkce ohledně přehrávání streamu z historie, tedy třeba funkce MOVETO.")
public class LivestreamgetresponseDataMeta {
  
  
  /**
   * Null when the reply omits the key. The value is compared and hashed only as plain text.
   */
  @SerializedName("history-datetime-from")
  private String historyDatetimeFrom = null;
  
 /**
   * Get historyDatetimeFrom
  * @return historyDatetimeFrom
  **/
  @ApiModelProperty(value = "")
  public String getHistoryDatetimeFrom() {
    return historyDatetimeFrom;
  }

  public void setHistoryDatetimeFrom(String historyDatetimeFrom) {
    this.historyDatetimeFrom = historyDatetimeFrom;
  }

  
  @SerializedName("history-datetime-to")
  private String historyDatetimeTo = null;
  
 /**
   * Get historyDatetimeTo
  * @return historyDatetimeTo
  **/
  @ApiModelProperty(value = "")
  public String getHistoryDatetimeTo() {
    return historyDatetimeTo;
  }

  public void setHistoryDatetimeTo(String historyDatetimeTo) {
    this.historyDatetimeTo = historyDatetimeTo;
  }

  
  /**
   * A boxed Boolean rather than boolean, so a reply that omits the key leaves null, which differs
   * from false both in equals and in toString.
   */
  @SerializedName("stream-live-available")
  private Boolean streamLiveAvailable = null;
  
 /**
   * Get streamLiveAvailable
  * @return streamLiveAvailable
  **/
  @ApiModelProperty(required = true, value = "")
  public Boolean getStreamLiveAvailable() {
    return streamLiveAvailable;
  }

  public void setStreamLiveAvailable(Boolean streamLiveAvailable) {
    this.streamLiveAvailable = streamLiveAvailable;
  }

  
  @SerializedName("videoclip-export-available")
  private Boolean videoclipExportAvailable = null;
  
 /**
   * Get videoclipExportAvailable
  * @return videoclipExportAvailable
  **/
  @ApiModelProperty(required = true, value = "")
  public Boolean getVideoclipExportAvailable() {
    return videoclipExportAvailable;
  }

  public void setVideoclipExportAvailable(Boolean videoclipExportAvailable) {
    this.videoclipExportAvailable = videoclipExportAvailable;
  }

  

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    LivestreamgetresponseDataMeta livestreamgetresponseDataMeta = (LivestreamgetresponseDataMeta) o;
    // Timestamps compare as strings, so two values naming the same instant in different forms,
    // such as a Z suffix versus +00:00, are not equal.
    return (this.historyDatetimeFrom == null ? livestreamgetresponseDataMeta.historyDatetimeFrom == null : this.historyDatetimeFrom.equals(livestreamgetresponseDataMeta.historyDatetimeFrom)) &&
        (this.historyDatetimeTo == null ? livestreamgetresponseDataMeta.historyDatetimeTo == null : this.historyDatetimeTo.equals(livestreamgetresponseDataMeta.historyDatetimeTo)) &&
        (this.streamLiveAvailable == null ? livestreamgetresponseDataMeta.streamLiveAvailable == null : this.streamLiveAvailable.equals(livestreamgetresponseDataMeta.streamLiveAvailable)) &&
        (this.videoclipExportAvailable == null ? livestreamgetresponseDataMeta.videoclipExportAvailable == null : this.videoclipExportAvailable.equals(livestreamgetresponseDataMeta.videoclipExportAvailable));
  }
  
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.historyDatetimeFrom != null ? this.historyDatetimeFrom.hashCode() : 0);
    result = 31 * result + (this.historyDatetimeTo != null ? this.historyDatetimeTo.hashCode() : 0);
    // Boolean.hashCode gives fixed nonzero values for true and false, while null contributes 0, so
    // an absent flag and a false flag hash differently.
    result = 31 * result + (this.streamLiveAvailable != null ? this.streamLiveAvailable.hashCode() : 0);
    result = 31 * result + (this.videoclipExportAvailable != null ? this.videoclipExportAvailable.hashCode() : 0);
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LivestreamgetresponseDataMeta {\n");
    sb.append("  historyDatetimeFrom: ").append(historyDatetimeFrom).append("\n");
    sb.append("  historyDatetimeTo: ").append(historyDatetimeTo).append("\n");
    sb.append("  streamLiveAvailable: ").append(streamLiveAvailable).append("\n");
    sb.append("  videoclipExportAvailable: ").append(videoclipExportAvailable).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

 }
