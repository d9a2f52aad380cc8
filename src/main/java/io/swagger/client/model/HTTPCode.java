package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

/**
 * HTTP code of an answer, as its body carries it.
 */
@ApiModel(description = "HTTP code of an answer, as its body carries it.")
public enum HTTPCode {
  @SerializedName("200")
  OK,
  @SerializedName("403")
  NO_PERMISSIONS;
}
