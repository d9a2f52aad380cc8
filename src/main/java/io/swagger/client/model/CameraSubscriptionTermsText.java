/*
 * A pair of strings, a type and its content, read by Gson from the "type" and "content" keys.
 * equals, hashCode and toString all use both fields.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "")
public class CameraSubscriptionTermsText {
  @SerializedName("type")
  private String type = null;
  @SerializedName("content")
  private String content = null;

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
   * Get content
   * @return content
  **/
  @ApiModelProperty(required = true, value = "")
  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CameraSubscriptionTermsText cameraSubscriptionTermsText = (CameraSubscriptionTermsText) o;
    // Both fields must be equal by String.equals; null matches only null.
    return (this.type == null ? cameraSubscriptionTermsText.type == null : this.type.equals(cameraSubscriptionTermsText.type)) &&
        (this.content == null ? cameraSubscriptionTermsText.content == null : this.content.equals(cameraSubscriptionTermsText.content));
  }

  @Override
  public int hashCode() {
    // With both fields null: 17, then 31*17+0 = 527, then 31*527+0 = 16337.
    int result = 17;
    result = 31 * result + (this.type == null ? 0: this.type.hashCode());
    result = 31 * result + (this.content == null ? 0: this.content.hashCode());
    return result;
  }


  @Override
  public String toString()  {
    // Null fields print as the text "null".
    StringBuilder sb = new StringBuilder();
    sb.append("class CameraSubscriptionTermsText {\n");
    
    sb.append("  type: ").append(type).append("\n");
    sb.append("  content: ").append(content).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
