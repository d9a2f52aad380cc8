/*
 * Builds the event-history filter choices for the history screen and fetches history pages from
 * the server for one device. getAllFilterEvents is static and returns a device-type-specific list
 * of FilterItem entries, led by a "select all" entry. getData sends one request through HistoryApi
 * with the Volley listeners, resends once when the response body is null, keeps the server
 * checksum for the next request and hands the result to the presenter. The device sits in a static
 * field set by the constructor, so getData and the default branch of getAllFilterEvents read
 * whichever device the most recent HistoryModel was built with. The filter state is held in public
 * static fields that callers share, and onResponse reads and resets filterChanged.
 */
package cz.talsazo.myjablotron.mvp.model;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.EventsPickerFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.EventItem;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.presenter.history.HistoryPresenterInterface;

import io.swagger.client.api.HistoryApi;
import io.swagger.client.model.EventFilter;
import io.swagger.client.model.EventHistoryGetParams;
import io.swagger.client.model.EventHistoryGetResponse;
import io.swagger.client.model.EventMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kswr.libs.utils.history.HistoryFragment;
import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

/**
 * Instances hold the per-request state (requesting, repeat, checksum, the presenter), while the
 * device and the filter selections are static and shared by every instance.
 */
public class HistoryModel {

    public static final String TAG = "HistoryModel";

    /**
     * Public page-size constant; getData sends whatever limit its caller passes and does not read
     * this value itself.
     */
    public static final int EVENTS_API_LIMIT = 20;
    /**
     * Static, so a new HistoryModel replaces the device for every existing instance and for the
     * static getAllFilterEvents; it stays null until the first constructor call, and checkDevice
     * tests for that.
     */
    private static Device mDevice;

    /**
     * Wall-clock millis of the latest send, reset on the automatic resend of a null response as
     * well.
     */
    public long lastRequestTimestamp;
    /**
     * True from the moment getData sends until onResponse has finished any resend, or until
     * onErrorResponse runs, and it stays true while the single resend is in flight.
     */
    private boolean requesting;
    /**
     * Allows one resend of a null response; onResponse sets it to false before resending and back
     * to true once it gets a result, so each call to getData retries at most once.
     */
    private boolean repeat = true;
    /**
     * Must implement HistoryPresenterInterface, because both listeners cast it to that type before
     * passing results on.
     */
    private Presenter presenter;
    /**
     * Checksum from the last response meta. When it is non-null and non-empty, getData sends it in
     * EventMeta, so the server can compare it with its own state; clearChecksum forces a request
     * without it.
     */
    private String checksum;

    /**
     * Public static fields hold the user's filter and date choices for the life of the loaded
     * class, shared by all instances; of these fields, only filterChanged is read by the code
     * here.
     */
    public static EventFilter selectedFilter;

    public static EventItem.EventGroup[] selectedEventsOld;
    public static List<FilterItem> selectedCustomEventTypes;
    /**
     * Read and cleared in onResponse. While it is set, responses to next-page requests are
     * dropped, and any other response clears it.
     */
    public static boolean filterChanged;
    public static String apiSelectedDateParameter;
    public static Date userSelectedDate;

    /**
     * Stores the device statically, so this call must come before getData, and before
     * getAllFilterEvents for device types that fall into the default branch, which read
     * mDevice.type.
     */
    public HistoryModel(Presenter presenter, Device device) {
        this.presenter = presenter;
        mDevice = device;
    }

