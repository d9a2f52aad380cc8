/*
 * Shared gallery page contract, extended by OldGalleryView and NewGalleryView. It shows
 * MediaGetResponse data with a flag that tells whether the data came from filtering. It also
 * drives the bottom and pull-to-refresh loaders, manages filter display and list visibility, and
 * takes a GalleryPagePresenter as its callback.
 */
package cz.talsazo.myjablotron.mvp.view.gallery;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.mvp.presenter.gallery.GalleryPagePresenter;
import cz.talsazo.myjablotron.view.TabHostView;

import io.swagger.client.model.MediaGetResponse;

public interface GalleryView extends DeviceInterface, TabHostView {
    void hideBottomLoader();

    void showBottomLoader();

    void showData(MediaGetResponse mediaGetResponse, boolean fromFilter);

    void showEmptyView();

    void showGeneralError();

    void onResponseReceived();

    void setCallback(GalleryPagePresenter presenter);

    void showFilter();

    void clearFilter();

    void hideList();

    void showFilterButton();

    void updateFragment(MediaGetResponse mediaGetResponse);

    void showListIfDataAreLoaded();

    /**
     * This nextRun takes an int option, while the nextRun methods of GalleryFilterView and
     * MediaDetailView take a boolean.
     */
    void nextRun(int option);

    boolean isFilterOpen();

    void hidePullRefreshing();

    void logError(String tag, String message);
}
