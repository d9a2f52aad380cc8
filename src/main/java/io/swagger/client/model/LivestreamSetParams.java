package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class LivestreamSetParams {
  
  
  @SerializedName("object-device-id")
  private String objectDeviceId = null;
  
 /**
   * Jedinečné ID zařízení v objektu (Periferie, Kamera)
  * @return objectDeviceId
  **/
  @ApiModelProperty(required = true, value = "Jedinečné ID zařízení v objektu (Periferie, Kamera)")
  public String getObjectDeviceId() {
    return objectDeviceId;
  }

  public void setObjectDeviceId(String objectDeviceId) {
    this.objectDeviceId = objectDeviceId;
  }

  
  @SerializedName("stream-session-id")
  private String streamSessionId = null;
  
 /**
   * Jedinečné ID sessiony, kterou se ovládá stream z kamery (pro každého uživatele existuje vlastní sessiona)
  * @return streamSessionId
  **/
  @ApiModelProperty(required = true, value = "Jedinečné ID sessiony, kterou se ovládá stream z kamery (pro každého uživatele existuje vlastní sessiona)")
  public String getStreamSessionId() {
    return streamSessionId;
  }

  public void setStreamSessionId(String streamSessionId) {
    this.streamSessionId = streamSessionId;
  }

  
   /**
   * Operace, které lze provádět se streamem. (LIVE - přehrává se aktuální záběr z kamery, REFRESH - prodlouží platnost livestreamu o další minutu, CLOSE - zastaví přehrávání, MOVETO - přetočí stream do historie dle zadaného datetimu - je zapotřebí mít na kameře aktivní historii, informace o historii se vrací z funkce liveStreamGet.json), OFFSET - přetočí stream v historii o počet sekund oproti aktuálnímu času přehrávání (funkce vznikla aby klient nemusel mít ponětí o aktuálním času ve streamu a mohl uživatele bez této znalosti přesunout třeba o 5 minut dopředu, zadává se v sekundách (stream-action-value), záporné číslo znamená posun vzad a kladné dopředu)
   */
  public enum StreamActionEnum {
    
    /**
     * Gson writes these constants by name, so renaming one changes the stream-action value on the
     * wire. SPEED pairs with stream-action-speed-value. No value field in this class is named for
     * DIRECTION, PLAY or PAUSE.
     */
    LIVE, 
    
    REFRESH, 
    
    CLOSE, 
    
    MOVETO, 
    
    OFFSET, 
    
    DIRECTION, 
    
    SPEED, 
    
    PLAY, 
    
    PAUSE, 
    
  };
  /**
   * Which of the value fields below applies depends on this action, as their descriptions state.
   */
  @SerializedName("stream-action")
  private StreamActionEnum streamAction = null;
  
 /**
   * Operace, které lze provádět se streamem. (LIVE - přehrává se aktuální záběr z kamery, REFRESH - prodlouží platnost livestreamu o další minutu, CLOSE - zastaví přehrávání, MOVETO - přetočí stream do historie dle zadaného datetimu - je zapotřebí mít na kameře aktivní historii, informace o historii se vrací z funkce liveStreamGet.json), OFFSET - přetočí stream v historii o počet sekund oproti aktuálnímu času přehrávání (funkce vznikla aby klient nemusel mít ponětí o aktuálním času ve streamu a mohl uživatele bez této znalosti přesunout třeba o 5 minut dopředu, zadává se v sekundách (stream-action-value), záporné číslo znamená posun vzad a kladné dopředu)
  * @return streamAction
  **/
  @ApiModelProperty(required = true, value = "Operace, které lze provádět se streamem. (LIVE - přehrává se aktuální záběr z kamery, REFRESH - prodlouží platnost livestreamu o další minutu, CLOSE - zastaví přehrávání, MOVETO - přetočí stream do historie dle zadaného datetimu - je zapotřebí mít na kameře aktivní historii, informace o historii se vrací z funkce liveStreamGet.json), OFFSET - přetočí stream v historii o počet sekund oproti aktuálnímu času přehrávání (funkce vznikla aby klient nemusel mít ponětí o aktuálním času ve streamu a mohl uživatele bez této znalosti přesunout třeba o 5 minut dopředu, zadává se v sekundách (stream-action-value), záporné číslo znamená posun vzad a kladné dopředu)")
  public StreamActionEnum getStreamAction() {
    return streamAction;
  }

  public void setStreamAction(StreamActionEnum streamAction) {
    this.streamAction = streamAction;
  }

  
  /**
   * Defaults to 0 rather than null, and Gson writes zeros, so every serialized request carries
   * this key, even for actions other than OFFSET.
   */
  @SerializedName("stream-action-offset-value")
  private Integer streamActionOffsetValue = 0;
  
 /**
   * required pokud je stream-action-method = OFFSET - zadává se počet sekund, o kolik posunout stream vůči aktuálnímu času přehrávání (-300 = o 5 minut dozadu)
  * @return streamActionOffsetValue
  **/
  @ApiModelProperty(value = "required pokud je stream-action-method = OFFSET - zadává se počet sekund, o kolik posunout stream vůči aktuálnímu času přehrávání (-300 = o 5 minut dozadu)")
  public Integer getStreamActionOffsetValue() {
    return streamActionOffsetValue;
  }

  public void setStreamActionOffsetValue(Integer streamActionOffsetValue) {
    this.streamActionOffsetValue = streamActionOffsetValue;
  }

  
  /**
   * Kept as the raw ISO 8601 text and not parsed or checked here. While null, Gson leaves the key
   * out of the JSON.
   */
  @SerializedName("stream-action-moveto-value")
  private String streamActionMovetoValue = null;
  
 /**
   * required pokud je stream-action-method = MOVETO - zadává se datetime (string), kam chce uživatel v historii přesunout přehrávání - string datetime dle ISO 8601 [2017-02-02T20:22Z, 2017-01-05T15:03:54+00:00]
  * @return streamActionMovetoValue
  **/
  @ApiModelProperty(value = "required pokud je stream-action-method = MOVETO - zadává se datetime (string), kam chce uživatel v historii přesunout přehrávání - string datetime dle ISO 8601 [2017-02-02T20:22Z, 2017-01-05T15:03:54+00:00]")
  public String getStreamActionMovetoValue() {
    return streamActionMovetoValue;
  }

  public void setStreamActionMovetoValue(String streamActionMovetoValue) {
    this.streamActionMovetoValue = streamActionMovetoValue;
  }

  
  /**
   * Uses the same 0 default as the offset field, so this key is sent on every request as well.
   */
  @SerializedName("stream-action-speed-value")
  private Integer streamActionSpeedValue = 0;
  
 /**
   * required pokud je stream-action-method = SPEED - zadává se rychlost přehrávání, záporné pro zpomalení, kladné pro zrychlené
  * @return streamActionSpeedValue
  **/
  @ApiModelProperty(value = "required pokud je stream-action-method = SPEED - zadává se rychlost přehrávání, záporné pro zpomalení, kladné pro zrychlené")
  public Integer getStreamActionSpeedValue() {
    return streamActionSpeedValue;
  }

  public void setStreamActionSpeedValue(Integer streamActionSpeedValue) {
    this.streamActionSpeedValue = streamActionSpeedValue;
  }

  

  /**
   * Compares field by field. For the two Integer fields, a 0 on this side matches only a 0 on the
   * other side; any other value goes through Integer.equals.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    LivestreamSetParams livestreamsetparams = (LivestreamSetParams) o;
    return (this.objectDeviceId == null ? livestreamsetparams.objectDeviceId == null : this.objectDeviceId.equals(livestreamsetparams.objectDeviceId)) &&
        (this.streamSessionId == null ? livestreamsetparams.streamSessionId == null : this.streamSessionId.equals(livestreamsetparams.streamSessionId)) &&
        (this.streamAction == null ? livestreamsetparams.streamAction == null : this.streamAction.equals(livestreamsetparams.streamAction)) &&
        (this.streamActionOffsetValue == null ? livestreamsetparams.streamActionOffsetValue == null : this.streamActionOffsetValue.equals(livestreamsetparams.streamActionOffsetValue)) &&
        (this.streamActionMovetoValue == null ? livestreamsetparams.streamActionMovetoValue == null : this.streamActionMovetoValue.equals(livestreamsetparams.streamActionMovetoValue)) &&
        (this.streamActionSpeedValue == null ? livestreamsetparams.streamActionSpeedValue == null : this.streamActionSpeedValue.equals(livestreamsetparams.streamActionSpeedValue));
  }
  
  /**
   * Must stay in step with equals. Fields that equals treats as unset (null, or 0 for the two
   * counters) add 0. Integers hash through their decimal text, so an offset of -300 contributes
   * "-300".hashCode().
   */
  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.objectDeviceId != null ? this.objectDeviceId.hashCode() : 0);
    result = 31 * result + (this.streamSessionId != null ? this.streamSessionId.hashCode() : 0);
    result = 31 * result + (this.streamAction != null ? this.streamAction.hashCode() : 0);
    result = 31 * result + (this.streamActionOffsetValue == null || this.streamActionOffsetValue.intValue() == 0 ? 0 : String.valueOf(this.streamActionOffsetValue).hashCode());
    result = 31 * result + (this.streamActionMovetoValue != null ? this.streamActionMovetoValue.hashCode() : 0);
    result = 31 * result + (this.streamActionSpeedValue == null || this.streamActionSpeedValue.intValue() == 0 ? 0 : String.valueOf(this.streamActionSpeedValue).hashCode());
    return result;
  }

  /**
   * Prints every field on its own line, with nulls shown as "null".
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Livestreamsetparams {\n");
    sb.append("  objectDeviceId: ").append(objectDeviceId).append("\n");
    sb.append("  streamSessionId: ").append(streamSessionId).append("\n");
    sb.append("  streamAction: ").append(streamAction).append("\n");
    sb.append("  streamActionOffsetValue: ").append(streamActionOffsetValue).append("\n");
    sb.append("  streamActionMovetoValue: ").append(streamActionMovetoValue).append("\n");
    sb.append("  streamActionSpeedValue: ").append(streamActionSpeedValue).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

 }
