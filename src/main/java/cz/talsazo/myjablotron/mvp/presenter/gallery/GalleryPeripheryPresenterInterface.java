/*
 * Callbacks GalleryPeripheryModel uses to report update results and new-photo outcomes to its
 * presenter.
 */
package cz.talsazo.myjablotron.mvp.presenter.gallery;

import com.android.volley.VolleyError;

import io.swagger.client.model.MediaGetResponse;
import io.swagger.client.model.Success;

public interface GalleryPeripheryPresenterInterface {
	void onUpdateError(VolleyError e);
	void onUpdateResponse(MediaGetResponse response, int devID);
	void onMakePhotoResponse(Success response, String id);
	void onMakePhotoError(VolleyError error, String id);
}
