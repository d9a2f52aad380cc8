/*
 * Request body naming the one "event-media-id" to remove; the caller sets it and Gson writes it
 * under that key. Two requests are equal exactly when their ids match, null included.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The photo or video to remove.
 */
@ApiModel(description = "")
public class MediaRemoveParams {
  /**
   * The id is a string and is not checked here, so null or empty values go into the request as
   * they are.
   */
  @SerializedName("event-media-id")
  private String eventMediaId = null;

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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MediaRemoveParams mediaRemoveParams = (MediaRemoveParams) o;
    return (this.eventMediaId == null ? mediaRemoveParams.eventMediaId == null : this.eventMediaId.equals(mediaRemoveParams.eventMediaId));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // For id "a" the hash is 31*17+97 = 624; a null id gives 527.
    result = 31 * result + (this.eventMediaId == null ? 0 : this.eventMediaId.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MediaRemoveParams {\n");
    sb.append("  eventMediaId: ").append(eventMediaId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
