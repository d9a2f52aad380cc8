/*
 * Registry of API server settings keyed by environment name, built once when the class loads and
 * read through getEndPoint. Each entry sets whether SSL is used, the host and the path prefix.
 * Every name except the legacy KSWR one shares the same versioned path, and KSWR alone has SSL
 * off.
 */
package cz.talsazo.myjablotron.network;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.network.service.ApiEndpoint;

import java.util.HashMap;
import java.util.Map;

public final class ApiEndpoints {

  public static final String API_TYPE_DEVELOPER = "Developer";
  public static final String API_TYPE_VALIDATION = "Validation";
  public static final String API_TYPE_PRODUCTION = "Production";
  public static final String API_TYPE_KSWR = "KSWR";
  public static final String API_TYPE_PROXIFIED_DEVELOPER = "Proxified Developer";

  /**
   * Each value is an anonymous subclass whose instance initializer sets the inherited fields.
   */
  public static final Map<String, ApiEndpoint> list = new HashMap<>();

  static {
    list.put(API_TYPE_DEVELOPER, new ApiEndpoint() {{
      this.useSSL = true;
      this.domain = "api-dev.example";
      this.path = "/api/1.6/";
    }});
    list.put(API_TYPE_VALIDATION, new ApiEndpoint() {{
      this.useSSL = true;
      this.domain = "api-val.example";
      this.path = "/api/1.6/";
    }});
    list.put(API_TYPE_PRODUCTION, new ApiEndpoint() {{
      this.useSSL = true;
      this.domain = "api.example";
      this.path = "/api/1.6/";
    }});
    list.put(API_TYPE_KSWR, new ApiEndpoint() {{
      this.useSSL = false;
      this.domain = "legacy-api.example";
      this.path = "/mj/";
    }});
    // Read once when the class loads, so the proxified host follows the validation flag as it
    // stood then.
    if (Application.isValidation()) {
      list.put(API_TYPE_PROXIFIED_DEVELOPER, new ApiEndpoint() {{
        this.useSSL = true;
        this.domain = "proxy-val.example";
        this.path = "/api/1.6/";
      }});
    } else {
      list.put(API_TYPE_PROXIFIED_DEVELOPER, new ApiEndpoint() {{
        this.useSSL = true;
        this.domain = "proxy-dev.example";
        this.path = "/api/1.6/";
      }});
    }
  }

  /**
   * Plain map lookup, so a name not among the constants above gives null.
   */
  public static ApiEndpoint getEndPoint(String type) {
    return list.get(type);
  }
}
