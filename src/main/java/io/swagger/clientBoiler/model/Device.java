/*
 * Gathers what is known about one appliance: its circuits, mode, attention and connection state,
 * graphable data sources, the current user's role and general info. Gson reads each field from the
 * JSON key in its annotation. Five of the seven fields have setters, while dataSources and
 * deviceUser have only getters. equals, hashCode and toString walk all seven fields in one fixed
 * order, so adding a field means updating all three together.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * A heating appliance with its circuits, state and user.
 */
@ApiModel(description = "")
public class Device {
  /**
   * A null list and an empty list are different here: equals tells them apart, and hashCode adds 0
   * for null but 1 for an empty list.
   */
  @SerializedName("circuits")
  private List<Circuit> circuits = null;
  @SerializedName("mode")
  private Mode mode = null;
  @SerializedName("attention")
  private Attention attention = null;
  @SerializedName("connection")
  private Connection connection = null;
  @SerializedName("dataSources")
  private List<DataSource> dataSources = null;
  @SerializedName("deviceUser")
  private DeviceUser deviceUser = null;
  @SerializedName("info")
  private Info info = null;

  /**
   * Get circuits
   * @return circuits
  **/
  @ApiModelProperty(value = "")
  public List<Circuit> getCircuits() {
    return circuits;
  }

  public void setCircuits(List<Circuit> circuits) {
    // Stores the caller's list itself, so later changes to that list show through this Device and
    // alter its equals and hashCode results.
    this.circuits = circuits;
  }

  /**
   * Get mode
   * @return mode
  **/
  @ApiModelProperty(value = "")
  public Mode getMode() {
    return mode;
  }

  public void setMode(Mode mode) {
    this.mode = mode;
  }

  /**
   * Get attention
   * @return attention
  **/
  @ApiModelProperty(value = "")
  public Attention getAttention() {
    return attention;
  }

  public void setAttention(Attention attention) {
    this.attention = attention;
  }

  /**
   * Get connection
   * @return connection
  **/
  @ApiModelProperty(value = "")
  public Connection getConnection() {
    return connection;
  }

  public void setConnection(Connection connection) {
    this.connection = connection;
  }

  /**
   * Get dataSources
   * @return dataSources
  **/
  @ApiModelProperty(value = "")
  public List<DataSource> getDataSources() {
    return dataSources;
  }

  /**
   * Get deviceUser
   * @return deviceUser
  **/
  @ApiModelProperty(value = "")
  public DeviceUser getDeviceUser() {
    return deviceUser;
  }

  /**
   * Get info
   * @return info
  **/
  @ApiModelProperty(value = "")
  public Info getInfo() {
    return info;
  }

  public void setInfo(Info info) {
    this.info = info;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Device device = (Device) o;
    // List fields compare element by element in order through List.equals, so the same circuits in
    // a different order make two Devices unequal.
    return (this.circuits == null ? device.circuits == null : this.circuits.equals(device.circuits)) &&
        (this.mode == null ? device.mode == null : this.mode.equals(device.mode)) &&
        (this.attention == null ? device.attention == null : this.attention.equals(device.attention)) &&
        (this.connection == null ? device.connection == null : this.connection.equals(device.connection)) &&
        (this.dataSources == null ? device.dataSources == null : this.dataSources.equals(device.dataSources)) &&
        (this.deviceUser == null ? device.deviceUser == null : this.deviceUser.equals(device.deviceUser)) &&
        (this.info == null ? device.info == null : this.info.equals(device.info));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Folds in all seven fields in the order that equals checks them. Nested objects such as Info
    // and DataSource hash by their own fields, so a Device hashes by value all the way down
    // through them.
    result = 31 * result + (this.circuits == null ? 0 : this.circuits.hashCode());
    result = 31 * result + (this.mode == null ? 0 : this.mode.hashCode());
    result = 31 * result + (this.attention == null ? 0 : this.attention.hashCode());
    result = 31 * result + (this.connection == null ? 0 : this.connection.hashCode());
    result = 31 * result + (this.dataSources == null ? 0 : this.dataSources.hashCode());
    result = 31 * result + (this.deviceUser == null ? 0 : this.deviceUser.hashCode());
    result = 31 * result + (this.info == null ? 0 : this.info.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Device {\n");
    // Nested objects and lists print through their own toString, so a Device's text spans several
    // lines with each child's block inlined. Null fields print as null.
    sb.append("  circuits: ").append(circuits).append("\n");
    sb.append("  mode: ").append(mode).append("\n");
    sb.append("  attention: ").append(attention).append("\n");
    sb.append("  connection: ").append(connection).append("\n");
    sb.append("  dataSources: ").append(dataSources).append("\n");
    sb.append("  deviceUser: ").append(deviceUser).append("\n");
    sb.append("  info: ").append(info).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
