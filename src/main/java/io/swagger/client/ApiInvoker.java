package io.swagger.client;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;
import com.google.gson.JsonParseException;

import cz.dalmenia.core.comm.api.Request;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kswr.libs.utils.TLSUtils;

/**
 * Sends the calls of the api classes: a POST of the JSON body to a path under the base URL of the
 * app's comm layer (Request.getUrl(), which Application.setCommunication takes from the custom API
 * URL setting), with the headers the caller passes. The answer is parsed into the caller's model
 * and handed to its listener on the main thread; an answer that is not a success reaches the error
 * listener as an ApiException.
 */
public class ApiInvoker {
  private static ApiInvoker INSTANCE;

  private final String basePath;
  private final RequestQueue requestQueue;

  private ApiInvoker(String basePath) {
    this.basePath = basePath;
    // The same kind of HTTP stack as the app's own requests.
    requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(TLSUtils.getTLS12HttpStack(basePath)));
    requestQueue.start();
  }

  /**
   * The invoker for the base URL in force; the first call after clear() builds it anew.
   */
  public static synchronized ApiInvoker getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new ApiInvoker(Request.getUrl());
    }
    return INSTANCE;
  }

  /**
   * Forgets the invoker (and stops its queue), so that later calls go to the base URL set since.
   */
  public static synchronized void clear() {
    if (INSTANCE != null) {
      INSTANCE.requestQueue.stop();
      INSTANCE = null;
    }
  }

  /**
   * Parses a date of the API: a date-time with offset ("2020-05-31T23:59:59+0200" or
   * "...+02:00") or a plain date ("2020-05-31").
   */
  public static Date parseDate(String str) {
    for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd"}) {
      try {
        return new SimpleDateFormat(pattern, Locale.US).parse(str);
      } catch (ParseException e) {
        // the next pattern is tried
      }
    }
    throw new RuntimeException("Unparseable date: " + str);
  }

  /**
   * @param path       path under the base URL
   * @param body       model sent as the JSON body, or null for an empty object
   * @param headers    header values; null ones are not sent
   * @param returnType model of the answer; String gives the body as it came
   */
  public <T> void invokeAPI(String path, Object body, Map<String, String> headers, Type returnType,
                            Response.Listener<T> listener, Response.ErrorListener errorListener) {
    Map<String, String> sent = new HashMap<String, String>();
    for (Map.Entry<String, String> header : headers.entrySet()) {
      if (header.getValue() != null) {
        sent.put(header.getKey(), header.getValue());
      }
    }
    String url = basePath.endsWith("/") ? basePath + path : basePath + "/" + path;
    String json = body == null ? "{}" : JsonUtil.serialize(body);
    ApiRequest<T> request = new ApiRequest<T>(url, json, sent, returnType, listener, errorListener);
    // The timeout the app is configured with, and no retry: the calls change data on the server.
    request.setRetryPolicy(new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1f));
    request.setShouldCache(false);
    requestQueue.add(request);
  }

  private static class ApiRequest<T> extends com.android.volley.Request<T> {
    private final String body;
    private final Map<String, String> headers;
    private final Type returnType;
    private final Response.Listener<T> listener;

    ApiRequest(String url, String body, Map<String, String> headers, Type returnType,
               Response.Listener<T> listener, Response.ErrorListener errorListener) {
      super(Method.POST, url, errorListener);
      this.body = body;
      this.headers = headers;
      this.returnType = returnType;
      this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
      return headers;
    }

    @Override
    public String getBodyContentType() {
      return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
      return body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
      // Not modified: the listeners tell it by error.networkResponse.notModified.
      if (response.notModified) {
        // Volley gives a 304 no body (null); the listeners log the body of every answer.
        return Response.error(new ApiException(new NetworkResponse(response.statusCode, new byte[0], true,
                response.networkTimeMs, response.allHeaders)));
      }
      String text = new String(response.data, StandardCharsets.UTF_8);
      if (returnType == String.class) {
        return Response.success((T) text, null);
      }
      try {
        return Response.success((T) JsonUtil.deserialize(text, returnType), null);
      } catch (JsonParseException e) {
        return Response.error(new ParseError(e));
      }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
      // An HTTP answer is handed on with its body as the message; a failure without one as it is.
      return volleyError.networkResponse != null ? new ApiException(volleyError.networkResponse) : volleyError;
    }

    @Override
    protected void deliverResponse(T response) {
      listener.onResponse(response);
    }
  }
}
