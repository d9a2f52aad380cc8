/*
 * Holds the reply to a stream-set request as Gson reads it: a numeric http-code beside a data
 * object that nests one more level under the key update. Equality, hashing and the text form all
 * use both fields, so two replies match only when their codes are equal and their data trees are
 * equal.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class LivestreamSetResponseUpdate {
  
  
  /**
   * Stored as a primitive int, so a reply without this key keeps the initial 0 rather than null.
   */
  @SerializedName("http-code")
  private int httpCode = 0;
  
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

  
  @SerializedName("data")
  private LivestreamsetresponseupdateData data = null;
  
 /**
   * Get data
  * @return data
  **/
  @ApiModelProperty(value = "")
  public LivestreamsetresponseupdateData getData() {
    return data;
  }

  public void setData(LivestreamsetresponseupdateData data) {
    this.data = data;
  }

  

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    LivestreamSetResponseUpdate livestreamsetresponseupdate = (LivestreamSetResponseUpdate) o;
    return (this.httpCode == livestreamsetresponseupdate.httpCode) &&
        (this.data == null ? livestreamsetresponseupdate.data == null : this.data.equals(livestreamsetresponseupdate.data));
  }
  
  @Override
  public int hashCode() {
    int result = 17;
    // Zero hashes to 0 and any other code hashes as its decimal text, so 200 contributes
    // "200".hashCode(), which is 49586; equal codes always give equal hashes.
    result = 31 * result + (this.httpCode == 0 ? 0 : String.valueOf(this.httpCode).hashCode());
    result = 31 * result + (this.data != null ? this.data.hashCode() : 0);
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LivestreamSetResponseUpdate {\n");
    sb.append("  httpCode: ").append(httpCode).append("\n");
    sb.append("  data: ").append(data).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

 }
