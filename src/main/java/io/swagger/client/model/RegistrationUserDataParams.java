/*
 * Gathers the user and customer details sent for a registration in progress: the registration
 * identifier, the login e-mail, an optional service name, and the customer's type, name and phone
 * number. Each field maps to a hyphenated JSON key through Gson, and the getters and setters pass
 * values through unchanged with no validation. equals and hashCode walk the six fields in the same
 * order. Any field added to one therefore has to be added to the other, so that equal objects keep
 * hashing alike.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class RegistrationUserDataParams
{
    /**
     * Zero is the value of an identifier that was never set, and it stays 0 when the key is absent
     * from the JSON that Gson reads.
     */
    @SerializedName("registration-id")
    private long registrationId = 0;

    @SerializedName("user-login-email")
    private String userLoginEmail = null;

    /**
     * This is the only string documented as optional. The other strings are flagged required in
     * the annotations, but nothing in this class enforces that.
     */
    @SerializedName("user-service-name")
    private String userServiceName = null;

    /**
     * Customer type is held as free text rather than a typed value, so any string is accepted and
     * sent as is.
     */
    @SerializedName("object-customer-type")
    private String objectCustomerType = null;

    @SerializedName("object-person-name")
    private String objectPersonName = null;

    /**
     * Kept as a String, so formatting such as a leading plus sign or inner spaces passes through
     * serialization unchanged.
     */
    @SerializedName("object-person-phone-number")
    private String objectPersonPhoneNumber = null;

    /**
      * Registration Identifier.
     *
     * @return registrationId
     **/
    @ApiModelProperty(value = "", required = true)
    public long getRegistrationId()
    {
        return registrationId;
    }

    public void setRegistrationId(long registrationId)
    {
        this.registrationId = registrationId;
    }

    /**
      * User login e-mail.
     *
     * @return userLoginEmail
     **/
    @ApiModelProperty(value = "", required = true)
    public String getUserLoginEmail()
    {
        return userLoginEmail;
    }

    public void setUserLoginEmail(String userLoginEmail)
    {
        this.userLoginEmail = userLoginEmail;
    }

    /**
      * Optional user service name.
     *
     * @return userServiceName
     **/
    @ApiModelProperty(value = "")
    public String getUserServiceName()
    {
        return userServiceName;
    }

    public void setUserServiceName(String userServiceName)
    {
        this.userServiceName = userServiceName;
    }

    /**
      * Customer type.
     *
     * @return objectCustomerType
     **/
    @ApiModelProperty(value = "", required = true)
    public String getObjectCustomerType()
    {
        return objectCustomerType;
    }

    public void setObjectCustomerType(String objectCustomerType)
    {
        this.objectCustomerType = objectCustomerType;
    }

    /**
      * Customer&#39;s name.
     *
     * @return objectPersonName
     **/
    @ApiModelProperty(value = "", required = true)
    public String getObjectPersonName()
    {
        return objectPersonName;
    }

    public void setObjectPersonName(String objectPersonName)
    {
        this.objectPersonName = objectPersonName;
    }

    /**
      * Customer&#39;s phone number.
     *
     * @return objectPersonPhoneNumber
     **/
    @ApiModelProperty(value = "", required = true)
    public String getObjectPersonPhoneNumber()
    {
        return objectPersonPhoneNumber;
    }

    public void setObjectPersonPhoneNumber(String objectPersonPhoneNumber)
    {
        this.objectPersonPhoneNumber = objectPersonPhoneNumber;
    }

    @Override
    public boolean equals(Object RegistrationUserDataParams)
    {
        if (this == RegistrationUserDataParams)
        {
            return true;
        }
        if (RegistrationUserDataParams == null ||
                (this.getClass() != RegistrationUserDataParams.getClass()))
        {
            return false;
        }
        RegistrationUserDataParams object = (RegistrationUserDataParams) RegistrationUserDataParams;

        // Strings are compared with String.equals, so exact case and whitespace matter. E-mails
        // that differ only in letter case make two instances unequal, and a null field matches
        // only a null field.
        return (this.registrationId == 0 ? object.registrationId == 0 : this.registrationId == object.registrationId) &&
                (this.userLoginEmail == null ? object.userLoginEmail == null : this.userLoginEmail.equals(object.userLoginEmail)) &&
                (this.userServiceName == null ? object.userServiceName == null : this.userServiceName.equals(object.userServiceName)) &&
                (this.objectCustomerType == null ? object.objectCustomerType == null : this.objectCustomerType.equals(object.objectCustomerType)) &&
                (this.objectPersonName == null ? object.objectPersonName == null : this.objectPersonName.equals(object.objectPersonName)) &&
                (this.objectPersonPhoneNumber == null ? object.objectPersonPhoneNumber == null : this.objectPersonPhoneNumber.equals(object.objectPersonPhoneNumber));
    }

    @Override
    public int hashCode()
    {
        int result = 17;

        // Each term multiplies the running total by 31 before adding the next field, so field
        // order affects the hash. Swapping the name and phone values generally yields a different
        // result even though the same strings are present.
        result = 31 * result + (this.registrationId == 0 ? 0 : String.valueOf(this.registrationId).hashCode());
        result = 31 * result + (this.userLoginEmail == null ? 0 : this.userLoginEmail.hashCode());
        result = 31 * result + (this.userServiceName == null ? 0 : this.userServiceName.hashCode());
        result = 31 * result + (this.objectCustomerType == null ? 0 : this.objectCustomerType.hashCode());
        result = 31 * result + (this.objectPersonName == null ? 0 : this.objectPersonName.hashCode());
        result = 31 * result + (this.objectPersonPhoneNumber == null ? 0 : this.objectPersonPhoneNumber.hashCode());

        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("class RegistrationUserDataParams {\n");
        // Every field, including the e-mail and phone number, is printed verbatim, and null fields
        // appear as the text null.
        sb.append("  registrationId: ").append(registrationId).append("\n");
        sb.append("  userLoginEmail: ").append(userLoginEmail).append("\n");
        sb.append("  userServiceName: ").append(userServiceName).append("\n");
        sb.append("  objectCustomerType: ").append(objectCustomerType).append("\n");
        sb.append("  objectPersonName: ").append(objectPersonName).append("\n");
        sb.append("  objectPersonPhoneNumber: ").append(objectPersonPhoneNumber).append("\n");
        sb.append("}\n");

        return sb.toString();
    }
}
