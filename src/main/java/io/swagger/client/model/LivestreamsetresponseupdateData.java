/*
 * Sits between the set reply and its update payload: LivestreamSetResponseUpdate keeps one of
 * these under data, and this object in turn keeps the payload under the JSON key update.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class LivestreamsetresponseupdateData {
  
  
  @SerializedName("update")
  private LivestreamsetresponseupdateDataUpdate update = null;
  
 /**
   * Get update
  * @return update
  **/
  @ApiModelProperty(value = "")
  public LivestreamsetresponseupdateDataUpdate getUpdate() {
    return update;
  }

  public void setUpdate(LivestreamsetresponseupdateDataUpdate update) {
    this.update = update;
  }

  

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    LivestreamsetresponseupdateData livestreamsetresponseupdateData = (LivestreamsetresponseupdateData) o;
    // Delegates to the payload's equals, so a null update equals only another null update.
    return (this.update == null ? livestreamsetresponseupdateData.update == null : this.update.equals(livestreamsetresponseupdateData.update));
  }
  
  @Override
  public int hashCode() {
    int result = 17;
    // With no update the hash is 31 times 17, which is 527.
    result = 31 * result + (this.update != null ? this.update.hashCode() : 0);
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LivestreamsetresponseupdateData {\n");
    // The payload's own text is appended as it is, and a null update prints as null.
    sb.append("  update: ").append(update).append("\n");
    sb.append("}\n");
    return sb.toString();
  }

 }
