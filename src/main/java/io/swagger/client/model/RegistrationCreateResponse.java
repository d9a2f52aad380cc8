/*
 * Holds the two-part reply to a registration-create call: an integer status code and a nested
 * payload carrying the registration identifier. Gson fills the fields from the hyphenated JSON
 * keys named in the annotations. equals, hashCode and toString all compare or print the same pair
 * of fields, so they stay consistent with each other.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class RegistrationCreateResponse
{
    @SerializedName("http-code")
    private int httpCode = 0;

    @SerializedName("data")
    private RegistrationcreateresponseData data = null;

    /**
      * HTTP status code.
     *
     * @return httpCode
     **/
    @ApiModelProperty(value = "")
    public int getHttpCode()
    {
        return httpCode;
    }

    public void setHttpCode(int httpCode)
    {
        this.httpCode = httpCode;
    }

    /**
      * Get data
     *
     * @return data
     **/
    @ApiModelProperty(value = "")
    public RegistrationcreateresponseData getData()
    {
        return data;
    }

    public void setData(RegistrationcreateresponseData data)
    {
        this.data = data;
    }

    @Override
    public boolean equals(Object RegistrationCreateResponse)
    {
        if (this == RegistrationCreateResponse)
        {
            return true;
        }
        if (RegistrationCreateResponse == null ||
                (this.getClass() != RegistrationCreateResponse.getClass()))
        {
            return false;
        }
        RegistrationCreateResponse object = (RegistrationCreateResponse) RegistrationCreateResponse;

        // Both branches of the status check reduce to plain equality of the two codes. The payload
        // is compared through its own equals, and two null payloads count as equal.
        return (this.httpCode == 0 ? object.httpCode == 0 : this.httpCode == object.httpCode) &&
                (this.data == null ? object.data == null : this.data.equals(object.data));
    }

    @Override
    public int hashCode()
    {
        int result = 17;

        // The code is hashed through its decimal text. For 200 with no payload, 527 plus the text
        // hash 49586 gives 50113, then 31 times that plus 0 gives 1553503.
        result = 31 * result + (this.httpCode == 0 ? 0 : String.valueOf(this.httpCode).hashCode());
        result = 31 * result + (this.data == null ? 0 : this.data.hashCode());

        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("class RegistrationCreateResponse {\n");
        sb.append("  httpCode: ").append(httpCode).append("\n");
        sb.append("  data: ").append(data).append("\n");
        sb.append("}\n");

        return sb.toString();
    }
}
