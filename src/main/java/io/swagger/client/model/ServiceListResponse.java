/*
 * Wraps the reply to a service list request: a status code and a payload of type
 * ServicelistresponseData, mapped from the http-code and data keys by Gson. equals, hashCode and
 * toString all cover just these two fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class ServiceListResponse
{
    @SerializedName("http-code")
    private int httpCode = 0;

    /**
     * Stays null when the reply JSON has no data key, in which case getData returns null.
     */
    @SerializedName("data")
    private ServicelistresponseData data = null;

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
    public ServicelistresponseData getData()
    {
        return data;
    }

    public void setData(ServicelistresponseData data)
    {
        this.data = data;
    }

    @Override
    public boolean equals(Object ServiceListResponse)
    {
        if (this == ServiceListResponse)
        {
            return true;
        }
        if (ServiceListResponse == null ||
                (this.getClass() != ServiceListResponse.getClass()))
        {
            return false;
        }
        ServiceListResponse object = (ServiceListResponse) ServiceListResponse;

        // Equal instances need the same class, the same code, and payloads that are both null or
        // equal under the payload's equals.
        return (this.httpCode == 0 ? object.httpCode == 0 : this.httpCode == object.httpCode) &&
                (this.data == null ? object.data == null : this.data.equals(object.data));
    }

    @Override
    public int hashCode()
    {
        int result = 17;

        // A status of 404 with no payload gives 527 + 51512 = 52039 here, and the next line turns
        // that into 31 * 52039 = 1613209.
        result = 31 * result + (this.httpCode == 0 ? 0 : String.valueOf(this.httpCode).hashCode());
        result = 31 * result + (this.data == null ? 0 : this.data.hashCode());

        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("class ServiceListResponse {\n");
        sb.append("  httpCode: ").append(httpCode).append("\n");
        sb.append("  data: ").append(data).append("\n");
        sb.append("}\n");

        return sb.toString();
    }
}
