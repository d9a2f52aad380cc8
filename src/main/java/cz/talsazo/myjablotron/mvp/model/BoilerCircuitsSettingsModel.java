/*
 * Reads a boiler's device data with its circuits in sort-key order, fetches sharing presets, and
 * saves a single circuit's settings. The reads use asynchronous calls on the generated client and
 * report through ResponseListener. The save instead runs a blocking updateCircuit call inside an
 * AsyncTask and reports only a success flag through CircuitsSavedInterface. All calls use the
 * namespace header set by the constructor, which is static and shared with the other boiler
 * models. Unlike the base class version, this getDevice takes no view, so its errors go only to
 * the listener.
 */
package cz.talsazo.myjablotron.mvp.model;

import android.os.AsyncTask;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerView;

import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.api.GeneralApi;
import io.swagger.clientBoiler.api.SharingApi;
import io.swagger.clientBoiler.model.Circuit;
import io.swagger.clientBoiler.model.CircuitSetParams;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kswr.libs.utils.log.Log;

/**
 * Loads and updates circuit settings of a boiler device.
 */
public class BoilerCircuitsSettingsModel extends BoilerCommunication {
    /**
     * Log tag used when the background save fails.
     */
    private static final String TAG = "BoilerCircuitsSettingsModel";

    /**
     * Constructor
     *
     * @param deviceType specifies device type
     */
    public BoilerCircuitsSettingsModel(Device.DeviceType deviceType) {
        setClientNamespaceHeader(deviceType);
    }

    /**
     * Loads actual device data from server.
     * Circuits are sorted by their sort key.
     *
     * @param deviceId identification
     * @param listener listener
     */
    public void getDevice(long deviceId, final ResponseListener listener) {
        try {
            final ApiClient apiClient = new ApiClient(getClientNamespaceHeader().toString());
            GeneralApi generalApi = new GeneralApi(apiClient);
            // Overload without a view: neither asynchronous nor synchronous failures are shown on
            // screen, they only reach the listener.
            generalApi.getDeviceAsync(deviceId, null, null, Utils.getAcceptLanguage(), new ApiCallback<io.swagger.clientBoiler.model.Device>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }

                @Override
                public void onSuccess(io.swagger.clientBoiler.model.Device result, int statusCode, Map<String, List<String>> responseHeaders) {
                    // Sorts the result's own circuit list in place before the listener sees it;
                    // lists of zero or one circuit are passed through as they are.
                    if (result.getCircuits() != null && result.getCircuits().size() > 1) {
                        Collections.sort(result.getCircuits(), new Comparator<Circuit>() {
                            @Override
                            public int compare(Circuit vr1, Circuit vr2) {
                                // Orders by ascending sort key, e.g. keys 3, 1, 2 become 1, 2, 3;
                                // the less-than test compares int values while the equality test
                                // uses equals on the key objects.
                                if (vr1.getSortKey().intValue() < vr2.getSortKey().intValue()) {
                                    return -1;
                                } else if (vr1.getSortKey().equals(vr2.getSortKey())) {
                                    return 0;
                                } else {
                                    return 1;
                                }
                            }
                        });
                    }
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }

                @Override
                public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

                }

                @Override
                public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

                }
            });
        } catch (ApiException e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * Callback for setCircuitSync; it receives true when updateCircuit returned normally and false
     * when it threw ApiException.
     */
    public interface CircuitsSavedInterface {
        void onSaved(boolean saved);
    }

    /**
     * Updates a circuit in the background
     *
     * @param deviceId  device id
     * @param oldPreset circuit params to save
     */
    public void setCircuitSync(long deviceId, CircuitSetParams oldPreset, CircuitsSavedInterface circuitsSaved) {
        // Returns immediately; deviceId is boxed to Long here and unboxed again in doInBackground,
        // so the two arguments must stay in this order.
        new MyTask(circuitsSaved).execute(deviceId, oldPreset);
    }

    public void getUserCustomPresets(long deviceId, Long presetId, final BoilerView view, final ResponseListener responseListener) {
        try {
            final ApiClient apiClient = new ApiClient(getClientNamespaceHeader().toString());
            SharingApi sharingApi = new SharingApi(apiClient);

            // The raw List result is forwarded to the listener without any conversion or sorting.
            sharingApi.getSharingPresetsAsync(deviceId, presetId, null, Utils.getAcceptLanguage(), new ApiCallback<List>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    // An asynchronous failure goes only to the listener, while a failure to start
                    // the call below is also shown on the view.
                    if (responseListener != null) {
                        responseListener.onError(e);
                    }
                }

                @Override
                public void onSuccess(List result, int statusCode, Map<String, List<String>> responseHeaders) {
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
        } catch (ApiException e) {
            handleApiException(e, view);
            if (responseListener != null) {
                responseListener.onError(e);
            }
        }
    }

    /**
     * Static, so it holds no reference to the model; it reaches the namespace header through the
     * static getter instead.
     */
    private static class MyTask extends AsyncTask<Object, Void, Boolean> {
        /**
         * May be null, in which case the outcome of the save is dropped.
         */
        CircuitsSavedInterface circuitsSavedInterface;

        MyTask(CircuitsSavedInterface circuitsSavedInterface) {
            this.circuitsSavedInterface = circuitsSavedInterface;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            try {
                // Expects params[0] as a boxed long and params[1] as CircuitSetParams; other types
                // throw ClassCastException, which this catch does not cover.
                final long deviceId = (long) params[0];
                final CircuitSetParams oldPreset = (CircuitSetParams) params[1];

                final ApiClient apiClient = new ApiClient(getClientNamespaceHeader().toString());
                GeneralApi generalApi = new GeneralApi(apiClient);
                // Blocking call, which is why it runs in doInBackground; the circuit id in the
                // request path is taken from the params object itself.
                generalApi.updateCircuit(deviceId, oldPreset.getId(), oldPreset, Utils.getAcceptLanguage());
            } catch (ApiException e) {
                Log.e(TAG, "", e);
                // Only ApiException is turned into false, and it is logged rather than shown to
                // the user.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean o) {
            super.onPostExecute(o);
            // onPostExecute runs on the main thread, so the callback can update views directly.
            if (circuitsSavedInterface != null) {
                circuitsSavedInterface.onSaved(o);
            }
        }
    }
}
