/*
 * Handles a history filter dialog whose checked event groups live in a static list of
 * EventsFilterFragmentOld. A search click copies those groups into HistoryModel, reads the group
 * option and date from the view, sends a local "filter_selected" broadcast and closes the dialog.
 * Other parts of the app learn of the new filter through that broadcast. Date picking stores the
 * chosen day at 23:59:59.999, and the constructor checks the plain "all" option at once.
 */
package cz.talsazo.myjablotron.mvp.presenter.history;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cz.talsazo.myjablotron.common.Constants;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.fragments.EventsFilterFragmentOld;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.EventItem;
import cz.talsazo.myjablotron.mvp.model.HistoryModel;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;

import io.swagger.client.model.EventFilter;
import io.swagger.client.model.EventGroupType;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kswr.libs.utils.history.EventsFilterFragment;
import kswr.libs.utils.history.HistoryFragment;
import kswr.libs.utils.history.view.EventsFilterView;
import kswr.libs.views.R;

public class EventsFilterPresenterOld extends Presenter implements EventsFilterPresenterInterface {
    public static final int LIMIT = 20;
    private EventsFilterView view;
    private int userEventSelection;

    public void onFilterSearchClick(Device.DeviceType pDeviceType) {
        // Copies the fragment's checked groups into an array of the same size and stores that new
        // array, so later changes to the list do not alter HistoryModel.selectedEventsOld.
        EventItem.EventGroup[] eventGroups = new EventItem.EventGroup[EventsFilterFragmentOld.checkedEvents.size()];
        HistoryModel.selectedEventsOld = Arrays.copyOfRange(EventsFilterFragmentOld.checkedEvents.toArray(eventGroups), 0, EventsFilterFragmentOld.checkedEvents.size());

        userEventSelection =  view.getSelectedGroupEvent();

        HistoryModel.userSelectedDate = view.getActualDateSelection();
        if (HistoryModel.userSelectedDate != null) {
            // The API date string is rewritten only when a date is set, and it uses
            // Constants.formatIn for every device type.
            HistoryModel.apiSelectedDateParameter = Constants.formatIn.format(HistoryModel.userSelectedDate);
        }

        // Receivers registered with the local broadcast manager for the "filter_selected" action
        // learn that the filter changed; the intent carries no extras.
        Intent intent = new Intent("filter_selected");
        LocalBroadcastManager.getInstance(view.getActivityContext()).sendBroadcast(intent);

        view.hideFilterDialog();
    }

    private EventFilter getGroupEvents(int id, Device.DeviceType pDeviceType) {

        EventFilter eventFilter = new EventFilter();
        EventGroupType eventGroupType = new EventGroupType();

        switch (id) {
            case R.id.troubleAndSabotage:
                eventGroupType.add(HistoryFragment.EventsGroupEnum.ALARM.toString());
                break;
            case R.id.trouble:
                eventGroupType.add(HistoryFragment.EventsGroupEnum.TROUBLE.toString());
                break;
            case R.id.trouble_tcu:
                eventGroupType.add(HistoryFragment.EventsGroupEnum.TROUBLE.toString());
                break;
            default:
                return null;
        }

        eventFilter.setEventGroup(eventGroupType);

        return eventFilter;
    }

    /**
     * Checks the plain "all" option while constructing, so the view must already accept
     * eventsCheck calls.
     */
    public EventsFilterPresenterOld(EventsFilterView evView) {
        view = evView;

        checkFilterGroup(R.id.all);
    }

    public void onFilterCancelClick() {
        view.hideFilterDialog();
    }

    @Override
    public void onFilterDateClick() {
        view.showDatePicker(HistoryModel.userSelectedDate);
    }

    /**
     * Shows the picked day and passes the view that day at 23:59:59.999. It also copies year,
     * zero-based month and day into static fields of the filter fragment.
     */
    public void onFilterDateDialogEnd(int year, int month, int dayOfMonth) {
        String dateToShow = TextHelper.formatDate(year, month, dayOfMonth);
        view.showSelectedDate(dateToShow);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        EventsFilterFragment.selectedYear = year;
        EventsFilterFragment.selectedMonth = month;
        EventsFilterFragment.selectedDay = dayOfMonth;
        view.setUserDateSelection(calendar.getTime());
    }

    @Override
    public void initialize() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * Saves the chosen event types in HistoryModel and closes the event list.
     */
    @Override
    public void onEventsSelected(List<HistoryModel.FilterItem> selectedEvents) {
        HistoryModel.selectedCustomEventTypes = selectedEvents;
        view.closeEventsView();
    }

    @Override
    public void onCancelClick() {
        view.closeEventsView();
    }

    /**
     * Redraws the dialog with the saved date or the placeholder and the remembered group option.
     */
    public void updateFragmentSelection() {
        view.showSelectedDate(getText());
        view.eventsCheck(userEventSelection);
    }

    private String getText() {

        if (HistoryModel.userSelectedDate == null) {
            return view.getDatePlaceHolder();
        } else {
            return TextHelper.formatDate(HistoryModel.userSelectedDate);
        }
    }

    /**
     * Remembers the option id and checks it in the view; any id, including 0, is used as given.
     */
    public void checkFilterGroup(int pId) {
        userEventSelection = pId;
        view.eventsCheck(userEventSelection);
    }

}
