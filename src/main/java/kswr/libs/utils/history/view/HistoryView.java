/*
 * Groups the list screen's operations into refresh and progress indicators, empty, error and
 * filter states, data-change notifications and the query arguments the screen is set up with.
 */
package kswr.libs.utils.history.view;

/**
 * View side of the event history list (HistoryFragment), driven by HistoryPresenter.
 */
public interface HistoryView {

    void setUtilsHistoryInterface(UtilsHistoryInterface utilsHistoryInterface);

    void setDataRequestSent(boolean value);

    void hideFilterSelection();

    void showGeneralError();

    void stopRefreshing();

    void startRefreshing(boolean onResume);

    boolean isRefreshing();

    void showEmptyView();

    void clearFilterView();

    void setupFragment();

    void updateFragment();

    void notifyDataSetChanged();

    /**
     * isMediaDetail and hasFilter are boxed Booleans, so a caller may pass null and
     * implementations must allow for it.
     */
    void setArguments(String dateFrom, String dateTo, int limit, Boolean isMediaDetail, int updateInterval, Boolean hasFilter);

    void showProgress();

    void hideProgressRefresh();

    void hideProgress();

    void hideBottomLoader();

    void onResponseReceived();

    void hideTextViewNoEvents();

    void showRecycleView();
}
