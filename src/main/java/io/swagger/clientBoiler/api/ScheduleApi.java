/*
 * Sends the two requests for one circuit's week schedule, reading it and storing it, through the
 * shared ApiClient. Each method checks its ids, builds the path from them and passes the HTTP
 * method, body, headers and the Schedule result class to executeAsync. The methods return nothing,
 * so the result arrives through the callback.
 */
package io.swagger.clientBoiler.api;

import com.android.volley.Request.Method;

import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.Schedule;

/**
 * Week schedules of the circuits.
 */
public class ScheduleApi {
  private ApiClient apiClient;

  public ScheduleApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * Reads the week schedule of a circuit.
   * GET &lt;base&gt;boiler/devices/{deviceId}/circuits/{circuitId}/schedule
   */
  public void getScheduleAsync(Long deviceId, String circuitId, String authorization, String acceptLanguage,
                               ApiCallback<Schedule> callback) throws ApiException {
    // Both ids are checked with the operation name before the path is built. Without the checks, a
    // null id would be concatenated into the path as the text null.
    ApiClient.requireParameter(deviceId, "deviceId", "getSchedule");
    ApiClient.requireParameter(circuitId, "circuitId", "getSchedule");
    apiClient.executeAsync(Method.GET, "boiler/devices/" + deviceId + "/circuits/" + circuitId + "/schedule", null,
        null, apiClient.headers(acceptLanguage, authorization), Schedule.class, callback);
  }

  /**
   * Stores the week schedule of a circuit; the answer is the schedule as stored.
   * PUT &lt;base&gt;boiler/devices/{deviceId}/circuits/{circuitId}/schedule
   */
  public void setScheduleAsync(Long deviceId, String circuitId, Schedule schedule, String acceptLanguage,
                               ApiCallback<Schedule> callback) throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "setSchedule");
    ApiClient.requireParameter(circuitId, "circuitId", "setSchedule");
    // This method takes no authorization parameter, so headers gets null in that place, and the
    // given schedule goes as the request body.
    apiClient.executeAsync(Method.PUT, "boiler/devices/" + deviceId + "/circuits/" + circuitId + "/schedule", null,
        schedule, apiClient.headers(acceptLanguage, null), Schedule.class, callback);
  }
}
