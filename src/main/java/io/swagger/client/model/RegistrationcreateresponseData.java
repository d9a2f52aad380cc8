/*
 * Carries the single value returned when a registration is created: a 64-bit registration
 * identifier read from the registration-id JSON key. Its equals, hashCode and toString all depend
 * on that one long, and 0 stands for an identifier that was never set.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class RegistrationcreateresponseData
{
    @SerializedName("registration-id")
    private long registrationId = 0;

    /**
      * 64bit integer representation of Registration Identifier.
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

    @Override
    public boolean equals(Object registrationcreateresponseData)
    {
        if (this == registrationcreateresponseData)
        {
            return true;
        }
        if (registrationcreateresponseData == null ||
                (this.getClass() != registrationcreateresponseData.getClass()))
        {
            return false;
        }
        RegistrationcreateresponseData object = (RegistrationcreateresponseData) registrationcreateresponseData;

        // In both branches the conditional yields plain equality of the two identifiers.
        return (this.registrationId == 0 ? object.registrationId == 0 : this.registrationId == object.registrationId);
    }

    @Override
    public int hashCode()
    {
        int result = 17;

        // For identifier 12345 the text hash is 46792755, so the result is 527 + 46792755 =
        // 46793282.
        result = 31 * result + (this.registrationId == 0 ? 0 : String.valueOf(this.registrationId).hashCode());

        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("class RegistrationcreateresponseData {\n");
        // The identifier prints as a decimal long, or as 0 when it was never set.
        sb.append("  registrationId: ").append(registrationId).append("\n");
        sb.append("}\n");

        return sb.toString();
    }
}
