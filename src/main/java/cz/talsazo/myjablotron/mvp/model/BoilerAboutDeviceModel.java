/*
 * Fetches two read-only descriptions of a boiler device, its general info and its connection
 * details, each through one asynchronous request on the generated boiler API client. The
 * constructor stores the device type as the namespace header shared by every model that extends
 * BoilerCommunication, and each request builds a fresh ApiClient from that header. Results and
 * errors reach the caller through the optional ResponseListener. Every error is also shown on the
 * BoilerView through handleApiException, so the view passed in must not be null.
 */
package cz.talsazo.myjablotron.mvp.model;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerView;

import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.api.GeneralApi;
import io.swagger.clientBoiler.model.Connection;
import io.swagger.clientBoiler.model.Info;

import java.util.List;
import java.util.Map;

/**
 * Loads device info and connection details of a boiler device.
 */
public class BoilerAboutDeviceModel extends BoilerCommunication {

    /**
     * Constructor
     *
     * @param deviceType specifies device type
     */
    public BoilerAboutDeviceModel(Device.DeviceType deviceType) {
        // The header is a static field of the base class, so this call also changes the namespace
        // used by every other boiler model; a type other than AURA or VOLTA leaves the previous
        // value in place.
        setClientNamespaceHeader(deviceType);
    }

    /**
     * Loads device info
     *
     * @param deviceId device identification
     * @param listener listener
     */
    public void getInfo(long deviceId, final BoilerView view, final ResponseListener listener) {
        try {
            // A new client is built for each request from the current namespace header, which must
            // already be set because toString is called on it.
            final ApiClient apiClient = new ApiClient(getClientNamespaceHeader().toString());
            GeneralApi generalApi = new GeneralApi(apiClient);

            // Returns at once; the callback fires later, when the response arrives or the request
            // fails.
            generalApi.getInfoAsync(deviceId, null,
                    Utils.getAcceptLanguage(), new ApiCallback<Info>() {
                        @Override
                        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                            // The error is shown on the view before the listener is told, so the
                            // view reacts even when the listener is null.
                            handleApiException(e, view);
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }

                        @Override
                        public void onSuccess(Info result, int statusCode, Map<String, List<String>> responseHeaders) {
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
            // Reached when the request cannot be started at all; it takes the same path as
            // onFailure, so callers see one error behavior either way.
            handleApiException(e, view);
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    /**
     * return connection details
     *
     * @param deviceId device identification
     */
    public void getConnection(long deviceId, final BoilerView view, final ResponseListener listener) {
        try {
            final ApiClient apiClient = new ApiClient(getClientNamespaceHeader().toString());
            GeneralApi generalApi = new GeneralApi(apiClient);

            // Same pattern as getInfo, with the Connection result handed unchanged to the
            // listener's onSuccess.
            generalApi.getConnectionAsync(deviceId, null,
                    Utils.getAcceptLanguage(), new ApiCallback<Connection>() {
                        @Override
                        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                            // Errors of the connection request take the same two-step path as
                            // getInfo: view first, then listener.
                            handleApiException(e, view);
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }

                        @Override
                        public void onSuccess(Connection result, int statusCode, Map<String, List<String>> responseHeaders) {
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

}
