/*
 * Callbacks through which a history model returns full event pages, not-modified (304) replies,
 * errors and merge updates, and requests filter clearing.
 */
package cz.talsazo.myjablotron.mvp.presenter.history;

import com.android.volley.VolleyError;

import io.swagger.client.model.EventHistoryGetResponse;

public interface HistoryPresenterInterface {

    void onEventsDataResponse(EventHistoryGetResponse response);

    void onEvents304Response();

    void onEventsDataError(VolleyError error);

    void onEventsUpdateResponse(EventHistoryGetResponse response);

    void onClearFilter();
}
