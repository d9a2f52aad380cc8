/*
 * Shared base for the boiler models: it holds the static namespace header that selects which
 * device family the generated API client addresses, and offers common requests for graph data
 * sources, device data and circuit updates. Subclasses set the header in their constructors and
 * every request builds a new ApiClient from it, so the most recently constructed model decides the
 * namespace for all of them. Each request is asynchronous and reports through an optional
 * ResponseListener. handleApiException turns server error bodies into messages shown on a
 * BoilerView through its runOnUiThread. Helpers convert data sources into thermometer segments and
 * extract error message arrays from exceptions.
 */
package cz.talsazo.myjablotron.mvp.model;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerView;
import cz.dalmenia.core.comm.api.TalsazoRequest;

import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.api.GeneralApi;
import io.swagger.clientBoiler.api.GraphsApi;
import io.swagger.clientBoiler.model.Circuit;
import io.swagger.clientBoiler.model.CircuitSetParams;
import io.swagger.clientBoiler.model.DataSource;
import io.swagger.clientBoiler.model.Device;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kswr.libs.utils.log.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class of Graph data loading and update logic for any device
 */
public abstract class BoilerCommunication {
    private static String TAG = "BoilerCommunication";
    /**
     * Static, so one value serves every instance and subclass; it stays null until
     * setClientNamespaceHeader receives AURA or VOLTA, and a request made before that throws on
     * toString.
     */
    private static TalsazoRequest.ClientNamespaceHeaderEnum clientNamespaceHeader;

    /**
     * Callback for the asynchronous requests; onSuccess receives an untyped result whose type
     * depends on the request, such as a List of DataSource, the boiler Device, an ArrayList of
     * Circuit, or null after a single circuit update.
     */
    public interface ResponseListener {
        void onError(ApiException e);

        void onSuccess(Object result);
    }

