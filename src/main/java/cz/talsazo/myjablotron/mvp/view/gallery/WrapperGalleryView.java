/*
 * Wrapper contract that exposes a GalleryView and its GalleryModel.GalleryVersion, together with
 * init, filter and filter-selection toggles.
 */
package cz.talsazo.myjablotron.mvp.view.gallery;

import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.view.TabHostView;

public interface WrapperGalleryView extends TabHostView {
    void init();
    GalleryView getGalleryView();
    GalleryModel.GalleryVersion getVersion();
    void showFilter();
    void showFilterButton();
    void showFilterSelection();
    void hideFilterSelection();
}