    /**
     * Returns a fresh list on each call, always starting with the "select all" item, followed by
     * items chosen by device type in a fixed order. Each other item carries either a group or an
     * explicit event list, never both. For example AZOR yields 5 items (all, alarm, arm, disarm,
     * failure), GD02 and GD04K yield 6, VOLTA, AURA, TCU and AC116 yield 5, and OASIS yields 10.
     */
    public static List<FilterItem> getAllFilterEvents(Device.DeviceType type) {
        List<FilterItem> list = new ArrayList<>();

        // The only item built with allItem true; it has no icon, group or event list, and
        // FilterItem.equals treats it as unequal to everything but itself.
        list.add(new FilterItem(
                true,
                Application.getStringData(R.string.app_general_select_all),
                null,
                EventsPickerFragment.FilterEventsEnum.ALL,
                null,
                null
        ));

        // Built once before the switch because the alarm-bearing branches all use the same icon;
        // the branches without an alarm item build it anyway and drop it.
        LayerDrawable alarm = Utils.getLayerDrawable(R.drawable.circle_error, R.drawable.history_alarm);

        // Branches pick different item sets; types not named in a case fall to default, which is
        // the only branch that reads the static mDevice.
        switch (type) {
            // GD02 and GD04K get failure, maintenance, PG on, PG off and info items, with the
            // maintenance item given both service-mode enter and exit events.
            case GD02:
            case GD04K:
                Drawable errors = Utils.getLayerDrawable(R.drawable.circle_failure, R.drawable.ic_timeline_alert_failure);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_failure),
                        errors,
                        EventsPickerFragment.FilterEventsEnum.TROUBLE,
                        HistoryFragment.EventsGroupEnum.TROUBLE,
                        null
                ));

                Drawable service = Utils.getLayerDrawable(R.drawable.circle_maintenance, R.drawable.ic_timeline_mode_maintenance);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_maintenance),
                        service,
                        EventsPickerFragment.FilterEventsEnum.SERVICE_MODE,
                        null,
                        getEventList(HistoryFragment.EventsEnum.SERVICE_MODE_ENTERING, HistoryFragment.EventsEnum.SERVICE_MODE_EXITING)
                ));

                Drawable pgOn = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_pg_on);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_pg_on),
                        pgOn,
                        EventsPickerFragment.FilterEventsEnum.PG_ON,
                        HistoryFragment.EventsGroupEnum.PG_ON,
                        null
                ));

                Drawable pgOff = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_pg_off);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_pg_off),
                        pgOff,
                        EventsPickerFragment.FilterEventsEnum.PG_OFF,
                        HistoryFragment.EventsGroupEnum.PG_OFF,
                        null
                ));

                Drawable info = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_general_info);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_info),
                        info,
                        EventsPickerFragment.FilterEventsEnum.INFO,
                        HistoryFragment.EventsGroupEnum.INFO,
                        null
                ));

                break;
            // VOLTA and AURA get failure, recovery, settings and info. The recovery item is given
            // the TROUBLE view event with the RECOVERY group, so by equals it matches the failure
            // item.
            case VOLTA:
            case AURA:
                errors = Utils.getLayerDrawable(R.drawable.circle_failure, R.drawable.ic_timeline_alert_failure);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_failure),
                        errors,
                        EventsPickerFragment.FilterEventsEnum.TROUBLE,
                        HistoryFragment.EventsGroupEnum.TROUBLE,
                        null
                ));

                Drawable recovery = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_general_recovered);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_recovery),
                        recovery,
                        EventsPickerFragment.FilterEventsEnum.TROUBLE,
                        HistoryFragment.EventsGroupEnum.RECOVERY,
                        null
                ));

                Drawable settings = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_general_settings);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_settings),
                        settings,
                        EventsPickerFragment.FilterEventsEnum.SETTINGS,
                        HistoryFragment.EventsGroupEnum.SETTINGS,
                        null
                ));

                info = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_general_info);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_info),
                        info,
                        EventsPickerFragment.FilterEventsEnum.INFO,
                        HistoryFragment.EventsGroupEnum.INFO,
                        null
                ));

                break;
            // TCU and AC116 get the same four entries as VOLTA and AURA, but the recovery entry
            // carries the WARNING view event, so equals tells it apart from the failure item.
            case TCU:
            case AC116:
                Drawable failure = Utils.getLayerDrawable(R.drawable.circle_failure, R.drawable.ic_timeline_alert_failure);

                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_failure),
                        failure,
                        EventsPickerFragment.FilterEventsEnum.TROUBLE,
                        HistoryFragment.EventsGroupEnum.TROUBLE,
                        null
                ));

                Drawable warning = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_general_recovered);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_recovery),
                        warning,
                        EventsPickerFragment.FilterEventsEnum.WARNING,
                        HistoryFragment.EventsGroupEnum.RECOVERY,
                        null
                ));

                warning = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_general_settings);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_settings),
                        warning,
                        EventsPickerFragment.FilterEventsEnum.SETTINGS,
                        HistoryFragment.EventsGroupEnum.SETTINGS,
                        null
                ));

                warning = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_general_info);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_info),
                        warning,
                        EventsPickerFragment.FilterEventsEnum.INFO,
                        HistoryFragment.EventsGroupEnum.INFO,
                        null
                ));

                break;
            // AZOR and the two ATHOS types share the same four-item set: alarm, arm, disarm and
            // failure.
            case AZOR:
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_alarm),
                        alarm,
                        EventsPickerFragment.FilterEventsEnum.ALARM,
                        HistoryFragment.EventsGroupEnum.ALARM,
                        null
                ));
                Drawable arm = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_armed);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_arm),
                        arm,
                        EventsPickerFragment.FilterEventsEnum.ARM,
                        HistoryFragment.EventsGroupEnum.ARM,
                        null
                ));
                Drawable disarm = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_disarmed);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_disarm),
                        disarm,
                        EventsPickerFragment.FilterEventsEnum.DISARM,
                        HistoryFragment.EventsGroupEnum.DISARM,
                        null
                ));
                errors = Utils.getLayerDrawable(R.drawable.circle_failure, R.drawable.ic_timeline_alert_failure);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_failure),
                        errors,
                        EventsPickerFragment.FilterEventsEnum.TROUBLE,
                        HistoryFragment.EventsGroupEnum.TROUBLE,
                        null
                ));

                break;
            case ATHOS:
            case ATHOS2:
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_alarm),
                        alarm,
                        EventsPickerFragment.FilterEventsEnum.ALARM,
                        HistoryFragment.EventsGroupEnum.ALARM,
                        null
                ));
                arm = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_armed);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_arm),
                        arm,
                        EventsPickerFragment.FilterEventsEnum.ARM,
                        HistoryFragment.EventsGroupEnum.ARM,
                        null
                ));
                disarm = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_disarmed);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_disarm),
                        disarm,
                        EventsPickerFragment.FilterEventsEnum.DISARM,
                        HistoryFragment.EventsGroupEnum.DISARM,
                        null
                ));
                errors = Utils.getLayerDrawable(R.drawable.circle_failure, R.drawable.ic_timeline_alert_failure);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_failure),
                        errors,
                        EventsPickerFragment.FilterEventsEnum.TROUBLE,
                        HistoryFragment.EventsGroupEnum.TROUBLE,
                        null
                ));
                break;
            // OASIS adds partial arm, PG, photo and maintenance items to the alarm set; partial
            // arm and photo filter on explicit event lists because they carry no group.
            case OASIS:
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_alarm),
                        alarm,
                        EventsPickerFragment.FilterEventsEnum.ALARM,
                        HistoryFragment.EventsGroupEnum.ALARM,
                        null
                ));
                Drawable partialArm = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_armed_partially);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.devices_history_type_list_armed_partial),
                        partialArm,
                        EventsPickerFragment.FilterEventsEnum.PARTIAL_ARM,
                        null,
                        getEventList(HistoryFragment.EventsEnum.ARMED_PARTIALLY)
                ));
                arm = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_armed);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_arm),
                        arm,
                        EventsPickerFragment.FilterEventsEnum.ARM,
                        HistoryFragment.EventsGroupEnum.ARM,
                        null
                ));
                disarm = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_disarmed);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_disarm),
                        disarm,
                        EventsPickerFragment.FilterEventsEnum.DISARM,
                        HistoryFragment.EventsGroupEnum.DISARM,
                        null
                ));
                errors = Utils.getLayerDrawable(R.drawable.circle_failure, R.drawable.ic_timeline_alert_failure);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_failure),
                        errors,
                        EventsPickerFragment.FilterEventsEnum.TROUBLE,
                        HistoryFragment.EventsGroupEnum.TROUBLE,
                        null
                ));

                Drawable pgON = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_pg_on);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_pg_on),
                        pgON,
                        EventsPickerFragment.FilterEventsEnum.PG_ON,
                        HistoryFragment.EventsGroupEnum.PG_ON,
                        null
                ));

                Drawable pgOFF = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_pg_off);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_pg_off),
                        pgOFF,
                        EventsPickerFragment.FilterEventsEnum.PG_OFF,
                        HistoryFragment.EventsGroupEnum.PG_OFF,
                        null
                ));

                Drawable picture = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_videoverify_acquire_picture);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_photo),
                        picture,
                        EventsPickerFragment.FilterEventsEnum.PICTURE_DELIVERED,
                        null,
                        getEventList(HistoryFragment.EventsEnum.PICTURE_DELIVERED)
                ));

                service = Utils.getLayerDrawable(R.drawable.circle_maintenance, R.drawable.ic_timeline_mode_maintenance);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_maintenance),
                        service,
                        EventsPickerFragment.FilterEventsEnum.SERVICE_MODE,
                        null,
                        getEventList(HistoryFragment.EventsEnum.SERVICE_MODE_ENTERING, HistoryFragment.EventsEnum.SERVICE_MODE_EXITING)
                ));
                break;
            // Default branch: with neither feature flag set it yields 10 items, reaching 14 when
            // both flags are set and the device is not JA10, and 12 for a JA10 with both flags
            // set.
            default:
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_alarm),
                        alarm,
                        EventsPickerFragment.FilterEventsEnum.ALARM,
                        HistoryFragment.EventsGroupEnum.ALARM,
                        null
                ));
                errors = Utils.getLayerDrawable(R.drawable.circle_failure, R.drawable.ic_timeline_alert_failure);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_failure),
                        errors,
                        EventsPickerFragment.FilterEventsEnum.TROUBLE,
                        HistoryFragment.EventsGroupEnum.TROUBLE,
                        null
                ));
                disarm = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_disarmed);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_disarm),
                        disarm,
                        EventsPickerFragment.FilterEventsEnum.DISARM,
                        HistoryFragment.EventsGroupEnum.DISARM,
                        null
                ));
                partialArm = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_armed_partially);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.devices_history_type_list_armed_partial),
                        partialArm,
                        EventsPickerFragment.FilterEventsEnum.PARTIAL_ARM,
                        null,
                        getEventList(HistoryFragment.EventsEnum.ARMED_PARTIALLY)
                ));
                arm = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_armed);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_arm),
                        arm,
                        EventsPickerFragment.FilterEventsEnum.ARM,
                        HistoryFragment.EventsGroupEnum.ARM,
                        null
                ));
                pgON = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_pg_on);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_pg_on),
                        pgON,
                        EventsPickerFragment.FilterEventsEnum.PG_ON,
                        HistoryFragment.EventsGroupEnum.PG_ON,
                        null
                ));

                pgOFF = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_segment_pg_off);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_pg_off),
                        pgOFF,
                        EventsPickerFragment.FilterEventsEnum.PG_OFF,
                        HistoryFragment.EventsGroupEnum.PG_OFF,
                        null
                ));

                // The two halves cover JA10 and non-JA10 alike, so the temperature items depend
                // only on the thermostat feature flag; mDevice must be non-null here.
                if ((BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS && (mDevice.type != Device.DeviceType.JA10))
                        || (BuildConfig.FEATURE_THERMOSTATS_AND_THERMOMETERS && mDevice.type == Device.DeviceType.JA10)) {
                    Drawable tempHi = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_temperature_above);
                    list.add(new FilterItem(
                            false,
                            Application.getStringData(R.string.events_filter_events_cust_item_temp_hi),
                            tempHi,
                            EventsPickerFragment.FilterEventsEnum.TEMP_HI,
                            null,
                            getEventList(HistoryFragment.EventsEnum.THERMOSTAT_TEMPERATURE_HI)
                    ));

                    Drawable tempLow = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_temperature_below);
                    list.add(new FilterItem(
                            false,
                            Application.getStringData(R.string.events_filter_events_cust_item_temp_lo),
                            tempLow,
                            EventsPickerFragment.FilterEventsEnum.TEMP_LO,
                            null,
                            getEventList(HistoryFragment.EventsEnum.THERMOSTAT_TEMPERATURE_LO)
                    ));
                }

                service = Utils.getLayerDrawable(R.drawable.circle_maintenance, R.drawable.ic_timeline_mode_maintenance);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_maintenance),
                        service,
                        EventsPickerFragment.FilterEventsEnum.SERVICE_MODE,
                        null,
                        getEventList(HistoryFragment.EventsEnum.SERVICE_MODE_ENTERING, HistoryFragment.EventsEnum.SERVICE_MODE_EXITING)
                ));

                // The tariff items need the electrometer flag and a device type other than JA10.
                if (BuildConfig.FEATURE_ELECTROMETER && (mDevice.type != Device.DeviceType.JA10)) {
                    Drawable hiTariff = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_pulses_high);
                    list.add(new FilterItem(
                            false,
                            Application.getStringData(R.string.events_filter_events_cust_item_pulses_tariff_hi),
                            hiTariff,
                            EventsPickerFragment.FilterEventsEnum.TARIFF_HIGH,
                            null,
                            getEventList(HistoryFragment.EventsEnum.ELECTROMETER_TARIFF_CHANGED_TO_HIGH)
                    ));

                    Drawable lowTariff = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_pulses_low);
                    list.add(new FilterItem(
                            false,
                            Application.getStringData(R.string.events_filter_events_cust_item_pulses_tariff_lo),
                            lowTariff,
                            EventsPickerFragment.FilterEventsEnum.TARIFF_LOW,
                            null,
                            getEventList(HistoryFragment.EventsEnum.ELECTROMETER_TARIFF_CHANGED_TO_LOW)
                    ));
                }

                picture = Utils.getLayerDrawable(R.drawable.circle, R.drawable.ic_timeline_videoverify_acquire_picture);
                list.add(new FilterItem(
                        false,
                        Application.getStringData(R.string.events_filter_events_cust_item_photo),
                        picture,
                        EventsPickerFragment.FilterEventsEnum.PICTURE_DELIVERED,
                        null,
                        getEventList(HistoryFragment.EventsEnum.PICTURE_DELIVERED)
                ));

                break;
        }

        // Items come back unchecked, since checked defaults to false and no branch sets it.
        return list;
    }


    /**
     * Copies the varargs into a new mutable ArrayList; a call with no arguments gives an empty
     * list.
     */
    private static List<HistoryFragment.EventsEnum> getEventList(HistoryFragment.EventsEnum... events) {
        ArrayList<HistoryFragment.EventsEnum> arrayList = new ArrayList<>();

        Collections.addAll(arrayList, events);

        return arrayList;
    }

    /**
     * Sends one history request built from the given bounds, filter, limit and updateFrom.
     * isUpdate picks which presenter callback receives the response, and isNextData marks a page
     * request that is dropped if the filter changed meanwhile. The result comes back only through
     * the presenter: onEventsUpdateResponse or onEventsDataResponse on success,
     * onEvents304Response or onEventsDataError on failure.
     */
    public void getData(String dateFrom, String idFrom, String dateTo,
                        String idTo, EventFilter filter, int limit, String updateFrom, boolean isUpdate, boolean isNextData) {
        // With no device set, nothing is sent, requesting is left as it was, and the presenter
        // gets no callback.
        if (!checkDevice()) {
            Utils.logError(getClass().getSimpleName(), "mDevice is NULL");
            ToastLocalDebug.showShort("mDevice is NULL");
            return;
        }

        // Set before the asynchronous send, so isRequesting already reports true when getData
        // returns.
        requesting = true;
        lastRequestTimestamp = System.currentTimeMillis();
        EventHistoryGetParams params = new EventHistoryGetParams();
        params.setDateFrom(dateFrom);
        params.setEventIdFrom(idFrom);
        params.setDateTo(dateTo);
        params.setEventIdTo(idTo);
        params.setFilter(filter);
        params.setLimit(limit);
        params.setServiceId(mDevice.serverId);
        params.setUpdateFrom(updateFrom);

        // An empty checksum is treated like a missing one, so no meta is attached.
        if (checksum != null && !checksum.isEmpty()) {
            EventMeta meta = new EventMeta();
            meta.setChecksum(checksum);
            params.setMeta(meta);
        }

        // The device type name in upper case, the client header values and the device serverId
        // identify the device and client to the server; both listeners below run when Volley
        // delivers the result.
        new HistoryApi().eventHistoryGet(params, mDevice.type.toString().toUpperCase(),
                Utils.getXVendorId(), null,
                Utils.getXClientVersion(),
                Utils.getXClientDevice(),
                Utils.getXClientNamespace(mDevice.type),
                new Response.Listener<EventHistoryGetResponse>() {
                    @Override
                    public void onResponse(EventHistoryGetResponse response) {
                        // an empty response is retried once
                        if (response == null && repeat) {
                            // The resend reuses every argument and captures the same listeners. If
                            // it also returns null, repeat is already false, so the null response
                            // goes on to the presenter instead of being resent again.
                            repeat = false;
                            getData(dateFrom, idFrom, dateTo, idTo, filter, limit, updateFrom, isUpdate, isNextData);
                            return;
                        }
                        // Re-arms the single retry for the next request and marks the request
                        // finished before any early return below.
                        repeat = true;
                        requesting = false;
                        // A checksum is stored only when the response carries meta, so a null
                        // response or one without meta leaves the previous checksum in place.
                        if (response != null && response.getData() != null && response.getData().getMeta() != null) {
                            checksum = response.getData().getMeta().getChecksum();
                        }
                        // A next-page response that arrives after the filter changed is discarded
                        // without a callback. filterChanged stays set, so later next-page
                        // responses are dropped too, until a response to a request that is not a
                        // next-page request clears it.
                        if (isNextData && filterChanged) {
                            return;
                        }
                        filterChanged = false;
                        // Throws ClassCastException if the presenter does not implement
                        // HistoryPresenterInterface.
                        HistoryPresenterInterface hpi = ((HistoryPresenterInterface) presenter);
                        // Updates go to onEventsUpdateResponse and full loads to
                        // onEventsDataResponse; either may receive null after a failed resend.
                        if (isUpdate) {
                            hpi.onEventsUpdateResponse(response);
                        } else {
                            filterChanged = false;
                            hpi.onEventsDataResponse(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike a null response, a Volley error is never resent, and the stored
                        // checksum is kept.
                        requesting = false;
                        Log.e(TAG, "getData() - onErrorResponse: " + error.getMessage());

                        // The raw error body is turned into text with the platform default
                        // charset, purely for the log.
                        if (error.networkResponse != null) {
                            byte[] netWorkResponse = error.networkResponse.data;
                            Log.d(TAG, "getData() - onErrorResponse netWorkResponse.data - " + new String(netWorkResponse), error);
                        }

                        // The 304 path is taken only when the server reports not modified, so
                        // failures with no HTTP answer reach onEventsDataError rather than
                        // onEvents304Response.
                        if (error.networkResponse == null || !error.networkResponse.notModified) {
                            ((HistoryPresenterInterface) presenter).onEventsDataError(error);
                        } else {
                            ((HistoryPresenterInterface) presenter).onEvents304Response();
                        }
                    }
                });
    }

    /**
     * Dropping the checksum makes the next getData send no meta.
     */
    public void clearChecksum() {
        checksum = null;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * Only reflects this instance's last getData; it is not a lock, and a second getData call
     * while true sends a second request.
     */
    public boolean isRequesting() {
        return requesting;
    }

    /**
     * Tests the shared static device, not anything owned by this instance.
     */
    private boolean checkDevice() {
        return mDevice != null;
    }

    /**
     * One selectable row in the event filter: its label and icon, the view event that identifies
     * it, and either a group or an explicit event list to filter on.
     */
    public static class FilterItem {
        private boolean allItem;
        /**
         * Selection state kept separately from construction; it starts false and only setChecked
         * changes it.
         */
        private boolean checked;
        private String text;
        private Drawable image;
        /**
         * Identity of the item: equals and hashCode use only this value.
         */
        private EventsPickerFragment.FilterEventsEnum viewEvent;
        /**
         * Set for items that filter on a whole event group; null for the "select all" item and for
         * items that use an explicit event list.
         */
        private HistoryFragment.EventsGroupEnum group;
        /**
         * Set for items with no group, such as partial arm, photo, maintenance, temperature and
         * tariff; null otherwise.
         */
        private List<HistoryFragment.EventsEnum> events;

        /**
         * The first argument sets allItem rather than the checked state; getAllFilterEvents passes
         * true only for the "select all" item.
         */
        public FilterItem(boolean allItem, String text, Drawable drawable, EventsPickerFragment.FilterEventsEnum viewEvent, HistoryFragment.EventsGroupEnum group, List<HistoryFragment.EventsEnum> eventList) {
            this.allItem = allItem;
            this.text = text;
            this.image = drawable;
            this.viewEvent = viewEvent;
            this.group = group;
            this.events = eventList;
        }

        public boolean isAllItem() {
            return allItem;
        }

        public boolean isChecked() {
            return this.checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getText() {
            return text;
        }

        public Drawable getImage() {
            return image;
        }

        public HistoryFragment.EventsGroupEnum getGroup() {
            return group;
        }

        public List<HistoryFragment.EventsEnum> getEvents() {
            return events;
        }

        /**
         * Two items are equal when their view events have the same name and neither is the "select
         * all" item. Label, icon, group and events are ignored, so items built with the same view
         * event but different groups compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FilterItem that = (FilterItem) o;

            // the "select all" item never equals another item
            return viewEvent.toString().equals(that.viewEvent.toString()) && !(isAllItem() || that.isAllItem());
        }

        /**
         * Agrees with equals, since equal items share a view event; the "select all" item shares
         * the hash of any other ALL item while never equalling it.
         */
        @Override
        public int hashCode() {
            return viewEvent != null ? viewEvent.hashCode() : 0;
        }
    }
}
