/*
 * Pairs an integer code under "http-code" with a nested data object under "data", the same
 * two-field shape as CameraSettingsResponse but with its own data type. equals and hashCode
 * compare the code first and the data second, and toString lists them in that order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "Defaultní JSON objekt pro úspěch")
public class CameraSettingsSetResponse  {
  
  @SerializedName("http-code")
  private int httpCode = 0;
  @SerializedName("data")
  private CamerasettingssetresponseData data = null;
  
  /**
   * The required flag only documents the API; Gson still leaves 0 when the key is missing.
   */
  @ApiModelProperty(required = true, value = "")
  public int getHttpCode() {
    return httpCode;
  }
  public void setHttpCode(int httpCode) {
    this.httpCode = httpCode;
  }

  @ApiModelProperty(value = "")
  public CamerasettingssetresponseData getData() {
    return data;
  }
  public void setData(CamerasettingssetresponseData data) {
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
    CameraSettingsSetResponse cameraSettingsSetResponse = (CameraSettingsSetResponse) o;
    // Because of &&, a code mismatch returns false without comparing data at all.
    return (this.httpCode == 0 ? cameraSettingsSetResponse.httpCode == 0 : this.httpCode == (cameraSettingsSetResponse.httpCode))  && (this.data == null ? cameraSettingsSetResponse.data == null : this.data.equals(cameraSettingsSetResponse.data)) ;
  }

  @Override
  public int hashCode() {
    int result = 17;
    // A code of 0 contributes 0, so with null data the result is 31 * (31 * 17) = 16337.
    result = 31 * result + (httpCode == 0 ? 0: String.valueOf(httpCode).hashCode());
    result = 31 * result + (data == null ? 0: data.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class CameraSettingsSetResponse {\n");
    
    sb.append("  httpCode: ").append(httpCode).append("\n");
    sb.append("  data: ").append(data).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
