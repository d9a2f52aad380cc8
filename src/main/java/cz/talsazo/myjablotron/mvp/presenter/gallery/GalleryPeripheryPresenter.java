/*
 * Links a periphery gallery view to GalleryPeripheryModel. It forwards new-photo requests, asks
 * for record updates bounded by the timestamps and ID given to the constructor, and passes update
 * results to the view. It reads shared filter state from the static fields of GalleryModel, which
 * GalleryFilterPresenter sets. When a photo request succeeds or fails, hidePIRLoader decides
 * whether the view hides the loader for that id. The constructor casts the view to
 * DeviceInterface, so the view must implement it.
 */
package cz.talsazo.myjablotron.mvp.presenter.gallery;

import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.MakePhotoRequest;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.model.GalleryPeripheryModel;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryPeripheryView;

import io.swagger.client.model.MediaGetResponse;
import io.swagger.client.model.Success;
import io.swagger.client.model.VideoverificationlistresponseDataPeriphery;

import kswr.libs.utils.log.Log;

public class GalleryPeripheryPresenter extends Presenter implements GalleryPeripheryPresenterInterface {
	private final String TAG = "GallPeripheryPresenter";
	private GalleryPeripheryModel mModel;
	private GalleryPeripheryView mView;
	/**
	 * Bounds of the records already shown, passed to update requests; the constructor overwrites
	 * these defaults.
	 */
	public long firstRecordTimestamp = 0;
	public String firstId = null;
	public long lastRecordTimestamp = 0;

	public GalleryPeripheryPresenter(GalleryPeripheryView frag, long firstRecordTimestamp, long lastRecordTimestamp, String firstId) {
		mView = frag;
		mModel = new GalleryPeripheryModel(this, ((DeviceInterface)frag).getDevice());
		this.firstRecordTimestamp = firstRecordTimestamp;
		this.lastRecordTimestamp = lastRecordTimestamp;
		this.firstId = firstId;
	}

	public void requestNewPhoto(VideoverificationlistresponseDataPeriphery peripheral) {
		mModel.requestNewPhoto(peripheral);
	}

	/**
	 * Read from static model state, so the value is shared by every instance of this presenter.
	 */
	public long getRequestTime() {
		return GalleryPeripheryModel.requestTime;
	}

	public String getObjectDeviceId() {
		return GalleryPeripheryModel.objectDeviceId;
	}

	@Override
	public void onUpdateError(VolleyError e) {

	}

	@Override
	public void onUpdateResponse(MediaGetResponse response, int devID) {
		mView.updateFragment(response, devID);
	}

	public void requestUpdate() {
		// Timestamps are millisecond longs, which DateFormat.format accepts as Numbers. With a
		// date selected, the first timestamp and ID are also sent as the second pair; without one,
		// that pair is null.
		if (GalleryModel.selectedDate != null) {
			mModel.getDataUpdate(Constants.formatIn.format(firstRecordTimestamp), firstId,
					Constants.formatIn.format(firstRecordTimestamp), firstId,
					Constants.formatIn.format(lastRecordTimestamp), GalleryModel.GALLERY_API_LIMIT, GalleryModel.selectedFilter);
		} else {
			mModel.getDataUpdate(Constants.formatIn.format(firstRecordTimestamp), firstId,
					null, null,
					Constants.formatIn.format(lastRecordTimestamp), GalleryModel.GALLERY_API_LIMIT, GalleryModel.selectedFilter);
		}
	}

	@Override
	public void onMakePhotoResponse(Success response, String id) {
		hidePIRLoader(id);
	}

	@Override
	public void onMakePhotoError(VolleyError error, String id) {
		hidePIRLoader(id);
		Log.e(TAG, "onMakePhotoError: ", error);
	}

	private void hidePIRLoader(String id) {
		// Hides the loader when a date other than today is selected, with "today" judged in the
		// view's zone offset. Otherwise, if a device filter exists, it scans the pending photo
		// requests and hides the loader at the first request whose device is outside the filter.
		// For example, with filter ["5"] and requests for "5" and "9", the request for "9" hides
		// it. With no past date and no filter, the loader stays.
		if (GalleryModel.selectedDate != null && !Utils.isToday(GalleryModel.selectedDate.getTime(), mView.getZoneOffset())) {
			mView.hideLoader(id);
		} else if (GalleryModel.selectedFilter != null) {
			boolean filtered = false;
			for (MakePhotoRequest request : GalleryModel.makePhotoRequests) {
				filtered = false;
				for (String object: GalleryModel.selectedFilter.getObjectDevice()) {
					if (request.getObjectDeviceId().equals(object)) {
						filtered = true;
						break;
					}
				}
				if (!filtered) {
					mView.hideLoader(id);
					break;
				}
			}
		}
	}

	@Override
	public void initialize() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}
}
