/*
 * Polls the server for one heating device in a loop and forwards each response as a realm-update
 * broadcast. run can first empty the default Realm, then on each pass calls downloadHeatingUnit,
 * which builds the body with prepareJsonRequestGetDevice, fetches it with the inherited
 * fetchHeatingUnitData and broadcasts the raw JSON. The error flags and failed-connection counter
 * from RootThread choose how long to sleep before the next pass. The loop ends when that counter
 * equals 3 or when runner no longer refers to the current thread.
 */
package cz.talsazo.myjablotron.network.service;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.StoreHelper;

import io.realm.Realm;

import kswr.libs.utils.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HeatingUnitThread extends RootThread {
    public static final String TAG = "HeatingUnitThread";

    /**
     * Read once when the class is loaded, so later changes to the stored interval are not seen by
     * threads created afterwards in the same process.
     */
    private static final long DEFAULT_TIME = StoreHelper.INSTANCE.getInt("WIDGETS_UPDATE_INTERVAL");

    private long clientId;
    private boolean wipeData;
    private String deviceId;
    private String deviceType;
    /**
     * Starts true and is cleared after the first pass, so the sync-done broadcast goes out once
     * per thread.
     */
    private boolean notify = true;

    public HeatingUnitThread(long clientId, boolean wipeData, String deviceId, String deviceType) {
        this.clientId = clientId;
        this.wipeData = wipeData;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    @Override
    public void run() {
        // The flag is cleared before deleting, so the wipe happens at most once per instance.
        // deleteAll removes every object in the default Realm in one transaction, and the finally
        // block closes the instance even if the transaction throws.
        if (wipeData){
            wipeData = false;
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();
                realm.deleteAll();
                realm.commitTransaction();
            } finally {
                realm.close();
            }
            Log.e(null, "Data wiped");
        }

        while (currentThread() == runner){
            Log.d(TAG, "run: ");
            // Three NoConnectionError passes without a successful download in between end the
            // thread, because a success resets the counter through clearFailedInternetCounter.
            if (getInternetFailedCount() == 3) break;

            try {
                downloadHeatingUnit();
                clearFailedInternetCounter();
                hasError = false;

                notifiSuccesRetry();
                noInternetError = false;

            }catch (JSONException e) {
                Log.e(TAG, "error", e);
                hasError = true;
            }catch (AuthFailureError e) {
                Log.e("AuthFailureError", "error", e);
                hasError = true;
            } catch (NoConnectionError e) {
                noInternetError = true;
                increaseInternetFailedCount(TAG);
            } catch (VolleyError e) {
                Log.e("VolleyError", "error", e);
                hasError = true;
            }

            if (notify) {
                Application.getApplication()
                        .sendBroadcast(new Intent(Application.getApplication().getPackageName() + ".sync_widgets_done")
                                .putExtra("CLIENT_ID", clientId));
                notify = false;
            }

            // A missing connection wins when picking the delay. noInternetError is reset only by a
            // successful pass, so it stays set even when later passes fail with other errors.
            if (noInternetError){
                sleepTime(NO_INTERNET_ERROR_RETRY_DELAY);
            } else {
                if (!hasError) sleepTime(DEFAULT_TIME);
                else sleepTime(ERROR_RETRY_DELAY);
            }
        }
    }

    /**
     * For example, deviceId "12" and deviceType "X" give {"id":"12","type":"X","status":"true"},
     * with status sent as a string rather than a boolean.
     */
    private String prepareJsonRequestGetDevice() {
        Gson gson = new Gson();
        JsonObject gsonRequestObject = new JsonObject();
        try {
            gsonRequestObject.addProperty("id", String.valueOf(deviceId));
            gsonRequestObject.addProperty("type", deviceType.toString());
            gsonRequestObject.addProperty("status", "true");
        } catch (Exception e){
            Log.e(TAG, "prepareJsonRequestGetDevice: ", e);
        }

        return gson.toJson(gsonRequestObject);
    }

    /**
     * Fetch errors are logged here and rethrown so run can sort them by type. The response is
     * broadcast unparsed as a string extra, and FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in
     * stopped applications match as well.
     */
    private void downloadHeatingUnit() throws JSONException, VolleyError {
        JSONObject data;
        try {
            data = fetchHeatingUnitData(prepareJsonRequestGetDevice());
        }catch (VolleyError e){
            Log.e(TAG, "error", e);
            throw e;
        }

        Intent intent = new Intent();
        intent.setAction("cz.talsazo.myjablotron.receiver_realm_update");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("cz.talsazo.myjablotron.realm_update", data.toString());
        Log.d(TAG, "sendBroadcast, response:" + data.toString());
        Application.getApplication().sendBroadcast(intent);
    }

    @Override
    protected void setErrorData() {
        // The error bundle only records that the failed update was of the widgets type.
        lastErrorData = new Bundle();
        lastErrorData.putSerializable("dataUpdateType", DataUpdateType.widgets);
    }

}
