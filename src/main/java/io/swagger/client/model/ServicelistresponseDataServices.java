/*
 * Holds one entry of a service list as Gson reads it from JSON, with each hyphenated key, such as
 * service-id or extended-states, mapped onto the field under its @SerializedName. Every field
 * starts null, so a key missing from the JSON leaves that field null, and the getters return that
 * null unchanged. Some fields have setters and the rest can be filled only from the JSON. equals,
 * hashCode and toString all walk the same fourteen fields in the same order, so two entries read
 * from identical JSON compare equal and hash alike.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * One service (device) of the list.
 */
@ApiModel(description = "")
public class ServicelistresponseDataServices {
  /**
   * Integer here, while the request classes in this package hold service-id as a Long, so a value
   * taken from this entry has to be converted to Long before it goes into one of those requests.
   */
  @SerializedName("service-id")
  private Integer serviceId = null;
  @SerializedName("service-type")
  private ServiceTypeAll serviceType = null;
  @SerializedName("name")
  private String name = null;
  @SerializedName("icon")
  private String icon = null;
  /**
   * index, eventLastTime, warning, level, notifications, shareStatus and extendedStates have no
   * setter, so Gson fills them from the JSON and no method of this class sets them.
   */
  @SerializedName("index")
  private Integer index = null;
  /**
   * Kept as the raw string from the JSON with no date parsing, so equals compares it by exact
   * text.
   */
  @SerializedName("event-last-time")
  private String eventLastTime = null;
  @SerializedName("warning")
  private String warning = null;
  @SerializedName("level")
  private ServiceLevel level = null;
  @SerializedName("message")
  private String message = null;
  @SerializedName("status")
  private String status = null;
  @SerializedName("notifications")
  private Integer notifications = null;
  /**
   * A boxed Boolean has three states: true, false, and null when the key was absent. Unboxing a
   * null into a boolean throws NullPointerException.
   */
  @SerializedName("visible")
  private Boolean visible = null;
  @SerializedName("share-status")
  private String shareStatus = null;
  /**
   * Element order matters, because List.equals and List.hashCode, used below, compare and hash the
   * elements position by position.
   */
  @SerializedName("extended-states")
  private List<ServicelistresponseDataExtendedStates> extendedStates = null;

  /**
   * Get serviceId
   * @return serviceId
  **/
  @ApiModelProperty(value = "")
  public Integer getServiceId() {
    return serviceId;
  }

  /**
   * This setter and the others change fields that equals and hashCode read, so changing one while
   * the object is a key in a HashMap or HashSet leaves it under its old hash.
   */
  public void setServiceId(Integer serviceId) {
    this.serviceId = serviceId;
  }

  /**
   * Get serviceType
   * @return serviceType
  **/
  @ApiModelProperty(value = "")
  public ServiceTypeAll getServiceType() {
    return serviceType;
  }

  public void setServiceType(ServiceTypeAll serviceType) {
    this.serviceType = serviceType;
  }

  /**
   * Get name
   * @return name
  **/
  @ApiModelProperty(value = "")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Get icon
   * @return icon
  **/
  @ApiModelProperty(value = "")
  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  /**
   * Get index
   * @return index
  **/
  @ApiModelProperty(value = "")
  public Integer getIndex() {
    return index;
  }

  /**
   * Get eventLastTime
   * @return eventLastTime
  **/
  @ApiModelProperty(value = "")
  public String getEventLastTime() {
    return eventLastTime;
  }

  /**
   * Get warning
   * @return warning
  **/
  @ApiModelProperty(value = "")
  public String getWarning() {
    return warning;
  }

  /**
   * Get level
   * @return level
  **/
  @ApiModelProperty(value = "")
  public ServiceLevel getLevel() {
    return level;
  }

  /**
   * Get message
   * @return message
  **/
  @ApiModelProperty(value = "")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Get status
   * @return status
  **/
  @ApiModelProperty(value = "")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * Get notifications
   * @return notifications
  **/
  @ApiModelProperty(value = "")
  public Integer getNotifications() {
    return notifications;
  }

  /**
   * Get visible
   * @return visible
  **/
  @ApiModelProperty(value = "")
  public Boolean getVisible() {
    return visible;
  }

  public void setVisible(Boolean visible) {
    this.visible = visible;
  }

  /**
   * Get shareStatus
   * @return shareStatus
  **/
  @ApiModelProperty(value = "")
  public String getShareStatus() {
    return shareStatus;
  }

  /**
   * Get extendedStates
   * @return extendedStates
  **/
  @ApiModelProperty(value = "")
  public List<ServicelistresponseDataExtendedStates> getExtendedStates() {
    // Returns the held list itself, not a copy, so adding or removing elements through it changes
    // this entry and its hash.
    return extendedStates;
  }

