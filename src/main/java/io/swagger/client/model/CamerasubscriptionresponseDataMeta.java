/*
 * Holds two typed lists, the available subscriptions and their terms, taken from the JSON keys
 * available-subscriptions and terms. equals and hashCode defer to those lists' own exact-class,
 * element-wise versions, and toString embeds each list's wrapper text.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The subscriptions and terms on offer.
 */
@ApiModel(description = "")
public class CamerasubscriptionresponseDataMeta {
  /**
   * The type is the CameraSubscriptionList subclass rather than a plain List, so its nested
   * equality also checks the exact list class.
   */
  @SerializedName("available-subscriptions")
  private CameraSubscriptionList availableSubscriptions = null;
  /**
   * Has no setter, like availableSubscriptions. Both lists can only arrive through
   * deserialization.
   */
  @SerializedName("terms")
  private CameraSubscriptionTermsList terms = null;

  /**
   * Get availableSubscriptions
   * @return availableSubscriptions
  **/
  @ApiModelProperty(value = "")
  public CameraSubscriptionList getAvailableSubscriptions() {
    return availableSubscriptions;
  }

  /**
   * Get terms
   * @return terms
  **/
  @ApiModelProperty(value = "")
  public CameraSubscriptionTermsList getTerms() {
    return terms;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CamerasubscriptionresponseDataMeta camerasubscriptionresponseDataMeta = (CamerasubscriptionresponseDataMeta) o;
    // Lists compare element by element through their overridden equals, and null matches only
    // null.
    return (this.availableSubscriptions == null ? camerasubscriptionresponseDataMeta.availableSubscriptions == null : this.availableSubscriptions.equals(camerasubscriptionresponseDataMeta.availableSubscriptions)) &&
        (this.terms == null ? camerasubscriptionresponseDataMeta.terms == null : this.terms.equals(camerasubscriptionresponseDataMeta.terms));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Example: with an empty availableSubscriptions list (hash 528) and null terms, the result is
    // (527+528)*31+0 = 32705.
    result = 31 * result + (this.availableSubscriptions == null ? 0 : this.availableSubscriptions.hashCode());
    result = 31 * result + (this.terms == null ? 0 : this.terms.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CamerasubscriptionresponseDataMeta {\n");
    sb.append("  availableSubscriptions: ").append(availableSubscriptions).append("\n");
    sb.append("  terms: ").append(terms).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
