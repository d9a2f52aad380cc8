/*
 * Collects descriptive data about one appliance: serial number, hardware and firmware versions,
 * maintenance text, error and warning counts, web links, contacts and operational data. Gson fills
 * each field from the JSON key in its annotation, and the class offers getters only, with no
 * setters. equals, hashCode and toString traverse all eight fields in the same order. The nested
 * EventCounts, InfoLinks and Contacts compare and hash by their own fields, which makes Info a
 * value type down through them.
 */
package io.swagger.clientBoiler.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * Information about the appliance.
 */
@ApiModel(description = "")
public class Info implements Serializable {
  /**
   * Version and serial fields are opaque strings. Nothing here parses them or compares them beyond
   * exact string equality.
   */
  @SerializedName("serialNumber")
  private String serialNumber = null;
  @SerializedName("hardwareVersion")
  private String hardwareVersion = null;
  @SerializedName("firmwareVersion")
  private String firmwareVersion = null;
  @SerializedName("maintenanceInfo")
  private String maintenanceInfo = null;
  /**
   * The initializer leaves each nested object null unless a value is read in. Callers must check
   * for null before chaining, for example before getEventCounts().getErrors().
   */
  @SerializedName("eventCounts")
  private EventCounts eventCounts = null;
  @SerializedName("links")
  private InfoLinks links = null;
  @SerializedName("contacts")
  private Contacts contacts = null;
  @SerializedName("operationalData")
  private OperationalData operationalData = null;

  /**
   * Get serialNumber
   * @return serialNumber
  **/
  @ApiModelProperty(value = "")
  public String getSerialNumber() {
    return serialNumber;
  }

  /**
   * Get hardwareVersion
   * @return hardwareVersion
  **/
  @ApiModelProperty(value = "")
  public String getHardwareVersion() {
    return hardwareVersion;
  }

  /**
   * Get firmwareVersion
   * @return firmwareVersion
  **/
  @ApiModelProperty(value = "")
  public String getFirmwareVersion() {
    return firmwareVersion;
  }

  /**
   * Get maintenanceInfo
   * @return maintenanceInfo
  **/
  @ApiModelProperty(value = "")
  public String getMaintenanceInfo() {
    return maintenanceInfo;
  }

  /**
   * Get eventCounts
   * @return eventCounts
  **/
  @ApiModelProperty(value = "")
  public EventCounts getEventCounts() {
    return eventCounts;
  }

  /**
   * Get links
   * @return links
  **/
  @ApiModelProperty(value = "")
  public InfoLinks getLinks() {
    return links;
  }

  /**
   * Get contacts
   * @return contacts
  **/
  @ApiModelProperty(value = "")
  public Contacts getContacts() {
    return contacts;
  }

  /**
   * Get operationalData
   * @return operationalData
  **/
  @ApiModelProperty(value = "")
  public OperationalData getOperationalData() {
    return operationalData;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Info info = (Info) o;
    // All eight fields must match, with nested objects compared through their own equals and two
    // nulls counting as a match. A single differing warning count inside eventCounts is enough to
    // make two Info objects unequal.
    return (this.serialNumber == null ? info.serialNumber == null : this.serialNumber.equals(info.serialNumber)) &&
        (this.hardwareVersion == null ? info.hardwareVersion == null : this.hardwareVersion.equals(info.hardwareVersion)) &&
        (this.firmwareVersion == null ? info.firmwareVersion == null : this.firmwareVersion.equals(info.firmwareVersion)) &&
        (this.maintenanceInfo == null ? info.maintenanceInfo == null : this.maintenanceInfo.equals(info.maintenanceInfo)) &&
        (this.eventCounts == null ? info.eventCounts == null : this.eventCounts.equals(info.eventCounts)) &&
        (this.links == null ? info.links == null : this.links.equals(info.links)) &&
        (this.contacts == null ? info.contacts == null : this.contacts.equals(info.contacts)) &&
        (this.operationalData == null ? info.operationalData == null : this.operationalData.equals(info.operationalData));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Hashes the fields in the same order as equals. Because each step multiplies by 31, swapping
    // two field values generally changes the result, and int overflow simply wraps around.
    result = 31 * result + (this.serialNumber == null ? 0 : this.serialNumber.hashCode());
    result = 31 * result + (this.hardwareVersion == null ? 0 : this.hardwareVersion.hashCode());
    result = 31 * result + (this.firmwareVersion == null ? 0 : this.firmwareVersion.hashCode());
    result = 31 * result + (this.maintenanceInfo == null ? 0 : this.maintenanceInfo.hashCode());
    result = 31 * result + (this.eventCounts == null ? 0 : this.eventCounts.hashCode());
    result = 31 * result + (this.links == null ? 0 : this.links.hashCode());
    result = 31 * result + (this.contacts == null ? 0 : this.contacts.hashCode());
    result = 31 * result + (this.operationalData == null ? 0 : this.operationalData.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Info {\n");
    // Nested objects print through their own toString, so their multi-line blocks appear inline
    // under each label.
    sb.append("  serialNumber: ").append(serialNumber).append("\n");
    sb.append("  hardwareVersion: ").append(hardwareVersion).append("\n");
    sb.append("  firmwareVersion: ").append(firmwareVersion).append("\n");
    sb.append("  maintenanceInfo: ").append(maintenanceInfo).append("\n");
    sb.append("  eventCounts: ").append(eventCounts).append("\n");
    sb.append("  links: ").append(links).append("\n");
    sb.append("  contacts: ").append(contacts).append("\n");
    sb.append("  operationalData: ").append(operationalData).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
