/*
 * Runs one page of the media pager. It fetches a playable video URL for a media item and caches it
 * in the static GalleryModel.videoUrls until the signed-URL expiry passes. onVideoDetailLoading
 * either shows a cached URL or starts a detail request; onDetailDataResponse or onDetailDataError
 * then ends the loading state. A tap toggles between pausing and playing the last URL received.
 */
package cz.talsazo.myjablotron.mvp.presenter.gallery;

import android.widget.Toast;

import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.VideoUrl;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.view.gallery.MediaPageView;

import io.swagger.client.model.MediaDetailGetResponse;

import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class MediaPagePresenter extends Presenter implements MediaDetailPresenterInterface {

    private MediaPageView mView;
    private GalleryModel mModel;
    private String mediaURL;
    private boolean loading = false;

    public MediaPagePresenter(MediaPageView mView) {
        this.mView = mView;
        mModel = new GalleryModel(this, this.mView.getDevice());
    }

    /**
     * The whole URL is split on & and then on =, so the first key also contains the path. Example:
     * "a?x=1&X-Amz-Expires=600" gives the keys "a?x" and "X-Amz-Expires" with the value "600". The
     * result is null when there are fewer than two parts, and a part without = throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> getQueryMap(String query) {
        if (query == null) {
            return null;
        }
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<>();

        if (params.length < 2) {
            return null;
        }

        for (String param : params) {
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            map.put(name, value);
        }
        return map;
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
     * data before current item
     */
    public void getPreviousData(String objectId, String date) {
        mModel.getData(objectId, date, null, null, GalleryModel.GALLERY_API_LIMIT, GalleryModel.selectedFilter, false);
    }


    /**
     * data after current item
     */
    public void getNextData(String objectId, String date) {
        mModel.getData(null, null, objectId, date, GalleryModel.GALLERY_API_LIMIT, GalleryModel.selectedFilter, false);
    }

    public void onVideoDetailLoading(String mediaId) {
        // A cached URL is reused while downloaded + expires is not earlier than the current time,
        // and also whenever a request is already loading.
        if (GalleryModel.videoUrls.get(mediaId) != null && (GalleryModel.videoUrls.get(mediaId).downloaded + GalleryModel.videoUrls.get(mediaId).expires >= System.currentTimeMillis() || loading)) {
            mView.hideProgress();
            mView.showMedia(GalleryModel.videoUrls.get(mediaId).url);
        } else {
            mView.showProgress();
            // Stays true until a detail response or an error arrives.
            loading = true;
            mModel.getDetail(mediaId, null);
        }
    }

    public void onPhotoDetailLoading(String mediaId) {
    }

    public void onMediaTap(boolean isVideoPlaying) {
        if (isVideoPlaying) {
            mView.pause();
        } else {
            // Before any detail has arrived, an empty string is played instead of null.
            if (mediaURL == null) {
                mediaURL = "";
            }
            mView.playMedia(mediaURL);
        }
    }

    @Override
    public void onDetailDataResponse(MediaDetailGetResponse detailMediaGetResponse, int serverId) {
        // Cleared before the device check, so a response for another device still ends the loading
        // state.
        loading = false;
        if (mView.getDevice() == null || mView.getDevice().serverId != serverId) {
            return;
        }
        mediaURL = detailMediaGetResponse.getData().getVideoUrl();
        if (mediaURL == null && mediaURL == null) {
            Toast toast = Toast.makeText(mView.getContext(), R.string.app_message_error_general, Toast.LENGTH_LONG);
            mView.showToast(toast);
        }
        mView.hideProgress();
        String id = detailMediaGetResponse.getData().getId();
        // Only a missing or stale entry is replaced, so a fresh entry keeps its original download
        // time. The expiry comes from the X-Amz-Expires query value; a URL with no usable query
        // shows null media and is not cached.
        if (GalleryModel.videoUrls.get(id) == null || GalleryModel.videoUrls.get(id).downloaded + GalleryModel.videoUrls.get(id).expires < System.currentTimeMillis()) {
            Map<String, String> map = getQueryMap(detailMediaGetResponse.getData().getVideoUrl());
            if (map == null) {
                mView.showMedia(null);
                return;
            }
            String expires = map.get("X-Amz-Expires");
            GalleryModel.videoUrls.put(id, new VideoUrl(id, detailMediaGetResponse.getData().getVideoUrl(), Long.parseLong(expires), System.currentTimeMillis()));
        }
        mView.showMedia(mediaURL);
        Log.i("VideoDetailFragment", "onDetailDataResponse: ");
    }

    @Override
    public void onDetailDataError(VolleyError error) {
        // The error toast appears only for a request this page started, and only while the page is
        // visible.
        if (loading) {
            mView.hideProgress();
            if (mView != null && mView.isPageVisible() && mView.getContext() != null) {
                Utils.showToast(mView.getContext().getResources().getString(R.string.media_not_available), Toast.LENGTH_LONG);
            }
        }
        loading = false;
    }
}
