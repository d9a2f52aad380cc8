package io.swagger.client.api;

import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.CameraSubscriptionParams;
import io.swagger.client.model.CameraSubscriptionResponse;
import io.swagger.client.model.CameraSubscriptionUpdateParams;
import io.swagger.client.model.GetPhotoParams;
import io.swagger.client.model.MediaRemoveParams;
import io.swagger.client.model.Success;

import java.util.HashMap;
import java.util.Map;

/**
 * Camera subscriptions and media of a JA100 service.
 */
public class JA100Api {

  /**
   * Reads the subscription of a camera and the subscriptions on offer.
   * POST &lt;base&gt;{xDeviceType}/camera/subscription/get
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void cameraSubscriptionGet(CameraSubscriptionParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<CameraSubscriptionResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/camera/subscription/get", params, headers, CameraSubscriptionResponse.class, responseListener, errorListener);
  }

  /**
   * Changes the subscription of a camera.
   * POST &lt;base&gt;{xDeviceType}/camera/subscription/set
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void cameraSubscriptionSet(CameraSubscriptionUpdateParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<Success> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/camera/subscription/set", params, headers, Success.class, responseListener, errorListener);
  }

  /**
   * Asks for another quality of a photo; it arrives later as a media update.
   * POST &lt;base&gt;{xDeviceType}/media/photo-variant/get
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void photoVariantGet(GetPhotoParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<Success> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/media/photo-variant/get", params, headers, Success.class, responseListener, errorListener);
  }

  /**
   * Removes a photo or video.
   * POST &lt;base&gt;{xDeviceType}/media/remove
   * @param xVendorId vendor of the app
   * @param xDeviceType device type in upper case, the first part of the path
   * @param params body of the call
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void mediaRemove(String xVendorId, String xDeviceType, MediaRemoveParams params, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<Success> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/media/remove", params, headers, Success.class, responseListener, errorListener);
  }
}
