/*
 * Gson maps the JSON strings "subscription" and "settings" to these two constants.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

public enum CameraModuleType {
  
  @SerializedName("subscription")
  SUBSCRIPTION,
  
  @SerializedName("settings")
  SETTINGS
}
