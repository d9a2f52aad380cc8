/*
 * A filter with no fields: any two instances of exactly this class are equal, all hash to 17, and
 * Gson writes each as an empty JSON object.
 */
package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Filter of a media detail.
 */
@ApiModel(description = "")
public class MediadetailgetparamsFilter {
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
    int result = 17;
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MediadetailgetparamsFilter {\n");
    sb.append("}\n");
    return sb.toString();
  }
}
