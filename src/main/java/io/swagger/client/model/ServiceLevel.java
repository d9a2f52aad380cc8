/*
 * Lists four service levels, each holding its text; toString returns that text, and fromString
 * finds a constant from it without regard to case.
 */
package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Service level of a device.
 */
@ApiModel(description = "Service level of a device.")
public enum ServiceLevel {
  FULL("FULL"),
  LITE("LITE"),
  LITE_PLUS("LITE_PLUS"),
  USER("USER");

  /**
   * For each of the four constants the text equals the constant's own name.
   */
  private String value;

  ServiceLevel(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }

  /**
   * Null when no constant carries the text.
   */
  public static ServiceLevel fromString(String text) {
    // Scans values() in declaration order and returns the first match; equalsIgnoreCase gives
    // false for a null argument, so null text falls through instead of throwing, while lite_plus
    // matches LITE_PLUS.
    for (ServiceLevel b : ServiceLevel.values()) {
      if (b.toString().equalsIgnoreCase(text)) {
        return b;
      }
    }
    return null;
  }
}
