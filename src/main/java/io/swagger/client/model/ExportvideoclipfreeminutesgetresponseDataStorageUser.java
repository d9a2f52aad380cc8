/*
 * Holds the counts from "total-minutes" and "used-minutes" as boxed Integers, so a key absent from
 * the JSON reads as null, which is distinct from 0. Neither field has a setter; values come from
 * Gson writing the fields while reading JSON. No method here works out the free minutes, and
 * nothing checks that used stays within total. A caller computing total minus used must first rule
 * out null, because unboxing null throws NullPointerException.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Minutes of the user clip storage.
 */
@ApiModel(description = "")
public class ExportvideoclipfreeminutesgetresponseDataStorageUser {
  @SerializedName("total-minutes")
  private Integer totalMinutes = null;
  @SerializedName("used-minutes")
  private Integer usedMinutes = null;

  /**
   * Get totalMinutes
   * @return totalMinutes
  **/
  @ApiModelProperty(value = "")
  public Integer getTotalMinutes() {
    return totalMinutes;
  }

  /**
   * Get usedMinutes
   * @return usedMinutes
  **/
  @ApiModelProperty(value = "")
  public Integer getUsedMinutes() {
    return usedMinutes;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportvideoclipfreeminutesgetresponseDataStorageUser exportvideoclipfreeminutesgetresponseDataStorageUser = (ExportvideoclipfreeminutesgetresponseDataStorageUser) o;
    // The Integers are compared with equals, not ==, because == on boxed values compares object
    // identity and can fail for equal numbers outside the small cached range.
    return (this.totalMinutes == null ? exportvideoclipfreeminutesgetresponseDataStorageUser.totalMinutes == null : this.totalMinutes.equals(exportvideoclipfreeminutesgetresponseDataStorageUser.totalMinutes)) &&
        (this.usedMinutes == null ? exportvideoclipfreeminutesgetresponseDataStorageUser.usedMinutes == null : this.usedMinutes.equals(exportvideoclipfreeminutesgetresponseDataStorageUser.usedMinutes));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // An Integer hashes to its own value. For total 100 and used 40 the hash goes 17, then
    // 31*17+100 = 627, then 31*627+40 = 19477.
    result = 31 * result + (this.totalMinutes == null ? 0 : this.totalMinutes.hashCode());
    result = 31 * result + (this.usedMinutes == null ? 0 : this.usedMinutes.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportvideoclipfreeminutesgetresponseDataStorageUser {\n");
    sb.append("  totalMinutes: ").append(totalMinutes).append("\n");
    sb.append("  usedMinutes: ").append(usedMinutes).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
