package io.swagger.clientBoiler.api;

import com.android.volley.Request.Method;
import com.google.gson.reflect.TypeToken;

import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.Circuit;
import io.swagger.clientBoiler.model.CircuitSetParams;
import io.swagger.clientBoiler.model.Connection;
import io.swagger.clientBoiler.model.Device;
import io.swagger.clientBoiler.model.Info;
import io.swagger.clientBoiler.model.Mode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The appliance, its circuits and its mode.
 */
public class GeneralApi {
  private ApiClient apiClient;

  public GeneralApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * Reads the appliance with its circuits, mode, attention, connection and user.
   * GET &lt;base&gt;boiler/devices/{deviceId}
   *
   * @param authorization token of the user, or null to use the session
   * @param xVendorId     vendor of the app, or null
   */
  public void getDeviceAsync(Long deviceId, String authorization, String xVendorId, String acceptLanguage,
                             ApiCallback<Device> callback) throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "getDevice");
    Map<String, String> headers = apiClient.headers(acceptLanguage, authorization);
    headers.put("x-vendor-id", xVendorId);
    apiClient.executeAsync(Method.GET, "boiler/devices/" + deviceId, null, null, headers, Device.class, callback);
  }

  /**
   * Reads the information about the appliance.
   * GET &lt;base&gt;boiler/devices/{deviceId}/info
   */
  public void getInfoAsync(Long deviceId, String authorization, String acceptLanguage, ApiCallback<Info> callback)
      throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "getInfo");
    apiClient.executeAsync(Method.GET, "boiler/devices/" + deviceId + "/info", null, null,
        apiClient.headers(acceptLanguage, authorization), Info.class, callback);
  }

  /**
   * Reads the connection of the appliance to the cloud.
   * GET &lt;base&gt;boiler/devices/{deviceId}/connection
   */
  public void getConnectionAsync(Long deviceId, String authorization, String acceptLanguage,
                                 ApiCallback<Connection> callback) throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "getConnection");
    apiClient.executeAsync(Method.GET, "boiler/devices/" + deviceId + "/connection", null, null,
        apiClient.headers(acceptLanguage, authorization), Connection.class, callback);
  }

  /**
   * Asks for a mode of the appliance; the answer is the mode then in force.
   * PUT &lt;base&gt;boiler/devices/{deviceId}/mode
   */
  public void setModeAsync(Long deviceId, Mode mode, ApiCallback<Mode> callback) throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "setMode");
    ApiClient.requireParameter(mode, "mode", "setMode");
    apiClient.executeAsync(Method.PUT, "boiler/devices/" + deviceId + "/mode", null, mode,
        apiClient.headers(null, null), Mode.class, callback);
  }

  /**
   * Changes the settings of a circuit; the answer has no body.
   * PUT &lt;base&gt;boiler/devices/{deviceId}/circuits/{circuitId}
   */
  public void updateCircuitAsync(Long deviceId, String circuitId, CircuitSetParams params, String acceptLanguage,
                                 ApiCallback<Void> callback) throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "updateCircuit");
    ApiClient.requireParameter(circuitId, "circuitId", "updateCircuit");
    apiClient.executeAsync(Method.PUT, "boiler/devices/" + deviceId + "/circuits/" + circuitId, null, params,
        apiClient.headers(acceptLanguage, null), null, callback);
  }

  /**
   * Same as updateCircuitAsync, waiting for the answer on the calling thread.
   */
  public void updateCircuit(Long deviceId, String circuitId, CircuitSetParams params, String acceptLanguage)
      throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "updateCircuit");
    ApiClient.requireParameter(circuitId, "circuitId", "updateCircuit");
    apiClient.execute(Method.PUT, "boiler/devices/" + deviceId + "/circuits/" + circuitId, null, params,
        apiClient.headers(acceptLanguage, null), null);
  }

  /**
   * Changes several circuits at once (their order); the answer is the circuits as stored.
   * PUT &lt;base&gt;boiler/devices/{deviceId}/circuits
   */
  public void updateCircuitsAsync(Long deviceId, List<Circuit> circuits, String acceptLanguage,
                                  ApiCallback<ArrayList<Circuit>> callback) throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "updateCircuits");
    apiClient.executeAsync(Method.PUT, "boiler/devices/" + deviceId + "/circuits", null, circuits,
        apiClient.headers(acceptLanguage, null), new TypeToken<ArrayList<Circuit>>() {}.getType(), callback);
  }
}
