package io.swagger.clientBoiler.api;

import com.android.volley.Request.Method;
import com.google.gson.reflect.TypeToken;

import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.SharingItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sharing of the appliance with other users.
 */
public class SharingApi {
  private ApiClient apiClient;

  public SharingApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * Lists the users the appliance is shared with.
   * GET &lt;base&gt;boiler/devices/{deviceId}/sharing
   */
  public void getSharingListAsync(Long deviceId, String authorization, String acceptLanguage,
                                  ApiCallback<? super ArrayList<SharingItem>> callback) throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "getSharingList");
    apiClient.executeAsync(Method.GET, "boiler/devices/" + deviceId + "/sharing", null, null,
        apiClient.headers(acceptLanguage, authorization), new TypeToken<ArrayList<SharingItem>>() {}.getType(), callback);
  }

  /**
   * Reads the sharing presets (the appliance and each circuit with the permissions they offer),
   * checked as for the given user. The answer is a list of groups, each with its "presets".
   * GET &lt;base&gt;boiler/devices/{deviceId}/sharing/presets?userId=
   *
   * @param userId the user whose permissions are checked, or null for none
   */
  public void getSharingPresetsAsync(Long deviceId, Long userId, String authorization, String acceptLanguage,
                                     ApiCallback<? super List<Object>> callback) throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "getSharingPresets");
    Map<String, String> query = new HashMap<String, String>();
    query.put("userId", userId == null ? null : String.valueOf(userId));
    apiClient.executeAsync(Method.GET, "boiler/devices/" + deviceId + "/sharing/presets", query, null,
        apiClient.headers(acceptLanguage, authorization), new TypeToken<List<Object>>() {}.getType(), callback);
  }

  /**
   * Shares the appliance with a user.
   * POST &lt;base&gt;boiler/devices/{deviceId}/sharing
   */
  public void createSharingAsync(Long deviceId, SharingItem item, String acceptLanguage, ApiCallback<Void> callback)
      throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "createSharing");
    apiClient.executeAsync(Method.POST, "boiler/devices/" + deviceId + "/sharing", null, item,
        apiClient.headers(acceptLanguage, null), null, callback);
  }

  /**
   * Changes the sharing with a user.
   * PUT &lt;base&gt;boiler/devices/{deviceId}/sharing/{userId}
   */
  public void updateSharingAsync(Long deviceId, Integer userId, SharingItem item, String acceptLanguage,
                                 ApiCallback<Void> callback) throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "updateSharing");
    ApiClient.requireParameter(userId, "userId", "updateSharing");
    apiClient.executeAsync(Method.PUT, "boiler/devices/" + deviceId + "/sharing/" + userId, null, item,
        apiClient.headers(acceptLanguage, null), null, callback);
  }

  /**
   * Stops sharing the appliance with a user.
   * DELETE &lt;base&gt;boiler/devices/{deviceId}/sharing/{userId}
   */
  public void removeSharingAsync(Long deviceId, Integer userId, String acceptLanguage, ApiCallback<Void> callback)
      throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "removeSharing");
    ApiClient.requireParameter(userId, "userId", "removeSharing");
    apiClient.executeAsync(Method.DELETE, "boiler/devices/" + deviceId + "/sharing/" + userId, null, null,
        apiClient.headers(acceptLanguage, null), null, callback);
  }
}
