/*
 * One entry of an authorization list: id, type, display name, removability flag, last login time
 * and device identification, each mapped to a hyphenated JSON key. Every field is a nullable
 * reference, and the setters accept null, including for fields the annotations mark as required.
 * equals, hashCode and toString cover the six fields in the same order, so a field added to the
 * class has to be added to all three.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class AuthorizationListStructure {
    /**
     * Held as an opaque string, so equality is exact text comparison and any difference in case or
     * spacing makes two entries unequal.
     */
    @SerializedName("authorization-id")
    private String authorizationId = null;

    @SerializedName("authorization-type")
    private AuthorizationType authorizationType = null;

    @SerializedName("authorization-name")
    private String authorizationName = null;

    /**
     * A boxed Boolean has three states: true, false, and null when the key is absent. equals keeps
     * null distinct from false.
     */
    @SerializedName("is-removable")
    private Boolean isRemovable = null;

    /**
     * Kept as raw text and never parsed, so two values for the same instant written with different
     * offsets compare as unequal.
     */
    @SerializedName("last-login-date")
    private String lastLoginDate = null;

    /**
     * This nested model is compared and hashed through its own equals and hashCode.
     */
    @SerializedName("identification")
    private UserDeviceIdentification identification = null;

    /**
    * Jedinečné ID autorizace pro možnost odstranění uživatelem
    * @return authorizationId
    **/
    @ApiModelProperty(required = true, value = "Jedinečné ID autorizace pro možnost odstranění uživatelem")
    public String getAuthorizationId() {
        return authorizationId;
    }
    public void setAuthorizationId(String authorizationId) {
        this.authorizationId = authorizationId;
    }

    /**
     * The getter can still return null after Gson reads JSON without this key; required = true
     * does not enforce anything here.
     */
    @ApiModelProperty(required = true, value = "")
    public AuthorizationType getAuthorizationType() {
        return authorizationType;
    }
    public void setAuthorizationType(AuthorizationType authorizationType) {
        this.authorizationType = authorizationType;
    }

    /**
    * Název autorizace pro zobrazení uživateli
    * @return authorizationName
    **/
    @ApiModelProperty(required = true, value = "Název autorizace pro zobrazení uživateli (Např Facebook MyCOMPANY, Facebook MyVENDOR ...)")
    public String getAuthorizationName() {
        return authorizationName;
    }
    public void setAuthorizationName(String authorizationName) {
        this.authorizationName = authorizationName;
    }

    /**
    * Určuje, zda-li tuto autorizaci může uživatel odstranit (Nelze odstranit třeba CLOUD_ACCOUNT .. )
    * @return isRemovable
    **/
    @ApiModelProperty(required = true, value = "Určuje, zda-li tuto autorizaci může uživatel odstranit (Nelze odstranit třeba CLOUD_ACCOUNT ..)")
    public Boolean getIsRemovable() {
        return isRemovable;
    }
    public void setIsRemovable(Boolean isRemovable) {
        this.isRemovable = isRemovable;
    }

    /**
    * Datum a čas v ISO 8601 posledního přihlášení pomocí této autorizace
    * @return lastLoginDate
    **/
    @ApiModelProperty(value = "Datum a čas v ISO 8601 posledního přihlášení pomocí této autorizace")
    public String getLastLoginDate() {
        return lastLoginDate;
    }
    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    @ApiModelProperty(value = "")
    public UserDeviceIdentification getIdentification() {
        return identification;
    }
    public void setIdentification(UserDeviceIdentification identification) {
        this.identification = identification;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AuthorizationListStructure authorizationListStructure = (AuthorizationListStructure) o;
        // The && chain stops at the first differing field. In each clause, a null on this side
        // matches only a null on the other side.
        return (this.authorizationId == null ? authorizationListStructure.authorizationId == null : this.authorizationId.equals(authorizationListStructure.authorizationId)) &&
            (this.authorizationType == null ? authorizationListStructure.authorizationType == null : this.authorizationType.equals(authorizationListStructure.authorizationType)) &&
            (this.authorizationName == null ? authorizationListStructure.authorizationName == null : this.authorizationName.equals(authorizationListStructure.authorizationName)) &&
            (this.isRemovable == null ? authorizationListStructure.isRemovable == null : this.isRemovable.equals(authorizationListStructure.isRemovable)) &&
            (this.lastLoginDate == null ? authorizationListStructure.lastLoginDate == null : this.lastLoginDate.equals(authorizationListStructure.lastLoginDate)) &&
            (this.identification == null ? authorizationListStructure.identification == null : this.identification.equals(authorizationListStructure.identification));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // All six fields are folded in with the 31 multiplier, and a null field adds 0. An entry
        // with only isRemovable set to true picks up Boolean.TRUE's hash, 1231, at the fourth
        // step.
        result = 31 * result + (this.authorizationId == null ? 0 : this.authorizationId.hashCode());
        result = 31 * result + (this.authorizationType == null ? 0 : this.authorizationType.hashCode());
        result = 31 * result + (this.authorizationName == null ? 0 : this.authorizationName.hashCode());
        result = 31 * result + (this.isRemovable == null ? 0 : this.isRemovable.hashCode());
        result = 31 * result + (this.lastLoginDate == null ? 0 : this.lastLoginDate.hashCode());
        result = 31 * result + (this.identification == null ? 0 : this.identification.hashCode());
        return result;
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class AuthorizationListStructure {\n");
        
        // Values are appended without quotes, so a null string and the text "null" look the same
        // in the output.
        sb.append("  authorizationId: ").append(authorizationId).append("\n");
        sb.append("  authorizationType: ").append(authorizationType).append("\n");
        sb.append("  authorizationName: ").append(authorizationName).append("\n");
        sb.append("  isRemovable: ").append(isRemovable).append("\n");
        sb.append("  lastLoginDate: ").append(lastLoginDate).append("\n");
        sb.append("  identification: ").append(identification).append("\n");
        
        sb.append("}\n");
        return sb.toString();
    }
}
