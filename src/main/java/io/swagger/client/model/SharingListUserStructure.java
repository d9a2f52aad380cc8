/*
 * One user a service is shared with, as returned in a sharing list: id, login, sharing kind,
 * permission, and the users under it in sub-users, each a SharingListSubUserStructure. The two
 * classes share their first four fields and key names but declare separate SharingTypeEnum types,
 * so kinds move between them by name, for example
 * SharingListSubUserStructure.SharingTypeEnum.valueOf(t.name()). subUsers has no setter, so Gson
 * fills it from the JSON. equals, hashCode and toString cover all five fields and descend into the
 * sub-user list.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * A user the service is shared with.
 */
@ApiModel(description = "")
public class SharingListUserStructure {
  /**
   * Not interchangeable with the enums of the same name in the other sharing classes, because each
   * one is its own type.
   */
  public enum SharingTypeEnum {
    OWNER,
    SUBOWNER,
    CONTROL,
    READ,
    CUSTOM;
  }

  @SerializedName("user-id")
  private Long userId = null;
  @SerializedName("user-login")
  private String userLogin = null;
  @SerializedName("sharing-type")
  private SharingTypeEnum sharingType = null;
  @SerializedName("permission")
  private SharingUserPermission permission = null;
  /**
   * Nested only one level: each entry is a sub-user record, not another SharingListUserStructure.
   */
  @SerializedName("sub-users")
  private List<SharingListSubUserStructure> subUsers = null;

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
   * Get sharingType
   * @return sharingType
  **/
  @ApiModelProperty(value = "")
  public SharingTypeEnum getSharingType() {
    return sharingType;
  }

  public void setSharingType(SharingTypeEnum sharingType) {
    this.sharingType = sharingType;
  }

  /**
   * Get permission
   * @return permission
  **/
  @ApiModelProperty(value = "")
  public SharingUserPermission getPermission() {
    return permission;
  }

  public void setPermission(SharingUserPermission permission) {
    this.permission = permission;
  }

  /**
   * Get subUsers
   * @return subUsers
  **/
  @ApiModelProperty(value = "")
  public List<SharingListSubUserStructure> getSubUsers() {
    // Returns the held list, not a copy, and returns null when the JSON had no sub-users key.
    return subUsers;
  }

  /**
   * The comparison includes the whole sub-user list, so two users differ if any sub-user differs
   * or appears in a different position.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SharingListUserStructure sharingListUserStructure = (SharingListUserStructure) o;
    return (this.userId == null ? sharingListUserStructure.userId == null : this.userId.equals(sharingListUserStructure.userId)) &&
        (this.userLogin == null ? sharingListUserStructure.userLogin == null : this.userLogin.equals(sharingListUserStructure.userLogin)) &&
        (this.sharingType == null ? sharingListUserStructure.sharingType == null : this.sharingType.equals(sharingListUserStructure.sharingType)) &&
        (this.permission == null ? sharingListUserStructure.permission == null : this.permission.equals(sharingListUserStructure.permission)) &&
        (this.subUsers == null ? sharingListUserStructure.subUsers == null : this.subUsers.equals(sharingListUserStructure.subUsers));
  }

  @Override
  public int hashCode() {
    // Example with only userLogin "b", whose hash is 98: 31*17+0 = 527, then 31*527+98 = 16435,
    // followed by three more multiplications by 31.
    int result = 17;
    result = 31 * result + (this.userId == null ? 0 : this.userId.hashCode());
    result = 31 * result + (this.userLogin == null ? 0 : this.userLogin.hashCode());
    result = 31 * result + (this.sharingType == null ? 0 : this.sharingType.hashCode());
    result = 31 * result + (this.permission == null ? 0 : this.permission.hashCode());
    result = 31 * result + (this.subUsers == null ? 0 : this.subUsers.hashCode());
    return result;
  }

  /**
   * Sub-users print as a bracketed list of their own multi-line blocks, with no extra indentation.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharingListUserStructure {\n");
    sb.append("  userId: ").append(userId).append("\n");
    sb.append("  userLogin: ").append(userLogin).append("\n");
    sb.append("  sharingType: ").append(sharingType).append("\n");
    sb.append("  permission: ").append(permission).append("\n");
    sb.append("  subUsers: ").append(subUsers).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
