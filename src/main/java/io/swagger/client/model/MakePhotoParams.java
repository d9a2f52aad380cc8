/*
 * Carries one device identifier as a request parameter, written by Gson under the
 * "object-device-id" key, with value equality, hashing and a readable dump built from that single
 * field.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class MakePhotoParams {
  
  @SerializedName("object-device-id")
  private String objectDeviceId = null;

  /**
   * Get objectDeviceId
   * @return objectDeviceId
  **/
  @ApiModelProperty(required = true, value = "")
  public String getObjectDeviceId() {
    return objectDeviceId;
  }

  /**
   * Accepts null even though the property is documented as required; nothing in this class
   * enforces the requirement.
   */
  public void setObjectDeviceId(String objectDeviceId) {
    this.objectDeviceId = objectDeviceId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MakePhotoParams makePhotoParams = (MakePhotoParams) o;
    return (this.objectDeviceId == null ? makePhotoParams.objectDeviceId == null : this.objectDeviceId.equals(makePhotoParams.objectDeviceId));
  }

  @Override
  public int hashCode() {
    // With the id null the result is 17*31 = 527; otherwise the string's hash is added to 527, so
    // equal ids always give equal hashes.
    int hashCode = 17;
    hashCode = hashCode * 31 + (objectDeviceId == null ? 0: objectDeviceId.hashCode());
    return hashCode;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MakePhotoParams {\n");
    
    sb.append("  objectDeviceId: ").append(objectDeviceId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
