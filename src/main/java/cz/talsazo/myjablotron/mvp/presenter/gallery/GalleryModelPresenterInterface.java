package cz.talsazo.myjablotron.mvp.presenter.gallery;

import com.android.volley.VolleyError;

import io.swagger.client.model.MediaGetResponse;

/**
 * Callbacks of GalleryModel's media list requests. serverId is the device the data belongs to.
 */
public interface GalleryModelPresenterInterface {
	void onGalleryDataResponse(MediaGetResponse response, int serverId);
	void onGalleryUpdateResponse(MediaGetResponse response, int serverId);
	void onGalleryDataError(VolleyError error, boolean emptyRecords);
}
