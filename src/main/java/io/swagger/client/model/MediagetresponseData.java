/*
 * The data object of a media reply: a "media" list of items, an "update" list of changed items and
 * a "meta" object, each filled by Gson from the key of that name. Any of the three may be null
 * when the JSON omits its key, so readers must check before use. Equality, hash and text output
 * all cover the three in the same order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The media, the changed ones, and the checksum.
 */
@ApiModel(description = "")
public class MediagetresponseData {
  /**
   * Two lists count as equal only if both are of this exact list type and hold equal items in the
   * same order.
   */
  @SerializedName("media")
  private MediaStructure media = null;
  @SerializedName("update")
  private MediaUpdateStructure update = null;
  @SerializedName("meta")
  private EventhistorygetresponseDataMeta meta = null;

  /**
   * Get media
   * @return media
  **/
  @ApiModelProperty(value = "")
  public MediaStructure getMedia() {
    return media;
  }

  public void setMedia(MediaStructure media) {
    this.media = media;
  }

  /**
   * Get update
   * @return update
  **/
  @ApiModelProperty(value = "")
  public MediaUpdateStructure getUpdate() {
    return update;
  }

  public void setUpdate(MediaUpdateStructure update) {
    this.update = update;
  }

  /**
   * Get meta
   * @return meta
  **/
  @ApiModelProperty(value = "")
  public EventhistorygetresponseDataMeta getMeta() {
    return meta;
  }

  public void setMeta(EventhistorygetresponseDataMeta meta) {
    this.meta = meta;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MediagetresponseData mediagetresponseData = (MediagetresponseData) o;
    return (this.media == null ? mediagetresponseData.media == null : this.media.equals(mediagetresponseData.media)) &&
        (this.update == null ? mediagetresponseData.update == null : this.update.equals(mediagetresponseData.update)) &&
        (this.meta == null ? mediagetresponseData.meta == null : this.meta.equals(mediagetresponseData.meta));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.media == null ? 0 : this.media.hashCode());
    result = 31 * result + (this.update == null ? 0 : this.update.hashCode());
    // With all three null the hash is 31*31*31*17 = 506447, the same for every empty data object.
    result = 31 * result + (this.meta == null ? 0 : this.meta.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MediagetresponseData {\n");
    sb.append("  media: ").append(media).append("\n");
    sb.append("  update: ").append(update).append("\n");
    // A nested list prints through its own toString, which wraps its items in a labelled class
    // block.
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
