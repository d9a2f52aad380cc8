package io.swagger.client.api;

import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.LivestreamGetParams;
import io.swagger.client.model.LivestreamGetResponse;
import io.swagger.client.model.LivestreamSetParams;
import io.swagger.client.model.Success;

import java.util.HashMap;
import java.util.Map;

/**
 * Live and recorded streams of cameras.
 */
public class StreamApi {

  /**
   * Opens a stream session of a camera.
   * POST &lt;base&gt;{xDeviceType}/stream/get
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void streamGet(LivestreamGetParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<LivestreamGetResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/stream/get", params, headers, LivestreamGetResponse.class, responseListener, errorListener);
  }

  /**
   * Controls a stream session (live, seek, speed, ...).
   * POST &lt;base&gt;{xDeviceType}/stream/set
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void streamSet(LivestreamSetParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<Success> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/stream/set", params, headers, Success.class, responseListener, errorListener);
  }
}
