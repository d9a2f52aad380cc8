package io.swagger.client.api;

import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.ExternalDocumentsListResponse;
import io.swagger.client.model.ServiceListParams;
import io.swagger.client.model.ServiceListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The service list and the documents of the user.
 */
public class DefaultApi {

  /**
   * Lists the services (devices) of the user.
   * POST &lt;base&gt;service/list
   * @param xVendorId vendor of the app
   * @param params body of the call
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void serviceListGet(String xVendorId, ServiceListParams params, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<ServiceListResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI("service/list", params, headers, ServiceListResponse.class, responseListener, errorListener);
  }

  /**
   * Lists the documents (contracts, terms) offered to the user.
   * POST &lt;base&gt;external-documents/list
   * @param xVendorId vendor of the app
   * @param acceptLanguage language of the texts in the answer
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void externalDocumentsListGet(String xVendorId, String acceptLanguage, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<ExternalDocumentsListResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("x-vendor-id", xVendorId);
    headers.put("Accept-Language", acceptLanguage);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI("external-documents/list", null, headers, ExternalDocumentsListResponse.class, responseListener, errorListener);
  }
}
