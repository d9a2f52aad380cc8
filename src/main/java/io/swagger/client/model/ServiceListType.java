package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Service list type: SIMPLE (names and states) or EXTENDED.
 */
@ApiModel(description = "Service list type: SIMPLE (names and states) or EXTENDED.")
public enum ServiceListType {
  SIMPLE("SIMPLE"),
  EXTENDED("EXTENDED");

  private String value;

  ServiceListType(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
