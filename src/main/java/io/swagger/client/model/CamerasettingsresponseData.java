/*
 * Payload of a camera settings reply: the installer access data and an optional permissions object
 * that marks which settings may be edited. Gson fills both from the hyphenated JSON keys. equals,
 * hashCode and toString each cover both fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class CamerasettingsresponseData {
  /**
   * Nested object whose own equals and hashCode decide how this field compares.
   */
  @SerializedName("camera-installer-access")
  private CameraInstallerAccess cameraInstallerAccess = null;
  /**
   * Null when the reply has no "permissions" key, since Gson leaves absent fields unset.
   */
  @SerializedName("permissions")
  private CamerasettingsresponseDataPermissions permissions = null;

   /**
   * Get cameraInstallerAccess
   * @return cameraInstallerAccess
  **/
  @ApiModelProperty(required = true, value = "")
  public CameraInstallerAccess getCameraInstallerAccess() {
    return cameraInstallerAccess;
  }

  public void setCameraInstallerAccess(CameraInstallerAccess cameraInstallerAccess) {
    this.cameraInstallerAccess = cameraInstallerAccess;
  }

   /**
   * Get permissions
   * @return permissions
  **/
  @ApiModelProperty(value = "")
  public CamerasettingsresponseDataPermissions getPermissions() {
    return permissions;
  }

  public void setPermissions(CamerasettingsresponseDataPermissions permissions) {
    this.permissions = permissions;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The exact class is required; then both nested objects must match by their own equals, with
    // null equal only to null.
    CamerasettingsresponseData campermissionsapiData = (CamerasettingsresponseData) o;
    return (this.cameraInstallerAccess == null ? campermissionsapiData.cameraInstallerAccess == null : this.cameraInstallerAccess.equals(campermissionsapiData.cameraInstallerAccess)) &&
        (this.permissions == null ? campermissionsapiData.permissions == null : this.permissions.equals(campermissionsapiData.permissions));
  }

  @Override
  public int hashCode() {
    // Seed 17, then 31 times the running value plus each field's hash, with null counting as 0.
    int result = 17;
    result = 31 * result + (this.cameraInstallerAccess == null ? 0: this.cameraInstallerAccess.hashCode());
    result = 31 * result + (this.permissions == null ? 0: this.permissions.hashCode());
    return result;
  }


  @Override
  public String toString()  {
    // Nested objects print through their own toString, so their multi-line output appears inside
    // this block.
    StringBuilder sb = new StringBuilder();
    sb.append("class CamerasettingsresponseData {\n");
    
    sb.append("  cameraInstallerAccess: ").append(cameraInstallerAccess).append("\n");
    sb.append("  permissions: ").append(permissions).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
