/*
 * Wraps a single string under the JSON key "object-device-id". Equality and hash depend on that
 * string alone, and toString prints it in a one-field block.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class CameraSettingsParams  {
  
  @SerializedName("object-device-id")
  private String objectDeviceId = null;
  
  /**
   * Marked required only in the API model; the setter accepts null, and equals then treats two
   * null ids as equal.
   */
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
    CameraSettingsParams cameraSettingsParams = (CameraSettingsParams) o;
    return (this.objectDeviceId == null ? cameraSettingsParams.objectDeviceId == null : this.objectDeviceId.equals(cameraSettingsParams.objectDeviceId)) ;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (objectDeviceId == null ? 0: objectDeviceId.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class CameraSettingsParams {\n");
    
    sb.append("  objectDeviceId: ").append(objectDeviceId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
