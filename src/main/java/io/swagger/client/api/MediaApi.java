package io.swagger.client.api;

import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.MediaDetailGetParams;
import io.swagger.client.model.MediaDetailGetResponse;
import io.swagger.client.model.MediaGetParams;
import io.swagger.client.model.MediaGetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Photos and videos of a service.
 */
public class MediaApi {

  /**
   * Reads photos and videos of a service.
   * POST &lt;base&gt;{xDeviceType}/media/list
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void mediaGet(MediaGetParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<MediaGetResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/media/list", params, headers, MediaGetResponse.class, responseListener, errorListener);
  }

  /**
   * Reads one photo or video.
   * POST &lt;base&gt;{xDeviceType}/media/detail
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void mediaDetailGet(MediaDetailGetParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<MediaDetailGetResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/media/detail", params, headers, MediaDetailGetResponse.class, responseListener, errorListener);
  }
}
