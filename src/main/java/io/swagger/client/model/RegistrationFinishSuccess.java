/*
 * Wraps the successful reply to finishing a registration: a status code and a nested payload
 * describing the resulting service. Gson maps the http-code and data keys onto the two fields. A
 * reply without the data key leaves the payload null, which equals, hashCode and toString all
 * accept.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class RegistrationFinishSuccess
{
    @SerializedName("http-code")
    private int httpCode = 0;

    @SerializedName("data")
    private RegistrationfinishsuccessData data = null;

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
    public RegistrationfinishsuccessData getData()
    {
        return data;
    }

    public void setData(RegistrationfinishsuccessData data)
    {
        this.data = data;
    }

    @Override
    public boolean equals(Object RegistrationFinishSuccess)
    {
        if (this == RegistrationFinishSuccess)
        {
            return true;
        }
        if (RegistrationFinishSuccess == null ||
                (this.getClass() != RegistrationFinishSuccess.getClass()))
        {
            return false;
        }
        RegistrationFinishSuccess object = (RegistrationFinishSuccess) RegistrationFinishSuccess;

        // Equality requires the same concrete class, because the getClass check rejects
        // subclasses. It then needs equal codes and payloads that match under the payload's own
        // equals.
        return (this.httpCode == 0 ? object.httpCode == 0 : this.httpCode == object.httpCode) &&
                (this.data == null ? object.data == null : this.data.equals(object.data));
    }

    @Override
    public int hashCode()
    {
        int result = 17;

        // Zero and null each contribute 0, so an empty instance hashes to 31*(31*17) = 16337. This
        // matches any other empty instance, as equals requires.
        result = 31 * result + (this.httpCode == 0 ? 0 : String.valueOf(this.httpCode).hashCode());
        result = 31 * result + (this.data == null ? 0 : this.data.hashCode());

        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("class RegistrationFinishSuccess {\n");
        sb.append("  httpCode: ").append(httpCode).append("\n");
        sb.append("  data: ").append(data).append("\n");
        sb.append("}\n");

        return sb.toString();
    }
}
