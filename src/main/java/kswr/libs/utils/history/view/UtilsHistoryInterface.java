/*
 * Lets the history list reach data and services that the host owns. Events are read field by field
 * by adapter position. The media of an event are addressed by that position plus an index j,
 * alongside getEventMediaSize. Paging goes through getAllEvents, getNextData and the first and
 * last record values. Clearing goes through the clear-data flag and clearDataset, and the date
 * filter through the user-selected date and isFilterSelected.
 */
package kswr.libs.utils.history.view;

import android.app.Application;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.Date;

import kswr.libs.utils.history.HistoryFragment;

/**
 * Host contract of HistoryFragment: the activity holds the events and answers every data, text,
 * drawable and action request of the list.
 */
public interface UtilsHistoryInterface {

    Application getApplication();

    /**
     * The drawable is chosen by an enum declared in HistoryFragment, so this contract and the
     * fragment depend on each other.
     */
    Drawable getDrawable(HistoryFragment.DrawableEnum drawableEnum);

    void update();

    void hideHistoryFilter();

    void showHistoryFilter();

    void showHistory(String text);

    void getAllEvents();

    void getNextData();

    void showData(String id, String date, int pageCount);

    boolean getClearData();

    void setClearData(boolean clearData);

    void clearDataset();

    void checkHqTimeouts();

    long getZoneOffset();

    String getDeviceType();

    Serializable getDeviceSerializable();

    long getDeviceZoneOffset();

    String getFirstId();

    long getLastRequestTimestamp();

    long getFirstRecordTimestamp();

    long getLastRecordTimestamp();

    String getFirstRecordDate();

    String getLastRecordDate();

    String formatTime(String someDate);

    String formatDate(Date date);

    String getTimeTodayString();

    String getTimeYesterdayString();

    String getEmptyEventsString();

    String getEventsListFilterActiveText();

    void showGeneralErrorToast();

    void showMediaNotAvailableToast();

    /**
     * A raw Class type: nothing checks at compile time which kind of class it names.
     */
    Class getMediaDetailClassName();

    boolean hasHQPhotoFeature();

    EventsFilterView getEventsFilterView();

    String getExpiredStatusName();

    String getDeletedStatusName();

    String getMediaTypeVideoName();

    /**
     * Typed as Object, so callers must cast it to use it; the getters below give the typed fields.
     */
    Object getItem(int position);

    int getDataSize();

    Date getDate(int position);

    String getId(int position);

    String getEventInvokerName(int position);

    String getEventInvokerType(int position);

    String getEventSectionName(int position);

    String getEventText(int position);

    String getIconType(int position);

    String getEventDate(int position);

    boolean isEventMediaNullOrEmpty(int position);

    int getEventMediaSize(int position);

    /**
     * The per-media getters take the event position first and the media index j second.
     */
    String getEventMediaId(int position, int j);

    String getEventMediaType(int position, int j);

    String getEventMediaThumbnailUrl(int position, int j);

    String getEventMediaStatus(int position, int j);

    boolean isEventMediaInHDQuality(int position, int j);

    String getEventsChecksum();

    void setEventsList(int position);

    void onClearFilter();

    Date getUserSelectedDate();

    void setUserSelectedDate(Date d);

    boolean isFilterSelected();
}
