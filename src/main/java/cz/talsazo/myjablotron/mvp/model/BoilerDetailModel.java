/*
 * Changes a boiler's operating mode with one asynchronous request. The constructor sets the shared
 * static namespace header from the device type. updateMode wraps the desired value in a Mode
 * object, sends it, and hands the Mode the server returns to the listener. Errors, whether raised
 * while starting the call or reported by the callback, are shown on the view first and then passed
 * to the listener.
 */
package cz.talsazo.myjablotron.mvp.model;

import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerView;

import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.api.GeneralApi;
import io.swagger.clientBoiler.model.Mode;

import java.util.List;
import java.util.Map;

/**
 * Updates the mode of a boiler device.
 */
public class BoilerDetailModel extends BoilerCommunication {

    /**
     * Constructor
     *
     * @param deviceType specifies device type
     */
    public BoilerDetailModel(Device.DeviceType deviceType) {
        // Affects every boiler model, since the header is a static field of the base class.
        setClientNamespaceHeader(deviceType);
    }

    /**
     * Updates device mode
     *
     * @param deviceId device identification
     * @param desired  desired mode
     * @param listener listener
     */
    public void updateMode(long deviceId, Mode.DesiredEnum desired, final BoilerView view, final ResponseListener listener) {
        try {
            // Only the desired field is set; every other field of the Mode object is left unset.
            Mode mode = new Mode();
            mode.setDesired(desired);

            final ApiClient apiClient = new ApiClient(getClientNamespaceHeader().toString());
            GeneralApi generalApi = new GeneralApi(apiClient);

            // Unlike the other requests, this one passes no Accept-Language value.
            generalApi.setModeAsync(deviceId, mode,
                    new ApiCallback<Mode>() {
                        @Override
                        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
                            handleApiException(e, view);
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }

                        @Override
                        public void onSuccess(Mode result, int statusCode, Map<String, List<String>> responseHeaders) {
                            // The listener receives the Mode returned by the server, not the
                            // object that was sent.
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
