/*
 * Lists how a product can be paid: payment gates and product versions, both as string lists that
 * Gson reads from the payment-gate and product-version keys. UserProductListStructure holds it in
 * paymentMethod, so its equals and hashCode feed into that class's own.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * How a product can be paid.
 */
@ApiModel(description = "")
public class UserproductliststructurePaymentMethod {
  /**
   * Gson fills this field through reflection, and the class offers only a getter for it.
   */
  @SerializedName("payment-gate")
  private List<String> paymentGate = null;
  @SerializedName("product-version")
  private List<String> productVersion = null;

  /**
   * Get paymentGate
   * @return paymentGate
  **/
  @ApiModelProperty(value = "")
  public List<String> getPaymentGate() {
    return paymentGate;
  }

  /**
   * Get productVersion
   * @return productVersion
  **/
  @ApiModelProperty(value = "")
  public List<String> getProductVersion() {
    return productVersion;
  }

  /**
   * The setter stores the caller's list as it is, so later changes to that list show up here.
   */
  public void setProductVersion(List<String> productVersion) {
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
    UserproductliststructurePaymentMethod userproductliststructurePaymentMethod = (UserproductliststructurePaymentMethod) o;
    // Both lists compare in order, so the same gates in another order make two payment methods
    // unequal.
    return (this.paymentGate == null ? userproductliststructurePaymentMethod.paymentGate == null : this.paymentGate.equals(userproductliststructurePaymentMethod.paymentGate)) &&
        (this.productVersion == null ? userproductliststructurePaymentMethod.productVersion == null : this.productVersion.equals(userproductliststructurePaymentMethod.productVersion));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Example: gates null and versions empty gives 17*31 = 527, then 527*31+1 = 16338.
    result = 31 * result + (this.paymentGate == null ? 0 : this.paymentGate.hashCode());
    result = 31 * result + (this.productVersion == null ? 0 : this.productVersion.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UserproductliststructurePaymentMethod {\n");
    sb.append("  paymentGate: ").append(paymentGate).append("\n");
    sb.append("  productVersion: ").append(productVersion).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
