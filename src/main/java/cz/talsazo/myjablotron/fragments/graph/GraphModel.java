/*
 * Fetches graph data from the backend in two ways. One overload sends a Volley request for
 * "getGraph.json" and delivers raw JSON, and the other calls the generated GraphsApi and delivers
 * a Graph through ResponseListener. Both are asynchronous and forward results and errors to the
 * caller's callbacks, skipping any callback that is null.
 */
package cz.talsazo.myjablotron.fragments.graph;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.mvp.model.BoilerCommunication;
import cz.dalmenia.core.comm.api.Request;

import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.api.GraphsApi;
import io.swagger.clientBoiler.model.Graph;

import java.util.List;
import java.util.Map;

import kswr.libs.utils.log.Log;

import org.json.JSONObject;
import org.threeten.bp.OffsetDateTime;

/**
 * Graphs model to get graphs from backend
 *
 */

public class GraphModel
{
    /**
     * Log tag used when a request cannot be started.
     */
    private static String TAG = "GraphModel";

    /**
     * Make request over Volley to get graph
     *
     * @param query         request parameters
     * @param listener      on getGraphData response
     * @param errorListener on getGraphData error
     */
    public void getGraphData(String query,
                             final Response.Listener<JSONObject> listener,
                             final Response.ErrorListener errorListener)
    {
        // Wraps the caller's listeners so a null one is simply skipped. The retry policy uses the
        // shared timeout with zero retries, so a failed request is reported once and never resent.
        Request.INSTANCE.makeRequest("getGraph.json",
                query, new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        if (listener != null)
                        {
                            listener.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if (errorListener != null)
                        {
                            errorListener.onErrorResponse(error);
                        }
                    }
                }, new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(),
                        0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Make new graph request to get graph data from backend
     *
     * @param boilerId         id of Boiler
     * @param segId            id of Segment
     * @param from             from which time
     * @param to               to which time
     * @param zoomLevel        applied graph zoom
     * @param responseListener on getGraph response
     */
    public void getGraphData(long boilerId, String segId, OffsetDateTime from, OffsetDateTime to,
                             int zoomLevel, final ResponseListener responseListener)
    {
        // A new ApiClient is built on each call, carrying the client namespace header from
        // BoilerCommunication.
        ApiClient apiClient = new ApiClient(BoilerCommunication.getClientNamespaceHeader().toString());
        GraphsApi graphsApi = new GraphsApi(apiClient);

        try
        {
            // The generated client runs the call in the background and reports through this
            // callback; Accept-Language comes from Utils, and one optional parameter is passed as
            // null.
            graphsApi.getGraphAsync(boilerId, segId, from, to, zoomLevel, null, Utils.getAcceptLanguage(), new ApiCallback<Graph>()
            {
                @Override
                public void onFailure(final ApiException e, int statusCode,
                                      Map<String, List<String>> responseHeaders)
                {
                    if (responseListener != null)
                    {
                        // Network and HTTP failures arrive here; the status code and headers are
                        // dropped and only the exception is forwarded.
                        responseListener.onError(e);
                    }
                }

                @Override
                public void onSuccess(final Graph result, int statusCode, Map<String,
                        List<String>> responseHeaders)
                {
                    if (responseListener != null)
                    {
                        // The Graph is passed on as Object, so callers must cast it back.
                        responseListener.onSuccess(result);
                    }
                }

                // Upload and download progress are not reported to the caller.
                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done)
                {

                }

                @Override
                public void onDownloadProgress(long bytesRead, long contentLength, boolean done)
                {

                }
            });
        } catch (ApiException e)
        {
            // An ApiException thrown while the call is being started is logged and then sent
            // through the same onError path as async failures, so callers handle one error
            // channel.
            Log.e(TAG, e.getMessage());
            if (responseListener != null)
            {
                responseListener.onError(e);
            }
        }
    }

    /**
     * Callback for the GraphsApi overload; onSuccess receives the Graph result as Object, and
     * onError receives the ApiException.
     */
    public interface ResponseListener
    {
        void onSuccess(Object result);

        void onError(ApiException e);
    }

}
