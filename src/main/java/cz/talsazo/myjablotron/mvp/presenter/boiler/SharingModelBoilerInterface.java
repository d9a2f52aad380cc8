/*
 * Operations a presenter can ask the boiler sharing model to run; results arrive later through
 * SharingPresenterBoilerInterface.
 */
package cz.talsazo.myjablotron.mvp.presenter.boiler;

import io.swagger.clientBoiler.model.SharingItem;

public interface SharingModelBoilerInterface {
	void getSharingList(long deviceID);
	void sharingCreate(long deviceID, SharingItem item);
	void sharingRemove(long deviceID, long sharingID, boolean reset);
	void sharingUpdate(long deviceID, int sharingID, SharingItem item);
	void sharingPresetList(long deviceID, long elementID);
}
