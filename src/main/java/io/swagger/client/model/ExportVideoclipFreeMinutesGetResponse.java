/*
 * Holds a reply made of the numeric "http-code" and, under "data", a list of
 * ExportvideoclipfreeminutesgetresponseData entries. Each entry leads through storage and user to
 * the total and used minute counts. To read the counts, a caller goes getData, then getStorage,
 * then getUser, then getTotalMinutes or getUsedMinutes, checking each step for null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Storage of a camera for exported clips.
 */
@ApiModel(description = "")
public class ExportVideoclipFreeMinutesGetResponse {
  /**
   * httpCode is a primitive int, so a missing key leaves 0, which cannot be told apart from a real
   * 0.
   */
  @SerializedName("http-code")
  private int httpCode = 0;
  @SerializedName("data")
  private List<ExportvideoclipfreeminutesgetresponseData> data = null;

  /**
   * Get httpCode
   * @return httpCode
  **/
  @ApiModelProperty(value = "")
  public int getHttpCode() {
    return httpCode;
  }

  public void setHttpCode(int httpCode) {
    this.httpCode = httpCode;
  }

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public List<ExportvideoclipfreeminutesgetresponseData> getData() {
    return data;
  }

  public void setData(List<ExportvideoclipfreeminutesgetresponseData> data) {
    this.data = data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExportVideoclipFreeMinutesGetResponse exportVideoclipFreeMinutesGetResponse = (ExportVideoclipFreeMinutesGetResponse) o;
    // The data lists must match in order, and each entry is compared through its own equals, down
    // to the minute counts.
    return (this.httpCode == exportVideoclipFreeMinutesGetResponse.httpCode) &&
        (this.data == null ? exportVideoclipFreeMinutesGetResponse.data == null : this.data.equals(exportVideoclipFreeMinutesGetResponse.data));
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + this.httpCode;
    result = 31 * result + (this.data == null ? 0 : this.data.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExportVideoclipFreeMinutesGetResponse {\n");
    sb.append("  httpCode: ").append(httpCode).append("\n");
    sb.append("  data: ").append(data).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
