/*
 * Two-valued answer to terms, either accepted or declined.
 */
package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Approval of terms.
 */
@ApiModel(description = "Approval of terms.")
public enum ConditionsActionType {
  ACCEPTED,
  DECLINED;
}
