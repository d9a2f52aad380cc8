/*
 * Holds the one field of the user-data reply payload, the user authorization page type, as a plain
 * string mapped from the user-authorization-page-type key. Equality, hashing and printing all rest
 * on that single string.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class RegistrationuserdataresponseData
{
    /**
     * Any string is accepted, and no set of allowed page types is checked in this class.
     */
    @SerializedName("user-authorization-page-type")
    private String userAuthorizationPageType = null;

    /**
      * User authorization page type.
     *
     * @return userAuthorizationPageType
     **/
    @ApiModelProperty(value = "", required = true)
    public String getUserAuthorizationPageType()
    {
        return userAuthorizationPageType;
    }

    public void setUserAuthorizationPageType(String userAuthorizationPageType)
    {
        this.userAuthorizationPageType = userAuthorizationPageType;
    }

    @Override
    public boolean equals(Object registrationuserdataresponseData)
    {
        if (this == registrationuserdataresponseData)
        {
            return true;
        }
        if (registrationuserdataresponseData == null ||
                (this.getClass() != registrationuserdataresponseData.getClass()))
        {
            return false;
        }
        RegistrationuserdataresponseData object = (RegistrationuserdataresponseData) registrationuserdataresponseData;

        // Unlike the multi-field classes, the result is a single null-safe comparison. Two null
        // page types are equal; otherwise String.equals decides, so case matters.
        return this.userAuthorizationPageType == null ? object.userAuthorizationPageType == null : this.userAuthorizationPageType.equals(object.userAuthorizationPageType);
    }

    @Override
    public int hashCode()
    {
        int result = 17;

        // With a null page type the hash is 31*17 + 0 = 527. Otherwise the string's own hash is
        // added to 527.
        result = 31 * result + (this.userAuthorizationPageType == null ? 0 : this.userAuthorizationPageType.hashCode());

        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("class RegistrationuserdataresponseData {\n");
        sb.append("  userAuthorizationPageType: ").append(userAuthorizationPageType).append("\n");
        sb.append("}\n");

        return sb.toString();
    }
}
