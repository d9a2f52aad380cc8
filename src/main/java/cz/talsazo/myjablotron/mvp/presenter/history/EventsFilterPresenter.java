/*
 * Turns the choices in the history filter dialog into the shared HistoryModel state that history
 * loading reads: the selected date, its API string form, and an EventFilter, or null for no
 * filtering. onFilterSearchClick reads the current group option and date from the view. It then
 * picks a preset group filter, a custom filter built from earlier chosen event types, or none,
 * applies it and closes the dialog. The date picker callback stores the chosen day at its last
 * millisecond. checkFilterGroup resolves which group option is checked, with a default that
 * depends on the device type.
 */
package cz.talsazo.myjablotron.mvp.presenter.history;

import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.mvp.model.HistoryModel;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;

import io.swagger.client.model.EventFilter;
import io.swagger.client.model.EventGroupType;
import io.swagger.client.model.EventType;

import java.util.Calendar;
import java.util.List;

import kswr.libs.utils.history.EventsFilterFragment;
import kswr.libs.utils.history.HistoryFragment;
import kswr.libs.utils.history.view.EventsFilterView;
import kswr.libs.views.R;

public class EventsFilterPresenter extends Presenter implements EventsFilterPresenterInterface {
    public static final int LIMIT = 20;
    private EventsFilterView view;
    /**
     * Resource id of the checked group option; 0 means no explicit choice in checkFilterGroup.
     */
    private int userEventSelection;
    /**
     * Resolved once from the object type string in the constructor and used only to pick the
     * default "all" option.
     */
    private Device.DeviceType deviceType;

    public void onFilterSearchClick(Device.DeviceType pDeviceType) {
        userEventSelection = view.getSelectedGroupEvent();
        // The date is stored even when null, but the API string is rewritten only when a date
        // exists, so otherwise it keeps its earlier value.
        HistoryModel.userSelectedDate = view.getActualDateSelection();
        if (HistoryModel.userSelectedDate != null) {
            HistoryModel.apiSelectedDateParameter = HistoryPresenter.formatIn.format(HistoryModel.userSelectedDate);

            // AURA and VOLTA devices get the date formatted without a timezone and a literal Z
            // appended, replacing the formatIn result.
            if (pDeviceType == Device.DeviceType.AURA || pDeviceType == Device.DeviceType.VOLTA){
                HistoryModel.apiSelectedDateParameter = HistoryPresenter.formatNoTimezone.format(HistoryModel.userSelectedDate) + "Z";
            }
        }

        // Both "all" options, the plain one and the TCU one, clear the filter so that no event
        // restriction is set.
        if (userEventSelection != R.id.all && userEventSelection != R.id.all_tcu) {

            // The custom option uses the event types saved by onEventsSelected; any other id is
            // mapped to a preset group.
            if ((userEventSelection == R.id.customFilter) || (userEventSelection == R.id.customFilter_tcu)) {
                HistoryModel.selectedFilter = fillFilterObject(HistoryModel.selectedCustomEventTypes);
            } else {
                HistoryModel.selectedFilter = getGroupEvents(userEventSelection, pDeviceType);

                HistoryModel.userSelectedDate = view.getActualDateSelection();
                if (view.getActualDateSelection() != null) {
                    HistoryModel.apiSelectedDateParameter = HistoryPresenter.formatIn.format(view.getActualDateSelection());

                    if (pDeviceType == Device.DeviceType.AURA || pDeviceType == Device.DeviceType.VOLTA){
                        HistoryModel.apiSelectedDateParameter = HistoryPresenter.formatNoTimezone.format(view.getActualDateSelection()) + "Z";
                    }
                }
            }
        } else {
            HistoryModel.selectedFilter = null;
        }
        view.applyFilter();
        view.hideFilterDialog();
    }

