package io.swagger.client.api;

import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.SharingCreateParams;
import io.swagger.client.model.SharingListGetParams;
import io.swagger.client.model.SharingListGetResponse;
import io.swagger.client.model.SharingPresetGetParams;
import io.swagger.client.model.SharingPresetGetResponse;
import io.swagger.client.model.SharingRemoveParams;
import io.swagger.client.model.SharingUpdateParams;
import io.swagger.client.model.Success;

import java.util.HashMap;
import java.util.Map;

/**
 * Sharing of a service with other users.
 */
public class SharingApi {

  /**
   * Lists the users a service is shared with.
   * POST &lt;base&gt;{xDeviceType}/sharing/list
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void serviceSharingList(SharingListGetParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<SharingListGetResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/sharing/list", params, headers, SharingListGetResponse.class, responseListener, errorListener);
  }

  /**
   * Reads the sharing presets of a service.
   * POST &lt;base&gt;{xDeviceType}/sharing/preset/list
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void serviceSharingPresetList(SharingPresetGetParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<SharingPresetGetResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/sharing/preset/list", params, headers, SharingPresetGetResponse.class, responseListener, errorListener);
  }

  /**
   * Shares a service with a user.
   * POST &lt;base&gt;{xDeviceType}/sharing/create
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void serviceSharingCreate(SharingCreateParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<Success> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/sharing/create", params, headers, Success.class, responseListener, errorListener);
  }

  /**
   * Changes the sharing of a service with a user.
   * POST &lt;base&gt;{xDeviceType}/sharing/update
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void serviceSharingUpdate(SharingUpdateParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<Success> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/sharing/update", params, headers, Success.class, responseListener, errorListener);
  }

  /**
   * Stops sharing a service with a user.
   * POST &lt;base&gt;{xDeviceType}/sharing/remove
   * @param params body of the call
   * @param xDeviceType device type in upper case, the first part of the path
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void serviceSharingRemove(SharingRemoveParams params, String xDeviceType, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<Success> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI(xDeviceType + "/sharing/remove", params, headers, Success.class, responseListener, errorListener);
  }
}
