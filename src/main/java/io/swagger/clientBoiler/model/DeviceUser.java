/*
 * Pairs the current user's role with an untyped list of custom permissions, both mapped by Gson
 * from the JSON keys in the annotations. equals, hashCode and toString all use the two fields.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * The role of the current user and, for a custom role, the permissions per preset.
 */
@ApiModel(description = "")
public class DeviceUser {
  @SerializedName("role")
  private UserRole role = null;
  /**
   * Declared as List<Object>, so the elements carry no Java type here, and code reading them must
   * check and cast each one.
   */
  @SerializedName("customPermissions")
  private List<Object> customPermissions = null;

  /**
   * Get role
   * @return role
  **/
  @ApiModelProperty(value = "")
  public UserRole getRole() {
    return role;
  }

  public void setRole(UserRole role) {
    this.role = role;
  }

  /**
   * Get customPermissions
   * @return customPermissions
  **/
  @ApiModelProperty(value = "")
  public List<Object> getCustomPermissions() {
    return customPermissions;
  }

  public void setCustomPermissions(List<Object> customPermissions) {
    // Keeps the given list itself rather than a copy, so changes made to it afterwards are seen
    // through this object.
    this.customPermissions = customPermissions;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeviceUser deviceUser = (DeviceUser) o;
    return (this.role == null ? deviceUser.role == null : this.role.equals(deviceUser.role)) &&
        (this.customPermissions == null ? deviceUser.customPermissions == null : this.customPermissions.equals(deviceUser.customPermissions));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With role null and an empty permission list, the hash is 31 * (31 * 17 + 0) + 1 = 16338,
    // because an empty list hashes to 1.
    result = 31 * result + (this.role == null ? 0 : this.role.hashCode());
    result = 31 * result + (this.customPermissions == null ? 0 : this.customPermissions.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DeviceUser {\n");
    sb.append("  role: ").append(role).append("\n");
    sb.append("  customPermissions: ").append(customPermissions).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
