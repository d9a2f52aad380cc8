/*
 * Holds a list of authorization ids that Gson maps to an array under the key "authorization". The
 * list is stored and returned by reference, and equality and hashing follow the List contract.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "")
public class AuthorizationRemoveParams {
    @SerializedName("authorization")
    private List<AuthorizationId> authorization = null;

    @ApiModelProperty(value = "")
    public List<AuthorizationId> getAuthorization() {
        return authorization;
    }
    public void setAuthorization(List<AuthorizationId> authorization) {
        this.authorization = authorization;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AuthorizationRemoveParams authorizationRemoveParams = (AuthorizationRemoveParams) o;
        // Order matters, so [a, b] does not equal [b, a]. An empty list also differs from null.
        return (this.authorization == null ? authorizationRemoveParams.authorization == null : this.authorization.equals(authorizationRemoveParams.authorization));
    }

    @Override
    public int hashCode() {
        int result = 17;
        // A null list adds 0 and an empty list adds 1, giving 527 and 528.
        result = 31 * result + (this.authorization == null ? 0 : this.authorization.hashCode());
        return result;
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class AuthorizationRemoveParams {\n");
        
        // The list prints through its own toString, with each id rendered by that id's toString.
        sb.append("  authorization: ").append(authorization).append("\n");
        
        sb.append("}\n");
        return sb.toString();
    }
}
