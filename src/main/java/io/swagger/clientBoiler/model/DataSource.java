/*
 * Describes one graphable measurement by its id, its title and whether it belongs to a circuit or
 * to the whole appliance. Gson maps the JSON keys onto the fields and the lowercase type strings
 * onto the enum constants. The three fields are shared by the getters and setters and drive
 * equals, hashCode and toString.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A measured value that has a graph.
 */
@ApiModel(description = "")
public class DataSource {
  /**
   * Each constant carries the same text as its JSON name, and toString returns that text, so
   * CIRCUIT prints as circuit rather than as the constant name.
   */
  public enum TypeEnum {
    @SerializedName("circuit")
    CIRCUIT("circuit"),
    @SerializedName("appliance")
    APPLIANCE("appliance");

    private String value;

    TypeEnum(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }
  }

  @SerializedName("id")
  private String id = null;
  @SerializedName("title")
  private String title = null;
  @SerializedName("type")
  private TypeEnum type = null;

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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DataSource dataSource = (DataSource) o;
    // Equality needs id, title and type all to match, with two nulls counting as a match. Enum
    // constants compare by identity through equals.
    return (this.id == null ? dataSource.id == null : this.id.equals(dataSource.id)) &&
        (this.title == null ? dataSource.title == null : this.title.equals(dataSource.title)) &&
        (this.type == null ? dataSource.type == null : this.type.equals(dataSource.type));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Hashes the same three fields in the same order as equals, so equal sources always share a
    // hash code.
    result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
    result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
    result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DataSource {\n");
    sb.append("  id: ").append(id).append("\n");
    sb.append("  title: ").append(title).append("\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
