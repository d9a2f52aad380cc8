/*
 * Requests a fresh photo from one periphery and fetches media updates for one device, reporting
 * both to the presenter cast to GalleryPeripheryPresenterInterface. requestNewPhoto records the
 * time and the periphery's object device id in static fields before calling
 * DeviceControlApi.makePhoto, and each later call from any instance overwrites them. getDataUpdate
 * sends lastUpdate from the send time of its latest successful request, which is kept per
 * instance.
 */
package cz.talsazo.myjablotron.mvp.model;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.presenter.gallery.GalleryPeripheryPresenterInterface;

import io.swagger.client.api.DeviceControlApi;
import io.swagger.client.api.MediaApi;
import io.swagger.client.model.EventMediaFilter;
import io.swagger.client.model.MakePhotoParams;
import io.swagger.client.model.MediaGetParams;
import io.swagger.client.model.MediaGetResponse;
import io.swagger.client.model.Success;
import io.swagger.client.model.VideoverificationlistresponseDataPeriphery;

import kswr.libs.utils.log.Log;

public class GalleryPeripheryModel {
    public static final String TAG = "GalleryPeripheryModel";
    /**
     * The periphery and time of the most recent photo request, shared by all instances.
     */
    public static String objectDeviceId;
    public static long requestTime;
    private long lastUpdateTimestamp = 0;

    private Presenter presenter;
    private Device device;

    public GalleryPeripheryModel(Presenter presenter, Device device) {
        this.presenter = presenter;
        this.device = device;
    }

    public void requestNewPhoto(final VideoverificationlistresponseDataPeriphery periphery) {
        // Set before the request is sent, so it marks when the request started and not when the
        // photo arrived.
        requestTime = System.currentTimeMillis();
        objectDeviceId = periphery.getObjectDeviceId();
        MakePhotoParams requestData = new MakePhotoParams();
        requestData.setObjectDeviceId(periphery.getObjectDeviceId());
        DeviceControlApi deviceControlApi = new DeviceControlApi();
        deviceControlApi.makePhoto(device.type.toString().toUpperCase(), Utils.getXVendorId(), requestData, null, Utils.getXClientVersion(), Utils.getXClientDevice(), new Response.Listener<Success>() {
            @Override
            public void onResponse(Success response) {
                GalleryPeripheryPresenterInterface galleryPeripheryPresenterInterface = (GalleryPeripheryPresenterInterface) presenter;
                // The id comes from the captured periphery rather than the static field, so
                // overlapping requests each report their own periphery.
                galleryPeripheryPresenterInterface.onMakePhotoResponse(response, periphery.getObjectDeviceId());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "makePhoto() - onErrorResponse: " + error);
                GalleryPeripheryPresenterInterface galleryPeripheryPresenterInterface = (GalleryPeripheryPresenterInterface) presenter;
                galleryPeripheryPresenterInterface.onMakePhotoError(error, periphery.getObjectDeviceId());
            }
        });
    }



    public void getDataUpdate(String dateFrom, String eventMediaId, String dateTo, String eventMediaIdTo, String updateFrom, int eventLimit, EventMediaFilter filter) {
        MediaGetParams mediaGetParams = new MediaGetParams();
        mediaGetParams.setServiceId(device.serverId);
        mediaGetParams.setDateFrom(dateFrom);

        mediaGetParams.setDateTo(dateTo);
        mediaGetParams.setEventMediaIdFrom(eventMediaId);
        mediaGetParams.setEventMediaIdTo(eventMediaIdTo);
        mediaGetParams.setUpdateFrom(updateFrom);
        // A value of 0 until the first success, so until then an update omits lastUpdate.
        mediaGetParams.setLastUpdate(lastUpdateTimestamp == 0 ? null : Constants.formatIn.format(lastUpdateTimestamp));
        mediaGetParams.setLimit(eventLimit);
        // No checksum meta is attached, unlike in GalleryModel's update request.
        mediaGetParams.setFilter(filter);

        // Taken when the request is sent. The next update reports this send time only once this
        // request has succeeded.
        final long sendTime = System.currentTimeMillis();
        MediaApi mediaApi = new MediaApi();
        mediaApi.mediaGet(mediaGetParams, device.type.toString().toUpperCase(), Utils.getXVendorId(), null, Utils.getXClientVersion(), Utils.getXClientDevice(), new Response.Listener<MediaGetResponse>() {
            @Override
            public void onResponse(MediaGetResponse response) {
                GalleryPeripheryPresenterInterface galleryPeripheryPresenterInterface = (GalleryPeripheryPresenterInterface) presenter;
                // Math.max keeps lastUpdate from moving back if an older request answers after a
                // newer one.
                lastUpdateTimestamp = Math.max(lastUpdateTimestamp, sendTime);
                galleryPeripheryPresenterInterface.onUpdateResponse(response, device.serverId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "getDataUpdate() - onErrorResponse: " + error.getMessage());
                GalleryPeripheryPresenterInterface galleryPeripheryPresenterInterface = (GalleryPeripheryPresenterInterface) presenter;
                // An error leaves lastUpdateTimestamp unchanged, so the next update repeats the
                // previous lastUpdate.
                galleryPeripheryPresenterInterface.onUpdateError(error);
            }
        });
    }
}
