/*
 * Wraps the user's products as a list of UserProductListStructure that Gson reads from the product
 * key. UserProductListResponse holds this object as its data body.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * The products.
 */
@ApiModel(description = "")
public class UserproductlistresponseData {
  /**
   * Gson fills this field by reflection. getProduct returns the stored list itself, so changes
   * made through it affect this object.
   */
  @SerializedName("product")
  private List<UserProductListStructure> product = null;

  /**
   * Get product
   * @return product
  **/
  @ApiModelProperty(value = "")
  public List<UserProductListStructure> getProduct() {
    return product;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserproductlistresponseData userproductlistresponseData = (UserproductlistresponseData) o;
    return (this.product == null ? userproductlistresponseData.product == null : this.product.equals(userproductlistresponseData.product));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // A null list gives 17*31 = 527, and an empty one gives 527+1 = 528.
    result = 31 * result + (this.product == null ? 0 : this.product.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UserproductlistresponseData {\n");
    sb.append("  product: ").append(product).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
