package io.swagger.client.api;

import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.MakePhotoParams;
import io.swagger.client.model.Success;

import java.util.HashMap;
import java.util.Map;

/**
 * Control of devices in a service.
 */
public class DeviceControlApi {

  /**
   * Asks a camera or photo detector to take a photo.
   * POST &lt;base&gt;{xDeviceType}/device-control/make-photo
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param params body of the call
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void makePhoto(String xDeviceType, String xVendorId, MakePhotoParams params, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<Success> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/device-control/make-photo", params, headers, Success.class, responseListener, errorListener);
  }
}
