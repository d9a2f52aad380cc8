/*
 * A single-field step in the chain to the minute counts: it wraps the "storage" object, which
 * holds the user minutes.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Storage of a camera.
 */
@ApiModel(description = "")
public class ExportvideoclipfreeminutesgetresponseData {
  /**
   * There is no setter, so the value comes from Gson writing the field while reading JSON; an
   * instance made with new keeps storage null, and getStorage then returns null.
   */
  @SerializedName("storage")
  private ExportvideoclipfreeminutesgetresponseDataStorage storage = null;

  /**
   * Get storage
   * @return storage
  **/
  @ApiModelProperty(value = "")
  public ExportvideoclipfreeminutesgetresponseDataStorage getStorage() {
    return storage;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportvideoclipfreeminutesgetresponseData exportvideoclipfreeminutesgetresponseData = (ExportvideoclipfreeminutesgetresponseData) o;
    // Two entries are equal when both storage objects are null or equal, and that check goes down
    // to the user minute counts.
    return (this.storage == null ? exportvideoclipfreeminutesgetresponseData.storage == null : this.storage.equals(exportvideoclipfreeminutesgetresponseData.storage));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With storage null the hash is 31*17+0 = 527.
    result = 31 * result + (this.storage == null ? 0 : this.storage.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportvideoclipfreeminutesgetresponseData {\n");
    sb.append("  storage: ").append(storage).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
