/*
 * Wraps the list of peripheries found under the JSON key "periphery". There is a getter but no
 * setter, so only Gson's field-level filling sets the list; otherwise it stays null. equals and
 * hashCode compare the list as a whole.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * The peripheries.
 */
@ApiModel(description = "")
public class VideoverificationlistresponseData {
  /**
   * Absent key and empty list differ: null hashes to 17*31+0 = 527, an empty list to 17*31+1 =
   * 528.
   */
  @SerializedName("periphery")
  private List<VideoverificationlistresponseDataPeriphery> periphery = null;

  /**
   * Get periphery
   * @return periphery
  **/
  @ApiModelProperty(value = "")
  public List<VideoverificationlistresponseDataPeriphery> getPeriphery() {
    return periphery;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VideoverificationlistresponseData videoverificationlistresponseData = (VideoverificationlistresponseData) o;
    // List equality goes element by element in order, so the same peripheries in another order are
    // unequal.
    return (this.periphery == null ? videoverificationlistresponseData.periphery == null : this.periphery.equals(videoverificationlistresponseData.periphery));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.periphery == null ? 0 : this.periphery.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VideoverificationlistresponseData {\n");
    // Prints the list through its own toString, which calls each periphery's toString.
    sb.append("  periphery: ").append(periphery).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
