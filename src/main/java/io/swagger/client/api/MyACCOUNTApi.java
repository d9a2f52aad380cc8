package io.swagger.client.api;

import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.PaymentLinkParams;
import io.swagger.client.model.PaymentLinkResponse;
import io.swagger.client.model.UserProductListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The paid products of the user.
 */
public class MyACCOUNTApi {

  /**
   * Lists the paid products (subscriptions) of the user.
   * POST &lt;base&gt;user/product/list
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void userProductListGet(String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<UserProductListResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI("user/product/list", null, headers, UserProductListResponse.class, responseListener, errorListener);
  }

  /**
   * Gets the address where a product is paid.
   * POST &lt;base&gt;user/payment-link/get
   * @param params body of the call
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void paymentLingGet(PaymentLinkParams params, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<PaymentLinkResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI("user/payment-link/get", params, headers, PaymentLinkResponse.class, responseListener, errorListener);
  }
}
