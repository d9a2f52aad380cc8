/*
 * Describes one group of sharing presets: the kind of group, taken from the nested GroupTypeEnum,
 * and the list of SharingGroupPresetDetail entries in it. Gson fills both fields from the
 * group-type and presets keys. equals and hashCode combine the two fields, so groups can be
 * compared or used as keys in hash-based collections.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * A group of presets (sections, outputs, ...).
 */
@ApiModel(description = "")
public class SharingPresetStructure {
  public enum GroupTypeEnum {
    SECTION,
    PG,
    PIR,
    THERMOMETER,
    THERMOSTAT,
    METER,
    CAMERA,
    DEVICE,
    CIRCUITS;
  }

  @SerializedName("group-type")
  private GroupTypeEnum groupType = null;
  @SerializedName("presets")
  private List<SharingGroupPresetDetail> presets = null;

  /**
   * Get groupType
   * @return groupType
  **/
  @ApiModelProperty(value = "")
  public GroupTypeEnum getGroupType() {
    return groupType;
  }

  public void setGroupType(GroupTypeEnum groupType) {
    this.groupType = groupType;
  }

  /**
   * Get presets
   * @return presets
  **/
  @ApiModelProperty(value = "")
  public List<SharingGroupPresetDetail> getPresets() {
    return presets;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SharingPresetStructure sharingPresetStructure = (SharingPresetStructure) o;
    // List equality depends on order, so the same presets in another order make two groups
    // unequal.
    return (this.groupType == null ? sharingPresetStructure.groupType == null : this.groupType.equals(sharingPresetStructure.groupType)) &&
        (this.presets == null ? sharingPresetStructure.presets == null : this.presets.equals(sharingPresetStructure.presets));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Enum hashCode is identity-based, so this value can change between JVM runs and must not be
    // persisted.
    result = 31 * result + (this.groupType == null ? 0 : this.groupType.hashCode());
    result = 31 * result + (this.presets == null ? 0 : this.presets.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharingPresetStructure {\n");
    sb.append("  groupType: ").append(groupType).append("\n");
    sb.append("  presets: ").append(presets).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
