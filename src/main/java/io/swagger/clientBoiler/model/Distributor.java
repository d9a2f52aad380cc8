/*
 * Holds a distributor's phone and email as plain strings read by Gson from the keys in the
 * annotations. It has getters, setters and value-based equals, hashCode and toString over both
 * fields.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * The distributor.
 */
@ApiModel(description = "")
public class Distributor implements Serializable {
  /**
   * Both fields are kept as raw text, and nothing here checks their format.
   */
  @SerializedName("phone")
  private String phone = null;
  @SerializedName("email")
  private String email = null;

  /**
   * Get phone
   * @return phone
  **/
  @ApiModelProperty(value = "")
  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  /**
   * Get email
   * @return email
  **/
  @ApiModelProperty(value = "")
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Distributor distributor = (Distributor) o;
    // String equality is exact and case-sensitive, so emails that differ only in letter case make
    // two Distributors unequal.
    return (this.phone == null ? distributor.phone == null : this.phone.equals(distributor.phone)) &&
        (this.email == null ? distributor.email == null : this.email.equals(distributor.email));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Mirrors equals field for field, so equal Distributors hash alike. With both fields null the
    // result is 16337.
    result = 31 * result + (this.phone == null ? 0 : this.phone.hashCode());
    result = 31 * result + (this.email == null ? 0 : this.email.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Distributor {\n");
    sb.append("  phone: ").append(phone).append("\n");
    sb.append("  email: ").append(email).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
