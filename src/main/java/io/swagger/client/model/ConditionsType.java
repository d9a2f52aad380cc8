package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Type of the terms to approve.
 */
@ApiModel(description = "Type of the terms to approve.")
public enum ConditionsType {
  DEFAULT;
}
