/*
 * Holds six integer interval settings that Gson maps to and from hyphenated JSON keys through the
 * SerializedName annotations. Each field has a plain getter and setter with no validation, so zero
 * or negative values pass through unchanged. equals, hashCode and toString all walk the same six
 * fields in declaration order. A new field has to be added to all three to keep them consistent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class AppSettings {
    /**
     * The annotation string is the JSON key. Renaming the Java field keeps the wire format, but
     * editing the string changes it. A key missing from the JSON leaves the initializer value 0,
     * because Gson builds the object through the implicit no-arg constructor.
     */
    @SerializedName("widget-update-interval")
    private int widgetUpdateInterval = 0;

    @SerializedName("service-update-interval")
    private int serviceUpdateInterval = 0;

    @SerializedName("other-update-interval")
    private int otherUpdateInterval = 0;

    @SerializedName("request-timeout-interval")
    private int requestTimeoutInterval = 0;

    @SerializedName("bypass-timeout-interval")
    private int bypassTimeoutInterval = 0;

    @SerializedName("logbook-refresh-interval")
    private int logbookRefreshInterval = 0;

    /**
     * required = true feeds only the API model description. Nothing in this class rejects a
     * missing value, which simply stays 0.
     */
    @ApiModelProperty(required = true, value = "")
    public int getWidgetUpdateInterval() {
        return widgetUpdateInterval;
    }

    public void setWidgetUpdateInterval(int widgetUpdateInterval) {
        this.widgetUpdateInterval = widgetUpdateInterval;
    }

    @ApiModelProperty(required = true, value = "")
    public int getServiceUpdateInterval() {
        return serviceUpdateInterval;
    }

    public void setServiceUpdateInterval(int serviceUpdateInterval) {
        this.serviceUpdateInterval = serviceUpdateInterval;
    }

    @ApiModelProperty(required = true, value = "")
    public int getOtherUpdateInterval() {
        return otherUpdateInterval;
    }

    public void setOtherUpdateInterval(int otherUpdateInterval) {
        this.otherUpdateInterval = otherUpdateInterval;
    }

    @ApiModelProperty(required = true, value = "")
    public int getRequestTimeoutInterval() {
        return requestTimeoutInterval;
    }

    public void setRequestTimeoutInterval(int requestTimeoutInterval) {
        this.requestTimeoutInterval = requestTimeoutInterval;
    }

    @ApiModelProperty(required = true, value = "")
    public int getBypassTimeoutInterval() {
        return bypassTimeoutInterval;
    }

    public void setBypassTimeoutInterval(int bypassTimeoutInterval) {
        this.bypassTimeoutInterval = bypassTimeoutInterval;
    }

    @ApiModelProperty(required = true, value = "")
    public int getLogbookRefreshInterval() {
        return logbookRefreshInterval;
    }

    public void setLogbookRefreshInterval(int logbookRefreshInterval) {
        this.logbookRefreshInterval = logbookRefreshInterval;
    }


    /**
     * Compares all six ints by value, so two objects read from identical JSON are equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AppSettings appSettings = (AppSettings) o;
        return (this.widgetUpdateInterval == appSettings.widgetUpdateInterval) &&
            (this.serviceUpdateInterval == appSettings.serviceUpdateInterval) &&
            (this.otherUpdateInterval == appSettings.otherUpdateInterval) &&
            (this.requestTimeoutInterval == appSettings.requestTimeoutInterval) &&
            (this.bypassTimeoutInterval == appSettings.bypassTimeoutInterval) &&
            (this.logbookRefreshInterval == appSettings.logbookRefreshInterval);
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result = 31 * result + h. Here h is 0 for a zero field and
        // otherwise the hash of the field's decimal text; for example, 5 contributes
        // "5".hashCode() = 53. Because the folding follows field order, swapping values between
        // two fields changes the hash. The int arithmetic wraps on overflow.
        int result = 17;
        result = 31 * result + (this.widgetUpdateInterval == 0 ? 0 : String.valueOf(this.widgetUpdateInterval).hashCode());
        result = 31 * result + (this.serviceUpdateInterval == 0 ? 0 : String.valueOf(this.serviceUpdateInterval).hashCode());
        result = 31 * result + (this.otherUpdateInterval == 0 ? 0 : String.valueOf(this.otherUpdateInterval).hashCode());
        result = 31 * result + (this.requestTimeoutInterval == 0 ? 0 : String.valueOf(this.requestTimeoutInterval).hashCode());
        result = 31 * result + (this.bypassTimeoutInterval == 0 ? 0 : String.valueOf(this.bypassTimeoutInterval).hashCode());
        result = 31 * result + (this.logbookRefreshInterval == 0 ? 0 : String.valueOf(this.logbookRefreshInterval).hashCode());
        return result;
    }

    /**
     * Prints one field per line with a two-space indent, so the result can be embedded in another
     * model's toString output.
     */
    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class AppSettings {\n");
        
        sb.append("  widgetUpdateInterval: ").append(widgetUpdateInterval).append("\n");
        sb.append("  serviceUpdateInterval: ").append(serviceUpdateInterval).append("\n");
        sb.append("  otherUpdateInterval: ").append(otherUpdateInterval).append("\n");
        sb.append("  requestTimeoutInterval: ").append(requestTimeoutInterval).append("\n");
        sb.append("  bypassTimeoutInterval: ").append(bypassTimeoutInterval).append("\n");
        sb.append("  logbookRefreshInterval: ").append(logbookRefreshInterval).append("\n");
        
        sb.append("}\n");
        return sb.toString();
    }
}
