/*
 * Polls the server in a background loop for one service's control data, sending a checksum for
 * each segment type so that the reply can leave out unchanged data. Each pass of run calls
 * downloadControls. That method reads the stored hashes through DeviceMeta and builds a filter
 * that depends on the service type. It then fetches the reply and passes it to
 * parseControlResponse, which stores segments, keyboards and peripheries and refreshes the hashes
 * before they are saved back. actualDevice, acknowledgeds, mConnect and notify carry state between
 * passes, and segments acknowledged in one reply are sent back in the next request. Broadcasts
 * report the outcome of the first pass and any server-side disconnect.
 */
package cz.talsazo.myjablotron.network.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.ErrorDialogActivity;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.model.Device.DeviceType;
import cz.talsazo.myjablotron.model.Segment.SegmentType;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.provider.KeyboardMeta;
import cz.talsazo.myjablotron.provider.PeripheryMeta;
import cz.talsazo.myjablotron.provider.SegmentMeta;

import java.util.ArrayList;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlsThread extends RootThread {
    public static final String TAG = "ControlsThread";
    public static final String CONTROL_UPDATE_INTERVAL = "CONTROL_UPDATE_INTERVAL";

    /**
     * Read once when the class is initialised and passed to sleepTime between clean passes, so a
     * later change to the stored interval does not reach threads of an already loaded class.
     */
    private static final long DEFAULT_TIME = StoreHelper.INSTANCE.getInt(CONTROL_UPDATE_INTERVAL);

    /**
     * Sent as the "connect" flag of each request, and set to false by the first reply whose status
     * is true, so only requests before that reply carry the value given to the constructor.
     */
    private boolean mConnect;
    private int mServiceId;

    /**
     * Segments returned by SegmentMeta.insertAndDeleteOld while the last reply was parsed; their
     * keys go into the next request's "acknowledged" array and their names into toasts.
     */
    private ArrayList<SegmentAcknowledged> acknowledgeds;
    private boolean mIsAllowedDownloadPeriphery;

    /**
     * Hashes loaded from DeviceMeta at the start of each pass, overwritten by parseControlResponse
     * and saved back by updateDeviceHashes.
     */
    private RootThread.ControlUpdate actualDevice;

    /**
     * Limits the done or error broadcast to the first pass; parseControlResponse also clears it
     * when the server answers with status false, so no broadcast is sent for that pass.
     */
    private boolean notify = true;

    private String mServiceType;
    /**
     * When true, the JA10 family requests thermometer and thermostat data instead of electrometer
     * data, and run returns after the first pass without errors.
     */
    private boolean fromWidgetsConfiguration;

    public ControlsThread(final int serviceId, final String serviceType, final boolean connect, final boolean isAllowedDownloadPeriphery, final boolean fromWidgetsConfiguration) {
        mServiceId = serviceId;
        mServiceType = serviceType;
        mConnect = connect;
        mIsAllowedDownloadPeriphery =isAllowedDownloadPeriphery;
        this.fromWidgetsConfiguration = fromWidgetsConfiguration;
    }

    @Override
    public void run() {
        Log.d(TAG, "run");

        Log.d(TAG, "run withPeripheries: " + mIsAllowedDownloadPeriphery);

        // Created fresh on each run, so the first request carries no "acknowledged" field.
        acknowledgeds =  new ArrayList<>();

        // The loop keeps going only while runner still refers to the current thread.
        while (currentThread() == runner) {
            Log.d(TAG, "running");

            // Stops polling once the no-connection counter reaches exactly 3, unless noRetry is
            // set.
            if (getInternetFailedCount() == 3 && !noRetry) {
                break;
            }

            try {
                downloadControls(mServiceId, mServiceType);
                // A pass that completes resets the failure counter and both error flags, so three
                // failures must occur in a row to end the loop.
                clearFailedInternetCounter();

                hasError = false;

                notifiSuccesRetry();
                noInternetError = false;
            } catch (JSONException e) {
                hasError = true;
                Log.e(TAG, "run: ", e);
            } catch (NoConnectionError e) {
                noInternetError = true;
                increaseInternetFailedCount(TAG);
            } catch (VolleyError e) {
                hasError = true;
                Log.e(TAG, "", e);
            }

            // Only the first pass sends a broadcast, either done or error, tagged with the service
            // id.
            if (notify) {
                if (hasError) {
                    Application.getApplication().sendBroadcast(new Intent(Application.getApplication().getPackageName() + ".sync_controls_error").putExtra("serviceId", mServiceId));
                } else {
                    Application.getApplication().sendBroadcast(new Intent(Application.getApplication().getPackageName() + ".sync_controls_done").putExtra("serviceId", mServiceId));
                }
                notify = false;
            }

            // A no-connection pass waits NO_INTERNET_ERROR_RETRY_DELAY and a clean pass waits
            // DEFAULT_TIME; a pass that set hasError goes straight to the next iteration.
            if (noInternetError) {
                sleepTime(NO_INTERNET_ERROR_RETRY_DELAY);
            } else if (!hasError) {
                sleepTime(DEFAULT_TIME);
            }

            // In widget configuration a single clean pass is enough, so the thread ends instead of
            // polling.
            if(!hasError && !noInternetError && fromWidgetsConfiguration){
                return;
            }
        }
    }

    private void downloadControls(final int serviceId, String serviceType) throws JSONException, VolleyError {
        Log.d(TAG, "downloadControls");
        // With no stored hashes for the service the pass sends nothing, but it returns normally
        // and run treats it as a success.
        actualDevice = DeviceMeta.getDeviceHashes(serviceId, serviceType);
        if (actualDevice == null) {
            return;
        }

        actualDevice.serviceType = serviceType;

        JSONArray filterDataArray = new JSONArray();
        JSONObject filterObject = new JSONObject();

        // Each service type asks only for its own segment types. For example, a JA100 outside
        // widget configuration sends four entries: section, pgm, keyboard and electrometer, each
        // with its stored checksum.
        if (serviceType.equals(DeviceType.JA10.toString()) || serviceType.equals(DeviceType.JA100.toString()) || serviceType.equals(DeviceType.JA100F.toString())) {
            filterObject.put("data_type", SegmentType.section.getStringValue());
            filterObject.put("checksum", actualDevice.hashSections);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();
            filterObject.put("data_type", SegmentType.pgm.getStringValue());
            filterObject.put("checksum", actualDevice.hashPgm);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();
            filterObject.put("data_type", SegmentType.keyboard.getStringValue());
            filterObject.put("checksum", actualDevice.hashKeyboards);
            filterDataArray.put(filterObject);

            // Widget configuration swaps the electrometer entry for thermometer and thermostat,
            // giving five entries instead of four.
            if (!fromWidgetsConfiguration) {
                filterObject = new JSONObject();
                filterObject.put("data_type", SegmentType.electrometer.getStringValue());
                filterObject.put("checksum", actualDevice.hashElectrometer);
                filterDataArray.put(filterObject);
            }else{
                filterObject = new JSONObject();
                filterObject.put("data_type", SegmentType.thermometer.getStringValue());
                filterObject.put("checksum", actualDevice.hashThermometer);
                filterDataArray.put(filterObject);

                filterObject = new JSONObject();
                filterObject.put("data_type", SegmentType.thermostat.getStringValue());
                filterObject.put("checksum", actualDevice.hashThermostat);
                filterDataArray.put(filterObject);
            }
        } else if (serviceType.equals(DeviceType.ATHOS.toString()) || serviceType.equals(DeviceType.ATHOS2.toString())) {
            filterObject.put("data_type", SegmentType.section.getStringValue());
            filterObject.put("checksum", actualDevice.hashSections);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.aux.getStringValue());
            filterObject.put("checksum", actualDevice.hashAux);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.immobiliser.getStringValue());
            filterObject.put("checksum", actualDevice.hashImmobiliser);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.partialSection.getStringValue());
            filterObject.put("checksum", actualDevice.hashPartialSections);
            filterDataArray.put(filterObject);
        } else if (serviceType.equals(DeviceType.OASIS.toString())) {
            filterObject.put("data_type", SegmentType.section.getStringValue());
            filterObject.put("checksum", actualDevice.hashSections);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.pgm.getStringValue());
            filterObject.put("checksum", actualDevice.hashPgm);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.button.getStringValue());
            filterObject.put("checksum", actualDevice.hashButtons);
            filterDataArray.put(filterObject);
        } else if (serviceType.equals(DeviceType.GD04K.toString()) || serviceType.equals(DeviceType.GD02.toString())) {
            filterObject.put("data_type", SegmentType.input.getStringValue());
            filterObject.put("checksum", actualDevice.hashInput);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.output.getStringValue());
            filterObject.put("checksum", actualDevice.hashOutput);
            filterDataArray.put(filterObject);
        } else {
            // Any other type requests all fifteen segment types that parseControlResponse knows
            // how to store.
            filterObject.put("data_type", SegmentType.section.getStringValue());
            filterObject.put("checksum", actualDevice.hashSections);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.pgm.getStringValue());
            filterObject.put("checksum", actualDevice.hashPgm);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.keyboard.getStringValue());
            filterObject.put("checksum", actualDevice.hashKeyboards);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.thermometer.getStringValue());
            filterObject.put("checksum", actualDevice.hashThermometer);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.electrometer.getStringValue());
            filterObject.put("checksum", actualDevice.hashElectrometer);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.aux.getStringValue());
            filterObject.put("checksum", actualDevice.hashAux);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.button.getStringValue());
            filterObject.put("checksum", actualDevice.hashButtons);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.pir.getStringValue());
            filterObject.put("checksum", actualDevice.hashPir);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.input.getStringValue());
            filterObject.put("checksum", actualDevice.hashInput);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.output.getStringValue());
            filterObject.put("checksum", actualDevice.hashOutput);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.counter.getStringValue());
            filterObject.put("checksum", actualDevice.hashCounter);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.thermostat.getStringValue());
            filterObject.put("checksum", actualDevice.hashThermostat);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.ja100thermostat.getStringValue());
            filterObject.put("checksum", actualDevice.hashJA100Thermostat);
            filterDataArray.put(filterObject);
            filterObject = new JSONObject();

            filterObject.put("data_type", SegmentType.immobiliser.getStringValue());
            filterObject.put("checksum", actualDevice.hashImmobiliser);
            filterDataArray.put(filterObject);

            filterObject = new JSONObject();
            filterObject.put("data_type", SegmentType.partialSection.getStringValue());
            filterObject.put("checksum", actualDevice.hashPartialSections);
            filterDataArray.put(filterObject);
        }

        // The service entry combines the per-type filter with the overall segment checksum that
        // parseControlResponse stores in hashSegments.
        JSONObject controlObject = new JSONObject();

        controlObject.put("filter_data", filterDataArray);
        controlObject.put("service_type", actualDevice.serviceType);
        controlObject.put("service_id", String.valueOf(actualDevice.serviceId));
        controlObject.put("data_group", "serviceData");
        controlObject.put("connect", mConnect);
        controlObject.put("checksum", actualDevice.hashSegments);

        // The acknowledged keys are added only when the previous reply produced any.
        if(acknowledgeds.size() != 0){
            JSONArray acknowledgedsJSONArray = new JSONArray();
            for(final SegmentAcknowledged segmentAcknowledged : acknowledgeds){
                acknowledgedsJSONArray.put(segmentAcknowledged.segmentKey);
            }
            controlObject.put("acknowledged",acknowledgedsJSONArray);


        }

        JSONArray requestArray = new JSONArray();
        requestArray.put(controlObject);

        // When peripheries are allowed, a second entry is appended so that one request covers both
        // data groups.
        if(mIsAllowedDownloadPeriphery) {
            JSONObject peripheryObject = new JSONObject();
            peripheryObject.put("checksum", actualDevice.hashPeriphery);
            peripheryObject.put("service_id", mServiceId);
            peripheryObject.put("data_group", "peripheryData");
            peripheryObject.put("service_type", actualDevice.serviceType);
            requestArray.put(peripheryObject);
        }

        // The whole array is sent as a single "data" form value.
        String request = "data=" + requestArray.toString();

        Log.d(TAG, "request: " + request);

        JSONObject response;
        response = fetchData(request);
        // A null reply is turned into a VolleyError so that run sets hasError for this pass.
        if (response == null) {
            throw new VolleyError();
        }
        Log.d(TAG, "response: " + response.toString());

        parseControlResponse(response);

        // Hashes are saved only after parsing returns without an exception; a parse failure leaves
        // the stored checksums as they were, so the next pass asks again with the old values.
        DeviceMeta.updateDeviceHashes(actualDevice);


        // Toasts need a Looper thread, so they are posted to the main thread, one for each segment
        // acknowledged in this reply.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for(final SegmentAcknowledged segmentAcknowledged : acknowledgeds){
                    Toast.makeText(Application.getApplication(), String.format(Application.getStringData(R.string.devices_detail_device_control_timeout), segmentAcknowledged.segmentName, "Example Energy"), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Handles the reply in order: a failed status, then the optional response status, then
     * periphery data, then the first service data entry and its segments, updating actualDevice's
     * hashes as it goes.
     */
    private void parseControlResponse(final JSONObject response) throws JSONException {
        Log.d("Sync Controls", "parseControlResponse: " + response.toString());
        final boolean status = response.getBoolean("status");

        // With status false, "lite_service_disconnected" and "service_unavailable" send their own
        // broadcast and stop the thread; any other error status only suppresses the done
        // broadcast, and polling continues.
        if (status == false) {
            final String errorStatus = response.getString("error_status");
            if (errorStatus.equals("lite_service_disconnected")) {
                Application.getApplication().sendBroadcast(new Intent(Application.getApplication().getPackageName() + ".lite_expired").putExtra("serviceId", mServiceId));

                stopThread();
            } else if (errorStatus.equals("service_unavailable")) {
                Application.getApplication().sendBroadcast(new Intent(Application.getApplication().getPackageName() + ".service_disconnected").putExtra("serviceId", mServiceId));

                stopThread();
            }

            notify = false;

            return;
        }

        // response_status is optional; a disconnected GD service stops the thread, while waiting
        // for a connection only sends a broadcast and parsing continues.
        if (!response.isNull("response_status")) {
            final String responseStatus = response.getString("response_status");
            if (responseStatus.equals("gd_service_disconnected")) {
                Application.getApplication().sendBroadcast(new Intent(Application.getApplication().getPackageName() + "gd_service_disconnected").putExtra("serviceId", mServiceId));

                stopThread();
            }else if (responseStatus.equals("waiting_for_connection")) {
                Application.getApplication().sendBroadcast(new Intent(Application.getApplication().getPackageName() + "waiting_for_connection").putExtra("serviceId", mServiceId));
            }else if (responseStatus.equals("dialog")) {

                final String responseType = response.getString("response_type");
                final String responseMessage = response.getString("response_message");
                Log.d(TAG, "RootThread.DIALOG - response: " + response.toString());
                // The message is shown on the main thread: a response_type of "dialog" opens
                // ErrorDialogActivity, which needs FLAG_ACTIVITY_NEW_TASK because it is started
                // from the application context, and any other type shows a short toast.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        if (responseType.equals("dialog")) {

                            Application.getApplication().startActivity(
                                    new Intent(Application.getApplication(), ErrorDialogActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("message", responseMessage));
                        } else {
                            Toast.makeText(Application.getApplication(), responseMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }

        // Once the server answers with status true, later requests send connect as false.
        mConnect = false;
        final JSONObject root = response.getJSONObject("data");

        // New peripheries are inserted only when their data_status is "updated", but the periphery
        // checksum is taken whenever present, so the next request sends it back.
        if (!root.isNull("periphery_data")) {
            final JSONObject peripheryData = root.getJSONObject("periphery_data");
            if (peripheryData.optString("data_status").equals("updated")) {
                if(!peripheryData.isNull("data")) {
                    final JSONObject jsonObject = peripheryData.getJSONObject("data");
                    if (!jsonObject.isNull("peripheries")) {
                        PeripheryMeta.insert(jsonObject.getJSONArray("peripheries"));
                    }
                }
            }

            if (!peripheryData.isNull("checksum")) {
                actualDevice.hashPeriphery = peripheryData.getString("checksum");
            }
        }

        // Only the first service_data element is read; the request sends a single service entry.
        final JSONArray serviceDatas = root.getJSONArray("service_data");
        final JSONObject serviceData = serviceDatas.getJSONObject(0);

        // Cleared before the segment loop refills it, so segments acknowledged in an earlier reply
        // are not sent again once any reply with status true arrives.
        acknowledgeds.clear();

        // When the service data is unchanged, hashSegments and the per-type hashes keep their old
        // values.
        if (!serviceData.getString("data_status").equals("updated")) {
            return;
        }

        DeviceMeta.updateServiceData(serviceData, actualDevice.serviceId);
        if (!serviceData.isNull("service_information") && !serviceData.getJSONObject("service_information").isNull("geofence")) {
            DeviceMeta.updateGeofencing(serviceData.getJSONObject("service_information").getJSONArray("geofence").toString(), actualDevice.serviceId);
        }

        if (!serviceData.isNull("service_periphery_list")) {
            final JSONObject servicePeriphery = serviceData.getJSONObject("service_periphery_list");
            if (!servicePeriphery.isNull("periphery")) {
                // An empty periphery list is skipped instead of being inserted.
                if(servicePeriphery.getJSONArray("periphery").length() > 0)
                PeripheryMeta.insert(servicePeriphery.getJSONArray("periphery"));
            }
        }

        actualDevice.hashSegments = serviceData.getString("checksum");

        JSONObject segmentData;
        SegmentType type;

        final JSONArray segments = serviceData.getJSONArray("data");
        // Only segment groups whose data_status is "updated" are stored, and only those refresh
        // their checksum; unchanged groups keep the hash that was sent.
        for (int i = 0, iMax = segments.length(); i < iMax; i++) {
            segmentData = segments.getJSONObject(i);
            if (segmentData.getString("data_status").equals("updated")) {
                type = SegmentType.getType(segmentData.getString("data_type"));
                insertSegments(segmentData);

                // Maps each segment type to the matching hash field, and a keyboard group also
                // stores its keyboard names; types not listed here are stored but keep their hash
                // unchanged.
                switch (type) {
                    case section: {
                        actualDevice.hashSections = segmentData.getString("checksum");
                        break;
                    }
                    case pgm: {
                        actualDevice.hashPgm = segmentData.getString("checksum");
                        break;
                    }
                    case pir: {
                        actualDevice.hashPir = segmentData.getString("checksum");
                        break;
                    }
                    case electrometer: {
                        actualDevice.hashElectrometer = segmentData.getString("checksum");
                        break;
                    }
                    case thermometer: {
                        actualDevice.hashThermometer = segmentData.getString("checksum");
                        break;
                    }
                    case thermostat: {
                        actualDevice.hashThermostat = segmentData.getString("checksum");
                        break;
                    }
                    case ja100thermostat: {
                        actualDevice.hashJA100Thermostat = segmentData.getString("checksum");
                        break;
                    }
                    case aux: {
                        actualDevice.hashAux = segmentData.getString("checksum");
                        break;
                    }
                    case button: {
                        actualDevice.hashButtons = segmentData.getString("checksum");
                        break;
                    }
                    case keyboard: {
                        actualDevice.hashKeyboards = segmentData.getString("checksum");
                        insertKeyboards(segmentData);
                        break;
                    }
                    case input: {
                        actualDevice.hashInput = segmentData.getString("checksum");
                        break;
                    }
                    case output: {
                        actualDevice.hashOutput = segmentData.getString("checksum");
                        break;
                    }
                    case counter: {
                        actualDevice.hashCounter = segmentData.getString("checksum");
                        break;
                    }
                    case partialSection: {
                        actualDevice.hashPartialSections = segmentData.getString("checksum");
                        break;
                    }
                    case immobiliser: {
                        actualDevice.hashImmobiliser = segmentData.getString("checksum");
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stores the "keyboard_names" array of a keyboard segment group under the current service id.
     */
    private void insertKeyboards(final JSONObject segmentData) throws JSONException {
        final JSONArray keyboardNames = segmentData.getJSONObject("data").getJSONArray("keyboard_names");
        KeyboardMeta.insert(keyboardNames, actualDevice.serviceId);
    }

    /**
     * Replaces the stored segments of one data type, and appends any segments that SegmentMeta
     * reports as acknowledged to the field that the next request reads.
     */
    private void insertSegments(final JSONObject segmentData) throws JSONException {
        final ArrayList<SegmentAcknowledged> acknowledgeds = SegmentMeta.insertAndDeleteOld(segmentData.getJSONObject("data").getJSONArray("segments"), actualDevice.serviceId, actualDevice.serviceType, segmentData.getString("data_type"));
        this.acknowledgeds.addAll(acknowledgeds);
    }

    /**
     * Records the service id and type, the current connect flag and the controls update type in
     * lastErrorData.
     */
    @Override
    protected void setErrorData() {
        lastErrorData = new Bundle();
        lastErrorData.putInt("serviceId", mServiceId);
        lastErrorData.putString("serviceType", mServiceType);
        lastErrorData.putBoolean("connect", mConnect);
        lastErrorData.putSerializable("dataUpdateType", DataUpdateType.controls);
    }

    /**
     * Pairs the key sent back to the server in the "acknowledged" array with the name shown in the
     * timeout toast.
     */
    public static class SegmentAcknowledged {
        public String segmentName;
        public String segmentKey;

        public SegmentAcknowledged(final String segmentName, final String segmentKey) {
            this.segmentName = segmentName;
            this.segmentKey = segmentKey;
        }
    }
}
