/*
 * Process-wide singleton that sends JSON POST requests through one Volley queue and pulls messages
 * out of server error replies. Callers set the base URL and a non-empty headers map, then call
 * init; init builds the queue and reads the base URL for the TLS stack, so the base URL should be
 * set first. makeRequest builds a TalsazoRequest from the shared headers map and the base URL plus
 * a suffix, then queues it. Cookies go through a persistent cookie store installed as the JVM
 * default.
 */
package cz.dalmenia.core.comm.api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

import kswr.libs.utils.TLSUtils;
import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request.
 */
public enum Request {

	INSTANCE;
	
	private static final String DEFAULT_CACHE_DIR = "volley";
	private static final String TAG = "Request";
	private static String baseUrl;

	public RequestQueue mQueue; 
	private HashMap<String,String> headersMap = new HashMap<>();
	private long lastRequestTimeStamp;
	private int timeout;

	ErrorStatusListener errorStatusListener;
	
	/**
	 * Runs once, when INSTANCE is first used, so from then on the persistent cookie store handles
	 * cookies for the whole process and accepts cookies from any host.
	 */
	private Request(){
		CookieManager cookieManager = new CookieManager(
				new PersistentCookieStore(),
				CookiePolicy.ACCEPT_ALL);
		
		CookieHandler.setDefault(cookieManager); 
	}

	
	public static String getUrl(){
		return baseUrl;
	}

	/**
	 * Expects the error message to be JSON shaped like {"errors":[{"message":"..."}]}. A null
	 * message, or a first entry without a non-empty message, gives "ERROR (undefined)". Non-JSON
	 * text or an empty errors array makes parsing throw, which gives "Local parsing error.".
	 */
	public static String getFirstErrorMessage(VolleyError e){

		String error = e.getMessage();
		try {
			if(error != null) {
				JSONObject jsonObject = new JSONObject(e.getMessage());
				JSONArray jsonErrors = jsonObject.getJSONArray("errors");
				jsonObject = jsonErrors.getJSONObject(0);
				if(jsonObject.has("message") && !jsonObject.get("message").equals("")){
					return jsonObject.get("message").toString();
				}
			}
			return "ERROR (undefined)";
		} catch (JSONException e1) {
			Log.e(TAG, "getFirstErrorMessage", e1);
			return "Local parsing error.";
		}
	}
	

	/**
	 * Returns one slot for each entry of "errors", and a slot stays null when its entry has no
	 * non-empty message. A null message, an empty array or a parse failure all give the
	 * single-element array {""}.
	 */
	public static String[] getErrorMessages(VolleyError e){

		String error = e.getMessage();
		String[] errorArray = new String[] {""};
		try {
			if(error != null) {
				JSONObject jsonObject = new JSONObject(e.getMessage());
				JSONArray jsonErrors = jsonObject.getJSONArray("errors");
				
				int length = jsonErrors.length();
				if(length > 0){
					
					errorArray = new String[length];
					for(int i=0; i<length; i++) {
						jsonObject = jsonErrors.getJSONObject(i);
						if(jsonObject.has("message") && !jsonObject.get("message").equals("")){
							errorArray[i] = jsonObject.get("message").toString();
						}
					}
				}
				
			}
			
		} catch (JSONException e1) {
			Log.e(TAG, "getErrorMessages", e1);
			return new String[] {""};
		}

		return errorArray;
	}

	public void init(Context context) {		
		mQueue = makeNewQueue(context);		
	}

	public void setBaseUrl(String baseUrl) {
		Request.baseUrl = baseUrl;
	}


	public HashMap<String, String> getHeaders() {
		return headersMap;
	}
	
	public void setHeaders(HashMap<String, String> headers) {
		this.headersMap = headers;
	}
	
	public void setErrorStatusListener(ErrorStatusListener listener) {
		this.errorStatusListener = listener;
	}
	
	public void makeRequest(String urlSuffix, String requestData, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){

		// Zero retries and a backoff multiplier of 1, so a request that fails or times out is
		// reported once and is not sent again.
		RetryPolicy policy = new DefaultRetryPolicy(getTimeoutInt(), 0, 1f);
		makeRequest(urlSuffix, requestData, listener, errorListener, policy);
	}	

	public void makeRequest(String urlSuffix, String requestData, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, RetryPolicy policy){

		// An empty headers map counts as not initialized, so setHeaders must be given a non-empty
		// map before any request.
		if(mQueue == null || this.headersMap.isEmpty() || baseUrl == null){
			throw new IllegalStateException(TAG + " - Initialization needed");
		}

		// The map is passed without copying, so the headers that TalsazoRequest.getHeaders writes
		// end up in this shared map.
		TalsazoRequest request = new TalsazoRequest(headersMap, baseUrl + urlSuffix, requestData, listener, errorListener);
		request.setRetryPolicy(policy);
		mQueue.add(request);
	}

	public RequestQueue makeNewQueue(Context context) {

		File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
		HttpStack stack = TLSUtils.getTLS12HttpStack(baseUrl);
		BasicNetwork network = new BasicNetwork(stack);
		// There is one network dispatcher thread, so queued requests go out one at a time.
		// Responses may be cached in a "volley" folder inside the app's cache directory.
		RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network, 1);
		requestQueue.start();
		return requestQueue;
	}

	public void makeRequestWithAbsoluteURL(String urlSuffix, String requestData, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener){

		RetryPolicy policy = new DefaultRetryPolicy(getTimeoutInt(), 0, 1f);
		makeRequestWithAbsoluteURL(urlSuffix, requestData, listener, errorListener, policy);
	}

	public void makeRequestWithAbsoluteURL(String urlSuffix, String requestData, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, RetryPolicy policy){

		// urlSuffix is used as the full URL, and initialization is not checked here, so init must
		// have run before this is called.
		TalsazoRequest request = new TalsazoRequest(headersMap, urlSuffix, requestData, listener, errorListener);
		request.setRetryPolicy(policy);
		mQueue.add(request);
	}

	public void setTimeout(int timeout){
		this.timeout = timeout;
	}

	public int getTimeoutInt() {
		// An unset or zero timeout means the 120000 ms default.
		return timeout == 0 ? 120000 : timeout;
	}

	public long getLastRequestTimeStamp() {
		return lastRequestTimeStamp;
	}

	public void updateLastRequestTimeStamp() {
		// Each TalsazoRequest constructor calls this, so the value marks when a request was built,
		// not when it was sent or answered.
		this.lastRequestTimeStamp = System.currentTimeMillis();
	}
}
