/*
 * Holds the body of the sharing-list reply. It has the users a service is shared with, as
 * SharingListUserStructure items, and the preset permissions the form offers, as plain strings.
 * Gson fills both lists from the users and form-preset-permission keys. The setters store the
 * given list itself, so the caller and this object share it.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * The users and the preset permissions the form offers.
 */
@ApiModel(description = "")
public class SharinglistgetresponseData {
  /**
   * This stays null rather than empty when the JSON has no users key, so callers need a null check
   * before iterating.
   */
  @SerializedName("users")
  private List<SharingListUserStructure> users = null;
  @SerializedName("form-preset-permission")
  private List<String> formPresetPermission = null;

  /**
   * Get users
   * @return users
  **/
  @ApiModelProperty(value = "")
  public List<SharingListUserStructure> getUsers() {
    return users;
  }

  public void setUsers(List<SharingListUserStructure> users) {
    this.users = users;
  }

  /**
   * Get formPresetPermission
   * @return formPresetPermission
  **/
  @ApiModelProperty(value = "")
  public List<String> getFormPresetPermission() {
    return formPresetPermission;
  }

  public void setFormPresetPermission(List<String> formPresetPermission) {
    this.formPresetPermission = formPresetPermission;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SharinglistgetresponseData sharinglistgetresponseData = (SharinglistgetresponseData) o;
    // List.equals compares element by element in order, and each user entry is compared through
    // its own equals.
    return (this.users == null ? sharinglistgetresponseData.users == null : this.users.equals(sharinglistgetresponseData.users)) &&
        (this.formPresetPermission == null ? sharinglistgetresponseData.formPresetPermission == null : this.formPresetPermission.equals(sharinglistgetresponseData.formPresetPermission));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Example: both lists null gives 17*31*31 = 16337. An empty list hashes to 1, not 0, so an
    // empty users list differs from a null one.
    result = 31 * result + (this.users == null ? 0 : this.users.hashCode());
    result = 31 * result + (this.formPresetPermission == null ? 0 : this.formPresetPermission.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharinglistgetresponseData {\n");
    sb.append("  users: ").append(users).append("\n");
    sb.append("  formPresetPermission: ").append(formPresetPermission).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
