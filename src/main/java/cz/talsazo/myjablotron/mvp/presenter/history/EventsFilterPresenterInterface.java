/*
 * Callbacks that a history filter presenter offers for the event list and the date button.
 */
package cz.talsazo.myjablotron.mvp.presenter.history;

import cz.talsazo.myjablotron.mvp.model.HistoryModel;

import java.util.List;

public interface EventsFilterPresenterInterface {

    void onEventsSelected(List<HistoryModel.FilterItem> selectedEvents);

    void onCancelClick();

    void onFilterDateClick();
}
