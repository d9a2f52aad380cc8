/*
 * Carries out one lite-configuration request (upgrade, reconfigure or deactivate) for a service by
 * polling its state until the server reports an outcome. run sets the shared
 * LITE_CONFIGURATION_STATE to -1, then calls downloadControls repeatedly. Each call sends the
 * service, the last checksum and any queued client ids, and parseLiteResponse maps the reply to a
 * ConfigurationState while refilling acknowledgeds. Once a non-waiting state arrives with a client
 * id queued, notifyDone stores the outcome and tells the listener, and one last request sends the
 * acknowledgement before the thread ends.
 */
package cz.talsazo.myjablotron.network.service;

import android.os.Bundle;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.provider.DeviceMeta;

import io.swagger.client.model.ServiceLevel;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiteConfigurationThread extends RootThread {
    public static final String TAG = "LiteConfigurationThread";

    /**
     * Read once at class load and used as the polling delay while the state is waiting.
     */
    private static final long DEFAULT_TIME = StoreHelper.INSTANCE.getInt("OTHER_UPDATE_INTERVAL");
    private LiteConfigrationRequest mRequest;
    private ServiceLevel mNewLevel;


    /**
     * notifyDone stores the ordinal on success: upgrade 0, reconfigure 1, deactivate 2.
     */
    public enum LiteConfigrationRequest{
        upgrade,
        reconfigure,
        deactivate
    }

    /**
     * Holds -1 while a request is running, the request ordinal after success, or
     * LITE_CONFIGURATION_FAILED (-3) after timeout or failure. None of these values overlap.
     */
    public static String LITE_CONFIGURATION_STATE = "LITE_CONFIGURATION_STATE";
    public static final int LITE_CONFIGURATION_FAILED = -3;

    private enum ConfigurationState{
        waiting,
        timemout,
        finished,
        failure,
        done
    }

    private int mServiceId;
    private String mServiceType;
    /**
     * Checksum from the last updated response, sent back with the next request.
     */
    private String lastChecksum;
    /**
     * Client ids from the last updated response, reported in acknowledged on the next request. If
     * the list is empty once a final state arrives, run stops without calling notifyDone.
     */
    private ArrayList<String> acknowledgeds;

    public LiteConfigurationThread(int serviceId, String serviceType, LiteConfigrationRequest request, ServiceLevel newLevel){
        mServiceId = serviceId;
        mServiceType = serviceType;
        mRequest = request;
        mNewLevel = newLevel;
    }

    @Override
    public void run() {
        acknowledgeds = new ArrayList<>();

        StoreHelper.INSTANCE.saveInt(LITE_CONFIGURATION_STATE, -1);

        ConfigurationState status = ConfigurationState.waiting;

        while (currentThread() == runner) {
            if (getInternetFailedCount() == 3) break;

            try {
                status = downloadControls(mServiceId, mServiceType);
                clearFailedInternetCounter();
                hasError = false;
            } catch (JSONException e) {
                Log.e(TAG, "run: ", e);
                hasError = true;
            } catch (NoConnectionError e) {
                noInternetError = true;
                increaseInternetFailedCount(TAG);
            } catch (VolleyError e) {
                Log.e(TAG, "LiteConfigurationThread", e);
                hasError = true;
            }

            // An exception leaves status at its previous value. Errors before any outcome
            // therefore land here and retry after DEFAULT_TIME; no error-specific delay is used.
            if (status == ConfigurationState.waiting){
                sleepTime(DEFAULT_TIME);
                continue;
            }

            // A failure caused by a null or status-false response leaves the list as it was, which
            // is empty on the first pass.
            if (acknowledgeds.size() <= 0) break;

            // Only finished counts as success; timeout and failure are both stored as -3.
            hasError = status != ConfigurationState.finished;
            notifyDone();
            try {
                // This request carries the queued client ids; its result is ignored and its errors
                // are only logged.
                downloadControls(mServiceId, mServiceType);
            } catch (JSONException e) {
                Log.e(TAG, "run: ", e);
            } catch (VolleyError e) {
                Log.e(TAG, "LiteConfigurationThread", e);
            }
            break;
        }
    }

    private void notifyDone(){
        // For example, a successful reconfigure stores 1 and any failed outcome stores -3.
        StoreHelper.INSTANCE.saveInt(LITE_CONFIGURATION_STATE, hasError ? LITE_CONFIGURATION_FAILED : mRequest.ordinal());
        if (mListener != null){
            mListener.onJobDone(hasError);
        }
    }

    /*
     Asks for the lite configuration state of the service; client ids acknowledged
     from the previous response are sent back in "acknowledged".
     */
    private ConfigurationState downloadControls(final int serviceId, final String serviceType) throws JSONException, VolleyError {
        // The body is form-encoded as a one-element JSON array, for example
        // data=[{"service_type":"X","service_id":5,"data_group":"liteConfiguration"}] before a
        // checksum is known. A null response from fetchData counts as failure.
        JSONObject gsonRequestObject = new JSONObject();

        gsonRequestObject.put("service_type", serviceType);
        gsonRequestObject.put("service_id", serviceId);
        gsonRequestObject.put("data_group", "liteConfiguration");

        if (lastChecksum != null) gsonRequestObject.put("checksum", lastChecksum);
        if (acknowledgeds.size() != 0){
            JSONArray arraySub = new JSONArray();
            for (String s : acknowledgeds) {
                arraySub.put(s);
            }
            gsonRequestObject.put("acknowledged", arraySub);
        }

        JSONArray array = new JSONArray();

        array.put(gsonRequestObject);

        String jsonRequest = "data=" + array.toString();

        Log.e(null, "Lite request " + jsonRequest);

        JSONObject response = fetchData(jsonRequest);
        if (response == null) return ConfigurationState.failure;

        Log.e(null, "Lite version : " + response.toString());

        return parseLiteResponse(response);


    }

    /**
     * Returns waiting without touching lastChecksum or acknowledgeds unless data_status is
     * updated. After that only the first element of data is read, and an unrecognised
     * lite_action_status returns failure.
     */
    private ConfigurationState parseLiteResponse(JSONObject response) throws JSONException{
        if (!response.getBoolean("status")){
            Log.e(null, "EROROROR");
            return ConfigurationState.failure;
        }

        JSONObject data = response.getJSONObject("data");

        JSONObject liteConfiguration = data.getJSONObject("lite_configuration");


        if (!liteConfiguration.getString("data_status").equals("updated")){
            return ConfigurationState.waiting;
        }

        lastChecksum = liteConfiguration.getString("checksum");

        JSONArray dataArray = liteConfiguration.getJSONArray("data");

        // Cleared once for each updated response so ids are not sent twice. An item that is
        // waiting or unrecognised leaves the list empty.
        acknowledgeds.clear();

        JSONObject liteItem = dataArray.getJSONObject(0);


        String lite_action_status = liteItem.getString("lite_action_status");

        if (lite_action_status.equals("waiting")){
            return ConfigurationState.waiting;
        } else if (lite_action_status.equals("timeout")){
            acknowledgeds.add(liteItem.getString("client_id"));
            return ConfigurationState.timemout;
        } else if (lite_action_status.equals("finished")){
            acknowledgeds.add(liteItem.getString("client_id"));
            // The new service level is written locally only for an upgrade, and only when the
            // server reports finished.
            if (mRequest == LiteConfigrationRequest.upgrade) {
                Log.e(null, "Upgraded to: " + mNewLevel.toString());
                DeviceMeta.updateServiceLevel(mNewLevel, mServiceId);
            }
            return ConfigurationState.finished;
        } else if (lite_action_status.equals("failure")){
            acknowledgeds.add(liteItem.getString("client_id"));
            return ConfigurationState.failure;
        }


        return ConfigurationState.failure;
    }

    @Override
    protected void setErrorData() {
        // Records the constructor inputs, so the error bundle identifies the service and the
        // requested change.
        lastErrorData = new Bundle();

        lastErrorData.putInt("serviceId", mServiceId);
        lastErrorData.putString("serviceType", mServiceType);
        lastErrorData.putSerializable("request", mRequest);
        lastErrorData.putSerializable("level", mNewLevel);

    }

}
