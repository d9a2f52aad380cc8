/*
 * Newer gallery contract: GalleryView plus FilterInterface, periphery display, and handler start
 * and stop hooks. It redeclares showProgress, hideProgress and showListIfDataAreLoaded from its
 * superinterfaces with @Override, which changes no signature.
 */
package cz.talsazo.myjablotron.mvp.view.gallery;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.FilterInterface;
import cz.talsazo.myjablotron.view.TabHostView;

public interface NewGalleryView extends GalleryView, DeviceInterface, TabHostView, FilterInterface {

    void showPeripheries();

    void onHandlerStart();

    void onHandlerStop();

    @Override
    void showProgress();

    @Override
    void hideProgress();

    @Override
    void showListIfDataAreLoaded();
}
