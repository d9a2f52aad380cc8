/*
 * Holds one reply to a camera subscription call, with a status code under the JSON key "http-code"
 * and a payload under "data". Gson fills both fields through the names in @SerializedName. equals,
 * hashCode and toString read the same two fields, so replies with equal code and payload compare,
 * hash and print alike.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class CameraSubscriptionResponse {
  @SerializedName("http-code")
  private HTTPCode httpCode = null;
  @SerializedName("data")
  private CamerasubscriptionresponseData data = null;

   /**
   * Get httpCode
   * @return httpCode
  **/
  @ApiModelProperty(value = "")
  public HTTPCode getHttpCode() {
    return httpCode;
  }

  public void setHttpCode(HTTPCode httpCode) {
    this.httpCode = httpCode;
  }

   /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public CamerasubscriptionresponseData getData() {
    return data;
  }

  public void setData(CamerasubscriptionresponseData data) {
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
    CameraSubscriptionResponse cameraSubscriptionResponse = (CameraSubscriptionResponse) o;
    // Null matches only null; httpCode is compared with ==, while data is compared through its own
    // equals.
    return (this.httpCode == null ? cameraSubscriptionResponse.httpCode == null : this.httpCode == cameraSubscriptionResponse.httpCode) &&
        (this.data == null ? cameraSubscriptionResponse.data == null : this.data.equals(cameraSubscriptionResponse.data));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // httpCode is hashed through its String.valueOf form. With both fields null the result is
    // 31*(31*17+0)+0 = 16337; int overflow wraps silently.
    result = 31 * result + (this.httpCode == null ? 0: String.valueOf(this.httpCode).hashCode());
    result = 31 * result + (this.data == null ? 0: this.data.hashCode());
    return result;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class CameraSubscriptionResponse {\n");
    
    sb.append("  httpCode: ").append(httpCode).append("\n");
    sb.append("  data: ").append(data).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
