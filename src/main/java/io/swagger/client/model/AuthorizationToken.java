/*
 * Has no fields. Any two instances of exactly this class compare equal and share the fixed hash of
 * 17.
 */
package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Token of an authorization.
 */
@ApiModel(description = "")
public class AuthorizationToken {
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // A constant hash stays consistent with equals because every instance of this class equals
    // every other.
    int result = 17;
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AuthorizationToken {\n");
    sb.append("}\n");
    return sb.toString();
  }
}
