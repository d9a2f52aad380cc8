package io.swagger.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * The one Gson of the client: request bodies are written and answers read with it.
 */
public class JsonUtil {
  private static final Gson gson = new GsonBuilder().create();

  public static String serialize(Object obj) {
    return gson.toJson(obj);
  }

  /**
   * Null text gives null; text that is not JSON of the class throws JsonSyntaxException.
   */
  public static <T> T deserializeToObject(String json, Class<T> cls) {
    return gson.fromJson(json, cls);
  }

  public static <T> T deserialize(String json, Type type) {
    return gson.fromJson(json, type);
  }
}
