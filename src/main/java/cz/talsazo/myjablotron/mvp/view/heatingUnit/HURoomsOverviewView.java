package cz.talsazo.myjablotron.mvp.view.heatingUnit;

import cz.talsazo.myjablotron.mvp.model.HURoomsOverviewItem;

import java.util.List;

/**
 * The rooms overview of a heating unit, driven by HURoomsOverviewPresenter.
 */
public interface HURoomsOverviewView {

    void showRooms(List<HURoomsOverviewItem> rooms);

    void showEmptyView();

    void showLoadingIndicator();

    void hideLoadingIndicator();
}
