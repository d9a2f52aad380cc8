/*
 * Holds the current subscription type as a string and a meta object listing the offers. Both are
 * filled from JSON through SerializedName keys, equality and hashing combine the two fields in
 * order, and toString nests meta's own text.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The current subscription of a camera and what can be chosen.
 */
@ApiModel(description = "")
public class CamerasubscriptionresponseData {
  /**
   * Read from JSON key current-type. There is no setter, so in this class only deserialization
   * sets it.
   */
  @SerializedName("current-type")
  private String currentType = null;
  /**
   * Nested object from key meta. Unlike currentType, it can also be replaced through setMeta.
   */
  @SerializedName("meta")
  private CamerasubscriptionresponseDataMeta meta = null;

  /**
   * Get currentType
   * @return currentType
  **/
  @ApiModelProperty(value = "")
  public String getCurrentType() {
    return currentType;
  }

  /**
   * Get meta
   * @return meta
  **/
  @ApiModelProperty(value = "")
  public CamerasubscriptionresponseDataMeta getMeta() {
    return meta;
  }

  /**
   * Replaces the reference as given, with no copy or null check.
   */
  public void setMeta(CamerasubscriptionresponseDataMeta meta) {
    this.meta = meta;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CamerasubscriptionresponseData camerasubscriptionresponseData = (CamerasubscriptionresponseData) o;
    // Both fields must match, and each uses a null-safe comparison in which null equals only null.
    return (this.currentType == null ? camerasubscriptionresponseData.currentType == null : this.currentType.equals(camerasubscriptionresponseData.currentType)) &&
        (this.meta == null ? camerasubscriptionresponseData.meta == null : this.meta.equals(camerasubscriptionresponseData.meta));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With both fields null the hash is (17*31+0)*31+0 = 16337. Swapping the field order would
    // change every hash.
    result = 31 * result + (this.currentType == null ? 0 : this.currentType.hashCode());
    result = 31 * result + (this.meta == null ? 0 : this.meta.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CamerasubscriptionresponseData {\n");
    sb.append("  currentType: ").append(currentType).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
