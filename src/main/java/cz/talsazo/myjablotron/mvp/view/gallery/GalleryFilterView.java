/*
 * Gallery filter screen contract that combines the library FilterView with TabHostView and
 * DeviceInterface. It supplies the chosen filter as GalleryModel.FilterItem entries, handles
 * peripheries and a date picker, receives MediaGetResponse results, and reports empty or error
 * states. getGalleryView links it to the gallery it filters.
 */
package cz.talsazo.myjablotron.mvp.view.gallery;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.view.TabHostView;

import io.swagger.client.model.MediaGetResponse;

import java.util.List;

import kswr.libs.utils.history.view.FilterView;

public interface GalleryFilterView extends FilterView, TabHostView, DeviceInterface {

    List<GalleryModel.FilterItem> getNewFilter();

    void refreshPeripheries();

    GalleryView getGalleryView();

    /**
     * Date parts are boxed Integer rather than int, so null is a legal argument.
     */
    void showDatePicker(Integer yearFrom, Integer monthFrom, Integer dayFrom);

    void showSelectedDate(String date);

    String getDatePlaceHolder();

    void sendData(MediaGetResponse mediaGetResponse);

    void showEmptyView();

    void showGeneralError();

    void nextRun(boolean fromFilter);

    boolean isFiltered();

    void hideFilterDialog();

    void updateFilterDevices();
}
