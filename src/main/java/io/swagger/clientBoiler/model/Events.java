/*
 * Wraps the list of an appliance's events under the JSON key items. Its getter, setter, equals,
 * hashCode and toString all follow that list.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Events of the appliance.
 */
@ApiModel(description = "")
public class Events {
  @SerializedName("items")
  private List<Event> items = null;

  /**
   * Get items
   * @return items
  **/
  @ApiModelProperty(value = "")
  public List<Event> getItems() {
    return items;
  }

  /**
   * Stores the given list itself, so later edits to it change this object's equality and hash.
   */
  public void setItems(List<Event> items) {
    this.items = items;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Events events = (Events) o;
    // Order matters: two Events holding the same entries in a different order are unequal under
    // List.equals.
    return (this.items == null ? events.items == null : this.items.equals(events.items));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.items == null ? 0 : this.items.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Events {\n");
    sb.append("  items: ").append(items).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
