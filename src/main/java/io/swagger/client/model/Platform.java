package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Platform of the app instance.
 */
@ApiModel(description = "Platform of the app instance.")
public enum Platform {
  android;
}
