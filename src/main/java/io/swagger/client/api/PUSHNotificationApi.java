package io.swagger.client.api;

import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.RegisterTokenParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Push notifications of this app instance.
 */
public class PUSHNotificationApi {

  /**
   * Registers the push token of this app instance; the answer is passed on as it came.
   * POST &lt;base&gt;push-notification/register-token
   * @param xVendorId vendor of the app
   * @param params body of the call
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void registerToken(String xVendorId, RegisterTokenParams params, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI("push-notification/register-token", params, headers, String.class, responseListener, errorListener);
  }
}
