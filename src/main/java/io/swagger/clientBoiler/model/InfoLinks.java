/*
 * Holds four web-page addresses for an appliance as strings read by Gson from the keys downloads,
 * info, share and feedback. Only info has a setter; the other three have getters alone. equals,
 * hashCode and toString cover all four fields.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Web pages about the appliance.
 */
@ApiModel(description = "")
public class InfoLinks implements Serializable {
  /**
   * Values are plain strings, and nothing here checks that they form valid addresses.
   */
  @SerializedName("downloads")
  private String downloads = null;
  @SerializedName("info")
  private String info = null;
  @SerializedName("share")
  private String share = null;
  @SerializedName("feedback")
  private String feedback = null;

  /**
   * Get downloads
   * @return downloads
  **/
  @ApiModelProperty(value = "")
  public String getDownloads() {
    return downloads;
  }

  /**
   * Get info
   * @return info
  **/
  @ApiModelProperty(value = "")
  public String getInfo() {
    return info;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  /**
   * Get share
   * @return share
  **/
  @ApiModelProperty(value = "")
  public String getShare() {
    return share;
  }

  /**
   * Get feedback
   * @return feedback
  **/
  @ApiModelProperty(value = "")
  public String getFeedback() {
    return feedback;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InfoLinks infoLinks = (InfoLinks) o;
    // Exact, case-sensitive string matches on all four fields decide equality, so addresses that
    // differ only by a trailing slash are unequal.
    return (this.downloads == null ? infoLinks.downloads == null : this.downloads.equals(infoLinks.downloads)) &&
        (this.info == null ? infoLinks.info == null : this.info.equals(infoLinks.info)) &&
        (this.share == null ? infoLinks.share == null : this.share.equals(infoLinks.share)) &&
        (this.feedback == null ? infoLinks.feedback == null : this.feedback.equals(infoLinks.feedback));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Starting from 17, each of the four fields folds in as 31 * result plus its hash, or 0 when
    // null. Four nulls give 17 * 31^4 = 15699857.
    result = 31 * result + (this.downloads == null ? 0 : this.downloads.hashCode());
    result = 31 * result + (this.info == null ? 0 : this.info.hashCode());
    result = 31 * result + (this.share == null ? 0 : this.share.hashCode());
    result = 31 * result + (this.feedback == null ? 0 : this.feedback.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class InfoLinks {\n");
    // Each field prints on its own indented line, and a missing link prints as null, so the output
    // always has a four-line body.
    sb.append("  downloads: ").append(downloads).append("\n");
    sb.append("  info: ").append(info).append("\n");
    sb.append("  share: ").append(share).append("\n");
    sb.append("  feedback: ").append(feedback).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
