/*
 * Turns user actions on a heating unit into setDevice.json requests and stores the answer. Each
 * control method builds one control object with createControl, sendControl wraps it with the
 * device id and type, and send posts it once with no retries. On a successful answer the device is
 * parsed by HeatingUnitHRVFactory and copied into Realm. On a failed status or a network error a
 * general error toast is shown. In both cases the listener is called, so the screen reloads from
 * storage.
 */
package cz.talsazo.myjablotron.network;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.dalmenia.core.comm.api.Request;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.DefaultSwtichEnum;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitHRVFactory;
import cz.talsazo.myjablotron.network.service.SynchronisationService;

import io.realm.Realm;

import java.util.List;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the controls of one heating unit to setDevice.json. Each request is
 * {"device":{"id","type","control":[{"room_id", "circuits"?, "mode"?, ...}]}} or, for a setting,
 * {"device":{"id","type","settings":{"extended_properties":{name: value}}}}. The device in the
 * answer is stored in Realm and the listener is told to reload.
 */
public class HeatingUnitRequestProcess {

    private static final String TAG = "HeatingUnitRequestProcess";
    /**
     * The endpoint passed to Request.INSTANCE.makeRequest; every request of this class goes there.
     */
    private static final String SET_DEVICE = "setDevice.json";

    /**
     * Called after every answer or error, whether or not the change was stored, so the screen can
     * redraw from the stored device.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * Used for the error toast and to start or stop SynchronisationService.
     */
    private final Activity activity;
    private final String deviceID;
    private final String type;
    /**
     * Only used in the debug log line of send.
     */
    private final String deviceTitle;
    private final OnDataChangedListener listener;

    public HeatingUnitRequestProcess(Activity activity, String deviceID, String type, String deviceTitle, OnDataChangedListener listener) {
        this.activity = activity;
        this.deviceID = deviceID;
        this.type = type;
        this.deviceTitle = deviceTitle;
        this.listener = listener;
    }

    /**
     * Sets the manual temperature: control {"room_id", "circuits", "mode", "manual":{"temperature"}}.
     */
    public void controlManualTemperature(String roomId, List<String> circuits, String mode, float value) {
        // A JSONException is only logged: nothing is sent and the listener is not called, so the
        // screen keeps its current state.
        try {
            JSONObject control = createControl(roomId, circuits, mode);
            // The float widens to double in JSONObject.put, so for example 21.5f is sent as 21.5.
            control.put("manual", new JSONObject().put("temperature", value));
            sendControl(control);
        } catch (JSONException e) {
            Log.e(TAG, "controlManualTemperature", e);
        }
    }

    /**
     * Sets the manual humidity level: control {"room_id", "circuits", "mode", "manual":{"humidity"}}.
     */
    public void controlManualHumidity(String roomId, List<String> circuits, String mode, String value) {
        try {
            JSONObject control = createControl(roomId, circuits, mode);
            // Humidity is sent as a string, while temperature and fan power are sent as numbers.
            control.put("manual", new JSONObject().put("humidity", value));
            sendControl(control);
        } catch (JSONException e) {
            Log.e(TAG, "controlManualHumidity", e);
        }
    }

    /**
     * Sets the manual fan power: control {"room_id", "circuits", "mode", "manual":{"fan_power"}}.
     */
    public void controlManualFanPower(String roomId, List<String> circuits, String mode, int value) {
        try {
            JSONObject control = createControl(roomId, circuits, mode);
            control.put("manual", new JSONObject().put("fan_power", value));
            sendControl(control);
        } catch (JSONException e) {
            Log.e(TAG, "controlManualFanPower", e);
        }
    }

    /**
     * Runs a program: control {"room_id", "circuits", "mode", "program":{"id", "value",
     * "time_ends"}}. value is a duration id or "indefinite"; timeEnds is in epoch seconds, 0 for
     * none.
     */
    public void controlProgram(String roomId, List<String> circuits, String mode, String programId, String value, long timeEnds) {
        try {
            JSONObject program = new JSONObject();
            program.put("id", programId);
            program.put("value", value);
            // timeEnds is sent as given, so 0 reaches the server as 0 rather than being left out.
            program.put("time_ends", timeEnds);
            JSONObject control = createControl(roomId, circuits, mode);
            control.put("program", program);
            sendControl(control);
        } catch (JSONException e) {
            Log.e(TAG, "controlProgram", e);
        }
    }

