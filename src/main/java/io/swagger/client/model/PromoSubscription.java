/*
 * Holds the end of a promotional subscription as raw text under the key date-to; equals, hashCode
 * and toString use only that string.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A promotional subscription.
 */
@ApiModel(description = "")
public class PromoSubscription {
  /**
   * Kept as a String, so no date parsing or format check happens here, and two dates are equal
   * only when their text matches character for character.
   */
  @SerializedName("date-to")
  private String dateTo = null;

  /**
   * Get dateTo
   * @return dateTo
  **/
  @ApiModelProperty(value = "")
  public String getDateTo() {
    return dateTo;
  }

  public void setDateTo(String dateTo) {
    this.dateTo = dateTo;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PromoSubscription promoSubscription = (PromoSubscription) o;
    return (this.dateTo == null ? promoSubscription.dateTo == null : this.dateTo.equals(promoSubscription.dateTo));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // A null date gives 527; otherwise the String hash of the text is added to that.
    result = 31 * result + (this.dateTo == null ? 0 : this.dateTo.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PromoSubscription {\n");
    sb.append("  dateTo: ").append(dateTo).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
