/*
 * Carries optional metadata for authorization parameters: a push token id and value, an
 * autologin-token request and device identification, each held as its own wrapper type. Gson maps
 * the hyphenated JSON keys onto the four fields, which all start null, so a key absent from the
 * JSON leaves its field null. Getters and setters pass references straight through without copying
 * or checks. equals and hashCode combine the same four fields in the same order, and toString
 * prints each as "name: value" on its own line.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class AuthorizationparamsMeta  {
  
  /**
   * None of the four fields is marked required, so any or all of them may be left null.
   */
  @SerializedName("push-token-id")
  private PushTokenId pushTokenId = null;
  @SerializedName("push-token-value")
  private PushTokenValue pushTokenValue = null;
  @SerializedName("generate-autologin-token")
  private GenerateAutologinToken generateAutologinToken = null;
  @SerializedName("user-device-identification")
  private UserDeviceIdentification userDeviceIdentification = null;
  
  @ApiModelProperty(value = "")
  public PushTokenId getPushTokenId() {
    return pushTokenId;
  }
  public void setPushTokenId(PushTokenId pushTokenId) {
    this.pushTokenId = pushTokenId;
  }

  @ApiModelProperty(value = "")
  public PushTokenValue getPushTokenValue() {
    return pushTokenValue;
  }
  public void setPushTokenValue(PushTokenValue pushTokenValue) {
    this.pushTokenValue = pushTokenValue;
  }

  @ApiModelProperty(value = "")
  public GenerateAutologinToken getGenerateAutologinToken() {
    return generateAutologinToken;
  }
  public void setGenerateAutologinToken(GenerateAutologinToken generateAutologinToken) {
    this.generateAutologinToken = generateAutologinToken;
  }

  @ApiModelProperty(value = "")
  public UserDeviceIdentification getUserDeviceIdentification() {
    return userDeviceIdentification;
  }
  public void setUserDeviceIdentification(UserDeviceIdentification userDeviceIdentification) {
    this.userDeviceIdentification = userDeviceIdentification;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass() rather than instanceof means a subclass instance never equals an instance of this
    // class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AuthorizationparamsMeta authorizationparamsMeta = (AuthorizationparamsMeta) o;
    // A null field matches only a null field; otherwise the wrapper type's own equals decides, and
    // all four must agree.
    return (this.pushTokenId == null ? authorizationparamsMeta.pushTokenId == null : this.pushTokenId.equals(authorizationparamsMeta.pushTokenId))  && (this.pushTokenValue == null ? authorizationparamsMeta.pushTokenValue == null : this.pushTokenValue.equals(authorizationparamsMeta.pushTokenValue))  && (this.generateAutologinToken == null ? authorizationparamsMeta.generateAutologinToken == null : this.generateAutologinToken.equals(authorizationparamsMeta.generateAutologinToken))  && (this.userDeviceIdentification == null ? authorizationparamsMeta.userDeviceIdentification == null : this.userDeviceIdentification.equals(authorizationparamsMeta.userDeviceIdentification)) ;
  }

  @Override
  public int hashCode() {
    // Starts at 17 and folds each field as result = 31 * result + fieldHash, with 0 for null; with
    // all four fields null the result is 17 * 31^4 = 15699857.
    int result = 17;
    result = 31 * result + (pushTokenId == null ? 0: pushTokenId.hashCode());
    result = 31 * result + (pushTokenValue == null ? 0: pushTokenValue.hashCode());
    result = 31 * result + (generateAutologinToken == null ? 0: generateAutologinToken.hashCode());
    result = 31 * result + (userDeviceIdentification == null ? 0: userDeviceIdentification.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class AuthorizationparamsMeta {\n");
    
    // A null field prints as the text "null", because StringBuilder.append(Object) writes that for
    // null.
    sb.append("  pushTokenId: ").append(pushTokenId).append("\n");
    sb.append("  pushTokenValue: ").append(pushTokenValue).append("\n");
    sb.append("  generateAutologinToken: ").append(generateAutologinToken).append("\n");
    sb.append("  userDeviceIdentification: ").append(userDeviceIdentification).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