    /**
     * Loads all datasources
     *
     * @param deviceId device identification
     * @param listener listener
     */
    public void getGraphDatasources(long deviceId, final ResponseListener listener) {
        try {
            final ApiClient apiClient = new ApiClient(getClientNamespaceHeader().toString());
            GraphsApi graphsApi = new GraphsApi(apiClient);

            // The language argument here is the fixed value "cs", not the one from
            // Utils.getAcceptLanguage used by the other requests.
            graphsApi.getDataSourcesAsync(deviceId, null, "cs", new ApiCallback<List<DataSource>>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    // No view is involved in this request, so failures are only reported to the
                    // listener.
                    if (listener != null) {
                        listener.onError(e);
                    }
                }

                @Override
                public void onSuccess(List<DataSource> result, int statusCode, Map<String, List<String>> responseHeaders) {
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
            // An ApiException while starting this call is only logged, and the listener receives
            // no callback in that case.
            Log.e("", "");
        }
    }

    /**
     * Loads actual device data from server.
     * Circuits are sorted by their sort key.
     *
     * @param deviceId identification
     * @param listener listener
     */
    public void getDevice(long deviceId, final BoilerView view, final ResponseListener listener) {
        try {
            final ApiClient apiClient = new ApiClient(getClientNamespaceHeader().toString());
            GeneralApi generalApi = new GeneralApi(apiClient);
            // Same request as the subclass overload without a view, but here failures are also
            // shown on the view before the listener hears of them.
            generalApi.getDeviceAsync(deviceId, null, null, Utils.getAcceptLanguage(), new ApiCallback<Device>() {

                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    handleApiException(e, view);
                    if (listener != null) {
                        listener.onError(e);
                    }
                }

                @Override
                public void onSuccess(Device result, int statusCode, Map<String, List<String>> responseHeaders) {
                    // Lists of two or more circuits are sorted in place by ascending sort key
                    // before delivery, so the listener receives them already in sort-key order.
                    if (result.getCircuits() != null && result.getCircuits().size() > 1) {
                        Collections.sort(result.getCircuits(), new Comparator<Circuit>() {
                            @Override
                            public int compare(Circuit vr1, Circuit vr2) {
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
            handleApiException(e, view);
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * Calls server when some values are updated
     *
     * @param deviceId  device identification
     * @param circuitId circuitId to update
     * @param params    circuit params
     */
    private void updateCircuit(long deviceId, String circuitId, CircuitSetParams params, final BoilerView view, final ResponseListener listener) {
        try {
            // Reads the static field directly rather than through the getter; both yield the same
            // shared value.
            final ApiClient apiClient = new ApiClient(clientNamespaceHeader.toString());
            GeneralApi generalApi = new GeneralApi(apiClient);
            // Sends the parameters for one circuit; the server reply has no body, so the
            // listener's onSuccess receives null.
            generalApi.updateCircuitAsync(deviceId, circuitId, params, Utils.getAcceptLanguage(), new ApiCallback<Void>() {
                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    handleApiException(e, view);
                    if (listener != null) {
                        listener.onError(e);
                    }
                }

                @Override
                public void onSuccess(Void result, int statusCode, Map<String, List<String>> responseHeaders) {
                    if (listener != null) {
                        listener.onSuccess(null);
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
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * Calls server when some circuit selected to update
     *
     * @param deviceId device id
     * @param circuit  circuit to update
     * @param listener listener
     */
    public void setCircuitTempManual(long deviceId, Circuit circuit, final BoilerView view, final ResponseListener listener) {
        // Builds a partial update carrying only the circuit id and one temperature field chosen by
        // the circuit's mode.
        CircuitSetParams params = new CircuitSetParams();
        params.setId(circuit.getId());
        // In SCHEDULED mode the circuit's tempManual value is sent as a temperature correction,
        // and in MANUAL mode as the manual temperature; any other mode sends only the id.
        switch (circuit.getMode()) {
            case SCHEDULED:
                // Rounds to one decimal place, half up, via the float value, e.g. 21.25 becomes
                // 21.3.
                params.setTempCorrection(BigDecimal.valueOf(circuit.getTempManual().floatValue()).setScale(1, BigDecimal.ROUND_HALF_UP));
                break;
            case MANUAL:
                params.setTempManual(BigDecimal.valueOf(circuit.getTempManual().floatValue()).setScale(1, BigDecimal.ROUND_HALF_UP));
                break;
        }
        updateCircuit(deviceId, circuit.getId(), params, view, listener);
    }

    /**
     * Calls server when value is set to manual
     *
     * @param deviceId  device id
     * @param circuitId id of circuitv
     * @param mode      mode
     * @param listener  listener
     */
    public void setCircuitMode(long deviceId, String circuitId, CircuitSetParams.ModeEnum mode, final BoilerView view, final ResponseListener listener) {
        // Only id and mode are set, so the server receives a mode change with no temperature
        // values.
        CircuitSetParams params = new CircuitSetParams();
        params.setId(circuitId);
        params.setMode(mode);
        updateCircuit(deviceId, circuitId, params, view, listener);
    }

    /**
     * Calls server when some circuit selected to update
     *
     * @param deviceId device id
     * @param circuits circuits to update
     * @param listener listener
     */
    public void updateCircuits(long deviceId, List<Circuit> circuits, final BoilerView view, final ResponseListener listener) {

        final ApiClient apiClient = new ApiClient(clientNamespaceHeader.toString());
        try {
            GeneralApi generalApi = new GeneralApi(apiClient);
            // Sends the whole list in one request; the circuit list returned by the server is
            // passed to the listener unchanged and is not re-sorted.
            generalApi.updateCircuitsAsync(deviceId, circuits, Utils.getAcceptLanguage(), new ApiCallback<ArrayList<Circuit>>() {

                @Override
                public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                    handleApiException(e, view);
                    if (listener != null) {
                        listener.onError(e);
                    }
                }

                @Override
                public void onSuccess(ArrayList<Circuit> result, int statusCode, Map<String, List<String>> responseHeaders) {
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
            handleApiException(e, view);
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * Shows error messages of the exception on the view
     *
     * @param e    main exception to read main message
     * @param view view to show exception in
     */
    void handleApiException(final ApiException e, final BoilerView view) {
        // The view must not be null; all work on it, including hiding the loading indicator, is
        // posted through its runOnUiThread.
        view.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading indicator is hidden first, on every error path, before any message
                // or toast appears.
                view.hideLoadingIndicator();
                try {
                    JSONArray errors = null;
                    // A missing body, or a JSON body without an errors array, leads to the generic
                    // communication toast.
                    if (e.getResponseBody() != null) {
                        errors = new JSONObject(e.getResponseBody()).optJSONArray("errors");
                    }

                    if (errors != null && errors.length() > 0) {
                        String[] messages = new String[errors.length()];
                        // Fills the array from the last index down, but each message lands at its
                        // own index, so the order still matches the errors array; optString yields
                        // an empty string for an entry without a message.
                        for (int i = messages.length - 1; i > -1; i--) {
                            JSONObject item = (JSONObject) errors.get(i);
                            messages[i] = item.optString("message");
                        }

                        // Set when at least one message contains non-whitespace text.
                        boolean isSomethingElseBesidesNull = false;
                        for (String msg : messages) {
                            if (msg != null && !msg.trim().isEmpty()) {
                                isSomethingElseBesidesNull = true;
                                break;
                            }
                        }

                        // When that holds, every message in the array is passed to the view in
                        // array order; otherwise one generic toast is shown instead.
                        if (isSomethingElseBesidesNull) {
                            for (String message : messages) {
                                view.showApiErrorMessage(message);
                            }
                        } else {
                            view.showCommunicationErrorToast();
                        }
                    } else {
                        view.showCommunicationErrorToast();
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON falls back to the same generic toast as an
                    // empty error list.
                    view.showCommunicationErrorToast();
                }
            }
        });

    }

    /**
     * Translate List of datasources to thermometer segments.
     *
     * @param datasourceAll List of datasources
     * @param type          type of datasources to translate
     * @return list of segments
     */
    public List<Segment> createSegmentsFromDatasources(Object datasourceAll, DataSource.TypeEnum type) {
        // Returns an empty list, never null, when the input is null or no source matches the type.
        List<Segment> segments = new ArrayList<>();
        // The caller passes the untyped onSuccess result of getGraphDatasources here, hence the
        // cast from Object.
        List<DataSource> datasource = (List<DataSource>) datasourceAll;
        if (datasource != null) {
            int datasourceSize = datasource.size();
            for (int i = 0; i < datasourceSize; i++) {
                DataSource data = datasource.get(i);
                // Keeps only sources of the requested type, in their original order; each becomes
                // a thermometer segment named by the source title and keyed by its server id.
                if (data.getType() == type) {
                    Segment segment = new Segment();
                    segment.name = data.getTitle();
                    segment.type = Segment.SegmentType.thermometer;
                    segment.serverId = data.getId();
                    segments.add(segment);
                }
            }
        }
        return segments;
    }

    /**
     * Reads error messages from ApiExeption
     *
     * @param e exeption to read from
     * @return string array containing error messages
     */
    public static String[] getErrorMessages(ApiException e) {
        // Returns null when there is no exception, no response body, or a body that cannot be
        // parsed or lacks an errors array, since getJSONArray throws in that last case.
        if (e != null && (e.getResponseBody() != null)) {
            try {
                // An empty errors array yields this one-element array holding an empty string.
                String[] messages = {""};
                JSONArray errors = new JSONObject(e.getResponseBody()).getJSONArray("errors");
                int errorsLength = errors.length();
                if (errorsLength > 0) {
                    messages = new String[errorsLength];
                    for (int i = 0; i < errorsLength; i++) {
                        JSONObject item = errors.getJSONObject(i);
                        // Entries without a message, or with an empty one, stay null in the
                        // result, e.g. errors [{"message":"A"},{}] give ["A", null].
                        if (item.has("message") && !item.get("message").equals("")) {
                            messages[i] = item.get("message").toString();
                        }
                    }
                }
                return messages;
            } catch (JSONException e1) {
                Log.e(TAG, "getErrorMessages", e1);
            }
        }
        return null;
    }

    /**
     * Sets proper namespace header for api calls.
     */
    static void setClientNamespaceHeader(cz.talsazo.myjablotron.model.Device.DeviceType deviceType) {
        // AURA and VOLTA map to their namespaces; any other type only logs and keeps the previous
        // header, which is still null if none was set before.
        if (deviceType == cz.talsazo.myjablotron.model.Device.DeviceType.AURA) {
            clientNamespaceHeader = TalsazoRequest.ClientNamespaceHeaderEnum.aura;
        } else if (deviceType == cz.talsazo.myjablotron.model.Device.DeviceType.VOLTA) {
            clientNamespaceHeader = TalsazoRequest.ClientNamespaceHeaderEnum.volta;
        } else {
            Log.e(TAG, "setClientNamespaceHeader error");
        }
    }

    /**
     * Static accessor, also used by the static AsyncTask in BoilerCircuitsSettingsModel; it
     * returns null until a valid device type has been set.
     */
    public static TalsazoRequest.ClientNamespaceHeaderEnum getClientNamespaceHeader() {
        return clientNamespaceHeader;
    }
}
