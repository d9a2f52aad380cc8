/*
 * Wraps a response as an integer HTTP-style code plus a MediaDetailStructure payload, both mapped
 * to JSON keys by Gson; equality, hashing and the text dump cover both fields, with the payload's
 * own methods handling its part.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class MediaDetailGetResponse {
  
  /**
   * Because this is an int, 0 is both the initial value and what remains when no code is set, so
   * an absent code can't be told apart from an explicit 0.
   */
  @SerializedName("http-code")
  private int httpCode = 0;
  @SerializedName("data")
  private MediaDetailStructure data = null;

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
  public MediaDetailStructure getData() {
    return data;
  }

  public void setData(MediaDetailStructure data) {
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
    MediaDetailGetResponse mediaDetailGetResponse = (MediaDetailGetResponse) o;
    return (this.httpCode == mediaDetailGetResponse.httpCode) &&
        (this.data == null ? mediaDetailGetResponse.data == null : this.data.equals(mediaDetailGetResponse.data));
  }

  @Override
  public int hashCode() {
    int hashCode = 17;
    // Non-zero codes hash through their decimal text. For example, 200 gives "200".hashCode() =
    // 49586, so the running value becomes 17*31+49586 = 50113 before data is folded in.
    hashCode = hashCode * 31 + (this.httpCode == 0 ? 0 : String.valueOf(this.httpCode).hashCode());
    hashCode = hashCode * 31 + (data == null ? 0: data.hashCode());
    return hashCode;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MediaDetailGetResponse {\n");
    
    sb.append("  httpCode: ").append(httpCode).append("\n");
    // The payload is appended through its own toString, so its text is nested inside this one; a
    // null payload prints as null.
    sb.append("  data: ").append(data).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
