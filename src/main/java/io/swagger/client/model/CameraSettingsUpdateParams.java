/*
 * Holds a device id plus an optional switch for installer livestream access, under the keys
 * "object-device-id" and "camera-installer-access". Only the id is marked required. The Boolean
 * can stay null, and Gson with default settings then leaves that key out of the JSON it writes.
 * equals, hashCode and toString treat both fields null-safely.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class CameraSettingsUpdateParams  {
  
  @SerializedName("object-device-id")
  private String objectDeviceId = null;
  /**
   * Three states: TRUE, FALSE, or null when unset. Compare it with Boolean.TRUE or Boolean.FALSE
   * rather than unboxing, which throws on null.
   */
  @SerializedName("camera-installer-access")
  private Boolean cameraInstallerAccess = null;
  
  @ApiModelProperty(required = true, value = "")
  public String getObjectDeviceId() {
    return objectDeviceId;
  }
  public void setObjectDeviceId(String objectDeviceId) {
    this.objectDeviceId = objectDeviceId;
  }

  /**
   * False okamžitě znemožní přístup montážního technika k  livetreamu, true nastaví dočasný přístup o nastavené období (nyní konstanta 24 hodin - může se změnit)
   */
  @ApiModelProperty(value = "False okamžitě znemožní přístup montážního technika k  livetreamu, true nastaví dočasný přístup o nastavené období (nyní konstanta 24 hodin - může se změnit)")
  public Boolean getCameraInstallerAccess() {
    return cameraInstallerAccess;
  }
  public void setCameraInstallerAccess(Boolean cameraInstallerAccess) {
    this.cameraInstallerAccess = cameraInstallerAccess;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CameraSettingsUpdateParams cameraSettingsUpdateParams = (CameraSettingsUpdateParams) o;
    // Both fields must match, and a null access flag equals only another null, not FALSE.
    return (this.objectDeviceId == null ? cameraSettingsUpdateParams.objectDeviceId == null : this.objectDeviceId.equals(cameraSettingsUpdateParams.objectDeviceId))  && (this.cameraInstallerAccess == null ? cameraSettingsUpdateParams.cameraInstallerAccess == null : this.cameraInstallerAccess.equals(cameraSettingsUpdateParams.cameraInstallerAccess)) ;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (objectDeviceId == null ? 0: objectDeviceId.hashCode());
    // TRUE adds 1231 and FALSE 1237, so instances that differ only in the flag hash differently.
    result = 31 * result + (cameraInstallerAccess == null ? 0: cameraInstallerAccess.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class CameraSettingsUpdateParams {\n");
    
    sb.append("  objectDeviceId: ").append(objectDeviceId).append("\n");
    sb.append("  cameraInstallerAccess: ").append(cameraInstallerAccess).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
