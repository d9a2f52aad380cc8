/*
 * Volley runs parseNetworkResponse off the main thread; it writes the whole body to mOutput and
 * closes the stream whether the write succeeds or fails. deliverError closes the stream too, for
 * failures that never reach parsing. The constructor's choice of GET or POST and getBody follow
 * the same rule, so a GET never carries a body.
 */
package cz.talsazo.myjablotron.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import cz.dalmenia.core.comm.api.PersistentCookieStore;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

/**
 * Downloads a picture of the legacy API with the session cookie and writes its bytes to the given
 * stream (a private temp file), which is closed when done. The listener gets no value; the caller
 * decodes the file. An empty body makes a GET, any other a form-encoded POST.
 */
public class TalsazoImageDetailRequest extends Request<Void> {

    private static final String TAG = "TalsazoImageDetailRequest";

    private final Response.Listener<Void> mListener;
    private final String mRequestBody;
    /**
     * Owned by the request once it is queued: parsing or error delivery closes it, so the caller
     * cannot write to it afterwards.
     */
    private final OutputStream mOutput;

    public TalsazoImageDetailRequest(String url, String requestBody, Response.Listener<Void> listener,
                                     Response.ErrorListener errorListener, OutputStream output, String tag) {
        // Both a null and an empty body select GET. A body such as "a=1" makes a POST.
        super(requestBody == null || requestBody.isEmpty() ? Method.GET : Method.POST, url, errorListener);
        mListener = listener;
        mRequestBody = requestBody;
        mOutput = output;
        // The tag lets the queue's cancelAll(tag) drop this request together with others that
        // share the tag.
        setTag(tag);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The headers are copied into a writable map as in PictureLoader; without a session id the
        // request goes out with no cookie.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        if (PersistentCookieStore.sid != null) {
            headers.put("Cookie", PersistentCookieStore.sid);
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mRequestBody == null || mRequestBody.isEmpty()) {
            return null;
        }
        try {
            // Sends the form text as UTF-8 bytes, to match the form-encoded content type.
            return mRequestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {
        try {
            // response.data already holds the whole body in memory, so it reaches the file in a
            // single write.
            mOutput.write(response.data);
            mOutput.flush();
            // The success value is null because the bytes are in the stream; the cache headers are
            // still taken from the response.
            return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            Log.e(TAG, "parseNetworkResponse", e);
            return Response.error(new VolleyError(e));
        } finally {
            // Runs on success and on failure, so the file is complete and closed before the
            // listener is called.
            closeOutput();
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Covers errors that skip parseNetworkResponse, such as a timeout or a non-2xx status, so
        // the stream is not left open.
        closeOutput();
        super.deliverError(error);
    }

    @Override
    protected void deliverResponse(Void response) {
        // Volley calls this on the main thread with null; the caller then reads the file.
        mListener.onResponse(response);
    }

    private void closeOutput() {
        try {
            // A failed close is only logged and does not change what gets delivered.
            mOutput.close();
        } catch (IOException e) {
            Log.e(TAG, "closeOutput", e);
        }
    }
}
