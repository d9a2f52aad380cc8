/*
 * Request body for changing a camera's subscription: the device id, the wanted subscription type
 * and whether the terms were confirmed. Gson writes the enum field using its @SerializedName, for
 * example "RECORD-3", not its toString value. equals, hashCode and toString cover all three
 * fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class CameraSubscriptionUpdateParams {
  @SerializedName("object-device-id")
  private String objectDeviceId = null;
  /**
   * Enum field. Comparing it with equals is the same as identity, and its hash is the constant's
   * identity hash.
   */
  @SerializedName("subscription-type")
  private CameraSubscriptionType subscriptionType = null;
  /**
   * Optional boxed Boolean with three states; null means no value was set.
   */
  @SerializedName("terms-confirmed")
  private Boolean termsConfirmed = null;

   /**
   * Get objectDeviceId
   * @return objectDeviceId
  **/
  @ApiModelProperty(required = true, value = "")
  public String getObjectDeviceId() {
    return objectDeviceId;
  }

  /**
   * Stored as given; the required flag on the getter is not enforced here.
   */
  public void setObjectDeviceId(String objectDeviceId) {
    this.objectDeviceId = objectDeviceId;
  }

   /**
   * Get subscriptionType
   * @return subscriptionType
  **/
  @ApiModelProperty(required = true, value = "")
  public CameraSubscriptionType getSubscriptionType() {
    return subscriptionType;
  }

  public void setSubscriptionType(CameraSubscriptionType subscriptionType) {
    this.subscriptionType = subscriptionType;
  }

   /**
   * Get termsConfirmed
   * @return termsConfirmed
  **/
  @ApiModelProperty(value = "")
  public Boolean getTermsConfirmed() {
    return termsConfirmed;
  }

  public void setTermsConfirmed(Boolean termsConfirmed) {
    this.termsConfirmed = termsConfirmed;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CameraSubscriptionUpdateParams cameraSubscriptionUpdateParams = (CameraSubscriptionUpdateParams) o;
    // Exact class match first, then each field pairwise, with null equal only to null.
    return (this.objectDeviceId == null ? cameraSubscriptionUpdateParams.objectDeviceId == null : this.objectDeviceId.equals(cameraSubscriptionUpdateParams.objectDeviceId)) &&
        (this.subscriptionType == null ? cameraSubscriptionUpdateParams.subscriptionType == null : this.subscriptionType.equals(cameraSubscriptionUpdateParams.subscriptionType)) &&
        (this.termsConfirmed == null ? cameraSubscriptionUpdateParams.termsConfirmed == null : this.termsConfirmed.equals(cameraSubscriptionUpdateParams.termsConfirmed));
  }

  @Override
  public int hashCode() {
    // Seed 17 and multiplier 31 fold the fields in the same order as equals, with null counting as
    // 0.
    int result = 17;
    result = 31 * result + (this.objectDeviceId == null ? 0: this.objectDeviceId.hashCode());
    result = 31 * result + (this.subscriptionType == null ? 0: this.subscriptionType.hashCode());
    result = 31 * result + (this.termsConfirmed == null ? 0: this.termsConfirmed.hashCode());
    return result;
  }


  @Override
  public String toString()  {
    // subscriptionType prints its toString value, so RECORD7 appears as "7".
    StringBuilder sb = new StringBuilder();
    sb.append("class CameraSubscriptionUpdateParams {\n");
    
    sb.append("  objectDeviceId: ").append(objectDeviceId).append("\n");
    sb.append("  subscriptionType: ").append(subscriptionType).append("\n");
    sb.append("  termsConfirmed: ").append(termsConfirmed).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
