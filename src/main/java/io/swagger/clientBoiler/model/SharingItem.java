/*
 * Describes one user the appliance is shared with, as Gson reads it from JSON: the user's id and
 * login, their role, two editing flags and a list of settings. Every field has a getter and a
 * setter, and the flags use is-prefixed getters that return boxed Booleans. equals, hashCode and
 * toString cover all six fields in declaration order.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * A user the appliance is shared with.
 */
@ApiModel(description = "")
public class SharingItem {
  @SerializedName("userId")
  private Long userId = null;
  @SerializedName("userLogin")
  private String userLogin = null;
  @SerializedName("role")
  private UserRole role = null;
  /**
   * Boxed, so an absent flag stays null; using isCanEdit directly in a condition unboxes it and
   * throws NullPointerException when it is null.
   */
  @SerializedName("canEdit")
  private Boolean canEdit = null;
  @SerializedName("canRemove")
  private Boolean canRemove = null;
  /**
   * Untyped elements: Gson fills them with its own generic structures (maps, lists, strings,
   * numbers as Double), so callers must check the type of each element before use.
   */
  @SerializedName("settings")
  private List<Object> settings = null;

  /**
   * Get userId
   * @return userId
  **/
  @ApiModelProperty(value = "")
  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  /**
   * Get userLogin
   * @return userLogin
  **/
  @ApiModelProperty(value = "")
  public String getUserLogin() {
    return userLogin;
  }

  public void setUserLogin(String userLogin) {
    this.userLogin = userLogin;
  }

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
   * Get canEdit
   * @return canEdit
  **/
  @ApiModelProperty(value = "")
  public Boolean isCanEdit() {
    return canEdit;
  }

  public void setCanEdit(Boolean canEdit) {
    this.canEdit = canEdit;
  }

  /**
   * Get canRemove
   * @return canRemove
  **/
  @ApiModelProperty(value = "")
  public Boolean isCanRemove() {
    return canRemove;
  }

  public void setCanRemove(Boolean canRemove) {
    this.canRemove = canRemove;
  }

  /**
   * Get settings
   * @return settings
  **/
  @ApiModelProperty(value = "")
  public List<Object> getSettings() {
    return settings;
  }

  /**
   * Keeps the caller's list by reference; later edits to that list change this item's equality and
   * hash.
   */
  public void setSettings(List<Object> settings) {
    this.settings = settings;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SharingItem sharingItem = (SharingItem) o;
    // Each of the six fields is compared null-safely; the settings lists compare element by
    // element in order, using each element's own equals.
    return (this.userId == null ? sharingItem.userId == null : this.userId.equals(sharingItem.userId)) &&
        (this.userLogin == null ? sharingItem.userLogin == null : this.userLogin.equals(sharingItem.userLogin)) &&
        (this.role == null ? sharingItem.role == null : this.role.equals(sharingItem.role)) &&
        (this.canEdit == null ? sharingItem.canEdit == null : this.canEdit.equals(sharingItem.canEdit)) &&
        (this.canRemove == null ? sharingItem.canRemove == null : this.canRemove.equals(sharingItem.canRemove)) &&
        (this.settings == null ? sharingItem.settings == null : this.settings.equals(sharingItem.settings));
  }

  @Override
  public int hashCode() {
    // Same 17 and 31 scheme over the same six fields; List.hashCode folds in each setting's hash
    // in order, which keeps it consistent with the list comparison in equals.
    int result = 17;
    result = 31 * result + (this.userId == null ? 0 : this.userId.hashCode());
    result = 31 * result + (this.userLogin == null ? 0 : this.userLogin.hashCode());
    result = 31 * result + (this.role == null ? 0 : this.role.hashCode());
    result = 31 * result + (this.canEdit == null ? 0 : this.canEdit.hashCode());
    result = 31 * result + (this.canRemove == null ? 0 : this.canRemove.hashCode());
    result = 31 * result + (this.settings == null ? 0 : this.settings.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // Settings print through the list's toString, which prints each element with its own toString.
    StringBuilder sb = new StringBuilder();
    sb.append("class SharingItem {\n");
    sb.append("  userId: ").append(userId).append("\n");
    sb.append("  userLogin: ").append(userLogin).append("\n");
    sb.append("  role: ").append(role).append("\n");
    sb.append("  canEdit: ").append(canEdit).append("\n");
    sb.append("  canRemove: ").append(canRemove).append("\n");
    sb.append("  settings: ").append(settings).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
