/*
 * Three boxed flags, read from hyphenated JSON keys, saying whether the user may watch a
 * livestream, take a picture or create a video clip for a periphery. There are getters only. Each
 * flag can be true, false or null. equals and hashCode treat null as a value distinct from false.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * What the user may do with a periphery.
 */
@ApiModel(description = "")
public class VideoverificationlistresponseDataPermission {
  /**
   * Null when the key is missing. Unboxing a null flag in a condition throws NullPointerException,
   * so callers must check for null first.
   */
  @SerializedName("show-livestream")
  private Boolean showLivestream = null;
  @SerializedName("take-picture")
  private Boolean takePicture = null;
  @SerializedName("create-videoclip")
  private Boolean createVideoclip = null;

  /**
   * Get showLivestream
   * @return showLivestream
  **/
  @ApiModelProperty(value = "")
  public Boolean getShowLivestream() {
    return showLivestream;
  }

  /**
   * Get takePicture
   * @return takePicture
  **/
  @ApiModelProperty(value = "")
  public Boolean getTakePicture() {
    return takePicture;
  }

  /**
   * Get createVideoclip
   * @return createVideoclip
  **/
  @ApiModelProperty(value = "")
  public Boolean getCreateVideoclip() {
    return createVideoclip;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VideoverificationlistresponseDataPermission videoverificationlistresponseDataPermission = (VideoverificationlistresponseDataPermission) o;
    // A null flag never equals false, so an answer that omits a flag differs from one that sends
    // false.
    return (this.showLivestream == null ? videoverificationlistresponseDataPermission.showLivestream == null : this.showLivestream.equals(videoverificationlistresponseDataPermission.showLivestream)) &&
        (this.takePicture == null ? videoverificationlistresponseDataPermission.takePicture == null : this.takePicture.equals(videoverificationlistresponseDataPermission.takePicture)) &&
        (this.createVideoclip == null ? videoverificationlistresponseDataPermission.createVideoclip == null : this.createVideoclip.equals(videoverificationlistresponseDataPermission.createVideoclip));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Boolean hashes are 1231 for true and 1237 for false, and a null flag adds 0. With all three
    // flags true: 527+1231 = 1758, then 1758*31+1231 = 55729, then 55729*31+1231 = 1728830.
    result = 31 * result + (this.showLivestream == null ? 0 : this.showLivestream.hashCode());
    result = 31 * result + (this.takePicture == null ? 0 : this.takePicture.hashCode());
    result = 31 * result + (this.createVideoclip == null ? 0 : this.createVideoclip.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VideoverificationlistresponseDataPermission {\n");
    // A missing flag prints as "null", not "false".
    sb.append("  showLivestream: ").append(showLivestream).append("\n");
    sb.append("  takePicture: ").append(takePicture).append("\n");
    sb.append("  createVideoclip: ").append(createVideoclip).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
