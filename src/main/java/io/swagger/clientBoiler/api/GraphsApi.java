/*
 * Builds the two graph reads on a shared ApiClient: the list of data sources, and the graph of one
 * source. Each method checks its required ids, appends them to a path under "boiler/devices/" and
 * builds headers from the language and token. It then passes the Gson target type to executeAsync,
 * which parses the answer and hands it to the callback.
 */
package io.swagger.clientBoiler.api;

import com.android.volley.Request.Method;
import com.google.gson.reflect.TypeToken;

import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.DataSource;
import io.swagger.clientBoiler.model.Graph;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.threeten.bp.OffsetDateTime;

/**
 * Graphs of measured values of the appliance.
 */
public class GraphsApi {
  /**
   * Supplies the base URL, the namespace header and the request queue for every call.
   */
  private ApiClient apiClient;

  public GraphsApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * Lists the measured values that have a graph.
   * GET &lt;base&gt;boiler/devices/{deviceId}/graphs
   */
  public void getDataSourcesAsync(Long deviceId, String authorization, String acceptLanguage,
                                  ApiCallback<List<DataSource>> callback) throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "getDataSources");
    // The anonymous TypeToken subclass keeps the element type List<DataSource> at runtime, which a
    // class literal cannot do, so Gson builds DataSource objects rather than generic maps.
    apiClient.executeAsync(Method.GET, "boiler/devices/" + deviceId + "/graphs", null, null,
        apiClient.headers(acceptLanguage, authorization), new TypeToken<List<DataSource>>() {}.getType(), callback);
  }

  /**
   * Reads the graph of one measured value between two times.
   * GET &lt;base&gt;boiler/devices/{deviceId}/graphs/{dataSourceId}?from=&amp;to=&amp;points=
   *
   * @param points how many points the graph should have
   */
  public void getGraphAsync(Long deviceId, String dataSourceId, OffsetDateTime from, OffsetDateTime to, Integer points,
                            String authorization, String acceptLanguage, ApiCallback<Graph> callback)
      throws ApiException {
    ApiClient.requireParameter(deviceId, "deviceId", "getGraph");
    ApiClient.requireParameter(dataSourceId, "dataSourceId", "getGraph");
    // Null entries are skipped by the client's URL builder, so any bound not given is left out of
    // the query.
    Map<String, String> query = new HashMap<String, String>();
    // The time text includes an offset with "+". URL encoding turns that "+" into %2B before
    // spaces become %20, so the server does not read it as a space.
    query.put("from", from == null ? null : from.toString());
    query.put("to", to == null ? null : to.toString());
    // For 100 points this adds "points=100".
    query.put("points", points == null ? null : String.valueOf(points));
    apiClient.executeAsync(Method.GET, "boiler/devices/" + deviceId + "/graphs/" + dataSourceId, query, null,
        apiClient.headers(acceptLanguage, authorization), Graph.class, callback);
  }
}
