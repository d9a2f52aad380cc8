/*
 * Holds two flags for what the current user may do with a shared user: edit and remove, read from
 * the can-edit and can-remove JSON keys. Both are boxed Booleans that start null, so callers face
 * a third state besides true and false. Unboxing a null flag into a boolean throws
 * NullPointerException.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * What the current user may do with a shared user.
 */
@ApiModel(description = "")
public class SharingUserPermission {
  @SerializedName("can-edit")
  private Boolean canEdit = null;
  @SerializedName("can-remove")
  private Boolean canRemove = null;

  /**
   * Get canEdit
   * @return canEdit
  **/
  @ApiModelProperty(value = "")
  public Boolean getCanEdit() {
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
  public Boolean getCanRemove() {
    return canRemove;
  }

  public void setCanRemove(Boolean canRemove) {
    this.canRemove = canRemove;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SharingUserPermission sharingUserPermission = (SharingUserPermission) o;
    // Null matches only null, so an unset flag never equals an explicit false.
    return (this.canEdit == null ? sharingUserPermission.canEdit == null : this.canEdit.equals(sharingUserPermission.canEdit)) &&
        (this.canRemove == null ? sharingUserPermission.canRemove == null : this.canRemove.equals(sharingUserPermission.canRemove));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Boolean.hashCode gives 1231 for true, so with both flags true the result is
    // (17*31+1231)*31+1231 = 55729.
    result = 31 * result + (this.canEdit == null ? 0 : this.canEdit.hashCode());
    result = 31 * result + (this.canRemove == null ? 0 : this.canRemove.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharingUserPermission {\n");
    sb.append("  canEdit: ").append(canEdit).append("\n");
    sb.append("  canRemove: ").append(canRemove).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
