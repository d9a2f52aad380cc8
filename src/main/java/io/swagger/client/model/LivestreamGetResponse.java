/*
 * Reply body for a stream session request, mapped by Gson from a "http-code" int and a "data"
 * object. Equality and hashing cover both fields, so two replies with the same data but different
 * codes are unequal.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A stream session.
 */
@ApiModel(description = "")
public class LivestreamGetResponse {
  /**
   * Keeps its initial 0 when the reply has no "http-code" key, because Gson only overwrites fields
   * present in the JSON.
   */
  @SerializedName("http-code")
  private int httpCode = 0;
  @SerializedName("data")
  private LivestreamgetresponseData data = null;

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
  public LivestreamgetresponseData getData() {
    return data;
  }

  public void setData(LivestreamgetresponseData data) {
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
    LivestreamGetResponse livestreamGetResponse = (LivestreamGetResponse) o;
    return (this.httpCode == livestreamGetResponse.httpCode) &&
        (this.data == null ? livestreamGetResponse.data == null : this.data.equals(livestreamGetResponse.data));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // For code 403 and null data: 31*17+403 = 930, then 31*930 = 28830.
    result = 31 * result + this.httpCode;
    result = 31 * result + (this.data == null ? 0 : this.data.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class LivestreamGetResponse {\n");
    sb.append("  httpCode: ").append(httpCode).append("\n");
    // Data is appended through its own toString, nesting its lines inside this block, or as the
    // word null.
    sb.append("  data: ").append(data).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
