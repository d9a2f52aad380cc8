package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Which services the list holds: the VISIBLE ones or all of them (DEFAULT).
 */
@ApiModel(description = "Which services the list holds: the VISIBLE ones or all of them (DEFAULT).")
public enum ServiceVisibility {
  VISIBLE("VISIBLE"),
  DEFAULT("DEFAULT");

  private String value;

  ServiceVisibility(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
