package kswr.libs.utils.history.view;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

/**
 * View side of the events filter (EventsFilterFragment and EventsFilterFragmentOld), driven by the
 * events filter presenters and by the history host.
 */
public interface EventsFilterView extends FilterView {

    String getDatePlaceHolder();

    void showDatePicker(Date date);

    void showSelectedDate(String formattedDate);

    void hideFilterDialog();

    int getSelectedGroupEvent();

    void closeEventsView();

    void applyFilter();

    void clearEvents();

    void showGeneralError();

    void refreshFilterView();

    void setFilterView(Date date);

    void eventsCheck(int id);

    Date getActualDateSelection();

    void setUserDateSelection(Date userDateSelection);

    String getApiSelectedDateParameter();

    void setApiSelectedDateParameter(String apiSelectedDateParameter);

    Context getActivityContext();

    AppCompatActivity getAppCompatActivity();
}
