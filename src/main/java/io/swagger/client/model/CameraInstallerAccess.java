/*
 * Describes an installer's livestream access: whether it is currently allowed, the date it lasts
 * until, and the length in hours of one grant. Gson fills the three fields from hyphenated keys;
 * all are wrapper types, so a missing key leaves null rather than false or 0. The Javadoc rule
 * tying allowed-date-to to allowed is not checked here, and the setters accept any combination.
 * equals, hashCode and toString cover the three fields in one order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class CameraInstallerAccess  {
  
  /**
   * Kept as a raw String; this class does no date parsing or format check, so callers must parse
   * it themselves.
   */
  @SerializedName("allowed-date-to")
  private String allowedDateTo = null;
  @SerializedName("allowed")
  private Boolean allowed = null;
  /**
   * Integer, not int, so an absent value is null; unboxing that null into an int throws
   * NullPointerException.
   */
  @SerializedName("access-interval-in-hours")
  private Integer accessIntervalInHours = null;
  
  @ApiModelProperty(value = "")
  public String getAllowedDateTo() {
    return allowedDateTo;
  }
  public void setAllowedDateTo(String allowedDateTo) {
    this.allowedDateTo = allowedDateTo;
  }

  /**
   * Flag - určuje, zda má montér aktuálně přístup k livestreamnu. Pokud je TRUE, požaduje se zároveň parametr  alowed-date-to, který je jinak nepovinný
   */
  @ApiModelProperty(required = true, value = "Flag - určuje, zda má montér aktuálně přístup k livestreamnu. Pokud je TRUE, požaduje se zároveň parametr  alowed-date-to, který je jinak nepovinný")
  public Boolean getAllowed() {
    return allowed;
  }
  /**
   * Boolean has three states here: TRUE, FALSE, and null when the key was absent.
   */
  public void setAllowed(Boolean allowed) {
    this.allowed = allowed;
  }

  /**
   * Období o které se prodlouží/nastaví přístup montážního technika k livestreamu. Udává se v hodinách. Pokud odešle v metodě /ja100/cameraSettingsSet.json parametr camera-installer-access jako  true, přístup se nastaví na NOW() + access-interval-in-hours
   */
  @ApiModelProperty(required = true, value = "Období o které se prodlouží/nastaví přístup montážního technika k livestreamu. Udává se v hodinách. Pokud odešle v metodě /ja100/cameraSettingsSet.json parametr camera-installer-access jako  true, přístup se nastaví na NOW() + access-interval-in-hours")
  public Integer getAccessIntervalInHours() {
    return accessIntervalInHours;
  }
  public void setAccessIntervalInHours(Integer accessIntervalInHours) {
    this.accessIntervalInHours = accessIntervalInHours;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CameraInstallerAccess cameraInstallerAccess = (CameraInstallerAccess) o;
    // Boolean and Integer compare by value through equals, so two separately boxed 24s still
    // match.
    return (this.allowedDateTo == null ? cameraInstallerAccess.allowedDateTo == null : this.allowedDateTo.equals(cameraInstallerAccess.allowedDateTo))  && (this.allowed == null ? cameraInstallerAccess.allowed == null : this.allowed.equals(cameraInstallerAccess.allowed))  && (this.accessIntervalInHours == null ? cameraInstallerAccess.accessIntervalInHours == null : this.accessIntervalInHours.equals(cameraInstallerAccess.accessIntervalInHours)) ;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (allowedDateTo == null ? 0: allowedDateTo.hashCode());
    // Boolean.hashCode is 1231 for true and 1237 for false, while null adds 0.
    result = 31 * result + (allowed == null ? 0: allowed.hashCode());
    result = 31 * result + (accessIntervalInHours == null ? 0: accessIntervalInHours.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class CameraInstallerAccess {\n");
    
    sb.append("  allowedDateTo: ").append(allowedDateTo).append("\n");
    sb.append("  allowed: ").append(allowed).append("\n");
    sb.append("  accessIntervalInHours: ").append(accessIntervalInHours).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
