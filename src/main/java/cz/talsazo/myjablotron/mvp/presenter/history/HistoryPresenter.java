/*
 * Drives an event history screen: it asks a HistoryModel (a BoilerHistoryModel for AURA and VOLTA
 * devices) for pages of events and turns each reply into eventsDataset, a flat list of Date day
 * headers, EventstructureInner events and one closing "footer" string. The model reports back
 * through the HistoryPresenterInterface callbacks. Full replies are applied on the main looper;
 * they replace the list when the static clearData flag is set or the list is empty, and are
 * appended otherwise. prepareSections records the first and last events, which getNextData and
 * update send back as paging anchors, while onEventsUpdateResponse merges new or changed events
 * into the list in place.
 */
package cz.talsazo.myjablotron.mvp.presenter.history;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.HqPhotoTimeout;
import cz.talsazo.myjablotron.mvp.model.BoilerHistoryModel;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.model.HistoryModel;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;

import io.swagger.client.model.EventFilter;
import io.swagger.client.model.EventHistoryGetResponse;
import io.swagger.client.model.EventStructure;
import io.swagger.client.model.EventUpdateStructure;
import io.swagger.client.model.EventstructureInner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kswr.libs.utils.history.EventsFilterFragment;
import kswr.libs.utils.history.view.HistoryView;
import kswr.libs.utils.history.view.UtilsHistoryInterface;
import kswr.libs.utils.log.Log;
import kswr.libs.views.R;

public class HistoryPresenter extends Presenter implements HistoryPresenterInterface {

    /**
     * Static, so it is shared by every presenter instance; when true, the next full reply replaces
     * eventsDataset instead of being appended to it, and onEventsDataResponse resets it to false
     * after use.
     */
    public static boolean clearData;
    /**
     * Used for dates that carry a numeric zone offset, as in event dates during merging and for
     * the first record when no header precedes it.
     */
    public static final SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    public static final SimpleDateFormat formatNoTimezone = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private static final String TAG = "HistoryPresenter";

    private UtilsHistoryInterface utilsHistoryInterface;
    private HistoryModel model;

    private Device.DeviceType deviceType;

    /**
     * Paging anchors refreshed by each prepareSections call: the first* values come from the
     * newest event and the last* values from the event just before the footer.
     */
    public String firstId = null;
    public String lastRecordId = null;
    public String firstRecordDate;
    public Long firstRecordTimestamp;
    public String lastRecordDate;
    public Long lastRecordTimestamp;
    /**
     * Holds Date headers, EventstructureInner events and, while non-empty, a trailing "footer"
     * String, so every reader checks the element type before casting.
     */
    public List<Object> eventsDataset;
    /**
     * formatDate text of the last event's day, which addHeaders compares against so a page that
     * continues the same day gets no second header.
     */
    private String lastHeaderDate;
    public boolean isFilter = false;

    private HistoryView view;

    /**
     * With a null device neither model nor deviceType is set.
     */
    public HistoryPresenter(HistoryView view, UtilsHistoryInterface u, Device device) {
        this.view = view;
        this.utilsHistoryInterface = u;
        if (device != null) {
            this.deviceType = device.type;
            if (device.type == Device.DeviceType.AURA || device.type == Device.DeviceType.VOLTA) {
                model = new BoilerHistoryModel(this, device);
            } else {
                model = new HistoryModel(this, device);
            }
        }
        eventsDataset = new ArrayList<>();
    }

