/*
 * Wraps a list of authorization types under the JSON key "authorization-type". The setter stores
 * the given list reference and the getter returns it as is, so the caller and this object share
 * one list.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "")
public class AuthorizationListParams {
    @SerializedName("authorization-type")
    private List<AuthorizationType> authorizationType = null;

    @ApiModelProperty(value = "")
    public List<AuthorizationType> getAuthorizationType() {
        return authorizationType;
    }
    public void setAuthorizationType(List<AuthorizationType> authorizationType) {
        this.authorizationType = authorizationType;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AuthorizationListParams authorizationListParams = (AuthorizationListParams) o;
        // List equality compares element by element in order, so the same types in a different
        // order are unequal. A null list equals only a null list, not an empty one.
        return (this.authorizationType == null ? authorizationListParams.authorizationType == null : this.authorizationType.equals(authorizationListParams.authorizationType));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // Under the List contract an empty list hashes to 1, so an empty list gives 17 * 31 + 1 =
        // 528 and a null list gives 527.
        result = 31 * result + (this.authorizationType == null ? 0 : this.authorizationType.hashCode());
        return result;
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class AuthorizationListParams {\n");
        
        sb.append("  authorizationType: ").append(authorizationType).append("\n");
        
        sb.append("}\n");
        return sb.toString();
    }
}
