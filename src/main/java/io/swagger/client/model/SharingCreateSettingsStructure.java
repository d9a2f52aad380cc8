/*
 * Pairs one preset id with the permissions granted on it, as one element of a custom sharing
 * setting. Gson maps preset-id and permissions, reading and writing each permission by its enum
 * constant name.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * The permissions given for one preset.
 */
@ApiModel(description = "")
public class SharingCreateSettingsStructure {
  /**
   * Gson matches these by constant name, so the JSON values are the upper-case words SHOW, CONTROL
   * and SHARE.
   */
  public enum PermissionsEnum {
    SHOW,
    CONTROL,
    SHARE;
  }

  @SerializedName("preset-id")
  private String presetId = null;
  /**
   * Order and duplicates are kept as given, and both count in equals and hashCode, so [SHOW,
   * CONTROL] differs from [CONTROL, SHOW].
   */
  @SerializedName("permissions")
  private List<PermissionsEnum> permissions = null;

  /**
   * Get presetId
   * @return presetId
  **/
  @ApiModelProperty(value = "")
  public String getPresetId() {
    return presetId;
  }

  public void setPresetId(String presetId) {
    this.presetId = presetId;
  }

  /**
   * Get permissions
   * @return permissions
  **/
  @ApiModelProperty(value = "")
  public List<PermissionsEnum> getPermissions() {
    // Returns the stored list itself, so changes made through it alter this object.
    return permissions;
  }

  public void setPermissions(List<PermissionsEnum> permissions) {
    this.permissions = permissions;
  }

  /**
   * A null field equals only null, so a null permissions list never equals an empty one.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SharingCreateSettingsStructure sharingCreateSettingsStructure = (SharingCreateSettingsStructure) o;
    return (this.presetId == null ? sharingCreateSettingsStructure.presetId == null : this.presetId.equals(sharingCreateSettingsStructure.presetId)) &&
        (this.permissions == null ? sharingCreateSettingsStructure.permissions == null : this.permissions.equals(sharingCreateSettingsStructure.permissions));
  }

  @Override
  public int hashCode() {
    // Example: presetId null and an empty permissions list give 31*17+0 = 527, then 31*527+1 =
    // 16338.
    int result = 17;
    result = 31 * result + (this.presetId == null ? 0 : this.presetId.hashCode());
    result = 31 * result + (this.permissions == null ? 0 : this.permissions.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharingCreateSettingsStructure {\n");
    sb.append("  presetId: ").append(presetId).append("\n");
    sb.append("  permissions: ").append(permissions).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
