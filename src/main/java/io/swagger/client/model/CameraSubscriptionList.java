/*
 * Is an ArrayList of CameraSubscriptionSetting. Its equals, hashCode and toString wrap the list's
 * own versions, and equals also requires exactly this class.
 */
package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;

/**
 * A list of subscriptions.
 */
@ApiModel(description = "")
public class CameraSubscriptionList extends ArrayList<CameraSubscriptionSetting> {
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // A plain ArrayList holding the same elements is therefore not equal to this list.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    return super.equals(o);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // For an empty list super.hashCode() is 1, so the result is 31*17+1 = 528.
    result = 31 * result + super.hashCode();
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CameraSubscriptionList {\n");
    sb.append("  ").append(super.toString()).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
