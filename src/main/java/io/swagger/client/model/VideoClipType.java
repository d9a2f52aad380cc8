package io.swagger.client.model;

import io.swagger.annotations.ApiModel;

/**
 * Who a video clip is made for.
 */
@ApiModel(description = "Who a video clip is made for.")
public enum VideoClipType {
  USER;
}
