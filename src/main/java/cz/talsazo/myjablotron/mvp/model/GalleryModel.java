/*
 * Loads the media gallery for one device through MediaApi and passes results to the gallery or
 * media-detail presenter, while static fields hold gallery state shared across instances, such as
 * filters, the selected date, periphery lists and photo requests. getData fetches a page and
 * getDataUpdate fetches changes. Both send back the checksum from the last response meta, and both
 * record the send time of their latest successful request so that getDataUpdate can send it as
 * lastUpdate. getData keeps GalleryPresenter.updateAllowed false until its response or error
 * arrives. getAllowedPeripheries filters and sorts the periphery list for display, and the nested
 * enums and FilterItem describe media types, statuses and filter entries.
 */
package cz.talsazo.myjablotron.mvp.model;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.EnumUtils;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.HqPhotoTimeout;
import cz.talsazo.myjablotron.model.MakePhotoRequest;
import cz.talsazo.myjablotron.model.Periphery;
import cz.talsazo.myjablotron.model.VideoUrl;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.presenter.gallery.GalleryModelPresenterInterface;
import cz.talsazo.myjablotron.mvp.presenter.gallery.GalleryPresenter;
import cz.talsazo.myjablotron.mvp.presenter.gallery.MediaDetailPresenterInterface;

import io.swagger.client.api.MediaApi;
import io.swagger.client.model.EventMediaFilter;
import io.swagger.client.model.EventMeta;
import io.swagger.client.model.EventstructureInner;
import io.swagger.client.model.MediaDetailGetParams;
import io.swagger.client.model.MediaDetailGetResponse;
import io.swagger.client.model.MediaDetailStructure;
import io.swagger.client.model.MediaGetParams;
import io.swagger.client.model.MediaGetResponse;
import io.swagger.client.model.MediadetailgetparamsFilter;
import io.swagger.client.model.VideoverificationlistresponseDataPeriphery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kswr.libs.utils.log.Log;

public class GalleryModel {
    public static final String TAG = "GalleryModel";

    public static final int GALLERY_API_LIMIT = 20;
    /**
     * 5 * 60 * 1000 milliseconds, that is 300000 ms or five minutes.
     */
    public static final long HQ_REQUEST_TIMEOUT = 5 * 60 * 1000;

    /**
     * The static fields from here on are shared by every GalleryModel instance and outlive the
     * instance that set them.
     */
    public static HashMap<String, VideoUrl> videoUrls = new HashMap<>();
    public static List<MediaDetailStructure> mediaList;

    public static EventMediaFilter selectedFilter;
    /**
     * Set by getData whenever it is given a non-null filter.
     */
    public static EventMediaFilter previousFilter;
    /**
     * When set, getData uses it as dateTo for filtered requests that give no dateTo.
     */
    public static Date selectedDate;
    public static ArrayList<VideoverificationlistresponseDataPeriphery> peripheries;
    public static ArrayList<Periphery> oldPeripheries;
    public static String lastRecordId;

    public static boolean loadRequest;
    public static boolean filtered;
    /**
     * While true, getData discards its stored checksum and ignores next-page responses; the first
     * accepted getData response clears it.
     */
    public static boolean filterChanged;
    public static EventstructureInner eventsList;
    /**
     * Send time of the latest successful request, kept per instance; 0 means none has succeeded
     * yet.
     */
    private long lastUpdateTimestamp;
    /**
     * Checksum from the last response meta, echoed in the meta of the next request while it is
     * non-empty.
     */
    private String checksum;
    /**
     * Copy-on-write, so iterating the list sees a snapshot that additions or removals made
     * meanwhile do not disturb.
     */
    public static CopyOnWriteArrayList<MakePhotoRequest> makePhotoRequests;
    public static List<HqPhotoTimeout> hqPhotoTimeouts;

    private Presenter presenter;
    private Device device;

    public GalleryModel(Presenter presenter, Device data) {
        // A null device is only logged and still stored; each request method checks for it and
        // returns without calling the API.
        if (data == null) {
            Log.e(TAG, "device is null!!!");
        }
        this.presenter = presenter;
        this.device = data;
    }