    /**
     * Maps a preset option id to an event group filter: trouble and sabotage to ALARM, trouble to
     * TROUBLE, and the TCU trouble option to both TROUBLE and RECOVERY. Any other id returns null,
     * which means no filtering.
     */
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
                eventGroupType.add(HistoryFragment.EventsGroupEnum.RECOVERY.toString());
                break;
            default:
                return null;
        }

        eventFilter.setEventGroup(eventGroupType);

        return eventFilter;
    }

    public EventsFilterPresenter(EventsFilterView evView, String pObjectType) {
        view = evView;
        this.deviceType = Device.DeviceType.getType(pObjectType);
    }

    /**
     * Builds a filter from the checked items, collecting their groups and individual events
     * separately. It returns null when the list is null or empty, when the first item is the
     * checked "all" entry, or when no checked item contributes a group or an event. For example,
     * one checked item with a group and another with two events yield a filter holding one group
     * and two event types.
     */
    private EventFilter fillFilterObject(List<HistoryModel.FilterItem> selectedEvents) {
        if (selectedEvents != null && selectedEvents.size() >= 1) {
            if (selectedEvents.get(0).isAllItem() && selectedEvents.get(0).isChecked()) {
                return null;
            }
            EventFilter eventFilter = new EventFilter();
            EventGroupType eventGroupType = new EventGroupType();
            EventType eventType = new EventType();
            for (int i = 0; i < selectedEvents.size(); i++) {
                HistoryModel.FilterItem checkedEventItem = selectedEvents.get(i);
                if (checkedEventItem.isChecked()) {
                    if (checkedEventItem.getGroup() != null) {
                        eventGroupType.add(checkedEventItem.getGroup().toString());
                    }
                    if (checkedEventItem.getEvents() != null) {
                        for (HistoryFragment.EventsEnum checkedEvent : checkedEventItem.getEvents()) {
                            eventType.add(checkedEvent.toString());
                        }
                    }
                }
            }
            // Empty group and event lists are left unset on the filter.
            if (eventGroupType.size() > 0) {
                eventFilter.setEventGroup(eventGroupType);
            }
            if (eventType.size() > 0) {
                eventFilter.setEvent(eventType);
            }
            if (eventFilter.getEventGroup() == null && eventFilter.getEvent() == null){
                return null;
            }
            return eventFilter;
        }
        return null;
    }

    public void onFilterCancelClick() {
        view.hideFilterDialog();
    }

    @Override
    public void onFilterDateClick() {
        view.showDatePicker(HistoryModel.userSelectedDate);
    }

    /**
     * Shows the picked date and passes the view that day with the time set to 23:59:59.999. month
     * is used as Calendar's zero-based field, so 0 means January.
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

        // The same year, month and day are also kept in static fields of the filter fragment.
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
     * Saves the chosen event types for the custom filter, which the next search click uses, and
     * closes the event list.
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
     * Refreshes the dialog: shows the saved date or the placeholder, and checks the remembered
     * group option again.
     */
    public void updateFragmentSelection() {
        view.showSelectedDate(getText());
        checkFilterGroup(userEventSelection);
    }

    private String getText() {
        if (HistoryModel.userSelectedDate == null) {
            return view.getDatePlaceHolder();
        } else {
            return TextHelper.formatDate(HistoryModel.userSelectedDate);
        }
    }

    /**
     * Does nothing without a view. An id of 0 falls back to the view's current choice. If that is
     * also 0, it falls back to the device's "all" option: the TCU variant for AURA, TCU and VOLTA,
     * and the plain one otherwise. The resolved id is remembered and checked in the view.
     */
    public void checkFilterGroup(int pId) {
        if (view != null) {
            if (pId == 0){
                int lSelectedGroupEvent = view.getSelectedGroupEvent();
                if (lSelectedGroupEvent == 0){
                    switch (deviceType) {
                        case AURA:
                        case TCU:
                        case VOLTA:
                            pId = R.id.all_tcu;
                            break;
                        default:
                            pId = R.id.all;
                            break;
                    }
                } else {
                    pId = view.getSelectedGroupEvent();
                }
            }
            userEventSelection = pId;
            view.eventsCheck(userEventSelection);
        }
    }

    /**
     * Replaces the view that all later calls use.
     */
    public void setView(EventsFilterView view) {
        this.view = view;
    }
}
