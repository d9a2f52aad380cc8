package io.swagger.clientBoiler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kswr.libs.utils.TLSUtils;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneOffset;

/**
 * Sends the calls of the heating appliance api classes with Volley to the base URL of the app's
 * comm layer (cz.dalmenia.core.comm.api.Request.getUrl(), the custom API URL setting), with the
 * namespace of the appliance type (aura, volta) in X-CLIENT-NAMESPACE. Bodies and answers are
 * JSON; dates are ISO 8601 with an offset.
 */
public class ApiClient {
  private static RequestQueue requestQueue;
  private static String queueBasePath;

  private static final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateAdapter()).create();

  private final String basePath;
  private final String namespaceHeader;

  /**
   * @param namespaceHeader namespace of the appliance type, sent with every call
   */
  public ApiClient(String namespaceHeader) {
    this.basePath = cz.dalmenia.core.comm.api.Request.getUrl();
    this.namespaceHeader = namespaceHeader;
  }

  /**
   * Throws what a call without a required parameter throws.
   */
  public static void requireParameter(Object value, String name, String operation) throws ApiException {
    if (value == null) {
      throw new ApiException("Missing the required parameter '" + name + "' when calling " + operation);
    }
  }

  /**
   * The headers of every call: the namespace, and the language and token when given.
   */
  public Map<String, String> headers(String acceptLanguage, String authorization) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("X-CLIENT-NAMESPACE", namespaceHeader);
    headers.put("Accept-Language", acceptLanguage);
    headers.put("Authorization", authorization);
    return headers;
  }

  /**
   * Sends a call; the callback gets the answer parsed into returnType (null for Void).
   *
   * @param method Volley's Request.Method
   * @param path   path under the base URL
   * @param query  query parameters; null values are left out
   * @param body   model sent as the JSON body, or null for none
   */
  public <T> void executeAsync(int method, String path, Map<String, String> query, Object body,
                               Map<String, String> headers, Type returnType, final ApiCallback<? super T> callback) {
    final CallRequest<T> request = new CallRequest<T>(method, buildUrl(path, query), body, headers, returnType,
        new Response.Listener<Answer<T>>() {
          @Override
          public void onResponse(Answer<T> answer) {
            callback.onSuccess(answer.value, answer.statusCode, answer.headers);
          }
        }, null);
    request.errorCallback = callback;
    getQueue(basePath).add(request);
  }

  /**
   * Sends a call and waits for its answer on the calling thread, which must not be the main one.
   */
  public <T> T execute(int method, String path, Map<String, String> query, Object body,
                       Map<String, String> headers, Type returnType) throws ApiException {
    CallRequest<T> request = new CallRequest<T>(method, buildUrl(path, query), body, headers, returnType, null, null);
    Network network = new BasicNetwork(TLSUtils.getTLS12HttpStack(basePath));
    NetworkResponse response;
    try {
      response = network.performRequest(request);
    } catch (VolleyError e) {
      throw toApiException(e);
    }
    Response<Answer<T>> parsed = request.parseNetworkResponse(response);
    if (!parsed.isSuccess()) {
      throw toApiException(parsed.error);
    }
    return parsed.result.value;
  }

  private String buildUrl(String path, Map<String, String> query) {
    StringBuilder url = new StringBuilder(basePath.endsWith("/") ? basePath + path : basePath + "/" + path);
    if (query != null) {
      String separator = "?";
      for (Map.Entry<String, String> param : query.entrySet()) {
        if (param.getValue() != null) {
          url.append(separator).append(escape(param.getKey())).append('=').append(escape(param.getValue()));
          separator = "&";
        }
      }
    }
    return url.toString();
  }

  private static String escape(String text) {
    try {
      return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * One queue for all clients, built anew when the base URL changes.
   */
  private static synchronized RequestQueue getQueue(String basePath) {
    if (requestQueue == null || !basePath.equals(queueBasePath)) {
      if (requestQueue != null) {
        requestQueue.stop();
      }
      requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(TLSUtils.getTLS12HttpStack(basePath)));
      requestQueue.start();
      queueBasePath = basePath;
    }
    return requestQueue;
  }

  private static ApiException toApiException(VolleyError error) {
    NetworkResponse response = error.networkResponse;
    if (response == null) {
      return new ApiException(error);
    }
    String body = response.data == null ? null : new String(response.data, StandardCharsets.UTF_8);
    return new ApiException("HTTP " + response.statusCode, body);
  }

  private static Map<String, List<String>> headersOf(NetworkResponse response) {
    Map<String, List<String>> headers = new HashMap<String, List<String>>();
    if (response != null && response.allHeaders != null) {
      for (Header header : response.allHeaders) {
        List<String> values = headers.get(header.getName());
        if (values == null) {
          values = new ArrayList<String>();
          headers.put(header.getName(), values);
        }
        values.add(header.getValue());
      }
    }
    return headers;
  }

  /**
   * A parsed answer with its status code and headers.
   */
  private static class Answer<T> {
    T value;
    int statusCode;
    Map<String, List<String>> headers;
  }

  private static class CallRequest<T> extends Request<Answer<T>> {
    private final String body;
    private final Map<String, String> headers;
    private final Type returnType;
    private final Response.Listener<Answer<T>> listener;
    ApiCallback<?> errorCallback;

    CallRequest(int method, String url, Object body, Map<String, String> headers, Type returnType,
                Response.Listener<Answer<T>> listener, Response.ErrorListener errorListener) {
      super(method, url, errorListener);
      this.body = body == null ? null : gson.toJson(body);
      this.headers = new HashMap<String, String>();
      for (Map.Entry<String, String> header : headers.entrySet()) {
        if (header.getValue() != null) {
          this.headers.put(header.getKey(), header.getValue());
        }
      }
      this.returnType = returnType;
      this.listener = listener;
      // The calls change data on the server: they are not repeated.
      setRetryPolicy(new DefaultRetryPolicy(cz.dalmenia.core.comm.api.Request.INSTANCE.getTimeoutInt(), 0, 1f));
      setShouldCache(false);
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
      return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<Answer<T>> parseNetworkResponse(NetworkResponse response) {
      Answer<T> answer = new Answer<T>();
      answer.statusCode = response.statusCode;
      answer.headers = headersOf(response);
      if (returnType != null && response.data != null && response.data.length > 0) {
        try {
          answer.value = gson.fromJson(new String(response.data, StandardCharsets.UTF_8), returnType);
        } catch (JsonParseException e) {
          return Response.error(new ParseError(e));
        }
      }
      return Response.success(answer, null);
    }

    @Override
    protected void deliverResponse(Answer<T> response) {
      listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
      int statusCode = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
      errorCallback.onFailure(toApiException(error), statusCode, headersOf(error.networkResponse));
    }
  }

  /**
   * Dates of the API: ISO 8601 with an offset, e.g. 2020-05-31T23:59:59+02:00.
   */
  private static class DateAdapter extends TypeAdapter<Date> {
    @Override
    public void write(JsonWriter out, Date value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        out.value(OffsetDateTime.ofInstant(DateTimeUtils.toInstant(value), ZoneOffset.UTC).toString());
      }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return DateTimeUtils.toDate(OffsetDateTime.parse(in.nextString()).toInstant());
    }
  }
}
