/*
 * Wraps the body of the sharing-preset reply, a list of SharingPresetStructure groups that Gson
 * reads from the settings key. SharingPresetGetResponse holds this object in its data field.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * The preset groups.
 */
@ApiModel(description = "")
public class SharingpresetgetresponseData {
  /**
   * This is null when the key is absent, while an empty JSON array yields an empty list, and the
   * two compare unequal.
   */
  @SerializedName("settings")
  private List<SharingPresetStructure> settings = null;

  /**
   * Get settings
   * @return settings
  **/
  @ApiModelProperty(value = "")
  public List<SharingPresetStructure> getSettings() {
    return settings;
  }

  public void setSettings(List<SharingPresetStructure> settings) {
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
    SharingpresetgetresponseData sharingpresetgetresponseData = (SharingpresetgetresponseData) o;
    return (this.settings == null ? sharingpresetgetresponseData.settings == null : this.settings.equals(sharingpresetgetresponseData.settings));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // A null list gives 17*31 = 527; otherwise the list hash folds in each group's hash in order.
    result = 31 * result + (this.settings == null ? 0 : this.settings.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharingpresetgetresponseData {\n");
    sb.append("  settings: ").append(settings).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
