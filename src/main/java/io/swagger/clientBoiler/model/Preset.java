/*
 * Holds a shareable part of the appliance as Gson reads it from JSON: an id, a display name and
 * two lists of permission texts. Every field has a getter and a setter, and the lists are stored
 * and returned by reference, so a change made through either end shows up in the object. equals,
 * hashCode and toString cover all four fields.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * A part of the appliance that can be shared, with its permissions.
 */
@ApiModel(description = "")
public class Preset {
  @SerializedName("presetId")
  private String presetId = null;
  @SerializedName("name")
  private String name = null;
  /**
   * Plain strings rather than Permission constants, so any text in the JSON is kept as it is and
   * no mapping to the enum happens here.
   */
  @SerializedName("permissions")
  private List<String> permissions = null;
  @SerializedName("checked")
  private List<String> checked = null;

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
   * Get permissions
   * @return permissions
  **/
  @ApiModelProperty(value = "")
  public List<String> getPermissions() {
    return permissions;
  }

  /**
   * Stores the caller's list itself; later changes to that list change this preset's equality and
   * hash.
   */
  public void setPermissions(List<String> permissions) {
    this.permissions = permissions;
  }

  /**
   * Get checked
   * @return checked
  **/
  @ApiModelProperty(value = "")
  public List<String> getChecked() {
    return checked;
  }

  public void setChecked(List<String> checked) {
    this.checked = checked;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Preset preset = (Preset) o;
    // List.equals compares elements in order, so the same permissions listed in a different order
    // make two presets unequal.
    return (this.presetId == null ? preset.presetId == null : this.presetId.equals(preset.presetId)) &&
        (this.name == null ? preset.name == null : this.name.equals(preset.name)) &&
        (this.permissions == null ? preset.permissions == null : this.permissions.equals(preset.permissions)) &&
        (this.checked == null ? preset.checked == null : this.checked.equals(preset.checked));
  }

  @Override
  public int hashCode() {
    // Same 17 and 31 scheme over the fields in the order equals uses; List.hashCode is
    // order-sensitive as well, matching the comparison above.
    int result = 17;
    result = 31 * result + (this.presetId == null ? 0 : this.presetId.hashCode());
    result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
    result = 31 * result + (this.permissions == null ? 0 : this.permissions.hashCode());
    result = 31 * result + (this.checked == null ? 0 : this.checked.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Preset {\n");
    sb.append("  presetId: ").append(presetId).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  permissions: ").append(permissions).append("\n");
    sb.append("  checked: ").append(checked).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
