/*
 * Holds one warning or error reported for the appliance or a circuit, as Gson reads it from the
 * JSON keys named in the SerializedName annotations. The nested enum turns the type text into
 * constants. equals, hashCode and toString each walk the same four fields in the same order, so
 * equal objects hash alike.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A warning or error of the appliance or a circuit, with its events.
 */
@ApiModel(description = "")
public class Attention implements Serializable {
  /**
   * Gson matches the JSON text against each constant's SerializedName, so "error" becomes ERROR,
   * and toString gives that same text back.
   */
  public enum TypeEnum {
    @SerializedName("error")
    ERROR("error"),
    @SerializedName("warning")
    WARNING("warning");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }
  }

  @SerializedName("type")
  private TypeEnum type = null;
  @SerializedName("title")
  private String title = null;
  @SerializedName("description")
  private String description = null;
  /**
   * equals compares events with List.equals, so the same events in another order make two objects
   * unequal.
   */
  @SerializedName("events")
  private List<Event> events = null;

  /**
   * Get type
   * @return type
  **/
  @ApiModelProperty(value = "")
  public TypeEnum getType() {
    return type;
  }

  public void setType(TypeEnum type) {
    this.type = type;
  }

  /**
   * Get title
   * @return title
  **/
  @ApiModelProperty(value = "")
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Get description
   * @return description
  **/
  @ApiModelProperty(value = "")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Get events
   * @return events
  **/
  @ApiModelProperty(value = "")
  public List<Event> getEvents() {
    return events;
  }

  public void setEvents(List<Event> events) {
    this.events = events;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass instead of using instanceof means an instance of a subclass is never
    // equal to an Attention.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Attention attention = (Attention) o;
    return (this.type == null ? attention.type == null : this.type.equals(attention.type)) &&
        (this.title == null ? attention.title == null : this.title.equals(attention.title)) &&
        (this.description == null ? attention.description == null : this.description.equals(attention.description)) &&
        (this.events == null ? attention.events == null : this.events.equals(attention.events));
  }

  @Override
  public int hashCode() {
    // The hash starts at 17 and is multiplied by 31 before each field is added, which keeps field
    // order in the hash. With all four fields null the result is 17 times 31 to the fourth, which
    // is 15699857.
    int result = 17;
    result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
    result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
    result = 31 * result + (this.description == null ? 0 : this.description.hashCode());
    result = 31 * result + (this.events == null ? 0 : this.events.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Attention {\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("  title: ").append(title).append("\n");
    sb.append("  description: ").append(description).append("\n");
    sb.append("  events: ").append(events).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
