/*
 * Wraps the "user" part of a storage entry, the object holding the total and used minutes; it has
 * a setter, so code can build or replace this part directly.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Storage kinds.
 */
@ApiModel(description = "")
public class ExportvideoclipfreeminutesgetresponseDataStorage {
  /**
   * Stays null until it is set or read from a "user" key, so check it before reading any minutes.
   */
  @SerializedName("user")
  private ExportvideoclipfreeminutesgetresponseDataStorageUser user = null;

  /**
   * Get user
   * @return user
  **/
  @ApiModelProperty(value = "")
  public ExportvideoclipfreeminutesgetresponseDataStorageUser getUser() {
    return user;
  }

  public void setUser(ExportvideoclipfreeminutesgetresponseDataStorageUser user) {
    this.user = user;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportvideoclipfreeminutesgetresponseDataStorage exportvideoclipfreeminutesgetresponseDataStorage = (ExportvideoclipfreeminutesgetresponseDataStorage) o;
    // Equality goes to the user object's equals, which compares both minute counts by value.
    return (this.user == null ? exportvideoclipfreeminutesgetresponseDataStorage.user == null : this.user.equals(exportvideoclipfreeminutesgetresponseDataStorage.user));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // With user null the hash is 31*17+0 = 527.
    result = 31 * result + (this.user == null ? 0 : this.user.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportvideoclipfreeminutesgetresponseDataStorage {\n");
    sb.append("  user: ").append(user).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
