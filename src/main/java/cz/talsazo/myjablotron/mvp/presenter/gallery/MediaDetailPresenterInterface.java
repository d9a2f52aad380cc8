package cz.talsazo.myjablotron.mvp.presenter.gallery;

import com.android.volley.VolleyError;

import io.swagger.client.model.MediaDetailGetResponse;

/**
 * Callbacks of GalleryModel's media detail request. serverId is the device the data belongs to.
 */
public interface MediaDetailPresenterInterface {
	void onDetailDataResponse(MediaDetailGetResponse response, int serverId);
	void onDetailDataError(VolleyError error);
}
