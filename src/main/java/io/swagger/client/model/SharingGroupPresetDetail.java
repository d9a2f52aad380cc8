/*
 * Describes one preset of a sharing group as read from JSON: its id, display name and section, the
 * permissions it allows and the ones currently checked. The two lists use separate enums with the
 * same three constants, so a value from one list must be mapped by name, for example
 * CheckedEnum.valueOf(p.name()), before it can be compared with the other or stored in it. equals,
 * hashCode and toString cover all five fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * A preset: one element with the permissions it offers and those checked.
 */
@ApiModel(description = "")
public class SharingGroupPresetDetail {
  /**
   * Constants of different enum types are never equal, so
   * PermissionsEnum.SHOW.equals(CheckedEnum.SHOW) is false.
   */
  public enum PermissionsEnum {
    SHOW,
    CONTROL,
    SHARE;
  }

  public enum CheckedEnum {
    SHOW,
    CONTROL,
    SHARE;
  }

  @SerializedName("preset-id")
  private String presetId = null;
  @SerializedName("name")
  private String name = null;
  @SerializedName("section-name")
  private String sectionName = null;
  /**
   * Lists what the preset allows. The checked list is held separately, and nothing in this class
   * keeps checked within permissions.
   */
  @SerializedName("permissions")
  private List<PermissionsEnum> permissions = null;
  /**
   * Null when the key is absent, and equals treats null differently from an empty list.
   */
  @SerializedName("checked")
  private List<CheckedEnum> checked = null;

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
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Get sectionName
   * @return sectionName
  **/
  @ApiModelProperty(value = "")
  public String getSectionName() {
    return sectionName;
  }

  public void setSectionName(String sectionName) {
    this.sectionName = sectionName;
  }

  /**
   * Get permissions
   * @return permissions
  **/
  @ApiModelProperty(value = "")
  public List<PermissionsEnum> getPermissions() {
    // Returns the held list, not a copy.
    return permissions;
  }

  public void setPermissions(List<PermissionsEnum> permissions) {
    this.permissions = permissions;
  }

  /**
   * Get checked
   * @return checked
  **/
  @ApiModelProperty(value = "")
  public List<CheckedEnum> getChecked() {
    return checked;
  }

  public void setChecked(List<CheckedEnum> checked) {
    this.checked = checked;
  }

  /**
   * Compares exact class and all five fields. A null field matches only null, and an empty list
   * never matches null.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SharingGroupPresetDetail sharingGroupPresetDetail = (SharingGroupPresetDetail) o;
    return (this.presetId == null ? sharingGroupPresetDetail.presetId == null : this.presetId.equals(sharingGroupPresetDetail.presetId)) &&
        (this.name == null ? sharingGroupPresetDetail.name == null : this.name.equals(sharingGroupPresetDetail.name)) &&
        (this.sectionName == null ? sharingGroupPresetDetail.sectionName == null : this.sectionName.equals(sharingGroupPresetDetail.sectionName)) &&
        (this.permissions == null ? sharingGroupPresetDetail.permissions == null : this.permissions.equals(sharingGroupPresetDetail.permissions)) &&
        (this.checked == null ? sharingGroupPresetDetail.checked == null : this.checked.equals(sharingGroupPresetDetail.checked));
  }

  /**
   * Example with only name set to "a", whose hash is 97: 31*17+0 = 527, then 31*527+97 = 16434,
   * and the three remaining null fields multiply it by 31 three more times.
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.presetId == null ? 0 : this.presetId.hashCode());
    result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
    result = 31 * result + (this.sectionName == null ? 0 : this.sectionName.hashCode());
    result = 31 * result + (this.permissions == null ? 0 : this.permissions.hashCode());
    result = 31 * result + (this.checked == null ? 0 : this.checked.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharingGroupPresetDetail {\n");
    sb.append("  presetId: ").append(presetId).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  sectionName: ").append(sectionName).append("\n");
    sb.append("  permissions: ").append(permissions).append("\n");
    sb.append("  checked: ").append(checked).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
