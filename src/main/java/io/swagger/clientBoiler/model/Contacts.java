/*
 * Holds the two contact records, technician and distributor, which Gson fills from the JSON keys
 * named in the annotations. The class has getters but no setters, and equals, hashCode and
 * toString all follow both fields.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Who to call about the appliance.
 */
@ApiModel(description = "")
public class Contacts implements Serializable {
  @SerializedName("technician")
  private Technician technician = null;
  @SerializedName("distributor")
  private Distributor distributor = null;

  /**
   * Get technician
   * @return technician
  **/
  @ApiModelProperty(value = "")
  public Technician getTechnician() {
    return technician;
  }

  /**
   * Get distributor
   * @return distributor
  **/
  @ApiModelProperty(value = "")
  public Distributor getDistributor() {
    return distributor;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Contacts contacts = (Contacts) o;
    // Both fields are compared null-safely, so two Contacts whose technician and distributor are
    // both null are equal. Because of the getClass test above, a subclass instance never equals a
    // plain Contacts.
    return (this.technician == null ? contacts.technician == null : this.technician.equals(contacts.technician)) &&
        (this.distributor == null ? contacts.distributor == null : this.distributor.equals(contacts.distributor));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Starting from 17, each field folds in as 31 * result plus its hash, with null counting as 0.
    // With both fields null this gives 31 * 17 = 527, then 31 * 527 = 16337.
    result = 31 * result + (this.technician == null ? 0 : this.technician.hashCode());
    result = 31 * result + (this.distributor == null ? 0 : this.distributor.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Contacts {\n");
    sb.append("  technician: ").append(technician).append("\n");
    sb.append("  distributor: ").append(distributor).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
