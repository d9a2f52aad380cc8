/*
 * Models an API error answer: an int HTTP status, an ErrorMeta saying how to display it, and a
 * list of ErrorErrors entries. Gson fills the fields from the keys http-code, meta and errors.
 * equals and hashCode walk the fields in that order, and toString nests each part's own text.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Error answer of the API: the HTTP code, how to show it, and the messages.
 */
@ApiModel(description = "")
public class Error {
  /**
   * A primitive with default 0, so an answer without http-code reads as 0 rather than null.
   */
  @SerializedName("http-code")
  private int httpCode = 0;
  @SerializedName("meta")
  private ErrorMeta meta = null;
  /**
   * The list is stored by reference. setErrors and getErrors share the same instance with the
   * caller.
   */
  @SerializedName("errors")
  private List<ErrorErrors> errors = null;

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
   * Get meta
   * @return meta
  **/
  @ApiModelProperty(value = "")
  public ErrorMeta getMeta() {
    return meta;
  }

  public void setMeta(ErrorMeta meta) {
    this.meta = meta;
  }

  /**
   * Get errors
   * @return errors
  **/
  @ApiModelProperty(value = "")
  public List<ErrorErrors> getErrors() {
    return errors;
  }

  public void setErrors(List<ErrorErrors> errors) {
    this.errors = errors;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Error error = (Error) o;
    // The int status is compared with ==. The object fields use null-safe equals, so null matches
    // only null.
    return (this.httpCode == error.httpCode) &&
        (this.meta == null ? error.meta == null : this.meta.equals(error.meta)) &&
        (this.errors == null ? error.errors == null : this.errors.equals(error.errors));
  }

  @Override
  public int hashCode() {
    int result = 17;
    // The status adds in directly. For example, 404 with null meta and errors gives
    // ((527+404)*31+0)*31+0 = 894691.
    result = 31 * result + this.httpCode;
    result = 31 * result + (this.meta == null ? 0 : this.meta.hashCode());
    result = 31 * result + (this.errors == null ? 0 : this.errors.hashCode());
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Nested meta and errors print through their own toString, so the output is a multi-line block
    // inside this one.
    sb.append("class Error {\n");
    sb.append("  httpCode: ").append(httpCode).append("\n");
    sb.append("  meta: ").append(meta).append("\n");
    sb.append("  errors: ").append(errors).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
