package io.swagger.clientBoiler;

/**
 * A call that could not be made or whose answer is not a success. The body of such an answer is
 * the API's error JSON (errors[].message).
 */
public class ApiException extends Exception {
  private String responseBody = null;

  public ApiException(String message) {
    super(message);
  }

  public ApiException(Throwable throwable) {
    super(throwable);
  }

  public ApiException(String message, String responseBody) {
    super(message);
    this.responseBody = responseBody;
  }

  /**
   * The body of the answer, or null when there was none.
   */
  public String getResponseBody() {
    return responseBody;
  }
}
