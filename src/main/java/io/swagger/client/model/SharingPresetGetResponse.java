/*
 * Holds the reply to a request for a service's sharing presets as Gson maps it from JSON. It
 * carries an HTTP status code and a SharingpresetgetresponseData body that holds the preset
 * groups. The accessors only store and return the fields, and equals, hashCode and toString read
 * both of them.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The sharing presets of a service.
 */
@ApiModel(description = "")
public class SharingPresetGetResponse {
  /**
   * This is a primitive int, so it reads 0, never null, when the JSON has no http-code key.
   */
  @SerializedName("http-code")
  private int httpCode = 0;
  @SerializedName("data")
  private SharingpresetgetresponseData data = null;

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
  public SharingpresetgetresponseData getData() {
    return data;
  }

  public void setData(SharingpresetgetresponseData data) {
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
    SharingPresetGetResponse sharingPresetGetResponse = (SharingPresetGetResponse) o;
    // The code is compared by value first, and only on a match is the body compared through its
    // own equals.
    return (this.httpCode == sharingPresetGetResponse.httpCode) &&
        (this.data == null ? sharingPresetGetResponse.data == null : this.data.equals(sharingPresetGetResponse.data));
  }

  @Override
  public int hashCode() {
    // Example: code 200 with null data gives 17*31+200 = 727, then 727*31+0 = 22537.
    int result = 17;
    result = 31 * result + this.httpCode;
    result = 31 * result + (this.data == null ? 0 : this.data.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharingPresetGetResponse {\n");
    sb.append("  httpCode: ").append(httpCode).append("\n");
    sb.append("  data: ").append(data).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
