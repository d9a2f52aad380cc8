/*
 * Wraps the "files" array of the reply's data object. There is no setter, so Gson fills the field
 * by reflection when it reads the JSON, and the object compares and hashes by that list alone.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The document files.
 */
@ApiModel(description = "")
public class ExternaldocumentslistresponseData {
  @SerializedName("files")
  private FileList files = null;

  /**
   * Get files
   * @return files
  **/
  @ApiModelProperty(value = "")
  public FileList getFiles() {
    return files;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExternaldocumentslistresponseData externaldocumentslistresponseData = (ExternaldocumentslistresponseData) o;
    // A null list equals only another null list; two present lists compare element by element
    // through FileList.equals.
    return (this.files == null ? externaldocumentslistresponseData.files == null : this.files.equals(externaldocumentslistresponseData.files));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Null files give 31*17+0 = 527.
    result = 31 * result + (this.files == null ? 0 : this.files.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExternaldocumentslistresponseData {\n");
    sb.append("  files: ").append(files).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
