/*
 * Wraps one JSON key, "object-device", as a list of strings; equals, hashCode and toString all
 * rest on that list.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * The devices whose media are read.
 */
@ApiModel(description = "")
public class EventMediaFilter {
  @SerializedName("object-device")
  private List<String> objectDevice = null;

  /**
   * Get objectDevice
   * @return objectDevice
  **/
  @ApiModelProperty(value = "")
  public List<String> getObjectDevice() {
    return objectDevice;
  }

  /**
   * The list is stored as given, so later changes by the caller show through in this filter and
   * change its hash.
   */
  public void setObjectDevice(List<String> objectDevice) {
    this.objectDevice = objectDevice;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EventMediaFilter eventMediaFilter = (EventMediaFilter) o;
    // Lists compare element by element and in order, so the same devices in a different order make
    // two filters unequal.
    return (this.objectDevice == null ? eventMediaFilter.objectDevice == null : this.objectDevice.equals(eventMediaFilter.objectDevice));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // A null list adds 0 and an empty list adds 1, so null and empty hash differently, and equals
    // also keeps them apart.
    result = 31 * result + (this.objectDevice == null ? 0 : this.objectDevice.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EventMediaFilter {\n");
    sb.append("  objectDevice: ").append(objectDevice).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
