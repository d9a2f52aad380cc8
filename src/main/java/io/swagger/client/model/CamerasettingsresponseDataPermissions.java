/*
 * Wraps a single optional permission entry for installer access inside the settings reply. Gson
 * fills it from the "camera-installer-access" key, and the field stays null when that key is
 * absent. equals, hashCode and toString each read only this one field.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Existuje-li parametr v permissions s hodnotou false, znamená to,  že není možné tento parametr upravovat (readonly). Neexistuje-li  parametr v objektu permissions, bere se, že je nastaven na true a  montér ho smí upravovat.
 */
@ApiModel(description = "Existuje-li parametr v permissions s hodnotou false, znamená to,  že není možné tento parametr upravovat (readonly). Neexistuje-li  parametr v objektu permissions, bere se, že je nastaven na true a  montér ho smí upravovat.")
public class CamerasettingsresponseDataPermissions {
  /**
   * Null here means the JSON had no such key. PermissionDetail's own equals and hashCode govern
   * comparison.
   */
  @SerializedName("camera-installer-access")
  private PermissionDetail cameraInstallerAccess = null;

   /**
   * Get cameraInstallerAccess
   * @return cameraInstallerAccess
  **/
  @ApiModelProperty(value = "")
  public PermissionDetail getCameraInstallerAccess() {
    return cameraInstallerAccess;
  }

  public void setCameraInstallerAccess(PermissionDetail cameraInstallerAccess) {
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
    CamerasettingsresponseDataPermissions camerasettingsresponseDataPermissions = (CamerasettingsresponseDataPermissions) o;
    // A single field decides equality; two instances that both lack the entry compare equal.
    return (this.cameraInstallerAccess == null ? camerasettingsresponseDataPermissions.cameraInstallerAccess == null : this.cameraInstallerAccess.equals(camerasettingsresponseDataPermissions.cameraInstallerAccess));
  }

  @Override
  public int hashCode() {
    // With the field null the result is 31*17 = 527.
    int result = 17;
    result = 31 * result + (this.cameraInstallerAccess == null ? 0: this.cameraInstallerAccess.hashCode());
    return result;
  }


  @Override
  public String toString()  {
    // An absent entry prints as "null".
    StringBuilder sb = new StringBuilder();
    sb.append("class CamerasettingsresponseDataPermissions {\n");
    
    sb.append("  cameraInstallerAccess: ").append(cameraInstallerAccess).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
