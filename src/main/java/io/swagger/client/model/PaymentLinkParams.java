/*
 * Carries three strings for a payment-link request, a product id, a gateway type and a product
 * version, each bound to a hyphenated JSON key and null until set. equals, hashCode and toString
 * all use the three fields in declaration order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The product to pay and the payment gateway.
 */
@ApiModel(description = "")
public class PaymentLinkParams {
  @SerializedName("product-id")
  private String productId = null;
  @SerializedName("gateway-type")
  private String gatewayType = null;
  @SerializedName("product-version")
  private String productVersion = null;

  /**
   * Get productId
   * @return productId
  **/
  @ApiModelProperty(value = "")
  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public void setGatewayType(String gatewayType) {
    this.gatewayType = gatewayType;
  }

  /**
   * Get productVersion
   * @return productVersion
  **/
  @ApiModelProperty(value = "")
  public String getProductVersion() {
    return productVersion;
  }

  public void setProductVersion(String productVersion) {
    this.productVersion = productVersion;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PaymentLinkParams paymentLinkParams = (PaymentLinkParams) o;
    // All three fields must match for equality; a null matches only a null, and the && chain stops
    // at the first field that differs.
    return (this.productId == null ? paymentLinkParams.productId == null : this.productId.equals(paymentLinkParams.productId)) &&
        (this.gatewayType == null ? paymentLinkParams.gatewayType == null : this.gatewayType.equals(paymentLinkParams.gatewayType)) &&
        (this.productVersion == null ? paymentLinkParams.productVersion == null : this.productVersion.equals(paymentLinkParams.productVersion));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Field order matters here: with productId "a" (hash 97) and the rest null, the steps give 527
    // + 97 = 624, then 19344, then 599664.
    result = 31 * result + (this.productId == null ? 0 : this.productId.hashCode());
    result = 31 * result + (this.gatewayType == null ? 0 : this.gatewayType.hashCode());
    result = 31 * result + (this.productVersion == null ? 0 : this.productVersion.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PaymentLinkParams {\n");
    // Each field goes on its own indented line, giving the class name line, one line per field,
    // and a closing brace.
    sb.append("  productId: ").append(productId).append("\n");
    sb.append("  gatewayType: ").append(gatewayType).append("\n");
    sb.append("  productVersion: ").append(productVersion).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
