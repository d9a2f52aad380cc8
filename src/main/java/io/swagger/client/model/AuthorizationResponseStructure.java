/*
 * Holds the JSON body returned after authorization: a user login, a numeric user id, an optional
 * list of terms awaiting approval, and a nested meta object. Gson fills the private fields through
 * the hyphenated keys in the SerializedName annotations, and the accessors read and replace those
 * fields directly. equals, hashCode and toString all walk the same four fields in the same order,
 * so a field added later has to be added to all three to keep them consistent.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "")
public class AuthorizationResponseStructure  {
  
  @SerializedName("user-login")
  private String userLogin = null;
  @SerializedName("user-id")
  private long userId = 0;
  @SerializedName("terms-for-approval")
  private List<TermsStructure> termsForApproval = null;
  @SerializedName("meta")
  private AuthorizationresponsestructureMeta meta = null;
  
  @ApiModelProperty(required = true, value = "")
  public String getUserLogin() {
    return userLogin;
  }
  public void setUserLogin(String userLogin) {
    this.userLogin = userLogin;
  }

  /**
   * required=true only marks the API model; neither the getter nor the setter checks the value.
   */
  @ApiModelProperty(required = true, value = "")
  public long getUserId() {
    return userId;
  }
  public void setUserId(long userId) {
    this.userId = userId;
  }

  @ApiModelProperty(value = "")
  public List<TermsStructure> getTermsForApproval() {
    return termsForApproval;
  }
  public void setTermsForApproval(List<TermsStructure> termsForApproval) {
    this.termsForApproval = termsForApproval;
  }

  @ApiModelProperty(value = "")
  public AuthorizationresponsestructureMeta getMeta() {
    return meta;
  }
  public void setMeta(AuthorizationresponsestructureMeta meta) {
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
    AuthorizationResponseStructure authorizationResponseStructure = (AuthorizationResponseStructure) o;
    // The userId test reduces to plain equality: when this side is 0 it asks whether the other is
    // 0 too, otherwise it compares directly. Object fields compare null-safely, so two nulls
    // match.
    return (this.userLogin == null ? authorizationResponseStructure.userLogin == null : this.userLogin.equals(authorizationResponseStructure.userLogin))  && (this.userId == 0 ? authorizationResponseStructure.userId == 0 : this.userId == (authorizationResponseStructure.userId)) && (this.termsForApproval == null ? authorizationResponseStructure.termsForApproval == null : this.termsForApproval.equals(authorizationResponseStructure.termsForApproval))  && (this.meta == null ? authorizationResponseStructure.meta == null : this.meta.equals(authorizationResponseStructure.meta)) ;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (userLogin == null ? 0: userLogin.hashCode());
    // A zero id adds 0, and any other id adds the hash of its decimal text, so userId 5 adds
    // "5".hashCode() = 53; equal ids always give equal hashes.
    result = 31 * result + (userId == 0 ? 0: String.valueOf(userId).hashCode());
    result = 31 * result + (termsForApproval == null ? 0: termsForApproval.hashCode());
    result = 31 * result + (meta == null ? 0: meta.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class AuthorizationResponseStructure {\n");
    
    sb.append("  userLogin: ").append(userLogin).append("\n");
    sb.append("  userId: ").append(userId).append("\n");
    sb.append("  termsForApproval: ").append(termsForApproval).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
