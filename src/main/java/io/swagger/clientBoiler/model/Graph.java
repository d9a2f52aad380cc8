/*
 * Holds one measured series: an id, its unit and the raw points, mapped by Gson from the JSON keys
 * in the annotations. unit has only a getter, while id and points have getters and setters. All
 * three fields feed equals, hashCode and toString.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Points of one measured value; each point is [time, value].
 */
@ApiModel(description = "")
public class Graph {
  /**
   * The single constant is written in JSON and printed with the degree sign. getValue and toString
   * both return that text.
   */
  public enum UnitEnum {
    @SerializedName("°C")
    CELSIUS("°C");

    private String value;

    UnitEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }
  }

  @SerializedName("id")
  private String id = null;
  @SerializedName("unit")
  private UnitEnum unit = null;
  /**
   * Elements are untyped Objects, so reading a time or value out of a point means checking and
   * casting each element. Nothing here checks the shape of a point.
   */
  @SerializedName("points")
  private List<Object> points = null;

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * Get unit
   * @return unit
  **/
  @ApiModelProperty(value = "")
  public UnitEnum getUnit() {
    return unit;
  }

  /**
   * Get points
   * @return points
  **/
  @ApiModelProperty(value = "")
  public List<Object> getPoints() {
    return points;
  }

  public void setPoints(List<Object> points) {
    this.points = points;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Graph graph = (Graph) o;
    // Points compare element by element in order through List.equals, so the same points in a
    // different order make two graphs unequal.
    return (this.id == null ? graph.id == null : this.id.equals(graph.id)) &&
        (this.unit == null ? graph.unit == null : this.unit.equals(graph.unit)) &&
        (this.points == null ? graph.points == null : this.points.equals(graph.points));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
    result = 31 * result + (this.unit == null ? 0 : this.unit.hashCode());
    result = 31 * result + (this.points == null ? 0 : this.points.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Graph {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  unit: ").append(unit).append("\n");
    sb.append("  points: ").append(points).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
