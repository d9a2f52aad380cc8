/*
 * Holds the "checksum" string from the meta part of an event-history payload; equality, hashing
 * and printing all rest on that one field.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Checksum of the answered data.
 */
@ApiModel(description = "")
public class EventhistorygetresponseDataMeta {
  /**
   * Stays null when the JSON has no "checksum" key, because Gson leaves a field with no matching
   * key at its start value.
   */
  @SerializedName("checksum")
  private String checksum = null;

  /**
   * Get checksum
   * @return checksum
  **/
  @ApiModelProperty(value = "")
  public String getChecksum() {
    return checksum;
  }

  public void setChecksum(String checksum) {
    this.checksum = checksum;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    EventhistorygetresponseDataMeta eventhistorygetresponseDataMeta = (EventhistorygetresponseDataMeta) o;
    // The text is compared exactly; null on both sides counts as equal, and null on only one side
    // counts as unequal.
    return (this.checksum == null ? eventhistorygetresponseDataMeta.checksum == null : this.checksum.equals(eventhistorygetresponseDataMeta.checksum));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With a null checksum the hash is 31*17+0 = 527.
    result = 31 * result + (this.checksum == null ? 0 : this.checksum.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class EventhistorygetresponseDataMeta {\n");
    sb.append("  checksum: ").append(checksum).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
