package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Request body for logout. All three fields use wrapper types, so null means "not set" and is
 * distinct from false or an empty string. With Gson's default settings, null fields are left out
 * of the JSON.
 */
@ApiModel(description = "")
public class LogoutParams {
  
  /**
   * The keys must match the server's hyphenated names exactly, since the Czech notes refer to
   * force-logout by its JSON name.
   */
  @SerializedName("remove-cloud-token")
  private String removeCloudToken = null;
  @SerializedName("force-logout")
  private Boolean forceLogout = null;
  @SerializedName("keep-cloud-token")
  private String keepCloudToken = null;

  /**
   * V případě zaslání CLOUD TOKENU pro automatické přihlášení dojde i k odstranění této autorizace (zneplatní se tento token pro automatické přihlášení)
   * @return removeCloudToken
  **/
  @ApiModelProperty(value = "V případě zaslání CLOUD TOKENU pro automatické přihlášení dojde i k odstranění této autorizace (zneplatní se tento token pro automatické přihlášení)")
  public String getRemoveCloudToken() {
    return removeCloudToken;
  }

  public void setRemoveCloudToken(String removeCloudToken) {
    this.removeCloudToken = removeCloudToken;
  }

  /**
   * V případě zaslání s hodnotou true dojde k automatickému odhlášení ze všech aplikací, kde je daný uživatel aktuálně přihlášen (promažou se všechny jeho aktivní sessiony a CLIUD-TOKEN autorizace)
   * @return forceLogout
  **/
  @ApiModelProperty(value = "V případě zaslání s hodnotou true dojde k automatickému odhlášení ze všech aplikací, kde je daný uživatel aktuálně přihlášen (promažou se všechny jeho aktivní sessiony a CLIUD-TOKEN autorizace)")
  public Boolean getForceLogout() {
    return forceLogout;
  }

  /**
   * Passing null rather than false leaves force-logout out of the request under Gson's defaults.
   */
  public void setForceLogout(Boolean forceLogout) {
    this.forceLogout = forceLogout;
  }

  /**
   * V případě zaslání CLOUD TOKENU se tento token neodstraní v případě, že byl poslán parametr force-logout=true (Je to stav, kdy chce uživatel vymazat všechny jeho aktivní přihlášení, kromě toho, kde je aktuálně přihlášen. Na pozadí dojde sice k logout všech session, ale díky neodstranění tohoto tokenu dojde k autologinu pomocí tohoto tokenu)
   * @return keepCloudToken
  **/
  @ApiModelProperty(value = "V případě zaslání CLOUD TOKENU se tento token neodstraní v případě, že byl poslán parametr force-logout=true (Je to stav, kdy chce uživatel vymazat všechny jeho aktivní přihlášení, kromě toho, kde je aktuálně přihlášen. Na pozadí dojde sice k logout všech session, ale díky neodstranění tohoto tokenu dojde k autologinu pomocí tohoto tokenu)")
  public String getKeepCloudToken() {
    return keepCloudToken;
  }

  public void setKeepCloudToken(String keepCloudToken) {
    this.keepCloudToken = keepCloudToken;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // This uses getClass() rather than instanceof, so a subclass instance never equals a
    // LogoutParams.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LogoutParams logoutParams = (LogoutParams) o;
    return (this.removeCloudToken == null ? logoutParams.removeCloudToken == null : this.removeCloudToken.equals(logoutParams.removeCloudToken)) &&
        (this.forceLogout == null ? logoutParams.forceLogout == null : this.forceLogout.equals(logoutParams.forceLogout)) &&
        (this.keepCloudToken == null ? logoutParams.keepCloudToken == null : this.keepCloudToken.equals(logoutParams.keepCloudToken));
  }

  @Override
  public int hashCode() {
    // The seed is 17 and the multiplier 31. Int overflow wraps silently, which does no harm in a
    // hash.
    int hashCode = 17;
    hashCode = hashCode * 31 + (removeCloudToken == null ? 0: removeCloudToken.hashCode());
    hashCode = hashCode * 31 + (forceLogout == null ? 0: forceLogout.hashCode());
    hashCode = hashCode * 31 + (keepCloudToken == null ? 0: keepCloudToken.hashCode());
    return hashCode;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LogoutParams {\n");
    
    sb.append("  removeCloudToken: ").append(removeCloudToken).append("\n");
    sb.append("  forceLogout: ").append(forceLogout).append("\n");
    sb.append("  keepCloudToken: ").append(keepCloudToken).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
