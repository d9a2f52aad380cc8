package io.swagger.client.api;

import com.android.volley.Response;

import io.swagger.client.ApiInvoker;
import io.swagger.client.model.RegistrationAccountCheckParams;
import io.swagger.client.model.RegistrationAccountCreateParams;
import io.swagger.client.model.RegistrationCreateParams;
import io.swagger.client.model.RegistrationCreateResponse;
import io.swagger.client.model.RegistrationFinishParams;
import io.swagger.client.model.RegistrationFinishSuccess;
import io.swagger.client.model.RegistrationUserDataParams;
import io.swagger.client.model.RegistrationUserDataResponse;
import io.swagger.client.model.Success;

import java.util.HashMap;
import java.util.Map;

/**
 * Registration of a new device.
 */
public class RegistrationApi {

  /**
   * Starts the registration of a device.
   * POST &lt;base&gt;registration/create
   * @param params body of the call
   * @param acceptLanguage language of the texts in the answer
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void register(RegistrationCreateParams params, String acceptLanguage, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<RegistrationCreateResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Accept-Language", acceptLanguage);
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI("registration/create", params, headers, RegistrationCreateResponse.class, responseListener, errorListener);
  }

  /**
   * Stores the user and object data of a registration.
   * POST &lt;base&gt;registration/user-data
   * @param params body of the call
   * @param acceptLanguage language of the texts in the answer
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void storeData(RegistrationUserDataParams params, String acceptLanguage, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<RegistrationUserDataResponse> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Accept-Language", acceptLanguage);
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI("registration/user-data", params, headers, RegistrationUserDataResponse.class, responseListener, errorListener);
  }

  /**
   * Creates the account of a registration.
   * POST &lt;base&gt;registration/account/create
   * @param params body of the call
   * @param acceptLanguage language of the texts in the answer
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void createAccount(RegistrationAccountCreateParams params, String acceptLanguage, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<Success> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Accept-Language", acceptLanguage);
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI("registration/account/create", params, headers, Success.class, responseListener, errorListener);
  }

  /**
   * Checks the password of the account a registration goes to.
   * POST &lt;base&gt;registration/account/check
   * @param params body of the call
   * @param acceptLanguage language of the texts in the answer
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void checkAccountCredentials(RegistrationAccountCheckParams params, String acceptLanguage, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<Success> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Accept-Language", acceptLanguage);
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI("registration/account/check", params, headers, Success.class, responseListener, errorListener);
  }

  /**
   * Finishes a registration.
   * POST &lt;base&gt;registration/finish
   * @param params body of the call
   * @param acceptLanguage language of the texts in the answer
   * @param xVendorId vendor of the app
   * @param authorization token of the user, or null to use the session
   * @param xClientVersion version of the app
   * @param xClientDevice maker|model|release of the phone
   */
  public void registrationFinish(RegistrationFinishParams params, String acceptLanguage, String xVendorId, String authorization, String xClientVersion, String xClientDevice, final Response.Listener<RegistrationFinishSuccess> responseListener, final Response.ErrorListener errorListener) {
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Accept-Language", acceptLanguage);
    headers.put("x-vendor-id", xVendorId);
    headers.put("Authorization", authorization);
    headers.put("X-CLIENT-VERSION", xClientVersion);
    headers.put("X-CLIENT-DEVICE", xClientDevice);
    ApiInvoker.getInstance().invokeAPI("registration/finish", params, headers, RegistrationFinishSuccess.class, responseListener, errorListener);
  }
}
