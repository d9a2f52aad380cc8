/*
 * Drives the full-screen media detail screen for one device: it pages through the gallery list
 * held in static GalleryModel fields, merges newly fetched pages into that list, and applies
 * update responses to pending high-quality photo requests. Paging goes through
 * GalleryModel.getData and returns through onGalleryDataResponse or onGalleryDataError. Update
 * polling goes through update() and returns through onGalleryUpdateResponse or
 * onEventsUpdateResponse. Pending HQ requests live in GalleryModel.hqPhotoTimeouts: a match
 * replaces the picture and drops the entry, and checkHqTimeouts expires stale ones. The presenter
 * also requests HQ photos, deletes media and loads camera peripheries.
 */
package cz.talsazo.myjablotron.mvp.presenter.gallery;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.ApiErrorMessageHelper;
import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.HqPhotoTimeout;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.model.HistoryModel;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.presenter.history.HistoryPresenterInterface;
import cz.talsazo.myjablotron.mvp.view.gallery.MediaDetailView;
import cz.talsazo.myjablotron.provider.GalleryMeta;

import io.swagger.client.api.CameraApi;
import io.swagger.client.api.JA100Api;
import io.swagger.client.model.EventHistoryGetResponse;
import io.swagger.client.model.EventmediaInner;
import io.swagger.client.model.GetPhotoParams;
import io.swagger.client.model.MediaDetailGetResponse;
import io.swagger.client.model.MediaDetailStructure;
import io.swagger.client.model.MediaGetResponse;
import io.swagger.client.model.MediaRemoveParams;
import io.swagger.client.model.Success;
import io.swagger.client.model.VideoverificationListParams;
import io.swagger.client.model.VideoverificationListResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for both a gallery model and a history model, so paging responses and
 * event-update responses for the same screen both arrive here.
 */