    /**
     * Builds a new sorted list for display from peripheries: every non-camera periphery is kept,
     * and a camera only when its permission exists and showLivestream is TRUE, with null counting
     * as no. Returns an empty list when peripheries is null, and the static list itself is not
     * reordered.
     */
    public static ArrayList<VideoverificationlistresponseDataPeriphery> getAllowedPeripheries() {
        ArrayList<VideoverificationlistresponseDataPeriphery> tempList = new ArrayList<>();
        if (peripheries != null) {
            VideoverificationlistresponseDataPeriphery periphery;
            for (int j = 0; j < peripheries.size(); j++) {
                periphery = peripheries.get(j);
                if (!periphery.getPeripheryType().equals(VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum.CAMERA)) {
                    tempList.add(periphery);
                } else {
                    if (periphery.getPermission() != null
                            && Boolean.TRUE.equals(periphery.getPermission().getShowLivestream())) {
                        tempList.add(periphery);
                    }
                }
            }
            sortPeripheries(tempList);
        }

        return tempList;
    }

    /**
     * Sorts the given list in place. A camera goes ahead of a PIR sensor regardless of name, and
     * any other pairing is ordered by name; for example a camera named B sorts ahead of a PIR
     * named A, while two cameras named B and A end up as A, B.
     */
    public static void sortPeripheries(ArrayList<VideoverificationlistresponseDataPeriphery> periphListCopy) {
        Collections.sort(periphListCopy, new Comparator<VideoverificationlistresponseDataPeriphery>() {
            @Override
            public int compare(VideoverificationlistresponseDataPeriphery lhs,
                               VideoverificationlistresponseDataPeriphery rhs) {

                int result = 0;
                if (lhs.getPeripheryType().equals(VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum.CAMERA) &&
                        rhs.getPeripheryType().equals(VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum.PIR)) {
                    result = -1;
                } else if (lhs.getPeripheryType().equals(VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum.PIR) &&
                        rhs.getPeripheryType().equals(VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum.CAMERA)) {
                    result = 1;
                } else {
                    result = lhs.getPeripheryName().compareTo(rhs.getPeripheryName());
                }
                return result;
            }
        });
    }

    /**
     * Makes the next getData or getDataUpdate go out without checksum meta.
     */
    public void clearChecksum() {
        checksum = null;
    }

