/*
 * Callbacks on the presenter side of boiler sharing. SharingModelBoiler calls the list, preset,
 * create, update, remove and error responses. The on*Item methods are user actions, and the model
 * shown here does not call them.
 */
package cz.talsazo.myjablotron.mvp.presenter.boiler;

import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.SharingItem;

import java.util.ArrayList;
import java.util.List;

public interface SharingPresenterBoilerInterface {
	void onCreateItem(long deviceID, SharingItem item);
	void onDeleteItem(long sharingID, boolean subUser);
	void onUpdateItem(long deviceId, int sharingId, SharingItem item);
	void onGetSharingListGetResponse(ArrayList result, int serverID);
	void onGetSharingPresetResponse(List result, int serverID, long elementID);
	void onSharingCreateResponse();
	void onSharingUpdateResponse();
	void onSharingRemoveResponse();
	void onErrorResponse(ApiException error, int statusCode);
}
