/*
 * Holds a service technician's name, company, phone and email as strings that Gson fills from and
 * writes to JSON, each null until set or read. equals and hashCode compare and mix the same four
 * fields with null-aware checks, so two instances with equal fields act as the same key in a map
 * or set. toString prints the fields one per line.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * The service technician.
 */
@ApiModel(description = "")
public class Technician implements Serializable {
  /**
   * The SerializedName keys tie each field to its JSON property, so renaming a Java field leaves
   * the wire format unchanged.
   */
  @SerializedName("name")
  private String name = null;
  @SerializedName("company")
  private String company = null;
  @SerializedName("phone")
  private String phone = null;
  @SerializedName("email")
  private String email = null;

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
   * Get company
   * @return company
  **/
  @ApiModelProperty(value = "")
  public String getCompany() {
    return company;
  }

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
    // Comparing getClass() rather than using instanceof means an instance of a subclass never
    // equals a Technician, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Technician technician = (Technician) o;
    // Two nulls count as equal, while a null and a non-null value never do; any field change must
    // be mirrored in hashCode.
    return (this.name == null ? technician.name == null : this.name.equals(technician.name)) &&
        (this.company == null ? technician.company == null : this.company.equals(technician.company)) &&
        (this.phone == null ? technician.phone == null : this.phone.equals(technician.phone)) &&
        (this.email == null ? technician.email == null : this.email.equals(technician.email));
  }

  @Override
  public int hashCode() {
    // Starts at 17 and folds in each field as 31 * result + hash, with null counting as 0; when
    // all four fields are null the result is 17 * 31^4 = 15699857.
    int result = 17;
    result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
    result = 31 * result + (this.company == null ? 0 : this.company.hashCode());
    result = 31 * result + (this.phone == null ? 0 : this.phone.hashCode());
    result = 31 * result + (this.email == null ? 0 : this.email.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // A null field prints as the word null, because StringBuilder.append of a null String appends
    // "null".
    sb.append("class Technician {\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  company: ").append(company).append("\n");
    sb.append("  phone: ").append(phone).append("\n");
    sb.append("  email: ").append(email).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
