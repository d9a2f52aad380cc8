/*
 * Pairs an int status from "http-code" with an AuthorizationResponseStructure payload from "data".
 * The status is compared by value and the payload null-aware, and both are mixed into the hash.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class AuthorizationResponse {
    /**
     * Stays 0 when the JSON omits the key.
     */
    @SerializedName("http-code")
    private int httpCode = 0;

    @SerializedName("data")
    private AuthorizationResponseStructure data = null;

    @ApiModelProperty(value = "")
    public int getHttpCode() {
        return httpCode;
    }
    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    @ApiModelProperty(value = "")
    public AuthorizationResponseStructure getData() {
        return data;
    }
    public void setData(AuthorizationResponseStructure data) {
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
        AuthorizationResponse authorizationResponse = (AuthorizationResponse) o;
        // The status is compared numerically and the payload through its own equals; null matches
        // only null.
        return (this.httpCode == authorizationResponse.httpCode) &&
            (this.data == null ? authorizationResponse.data == null : this.data.equals(authorizationResponse.data));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // A nonzero status is hashed through its decimal text. For example, 401 gives
        // "401".hashCode() = 51509, so result is 527 + 51509 = 52036; a null payload then yields
        // 31 * 52036 = 1613116.
        result = 31 * result + (this.httpCode == 0 ? 0 : String.valueOf(this.httpCode).hashCode());
        result = 31 * result + (this.data == null ? 0 : this.data.hashCode());
        return result;
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class AuthorizationResponse {\n");
        
        sb.append("  httpCode: ").append(httpCode).append("\n");
        // A null payload is appended as the text null.
        sb.append("  data: ").append(data).append("\n");
        
        sb.append("}\n");
        return sb.toString();
    }
}