    @Override
    public void initialize() {
        isFilter = false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onClearFilter() {
        // Drops the model's stored checksum before the filter state is reset.
        model.clearChecksum();
        clearFilter();
    }

    /**
     * Resets the shared static filter state in HistoryModel and EventsFilterFragment and sets
     * clearData so the next reply replaces the list.
     */
    private void clearFilter() {
        Device.DeviceType type = Device.DeviceType.getType(utilsHistoryInterface.getDeviceType());

        if (view != null) {
            view.hideFilterSelection();
        }

        clearData = true;
        HistoryModel.userSelectedDate = null;
        HistoryModel.apiSelectedDateParameter = null;
        EventsFilterFragment.selectedYear = null;
        EventsFilterFragment.selectedMonth = null;
        EventsFilterFragment.selectedDay = null;
        HistoryModel.selectedFilter = null;
        // The default event group depends on the type from utilsHistoryInterface: TCU, AC116, AURA
        // and VOLTA get R.id.all_tcu, other known types get R.id.all, and an unknown (null) type
        // leaves the group unchanged.
        if (type == Device.DeviceType.TCU || type == Device.DeviceType.AC116 || type == Device.DeviceType.AURA || type == Device.DeviceType.VOLTA) {
            EventsFilterFragment.selectedEventGroups = R.id.all_tcu;
        } else if (type != null) {
            EventsFilterFragment.selectedEventGroups = R.id.all;
        }
        HistoryModel.selectedCustomEventTypes = null;
        if (view != null) {
            view.clearFilterView();
        }
    }

    /**
     * Requests the newest events with no dates, ids or filter, and flags both clearData and
     * HistoryModel.filterChanged so the reply replaces the list.
     */
    private void getAllEvents(int limit) {
        view.setArguments(null, null, limit, false, 15000, true);
        clearData = true;
        view.setDataRequestSent(true);
        HistoryModel.filterChanged = true;
        model.getData(null, null, null, null, null, limit, null, false, false);
    }

    /**
     * Fetches the next older page: clearData is false so the reply is appended, and lastRecordDate
     * and lastRecordId go in the dateTo and idTo positions together with the current filter.
     */
    public void getNextData() {
        clearData = false;
        model.getData(null, null, lastRecordDate, lastRecordId, HistoryModel.selectedFilter, HistoryModel.EVENTS_API_LIMIT, null, false, true);
    }

    public void getEvents(String dateFrom, String idFrom, String dateTo, String idTo, EventFilter eventFilter, int limit, String dateToMinRHistory, boolean isFilter) {
        // Nothing is requested when no view is attached.
        if (view != null) {
            view.showProgress();
            this.isFilter = isFilter;
            model.clearChecksum();
            clearData = true;
            HistoryModel.filterChanged = true;
            model.getData(dateFrom, idFrom, dateTo, idTo, eventFilter, limit, dateToMinRHistory, false, false);
        }
    }

    /**
     * Asks for events starting at the newest shown event; the true in the eighth argument marks
     * this as the update request.
     */
    public void update() {
        if (firstRecordTimestamp != null) {
            String dateFrom = formatIn.format(firstRecordTimestamp);
        }
        if (lastRecordTimestamp != null) {
            String dateTo = formatIn.format(lastRecordTimestamp);
        }
        if (deviceType == Device.DeviceType.AURA || deviceType == Device.DeviceType.VOLTA) {
            String dateFromTemp = formatNoTimezone.format(firstRecordTimestamp);
            String dateToTemp = formatNoTimezone.format(lastRecordTimestamp);
            String dateFrom = dateFromTemp + "Z";
            String dateTo = dateToTemp + "Z";
        }
        // With a date chosen by the user, firstRecordDate and firstId also fill the dateTo and
        // idTo positions; otherwise those stay null.
        if (HistoryModel.apiSelectedDateParameter != null) {
            model.getData(firstRecordDate, firstId, firstRecordDate, firstId, HistoryModel.selectedFilter, HistoryModel.EVENTS_API_LIMIT, lastRecordDate, true, false);
        } else {
            model.getData(firstRecordDate, firstId, null, null, HistoryModel.selectedFilter, HistoryModel.EVENTS_API_LIMIT, lastRecordDate, true, false);
        }
    }

    public void showData(String dateFrom, String dateTo, int limit) {
        getEvents(dateFrom, null, dateTo, null, null, limit, null, false);
    }

    public void getAllEvents() {
        getAllEvents(HistoryModel.EVENTS_API_LIMIT);
    }

    @Override
    public void onEventsDataResponse(final EventHistoryGetResponse response) {
        // A reply that arrives while the model is still requesting is dropped.
        if (model.isRequesting()) {
            return;
        }
        // The list and the view are changed on the main looper, whatever thread delivered the
        // reply.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.setupFragment();
                if (response != null && response.getData() != null) {
                    if (clearData || eventsDataset.size() == 0) {
                        prepareSections(response.getData().getEvents(), true);
                        clearData = false;
                    } else {
                        prepareSections(response.getData().getEvents(), false);
                    }
                }
                hideProgress();
                if (!view.isRefreshing()) {
                    view.startRefreshing(false);
                }
                view.onResponseReceived();
                view.notifyDataSetChanged();
            }
        });
    }

    /**
     * No list change here: the view is only told that a reply came and the progress indicator is
     * hidden.
     */
    @Override
    public void onEvents304Response() {
        view.onResponseReceived();
        hideProgress();
    }

    @Override
    public void onEventsDataError(VolleyError error) {
        if (model.isRequesting()) {
            return;
        }
        // Only hiding progress and showing the empty view and error are posted to the main looper;
        // the refresh and loader calls below run on the calling thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                view.showEmptyView();
                view.showGeneralError();
            }
        });
        if (!view.isRefreshing()) {
            view.startRefreshing(false);
        }
        view.onResponseReceived();
        view.hideBottomLoader();
    }

    /**
     * Merges events into the list without rebuilding it: an event whose id is already present
     * replaces that entry, and otherwise it is inserted before the first entry that is not newer
     * than it.
     */
    @Override
    public void onEventsUpdateResponse(EventHistoryGetResponse response) {
        if (model.isRequesting()) {
            return;
        }
        if (response != null && response.getData() != null && response.getData().getEvents() != null) {
            if (response.getData() != null && response.getData().getEvents() != null && response.getData().getEvents().size() != 0) {
                boolean updated = false;
                for (int i = 0; i < response.getData().getEvents().size(); i++) {
                    boolean eventIsIn = false;
                    for (int j = 0; j < eventsDataset.size(); j++) {
                        // Only EventstructureInner entries are matched by id; headers and the
                        // footer are skipped.
                        if (eventsDataset.get(j) instanceof EventstructureInner && response.getData().getEvents().get(i).getId().equals(((EventstructureInner) eventsDataset.get(j)).getId())) {
                            eventsDataset.set(j, response.getData().getEvents().get(i));
                            eventIsIn = true;
                            updated = true;
                            break;
                        }
                    }
                    if (!eventIsIn) {
                        for (int j = 0; j < eventsDataset.size(); j++) {
                            // Entries that are not parsed events keep time 0, so the footer (and
                            // any event whose date fails to parse) counts as older than every new
                            // event, and a new event is at the latest placed just before the
                            // footer.
                            long timeEvent = 0L;
                            if (eventsDataset.get(j) instanceof EventstructureInner) {
                                try {
                                    Date date = formatIn.parse(((EventstructureInner) eventsDataset.get(j)).getDate());
                                    timeEvent = date.getTime();
                                } catch (ParseException e) {
                                    Log.e("error", "error - " + e.getCause() + ", " + e.getMessage());
                                }
                            } else if (eventsDataset.get(j) instanceof Date) {
                                // a header stands for the end of its day
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(((Date) eventsDataset.get(j)).getTime());
                                calendar.set(Calendar.HOUR_OF_DAY, 23);
                                calendar.set(Calendar.MINUTE, 59);
                                calendar.set(Calendar.SECOND, 59);
                                timeEvent = calendar.getTimeInMillis();
                            }
                            try {
                                Date eventDate = formatIn.parse(response.getData().getEvents().get(i).getDate());
                                // Example: in [Mon header (Mon 23:59:59), Mon 10:00, footer] a Tue
                                // 08:00 event is not older than the header's time, so it goes in
                                // at 0; no Tue header exists, so a Tue header is then inserted at
                                // 0 in front of it.
                                if (eventDate.getTime() >= timeEvent) {
                                    eventsDataset.add(j, response.getData().getEvents().get(i));
                                    boolean headerIsIn = false;
                                    // The last element is skipped; a header counts as present when
                                    // formatDate gives the same text for it and for the new event.
                                    for (int k = 0; k < eventsDataset.size() - 1; k++) {
                                        if (eventsDataset.get(k) instanceof Date) {
                                            Date responseTime = formatIn.parse(response.getData().getEvents().get(i).getDate());
                                            if (utilsHistoryInterface.formatDate(responseTime).equals(utilsHistoryInterface.formatDate((Date) eventsDataset.get(k)))) {
                                                headerIsIn = true;
                                                break;
                                            }
                                        }
                                    }
                                    //update headers
                                    if (!headerIsIn) {
                                        Date date1 = formatIn.parse(response.getData().getEvents().get(i).getDate());
                                        eventsDataset.add(j, date1);
                                    }
                                    updated = true;
                                    break;
                                }
                            } catch (ParseException e) {
                                Log.e(TAG, e.getCause() + ", " + e.getMessage());
                            }
                        }
                    }
                }
                // Entries listed under update only get their media replaced on the event with the
                // same id.
                EventUpdateStructure updatedEvents = response.getData().getUpdate();
                if (updatedEvents != null) {
                    for (int i = 0; i < updatedEvents.size(); i++) {
                        for (int j = 0; j < eventsDataset.size(); j++) {
                            if (eventsDataset.get(j) instanceof EventstructureInner && updatedEvents.get(i).getEventId().equals(((EventstructureInner) eventsDataset.get(j)).getId())) {
                                ((EventstructureInner) eventsDataset.get(j)).setId(updatedEvents.get(i).getEventId());
                                ((EventstructureInner) eventsDataset.get(j)).setMedia(updatedEvents.get(i).getMedia());
                                updated = true;
                                break;
                            }
                        }
                    }
                }
                // The fragment is refreshed only when at least one entry was replaced, inserted or
                // given new media.
                if (updated) {
                    view.updateFragment();
                    if (!view.isRefreshing()) {
                        view.startRefreshing(false);
                    }
                }
                hideProgress();
            } else {
                hideProgress();
            }
        } else {
            hideProgress();
            if (!view.isRefreshing()) {
                view.startRefreshing(false);
            }
        }
    }

    public void stopRefreshing() {
        view.stopRefreshing();
    }

    public long getLastRequestTimestamp() {
        return model.lastRequestTimestamp;
    }

    public String getChecksum() {
        return model == null ? null : model.getChecksum();
    }

    /**
     * Entries older than five minutes (1000 * 60 * 5 = 300000 ms) are removed, at most one per
     * call; leaving the loop right after remove stops the iteration from going on over a list that
     * has just changed.
     */
    public void checkHqTimeouts() {
        if (GalleryModel.hqPhotoTimeouts != null) {
            for (HqPhotoTimeout ts : GalleryModel.hqPhotoTimeouts) {
                if (ts.getTimeOfRequest() + 1000 * 60 * 5 < System.currentTimeMillis()) {
                    GalleryModel.hqPhotoTimeouts.remove(ts);
                    break;
                }
            }
        }
    }

    private void hideProgress() {
        if (view != null) {
            view.hideProgress();
        }
    }

    /**
     * Builds or extends eventsDataset from one page and then updates the paging anchors.
     */
    public void prepareSections(EventStructure events, boolean clearData) {
        if (clearData) {
            eventsDataset.clear();
        }
        // The empty view is shown only when the list holds nothing and the page brings nothing; an
        // empty page on top of existing data leaves the list as it is.
        if (eventsDataset.size() == 0 && (events == null || events.size() == 0)) {
            view.showEmptyView();
            return;
        }
        if (events == null || events.size() == 0) {
            return;
        }

        // Takes off the trailing "footer" so the new page follows the last event; it is added
        // again after the page.
        if (eventsDataset.size() != 0) {
            eventsDataset.remove(eventsDataset.get(eventsDataset.size() - 1));
        }
        eventsDataset.addAll(addHeaders(events));
        eventsDataset.add("footer");

        view.hideTextViewNoEvents();
        view.showRecycleView();
        // When the list starts with a header, the first timestamp comes from that header and the
        // first date and id from the event after it.
        if (eventsDataset.get(0) instanceof Date && eventsDataset.get(1) instanceof EventstructureInner) {
            firstRecordTimestamp = ((Date) eventsDataset.get(0)).getTime();
            firstRecordDate = ((EventstructureInner) eventsDataset.get(1)).getDate();
            firstId = ((EventstructureInner) eventsDataset.get(1)).getId();
        } else {
            try {
                firstRecordTimestamp = formatIn.parse(((EventstructureInner) eventsDataset.get(0)).getDate()).getTime();
            } catch (Exception ex) {
                Log.e(TAG, "prepareSections", ex);
            }
            firstRecordDate = ((EventstructureInner) eventsDataset.get(0)).getDate();
            firstId = ((EventstructureInner) eventsDataset.get(0)).getId();
        }
        try {
            // size - 2 is the last event, as the footer is last; its formatted day becomes
            // lastHeaderDate for the next page.
            Date date = formatNoTimezone.parse(((EventstructureInner) eventsDataset.get(eventsDataset.size() - 2)).getDate());
            lastHeaderDate = utilsHistoryInterface.formatDate(date);
            lastRecordTimestamp = date.getTime();
        } catch (ParseException e) {
            Log.e("error", "error - " + e.getCause() + ", " + e.getMessage());
        }
        lastRecordDate = ((EventstructureInner) eventsDataset.get(eventsDataset.size() - 2)).getDate();
        lastRecordId = ((EventstructureInner) eventsDataset.get(eventsDataset.size() - 2)).getId();
    }

    /**
     * Returns the page's events in order, with a Date header placed before each event whose
     * formatDate text differs from the one before it, starting from lastHeaderDate.
     */
    private List<Object> addHeaders(EventStructure responseData) {
        List<Object> headers = new ArrayList<>();
        Date date;
        String dateHeader = lastHeaderDate;
        // On a first page (empty list) the first event always gets a header; on a later page it
        // gets one only when its day text differs from lastHeaderDate.
        if (eventsDataset.size() == 0 || responseData.size() == 0) {
            if (responseData.size() != 0) {
                try {
                    date = formatNoTimezone.parse(responseData.get(0).getDate());
                    headers.add(date);
                    dateHeader = utilsHistoryInterface.formatDate(date);
                } catch (ParseException e) {
                    Log.e("error", "error - " + e.getCause() + ", " + e.getMessage());
                }
            }
        } else {
            try {
                if (responseData.size() > 0) {
                    date = formatNoTimezone.parse(responseData.get(0).getDate());
                    String tmp = utilsHistoryInterface.formatDate(date);
                    if (!tmp.equals(dateHeader)) {
                        headers.add(date);
                        dateHeader = utilsHistoryInterface.formatDate(date);
                    }
                }
            } catch (ParseException e) {
                Log.e("error", "error - " + e.getCause() + ", " + e.getMessage());
            }
        }
        // Example: with lastHeaderDate "Mon" and a page of Mon 09:00 and Sun 22:00, the result is
        // [Mon 09:00, Sun header, Sun 22:00].
        for (int i = 0; i < responseData.size(); i++) {
            try {
                date = formatNoTimezone.parse(responseData.get(i).getDate());
                String tmp = utilsHistoryInterface.formatDate(date);
                if (!tmp.equals(dateHeader)) {
                    headers.add(date);
                    dateHeader = utilsHistoryInterface.formatDate(date);
                }
            } catch (ParseException e) {
                Log.e("error", "error - " + e.getCause() + ", " + e.getMessage());
            }
            headers.add(responseData.get(i));
        }
        return headers;
    }
}
