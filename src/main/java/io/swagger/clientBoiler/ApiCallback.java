package io.swagger.clientBoiler;

import java.util.List;
import java.util.Map;

/**
 * Receives the answer of an asynchronous call, on the main thread.
 *
 * @param <T> the model of the answer
 */
public interface ApiCallback<T> {
  /**
   * The call failed: an answer that is not a success (statusCode and headers of the answer, its
   * body in e.getResponseBody()), or no answer at all (statusCode 0).
   */
  void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

  void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders);

  /**
   * Progress of the request body; the Volley transport reports none, so it is not called.
   */
  void onUploadProgress(long bytesWritten, long contentLength, boolean done);

  /**
   * Progress of the answer body; the Volley transport reports none, so it is not called.
   */
  void onDownloadProgress(long bytesRead, long contentLength, boolean done);
}
