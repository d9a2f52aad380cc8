/*
 * Holds the reply of a call that returns only an HTTP status code, which Gson reads from the
 * http-code key. Equality and hashing depend on that one int, so two replies with the same code
 * are interchangeable.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Answer of a call that returns no data of its own.
 */
@ApiModel(description = "")
public class Success {
  @SerializedName("http-code")
  private int httpCode = 0;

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

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Success success = (Success) o;
    return (this.httpCode == success.httpCode);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // Example: code 200 gives 17*31+200 = 727.
    result = 31 * result + this.httpCode;
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Success {\n");
    sb.append("  httpCode: ").append(httpCode).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
