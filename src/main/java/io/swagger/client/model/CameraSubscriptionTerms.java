/*
 * Carries the terms shown for a camera subscription: format and link for both the general and the
 * camera terms, a confirm-required flag, the terms type and an optional list of term texts. Gson
 * maps the hyphenated JSON keys onto these fields. Setters keep whatever they are given, including
 * null, and getters return it unchanged. Equality, hashing and printing cover all seven fields in
 * declaration order, so the three methods stay consistent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class CameraSubscriptionTerms {
  @SerializedName("general-terms-format")
  private String generalTermsFormat = null;
  @SerializedName("camera-terms-format")
  private String cameraTermsFormat = null;
  @SerializedName("camera-terms-link")
  private String cameraTermsLink = null;
  @SerializedName("general-terms-link")
  private String generalTermsLink = null;
  /**
   * Boxed Boolean with three states: true, false, or null when the key is absent. Unboxing null
   * into a primitive boolean throws NullPointerException.
   */
  @SerializedName("confirm-required")
  private Boolean confirmRequired = null;
  @SerializedName("terms-type")
  private String termsType = null;
  /**
   * The only field here whose getter is not marked required. Its type's own equals and hashCode
   * decide how it compares.
   */
  @SerializedName("terms-text-list")
  private CameraSubscriptionTermsTextList termsTextList = null;

   /**
   * Get generalTermsFormat
   * @return generalTermsFormat
  **/
  @ApiModelProperty(required = true, value = "")
  public String getGeneralTermsFormat() {
    return generalTermsFormat;
  }

  /**
   * No validation or trimming; the value is stored exactly as passed, null included.
   */
  public void setGeneralTermsFormat(String generalTermsFormat) {
    this.generalTermsFormat = generalTermsFormat;
  }

   /**
   * Get cameraTermsFormat
   * @return cameraTermsFormat
  **/
  @ApiModelProperty(required = true, value = "")
  public String getCameraTermsFormat() {
    return cameraTermsFormat;
  }

  public void setCameraTermsFormat(String cameraTermsFormat) {
    this.cameraTermsFormat = cameraTermsFormat;
  }

   /**
   * Get cameraTermsLink
   * @return cameraTermsLink
  **/
  @ApiModelProperty(required = true, value = "")
  public String getCameraTermsLink() {
    return cameraTermsLink;
  }

  public void setCameraTermsLink(String cameraTermsLink) {
    this.cameraTermsLink = cameraTermsLink;
  }

   /**
   * Get generalTermsLink
   * @return generalTermsLink
  **/
  @ApiModelProperty(required = true, value = "")
  public String getGeneralTermsLink() {
    return generalTermsLink;
  }

  public void setGeneralTermsLink(String generalTermsLink) {
    this.generalTermsLink = generalTermsLink;
  }

   /**
   * Get confirmRequired
   * @return confirmRequired
  **/
  @ApiModelProperty(required = true, value = "")
  public Boolean getConfirmRequired() {
    return confirmRequired;
  }

  public void setConfirmRequired(Boolean confirmRequired) {
    this.confirmRequired = confirmRequired;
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

   /**
   * Get termsTextList
   * @return termsTextList
  **/
  @ApiModelProperty(value = "")
  public CameraSubscriptionTermsTextList getTermsTextList() {
    return termsTextList;
  }

  public void setTermsTextList(CameraSubscriptionTermsTextList termsTextList) {
    this.termsTextList = termsTextList;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CameraSubscriptionTerms cameraSubscriptionTerms = (CameraSubscriptionTerms) o;
    // getClass() must match exactly, so a subclass instance never equals this class. Every field
    // must then match pairwise, with null equal only to null.
    return (this.generalTermsFormat == null ? cameraSubscriptionTerms.generalTermsFormat == null : this.generalTermsFormat.equals(cameraSubscriptionTerms.generalTermsFormat)) &&
        (this.cameraTermsFormat == null ? cameraSubscriptionTerms.cameraTermsFormat == null : this.cameraTermsFormat.equals(cameraSubscriptionTerms.cameraTermsFormat)) &&
        (this.cameraTermsLink == null ? cameraSubscriptionTerms.cameraTermsLink == null : this.cameraTermsLink.equals(cameraSubscriptionTerms.cameraTermsLink)) &&
        (this.generalTermsLink == null ? cameraSubscriptionTerms.generalTermsLink == null : this.generalTermsLink.equals(cameraSubscriptionTerms.generalTermsLink)) &&
        (this.confirmRequired == null ? cameraSubscriptionTerms.confirmRequired == null : this.confirmRequired.equals(cameraSubscriptionTerms.confirmRequired)) &&
        (this.termsType == null ? cameraSubscriptionTerms.termsType == null : this.termsType.equals(cameraSubscriptionTerms.termsType)) &&
        (this.termsTextList == null ? cameraSubscriptionTerms.termsTextList == null : this.termsTextList.equals(cameraSubscriptionTerms.termsTextList));
  }

  @Override
  public int hashCode() {
    // Seed 17 and multiplier 31 fold the seven fields in order, with null contributing 0.
    // Reordering these lines changes the hash values, and so does adding a field.
    int result = 17;
    result = 31 * result + (this.generalTermsFormat == null ? 0: this.generalTermsFormat.hashCode());
    result = 31 * result + (this.cameraTermsFormat == null ? 0: this.cameraTermsFormat.hashCode());
    result = 31 * result + (this.cameraTermsLink == null ? 0: this.cameraTermsLink.hashCode());
    result = 31 * result + (this.generalTermsLink == null ? 0: this.generalTermsLink.hashCode());
    result = 31 * result + (this.confirmRequired == null ? 0: this.confirmRequired.hashCode());
    result = 31 * result + (this.termsType == null ? 0: this.termsType.hashCode());
    result = 31 * result + (this.termsTextList == null ? 0: this.termsTextList.hashCode());
    return result;
  }


  @Override
  public String toString()  {
    // Each field goes on its own indented line. termsTextList prints through its own toString, so
    // its lines nest inside this block.
    StringBuilder sb = new StringBuilder();
    sb.append("class CameraSubscriptionTerms {\n");
    
    sb.append("  generalTermsFormat: ").append(generalTermsFormat).append("\n");
    sb.append("  cameraTermsFormat: ").append(cameraTermsFormat).append("\n");
    sb.append("  cameraTermsLink: ").append(cameraTermsLink).append("\n");
    sb.append("  generalTermsLink: ").append(generalTermsLink).append("\n");
    sb.append("  confirmRequired: ").append(confirmRequired).append("\n");
    sb.append("  termsType: ").append(termsType).append("\n");
    sb.append("  termsTextList: ").append(termsTextList).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
