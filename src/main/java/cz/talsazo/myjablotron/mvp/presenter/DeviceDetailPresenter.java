/*
 * Routes gallery and filter broadcasts for a device detail screen to its view. The seven action
 * strings are registered with the view in resume and unregistered in pause, so broadcasts reach
 * onBroadcastReceived only between those calls. Each received action maps to exactly one view
 * method. initialize clears the static periphery lists held by GalleryModel, so anything else
 * reading them sees null afterwards.
 */
package cz.talsazo.myjablotron.mvp.presenter;

import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.view.DeviceDetailView;

public class DeviceDetailPresenter extends Presenter {

	public static final String ACTION_SHOW_GALLERY_PROGRESS = "show.gallery.progress";
	public static final String ACTION_HIDE_GALLERY_PROGRESS = "hide.gallery.progress";
	public static final String ACTION_SHOW_SELECTED_FILTER = "show.selected.filter";
	public static final String ACTION_CLEAR_SELECTED_FILTER = "clear.selected.filter";
	public static final String ACTION_SHOW_FILTER = "show.filter";
	public static final String ACTION_HIDE_FILTER = "hide.filter";
	public static final String ACTION_REFRESH_DRAWER_GALLERY = "refresh.drawer.gallery";


	private final DeviceDetailView view;

	public DeviceDetailPresenter(DeviceDetailView view) {
		this.view = view;
	}

	@Override
	public void initialize() {
		// Both static lists are reset together so the screen does not start from peripheries left
		// over from an earlier use of the model.
		GalleryModel.peripheries = null;
		GalleryModel.oldPeripheries = null;
	}

	@Override
	public void resume() {
		view.initLocalBroadcastReceiver();
		view.registerLocalBroadcastReceiver(ACTION_SHOW_GALLERY_PROGRESS, ACTION_HIDE_GALLERY_PROGRESS, ACTION_SHOW_SELECTED_FILTER, ACTION_CLEAR_SELECTED_FILTER, ACTION_SHOW_FILTER, ACTION_HIDE_FILTER, ACTION_REFRESH_DRAWER_GALLERY);
	}

	@Override
	public void pause() {
		view.unregisterBroadcastReceiver(ACTION_SHOW_GALLERY_PROGRESS, ACTION_HIDE_GALLERY_PROGRESS, ACTION_SHOW_SELECTED_FILTER, ACTION_CLEAR_SELECTED_FILTER, ACTION_SHOW_FILTER, ACTION_HIDE_FILTER, ACTION_REFRESH_DRAWER_GALLERY);
	}

	/**
	 * An action that is not one of the seven constants matches no case and is ignored; a null
	 * action would throw from the string switch.
	 */
	public void onBroadcastReceived(String action) {
		switch (action) {
			case ACTION_SHOW_GALLERY_PROGRESS:
				view.showGalleryProgress();
				break;
			case ACTION_HIDE_GALLERY_PROGRESS:
				view.hideGalleryProgress();
				break;
			case ACTION_SHOW_SELECTED_FILTER:
				view.showSelectedFilter();
				break;
			case ACTION_CLEAR_SELECTED_FILTER:
				view.clearSelectedFilter();
				break;
			case ACTION_SHOW_FILTER:
				view.showFilter();
				break;
			case ACTION_HIDE_FILTER:
				view.hideFilter();
				break;
			case ACTION_REFRESH_DRAWER_GALLERY:
				view.refreshFilterPeripheries();
				break;
		}
	}
}
