/*
 * Lists sixteen service types, each storing a text equal to its own name, which toString returns.
 */
package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Type of a service (device).
 */
@ApiModel(description = "Type of a service (device).")
public enum ServiceTypeAll {
  AZOR("AZOR"),
  JA100("JA100"),
  JA100F("JA100F"),
  ATHOS("ATHOS"),
  ATHOS2("ATHOS2"),
  OASIS("OASIS"),
  GD02("GD02"),
  GD04K("GD04K"),
  LOGBOOK("LOGBOOK"),
  FUTURA("FUTURA"),
  FUTURA2("FUTURA2"),
  AC116("AC116"),
  TCU("TCU"),
  JA10("JA10"),
  AURA("AURA"),
  VOLTA("VOLTA");

  private String value;

  ServiceTypeAll(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    // String.valueOf would print null for a null value, but every constant here passes a non-null
    // literal.
    return String.valueOf(value);
  }
}
