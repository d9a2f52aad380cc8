/*
 * Top-level answer of the camera listing, read by Gson from "http-code" and "data". The data part
 * holds the nested wrapper of peripheries. equals and hashCode cover both fields, and for data
 * they call the wrapper's own methods, which in turn compare its list.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Cameras and photo detectors of a service.
 */
@ApiModel(description = "")
public class VideoverificationListResponse {
  /**
   * Primitive, so it cannot be null; an answer without this key leaves 0.
   */
  @SerializedName("http-code")
  private int httpCode = 0;
  @SerializedName("data")
  private VideoverificationlistresponseData data = null;

  /**
   * Get httpCode
   * @return httpCode
  **/
  @ApiModelProperty(value = "")
  public int getHttpCode() {
    return httpCode;
  }

  public void setHttpCode(int httpCode) {
    this.httpCode = httpCode;
  }

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public VideoverificationlistresponseData getData() {
    return data;
  }

  public void setData(VideoverificationlistresponseData data) {
    this.data = data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VideoverificationListResponse videoverificationListResponse = (VideoverificationListResponse) o;
    // The code is compared by value; data is compared null-safely through its own equals.
    return (this.httpCode == videoverificationListResponse.httpCode) &&
        (this.data == null ? videoverificationListResponse.data == null : this.data.equals(videoverificationListResponse.data));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // For code 200 and no data: (31*17+200)*31+0 = 727*31 = 22537.
    result = 31 * result + this.httpCode;
    result = 31 * result + (this.data == null ? 0 : this.data.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VideoverificationListResponse {\n");
    sb.append("  httpCode: ").append(httpCode).append("\n");
    // The nested object's text starts on its own line with its class header, so nesting is not
    // indented.
    sb.append("  data: ").append(data).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
