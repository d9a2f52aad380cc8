/*
 * Wraps the reply to submitting registration user data: a status code plus a payload carrying the
 * user authorization page type. Gson populates both fields from the http-code and data keys.
 * equals, hashCode and toString cover exactly those two fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class RegistrationUserDataResponse
{
    @SerializedName("http-code")
    private int httpCode = 0;

    /**
     * Stays null when the JSON has no data key, so callers reading getData must expect a null
     * result.
     */
    @SerializedName("data")
    private RegistrationuserdataresponseData data = null;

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
    public RegistrationuserdataresponseData getData()
    {
        return data;
    }

    public void setData(RegistrationuserdataresponseData data)
    {
        this.data = data;
    }

    @Override
    public boolean equals(Object RegistrationUserDataResponse)
    {
        if (this == RegistrationUserDataResponse)
        {
            return true;
        }
        if (RegistrationUserDataResponse == null ||
                (this.getClass() != RegistrationUserDataResponse.getClass()))
        {
            return false;
        }
        RegistrationUserDataResponse object = (RegistrationUserDataResponse) RegistrationUserDataResponse;

        // The payload comparison delegates to the nested type's equals, which compares its single
        // page-type string.
        return (this.httpCode == 0 ? object.httpCode == 0 : this.httpCode == object.httpCode) &&
                (this.data == null ? object.data == null : this.data.equals(object.data));
    }

    @Override
    public int hashCode()
    {
        int result = 17;

        result = 31 * result + (this.httpCode == 0 ? 0 : String.valueOf(this.httpCode).hashCode());
        result = 31 * result + (this.data == null ? 0 : this.data.hashCode());

        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("class RegistrationUserDataResponse {\n");
        sb.append("  httpCode: ").append(httpCode).append("\n");
        // The payload's toString supplies its own lines and ends with a newline. Its text
        // therefore starts on the data line, unindented, and is followed by an empty line before
        // the closing brace.
        sb.append("  data: ").append(data).append("\n");
        sb.append("}\n");

        return sb.toString();
    }
}
