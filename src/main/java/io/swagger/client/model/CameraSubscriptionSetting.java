/*
 * Describes one camera subscription offer as Gson reads it from JSON: type, price with VAT,
 * currency, payment period, a recommended flag, an optional promotion and the terms type. Getters
 * and setters store and return values unchanged and do no checks, so any key absent from the JSON
 * leaves its field null. equals, hashCode and toString walk the same seven fields in the same
 * order, so equal objects hash alike.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class CameraSubscriptionSetting {
  @SerializedName("type")
  private String type = null;
  /**
   * Boxed Float, so a missing price stays null rather than becoming 0; unboxing a null value
   * throws NullPointerException.
   */
  @SerializedName("price-with-vat")
  private Float priceWithVat = null;
  @SerializedName("currency")
  private String currency = null;
  @SerializedName("payment-period")
  private String paymentPeriod = null;
  @SerializedName("recommended")
  private Boolean recommended = null;
  /**
   * Nested object; its own equals, hashCode and toString decide how this field compares, hashes
   * and prints.
   */
  @SerializedName("promotional")
  private PromoSubscription promotional = null;
  @SerializedName("terms-type")
  private String termsType = null;

   /**
   * Get type
   * @return type
  **/
  @ApiModelProperty(required = true, value = "")
  public String getType() {
    return type;
  }

  /**
   * required = true on the getter is Swagger metadata only; this setter still accepts null and
   * nothing in the class rejects it.
   */
  public void setType(String type) {
    this.type = type;
  }

   /**
   * Get priceWithVat
   * @return priceWithVat
  **/
  @ApiModelProperty(required = true, value = "")
  public Float getPriceWithVat() {
    return priceWithVat;
  }

  public void setPriceWithVat(Float priceWithVat) {
    this.priceWithVat = priceWithVat;
  }

   /**
   * Get currency
   * @return currency
  **/
  @ApiModelProperty(required = true, value = "")
  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

   /**
   * Get paymentPeriod
   * @return paymentPeriod
  **/
  @ApiModelProperty(required = true, value = "")
  public String getPaymentPeriod() {
    return paymentPeriod;
  }

  public void setPaymentPeriod(String paymentPeriod) {
    this.paymentPeriod = paymentPeriod;
  }

   /**
   * Get recommended
   * @return recommended
  **/
  @ApiModelProperty(value = "")
  public Boolean getRecommended() {
    return recommended;
  }

  public void setRecommended(Boolean recommended) {
    this.recommended = recommended;
  }

   /**
   * Get promotional
   * @return promotional
  **/
  @ApiModelProperty(value = "")
  public PromoSubscription getPromotional() {
    return promotional;
  }

  public void setPromotional(PromoSubscription promotional) {
    this.promotional = promotional;
  }

   /**
   * Get termsType
   * @return termsType
  **/
  @ApiModelProperty(required = true, value = "")
  public String getTermsType() {
    return termsType;
  }

  public void setTermsType(String termsType) {
    this.termsType = termsType;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CameraSubscriptionSetting cameraSubscriptionSetting = (CameraSubscriptionSetting) o;
    // Fields are compared pairwise, and null matches only null. Float.equals compares bit
    // patterns, so NaN equals NaN, but 0.0f and -0.0f differ.
    return (this.type == null ? cameraSubscriptionSetting.type == null : this.type.equals(cameraSubscriptionSetting.type)) &&
        (this.priceWithVat == null ? cameraSubscriptionSetting.priceWithVat == null : this.priceWithVat.equals(cameraSubscriptionSetting.priceWithVat)) &&
        (this.currency == null ? cameraSubscriptionSetting.currency == null : this.currency.equals(cameraSubscriptionSetting.currency)) &&
        (this.paymentPeriod == null ? cameraSubscriptionSetting.paymentPeriod == null : this.paymentPeriod.equals(cameraSubscriptionSetting.paymentPeriod)) &&
        (this.recommended == null ? cameraSubscriptionSetting.recommended == null : this.recommended.equals(cameraSubscriptionSetting.recommended)) &&
        (this.promotional == null ? cameraSubscriptionSetting.promotional == null : this.promotional.equals(cameraSubscriptionSetting.promotional)) &&
        (this.termsType == null ? cameraSubscriptionSetting.termsType == null : this.termsType.equals(cameraSubscriptionSetting.termsType));
  }

  @Override
  public int hashCode() {
    // Starts at 17 and multiplies by 31 before adding each field, with null counting as 0, and
    // wraps on int overflow. A field added to equals must also be folded in here, or equal objects
    // could hash differently.
    int result = 17;
    result = 31 * result + (this.type == null ? 0: this.type.hashCode());
    result = 31 * result + (this.priceWithVat == null ? 0: this.priceWithVat.hashCode());
    result = 31 * result + (this.currency == null ? 0: this.currency.hashCode());
    result = 31 * result + (this.paymentPeriod == null ? 0: this.paymentPeriod.hashCode());
    result = 31 * result + (this.recommended == null ? 0: this.recommended.hashCode());
    result = 31 * result + (this.promotional == null ? 0: this.promotional.hashCode());
    result = 31 * result + (this.termsType == null ? 0: this.termsType.hashCode());
    return result;
  }


  @Override
  public String toString()  {
    // StringBuilder.append(Object) writes "null" for unset fields. The nested promotional object
    // prints through its own toString.
    StringBuilder sb = new StringBuilder();
    sb.append("class CameraSubscriptionSetting {\n");
    
    sb.append("  type: ").append(type).append("\n");
    sb.append("  priceWithVat: ").append(priceWithVat).append("\n");
    sb.append("  currency: ").append(currency).append("\n");
    sb.append("  paymentPeriod: ").append(paymentPeriod).append("\n");
    sb.append("  recommended: ").append(recommended).append("\n");
    sb.append("  promotional: ").append(promotional).append("\n");
    sb.append("  termsType: ").append(termsType).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