    /**
     * Loads a page of gallery media. updateAllowed stays false from here until the response or
     * error arrives, and every exit sets it back to true, the null-device return included.
     */
    public void getData(String dateFrom, String eventMediaIdFrom, String dateTo, String eventMediaIdTo, int eventLimit, EventMediaFilter filter, final boolean isNextData) {
        GalleryPresenter.updateAllowed = false;
        // A null filter keeps the last non-null one.
        if (filter != null) {
            previousFilter = filter;
        }
        if (device == null) {
            Log.e(TAG, "device is null!!!");
            GalleryPresenter.updateAllowed = true;
            return;
        }

        // dateTo falls back to the selected date only for filtered requests.
        if (dateTo == null && filter != null && selectedDate != null) {
            dateTo = Constants.formatIn.format(selectedDate);
        }

        MediaGetParams mediaGetParams = new MediaGetParams();
        mediaGetParams.setServiceId(device.serverId);
        mediaGetParams.setDateFrom(dateFrom);
        mediaGetParams.setDateTo(dateTo);
        mediaGetParams.setEventMediaIdFrom(eventMediaIdFrom);
        mediaGetParams.setEventMediaIdTo(eventMediaIdTo);
        // updateFrom and lastUpdate stay null here, so this is a plain page request, unlike
        // getDataUpdate.
        mediaGetParams.setUpdateFrom(null);

        mediaGetParams.setLastUpdate(null);
        mediaGetParams.setLimit(eventLimit);
        mediaGetParams.setFilter(filter);

        // After a filter change the stored checksum is discarded and not sent; otherwise a
        // non-empty one goes out in the meta.
        if (filterChanged) {
            checksum = null;
        } else if (checksum != null && !checksum.isEmpty()) {
            EventMeta meta = new EventMeta();
            meta.setChecksum(checksum);
            mediaGetParams.setMeta(meta);
        }

        // Taken when the request is sent. getDataUpdate sends it as lastUpdate only once this
        // request has succeeded.
        final long sendTime = System.currentTimeMillis();
        MediaApi mediaApi = new MediaApi();
        // The device type, upper-cased, goes out as the first header argument, and the fourth
        // argument is left null.
        mediaApi.mediaGet(mediaGetParams, device.type.toString().toUpperCase(), Utils.getXVendorId(), null, Utils.getXClientVersion(), Utils.getXClientDevice(), new Response.Listener<MediaGetResponse>() {
            @Override
            public void onResponse(MediaGetResponse response) {
                // Set back before the stale check, so a dropped response still re-enables updates.
                GalleryPresenter.updateAllowed = true;
                // Math.max keeps the timestamp from moving back when responses arrive out of
                // order: requests sent at 1000 and 2000 whose answers come back newest first leave
                // it at 2000. This also runs for responses that are then dropped.
                lastUpdateTimestamp = Math.max(lastUpdateTimestamp, sendTime);
                // A next-page response that arrives after the filter changed is dropped, and
                // filterChanged stays set.
                if (isNextData && filterChanged) {
                    return;
                }
                filterChanged = false;
                // When the response carries no meta, the previous checksum is kept.
                if (response != null && response.getData() != null && response.getData().getMeta() != null) {
                    checksum = response.getData().getMeta().getChecksum();
                }
                ((GalleryModelPresenterInterface) presenter).onGalleryDataResponse(response, device.serverId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GalleryPresenter.updateAllowed = true;

                try {
                    // networkResponse is null when no response was received; the
                    // NullPointerException is caught so the presenter is still told of the error.
                    byte[] htmlBodyBytes = error.networkResponse.data;
                    Log.d(TAG, "getData() - onErrorResponse netWorkResponse.data - " + new String(htmlBodyBytes), error);
                } catch (NullPointerException exception) {
                    Log.e(TAG, "", exception);
                }

                Log.e(TAG, "getData() - onErrorResponse: " + error.getMessage());
                ((GalleryModelPresenterInterface) presenter).onGalleryDataError(error, false);
            }
        });
    }

    /**
     * Fetches changes for the gallery and sends them to onGalleryUpdateResponse. Unlike getData,
     * it ignores filterChanged and leaves updateAllowed alone, and it applies no selected-date
     * fallback.
     */
    public void getDataUpdate(String dateFrom, String eventMediaIdFrom, String dateTo, String eventMediaIdTo, String updateFrom, int eventLimit, EventMediaFilter filter) {
       if (device == null) {
            Log.e(TAG, "device is null!!!");
            return;
        }

        MediaGetParams mediaGetParams = new MediaGetParams();
        mediaGetParams.setServiceId(device.serverId);
        mediaGetParams.setDateFrom(dateFrom);
        mediaGetParams.setDateTo(dateTo);
        mediaGetParams.setEventMediaIdFrom(eventMediaIdFrom);
        mediaGetParams.setEventMediaIdTo(eventMediaIdTo);
        mediaGetParams.setUpdateFrom(updateFrom);
        // A value of 0 means no request has succeeded yet, so lastUpdate is omitted.
        mediaGetParams.setLastUpdate(lastUpdateTimestamp == 0 ? null : Constants.formatIn.format(lastUpdateTimestamp));
        mediaGetParams.setLimit(eventLimit);
        mediaGetParams.setFilter(filter);
        // Created every time, but attached only when a non-empty checksum exists.
        EventMeta meta = new EventMeta();

        if (checksum != null && !checksum.isEmpty()) {
            meta.setChecksum(checksum);
            mediaGetParams.setMeta(meta);
        }

        final long sendTime = System.currentTimeMillis();
        MediaApi mediaApi = new MediaApi();
        mediaApi.mediaGet(mediaGetParams, device.type.toString().toUpperCase(), Utils.getXVendorId(), null, Utils.getXClientVersion(), Utils.getXClientDevice(), new Response.Listener<MediaGetResponse>() {
            @Override
            public void onResponse(MediaGetResponse response) {
                // Same rule as in getData, so the next update's lastUpdate never goes backwards.
                lastUpdateTimestamp = Math.max(lastUpdateTimestamp, sendTime);
                if (response != null && response.getData() != null && response.getData().getMeta() != null) {
                    checksum = response.getData().getMeta().getChecksum();
                    Log.i(TAG, "getDataUpdate() - onResponse: " + response);
                }
                ((GalleryModelPresenterInterface) presenter).onGalleryUpdateResponse(response, device.serverId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "getDataUpdate() - onErrorResponse: " + error.getMessage());
                ((GalleryModelPresenterInterface) presenter).onGalleryDataError(error, false);
            }
        });
    }

    /**
     * Loads the details of one media item. Responses and errors go to the presenter cast to
     * MediaDetailPresenterInterface, so the presenter must implement it.
     */
    public void getDetail(String eventMediaId, MediadetailgetparamsFilter filter) {
        if (device == null) {
            Log.e(TAG, "device is null!!!");
            return;
        }

        MediaDetailGetParams mediaGetParams = new MediaDetailGetParams();
        mediaGetParams.setServiceId(device.serverId);
        mediaGetParams.setEventMediaId(eventMediaId);
        mediaGetParams.setFilter(filter);

        MediaApi mediaApi = new MediaApi();
        mediaApi.mediaDetailGet(mediaGetParams, device.type.toString().toUpperCase(), Utils.getXVendorId(), null, Utils.getXClientVersion(), Utils.getXClientDevice(), new Response.Listener<MediaDetailGetResponse>() {
            @Override
            public void onResponse(MediaDetailGetResponse response) {
                Log.i(TAG, "getDetail() - onResponse: " + response);
                ((MediaDetailPresenterInterface) presenter).onDetailDataResponse(response, device.serverId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "getDetail() - onErrorResponse: " + error.getMessage());
                ((MediaDetailPresenterInterface) presenter).onDetailDataError(error);
            }
        });
    }

    public enum PeripheryType {
        PIR, CAMERA
    }

    public enum IdPrefix {
        PE, OEV
    }

    public enum MediaType {
        VIDEO("VIDEO"),
        PICTURE("PICTURE"),
        STREAM("STREAM"),
        UNKNOWN("UNKNOWN");

        private String mValue;

        MediaType(String value) {
            mValue = value;
        }

        public static MediaType fromString(String value) {
            return EnumUtils.searchEnum(MediaType.class, value);
        }

        /**
         * Matches on the stored value, ignoring case; no match, null included, gives UNKNOWN.
         */
        public static MediaType getType(String type) {
            for (MediaType t : values()) {
                if (t.toString().equalsIgnoreCase(type)) {
                    return t;
                }
            }

            return UNKNOWN;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }

    public enum MediaStatus {
        COMPLETED,
        EXPIRED,
        DELETED,
        UNKNOWN,
        EXPECTED;

        /**
         * Matches on the constant name, ignoring case; any other string, null included, gives
         * UNKNOWN.
         */
        public static MediaStatus getType(String status) {
            for (MediaStatus type : values()) {
                if (type.toString().equalsIgnoreCase(status)) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    public enum GalleryVersion {
        OLD, NEW
    }

    /**
     * One entry of a gallery filter list; the checked flag starts false.
     */
    public static class FilterItem {
        private String name;
        private String componentId;
        private VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum type;
        private boolean checked;
        private boolean allItem;

        /**
         * Used for entries without a component, so componentId and type stay null.
         */
        public FilterItem(boolean allItem, String name) {
            this.allItem = allItem;
            this.name = name;
        }

        public FilterItem(String componentId, String name, VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum type, boolean allItem) {
            this.componentId = componentId;
            this.name = name;
            this.type = type;
            this.allItem = allItem;
        }

        public boolean isAllItem() {
            return allItem;
        }

        public String getComponentID() {
            return componentId;
        }

        public String getName() {
            return name;
        }

        public VideoverificationlistresponseDataPeriphery.PeripheryTypeEnum getType() {
            return type;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Equality rests on componentId alone: name, type, checked and allItem are ignored, so two
         * entries with null componentId are equal, and a camera and a PIR entry with the same id
         * are equal too.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            FilterItem object = (FilterItem) obj;

            if (object.componentId == null ? this.componentId != null : !object.componentId.equals(this.componentId)) {
                return false;
            }

            return true;
        }
    }
}
