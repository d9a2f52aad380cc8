/*
 * Page contract that refreshes itself from a passed BoilerAboutDevicePresenter.
 */
package cz.talsazo.myjablotron.mvp.view.boiler;

import cz.talsazo.myjablotron.mvp.presenter.boiler.BoilerAboutDevicePresenter;

public interface BoilerAboutDevicePageView {
    void update(BoilerAboutDevicePresenter presenter);
}
