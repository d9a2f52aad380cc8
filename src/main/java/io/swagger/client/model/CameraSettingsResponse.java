/*
 * Pairs an integer code with a nested data object under the JSON keys "http-code" and "data".
 * equals, hashCode and toString combine the two fields in that order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class CameraSettingsResponse  {
  
  @SerializedName("http-code")
  private int httpCode = 0;
  @SerializedName("data")
  private CamerasettingsresponseData data = null;
  
  @ApiModelProperty(value = "")
  public int getHttpCode() {
    return httpCode;
  }
  public void setHttpCode(int httpCode) {
    this.httpCode = httpCode;
  }

  @ApiModelProperty(value = "")
  public CamerasettingsresponseData getData() {
    return data;
  }
  public void setData(CamerasettingsresponseData data) {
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
    CameraSettingsResponse cameraSettingsResponse = (CameraSettingsResponse) o;
    return (this.httpCode == 0 ? cameraSettingsResponse.httpCode == 0 : this.httpCode == (cameraSettingsResponse.httpCode))  && (this.data == null ? cameraSettingsResponse.data == null : this.data.equals(cameraSettingsResponse.data)) ;
  }

  @Override
  public int hashCode() {
    int result = 17;
    // A nonzero code hashes through its decimal text: 200 gives "200".hashCode() = 49586, so the
    // running result becomes 31 * 17 + 49586 = 50113 before the data field is folded in.
    result = 31 * result + (httpCode == 0 ? 0: String.valueOf(httpCode).hashCode());
    result = 31 * result + (data == null ? 0: data.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class CameraSettingsResponse {\n");
    
    sb.append("  httpCode: ").append(httpCode).append("\n");
    sb.append("  data: ").append(data).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
