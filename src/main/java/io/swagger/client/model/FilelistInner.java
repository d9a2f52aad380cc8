/*
 * One entry of the files list, with a "translation" string and a "url" string that Gson sets,
 * since there are no setters. Two entries are equal when both strings match, and null matches only
 * null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A document file: its translated title and its address.
 */
@ApiModel(description = "")
public class FilelistInner {
  @SerializedName("translation")
  private String translation = null;
  @SerializedName("url")
  private String url = null;

  /**
   * Get translation
   * @return translation
  **/
  @ApiModelProperty(value = "")
  public String getTranslation() {
    return translation;
  }

  /**
   * Get url
   * @return url
  **/
  @ApiModelProperty(value = "")
  public String getUrl() {
    return url;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FilelistInner filelistInner = (FilelistInner) o;
    // Each side treats a null field as equal only to a null field, so an entry missing its url
    // never equals one that has it.
    return (this.translation == null ? filelistInner.translation == null : this.translation.equals(filelistInner.translation)) &&
        (this.url == null ? filelistInner.url == null : this.url.equals(filelistInner.url));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (this.translation == null ? 0 : this.translation.hashCode());
    // With translation null and url "a", the result is 31*(31*17+0)+97 = 31*527+97 = 16434.
    result = 31 * result + (this.url == null ? 0 : this.url.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FilelistInner {\n");
    // Null fields print as the word null, so a missing url shows as "url: null".
    sb.append("  translation: ").append(translation).append("\n");
    sb.append("  url: ").append(url).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
