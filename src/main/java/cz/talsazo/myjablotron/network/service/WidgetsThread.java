/*
 * Polls the service list in a loop on a RootThread worker and stores the result. run sleeps before
 * each request, normally for the stored update interval and for 5000 ms after an error, then hands
 * the request to ApiUtils.serviceListGet with the two Volley handlers below. Those handlers run
 * later: the success handler saves the checksum and service list, and the error handler counts
 * connection failures. The loop ends on a stop request, when the base class runner no longer
 * matches the current thread, or when the failure count equals 3. After the first pass it sends a
 * single sync_widgets_done broadcast carrying the client id.
 */
package cz.talsazo.myjablotron.network.service;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.ApiUtils;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.DevicesFragment;
import cz.talsazo.myjablotron.provider.DeviceMeta;

import io.swagger.client.model.ServiceListResponse;
import io.swagger.client.model.ServiceListType;

import java.net.HttpURLConnection;

import kswr.libs.utils.log.Log;

public class WidgetsThread extends RootThread {

    public static class WidgetUpdate {
        public int widgetId;
        public String widgetType;
        public String hash;

    }

    public static final String WIDGETS_UPDATE_INTERVAL = "WIDGETS_UPDATE_INTERVAL";
    public static final String TAG = "WidgetsThread";
    /**
     * Read once when the class is loaded, with 30000 passed as the fallback value; because the
     * field is static final, a later change to the stored interval has no effect until the process
     * restarts.
     */
    private static final long DEFAULT_TIME = StoreHelper.INSTANCE.getInt(WIDGETS_UPDATE_INTERVAL, 30000);
    /**
     * True until the first broadcast is sent, so each thread broadcasts only once.
     */
    private boolean notify = true;
    /**
     * Set by stopThread and checked at the top of the loop, which breaks and clears the flag.
     */
    private boolean requestStopThread;

    private boolean wipeData;
    private long clientId;
    private ServiceListType listType;

    public WidgetsThread(long clientId, boolean wipeData, ServiceListType listType) {
        this.clientId = clientId;
        this.wipeData = wipeData;
        this.listType = listType;
    }

    @Override
    public synchronized void stopThread() {
        // The flag is set before delegating, so the loop also breaks at its next check, whatever
        // the base class changes.
        requestStopThread = true;
        super.stopThread();
    }

    @Override
    public void run() {
        // The wipe happens once, before the first sleep and request, and clears both the local
        // database and the stored checksums.
        if (wipeData) {
            wipeData = false;
            Utils.clearDatabase(false);
            Utils.clearChecksums();
            Log.e(null, "Data wiped");
        }

        while (Thread.currentThread() == runner) {
            // The check is an equality test, so the loop breaks exactly when the third connection
            // failure has been counted.
            if (getInternetFailedCount() == 3) {
                break;
            }
            if (requestStopThread) {
                requestStopThread = false;
                break;
            }

            // The sleep comes before the request, so with the default interval the first request
            // goes out about 30000 ms after the thread starts.
            if (!hasError) {
                sleepTime(DEFAULT_TIME);
            } else {
                sleepTime(5000);
            }

            if (!stop) {
                // The result arrives later in the Volley handlers, so hasError is cleared and the
                // retry notice is sent here whether or not this request succeeds.
                ApiUtils.serviceListGet(responseHandler, errorHandler);
                hasError = false;
                notifiSuccesRetry();
            }

            // This runs even on a pass where stop blocked the request, so the broadcast is not a
            // sign that data arrived.
            if (notify) {
                Application.getApplication().sendBroadcast(new Intent(Application.getApplication().getPackageName() + ".sync_widgets_done").putExtra("CLIENT_ID", clientId));

                notify = false;
            }

            // An extra back-off is added on top of the normal sleep when the base class flags a
            // missing connection.
            if (noInternetError) {
                sleepTime(NO_INTERNET_ERROR_RETRY_DELAY);
            }
        }
    }

    private final Response.Listener responseHandler = new com.android.volley.Response.Listener<ServiceListResponse>() {
        @Override
        public void onResponse(ServiceListResponse response) {
            // A 200 response is stored only while DevicesFragment is visible and the response
            // carries a checksum; otherwise the data is discarded. The checksum is saved before
            // the insert, and an insert result of -1 is only logged.
            if (response != null && response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                if (DevicesFragment.isVisible && response.getData().getMeta() != null && response.getData().getMeta().getChecksum() != null) {
                    StoreHelper.INSTANCE.saveString("WIDGETS_CHECKSUM", response.getData().getMeta().getChecksum());
                    Integer result = DeviceMeta.insertServiceList(response.getData(), false);
                    if (result == -1)
                        Log.e(TAG, "onResponse, error when inserting services");
                }
            } else if (response == null || response.getHttpCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                Log.d(TAG, "serviceListGet, onResponse, status 304, no changes");
            }
        }
    };

    protected void setErrorData() {
        // The error bundle is tagged with DataUpdateType.widgets so its consumers can tell which
        // sync produced it.
        lastErrorData = new Bundle();
        lastErrorData.putSerializable("dataUpdateType", DataUpdateType.widgets);
    }

    private final Response.ErrorListener errorHandler = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse: " + error.toString());

            // Only NoConnectionError counts toward the failure limit that ends the loop; other
            // errors are just logged.
            if (error instanceof NoConnectionError) {
                increaseInternetFailedCount(TAG);
            }
        }
    };
}
