package io.swagger.clientBoiler.api;

import com.android.volley.Request.Method;

import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.Events;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events of the appliance.
 */
public class EventsApi {
  private ApiClient apiClient;

  public EventsApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * Reads the events of the appliance.
   * GET &lt;base&gt;boiler/devices/{deviceId}/events?from=&amp;to=&amp;types=&amp;limit=&amp;offset=
   *
   * @param from   first time (ISO 8601), or null
   * @param to     last time (ISO 8601), or null
   * @param types  event types to read (Event.TypeEnum values), or null for all
   * @param limit  most events to read, or null
   * @param offset events to skip, or null
   */
  public void getEventsAsync(Long deviceId, String from, String to, List<String> types, Integer limit, Integer offset,
                             String authorization, String acceptLanguage, ApiCallback<Events> callback)
      throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "getEvents");
    Map<String, String> query = new HashMap<String, String>();
    query.put("from", from);
    query.put("to", to);
    if (types != null) {
      StringBuilder joined = new StringBuilder();
      for (String type : types) {
        joined.append(joined.length() > 0 ? "," : "").append(type);
      }
      query.put("types", joined.toString());
    }
    query.put("limit", limit == null ? null : String.valueOf(limit));
    query.put("offset", offset == null ? null : String.valueOf(offset));
    apiClient.executeAsync(Method.GET, "boiler/devices/" + deviceId + "/events", query, null,
        apiClient.headers(acceptLanguage, authorization), Events.class, callback);
  }
}
