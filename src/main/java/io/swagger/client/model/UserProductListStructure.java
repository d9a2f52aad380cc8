/*
 * Describes one paid product of the user as Gson reads it from JSON. It holds an id, a name, a
 * type from TypeEnum, a state from StateEnum, a state-date-to string, a show-warning flag and a
 * UserproductliststructurePaymentMethod. Gson sets fields by reflection, so the four fields that
 * have only getters are still filled from JSON. equals and hashCode fold in all seven fields in
 * declaration order, and toString prints them one per line.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A paid product (subscription) of the user.
 */
@ApiModel(description = "")
public class UserProductListStructure {
  public enum TypeEnum {
    CAMERA,
    HEATING;
  }

  /**
   * The same rule applies here: the JSON value must be ACTIVATED, EXPIRED or DEACTIVATED, in upper
   * case.
   */
  public enum StateEnum {
    ACTIVATED,
    EXPIRED,
    DEACTIVATED;
  }

  @SerializedName("product-id")
  private String productId = null;
  @SerializedName("name")
  private String name = null;
  @SerializedName("type")
  private TypeEnum type = null;
  @SerializedName("state")
  private StateEnum state = null;
  /**
   * The date is kept as raw text with no parsing here, so equals compares it as an exact string.
   */
  @SerializedName("state-date-to")
  private String stateDateTo = null;
  /**
   * Boxed, so null stays distinct from false, and unboxing a null value throws
   * NullPointerException.
   */
  @SerializedName("show-warning")
  private Boolean showWarning = null;
  @SerializedName("payment-method")
  private UserproductliststructurePaymentMethod paymentMethod = null;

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

  /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Get type
   * @return type
  **/
  @ApiModelProperty(value = "")
  public TypeEnum getType() {
    return type;
  }

  public void setType(TypeEnum type) {
    this.type = type;
  }

  /**
   * Get state
   * @return state
  **/
  @ApiModelProperty(value = "")
  public StateEnum getState() {
    return state;
  }

  /**
   * Get stateDateTo
   * @return stateDateTo
  **/
  @ApiModelProperty(value = "")
  public String getStateDateTo() {
    return stateDateTo;
  }

  /**
   * Get showWarning
   * @return showWarning
  **/
  @ApiModelProperty(value = "")
  public Boolean getShowWarning() {
    return showWarning;
  }

  /**
   * Get paymentMethod
   * @return paymentMethod
  **/
  @ApiModelProperty(value = "")
  public UserproductliststructurePaymentMethod getPaymentMethod() {
    return paymentMethod;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserProductListStructure userProductListStructure = (UserProductListStructure) o;
    // Seven null-safe checks are joined by &&, so the first differing field ends the comparison.
    // paymentMethod is compared through its own equals.
    return (this.productId == null ? userProductListStructure.productId == null : this.productId.equals(userProductListStructure.productId)) &&
        (this.name == null ? userProductListStructure.name == null : this.name.equals(userProductListStructure.name)) &&
        (this.type == null ? userProductListStructure.type == null : this.type.equals(userProductListStructure.type)) &&
        (this.state == null ? userProductListStructure.state == null : this.state.equals(userProductListStructure.state)) &&
        (this.stateDateTo == null ? userProductListStructure.stateDateTo == null : this.stateDateTo.equals(userProductListStructure.stateDateTo)) &&
        (this.showWarning == null ? userProductListStructure.showWarning == null : this.showWarning.equals(userProductListStructure.showWarning)) &&
        (this.paymentMethod == null ? userProductListStructure.paymentMethod == null : this.paymentMethod.equals(userProductListStructure.paymentMethod));
  }

  @Override
  public int hashCode() {
    // Multiplying by 31 wraps on int overflow after a few fields, which still keeps hashing
    // consistent because equal objects yield equal values. Example start: productId "a" gives
    // 17*31+97 = 624 before the next field is folded in.
    int result = 17;
    result = 31 * result + (this.productId == null ? 0 : this.productId.hashCode());
    result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
    result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
    result = 31 * result + (this.state == null ? 0 : this.state.hashCode());
    result = 31 * result + (this.stateDateTo == null ? 0 : this.stateDateTo.hashCode());
    result = 31 * result + (this.showWarning == null ? 0 : this.showWarning.hashCode());
    result = 31 * result + (this.paymentMethod == null ? 0 : this.paymentMethod.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UserProductListStructure {\n");
    sb.append("  productId: ").append(productId).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("  state: ").append(state).append("\n");
    sb.append("  stateDateTo: ").append(stateDateTo).append("\n");
    sb.append("  showWarning: ").append(showWarning).append("\n");
    // Nulls print as the word null, and a set payment method prints as its own nested class block.
    sb.append("  paymentMethod: ").append(paymentMethod).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
