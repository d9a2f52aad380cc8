package cz.talsazo.myjablotron.mvp.presenter.gallery;

/**
 * Actions of the gallery filter.
 */
public interface FilterGalleryPresenterInterface {
	void onFilterDateClick();
}