    /**
     * Switches the mode: control {"room_id", "circuits", "mode"}.
     */
    public void controlMode(String roomId, List<String> circuits, String mode) {
        try {
            sendControl(createControl(roomId, circuits, mode));
        } catch (JSONException e) {
            Log.e(TAG, "controlMode", e);
        }
    }

    /**
     * Sends commands (e.g. "power_off"): control {"room_id", "circuits", "mode", "commands":[{"id"}]}.
     */
    public void controlCommands(String roomId, List<String> circuits, String mode, List<String> commands) {
        try {
            JSONArray commandsJson = new JSONArray();
            // Each command becomes an object with only an id, for example ["power_off"] gives
            // [{"id":"power_off"}]. An empty list sends an empty array. The list must not be null,
            // because the loop dereferences it.
            for (String command : commands) {
                commandsJson.put(new JSONObject().put("id", command));
            }
            JSONObject control = createControl(roomId, circuits, mode);
            control.put("commands", commandsJson);
            sendControl(control);
        } catch (JSONException e) {
            Log.e(TAG, "controlCommands", e);
        }
    }

    /**
     * Changes one extended setting, e.g. "cooling" to "enabled".
     */
    public void processExtendedSettings(String name, DefaultSwtichEnum value) {
        try {
            JSONObject settings = new JSONObject();
            // The enum goes through toString, so its text form is what the server receives. A
            // setting is sent without any control array.
            settings.put("extended_properties", new JSONObject().put(name, value.toString()));
            JSONObject device = createDevice();
            device.put("settings", settings);
            send(new JSONObject().put("device", device));
        } catch (JSONException e) {
            Log.e(TAG, "processExtendedSettings", e);
        }
    }

    /**
     * Restarts the periodic download of the device.
     */
    public void startAutoUpdate() {
        // Uses the same deviceID and type that every request of this instance carries.
        SynchronisationService.startHeatingUnit(activity, deviceID, type);
    }

    /**
     * Stops the periodic download of the device, e.g. while the user drags a slider.
     */
    public void stopAutoUpdate() {
        SynchronisationService.stop(activity);
    }

    /**
     * Null circuits or mode are left out.
     */
    private JSONObject createControl(String roomId, List<String> circuits, String mode) throws JSONException {
        JSONObject control = new JSONObject();
        control.put("room_id", roomId);
        // Example: room "1" with null circuits and mode "manual" gives
        // {"room_id":"1","mode":"manual"}.
        if (circuits != null) {
            control.put("circuits", new JSONArray(circuits));
        }
        if (mode != null) {
            control.put("mode", mode);
        }
        return control;
    }

    private JSONObject createDevice() throws JSONException {
        JSONObject device = new JSONObject();
        device.put("id", deviceID);
        // type is the device type from the constructor, not the control mode.
        device.put("type", type);
        return device;
    }

    private void sendControl(JSONObject control) throws JSONException {
        JSONObject device = createDevice();
        // Each request carries exactly one control in the array.
        device.put("control", new JSONArray().put(control));
        send(new JSONObject().put("device", device));
    }

    private void send(JSONObject request) {
        Log.d(TAG, "send " + deviceTitle + ": " + request);
        // The body is passed as a string; the answer arrives as a JSONObject.
        Request.INSTANCE.makeRequest(SET_DEVICE, request.toString(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optBoolean gives false when status is missing or not a boolean, so such answers
                // also count as failures and show the toast.
                if (response.optBoolean("status")) {
                    HeatingUnit heatingUnit = HeatingUnitHRVFactory.parseJSON(response);
                    // Even when status is true, a null parse result or a unit without a device
                    // skips storage, but the listener is still notified.
                    if (heatingUnit != null && heatingUnit.realmGet$device() != null) {
                        // The Realm instance is opened just for this one write and then closed.
                        // copyToRealmOrUpdate replaces a stored object that has the same primary
                        // key.
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        realm.copyToRealmOrUpdate(heatingUnit.realmGet$device());
                        realm.commitTransaction();
                        realm.close();
                    }
                } else {
                    Utils.showGeneralErrorToast(activity);
                }
                // the stored device is shown again
                listener.onDataChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse " + error);
                Utils.showGeneralErrorToast(activity);
                // The screen reloads even after an error, so it shows the stored device, which
                // this request did not change.
                listener.onDataChanged();
            }
        }, new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1f));
    }
}
