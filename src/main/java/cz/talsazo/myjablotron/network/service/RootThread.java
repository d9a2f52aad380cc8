/*
 * Base for the app's polling threads. It owns a synchronous Volley network, start and stop control
 * through the runner field, and a failure counter shared by every instance. A subclass such as
 * PicturesThread loops while Thread.currentThread() equals runner and fetches through fetchData or
 * fetchHeatingUnitData. It reports connection failures through increaseInternetFailedCount. When
 * the shared count reaches 3, the subclass's setErrorData fills lastErrorData and the
 * synchronisation service is stopped. A non-cancelable NoInternetDialog is then shown over the
 * current activity, or the login screen if that fails.
 */
package cz.talsazo.myjablotron.network.service;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.fragments.dialogs.NoInternetDialog;
import cz.dalmenia.core.comm.api.TalsazoRequest;
import cz.dalmenia.core.comm.api.Request;

import kswr.libs.utils.TLSUtils;
import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class RootThread extends Thread {

    public static final String TAG = "RootThread";
    public static final String SERVICE_DISCONNECTED = ".service_disconnected";
    public static final String LITE_EXPIRED = ".lite_expired";
    public static final String GD_SERVICE_DISCONNECTED = "gd_service_disconnected";
    public static final String SYNC_CONTROLS_DONE = ".sync_controls_done";
    public static final String SYNC_CONTROLS_ERROR = ".sync_controls_error";
    public static final String SYNC_WIDGETS_DONE = ".sync_widgets_done";
    public static final String LOGBOOK_REFRESH_INTERVAL = "logbook_refresh_interval";
    public static final String OTHER_UPDATE_INTERVAL = "OTHER_UPDATE_INTERVAL";
    public static final String WAITING_FOR_CONNECTION = "waiting_for_connection";
    public static final String DIALOG = "dialog";

    /**
     * Milliseconds a subclass waits after a connection failure before retrying.
     */
    static long NO_INTERNET_ERROR_RETRY_DELAY = 3000;
    static long ERROR_RETRY_DELAY = 6000;

    protected Network network;
    boolean hasError = false;
    boolean noInternetError = false;
    /**
     * Static and volatile, so every RootThread sees one count. Increments happen under the class
     * lock.
     */
    private static volatile int internetRequestFailedCount;
    Bundle lastErrorData;
    /**
     * Set by startThread and cleared by stopThread; subclass loops stop once it no longer equals
     * the running thread.
     */
    volatile Thread runner;
    boolean noRetry = false;
    protected boolean stop = false;
    protected OnJobDoneListener mListener;

    public RootThread() {
        String url = Request.getUrl();
        network = new BasicNetwork(TLSUtils.getTLS12HttpStack(url));
    }

    public void setNoRetry(boolean noRetry) {
        this.noRetry = noRetry;
    }


    /**
     * Synchronized with stopThread so runner is set and cleared under the same lock.
     */
    public synchronized void startThread() {
        stop = false;
        if (runner == null) {
            runner = this;
            start();
        }
    }

    public synchronized void stopThread() {
        Log.d(TAG, "stopThread");
        stop = true;
        if (runner != null) {
            // The interrupt wakes a thread sleeping in sleepTime so its loop condition is checked
            // again soon.
            Thread moribund = runner;
            runner = null;
            moribund.interrupt();
        }
    }

    void sleepTime(long sleep) {
        try {
            Thread.sleep(sleep);

        } catch (InterruptedException e) {
            // The interruption is only logged; the caller's loop condition decides whether to
            // stop.
            Log.i(TAG, "sleepTime: " + sleep);
        }
    }

    int getInternetFailedCount() {
        return internetRequestFailedCount;
    }

    void increaseInternetFailedCount(String tag) {
        int failedCount;
        // The prefix increment inside the lock gives each caller a distinct value, so only one
        // caller sees exactly 3.
        synchronized (RootThread.class) {
            failedCount = ++internetRequestFailedCount;
        }
        Log.d(TAG, "increaseInternetFailedCount, source: " + tag + ", failed count: " + failedCount);
        // Fires only at exactly 3; counts of 4 and above do not show the dialog again until the
        // counter is cleared.
        if (failedCount == 3) {
            setErrorData();
            // With noRetry true, a later notifiSuccesRetry on this instance leaves the dialog
            // open.
            setNoRetry(true);
            AppCompatActivity appCompatActivity = (AppCompatActivity) Application.getCurrentActivity();
            // Kept in a static field on JAActivity so other code can dismiss it.
            JAActivity.noInternetDialog = NoInternetDialog.newInstance(lastErrorData);
            JAActivity.noInternetDialog.setCancelable(false);
            if (appCompatActivity instanceof DeviceInterface.WaitFragmentInterface) {
                DeviceInterface.WaitFragmentInterface waitFragmentInterface = (DeviceInterface.WaitFragmentInterface) appCompatActivity;
                waitFragmentInterface.dismissFullScreenWaitFragment();
            }

            // The synchronisation service is stopped before the dialog is shown.
            stopService(Application.getContext());

            try {
                // A null activity raises NullPointerException here. A fragment manager that has
                // already saved its state raises IllegalStateException.
                JAActivity.noInternetDialog.show(appCompatActivity.getSupportFragmentManager(), "NoInternetDialog");
            } catch (NullPointerException | IllegalStateException ex) {
                // no usable activity to host the dialog, fall back to the login screen
                Log.e(TAG, ex.getMessage());
                JAAuthorization.showLoginScreen(false, String.format(Application.getStringData(R.string.app_message_error_general), "Min Alarm\u200b", "Fjordvale Energy"));
                // Reset so that later failures can reach 3 and show the dialog again.
                clearFailedInternetCounter();
            }
        }
    }

    /**
     * While noRetry is false, it dismisses the shared dialog once and then sets noRetry so later
     * successes do nothing.
     */
    void notifiSuccesRetry() {

        if (!noRetry) {
            if (JAActivity.noInternetDialog != null) {
                JAActivity.noInternetDialog.dismiss();
            }
            setNoRetry(true);
        }
    }

    private void stopService(Context context) {
        boolean result = SynchronisationService.stop(context);
        Log.d(TAG, "stopService with result: " + result);
    }

    public static synchronized void clearFailedInternetCounter() {
        RootThread.internetRequestFailedCount = 0;
    }

    JSONObject fetchData(String body) throws JSONException, VolleyError {
        // performRequest blocks the calling thread until the reply or timeout, so this runs only
        // on the polling thread.
        TalsazoRequest jReq = new TalsazoRequest(Request.INSTANCE.getHeaders(), Request.getUrl() + "dataUpdate.json", body, null, null);
        // Timeout comes from Request, with zero retries and a backoff multiplier of 1.
        jReq.setRetryPolicy(new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1));
        NetworkResponse response = network.performRequest(jReq);
        Response<JSONObject> jSONObjectResponse = jReq.parseNetworkResponse(response);
        jReq.handleErrorState(jSONObjectResponse.result, false);
        return jSONObjectResponse.result;
    }

    JSONObject fetchHeatingUnitData(String body) throws JSONException, VolleyError {
        // Same blocking pattern as fetchData, but against getDevice.json.
        TalsazoRequest jReq = new TalsazoRequest(Request.INSTANCE.getHeaders(), Request.getUrl() + "getDevice.json", body, null, null);
        jReq.setRetryPolicy(new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1));
        NetworkResponse response = network.performRequest(jReq);
        Response<JSONObject> jSONObjectResponse = jReq.parseNetworkResponse(response);
        jReq.handleErrorState(jSONObjectResponse.result, false);
        return jSONObjectResponse.result;
    }

    public void setOnJobDoneListener(OnJobDoneListener listener) {
        this.mListener = listener;

    }

    public interface OnJobDoneListener {
        void onJobDone(boolean error);
    }

    /**
     * Called just before the no-internet dialog is created, and must fill lastErrorData for it.
     */
    protected abstract void setErrorData();

    /**
     * Stored in lastErrorData under "dataUpdateType" to tell the dialog which kind of update
     * failed.
     */
    public enum DataUpdateType {photo, controls, widgets, liteConfig, stream}

    /**
     * Plain holder for a service's type, its id and one hash string per item kind; it has no
     * behaviour of its own.
     */
    public static class ControlUpdate {
        public String serviceType;
        public int serviceId;
        public String hashSections;
        public String hashPgm;
        public String hashPeriphery;
        public String hashOutput;
        public String hashInput;
        public String hashEvents;
        public String hashCounter;
        public String hashThermometer;
        public String hashButtons;
        public String hashAux;
        public String hashImmobiliser;
        public String hashElectrometer;
        public String hashPir;
        public String hashThermostat;
        public String hashKeyboards;
        public String hashPictures;
        public String hashPartialSections;
        public String hashSegments;
        public String hashJA100Thermostat;
    }

}
