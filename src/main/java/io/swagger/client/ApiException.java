package io.swagger.client;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

/**
 * An answer of the API that is not a success. It keeps the network response, and its message is
 * the body of the answer (the API's error JSON: http-code, meta, errors[].message), which is what
 * the error listeners read.
 */
public class ApiException extends VolleyError {
  private final String responseBody;

  public ApiException(NetworkResponse response) {
    super(response);
    // A 304 carries no body.
    this.responseBody = response.data == null ? null : new String(response.data, StandardCharsets.UTF_8);
  }

  public int getCode() {
    return networkResponse.statusCode;
  }

  @Override
  public String getMessage() {
    return responseBody;
  }
}
