package kswr.libs.utils.history.view;

import java.util.Date;

/**
 * Host contract of EventsFilterFragment: the texts it shows and the actions of its buttons, all
 * answered by the activity that holds the filter drawer.
 */
public interface UtilsEventsFilterInterface {

    String getDialogTitleString();

    String getGroupDateString();

    String getDatePlaceholderString();

    String getGroupEventsString();

    String getEventsHintString();

    String getGroupAllString();

    String getGroupAlarmsString();

    String getGroupFailuresString();

    String getGroupCustomString();

    String getBtnApplyString();

    String getBtnCancelString();

    void onFilterDateClick();

    void onFilterCancelClick();

    void onCustomFilterClick();

    void onFilterSearchClick();

    void onFilterDateDialogEnd(int year, int month, int dayOfMonth);

    void updateFragmentSelection();

    String getApiSelectedDateParameter();

    void setApiSelectedDateParameter(String date);

    void applyFilter();

    boolean isTcuEvents();

    void checkFilterGroup(int id);

    int getAllId();

    int getAllTcuId();

    void clearEvents();

    void setUserSelectedDate(Date d);

    void showGeneralErrorToast();
}
