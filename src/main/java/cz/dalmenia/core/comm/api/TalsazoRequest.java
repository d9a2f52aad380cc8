/*
 * Volley POST request that returns a JSON object; its body is rewritten in the constructor and its
 * headers are filled in on each send. The constructor picks a client namespace from the raw body,
 * unless the URL contains "dataUpdate". It then adds a system=Android marker: as a JSON field for
 * the JSON endpoints, or as a form parameter for all others. getHeaders writes the namespace, the
 * stored session cookie and an accept-encoding value into the headers map it was given.
 * parseNetworkResponse decodes the reply and, for URLs without "islogged", passes any error_status
 * to the listener registered on Request.INSTANCE.
 */
package cz.dalmenia.core.comm.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import kswr.libs.utils.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TalsazoRequest extends JsonRequest<JSONObject> {

	private static final String TAG = "API." + TalsazoRequest.class.getSimpleName();
	private Map<String, String> headers;

	private ClientNamespaceHeaderEnum clientNamespaceHeader;
	private String url;
	private String requestBody = null;
	public TalsazoRequest(Map<String, String> headers, String url, String requestBody,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The superclass gets an empty body; the real body is kept in requestBody and returned by
		// the getBody override.
		super(Method.POST, url, "", listener, errorListener);

		if(requestBody == null)
			requestBody = "";

		// The namespace is read from the body as the caller passed it, before the system marker is
		// added.
		if(!url.contains("dataUpdate"))
			setClientNamespaceHeader(requestBody);

		this.url = url;
		this.headers = headers;

		if(isApplicationJson()) {
			try {
				// The body must be a JSON object; if parsing fails, the error is only logged and
				// the body is sent without the marker.
				JSONObject reqObj = new JSONObject(requestBody);
				reqObj.put("system", "Android");
				requestBody = reqObj.toString();
			} catch (JSONException e) {
				Log.e(TAG, "reqObj error", e);
			}
		} else {
			// Logout sends only the marker and drops any other body. Other form bodies get the
			// marker appended, so an empty body becomes "&system=Android".
			if(url.contains("logout.json")){
				requestBody = "system=Android";
			} else {
				requestBody += "&system=Android";
			}
		}

		this.requestBody = requestBody;

		Log.d("API REQUEST: " + url, requestBody);
		Request.INSTANCE.updateLastRequestTimeStamp();
	}

	/**
	 * Returns true if the response has "data_status" equal to "current".
	 */
	public static boolean isDataStatusCurrent(JSONObject response) {
		if(response != null && response.has("data_status")) {
			try {
				if(response.getString("data_status").equals("current"))
					return true;
			} catch (JSONException e) {
				Log.e(TAG, "isDataStatusCurrent: ", e);
			}
		}
		return false;
	}

	/**
	 * Parses response and checks for given error status in response.
	 */
	@Override
	public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

			try {
				String json = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
				Log.d("API RESPONSE: " + url, json);
				JSONObject resp =  new JSONObject(json);

				// checkStatus calls the error listener before the success response is returned, so
				// the listener hears the error status before delivery.
				if(!url.contains("islogged"))
					checkStatus(resp);
				return Response.success(resp, HttpHeaderParser.parseCacheHeaders(response));
			} catch (UnsupportedEncodingException e) {
				return Response.error(new ParseError(e));
			} catch (JSONException e) {
				Log.e("parseNetworkResponse", url + ": json error", e);
				return Response.error(new ParseError(e));
			}

	}


	private boolean isApplicationJson(){
		// These are plain substring tests on the whole URL, so "…/setDevice.json?x=1" also counts
		// as JSON.
		return url.contains("getDevice.json") || url.contains("getDeviceSchedule.json") ||
				url.contains("setDeviceSchedule.json") || url.contains("getDeviceStats.json") ||
				url.contains("setDevice.json") || url.contains("convertGeopointData.json");
	}

	/**
	 * Returns the request body
	 */
	@Override
	public byte[] getBody() {
		try {
			return requestBody == null ? null : requestBody.getBytes("utf-8");
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
					requestBody, "utf-8");
			return null;
		}
	}

	/**
	 * Returns the request body content type
	 */
	@Override
	public String getBodyContentType() {
		return isApplicationJson() ? "application/json" : "application/x-www-form-urlencoded";
	}

	/**
	 * Returns request headers
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		// The map is shared between requests, so a namespace left by an earlier request is removed
		// first. A request whose namespace is null or none sends no namespace header.
		headers.remove("X-CLIENT-NAMESPACE");

		if(clientNamespaceHeader != null && clientNamespaceHeader != ClientNamespaceHeaderEnum.none) {
			headers.put("X-CLIENT-NAMESPACE", clientNamespaceHeader.toString());
			// Kept after use, so every getHeaders() call, including retries, adds the namespace.
		}
		if(PersistentCookieStore.sid != null){
			headers.put("Cookie", PersistentCookieStore.sid);
		}
		headers.put("accept-encoding", "*");
		StringBuilder headerString = new StringBuilder();
		for(Map.Entry<String, String> header : headers.entrySet()) {
			final String key = header.getKey();
			// the session cookie is masked in the log
			final String value = "Cookie".equals(key) ? "***" : header.getValue();
			headerString.append(key).append(":").append(value).append(System.getProperty("line.separator"));
		}
		// This line goes only into the log text; Volley gets the real content type from
		// getBodyContentType.
		headerString.append("Content-Type: ").append(getBodyContentType()).append("\n");

		Log.d("API REQUEST HEADERS", " " + System.getProperty("line.separator") + headerString);
		return headers;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		super.deliverResponse(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		super.deliverError(error);
	}

	private void checkStatus(JSONObject response){

		// Runs only when error_status is present. type and message stay null when their keys are
		// absent, and the last argument is always null.
		if(response.has("error_status")){
			try {
				String status = response.getString("error_status");
				String message = null;
				String type = null;

				if(response.has("error_type")){
					type = response.getString("error_type");
				}
				if(response.has("error_message")){
					message = response.getString("error_message");
				}
				Request.INSTANCE.errorStatusListener.onErrorStatus(status, type, message, null);

			} catch (JSONException e) {
				Log.e("checkStatus", url + ": json error", e);
			}

		}
	}

	private void setClientNamespaceHeader(String request){

		if(request == null || request.isEmpty())
			return;

		JsonParser parser = new JsonParser();
		JsonElement jsonElement = null;

		try {
			//first check if request is a correct json
			jsonElement = parser.parse(request);
		} catch (JsonSyntaxException e) {

			//or check if service= is found
			if(request.contains("service=")){
				// There is no break, so a later constant that also matches replaces an earlier
				// one. For example, "service=futura2" also contains "service=futura", and futura2,
				// declared later, is the one kept.
				for(ClientNamespaceHeaderEnum e1 : ClientNamespaceHeaderEnum.values()){

					if(request.toLowerCase().contains("service="+e1.toString().toLowerCase())){
						clientNamespaceHeader = e1;
					}
				}
			} else {
				//or there is "data={}"
				if(request.contains("data=")){
					// Drops the first five characters, the length of "data=", and parses the rest
					// as JSON; if that fails, no namespace is set.
					String dataString = request.substring(5);

					try {
						//check if request is a correct json
						jsonElement = parser.parse(dataString);
					} catch (JsonSyntaxException ex) {
						Log.e(TAG, "wrong JSON syntax");
					}
				}
			}
		}

		if(jsonElement != null) {

			// Checks the top level first: an object's own type keys, or the first object element
			// of an array that matches. It goes one level deeper only if that finds nothing.
			boolean isClientNamespaceHeaderFound = (jsonElement.isJsonObject() && setRequestHeaderFromDeviceType((JsonObject) jsonElement)) ||
					(jsonElement.isJsonArray() && setRequestHeaderFromDeviceType((JsonArray) jsonElement));

			if(!isClientNamespaceHeaderFound) {
				//check for "data" or "device" found inside jsonElement

				jsonElement = getInnerElement(jsonElement);

				if (jsonElement != null) {

					if(jsonElement.isJsonObject()) {
						setRequestHeaderFromDeviceType((JsonObject) jsonElement);
					} else if(jsonElement.isJsonArray()) {
						setRequestHeaderFromDeviceType((JsonArray)jsonElement);
					}
				}
			}
		}
	}

	private boolean setRequestHeaderFromDeviceType(JsonObject jsonObject){

		if(jsonObject == null)
			return false;

		// Only the first key present is checked, in this order. For example,
		// {"type":"x","service":"aura"} finds "x", which matches no constant, so the method
		// returns false without looking at "service".
		String[] searchedKeys = new String[] {"type", "device_type", "service", "service_type"};

		JsonElement jsonElement = null;
		//take the first of the searched keys found among keys of jsonObject
		for(String key : searchedKeys){
			if(jsonObject.has(key)){
				jsonElement = jsonObject.get(key);
				break;
			}
		}

		if(jsonElement != null && !jsonElement.isJsonNull() && !jsonElement.getAsString().isEmpty()){
			//set client namespace header if it is in enum
			for(ClientNamespaceHeaderEnum e : ClientNamespaceHeaderEnum.values()){
				if((e.toString()).equalsIgnoreCase(jsonElement.getAsString())) {
					clientNamespaceHeader = e;
					return true;
				}
			}
		}

		return false;
	}

	private boolean setRequestHeaderFromDeviceType(JsonArray jsonArray) {

		if(jsonArray == null || jsonArray.size() < 1)
			return false;

		// Stops at the first object element whose keys match a constant; elements that are not
		// objects are skipped.
		for(int i = 0; i< jsonArray.size(); i++){
			if(jsonArray.get(i).isJsonObject() && setRequestHeaderFromDeviceType(jsonArray.get(i).getAsJsonObject()))
				return true;
		}

		return false;
	}

	private JsonElement getInnerElement(JsonElement jsonElement) {

		if(jsonElement == null)
			return null;

		if(jsonElement.isJsonArray()) {
			// For an array, the search runs here directly and null is returned, so the caller does
			// nothing more.
			setRequestHeaderFromDeviceType((JsonArray)jsonElement);
			return null;
		}

		if(!jsonElement.isJsonObject())
			return null;

		JsonElement resultJsonElement = null;
		final JsonObject jsonObject = jsonElement.getAsJsonObject();
		//if jsonElement has "device" or "data" field, we will take that field's content

		String[] searchedFields = new String[] {"device", "data"};

		// There is no break, so when both fields hold an object or array, "data", checked last,
		// wins over "device". Fields of any other type are ignored.
		for(String field : searchedFields) {
			if (jsonObject.has(field)) {

				if (jsonObject.get(field).isJsonObject())
					resultJsonElement = jsonObject.get(field).getAsJsonObject();
				else if (jsonObject.get(field).isJsonArray())
					resultJsonElement = jsonObject.get(field).getAsJsonArray();
			}
		}

		return resultJsonElement;
	}



	public void handleErrorState(JSONObject response, boolean isApi20) throws JSONException {
		Log.d("", "");
	}

	/**
	 * Constant names are matched against body values ignoring case, and toString gives the header
	 * value that is sent. none means no header is sent.
	 */
	public enum ClientNamespaceHeaderEnum{
		none,
		futura,
		futura2,
		tcu,
		ac116,
		aura,
		volta
	}

	public interface OnRepeatListener{
		void onResultFinished();
	}
}
