/*
 * Holds the appliance's status toward the service and a time, read by Gson from the keys status
 * and time. equals, hashCode and toString cover both fields. The time stays a plain String, so no
 * date parsing happens here.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Connection of the appliance to the cloud.
 */
@ApiModel(description = "")
public class Connection {
  /**
   * Only the texts "online" and "offline" map to constants, and toString returns the same text.
   */
  public enum StatusEnum {
    @SerializedName("online")
    ONLINE("online"),
    @SerializedName("offline")
    OFFLINE("offline");

    private String value;

    StatusEnum(String value) {
      this.value = value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }
  }

  @SerializedName("status")
  private StatusEnum status = null;
  /**
   * The time is kept as raw text. equals compares that text, so two different spellings of the
   * same moment make two objects unequal, and ordering times needs parsing outside this class.
   */
  @SerializedName("time")
  private String time = null;

  /**
   * Get status
   * @return status
  **/
  @ApiModelProperty(value = "")
  public StatusEnum getStatus() {
    return status;
  }

  public void setStatus(StatusEnum status) {
    this.status = status;
  }

  /**
   * Get time
   * @return time
  **/
  @ApiModelProperty(value = "")
  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Connection connection = (Connection) o;
    return (this.status == null ? connection.status == null : this.status.equals(connection.status)) &&
        (this.time == null ? connection.time == null : this.time.equals(connection.time));
  }

  @Override
  public int hashCode() {
    // With both fields null, the hash is 31 * 17 = 527, then 31 * 527 = 16337.
    int result = 17;
    result = 31 * result + (this.status == null ? 0 : this.status.hashCode());
    result = 31 * result + (this.time == null ? 0 : this.time.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Connection {\n");
    sb.append("  status: ").append(status).append("\n");
    sb.append("  time: ").append(time).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
