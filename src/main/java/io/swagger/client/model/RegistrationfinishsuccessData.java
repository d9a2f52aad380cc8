/*
 * Describes the service produced when registration finishes: its type string, a 64-bit service
 * identifier and an AppSettings object, each read by Gson from a hyphenated key. All three are
 * flagged required in the annotations, yet the defaults of null and 0 remain when keys are
 * missing. equals, hashCode and toString visit the fields in the same order: type, identifier,
 * then settings.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class RegistrationfinishsuccessData
{
    @SerializedName("service-type")
    private String serviceType = null;

    /**
     * Held as a long because the identifier is 64-bit; narrowing it to int would drop its high
     * bits.
     */
    @SerializedName("service-id")
    private long serviceId = 0;

    @SerializedName("app-settings")
    private AppSettings appSettings = null;

    /**
      * Service type.
     *
     * @return serviceType
     **/
    @ApiModelProperty(value = "", required = true)
    public String getServiceType()
    {
        return serviceType;
    }

    public void setServiceType(String serviceType)
    {
        this.serviceType = serviceType;
    }

    /**
      * Numeric representation of 64bit Service Identifier.
     *
     * @return serviceId
     **/
    @ApiModelProperty(value = "", required = true)
    public long getServiceId()
    {
        return serviceId;
    }

    public void setServiceId(long serviceId)
    {
        this.serviceId = serviceId;
    }

    /**
      * Get appSettings
     *
     * @return appSettings
     **/
    @ApiModelProperty(value = "", required = true)
    public AppSettings getAppSettings()
    {
        return appSettings;
    }

    public void setAppSettings(AppSettings appSettings)
    {
        this.appSettings = appSettings;
    }

    @Override
    public boolean equals(Object registrationfinishsuccessData)
    {
        if (this == registrationfinishsuccessData)
        {
            return true;
        }
        if (registrationfinishsuccessData == null ||
                (this.getClass() != registrationfinishsuccessData.getClass()))
        {
            return false;
        }
        RegistrationfinishsuccessData object = (RegistrationfinishsuccessData) registrationfinishsuccessData;

        // AppSettings is compared through its own equals. Whether two settings objects with equal
        // contents match therefore depends on how that class defines equality.
        return (this.serviceType == null ? object.serviceType == null : this.serviceType.equals(object.serviceType)) &&
                (this.serviceId == 0 ? object.serviceId == 0 : this.serviceId == object.serviceId) &&
                (this.appSettings == null ? object.appSettings == null : this.appSettings.equals(object.appSettings));
    }

    @Override
    public int hashCode()
    {
        int result = 17;

        result = 31 * result + (this.serviceType == null ? 0 : this.serviceType.hashCode());
        // The identifier is hashed through its decimal string rather than Long.hashCode. A service
        // id of 7 contributes the text hash 55 after the running total has been multiplied by 31.
        result = 31 * result + (this.serviceId == 0 ? 0 : String.valueOf(this.serviceId).hashCode());
        result = 31 * result + (this.appSettings == null ? 0 : this.appSettings.hashCode());

        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("class RegistrationfinishsuccessData {\n");
        sb.append("  serviceType: ").append(serviceType).append("\n");
        sb.append("  serviceId: ").append(serviceId).append("\n");
        // Appends the settings through their toString, or the text null when no settings were
        // received.
        sb.append("  appSettings: ").append(appSettings).append("\n");
        sb.append("}\n");

        return sb.toString();
    }
}
