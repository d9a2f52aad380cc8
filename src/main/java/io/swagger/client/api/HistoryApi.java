package io.swagger.client.api;

import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.EventHistoryGetParams;
import io.swagger.client.model.EventHistoryGetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Event history of a service.
 */
public class HistoryApi {

  /**
   * Reads events of a service.
   * POST &lt;base&gt;{xDeviceType}/event/history
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   * @param xClientNamespace namespace of the device type
   */
  public void eventHistoryGet(EventHistoryGetParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, String xClientNamespace, final Response.Listener<EventHistoryGetResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    headers.put("X-CLIENT-NAMESPACE", xClientNamespace);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/event/history", params, headers, EventHistoryGetResponse.class, responseListener, errorListener);
  }
}
