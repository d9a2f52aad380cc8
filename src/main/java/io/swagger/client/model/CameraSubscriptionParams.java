/*
 * Holds a single device id under "object-device-id", laid out like CameraSettingsParams. The
 * getClass() check in equals keeps an instance of this class from ever equalling an instance of
 * CameraSettingsParams, even with the same id.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class CameraSubscriptionParams  {
  
  @SerializedName("object-device-id")
  private String objectDeviceId = null;
  
  @ApiModelProperty(required = true, value = "")
  public String getObjectDeviceId() {
    return objectDeviceId;
  }
  public void setObjectDeviceId(String objectDeviceId) {
    this.objectDeviceId = objectDeviceId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CameraSubscriptionParams cameraSubscriptionParams = (CameraSubscriptionParams) o;
    return (this.objectDeviceId == null ? cameraSubscriptionParams.objectDeviceId == null : this.objectDeviceId.equals(cameraSubscriptionParams.objectDeviceId)) ;
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With a null id the hash is 17 * 31 + 0 = 527; otherwise the String hash of the id is added
    // to 527.
    result = 31 * result + (objectDeviceId == null ? 0: objectDeviceId.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class CameraSubscriptionParams {\n");
    
    sb.append("  objectDeviceId: ").append(objectDeviceId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
