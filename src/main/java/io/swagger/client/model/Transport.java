/*
 * Lists the push transports for Gson and Swagger, and FCM is the only one.
 */
package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Push transport.
 */
@ApiModel(description = "Push transport.")
public enum Transport {
  FCM;
}
