package io.swagger.client.api;

import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.ApproveConditionsParams;
import io.swagger.client.model.Success;

import java.util.HashMap;
import java.util.Map;

/**
 * Approval of terms.
 */
public class AuthorizationApi {

  /**
   * Accepts or declines terms.
   * POST &lt;base&gt;conditions/approve
   * @param xVendorId vendor of the app
   * @param params body of the call
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void conditionsApprove(String xVendorId, ApproveConditionsParams params, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<Success> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI("conditions/approve", params, headers, Success.class, responseListener, errorListener);
  }
}