  /**
   * Two entries are equal only when they are of exactly the same class and every field matches,
   * with a null field matching only null. Using getClass rather than instanceof means a subclass
   * instance never equals a plain one.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ServicelistresponseDataServices servicelistresponseDataServices = (ServicelistresponseDataServices) o;
    // Stops at the first differing field in declaration order. A field added to the class has to
    // be added here and in hashCode together, or equal objects could hash differently.
    return (this.serviceId == null ? servicelistresponseDataServices.serviceId == null : this.serviceId.equals(servicelistresponseDataServices.serviceId)) &&
        (this.serviceType == null ? servicelistresponseDataServices.serviceType == null : this.serviceType.equals(servicelistresponseDataServices.serviceType)) &&
        (this.name == null ? servicelistresponseDataServices.name == null : this.name.equals(servicelistresponseDataServices.name)) &&
        (this.icon == null ? servicelistresponseDataServices.icon == null : this.icon.equals(servicelistresponseDataServices.icon)) &&
        (this.index == null ? servicelistresponseDataServices.index == null : this.index.equals(servicelistresponseDataServices.index)) &&
        (this.eventLastTime == null ? servicelistresponseDataServices.eventLastTime == null : this.eventLastTime.equals(servicelistresponseDataServices.eventLastTime)) &&
        (this.warning == null ? servicelistresponseDataServices.warning == null : this.warning.equals(servicelistresponseDataServices.warning)) &&
        (this.level == null ? servicelistresponseDataServices.level == null : this.level.equals(servicelistresponseDataServices.level)) &&
        (this.message == null ? servicelistresponseDataServices.message == null : this.message.equals(servicelistresponseDataServices.message)) &&
        (this.status == null ? servicelistresponseDataServices.status == null : this.status.equals(servicelistresponseDataServices.status)) &&
        (this.notifications == null ? servicelistresponseDataServices.notifications == null : this.notifications.equals(servicelistresponseDataServices.notifications)) &&
        (this.visible == null ? servicelistresponseDataServices.visible == null : this.visible.equals(servicelistresponseDataServices.visible)) &&
        (this.shareStatus == null ? servicelistresponseDataServices.shareStatus == null : this.shareStatus.equals(servicelistresponseDataServices.shareStatus)) &&
        (this.extendedStates == null ? servicelistresponseDataServices.extendedStates == null : this.extendedStates.equals(servicelistresponseDataServices.extendedStates));
  }

  /**
   * Starts at 17 and folds in each field as result = 31 * result + h, with h = 0 for a null field.
   * The int arithmetic wraps silently on overflow.
   */
  @Override
  public int hashCode() {
    int result = 17;
    // Example: serviceId 3 with all other fields null gives 31*17+3 = 530 after this line, and 530
    // is then multiplied by 31 thirteen more times with zeros added.
    result = 31 * result + (this.serviceId == null ? 0 : this.serviceId.hashCode());
    result = 31 * result + (this.serviceType == null ? 0 : this.serviceType.hashCode());
    result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
    result = 31 * result + (this.icon == null ? 0 : this.icon.hashCode());
    result = 31 * result + (this.index == null ? 0 : this.index.hashCode());
    result = 31 * result + (this.eventLastTime == null ? 0 : this.eventLastTime.hashCode());
    result = 31 * result + (this.warning == null ? 0 : this.warning.hashCode());
    result = 31 * result + (this.level == null ? 0 : this.level.hashCode());
    result = 31 * result + (this.message == null ? 0 : this.message.hashCode());
    result = 31 * result + (this.status == null ? 0 : this.status.hashCode());
    result = 31 * result + (this.notifications == null ? 0 : this.notifications.hashCode());
    result = 31 * result + (this.visible == null ? 0 : this.visible.hashCode());
    result = 31 * result + (this.shareStatus == null ? 0 : this.shareStatus.hashCode());
    result = 31 * result + (this.extendedStates == null ? 0 : this.extendedStates.hashCode());
    return result;
  }

  /**
   * Builds a multi-line dump with one "name: value" line per field. Nulls print as the word null,
   * and nested objects and lists print through their own toString.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ServicelistresponseDataServices {\n");
    sb.append("  serviceId: ").append(serviceId).append("\n");
    sb.append("  serviceType: ").append(serviceType).append("\n");
    sb.append("  name: ").append(name).append("\n");
    sb.append("  icon: ").append(icon).append("\n");
    sb.append("  index: ").append(index).append("\n");
    sb.append("  eventLastTime: ").append(eventLastTime).append("\n");
    sb.append("  warning: ").append(warning).append("\n");
    sb.append("  level: ").append(level).append("\n");
    sb.append("  message: ").append(message).append("\n");
    sb.append("  status: ").append(status).append("\n");
    sb.append("  notifications: ").append(notifications).append("\n");
    sb.append("  visible: ").append(visible).append("\n");
    sb.append("  shareStatus: ").append(shareStatus).append("\n");
    sb.append("  extendedStates: ").append(extendedStates).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
