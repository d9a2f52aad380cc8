/*
 * Turns the boiler sharing operations into asynchronous REST calls and reports each outcome back
 * to a presenter. Each public method builds a SharingApi on the shared ApiClient and sends one
 * request with the language from Utils.getAcceptLanguage(). On success it calls the matching
 * SharingPresenterBoilerInterface method, and on failure it calls onError, which passes the
 * exception and HTTP status on and logs the body. The presenter is cast to
 * SharingPresenterBoilerInterface inside every callback, so it must implement that interface. An
 * ApiException thrown synchronously while the call is being set up is only logged, and no
 * presenter method runs.
 */
package cz.talsazo.myjablotron.mvp.presenter.boiler;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.model.BoilerCommunication;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;

import io.swagger.clientBoiler.ApiCallback;
import io.swagger.clientBoiler.ApiClient;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.api.SharingApi;
import io.swagger.clientBoiler.model.SharingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kswr.libs.utils.log.Log;

public class SharingModelBoiler implements SharingModelBoilerInterface {

	/**
	 * Callback target; it is declared as the base Presenter type and cast at each use.
	 */
	private Presenter mPresenter;
	public static final String TAG = "SharingModelBoiler";
	/**
	 * Its serverId is attached to list and preset responses so the presenter can tell which device
	 * they belong to.
	 */
	private Device mDevice;
	/**
	 * Built once from the namespace header and shared by the SharingApi instances created for each
	 * call.
	 */
	private ApiClient apiClient;

	public SharingModelBoiler(Presenter presenter, Device device) {
		mPresenter = presenter;
		mDevice = device;
		apiClient = new ApiClient(BoilerCommunication.getClientNamespaceHeader().toString());
	}

	@Override
	public void getSharingList(long deviceID) {
		SharingApi sharingApi = new SharingApi(apiClient);
		try {
			// The serverId of the constructor's device, not the deviceID argument, goes back with
			// the result list.
			sharingApi.getSharingListAsync(deviceID, null, Utils.getAcceptLanguage(), new ApiCallback<ArrayList>() {
				@Override
				public void onFailure(ApiException e, int statusCode, Map<String, List<String>> map) {
					onError(e, statusCode);
				}

				@Override
				public void onSuccess(ArrayList result, int statusCode, Map<String, List<String>> map) {
					((SharingPresenterBoilerInterface)mPresenter).onGetSharingListGetResponse(result, mDevice.serverId);
				}

				@Override
				public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

				}

				@Override
				public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

				}
			});
		} catch (ApiException e) {
			Log.d(TAG, "error getSharingList - " + e.getResponseBody());
		}
	}

	@Override
	public void sharingCreate(long deviceID, SharingItem item) {
		SharingApi sharingApi = new SharingApi(apiClient);
		try {
			sharingApi.createSharingAsync(deviceID, item, Utils.getAcceptLanguage(), new ApiCallback<Void>() {
				@Override
				public void onFailure(ApiException e, int statusCode, Map<String, List<String>> map) {
					onError(e, statusCode);
				}

				@Override
				public void onSuccess(Void result, int statusCode, Map<String, List<String>> map) {
					((SharingPresenterBoilerInterface)mPresenter).onSharingCreateResponse();
				}

				@Override
				public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

				}

				@Override
				public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

				}
			});
		} catch (ApiException e) {
			Log.d(TAG, "error getSharingList - " + e.getResponseBody());
		}
	}

	@Override
	public void sharingRemove(long deviceID, long sharingID, boolean reset) {
		SharingApi sharingApi = new SharingApi(apiClient);
		try {
			// The generated API takes the sharing ID as an int, so the long argument is narrowed
			// here.
			sharingApi.removeSharingAsync(deviceID, (int)sharingID, Utils.getAcceptLanguage(), new ApiCallback<Void>() {
				@Override
				public void onFailure(ApiException e, int statusCode, Map<String, List<String>> map) {
					onError(e, statusCode);
				}

				@Override
				public void onSuccess(Void result, int statusCode, Map<String, List<String>> map) {
					((SharingPresenterBoilerInterface)mPresenter).onSharingRemoveResponse();
				}

				@Override
				public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

				}

				@Override
				public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

				}
			});
		} catch (ApiException e) {
			Log.d(TAG, "error getSharingList - " + e.getResponseBody());
		}
	}

	@Override
	public void sharingUpdate(long deviceID, int sharingID, SharingItem item) {
		SharingApi sharingApi = new SharingApi(apiClient);
		try {
			sharingApi.updateSharingAsync(deviceID, sharingID, item, Utils.getAcceptLanguage(), new ApiCallback<Void>() {
				@Override
				public void onFailure(ApiException e, int statusCode, Map<String, List<String>> map) {
					onError(e, statusCode);
				}

				@Override
				public void onSuccess(Void result, int statusCode, Map<String, List<String>> map) {
					((SharingPresenterBoilerInterface)mPresenter).onSharingUpdateResponse();
				}

				@Override
				public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

				}

				@Override
				public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

				}
			});
		} catch (ApiException e) {
			Log.d(TAG, "error getSharingList - " + e.getResponseBody());
		}
	}

	@Override
	public void sharingPresetList(long deviceID, long elementID) {
		SharingApi sharingApi = new SharingApi(apiClient);
		// An elementID of 0 means no source element and is sent as null. For example, 0 becomes
		// null and 42 becomes 42L. The original elementID, including 0, is still handed back with
		// the response.
		Long userFrom = (elementID != 0) ? elementID : null;
		try {
			sharingApi.getSharingPresetsAsync(deviceID, userFrom, null, Utils.getAcceptLanguage(), new ApiCallback<List>() {
				@Override
				public void onFailure(ApiException e, int statusCode, Map<String, List<String>> map) {
					onError(e, statusCode);
				}

				@Override
				public void onSuccess(List result, int statusCode, Map<String, List<String>> map) {
					((SharingPresenterBoilerInterface)mPresenter).onGetSharingPresetResponse(result, mDevice.serverId, elementID);
				}

				@Override
				public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

				}

				@Override
				public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

				}
			});
		} catch (ApiException e) {
			Log.d(TAG, "error getSharingList - " + e.getResponseBody());
		}
	}

	/**
	 * Hands the failure to the presenter before logging, so the presenter learns of the error even
	 * if logging fails; the response body may be null, which string concatenation prints as
	 * "null".
	 */
	private void onError(ApiException error, int statusCode) {
		((SharingPresenterBoilerInterface) mPresenter).onErrorResponse(error, statusCode);
		Log.e(TAG, "onErrorResponse: " + error.getResponseBody());	
	}
}