public class MediaDetailPresenter extends Presenter implements
        GalleryModelPresenterInterface,
        MediaDetailPresenterInterface,
        HistoryPresenterInterface {
    private final String TAG = "MediaDetailPresenter";
    private MediaDetailView mView;
    /**
     * Bound to this presenter and the view's device; its results come back through the onGallery
     * callbacks.
     */
    private GalleryModel galleryModel;
    /**
     * Used only for update requests in the older direction; it carries the checksum passed to the
     * constructor.
     */
    private HistoryModel eventsModel;



    /**
     * mView.getDevice() is read here, so the view must already know its device when the presenter
     * is created.
     */
    public MediaDetailPresenter(MediaDetailView view, String checksum) {
        this.mView = view;
        galleryModel = new GalleryModel(this, mView.getDevice());
        eventsModel = new HistoryModel(this, mView.getDevice());
        eventsModel.setChecksum(checksum);
    }


    @Override
    public void initialize() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * The id and date go into the first pair of getData's bounds, which fetches the items before
     * the given one. Setting the static loadRequest flag first marks a load in flight until
     * onGalleryDataResponse or onGalleryDataError clears it.
     */
    public void getPreviousData(String objectId, String date) {
        GalleryModel.loadRequest = true;
        galleryModel.getData(objectId, date, null, null, GalleryModel.GALLERY_API_LIMIT, GalleryModel.selectedFilter, false);
    }

    /**
     * Same as getPreviousData, but the id and date fill the second pair of bounds, which fetches
     * the items after the given one.
     */
    public void getNextData(String objectId, String date) {
        GalleryModel.loadRequest = true;
        galleryModel.getData(null, null, objectId, date, GalleryModel.GALLERY_API_LIMIT, GalleryModel.selectedFilter, false);
    }

    /**
     * Asks the server to produce the HD variant of one event media item. The success listener does
     * nothing; the new picture arrives later in an update response that is matched against
     * GalleryModel.hqPhotoTimeouts.
     */
    public void photoVariantGet(final String id) {
        JA100Api api = new JA100Api();
        GetPhotoParams getPhotoParams = new GetPhotoParams();
        getPhotoParams.setPhotoQuality(GetPhotoParams.EventMediaQualityEnum.HD);
        getPhotoParams.setServiceId(String.valueOf(mView.getDevice().serverId));
        getPhotoParams.setEventMediaId(id);
        api.photoVariantGet(
                getPhotoParams,
                mView.getDevice().type.toString().toUpperCase(),
                Utils.getXVendorId(),
                null,
                Utils.getXClientVersion(),
                Utils.getXClientDevice(),

                new Response.Listener<Success>() {
                    @Override
                    public void onResponse(Success response) {
                    }
                }, new Response.ErrorListener() {
                    @SuppressLint("StringFormatInvalid")
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // getMessages() returns null when no message could be read from the error,
                        // and a generic download-failed text is shown instead.
                        ApiErrorMessageHelper errorMessageHelper = new ApiErrorMessageHelper(e);
                        String[] errorMessages = errorMessageHelper.getMessages();

                        if (errorMessages == null) {
                            mView.showToast(
                                    String.format(mView.getActivityContext().getString(R.string.devices_detail_pictures_message_error_download_hq), "Example Company")
                            );
                        } else {
                            for (String message : errorMessages) {
                                mView.showToast(message);
                            }
                        }
                        // Brings back the standard-quality button and drops the pending request,
                        // so the page stops waiting for the HQ version.
                        mView.showSdButton();
                        mView.removeMediaRequest(id);
                    }
                });
    }

    /**
     * With newer set, the gallery model is asked for updates between startTime shifted back by the
     * view's zone offset and endTime. Otherwise the history model is asked for events starting at
     * updateDate and updateId.
     */
    public void update(boolean newer, String updateId, String updateDate, String filterId, long startTime, long endTime) {
        if (newer) {
            // Either value of selectedDate leads to the same request.
            if (GalleryModel.selectedDate != null)
                galleryModel.getDataUpdate(Constants.formatIn.format(startTime - mView.getZoneOffset()), updateId, null, null,
                        Constants.formatIn.format(endTime), GalleryModel.GALLERY_API_LIMIT, GalleryModel.selectedFilter);
            else
                galleryModel.getDataUpdate(Constants.formatIn.format(startTime - mView.getZoneOffset()), updateId, null, null,
                        Constants.formatIn.format(endTime), GalleryModel.GALLERY_API_LIMIT, GalleryModel.selectedFilter);
        } else {
            // With a date filter active, the same id and date are passed as both bounds and the
            // flag after filterId is false. Without a filter, only the lower bound is set and that
            // flag is true.
            if (HistoryModel.apiSelectedDateParameter != null) {
                eventsModel.getData(updateDate, updateId, updateDate, updateId, HistoryModel.selectedFilter, HistoryModel.EVENTS_API_LIMIT, filterId, false, false);
            } else {
                eventsModel.getData(updateDate, updateId, null, null, HistoryModel.selectedFilter, HistoryModel.EVENTS_API_LIMIT, filterId, true, false);
            }
        }
    }


    @Override
    public void onGalleryDataResponse(MediaGetResponse response, int serverId) {
        // Responses for another device are dropped here before loadRequest is reset, so the flag
        // stays set.
        if (mView.getDevice() == null || mView.getDevice().serverId != serverId) {
            return;
        }
        DateFormat dateFormat = Constants.formatIn;
        if (response != null) {
            try {
                if (response.getData() != null && response.getData().getMedia() != null && response.getData().getMedia().size() != 0) {
                    // The date of the first fetched item decides the direction. If it is not older
                    // than the current first item, the page goes in front; otherwise it is
                    // appended.
                    Date newerDataDate = dateFormat.parse(response.getData().getMedia().get(0).getDate());
                    if (GalleryModel.mediaList != null && GalleryModel.mediaList.get(0) != null) {
                        Date changeableDataDate = dateFormat.parse(GalleryModel.mediaList.get(0).getDate());
                        if (newerDataDate.getTime() >= changeableDataDate.getTime()) {

                            List<MediaDetailStructure> tmpList = new ArrayList<>();
                            // Set below to the number of kept items and used as the new pager
                            // position.
                            int add = response.getData().getMedia().size();
                            for (int i = 0; i < response.getData().getMedia().size(); i++) {
                                // Despite its name, true means the item is new. It turns false
                                // only when some item in mediaList has the same event id. An item
                                // whose event is null is never matched, so it is kept.
                                boolean duplicate = true;
                                for (int j = 0; j < GalleryModel.mediaList.size(); j++) {
                                    if (GalleryModel.mediaList.get(j).getEvent() != null && response.getData().getMedia().get(i).getEvent() != null)
                                        if (GalleryModel.mediaList.get(j).getEvent().getId().equals(response.getData().getMedia().get(i).getEvent().getId())) {
                                            duplicate = false;
                                        }

                                    // While scanning, EXPECTED placeholders from the same object
                                    // device are removed. j is stepped back so that the element
                                    // shifted into slot j is still checked.
                                    if (GalleryModel.mediaList.get(j).getStatus().equals(GalleryModel.MediaStatus.EXPECTED.name())) {
                                        if (GalleryModel.mediaList.get(j).getObjectDeviceId().equals(response.getData().getMedia().get(i).getObjectDeviceId())) {
                                            GalleryModel.mediaList.remove(j);
                                            j--;

                                        }
                                    }
                                }
                                if (duplicate)
                                    tmpList.add(response.getData().getMedia().get(i));
                            }
                            // New items go first and the old list follows, so the pager moves by
                            // the number of prepended items and stays on the same media. Example:
                            // 3 items fetched and 1 already present gives add = 2, and the item
                            // that was at index 0 is now at index 2.
                            add = tmpList.size();
                            for (int i = 0; i < GalleryModel.mediaList.size(); i++) {
                                tmpList.add(GalleryModel.mediaList.get(i));
                            }
                            // The old list object is emptied before the static field is replaced,
                            // so any other holder of that old reference sees an empty list.
                            GalleryModel.mediaList.clear();
                            GalleryModel.mediaList = tmpList;
                            mView.notifyAdapter();
                            mView.setPagerPosition(add);

                        } else {
                            // For an older page only the new items are appended at the end.
                            // EXPECTED placeholders are left in place and the pager position is
                            // not changed in this branch.
                            List<MediaDetailStructure> tmpList = new ArrayList<>();
                            for (int i = 0; i < response.getData().getMedia().size(); i++) {
                                boolean duplicate = true;
                                for (int j = 0; j < GalleryModel.mediaList.size(); j++) {
                                    if (GalleryModel.mediaList.get(j).getEvent() != null && response.getData().getMedia().get(i).getEvent() != null)
                                        if (GalleryModel.mediaList.get(j).getEvent().getId().equals(response.getData().getMedia().get(i).getEvent().getId())) {
                                            duplicate = false;
                                        }
                                }
                                if (duplicate)
                                    tmpList.add(response.getData().getMedia().get(i));
                            }

                            GalleryModel.mediaList.addAll(tmpList);
                            mView.notifyAdapter();
                        }
                    }
                }
            } catch (ParseException e) {
                // A date that fails to parse skips the merge, but the pager handling below still
                // runs.
                Log.e(TAG, "error - " + e.getCause() + e.getMessage());
            }
        }
        // At page 0 an empty or missing result moves the pager to 1 and shows the no-newer
        // message. A non-empty result moves the pager to the number of fetched items and
        // broadcasts gallery_refresh.
        if (mView.getPagerPosition() == 0) {
            if (response != null && response.getData() != null && response.getData().getMedia() != null) {
                if (response == null || response.getData().getMedia().size() == 0) {
                    mView.setPagerPosition(1);
                    mView.showToast(R.string.there_are_no_newer_media_files);
                } else {
                    mView.setPagerPosition(response.getData().getMedia().size());
                    Intent mIntent = new Intent("gallery_refresh");
                    LocalBroadcastManager.getInstance(mView.getActivityContext()).sendBroadcast(mIntent);
                }
            } else {
                mView.setPagerPosition(1);
                mView.showToast(R.string.there_are_no_newer_media_files);
            }
        } else if (mView.getPagerPosition() == mView.getPagesCount() - 1) {
            if (response != null && response.getData() != null && response.getData().getMedia() != null) {
                if (response == null || response.getData().getMedia().size() == 0) {
                    mView.setPagerPosition(mView.getPagesCount() - 2);
                    mView.showToast(R.string.there_are_no_older_media_files);
                } else {
                    mView.setPagerPosition(mView.getPagesCount());
                    Intent mIntent = new Intent("gallery_refresh");
                    LocalBroadcastManager.getInstance(mView.getActivityContext()).sendBroadcast(mIntent);
                }
            } else {
                mView.setPagerPosition(mView.getPagesCount() - 2);
                mView.showToast(R.string.there_are_no_older_media_files);
            }
        } else {
            // In any middle position only the refresh broadcast is sent.
            Intent mIntent = new Intent("gallery_refresh");
            LocalBroadcastManager.getInstance(mView.getActivityContext()).sendBroadcast(mIntent);
        }
        // Marks the load started by getPreviousData or getNextData as finished.
        GalleryModel.loadRequest = false;
    }

    @Override
    public void onGalleryUpdateResponse(MediaGetResponse response, int serverId) {
        // proccessUpdateResponse runs once for each update entry. After the first pass the matched
        // timeouts are already removed, so later passes only retry the entries that are still
        // unmatched.
        if (response != null && response.getData() != null && response.getData().getUpdate() != null) {
            for (int i = 0; i < response.getData().getUpdate().size(); i++) {
                if (GalleryModel.hqPhotoTimeouts != null) {
                    proccessUpdateResponse(response);
                }
            }
            // Timeouts are checked only when the update list is present.
            checkHqTimeouts();
        }
    }


    private void proccessUpdateResponse(MediaGetResponse response) {
        // The loop walks hqPhotoTimeouts from the end, so removing an entry does not shift the
        // entries still to be visited. A match patches the thumbnail in mediaList, swaps the
        // picture on the view and drops the timeout.
        for (int i = GalleryModel.hqPhotoTimeouts.size() - 1; i >= 0; i--) {
            HqPhotoTimeout timeout = GalleryModel.hqPhotoTimeouts.get(i);
            if (response != null && response.getData() != null && response.getData().getUpdate() != null) {
                for (int j = 0; j < response.getData().getUpdate().size(); j++) {
                    if (response.getData().getUpdate().get(j).getEventMediaId() != null && response.getData().getUpdate().get(j).getEventMediaId().equals(timeout.getId())) {
                        updateMedia(timeout.getId(), response.getData().getUpdate().get(j).getThumbnailUrl());
                        updateRequestedHqPhoto(timeout.getId(), response.getData().getUpdate().get(j).getThumbnailUrl());
                        GalleryModel.hqPhotoTimeouts.remove(timeout);
                    }
                }
            }
        }
    }

    @Override
    public void onGalleryDataError(VolleyError error, boolean newer) {
        // A failed fetch is handled like an empty one at the edges: the pager leaves page 0 or the
        // last page and shows the matching message. In a middle position the pager does not move.
        Log.e("error", "response error - MediaDetail");
        if (mView.getPagerPosition() == 0) {
            mView.setPagerPosition(1);
            mView.showToast(R.string.there_are_no_newer_media_files);
        } else if (mView.getPagerPosition() == mView.getPagesCount() - 1) {
            mView.setPagerPosition(mView.getPagesCount() - 2);
            mView.showToast(R.string.there_are_no_older_media_files);
        }
        GalleryModel.loadRequest = false;
    }


    @Override
    public void onEventsUpdateResponse(EventHistoryGetResponse response) {
        // The timeouts are matched against the media of each event update and
        // GalleryModel.eventsList is patched instead of mediaList. The loop runs over a copy of
        // the timeouts, so entries can be removed from the shared list inside it.
        if (response != null && response.getData() != null && response.getData().getUpdate() != null)
            for (int i = 0; i < response.getData().getUpdate().size(); i++) {
                if (GalleryModel.hqPhotoTimeouts != null)
                    for (HqPhotoTimeout photoTimeout : new ArrayList<HqPhotoTimeout>(GalleryModel.hqPhotoTimeouts))
                    for (int j = 0; j < response.getData().getUpdate().get(i).getMedia().size(); j++) {
                        if (response.getData().getUpdate().get(i).getMedia().get(j).getId() != null && response.getData().getUpdate().get(i).getMedia().get(j).getId().equals(photoTimeout.getId())) {
                            updateEvents(photoTimeout.getId(), response.getData().getUpdate().get(i).getMedia().get(j).getThumbnailUrl());
                            updateRequestedHqPhoto(photoTimeout.getId(), response.getData().getUpdate().get(i).getMedia().get(j).getThumbnailUrl());
                            GalleryModel.hqPhotoTimeouts.remove(photoTimeout);
                        }
                    }
            }
        // This runs even when the response carried no updates, so stale HQ requests still expire.
        checkHqTimeouts();
    }

    /**
     * Both update paths use this to replace the shown image and mark the item as HQ-loaded on the
     * view.
     */
    private void updateRequestedHqPhoto(String id, String thumbnailUrl) {
        mView.updatePicture(id, thumbnailUrl);
        mView.setHqLoaded(id);
    }

    /**
     * Every non-null mediaList entry with this id gets the new thumbnail, and then the adapter is
     * redrawn once.
     */
    private void updateMedia(String id, String thumbnailUrl) {
        if (GalleryModel.mediaList != null) {
            for (MediaDetailStructure media : GalleryModel.mediaList) {
                if (media != null && media.getId().equals(id)) {
                    media.setThumbnailUrl(thumbnailUrl);
                }
            }
            mView.notifyAdapter();
        }
    }

    /**
     * Patches the event-history copy of the media. No adapter refresh is triggered here.
     */
    private void updateEvents(String id, String thumbnailUrl) {
        for (EventmediaInner media : GalleryModel.eventsList.getMedia()) {
            if (media.getId().equals(id)) {
                media.setThumbnailUrl(thumbnailUrl);
            }
        }
    }


    // Expires the first HQ photo request older than five minutes.
    private void checkHqTimeouts() {
        if (GalleryModel.hqPhotoTimeouts != null) {

            for (HqPhotoTimeout photoTimeout : GalleryModel.hqPhotoTimeouts) {
                // A request counts as stale once more than HQ_REQUEST_TIMEOUT milliseconds have
                // passed since getTimeOfRequest().
                if (photoTimeout.getTimeOfRequest() + GalleryModel.HQ_REQUEST_TIMEOUT < System.currentTimeMillis()) {
                    mView.onHqTimeout(photoTimeout.getId());
                    GalleryModel.hqPhotoTimeouts.remove(photoTimeout);
                    // Stopping right after the removal keeps the for-each iterator from being
                    // advanced over a changed list, so at most one request expires per call.
                    break;
                }
            }
        }
    }

    /**
     * The interfaces require these detail and event-page callbacks, and this screen leaves them
     * empty.
     */
    @Override
    public void onDetailDataError(VolleyError error) {

    }

    @Override
    public void onDetailDataResponse(MediaDetailGetResponse detailMediaGetResponse, int serverId) {

    }

    @Override
    public void onEvents304Response() {

    }

    @Override
    public void onEventsDataError(VolleyError error) {

    }

    @Override
    public void onEventsDataResponse(EventHistoryGetResponse response) {

    }

    @Override
    public void onClearFilter() {

    }

    /**
     * A full-screen loader blocks the screen while the item is deleted on the server with the
     * given bearer token. On success the GalleryMeta entry is deleted and the page is marked as
     * deleted instead of being removed from the list.
     */
    public void onMediaRemove(String bearerToken, final String mediaId) {
        Log.d(TAG, "loadThumbnail, mediaID: " + mediaId);
        mView.showFullScreenLoader();
        JA100Api api = new JA100Api();
        MediaRemoveParams mediaRemoveParams = new MediaRemoveParams();
        mediaRemoveParams.setEventMediaId(mediaId);
        api.mediaRemove(Utils.getXVendorId(), bearerToken, mediaRemoveParams, null, Utils.getXClientVersion(), Utils.getXClientDevice(),
                new Response.Listener<Success>() {
                    @Override
                    public void onResponse(Success response) {
                        Log.d(TAG, "onResponse: " + response);
                        if (mView.getDevice() != null) {
                            GalleryMeta.delete(mediaId, mView.getDevice().serverId);
                        }
                        mView.hideFullScreenLoader();
                        mView.showToast(R.string.gallery_detail_remove_message_success);
                        Log.d(TAG, "onMediaRemove, remove position: " + (mView.getMediaPositionById(mediaId) - 1));
                        mView.setAsDeleted(mediaId);
                        mView.notifyAdapter();
                    }
                }, new Response.ErrorListener() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: ", error);
                mView.hideFullScreenLoader();
                // The error message is parsed as JSON with an errors array, and the first entry's
                // message is shown. A null message or any parsing failure falls through to the
                // generic text.
                if (error.getMessage() != null) {
                    try {
                        JSONObject jsnobject = new JSONObject(error.getMessage());
                        JSONArray jsonArray = (JSONArray) jsnobject.get("errors");
                        JSONObject obj = (JSONObject) jsonArray.get(0);
                        String errorMessage = obj.getString("message");
                        mView.showToast(errorMessage);
                        return;
                    } catch (Exception e) {
                        Log.e(TAG, error.getMessage());
                    }
                }
                mView.showToast(
                        String.format(mView.getActivityContext().getString(R.string.app_message_error_action), "Example Company")
                );
            }
        }
        );
    }

    /**
     * Appends the video-verification peripheries of the device to the shared
     * GalleryModel.peripheries, creating the list if it is null, and then lets the view recompute
     * its remove-media permissions. Each call appends to whatever the list already holds.
     */
    public void downloadPeripheriesFromNewAPI(Device device) {
        if (GalleryModel.peripheries == null) {
            GalleryModel.peripheries = new ArrayList<>();
        }
        if (device != null) {
            VideoverificationListParams videoverificationListParams = new VideoverificationListParams();
            videoverificationListParams.setServiceId(device.serverId);
            CameraApi cameraApi = new CameraApi();
            cameraApi.videoverificationList(device.type.toString().toUpperCase(),
            Utils.getXVendorId(),
            videoverificationListParams, null, Utils.getXClientVersion(),
                    Utils.getXClientDevice(), new Response.Listener<VideoverificationListResponse>() {
                    @Override
                    public void onResponse(VideoverificationListResponse videoverificationListResponse) {
                        try {
                            Log.d(TAG, "onResponse" + videoverificationListResponse);
                            GalleryModel.peripheries.addAll(videoverificationListResponse.getData().getPeriphery());
                            mView.setRemoveMediaPermissions();
                        } catch (NullPointerException ex) {
                            ToastLocalDebug.showLong("failed to get peripheries");
                            Utils.logError(TAG, ex.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.logError(TAG, error.getMessage());
                        ToastLocalDebug.showLong("error response");
                    }
                });
        } else {
            Utils.logError(TAG, "device is null");
            ToastLocalDebug.showLong("device is null");
        }
    }

}
