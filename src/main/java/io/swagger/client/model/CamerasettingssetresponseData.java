/*
 * Carries one string read from the JSON key camera-installer-access-date-to. Equality, hashing and
 * toString all depend only on that string, and each handles null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The installer access after a change.
 */
@ApiModel(description = "")
public class CamerasettingssetresponseData {
  /**
   * Gson maps the hyphenated JSON key to this field through SerializedName. No setter is declared,
   * so in this class only deserialization fills it.
   */
  @SerializedName("camera-installer-access-date-to")
  private String cameraInstallerAccessDateTo = null;

  /**
   * Get cameraInstallerAccessDateTo
   * @return cameraInstallerAccessDateTo
  **/
  @ApiModelProperty(value = "")
  public String getCameraInstallerAccessDateTo() {
    return cameraInstallerAccessDateTo;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CamerasettingssetresponseData camerasettingssetresponseData = (CamerasettingssetresponseData) o;
    // The field counts as equal when both sides are null or when the strings match by
    // String.equals.
    return (this.cameraInstallerAccessDateTo == null ? camerasettingssetresponseData.cameraInstallerAccessDateTo == null : this.cameraInstallerAccessDateTo.equals(camerasettingssetresponseData.cameraInstallerAccessDateTo));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Null adds 0, so an instance with no date hashes to 31*17 = 527.
    result = 31 * result + (this.cameraInstallerAccessDateTo == null ? 0 : this.cameraInstallerAccessDateTo.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CamerasettingssetresponseData {\n");
    sb.append("  cameraInstallerAccessDateTo: ").append(cameraInstallerAccessDateTo).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
