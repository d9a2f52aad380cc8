/*
 * Holds the payment address of a payment link under the JSON key payment-url, read through
 * getPaymentUrl, with equals, hashCode and toString based on that one string.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The payment page.
 */
@ApiModel(description = "")
public class PaymentlinkresponseData {
  @SerializedName("payment-url")
  private String paymentUrl = null;

  /**
   * Get paymentUrl
   * @return paymentUrl
  **/
  @ApiModelProperty(value = "")
  public String getPaymentUrl() {
    return paymentUrl;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PaymentlinkresponseData paymentlinkresponseData = (PaymentlinkresponseData) o;
    // Two instances are equal exactly when their addresses are both null or are equal strings.
    return (this.paymentUrl == null ? paymentlinkresponseData.paymentUrl == null : this.paymentUrl.equals(paymentlinkresponseData.paymentUrl));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // A null address hashes to 31·17 = 527; any non-null address adds its String hash to that.
    result = 31 * result + (this.paymentUrl == null ? 0 : this.paymentUrl.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PaymentlinkresponseData {\n");
    sb.append("  paymentUrl: ").append(paymentUrl).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
