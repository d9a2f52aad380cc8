/*
 * Fetches and sends heating schedules over two transports. The boiler methods build a generated
 * ScheduleApi client on each call and report asynchronously to a
 * BoilerCommunication.ResponseListener. The device methods serialize a Gson JSON body and post it
 * through Request.INSTANCE to getDeviceSchedule.json or setDeviceSchedule.json, and Volley
 * listeners get the response. No state is kept between calls.
 */
package cz.talsazo.myjablotron.fragments.thermostat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleListData;
import cz.talsazo.myjablotron.mvp.model.BoilerCommunication;
import cz.dalmenia.core.comm.api.Request;

import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.api.ScheduleApi;
import io.swagger.clientBoiler.model.Schedule;

import java.util.List;
import java.util.Map;

import kswr.libs.utils.log.Log;

import org.json.JSONObject;

public class PlanFragmentModel {

    private static String TAG = "PlanFragmentModel";

    public interface ResponseListener {
        void onError();
        void onSuccess(Object result);
    }

    /**
     * Fetches a boiler circuit's schedule. The call returns at once and the outcome arrives later
     * in one of the callbacks. A null listener is allowed and simply drops the result.
     */
    public void getDataScheduleBoiler(long id, String circuitId, BoilerCommunication.ResponseListener responseListener) {
        ApiClient client = new ApiClient(BoilerCommunication.getClientNamespaceHeader().toString());
        ScheduleApi api = new ScheduleApi(client);

        try {
            api.getScheduleAsync(id, circuitId, null, Utils.getAcceptLanguage(), new ApiCallback<Schedule>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    if (responseListener != null) {
                        responseListener.onError(e);
                    }
                }

                @Override
                public void onSuccess(Schedule result, int statusCode, Map<String, List<String>> responseHeaders) {
                    if (responseListener != null) {
                        responseListener.onSuccess(result);
                    }
                }

                // Transfer progress is ignored.
                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                }

                @Override
                public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                }
            });
        } catch (io.swagger.clientBoiler.ApiException e) {
            // An ApiException thrown while issuing the call is only logged, so in that case the
            // listener gets neither onError nor onSuccess.
            Log.e( TAG, e.getMessage());
        }
    }

    /**
     * Uploads a schedule for the boiler circuit with the same callback pattern as the fetch;
     * onSuccess receives the Schedule returned by the API.
     */
    public void setDataScheduleBoiler(long id, String circuitId, Schedule schedule, BoilerCommunication.ResponseListener responseListener) {
        ApiClient client = new ApiClient(BoilerCommunication.getClientNamespaceHeader().toString());
        ScheduleApi api = new ScheduleApi(client);

        try {
            api.setScheduleAsync(id, circuitId, schedule, Utils.getAcceptLanguage(), new ApiCallback<Schedule>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    if (responseListener != null) {
                        responseListener.onError(e);
                    }
                }

                @Override
                public void onSuccess(Schedule result, int statusCode, Map<String, List<String>> responseHeaders) {
                    if (responseListener != null) {
                        responseListener.onSuccess(result);
                    }
                }

                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
                }

                @Override
                public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
                }
            });
        } catch (io.swagger.clientBoiler.ApiException e) {
            Log.e( TAG, e.getMessage());
        }
    }

    /**
     * Builds the fetch body with "id", "type" and "room_id". Type is the lowercased toString of
     * the device type, and room_id is left out for TP207.
     */
    private String prepareJsonRequestGetSchedule(PlanFragment.UnitDeviceTypeEnum unitDeviceType, String boilerId, String roomId) {
        Gson gson = new Gson();
        JsonObject jso = new JsonObject();

        try {
            jso.addProperty("id", boilerId);
            jso.addProperty("type", unitDeviceType.toString().toLowerCase());

            if (!unitDeviceType.equals(PlanFragment.UnitDeviceTypeEnum.TP207)) {
                jso.addProperty("room_id", roomId);
            }
        } catch (Exception e) {
            // Any exception, such as a null unitDeviceType, is logged and whatever was added so
            // far is still serialized, so the body may hold only the id.
            Log.e( TAG, "prepareJsonRequestGetSchedule: ",e);
        }

        return gson.toJson(jso);
    }

    /**
     * Posts the fetch body. DefaultRetryPolicy with 0 retries and multiplier 1 means one attempt
     * with the shared timeout; after that, errorListener gets the failure.
     */
    public void getDataSchedule(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                       PlanFragment.UnitDeviceTypeEnum unitDeviceType, String boilerId, String roomId) {
        String json = prepareJsonRequestGetSchedule(unitDeviceType, boilerId, roomId);

        Request.INSTANCE.makeRequest("getDeviceSchedule.json", json, listener, errorListener,
                new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1f));
    }

    /**
     * Posts the whole plan as the schedule, again with a single attempt. roomId comes before
     * unitDeviceType here, the reverse of getDataSchedule.
     */
    public void setDataSchedule(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, List<HeatingUnitScheduleListData> plan,
                                       String boilerId, String roomId, PlanFragment.UnitDeviceTypeEnum unitDeviceType) {
        String json = prepareJsonForAPI(plan, boilerId, roomId, unitDeviceType);

        Request.INSTANCE.makeRequest("setDeviceSchedule.json", json, listener, errorListener,
                new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1f));
    }

    /**
     * Puts all plan rows into one schedule entry for roomId, giving
     * {"schedule":[{"data":[...],"room_id":...}],"id":...,"type":...,"system":"Android"}. An empty
     * plan gives "data":[]. If anything throws, the method returns an empty string, unlike the
     * fetch builder, which returns a partial object.
     */
    private String prepareJsonForAPI(List<HeatingUnitScheduleListData> plan, String boilerId, String roomId, PlanFragment.UnitDeviceTypeEnum unitDeviceType) {
        Gson gson = new Gson();
        String result = "";

        try {
            // Set all items (data) in Schedule_list into JsonArray
            JsonArray dataArray = new JsonArray();
            for (int i = 0; i < plan.size(); i++) {
                HeatingUnitScheduleListData d = plan.get(i);
                JsonObject data = new JsonObject();
                data.addProperty("id", d.realmGet$id());
                // value is sent as its toString text and day as name(), so both travel as strings;
                // start and end keep whatever type their accessors return.
                data.addProperty("value", d.getValue().toString());
                data.addProperty("day", d.getDay().name());
                data.addProperty("start", d.realmGet$start());
                data.addProperty("end", d.realmGet$end());
                dataArray.add(data);
            }

            // set data Array and room_id into schedulesObj
            JsonObject schedulesObj = new JsonObject();
            schedulesObj.add("data", dataArray);
            schedulesObj.addProperty("room_id", roomId);

            // set schedulesObj into schedulesArray
            JsonArray schedulesArray = new JsonArray();
            schedulesArray.add(schedulesObj);

            // Create final Json object and set schedulesArray and id boiler into
            JsonObject send = new JsonObject();
            send.add("schedule", schedulesArray);
            send.addProperty("id", boilerId);
            send.addProperty("type", unitDeviceType.toString().toLowerCase());
            send.addProperty("system", "Android");

            result = gson.toJson(send);

        } catch (Exception e) {
            Log.e( TAG, "prepareJsonForAPI: ",e);
        }


        return result;
    }

}
