/*
 * Runs a background loop that keeps the local logbook data in step with the server. onStartCommand
 * records the requested service id and the include-hidden setting, then starts one LogbookThread.
 * Each round, the thread first fetches logbook services synchronously and then queues an
 * asynchronous request for the logbook people. Between rounds it sleeps for the refresh interval.
 * Each request sends the checksum stored from the previous reply and saves the new one back to
 * StoreHelper. The reply's data_status decides whether local rows are replaced or observers are
 * only notified. The loop checks the volatile flag set by onDestroy at the top of each round.
 */
package cz.talsazo.myjablotron.network.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.provider.LogbookMeta;
import cz.talsazo.myjablotron.provider.PeopleMeta;
import cz.dalmenia.core.comm.api.TalsazoRequest;
import cz.dalmenia.core.comm.api.Request;

import kswr.libs.utils.TLSUtils;
import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogbookService extends Service {
    private static final String LOGBOOK_SERVICE = "LOGBOOK_SERVICE";
    private final String TAG = "LogbookService";
    private LogbookThread mThread;
    private boolean includeHidden;
    /**
     * Static, so the value survives across start commands and is read again each round. A value of
     * 0 means no specific service: the serviceId parameter is left out and LogbookMeta.insert
     * receives true.
     */
    public static int serviceId;
    /**
     * Volatile because onDestroy writes it on the main thread while the polling thread reads it at
     * every loop check.
     */
    private volatile boolean mInterruptThread = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so there is no binder.
        return null;
    }

    public static void stop(Context context){
        context.stopService(new Intent(context, LogbookService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread is not interrupted here, so the loop ends only after its current download and
        // sleep complete.
        mInterruptThread = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system can restart the service with a null intent, which is why
        // null is checked.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        // Without the key, the serviceId from an earlier start is kept.
        if (bundle != null && bundle.containsKey("serviceId")) {
            serviceId = bundle.getInt("serviceId");
        }
        // Read again on every start command, so a changed setting applies from the next services
        // request.
        includeHidden = StoreHelper.INSTANCE.getBoolean("includeHidden");

        // At most one thread per service instance; later start commands only refresh serviceId and
        // includeHidden.
        if (mThread == null) {
            mThread = new LogbookThread();
            mThread.start();
        }
        return START_STICKY;

    }

    class LogbookThread extends Thread {
        boolean hasError = false;
        /**
         * Interval in milliseconds read from settings; a stored 0 is replaced by 30000 when the
         * thread starts.
         */
        private long refresh_time = StoreHelper.INSTANCE.getInt(RootThread.LOGBOOK_REFRESH_INTERVAL);
        protected Network network;

        LogbookThread() {
            String url = Request.getUrl();
            // Used directly by fetchData, so each services request blocks this thread instead of
            // going through a request queue.
            network = new BasicNetwork(TLSUtils.getTLS12HttpStack(url));
        }

        @Override
        public void run() {
            super.run();

            Log.i(LOGBOOK_SERVICE, "Thread started");
            if (refresh_time == 0) refresh_time = 30000;

            if (Application.isLocalDebug()) {
                refresh_time = 5000;
            }
            // A JSON or Volley failure only sets hasError; the loop still sleeps and tries again.
            while (!mInterruptThread) {
                try {
                    downloadServices();
                    downloadLogbookDrivers();
                } catch (JSONException e) {
                    kswr.libs.utils.log.Log.e(TAG, "run: ", e);
                    hasError = true;
                } catch (VolleyError volleyError) {
                    kswr.libs.utils.log.Log.e(TAG, "LogbookThread", volleyError);
                    hasError = true;
                }
                sleepTime(refresh_time);
            }
        }

        private void downloadLogbookDrivers() {
            // The body begins with '&' and carries the URL-encoded people checksum from the
            // previous reply.
            String data = "&checksum=" + Utils.encode(StoreHelper.INSTANCE.getString("LOGBOOK_PEOPLE_CHECKSUM"));

            // Asynchronous: the call returns at once, so the thread starts sleeping without
            // waiting for the people reply.
            Request.INSTANCE.makeRequest("getLogbookUser.json", data, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    kswr.libs.utils.log.Log.e(null, response.toString());
                    try {
                        if (response.has("Checksum")) {
                            String checksum = response.getString("Checksum");
                            StoreHelper.INSTANCE.saveString("LOGBOOK_PEOPLE_CHECKSUM", checksum);
                        }
                        // Both keys are required, and only "updated" changes the table; any other
                        // status leaves the stored people untouched.
                        if (response.has("data_status") && response.has("People")) {
                            String data_status = response.getString("data_status");
                            JSONArray people = response.getJSONArray("People");
                            switch (data_status) {
                                case "updated":
                                    kswr.libs.utils.log.Log.e(LOGBOOK_SERVICE, "Updating people");
                                    // The whole table is replaced. An empty People array therefore
                                    // leaves it empty.
                                    PeopleMeta.deleteAll();
                                    if (people.length() > 0) PeopleMeta.insert(people);
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        kswr.libs.utils.log.Log.e(TAG, "onResponse: ", e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    kswr.libs.utils.log.Log.e(null, error.toString());

                }
            });
        }

        void downloadServices() throws JSONException, VolleyError {
            // Copied once so this round uses one service id even if onStartCommand changes the
            // static field meanwhile.
            int sID = serviceId;
            if (Application.isLocalDebug()) {
                LogbookMeta.updateTestLatitude();
            }

            StringBuilder data = new StringBuilder();
            String checksum = StoreHelper.INSTANCE.getString("LOGBOOK_SERVICES_CHECKSUM");
            // Example: checksum "abc", sID 7 and includeHidden false give
            // "checksum=abc&serviceId=7&include_hidden=false". Here the checksum is appended
            // without encoding.
            if (!checksum.isEmpty()) {
                data.append("checksum").append("=").append(checksum).append("&");
            }
            if (sID != 0) {
                data.append("serviceId").append("=").append(sID).append("&");
            }
            data.append("include_hidden").append("=").append(includeHidden);
            JSONObject response = fetchData(data.toString());

            // A null result becomes a JSONException so the run loop's handler marks the round as
            // failed.
            if (response == null) throw new JSONException("response is null");

            kswr.libs.utils.log.Log.i(LOGBOOK_SERVICE, response.toString());

            if (response.has("Checksum")) {
                String responsechecksum = response.getString("Checksum");
                StoreHelper.INSTANCE.saveString("LOGBOOK_SERVICES_CHECKSUM", responsechecksum);
            }

            if (response.has("data_status") && response.has("Services")) {
                // Set for any reply carrying both keys, whatever its status.
                LogbookMeta.dataDownloaded = true;
                String data_status = response.getString("data_status");
                switch (data_status) {
                    case "updated":
                        kswr.libs.utils.log.Log.d(LOGBOOK_SERVICE, "Updating logbook");
                        LogbookMeta.insert(response.getJSONArray("Services"), sID == 0);
                        break;
                    case "current":
                        Log.d(TAG, "downloadServices, not refreshing data are current");
                        // No rows change, but observers of the logbook URI are still told to
                        // reload.
                        Application.getResolver().notifyChange(LogbookMeta.CONTENT_URI, null);
                        break;
                }
            }
        }

        JSONObject fetchData(String body) throws JSONException, VolleyError {
            TalsazoRequest jReq = new TalsazoRequest(Request.INSTANCE.getHeaders(), Request.getUrl() + "getLogbookService.json", body, null, null);
            // Timeout comes from Request, with zero retries and a backoff multiplier of 1.
            jReq.setRetryPolicy(new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1));
            NetworkResponse response = network.performRequest(jReq);
            Response<JSONObject> jSONObjectResponse = jReq.parseNetworkResponse(response);
            jReq.handleErrorState(jSONObjectResponse.result, false);
            return jSONObjectResponse.result;
        }

        /**
         * An interruption is swallowed, and the loop just checks its flag again.
         */
        void sleepTime(long sleepTime_) {
            try {
                Thread.sleep(sleepTime_);
            } catch (InterruptedException e) {
            }
        }
    }
}
