/*
 * Operations for showing, clearing and filtering a device's event history, with a date range,
 * filter and offset.
 */
package cz.talsazo.myjablotron.mvp.presenter.history;

import io.swagger.client.model.EventFilter;

public interface HistoryInterface {

    void showHistory(String deviceID);

    void clearEvents();

    void applyFilter(String historyId, String fromDate, String fromTime, String toDate, EventFilter parameter, int offset, String id);
}
