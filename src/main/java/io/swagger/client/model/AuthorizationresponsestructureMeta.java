/*
 * Holds the meta block nested in the authorization response: a show-wizard value, a push token id,
 * an autologin token and application settings. The PushTokenId type is the same one held by
 * AuthorizationparamsMeta. Gson fills the four fields from their hyphenated keys, and a missing
 * key leaves its field null. equals, hashCode and toString read the fields in one fixed order.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class AuthorizationresponsestructureMeta  {
  
  @SerializedName("show-wizard")
  private ShowWizard showWizard = null;
  @SerializedName("push-token-id")
  private PushTokenId pushTokenId = null;
  /**
   * Not required in the model, so code reading it must handle null when the body carries no
   * "autologin-token".
   */
  @SerializedName("autologin-token")
  private AutologinToken autologinToken = null;
  @SerializedName("app-settings")
  private AppSettings appSettings = null;
  
  @ApiModelProperty(value = "")
  public ShowWizard getShowWizard() {
    return showWizard;
  }
  public void setShowWizard(ShowWizard showWizard) {
    this.showWizard = showWizard;
  }

  @ApiModelProperty(value = "")
  public PushTokenId getPushTokenId() {
    return pushTokenId;
  }
  public void setPushTokenId(PushTokenId pushTokenId) {
    this.pushTokenId = pushTokenId;
  }

  @ApiModelProperty(value = "")
  public AutologinToken getAutologinToken() {
    return autologinToken;
  }
  public void setAutologinToken(AutologinToken autologinToken) {
    this.autologinToken = autologinToken;
  }

  @ApiModelProperty(value = "")
  public AppSettings getAppSettings() {
    return appSettings;
  }
  public void setAppSettings(AppSettings appSettings) {
    this.appSettings = appSettings;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AuthorizationresponsestructureMeta authorizationresponsestructureMeta = (AuthorizationresponsestructureMeta) o;
    // Equal only when each of the four fields is null on both sides or equal by its own equals.
    return (this.showWizard == null ? authorizationresponsestructureMeta.showWizard == null : this.showWizard.equals(authorizationresponsestructureMeta.showWizard))  && (this.pushTokenId == null ? authorizationresponsestructureMeta.pushTokenId == null : this.pushTokenId.equals(authorizationresponsestructureMeta.pushTokenId))  && (this.autologinToken == null ? authorizationresponsestructureMeta.autologinToken == null : this.autologinToken.equals(authorizationresponsestructureMeta.autologinToken))  && (this.appSettings == null ? authorizationresponsestructureMeta.appSettings == null : this.appSettings.equals(authorizationresponsestructureMeta.appSettings)) ;
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Field order matters: swapping two of these lines changes the hash values produced, though
    // equal objects would still hash alike.
    result = 31 * result + (showWizard == null ? 0: showWizard.hashCode());
    result = 31 * result + (pushTokenId == null ? 0: pushTokenId.hashCode());
    result = 31 * result + (autologinToken == null ? 0: autologinToken.hashCode());
    result = 31 * result + (appSettings == null ? 0: appSettings.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class AuthorizationresponsestructureMeta {\n");
    
    // Nested objects are rendered by their own toString, so their text is embedded inside this
    // block.
    sb.append("  showWizard: ").append(showWizard).append("\n");
    sb.append("  pushTokenId: ").append(pushTokenId).append("\n");
    sb.append("  autologinToken: ").append(autologinToken).append("\n");
    sb.append("  appSettings: ").append(appSettings).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
