/*
 * Bundles an authorization type with id, token, password and meta values, each of its own model
 * type under its own JSON key. None of these fields is marked required, so any of them may stay
 * null. equals, hashCode and toString each handle the five fields in declaration order, so adding
 * a field means updating all three together.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class AuthorizationParams {
    @SerializedName("authorization-type")
    private AuthorizationType authorizationType = null;

    /**
     * Wrapped in its own model type rather than held as a plain string, so equality and hashing
     * for this field depend on that type's equals and hashCode.
     */
    @SerializedName("authorization-id")
    private AuthorizationId authorizationId = null;

    @SerializedName("authorization-token")
    private AuthorizationToken authorizationToken = null;

    @SerializedName("authorization-password")
    private AuthorizationPassword authorizationPassword = null;

    @SerializedName("meta")
    private AuthorizationparamsMeta meta = null;

    @ApiModelProperty(value = "")
    public AuthorizationType getAuthorizationType() {
        return authorizationType;
    }
    public void setAuthorizationType(AuthorizationType authorizationType) {
        this.authorizationType = authorizationType;
    }

    @ApiModelProperty(value = "")
    public AuthorizationId getAuthorizationId() {
        return authorizationId;
    }
    /**
     * Setters store the given reference directly, so later changes to the passed object show
     * through this one.
     */
    public void setAuthorizationId(AuthorizationId authorizationId) {
        this.authorizationId = authorizationId;
    }

    @ApiModelProperty(value = "")
    public AuthorizationToken getAuthorizationToken() {
        return authorizationToken;
    }
    public void setAuthorizationToken(AuthorizationToken authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    @ApiModelProperty(value = "")
    public AuthorizationPassword getAuthorizationPassword() {
        return authorizationPassword;
    }
    public void setAuthorizationPassword(AuthorizationPassword authorizationPassword) {
        this.authorizationPassword = authorizationPassword;
    }

    @ApiModelProperty(value = "")
    public AuthorizationparamsMeta getMeta() {
        return meta;
    }
    public void setMeta(AuthorizationparamsMeta meta) {
        this.meta = meta;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AuthorizationParams authorizationParams = (AuthorizationParams) o;
        // Five null-aware clauses are joined with &&, so an instance with every field null equals
        // any other instance with every field null.
        return (this.authorizationType == null ? authorizationParams.authorizationType == null : this.authorizationType.equals(authorizationParams.authorizationType)) &&
            (this.authorizationId == null ? authorizationParams.authorizationId == null : this.authorizationId.equals(authorizationParams.authorizationId)) &&
            (this.authorizationToken == null ? authorizationParams.authorizationToken == null : this.authorizationToken.equals(authorizationParams.authorizationToken)) &&
            (this.authorizationPassword == null ? authorizationParams.authorizationPassword == null : this.authorizationPassword.equals(authorizationParams.authorizationPassword)) &&
            (this.meta == null ? authorizationParams.meta == null : this.meta.equals(authorizationParams.meta));
    }

    @Override
    public int hashCode() {
        // Each non-null field adds its own hashCode and each null field adds 0. With all five
        // null, the result is 17 * 31^5 = 486695567, which still fits in an int.
        int result = 17;
        result = 31 * result + (this.authorizationType == null ? 0 : this.authorizationType.hashCode());
        result = 31 * result + (this.authorizationId == null ? 0 : this.authorizationId.hashCode());
        result = 31 * result + (this.authorizationToken == null ? 0 : this.authorizationToken.hashCode());
        result = 31 * result + (this.authorizationPassword == null ? 0 : this.authorizationPassword.hashCode());
        result = 31 * result + (this.meta == null ? 0 : this.meta.hashCode());
        return result;
    }

    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class AuthorizationParams {\n");
        
        // Nested values print through their own toString, so the shape of this output depends on
        // those classes.
        sb.append("  authorizationType: ").append(authorizationType).append("\n");
        sb.append("  authorizationId: ").append(authorizationId).append("\n");
        sb.append("  authorizationToken: ").append(authorizationToken).append("\n");
        sb.append("  authorizationPassword: ").append(authorizationPassword).append("\n");
        sb.append("  meta: ").append(meta).append("\n");
        
        sb.append("}\n");
        return sb.toString();
    }
}
