/*
 * Enumerates camera subscription kinds, each with a JSON name from @SerializedName and a separate
 * string value returned by toString.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

/**
 * Gets or Sets cameraSubscriptionType
 */
@ApiModel(description = "")
public enum CameraSubscriptionType implements Serializable {
  
  
  @SerializedName("FREE")
  FREE("FREE"),
  
  
  @SerializedName("START-PLUS")
  STARTPLUS("START-PLUS"),
  
  
  @SerializedName("RECORD-3")
  RECORD3("3"),
  
  
  @SerializedName("RECORD-7")
  RECORD7("7");
  

  private String value;
  CameraSubscriptionType(String value) {
    this.value = value;
  }
  
  
  /**
   * fromString("START-PLUS") strips the dash to "STARTPLUS" and returns STARTPLUS. An unknown name
   * returns null, while a null argument throws NullPointerException, which is not caught.
   */
  public static CameraSubscriptionType fromString(String value) {
    // constant names are the serialized names without dashes
    try {
      return CameraSubscriptionType.valueOf(value.replace("-", ""));
    } catch(java.lang.IllegalArgumentException argex){
      return null;
    }
  }

  /**
   * Returns the stored value, so RECORD3 prints as "3", while Gson writes "RECORD-3".
   */
  public String toString() {
    return this.value;
  }
}
