/*
 * Describes one captured media item as received through Gson's JSON key mapping: id, type, status,
 * date, invoking user, device, thumbnail and video URLs, quality data, export flag, trigger type
 * and the related event. The fields are plain mutable values filled by setters or deserialization,
 * and none of them is validated; the required markers only document the API. equals, hashCode and
 * toString each walk the same thirteen fields in declaration order, and they defer to the nested
 * value types for those parts.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class MediaDetailStructure {
  
  /**
   * The id is held as text, so it is compared and hashed as a string, never as a number.
   */
  @SerializedName("id")
  private String id = null;
  @SerializedName("type")
  private String type = null;
  @SerializedName("status")
  private String status = null;
  /**
   * The date stays a raw string with no parsing or format check, so two dates are equal only when
   * their text matches exactly.
   */
  @SerializedName("date")
  private String date = null;
  @SerializedName("invoker-name")
  private String invokerName = null;
  @SerializedName("object-device-id")
  private String objectDeviceId = null;
  @SerializedName("thumbnail-url")
  private String thumbnailUrl = null;
  /**
   * Unlike the thumbnail URL, this field is not marked required, so it may legitimately be null
   * when no video exists.
   */
  @SerializedName("video-url")
  private String videoUrl = null;
  @SerializedName("available-quality")
  private EventMediaAvailableQuality availableQuality = null;
  /**
   * The quality type is shared with GetPhotoParams, so a change there alters what this field
   * accepts and how it serializes.
   */
  @SerializedName("quality")
  private GetPhotoParams.EventMediaQualityEnum quality = null;
  /**
   * A boxed Boolean can be null as well as true or false, and equals treats null as equal only to
   * null.
   */
  @SerializedName("user-exported")
  private Boolean userExported = null;
  /**
   * Gets or Sets triggerType
   */
  public enum TriggerTypeEnum {
    /**
     * Each constant's JSON text is fixed by its annotation, so renaming a Java constant leaves the
     * wire value unchanged, while editing the annotation changes it.
     */
    @SerializedName("ALARM")
    ALARM,
    
    @SerializedName("SET")
    SET,
    
    @SerializedName("UNSET")
    UNSET,
    
    @SerializedName("PG_ON")
    PG_ON,
    
    @SerializedName("PG_OFF")
    PG_OFF,
    
    @SerializedName("MANUAL")
    MANUAL,
    
  }
  
  /**
   * Holds one of the six trigger constants, or null when unset, even though the getter documents
   * it as required.
   */
  @SerializedName("trigger-type")
  private TriggerTypeEnum triggerType = null;
  /**
   * The related event is optional and stays null when the response carries no "event" key.
   */
  @SerializedName("event")
  private MediadetailstructureEvent event = null;

  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(required = true, value = "")
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  /**
   * Get type
   * @return type
  **/
  @ApiModelProperty(required = true, value = "")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Get status
   * @return status
  **/
  @ApiModelProperty(required = true, value = "")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * Get date
   * @return date
  **/
  @ApiModelProperty(required = true, value = "")
  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  /**
   * Get invokerName
   * @return invokerName
  **/
  @ApiModelProperty(value = "")
  public String getInvokerName() {
    return invokerName;
  }

  public void setInvokerName(String invokerName) {
    this.invokerName = invokerName;
  }

  /**
   * Get objectDeviceId
   * @return objectDeviceId
  **/
  @ApiModelProperty(required = true, value = "")
  public String getObjectDeviceId() {
    return objectDeviceId;
  }

  public void setObjectDeviceId(String objectDeviceId) {
    this.objectDeviceId = objectDeviceId;
  }

  /**
   * Get thumbnailUrl
   * @return thumbnailUrl
  **/
  @ApiModelProperty(required = true, value = "")
  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  /**
   * Get videoUrl
   * @return videoUrl
  **/
  @ApiModelProperty(value = "")
  public String getVideoUrl() {
    return videoUrl;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  /**
   * Get availableQuality
   * @return availableQuality
  **/
  @ApiModelProperty(value = "")
  public EventMediaAvailableQuality getAvailableQuality() {
    return availableQuality;
  }

  public void setAvailableQuality(EventMediaAvailableQuality availableQuality) {
    this.availableQuality = availableQuality;
  }

  /**
   * Get quality
   * @return quality
  **/
  @ApiModelProperty(value = "")
  public GetPhotoParams.EventMediaQualityEnum getQuality() {
    return quality;
  }

  public void setQuality(GetPhotoParams.EventMediaQualityEnum quality) {
    this.quality = quality;
  }

  /**
   * Get userExported
   * @return userExported
  **/
  @ApiModelProperty(required = true, value = "")
  public Boolean getUserExported() {
    return userExported;
  }

  public void setUserExported(Boolean userExported) {
    this.userExported = userExported;
  }

  /**
   * Get triggerType
   * @return triggerType
  **/
  @ApiModelProperty(required = true, value = "")
  public TriggerTypeEnum getTriggerType() {
    return triggerType;
  }

  public void setTriggerType(TriggerTypeEnum triggerType) {
    this.triggerType = triggerType;
  }

  /**
   * Get event
   * @return event
  **/
  @ApiModelProperty(value = "")
  public MediadetailstructureEvent getEvent() {
    return event;
  }

  public void setEvent(MediadetailstructureEvent event) {
    this.event = event;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MediaDetailStructure mediaDetailStructure = (MediaDetailStructure) o;
    // The && chain stops at the first differing field, checked in declaration order; every field,
    // nested objects included, must match for two instances to be equal.
    return (this.id == null ? mediaDetailStructure.id == null : this.id.equals(mediaDetailStructure.id)) &&
        (this.type == null ? mediaDetailStructure.type == null : this.type.equals(mediaDetailStructure.type)) &&
        (this.status == null ? mediaDetailStructure.status == null : this.status.equals(mediaDetailStructure.status)) &&
        (this.date == null ? mediaDetailStructure.date == null : this.date.equals(mediaDetailStructure.date)) &&
        (this.invokerName == null ? mediaDetailStructure.invokerName == null : this.invokerName.equals(mediaDetailStructure.invokerName)) &&
        (this.objectDeviceId == null ? mediaDetailStructure.objectDeviceId == null : this.objectDeviceId.equals(mediaDetailStructure.objectDeviceId)) &&
        (this.thumbnailUrl == null ? mediaDetailStructure.thumbnailUrl == null : this.thumbnailUrl.equals(mediaDetailStructure.thumbnailUrl)) &&
        (this.videoUrl == null ? mediaDetailStructure.videoUrl == null : this.videoUrl.equals(mediaDetailStructure.videoUrl)) &&
        (this.availableQuality == null ? mediaDetailStructure.availableQuality == null : this.availableQuality.equals(mediaDetailStructure.availableQuality)) &&
        (this.quality == null ? mediaDetailStructure.quality == null : this.quality.equals(mediaDetailStructure.quality)) &&
        (this.userExported == null ? mediaDetailStructure.userExported == null : this.userExported.equals(mediaDetailStructure.userExported)) &&
        (this.triggerType == null ? mediaDetailStructure.triggerType == null : this.triggerType.equals(mediaDetailStructure.triggerType)) &&
        (this.event == null ? mediaDetailStructure.event == null : this.event.equals(mediaDetailStructure.event));
  }

  @Override
  public int hashCode() {
    // Each of the thirteen fields folds in as hashCode * 31 + fieldHash, with null counting as 0.
    // With every field null, the result is 17 multiplied by 31 thirteen times, which wraps around
    // as int arithmetic overflows.
    int hashCode = 17;
    hashCode = hashCode * 31 + (id == null ? 0: id.hashCode());
    hashCode = hashCode * 31 + (type == null ? 0: type.hashCode());
    hashCode = hashCode * 31 + (status == null ? 0: status.hashCode());
    hashCode = hashCode * 31 + (date == null ? 0: date.hashCode());
    hashCode = hashCode * 31 + (invokerName == null ? 0: invokerName.hashCode());
    hashCode = hashCode * 31 + (objectDeviceId == null ? 0: objectDeviceId.hashCode());
    hashCode = hashCode * 31 + (thumbnailUrl == null ? 0: thumbnailUrl.hashCode());
    hashCode = hashCode * 31 + (videoUrl == null ? 0: videoUrl.hashCode());
    hashCode = hashCode * 31 + (availableQuality == null ? 0: availableQuality.hashCode());
    hashCode = hashCode * 31 + (quality == null ? 0: quality.hashCode());
    hashCode = hashCode * 31 + (userExported == null ? 0: userExported.hashCode());
    // An enum constant's hashCode is Object's identity hash, so this step can give different
    // totals for equal objects in different JVM runs; the value is only stable within one run.
    hashCode = hashCode * 31 + (triggerType == null ? 0: triggerType.hashCode());
    hashCode = hashCode * 31 + (event == null ? 0: event.hashCode());
    return hashCode;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class MediaDetailStructure {\n");
    
    // StringBuilder prints a null field as the text null, and each nested object as its own
    // toString output on the same line.
    sb.append("  id: ").append(id).append("\n");
    sb.append("  type: ").append(type).append("\n");
    sb.append("  status: ").append(status).append("\n");
    sb.append("  date: ").append(date).append("\n");
    sb.append("  invokerName: ").append(invokerName).append("\n");
    sb.append("  objectDeviceId: ").append(objectDeviceId).append("\n");
    sb.append("  thumbnailUrl: ").append(thumbnailUrl).append("\n");
    sb.append("  videoUrl: ").append(videoUrl).append("\n");
    sb.append("  availableQuality: ").append(availableQuality).append("\n");
    sb.append("  quality: ").append(quality).append("\n");
    sb.append("  userExported: ").append(userExported).append("\n");
    sb.append("  triggerType: ").append(triggerType).append("\n");
    sb.append("  event: ").append(event).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
