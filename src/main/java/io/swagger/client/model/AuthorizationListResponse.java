/*
 * Pairs an int status, read from "http-code", with an AuthorizationList payload, read from "data".
 * equals compares the status by value and the payload null-aware, and hashCode mixes both with the
 * 31 multiplier.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class AuthorizationListResponse {
    /**
     * Stays 0 when the JSON omits the key. equals and hashCode treat 0 like any other status.
     */
    @SerializedName("http-code")
    private int httpCode = 0;

    @SerializedName("data")
    private AuthorizationList data = null;

    @ApiModelProperty(value = "")
    public int getHttpCode() {
        return httpCode;
    }
    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    @ApiModelProperty(value = "")
    public AuthorizationList getData() {
        return data;
    }
    public void setData(AuthorizationList data) {
        this.data = data;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AuthorizationListResponse authorizationListResponse = (AuthorizationListResponse) o;
        // The int status is compared by value. The payload goes through its own equals, and null
        // matches only null.
        return (this.httpCode == authorizationListResponse.httpCode) &&
            (this.data == null ? authorizationListResponse.data == null : this.data.equals(authorizationListResponse.data));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // A nonzero status is hashed through its decimal text. For example, 200 contributes
        // "200".hashCode() = 49586, so result becomes 527 + 49586 = 50113; a status of 0
        // contributes 0.
        result = 31 * result + (this.httpCode == 0 ? 0 : String.valueOf(this.httpCode).hashCode());
        result = 31 * result + (this.data == null ? 0 : this.data.hashCode());
        return result;
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class AuthorizationListResponse {\n");
        
        sb.append("  httpCode: ").append(httpCode).append("\n");
        // The nested payload prints through its own toString; a null payload appears as null.
        sb.append("  data: ").append(data).append("\n");
        
        sb.append("}\n");
        return sb.toString();
    }
}
