package io.swagger.client.api;

import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.CameraSettingsParams;
import io.swagger.client.model.CameraSettingsResponse;
import io.swagger.client.model.CameraSettingsSetResponse;
import io.swagger.client.model.CameraSettingsUpdateParams;
import io.swagger.client.model.ExportVideoclipFreeMinutesGetResponse;
import io.swagger.client.model.VideoclipExportParams;
import io.swagger.client.model.VideoverificationListParams;
import io.swagger.client.model.VideoverificationListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Cameras and photo detectors of a service.
 */
public class CameraApi {

  /**
   * Lists the cameras and photo detectors of a service.
   * POST &lt;base&gt;{xDeviceType}/videoverification/list
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param params body of the call
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void videoverificationList(String xDeviceType, String xVendorId, VideoverificationListParams params, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<VideoverificationListResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/videoverification/list", params, headers, VideoverificationListResponse.class, responseListener, errorListener);
  }

  /**
   * Reads the settings of a camera.
   * POST &lt;base&gt;{xDeviceType}/camera/settings/get
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void cameraSettingsGet(CameraSettingsParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<CameraSettingsResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/camera/settings/get", params, headers, CameraSettingsResponse.class, responseListener, errorListener);
  }

  /**
   * Changes the settings of a camera.
   * POST &lt;base&gt;{xDeviceType}/camera/settings/set
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void cameraSettingsSet(CameraSettingsUpdateParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<CameraSettingsSetResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/camera/settings/set", params, headers, CameraSettingsSetResponse.class, responseListener, errorListener);
  }

  /**
   * Reads the clip storage of a camera.
   * POST &lt;base&gt;{xDeviceType}/camera/storage/get
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void cameraStorageGet(CameraSettingsParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<ExportVideoclipFreeMinutesGetResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/camera/storage/get", params, headers, ExportVideoclipFreeMinutesGetResponse.class, responseListener, errorListener);
  }

  /**
   * Exports a video clip from the camera history; the answer is passed on as it came.
   * POST &lt;base&gt;{xDeviceType}/camera/videoclip/export
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void cameraMakeVideoClip(VideoclipExportParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/camera/videoclip/export", params, headers, String.class, responseListener, errorListener);
  }
}
