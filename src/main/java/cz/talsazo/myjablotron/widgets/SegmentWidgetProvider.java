/*
 * Runs home-screen widgets that each show one saved segment of a device: arm/disarm sections and
 * keypads, on/off outputs and PGMs, cameras, thermometers and thermostats, or an add-new cell. The
 * static list segments, loaded from SegmentWidgetMeta, is the shared state: onUpdate turns it into
 * RemoteViews, and every tap comes back as a broadcast that onReceive dispatches by intent action.
 * A control marks all widgets showing the same segment as loading, goes through widget
 * authorization and SegmentControl, then shows a result state for three seconds and posts a
 * notification. Temperatures for all thermometer devices come from one dataUpdate.json request,
 * are stored in WidgetTemperatureMeta, and are throttled by lastTempRequest and two alarms.
 */
package cz.talsazo.myjablotron.widgets;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cz.talsazo.myjablotron.activity.Launcher;
import cz.talsazo.myjablotron.activity.VideostreamPlayerActivity;
import cz.talsazo.myjablotron.activity.WidgetActivity;
import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.FAAction;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.model.SegmentWidget;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.provider.SegmentWidgetMeta;
import cz.talsazo.myjablotron.provider.WidgetTemperatureMeta;
import cz.dalmenia.core.comm.SegmentControl;
import cz.dalmenia.core.comm.api.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Anything that must outlive a single broadcast is held in the static fields below; instance
 * fields start fresh with each new provider object.
 */
public class SegmentWidgetProvider extends AppWidgetProvider {

    private static String TAG = "SegmentWidgetProvider";

    /**
     * Extra keys carried by the PendingIntents built in getPendingSelfIntent and read back at the
     * top of onReceive.
     */
    private static String ACTION_WIDGET_ID = "action_widget_id";
    private static String ACTION_DEVICE_ID = "action_device_id";
    private static String ACTION_SEGMENT_ID = "action_segment_id";
    private static String ACTION_SEGMENT_KEY = "action_segment_key";
    /**
     * Intent actions set on widget taps. ACTION_SET is wired to the right control and ACTION_UNSET
     * to the left one.
     */
    public static String ACTION_CAMERA = "camera";
    private static String ACTION_ADD = "add";
    public static String ACTION_SET = "set";
    public static String ACTION_UNSET = "unset";
    public static String ACTION_DEVICE_OFFLINE = "device_offline";

    /**
     * REFRESH comes from the 25-minute alarm and REFRESH_MANUAL from tapping a stale thermometer.
     * UI_REFRESH comes from the 5-minute alarm and only redraws. SHOW_BUTTON is set on fresh
     * thermometers; onReceive has no branch for it, so that tap only runs the shared checks at the
     * top of onReceive.
     */
    public static String ACTION_THERMOMETER_REFRESH = "termometer_refresh";
    public static String ACTION_THERMOMETER_REFRESH_MANUAL = "termometer_refresh_manual";
    public static String ACTION_THERMOMETER_REFRESH_UI_ONLY = "termometer_refresh_ui";
    public static String ACTION_THERMOMETER_SHOW_BUTTON = "termometer_show_button";

    /**
     * Cache of saved widgets shared by every provider instance. Null means not loaded yet; it is
     * filled lazily by generateSegments, which appends an ADD_NEW placeholder after the stored
     * records.
     */
    private static ArrayList<SegmentWidget> segments;
    /**
     * Read with getBooleanExtra in onReceive, so it is an extra key rather than an action; when
     * true the whole widget set is reset.
     */
    public static String ACTION_RESET = "reset";

    /**
     * Widget ids whose add/configure flow is running. While this list is non-empty, onReceive
     * ignores every broadcast, alarms included. Entries are removed 500 ms after authorization
     * answers.
     */
    private static List<Integer> loadingAddNew = new ArrayList<>();
    /**
     * Set from Utils.isInternetOn before controls and on offline taps; when false,
     * createSegmentForWidget draws the offline layout for every widget.
     */
    private boolean deviceOnline = true;
    /**
     * Wall-clock milliseconds of the last temperature request. The failure paths set it to 0, so
     * the next throttle check passes at once.
     */
    private static long lastTempRequest;
    /**
     * True from the start of authorization for a temperature request until its response or
     * failure; while it is true and no fresh value is stored, initTempWidget shows the spinner.
     */
    private static boolean loadingTemps;
    /**
     * Set when there is no network, when login is required or when a temperature response fails.
     * It is cleared at the start of each onReceive and each request. While true, thermometers draw
     * as stale and taps request a manual refresh.
     */
    private static boolean apiError;
    /**
     * 1000 * 60 * 5 = 300000 ms: the minimum gap between temperature requests and the delay of the
     * UI-only alarm. The auto-refresh alarm below uses 1000 * 60 * 25 = 1500000 ms.
     */
    public static long THERMOMETER_API_MIN_TIMEOUT = 1000 * 60 * 5;
    public static long THERMOMETER_AUTO_REFRESH_TIMEOUT = 1000 * 60 * 25;

    public SegmentWidgetProvider() {
    }

    /**
     * Outcome of a control, passed to sendNotification so that WidgetHelper can pick the
     * notification title and text.
     */
    public enum ControlResultEnum {
        SUCCESS,
        ERROR,
        BYPASS,
        DEVICE_OFFLINE
    }

    /**
     * Opens WidgetActivity for the given widget id. FLAG_ACTIVITY_NEW_TASK is required because the
     * context here is not an activity, and CLEAR_TASK replaces any task already running.
     */
    public static void runWidgetConfiguration(Context context, int widgetId) {
        Intent intent = new Intent(context, WidgetActivity.class);
        intent.putExtra("widgetId", widgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Rebuilds each listed widget from the cache. An id with no cached entry gets the add-new
     * cell, so widgets not yet configured still draw something.
     */
    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d(TAG, "*************************** onUpdate ***************************");

        // Loaded lazily because a fresh process starts with the static cache null.
        if (segments == null) {
            segments = new ArrayList<>();
            generateSegments();
        }

        // Reapplied on every redraw so that Request has its base URL and headers before any
        // request that follows from this broadcast.
        setCommunication(context);

        for (final int widgetId : appWidgetIds) {
            final RemoteViews remoteMainView = new RemoteViews(context.getPackageName(), R.layout.widget_base_layout);
            // Leaves the container holding only the single segment view added below.
            remoteMainView.removeAllViews(R.id.widgetLayout);

            SegmentWidget widget = getSegmentWidgetByWidgetId(widgetId);
            // The widget id doubles as the PendingIntent request code. With FLAG_UPDATE_CURRENT,
            // widgets 7 and 9 both sending ACTION_SET get separate intents, so one does not
            // overwrite the other's extras.
            RemoteViews segmentView = createSegmentForWidget(context, widget, widgetId, widgetId);
            if (widget != null)
                Log.d(TAG, String.format("********* Redrawing widget: %s (wid: %s)", widget.segmentName, String.valueOf(widget.widgetId)));
            else
                Log.d(TAG, "********* Redrawing empty widget :-)");
            remoteMainView.addView(R.id.widgetLayout, segmentView);
            final int id = widgetId;
            // The update is posted to a Handler on the calling thread's looper, so it runs after
            // the work currently on that thread.
            new Handler().post(new Runnable(){
                @Override
                public void run() {
                    appWidgetManager.updateAppWidget(id, remoteMainView);
                }
            });
        }
    }

    /**
     * Resizes only log the screen density; the layout is not changed.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        if (newOptions == null) return;

        float density = context.getResources().getDisplayMetrics().density;
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;

        Log.d(TAG, String.format("********* WIDGET - device density: %s / %s", String.valueOf(density), String.valueOf(densityDpi)));
    }

    /**
     * Without a secure lock screen, every saved widget record is deleted and the cache is dropped.
     * The next load then holds only what is left in storage. Returns whether the screen is
     * secured.
     */
    private boolean checkForDeviceSwecure(Context context) {
        Log.d(TAG, "********* Checking device secure settings...");
        boolean hasLockScreen = DeviceSecurity.isDeviceScreenLocked(context);
        if (!hasLockScreen) {
            Log.d(TAG, "********* Deleting all widgets, device is not secured!!!");
            SegmentWidgetMeta.deleteAll();
            if (segments != null) {
                segments.clear();
                segments = null;
            }
        }
        return hasLockScreen;
    }

    /**
     * Collects ids of thermometer and thermostat widgets by comparing string values with
     * Segment.SegmentType. Expects segments to be loaded. Used to redraw only the temperature
     * widgets.
     */
    private int[] getAllThermometers() {
        List<Integer> widgetsThermometer = new ArrayList<>();
        for (int x = 0; x < segments.size(); x++) {
            SegmentWidget widget = segments.get(x);
            if (widget.type != null &&
                    (widget.type.getStringValue().equals(Segment.SegmentType.thermometer.getStringValue())
                            || widget.type.getStringValue().equals(Segment.SegmentType.thermostat.getStringValue()))) {
                widgetsThermometer.add(widget.widgetId);
            }
        }
        int[] widgets = new int[widgetsThermometer.size()];
        for (int y = 0; y < widgetsThermometer.size(); y++)
            widgets[y] = widgetsThermometer.get(y);
        return widgets;
    }

    /**
     * Reloads the cache from storage if it was loaded, then starts a temperature request and
     * redraws every widget of this provider. Setting lastTempRequest first means the redraw's
     * initTempWidget sees a fresh request and does not start another one.
     */
    public void resetWidget(Context context) {
        Log.d(TAG, "********* Reset");
        if (segments != null) {
            // The old entries are cleared and a new list is created before loading, because
            // generateSegments only appends.
            segments.clear();
            segments = new ArrayList<>();
            generateSegments();
        }

        lastTempRequest = System.currentTimeMillis();
        WidgetTemperatureMeta.resetAllTimestamps();
        updateTermometers(context, false);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds2 = manager.getAppWidgetIds(getWidgetComponentName(context));
        this.onUpdate(context, manager, appWidgetIds2);
    }

    /**
     * Chooses the layout by widget type, or the offline layout when deviceOnline is false, and
     * wires the tap targets. The requestCode keeps each widget's PendingIntents distinct.
     */
    private RemoteViews createSegmentForWidget(Context context, SegmentWidget widget, int requestCode, int widgetId) {
        RemoteViews view;

        // Ids with no saved record are drawn as the add-new cell.
        if (widget == null) {       // add new segment view
            return createAddNewSegment(context, requestCode, widgetId);
        }

        if (deviceOnline) {
            switch (widget.type) {
                case thermometer:
                case thermostat:
                    view = new RemoteViews(context.getPackageName(), R.layout.widget_thermometer_view_layout);
                    break;
                case camera:
                    view = new RemoteViews(context.getPackageName(), R.layout.widget_camera_view_layout);
                    break;
                default:
                    view = new RemoteViews(context.getPackageName(), R.layout.widget_segment_view_layout);
                    break;
            }
            view.setTextViewText(R.id.textView, widget.segmentName);
        } else {
            view = new RemoteViews(context.getPackageName(), R.layout.widget_device_offline);
        }
        // The device name is set in both layouts; the segment name is set only when online.
        view.setTextViewText(R.id.textViewHead, widget.deviceName);

        if (deviceOnline) {
            // The configuration button reuses ACTION_ADD with the widget's own ids, so tapping it
            // runs the add/configure flow again.
            view.setOnClickPendingIntent(R.id.widgetConfigurationButton, getPendingSelfIntent(context, requestCode, ACTION_ADD, widget.segmentId, widgetId, widget.deviceId, widget.segmentKey));
            if (widget.type != null && (widget.type.getStringValue().equals(Segment.SegmentType.thermometer.getStringValue())
                    || widget.type.getStringValue().equals(Segment.SegmentType.thermostat.getStringValue()))) {
                // A tap on a fresh thermometer only sends SHOW_BUTTON; a stale one asks for a
                // refresh. Example: 3 min since the last request with no error gives 180000 <=
                // 300000, so SHOW_BUTTON; after 6 min, 360000 > 300000, so REFRESH_MANUAL.
                if (!apiError && System.currentTimeMillis() - lastTempRequest <= THERMOMETER_API_MIN_TIMEOUT) {
                    view.setOnClickPendingIntent(R.id.widget_root, getPendingSelfIntent(context, requestCode, ACTION_THERMOMETER_SHOW_BUTTON, widget.segmentId, widgetId, widget.deviceId, widget.segmentKey));
                } else {
                    view.setOnClickPendingIntent(R.id.widget_root, getPendingSelfIntent(context, requestCode, ACTION_THERMOMETER_REFRESH_MANUAL, widget.segmentId, widgetId, widget.deviceId, widget.segmentKey));
                }
            } else if (widget.type != null && widget.type == SegmentWidget.WidgetSegmentType.camera) {
                view.setOnClickPendingIntent(R.id.widget_root, getPendingSelfIntent(context, requestCode, ACTION_CAMERA, widget.segmentId, widgetId, widget.deviceId, widget.segmentKey));
            } else {
                // Right side arms or switches on, left side disarms or switches off. These match
                // the icons set in initButtons and the loadingRight/loadingLeft flags set in
                // setAllSameWidgetsAction.
                view.setOnClickPendingIntent(R.id.control_rignt, getPendingSelfIntent(context, requestCode, ACTION_SET, widget.segmentId, widgetId, widget.deviceId, widget.segmentKey));
                view.setOnClickPendingIntent(R.id.control_left, getPendingSelfIntent(context, requestCode, ACTION_UNSET, widget.segmentId, widgetId, widget.deviceId, widget.segmentKey));
            }

            // initButtons runs last because for thermometers it recolours values that
            // changeVisibilities left alone, and it may itself start a refresh and a nested
            // redraw.
            changeVisibilities(widget, view);
            initButtons(context, widget, view);
        } else {
            // The whole offline cell is one tap target; onReceive then checks the network again.
            view.setOnClickPendingIntent(R.id.widget_root, getPendingSelfIntent(context, requestCode, ACTION_DEVICE_OFFLINE, widget.segmentId, widgetId, widget.deviceId, widget.segmentKey));
        }

        return view;
    }

    /**
     * Maps the runtime flags of a cached entry (add flow, camera loading, control loading, result
     * state) onto view visibility.
     */
    private void changeVisibilities(SegmentWidget widget, RemoteViews view) {
        if (loadingAddNew.contains(widget.widgetId)) {
            view.setViewVisibility(R.id.widgetConfigurationButton, View.GONE);
            view.setViewVisibility(R.id.loadingConfiguration, View.VISIBLE);
        }

        if (widget.type == SegmentWidget.WidgetSegmentType.camera) {
            if (widget.loading) {
                view.setViewVisibility(R.id.playButton, View.INVISIBLE);
                view.setViewVisibility(R.id.loadingCamera, View.VISIBLE);
            } else {
                view.setViewVisibility(R.id.playButton, View.VISIBLE);
                view.setViewVisibility(R.id.loadingCamera, View.INVISIBLE);
            }
        }

        // One spinner serves both controls, so it shows while either side waits for an answer.
        if (widget.loadingLeft || widget.loadingRight) {
            view.setViewVisibility(R.id.loading, View.VISIBLE);
        }

        // SUCCESSFUL and ERROR replace the label with an icon. showWidgetSuccessful and
        // showWidgetError set these states and return them to DEFAULT after 3 s.
        switch (widget.currentState) {
            case DEFAULT:
                view.setViewVisibility(R.id.textView, View.VISIBLE);
                break;
            case ERROR:
                view.setViewVisibility(R.id.icon_result_error, View.VISIBLE);
                view.setViewVisibility(R.id.textView, View.GONE);
                break;
            case SUCCESSFUL:
                view.setViewVisibility(R.id.icon_result_ok, View.VISIBLE);
                view.setViewVisibility(R.id.textView, View.GONE);
                break;
        }

    }

    /**
     * Builds the cell for an unconfigured widget. An unsecured device gets a layout of its own
     * instead of the add prompt. While the add flow runs for this id, no tap target is set and a
     * spinner shows, so repeated taps do nothing.
     */
    private RemoteViews createAddNewSegment(Context context, int requestCode, int widgetId) {
        boolean hasLockScreen = DeviceSecurity.isDeviceScreenLocked(context);
        RemoteViews addView;
        if (hasLockScreen) {
            addView = new RemoteViews(context.getPackageName(), R.layout.widget_add_new_layout);
            addView.setViewVisibility(R.id.widgetConfigurationButton, View.GONE);
        } else {
            addView = new RemoteViews(context.getPackageName(), R.layout.widget_not_secured);
            addView.setViewVisibility(R.id.textView, View.GONE);
        }
        // The header uses the app name from the shared library's resources, because there is no
        // device or segment name yet.
        addView.setTextViewText(R.id.textViewHead, context.getString(kswr.libs.utils.R.string.app_name));

        if (!loadingAddNew.contains(widgetId)) {
            addView.setOnClickPendingIntent(R.id.addNew, getPendingSelfIntent(context, requestCode, ACTION_ADD, "", widgetId, -1, ""));
        } else {
            if (hasLockScreen) {
                addView.setViewVisibility(R.id.viewContentContainer, View.GONE);
                addView.setViewVisibility(R.id.textViewAddNew, View.GONE);
                addView.setViewVisibility(R.id.loading, View.VISIBLE);
            } else {
                addView.setViewVisibility(R.id.loading, View.VISIBLE);
                addView.setViewVisibility(R.id.buttonSettings, View.GONE);
            }
        }

        return addView;
    }

    /**
     * Sets icons and descriptions by type. For thermometers it also decides whether the refresh
     * button shows. Types not listed here, such as camera, get nothing extra.
     */
    private void initButtons(Context context, SegmentWidget widget, RemoteViews view) {
        switch (widget.type) {
            case thermometer:
            case thermostat:
                initTempWidget(context, widget, view);

                // The stale look (refresh button, grey text) is applied after initTempWidget, so
                // it overrides that method's normal colour once the data are over 5 minutes old or
                // an error is pending.
                if (apiError || System.currentTimeMillis() - lastTempRequest > THERMOMETER_API_MIN_TIMEOUT) {
                    view.setViewVisibility(R.id.btnRefresh, View.VISIBLE);
                    view.setTextColor(R.id.textViewTemperatureValue, ContextCompat.getColor(context, R.color.widget_text_temp_old_color));
                    view.setTextColor(R.id.textViewTemperatureUnits, ContextCompat.getColor(context, R.color.widget_text_temp_old_color));
                } else
                    view.setViewVisibility(R.id.btnRefresh, View.GONE);

                break;
            case output:
            case pgm:
            case input: {
                initIconsPgm(context, view);
                break;
            }
            case section:
            case keyboard: {
                // Section and keypad widgets get lock/unlock icons unless their subtype is pgm.
                // The default label catches every other subtype wherever it appears in the switch.
                switch (widget.subType) {
                    default: {
                        view.setImageViewResource(R.id.icon_left, R.drawable.ic_widget_unlock);
                        view.setContentDescription(R.id.icon_left, context.getResources().getString(R.string.widget_btn_disarm));
                        view.setImageViewResource(R.id.icon_right, R.drawable.ic_widget_lock);
                        view.setContentDescription(R.id.icon_right, context.getResources().getString(R.string.widget_btn_arm));
                        break;
                    }
                    case pgm: {
                        initIconsPgm(context, view);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Left is off and right is on, matching UNSET on the left control and SET on the right.
     */
    private void initIconsPgm(Context context, RemoteViews view) {
        view.setImageViewResource(R.id.icon_left, R.drawable.ic_widget_off);
        view.setContentDescription(R.id.icon_left, context.getResources().getString(R.string.widget_btn_off));
        view.setImageViewResource(R.id.icon_right, R.drawable.ic_widget_on);
        view.setContentDescription(R.id.icon_right, context.getResources().getString(R.string.widget_btn_on));
    }

    /**
     * Shows the stored current temperature in the normal colour. Without one, it shows the old
     * value in grey with a spinner that follows loadingTemps, and once 5 minutes have passed it
     * starts a new request. Because redraws call this method, drawing a stale thermometer is one
     * of the ways a refresh starts.
     */
    private void initTempWidget(Context context, SegmentWidget widget, RemoteViews view) {
        Float tempValue = WidgetTemperatureMeta.getTemperature(widget.deviceId, widget.segmentId);
        if (tempValue != null) {
            Log.d(TAG, "tempValue != null");
            view.setTextViewText(R.id.textViewTemperatureValue, String.valueOf(tempValue));
            view.setViewVisibility(R.id.loadingTemperature, View.GONE);
            view.setTextColor(R.id.textViewTemperatureValue, context.getResources().getColor(kswr.libs.utils.R.color.App_Fe));
            view.setTextColor(R.id.textViewTemperatureUnits, context.getResources().getColor(kswr.libs.utils.R.color.App_Fe));
        } else {
            Log.d(TAG, "********** No actual temp value for: " + widget.segmentName);
            Float oldTemp = WidgetTemperatureMeta.getOldTemperature(widget.deviceId, widget.segmentId);
            if (oldTemp != null)
                view.setTextViewText(R.id.textViewTemperatureValue, String.valueOf(oldTemp));
            view.setTextColor(R.id.textViewTemperatureValue, ContextCompat.getColor(context, R.color.widget_text_temp_old_color));
            view.setTextColor(R.id.textViewTemperatureUnits, ContextCompat.getColor(context, R.color.widget_text_temp_old_color));
            if (apiError) {
                view.setViewVisibility(R.id.loadingTemperature, View.GONE);
            }
            if (loadingTemps) {
                view.setViewVisibility(R.id.loadingTemperature, View.VISIBLE);
                view.setViewVisibility(R.id.textViewTemperatureUnits, View.VISIBLE);
            } else {
                view.setViewVisibility(R.id.loadingTemperature, View.GONE);
            }

            // lastTempRequest is set before the nested onUpdate, so when that redraw comes back
            // into this method the throttle check fails and the recursion stops. Example: 6 min
            // since the last request gives 360000 > 300000, so one refresh starts.
            if (System.currentTimeMillis() - lastTempRequest > THERMOMETER_API_MIN_TIMEOUT) {
                Log.d(TAG, "********* THERMOMETER REFRESH 1");
                lastTempRequest = System.currentTimeMillis();
                WidgetTemperature.updateAllTimestamps();
                updateTermometers(context, false);
                int[] appWidgetIds = getAllThermometers();
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                onUpdate(context, manager, appWidgetIds);
            } else {
                // Remaining wait. Example: 2 min elapsed gives 300000 - 120000 = 180000 ms, logged
                // as 180 seconds.
                long time = THERMOMETER_API_MIN_TIMEOUT - (System.currentTimeMillis() - lastTempRequest);
                Log.d(TAG, "wait for api refresh limit, remaining time: " + time / 1000 + " seconds");
            }

        }
    }

    /**
     * Distinct device ids of thermometer and thermostat widgets, in cache order; one device with
     * several thermometers appears once.
     */
    private List<Integer> genDevicesList() {
        List<Integer> devices = new ArrayList<>();
        for (int x = 0; x < segments.size(); x++) {
            SegmentWidget widget = segments.get(x);
            if (widget.type != null && (widget.type.getStringValue().equals(Segment.SegmentType.thermometer.getStringValue())
                    || widget.type.getStringValue().equals(Segment.SegmentType.thermostat.getStringValue()))) {
                if (!devices.contains(widget.deviceId))
                    devices.add(widget.deviceId);
            }
        }
        return devices;
    }

    /**
     * Returns the device type of the first cached widget on that device, or null when none
     * matches. It is static because the static prepareJsonRequestGetDevice calls it.
     */
    private static String getSegmentDeviceType(final int requestedDeviceId) {
        for (int x = 0; x < segments.size(); x++) {
            SegmentWidget widget = segments.get(x);
            if (widget.deviceId == requestedDeviceId) {
                return widget.deviceType;
            }
        }
        return null;
    }

    /**
     * False when the cache is not loaded. It lets updateTermometers skip alarms and requests when
     * no temperature widget exists.
     */
    private boolean existsTermoSegments() {
        if (segments == null)
            return false;

        for (int x = 0; x < segments.size(); x++) {
            SegmentWidget widget = segments.get(x);
            if (widget.type != null && (widget.type.getStringValue().equals(Segment.SegmentType.thermometer.getStringValue())
                    || widget.type.getStringValue().equals(Segment.SegmentType.thermostat.getStringValue()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * One-shot alarm in 5 minutes that broadcasts UI_REFRESH to this provider. By then the data
     * count as stale, so the redraw shows the refresh button and grey text. RTC alarms do not wake
     * the device; on API 26 and later the variant allowed during idle is used.
     */
    private void startPendingRefreshTempIcon(Context context) {
        Calendar calendar = Calendar.getInstance();
        Intent intent = new Intent(ACTION_THERMOMETER_REFRESH_UI_ONLY);
        intent.setClass(context, SegmentWidgetProvider.class);
        PendingIntent pendingIntentToService = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis() + THERMOMETER_API_MIN_TIMEOUT, pendingIntentToService);
            else
                alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis() + THERMOMETER_API_MIN_TIMEOUT, pendingIntentToService);
        }
    }

    /**
     * Same scheme, with request code 1 and a 25-minute delay, broadcasting REFRESH so that
     * temperatures reload without a tap.
     */
    private void startPendingAutoRefreshTemp(Context context) {
        Calendar calendar = Calendar.getInstance();
        Intent intent = new Intent(ACTION_THERMOMETER_REFRESH);
        intent.setClass(context, SegmentWidgetProvider.class);
        PendingIntent pendingIntentToService = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis() + THERMOMETER_AUTO_REFRESH_TIMEOUT, pendingIntentToService);
            else
                alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis() + THERMOMETER_AUTO_REFRESH_TIMEOUT, pendingIntentToService);
        }
    }

    /**
     * Schedules both alarms, then either marks an error when offline or authorizes and requests
     * temperatures for every thermometer device. It returns before scheduling anything if no
     * temperature widget exists.
     */
    private void updateTermometers(final Context context, final boolean manual) {
        Log.d(TAG, "....... updateTermometers .......");
        if (!existsTermoSegments())
            return;

        startPendingRefreshTempIcon(context);
        startPendingAutoRefreshTemp(context);

        if (!Utils.isInternetOn(context)) {
            Log.d(TAG, "********** No internet connection available! (1)");
            apiError = true;
            onUpdate(context, AppWidgetManager.getInstance(context), getAllThermometers());
            return;
        }

        loadingTemps = true;
        // With a null Handler, onReceiveResult runs on whichever thread calls send on this
        // receiver.
        ResultReceiver receiverWidgetLogin = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                switch (resultCode) {
                    // After login the device list is built from the cache at that moment, so
                    // widgets added or removed during authorization are taken into account.
                    case 1: { // logged in
                        Log.d(TAG, "logged");
                        List<Integer> devices = genDevicesList();
                        Log.d(TAG, "********** Devices in request: " + String.valueOf(devices.size()));
                        if (devices.size() > 0)
                            makeRequestForTemperatures(context, devices);
                        else {
                            Log.d(TAG, "Dataupdate not needed - no termometers...");
                        }
                        break;
                    }
                    // Only a user-started refresh opens the login screen; alarm-driven refreshes
                    // just show the error. lastTempRequest is zeroed so the next tap or redraw may
                    // try again at once.
                    case 0: { // login required
                        Log.d(TAG, "updateTermometers, but RESULT_LOGIN_REQUIRED....");
                        if (manual) {
                            startLogin(context, null);
                        }
                        apiError = true;
                        loadingTemps = false;
                        onUpdate(context, AppWidgetManager.getInstance(context), getAllThermometers());
                        lastTempRequest = 0;
                        break;
                    }
                }
            }
        };
        JAAuthorization.startWidgetAuthorization(receiverWidgetLogin);
    }

    /**
     * Sends one request for every listed device and stores the results. The retry policy uses
     * Request's timeout with zero retries, so a failure is reported once. apiError is cleared
     * first so the redraw after a success draws normally.
     */
    private void makeRequestForTemperatures(final Context context, List<Integer> devices) {
        String requestBody = prepareJsonRequestGetDevice(devices);

        apiError = false;
        Request.INSTANCE.makeRequest(
                "dataUpdate.json",
                requestBody, new Response.Listener<org.json.JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject response) {
                        try {
                            loadingTemps = false;
                            // A missing status field throws into the catch below, which only logs;
                            // loadingTemps has already been cleared by then.
                            if (response.getBoolean("status")) {
                                parseTempResponse(context, response);
                            } else {
                                Log.d(TAG, "********* Response error...");
                                apiError = true;
                                onUpdate(context, AppWidgetManager.getInstance(context), getAllThermometers());
                                lastTempRequest = 0;
                            }
                        } catch (Exception ex) {
                            Log.e(TAG, ex.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("onErrorResponse", error.toString());
                        apiError = true;
                        loadingTemps = false;
                        onUpdate(context, AppWidgetManager.getInstance(context), getAllThermometers());
                        lastTempRequest = 0;
                    }
                },
                new DefaultRetryPolicy(
                        Request.INSTANCE.getTimeoutInt(),
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        );
    }

    /**
     * Flattens data.service_data[i].data[j] into temperature rows, stores them in one bulk insert
     * and redraws the thermometers. A JSONException at this level skips the insert entirely.
     */
    private void parseTempResponse(Context context, org.json.JSONObject response) {
        try {
            ArrayList<WidgetTemperature> temperatures = new ArrayList<>();

            int services = 0;
            services = response.getJSONObject("data").getJSONArray("service_data").length();

            for (int x = 0; x < services; x++) {
                org.json.JSONObject item = response.getJSONObject("data").getJSONArray("service_data").getJSONObject(x);

                // service_id in the response is the device id that was sent, and it becomes the
                // deviceId key in WidgetTemperatureMeta.
                int deviceId = item.getInt("service_id");

                for (int y = 0; y < item.getJSONArray("data").length(); y++)
                    temperatures.addAll(fill(item.getJSONArray("data").getJSONObject(y), deviceId));

            }
            WidgetTemperatureMeta.insertBulk(temperatures);
            onUpdate(context, AppWidgetManager.getInstance(context), getAllThermometers());
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Builds one row per segment, taking the value of the first segment_informations entry.
     * Example: {"data":{"segments":[{"segment_id":"s1","segment_informations":[{"value":21.5}]}]}}
     * for device 5 gives deviceId 5, segmentId "s1", value 21.5f. A JSONException stops the loop,
     * but rows already built are returned.
     */
    private ArrayList<WidgetTemperature> fill(org.json.JSONObject item, int deviceId) {
        ArrayList<WidgetTemperature> temperatures = new ArrayList<>();
        try {
            JSONArray items = item.getJSONObject("data").getJSONArray("segments");
            for (int x = 0; x < items.length(); x++) {
                org.json.JSONObject segItem = items.getJSONObject(x);
                WidgetTemperature temperature = new WidgetTemperature();
                temperature.segmentId = segItem.getString("segment_id");
                // Each row is stamped with the time it was received, not a time taken from the
                // response.
                temperature.timestamp = System.currentTimeMillis();
                temperature.deviceId = deviceId;
                temperature.value = (float) segItem.getJSONArray("segment_informations").getJSONObject(0).getDouble("value");
                temperatures.add(temperature);
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
        return temperatures;
    }

    /**
     * Builds the form body "data=" followed by a JSON array with one entry per device, each asking
     * for thermometer and thermostat data. Example: [5] gives
     * data=[{"filter_data":[{"data_type":"thermometer"},{"data_type":"thermostat"}],"service_type":...,"service_id":5,"data_group":"serviceData","connect":false}].
     * An empty list gives data=[].
     */
    public static String prepareJsonRequestGetDevice(List<Integer> devices) {
        Gson gson = new Gson();
        JsonArray data = new JsonArray();

        try {
            for (int x = 0; x < devices.size(); x++) {
                int foundDevice = devices.get(x);
                JsonArray filterArrays = new JsonArray();

                JsonObject filterTh = new JsonObject();
                filterTh.addProperty("data_type", "thermometer");
                filterArrays.add(filterTh);
                JsonObject filterTs = new JsonObject();
                filterTs.addProperty("data_type", "thermostat");
                filterArrays.add(filterTs);
                {
                    JsonObject requestDevices = new JsonObject();
                    requestDevices.add("filter_data", filterArrays);
                    // service_type comes from the cache, so the cache must be loaded before this
                    // is called.
                    requestDevices.addProperty("service_type", getSegmentDeviceType(foundDevice));
                    requestDevices.addProperty("service_id", foundDevice);
                    requestDevices.addProperty("data_group", "serviceData");
                    requestDevices.addProperty("connect", false);
                    data.add(requestDevices);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "onResponse: ", ex);
        }

        return "data=" + gson.toJson(data);
    }

    /**
     * Explicit broadcast back to this provider carrying the ids that onReceive needs.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same action
     * and request code. FLAG_RECEIVER_FOREGROUND runs the broadcast at foreground priority.
     */
    protected PendingIntent getPendingSelfIntent(Context context, int requestCode, String action, String segmentId, int widgetId, int deviceId, String segmentKey) {
        Intent intent = new Intent(context, SegmentWidgetProvider.class);
        intent.setAction(action);
        intent.putExtra(ACTION_SEGMENT_ID, segmentId);
        intent.putExtra(ACTION_SEGMENT_KEY, segmentKey);
        intent.putExtra(ACTION_WIDGET_ID, widgetId);
        intent.putExtra(ACTION_DEVICE_ID, deviceId);
        intent.setFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Clears cached and stored data for each removed widget before the base class handles the
     * broadcast.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.d(TAG, "********** Deleting widget: " + Arrays.toString(appWidgetIds));
        for (int widgetId : appWidgetIds) {
            deleteWidget(widgetId);
        }
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Removes the first cache entry with this widget id, plus its temperature record and saved
     * record. It works through the loaded cache, so with segments null no record is touched.
     */
    private void deleteWidget(int widgetId) {
        if (segments != null) {
            for (int x = 0; x < segments.size(); x++) {
                SegmentWidget widget = segments.get(x);
                if (widget.widgetId == widgetId) {
                    // Returning right after the removal keeps the index loop from running on a
                    // shifted list.
                    segments.remove(widget);
                    WidgetTemperatureMeta.delete(widget.deviceId, widget.segmentId);
                    SegmentWidgetMeta.delete(widget.widgetId);

                    Log.d(TAG, "********** Deleting widget: " + widget.segmentName);
                    Log.d(TAG, "********** Widgets left: " + String.valueOf(segments.size()));

                    return;
                }
            }
        }
    }

    /**
     * Entry point for every broadcast. super.onReceive first dispatches the standard widget
     * broadcasts to onUpdate, onDeleted and the others; the custom actions below are then handled
     * by string comparison. Standard updates match none of the branches below and only run the
     * shared checks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "*************************** onReceive ***************************");
        super.onReceive(context, intent);

        // While a widget is being added, every other broadcast, alarms included, is dropped rather
        // than queued.
        if (loadingAddNew.size() > 0) {
            Log.d(TAG, "Widget configuration is in progress...");
            return;
        }

        // Cleared here so that each handled broadcast starts without a leftover error from an
        // earlier request.
        apiError = false;

        String segmentId = intent.getStringExtra(ACTION_SEGMENT_ID);
        String segmentKey = intent.getStringExtra(ACTION_SEGMENT_KEY);
        int widgetId = intent.getIntExtra(ACTION_WIDGET_ID, -1);
        int deviceId = intent.getIntExtra(ACTION_DEVICE_ID, -1);
        String action = intent.getAction();
        boolean reset = intent.getBooleanExtra(ACTION_RESET, false);

        // Every action except add requires a secure lock screen. Without one, the saved widgets
        // are deleted and all widgets are redrawn through resetWidget.
        if (!action.equals(ACTION_ADD)) // when user tap on cell and screen is not protected, widget mus be delete
            if (!checkForDeviceSwecure(context)) {
                resetWidget(context);
                return;
            }

        if (reset) {
            resetWidget(context);
            return;
        }

        if (segments == null) {
            segments = new ArrayList<>();
            generateSegments();
        }

        if (segments != null) {
            if (action.equals(ACTION_DEVICE_OFFLINE)) {
                // The offline view stays until a tap finds the network again; only then are all
                // widgets redrawn online.
                deviceOnline = Utils.isInternetOn(context);
                if (deviceOnline)
                    redrawAllWidgets(context);
            } else if (action.equals(ACTION_THERMOMETER_REFRESH_UI_ONLY)) {
                onUpdate(context, AppWidgetManager.getInstance(context), getAllThermometers());
            } else if (action.equals(ACTION_CAMERA)) {
                openVideoStream(context, segmentId, widgetId, deviceId);
            } else if (action.equals(ACTION_THERMOMETER_REFRESH) || action.equals(ACTION_THERMOMETER_REFRESH_MANUAL)) {
                // Example: a REFRESH alarm 4 min after a request gives 240000 <= 300000, so it is
                // only logged. The UI_REFRESH alarm has already made the widgets look stale.
                if (System.currentTimeMillis() - lastTempRequest > THERMOMETER_API_MIN_TIMEOUT) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("{SegmentType}", "thermometer");
                    FirebaseAnalyticsHelper.sendAction(FAAction.WidgetUsedSegmentType, params);
                    refreshThermometers(context, action.equals(ACTION_THERMOMETER_REFRESH_MANUAL));
                } else {
                    long time = THERMOMETER_API_MIN_TIMEOUT - (System.currentTimeMillis() - lastTempRequest);
                    Log.d(TAG, "wait for api refresh limit, remaining time: " + time / 1000 + " seconds");
                }
            } else if (action.equals(ACTION_UNSET) || action.equals(ACTION_SET)) {
                SegmentWidget currSegmentWidget = getSegmentWidgetById(segmentId, deviceId, segmentKey);
                if (currSegmentWidget != null) {

                    HashMap<String, String> params = new HashMap<>();
                    params.put("{SegmentType}", String.valueOf(currSegmentWidget.type));
                    FirebaseAnalyticsHelper.sendAction(FAAction.WidgetUsedSegmentType, params);

                    // A second tap on a segment that already waits for an answer is ignored, so
                    // one control cannot be sent twice at once.
                    if (currSegmentWidget.loadingRight || currSegmentWidget.loadingLeft) {
                        return;
                    } else {
                        tryControlSegment(context, action, segmentId, deviceId, segmentKey);
                        redrawAllWidgets(context);
                    }
                }
            } else if (action.equals(ACTION_ADD)) {
                // Without a network the app launcher opens with the widget id instead of the
                // configuration activity.
                if (!Utils.isInternetOn(context)) {
                    Log.d(TAG, "********** No internet connection available! (2)");
                    proccesresultLoginRequired(context, widgetId);
                    return;
                }

                // The id is added before the redraw, so that the cell shows its spinner and loses
                // its tap target while authorization runs.
                loadingAddNew.add(widgetId);
                onUpdate(context, AppWidgetManager.getInstance(context), new int[]{widgetId});
                startAuthorizationForNewWidget(context, widgetId);
            }
        }
    }

    /**
     * Redraws every widget of this provider known to AppWidgetManager.
     */
    private void redrawAllWidgets(Context context) {
        Log.d(TAG, "Redrawing all widgets.........");
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds2 = manager.getAppWidgetIds(getWidgetComponentName(context));
        onUpdate(context, manager, appWidgetIds2);
    }

    /**
     * The camera id is the segment id from the tap intent. The widget shows a spinner during
     * authorization. After login the player opens for that camera and device; otherwise the
     * launcher opens. Either way the spinner is cleared afterwards.
     */
    private void openVideoStream(final Context context, final String cameraId, final int widgetId, final int deviceId) {
        if (!Utils.isInternetOn(context)) {
            Log.d(TAG, "********** No internet connection available! (3)");
            Toast.makeText(context, context.getString(R.string.app_error_network), Toast.LENGTH_SHORT).show();
            return;
        }

        final SegmentWidget segmentWidget = getSegmentWidgetByWidgetId(widgetId);

        if (segmentWidget != null)
            segmentWidget.loading = true;

        onUpdate(context, AppWidgetManager.getInstance(context), new int[]{widgetId});

        ResultReceiver receiverWidgetLogin = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                switch (resultCode) {
                    case 1: { // logged in
                        Log.d(TAG, "logged");
                        {
                            Intent intent = new Intent(context, VideostreamPlayerActivity.class);
                            Bundle bundleInCallActivity = new Bundle();

                            bundleInCallActivity.putString("cameraId", cameraId);
                            // DeviceMeta supplies the stored device object that is passed to the
                            // player as a Serializable extra.
                            bundleInCallActivity.putSerializable("device", DeviceMeta.getDevice(deviceId));
                            bundleInCallActivity.putBoolean("runningFromWidget", true);
                            intent.putExtras(bundleInCallActivity);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    }
                    case 0: { // login required
                        startLogin(context, null);
                        break;
                    }
                }

                if (segmentWidget != null)
                    segmentWidget.loading = false;

                onUpdate(context, AppWidgetManager.getInstance(context), new int[]{widgetId});
            }
        };
        JAAuthorization.startWidgetAuthorization(receiverWidgetLogin);
    }

    /**
     * Used when there is no network during an add. The widget id was not yet put in loadingAddNew,
     * so the delayed removal only redraws the cell.
     */
    private void proccesresultLoginRequired(Context context, int widgetId) {
        Log.d(TAG, "login required");
        Intent intent = new Intent(context, Launcher.class);
        intent.putExtra("WIDGET_ID", widgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        removeLoadingWithDelay(context, widgetId);
    }

    /**
     * Sends the user to login (keeping the widget id) or to configuration. In both cases the
     * add-in-progress lock is released 500 ms later.
     */
    private void startAuthorizationForNewWidget(final Context context, final int widgetId) {
        ResultReceiver receiverWidgetLogin = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                switch (resultCode) {
                    case 0: { // login required
                        startLogin(context, widgetId);
                        removeLoadingWithDelay(context, widgetId);
                        break;
                    }
                    case 1: { // logged in
                        Log.d(TAG, "logged...");
                        runWidgetConfiguration(context, widgetId);
                        removeLoadingWithDelay(context, widgetId);
                        break;
                    }
                }
            }
        };
        JAAuthorization.startWidgetAuthorization(receiverWidgetLogin);
    }

    /**
     * The (Integer) cast selects List.remove(Object); without it, remove(int) would treat the id
     * as an index. Example: with the list [12], widget id 3 would ask for index 3 instead of
     * removing the value 3.
     */
    private void removeLoadingWithDelay(final Context context, final int widgetId) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingAddNew.remove((Integer) widgetId);
                onUpdate(context, AppWidgetManager.getInstance(context), new int[]{widgetId});
            }
        }, 500);
    }

    /**
     * widgetId is nullable: only the add flow passes an id for the launcher; other callers pass
     * null.
     */
    private void startLogin(Context context, Integer widgetId) {
        Log.d(TAG, "login required");
        Intent intent = new Intent(context, Launcher.class);
        if (widgetId != null)
            intent.putExtra("WIDGET_ID", (int) widgetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Without a network, a manual refresh switches every widget to the offline view. An alarm
     * refresh instead shows the thermometers as stale and schedules the next auto refresh itself,
     * since updateTermometers is not reached. With a network, the request time is stamped before
     * the redraw so the redraw does not start a second request.
     */
    private void refreshThermometers(Context context, boolean manual) {
        Log.d(TAG, "********* ACTION_THERMOMETER_REFRESH...");
        if (!Utils.isInternetOn(context)) {
            Log.d(TAG, "********** No internet connection available! (4)");
            apiError = true;
            if (manual) {
                deviceOnline = false;
                redrawAllWidgets(context);
            } else {
                onUpdate(context, AppWidgetManager.getInstance(context), getAllThermometers());
                startPendingAutoRefreshTemp(context);
            }
        } else {
            lastTempRequest = System.currentTimeMillis();
            WidgetTemperatureMeta.resetAllTimestamps();
            updateTermometers(context, manual);
            int[] appWidgetIds = getAllThermometers();
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, appWidgetIds);
        }
    }

    public ComponentName getWidgetComponentName(Context context) {
        return new ComponentName(context, SegmentWidgetProvider.class);
    }

    /**
     * Linear search for the first cached entry with this widget id; returns null when none
     * matches.
     */
    private SegmentWidget getSegmentWidgetByWidgetId(int widgetId) {
        for (int x = 0; x < segments.size(); x++) {
            SegmentWidget widget = segments.get(x);
            if (widget.widgetId == widgetId) {
                return widget;
            }
        }
        return null;
    }

    /**
     * Finds the first cached entry for the segment, matched by segment id, device id and segment
     * key together. Entries without a segment id are skipped before equals is called.
     */
    private SegmentWidget getSegmentWidgetById(String segmentId, int deviceId, String segmentKey) {
        for (int x = 0; x < segments.size(); x++) {
            SegmentWidget widget = segments.get(x);
            if (widget.segmentId != null && widget.segmentId.equals(segmentId)
                    && widget.deviceId == deviceId && widget.segmentKey.equals(segmentKey)) {
                return widget;
            }
        }
        return null;
    }

    /**
     * Offline, the widget shows an error and a DEVICE_OFFLINE notification is posted without
     * authorizing. Online, every widget of the same segment gets a spinner, authorization runs,
     * and the control is sent only after login succeeds.
     */
    private void tryControlSegment(final Context context, final String action, final String segmentId,
                                   final int deviceId, final String segmentKey) {
        final SegmentWidget currSegmentWidget = getSegmentWidgetById(segmentId, deviceId, segmentKey);

        deviceOnline = Utils.isInternetOn(context);

        if (!deviceOnline) {
            Log.d(TAG, "********** No internet connection available! (5)");
            proccessResult(context, false, null, segmentId, deviceId, segmentKey);
            if (currSegmentWidget != null) {
                sendNotification(context, currSegmentWidget, action, ControlResultEnum.DEVICE_OFFLINE);
                redrawAllWidgets(context);
            }
            return;
        }

        if (currSegmentWidget != null) {
            int[] appWidgetIds = setAllSameWidgetsAction(currSegmentWidget, action);
            onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
            Log.d(TAG, String.format("%s %s", currSegmentWidget.segmentName, action));

            ResultReceiver receiverWidgetLogin = new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    switch (resultCode) {
                        case 1: { // logged in
                            Log.d(TAG, "logged: " + currSegmentWidget.segmentName);
                            sendControlToAPI(context, action, currSegmentWidget);
                            break;
                        }
                        case 0: { // login required
                            startLogin(context, null);
                            proccessResult(context, false, null, segmentId, deviceId, segmentKey);
                            break;
                        }
                    }
                    // Runs after either result, so a control can also serve to refresh
                    // temperatures once the 5-minute throttle has expired.
                    updateThermometersAfterControl(context);
                }
            };
            JAAuthorization.startWidgetAuthorization(receiverWidgetLogin);

        }
    }

    /**
     * Refreshes temperatures only when more than 5 minutes have passed since the last request;
     * otherwise it logs the remaining wait.
     */
    private void updateThermometersAfterControl(Context context) {
        if (System.currentTimeMillis() - lastTempRequest > THERMOMETER_API_MIN_TIMEOUT) {
            Log.d(TAG, "********* THERMOMETER REFRESH 2");
            lastTempRequest = System.currentTimeMillis();
            WidgetTemperatureMeta.resetAllTimestamps();
            updateTermometers(context, false);
            int[] appWidgetIds = getAllThermometers();
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, appWidgetIds);
        } else {
            long time = THERMOMETER_API_MIN_TIMEOUT - (System.currentTimeMillis() - lastTempRequest);
            Log.d(TAG, "wait for api refresh limit, remaining time: " + time / 1000 + " seconds");
        }
    }

    /**
     * One segment can be placed on several widgets, so all entries with the same segment id,
     * device id and key change together. UNSET sets the left spinner, SET the right one, and any
     * other value, null included, clears both. Returns the ids to redraw.
     */
    private int[] setAllSameWidgetsAction(final SegmentWidget currSegmentWidget, String action) {
        List<Integer> found = new ArrayList<>();
        for (int x = 0; x < segments.size(); x++) {
            SegmentWidget widget = segments.get(x);

            if (widget.segmentId != null && widget.segmentId.equals(currSegmentWidget.segmentId)
                    && widget.deviceId == currSegmentWidget.deviceId && widget.segmentKey.equals(currSegmentWidget.segmentKey)) {

                if (action != null && action.equals(ACTION_UNSET)) {
                    widget.loadingLeft = true;
                } else if (action != null && action.equals(ACTION_SET)) {
                    widget.loadingRight = true;
                } else {
                    widget.loadingLeft = false;
                    widget.loadingRight = false;
                }

                found.add(widget.widgetId);
            }
        }

        int[] result = new int[found.size()];
        for (int x = 0; x < found.size(); x++) {
            result[x] = found.get(x);
        }

        return result;
    }

    /**
     * Sends the control through SegmentControl and maps each callback to a notification and a
     * widget state. Callbacks look up the entry again by its ids, so the state lands on the object
     * held in the cache at that time, even if the cache was reloaded meanwhile.
     */
    private void sendControlToAPI(final Context context, final String action, final SegmentWidget currSegmentWidget) {
        if (currSegmentWidget == null)
            return;

        if (segments.size() == 0) {
            Log.d(TAG, "no segments");
            return;
        }
        final SegmentControl segmentControl = SegmentControl.INSTANCE;
        // The device id is passed as a string; the entry's stored authCode goes along with it.
        segmentControl.controlSegment(String.valueOf(currSegmentWidget.deviceId), currSegmentWidget.deviceType, currSegmentWidget.segmentId, currSegmentWidget.segmentKey, "", action, 0,
                currSegmentWidget.authCode, null, new SegmentControl.SegmentControlListener() {

                    @Override
                    public void onSegmentControlSuccess(org.json.JSONObject response) {
                        SegmentWidget segmentWidget = getSegmentWidgetById(currSegmentWidget.segmentId, currSegmentWidget.deviceId, currSegmentWidget.segmentKey);
                        sendNotification(context, currSegmentWidget, action, ControlResultEnum.SUCCESS);

                        String resultAction = getActionFromResponse(response);

                        if (segmentWidget != null)
                            proccessResult(context, true, resultAction, segmentWidget.segmentId, segmentWidget.deviceId, segmentWidget.segmentKey);
                    }


                    @Override
                    public void onSegmentControlError(SegmentControl.SegmentControlErrorStatusEnum scese) {
                        switch (scese) {

                            // Login is required again: the launcher opens and the widget shows an
                            // error. No notification is posted on this path.
                            case NOT_LOGGED_IN: {
                                Log.d(TAG, "login required");
                                Intent intentLogin = new Intent(context, Launcher.class);
                                intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intentLogin);
                                SegmentWidget segmentWidget = getSegmentWidgetById(currSegmentWidget.segmentId, currSegmentWidget.deviceId, currSegmentWidget.segmentKey);
                                if (segmentWidget != null)
                                    proccessResult(context, false, null, segmentWidget.segmentId, segmentWidget.deviceId, segmentWidget.segmentKey);
                            }
                            break;

                            // All three bypass outcomes are reported alike, as a BYPASS
                            // notification plus an error state.
                            case BYPASS_DIALOG_DEFAULT:
                            case BYPASS_DIALOG_BLOCKED:
                            case BYPASS_DIALOG_TIMED: {
                                SegmentWidget segmentWidget = getSegmentWidgetById(currSegmentWidget.segmentId, currSegmentWidget.deviceId, currSegmentWidget.segmentKey);

                                sendNotification(context, currSegmentWidget, action, ControlResultEnum.BYPASS);
                                if (segmentWidget != null)
                                    proccessResult(context, false, null, segmentWidget.segmentId, segmentWidget.deviceId, segmentWidget.segmentKey);
                            }
                            break;

                            default: {
                                SegmentWidget segmentWidget = getSegmentWidgetById(currSegmentWidget.segmentId, currSegmentWidget.deviceId, currSegmentWidget.segmentKey);

                                sendNotification(context, currSegmentWidget, action, ControlResultEnum.ERROR);

                                if (segmentWidget != null)
                                    proccessResult(context, false, null, segmentWidget.segmentId, segmentWidget.deviceId, segmentWidget.segmentKey);
                            }
                            break;
                        }
                    }

                    // When a code or card is needed, only the spinner is cleared; no result state
                    // or notification follows, because the widget cannot supply a code.
                    @Override
                    public void onCodeNeeded(SegmentControl.CodeNeededListener codeNeededListener) {
                        Log.d(TAG, "CODE NEEDED");
                        hideWidgetLoading(null, context, currSegmentWidget);
                    }

                    @Override
                    public void onCardCodeNeeded(SegmentControl.CodeNeededListener codeNeededListener) {
                        Log.d(TAG, "CARD CODE NEEDED");
                        hideWidgetLoading(null, context, currSegmentWidget);
                    }
                }
        );
    }

    /**
     * Posts a notification that opens the launcher, titled and worded by WidgetHelper from the
     * segment, action and status. The second setDefaults call replaces the first, leaving only
     * lights and sound.
     */
    private void sendNotification(Context context, SegmentWidget segment, String action, ControlResultEnum status) {
        Intent resultIntent = new Intent(context, Launcher.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one launcher
        // PendingIntent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "widgets_channel_01");

        mBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setTicker(segment.segmentName)
                .setContentTitle(WidgetHelper.getTitleNotification(context, segment, action, status))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(WidgetHelper.getTextNotification(context, segment, action, status)))
                .setContentText(WidgetHelper.getTextNotification(context, segment, action, status))
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                .setContentIntent(resultPendingIntent)
                .setChannelId("widgets_channel_01")
                .setContentInfo("Info");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(ContextCompat.getColor(context, R.color.App_System_Icon_StatusBar));
            mBuilder.setSmallIcon(R.drawable.ic_app_notification);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_app_notification));
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr == null) {
            return;
        }

        // From API 26 on, a notification without an existing channel is not shown, so the channel
        // is created on first use with default importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel mChannel = mNotifyMgr.getNotificationChannel("widgets_channel_01");
            if (mChannel == null) {
                mChannel = new NotificationChannel("widgets_channel_01", context.getResources().getString(R.string.app_android_push_channel_events), NotificationManager.IMPORTANCE_DEFAULT);
                mNotifyMgr.createNotificationChannel(mChannel);
            }
        }
        // Each notification gets its id from WidgetNotificationID.getNextNotificationId.
        mNotifyMgr.notify(WidgetNotificationID.getNextNotificationId(context), mBuilder.build());
    }

    /**
     * The spinner is cleared first and the result state set second, so the redraw shows the ok or
     * error icon with no spinner. The three-second reset back to DEFAULT is left to
     * showWidgetSuccessful and showWidgetError.
     */
    private void proccessResult(Context context, boolean success, String actionFromResponse, String segmentId, int deviceId, String segmentKey) {
        SegmentWidget currSegmentWidget = getSegmentWidgetById(segmentId, deviceId, segmentKey);

        hideWidgetLoading(actionFromResponse, context, currSegmentWidget);

        if (success) {
            showWidgetSuccessful(context, currSegmentWidget);
        } else {
            showWidgetError(context, currSegmentWidget);
        }
    }

    /**
     * Returns the action of the first segment_actions entry, or null when the array is missing,
     * empty or malformed. hideWidgetLoading passes it to setAllSameWidgetsAction.
     */
    private String getActionFromResponse(org.json.JSONObject response) {
        String action = null;
        try {
            if (response.has("segment_actions")) {
                JSONArray jsonArray = response.getJSONArray("segment_actions");
                if (jsonArray.length() > 0) {
                    org.json.JSONObject item = (org.json.JSONObject) jsonArray.get(0);
                    action = item.getString("action");
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
        return action;
    }

    /**
     * Sets the loading flags of every widget of the segment from actionFromResponse (null clears
     * both), resets this entry's state to DEFAULT and redraws those widgets.
     */
    private void hideWidgetLoading(String actionFromResponse, Context context, SegmentWidget currSegmentWidget) {
        if (currSegmentWidget != null) {
            int[] appWidgetIds = setAllSameWidgetsAction(currSegmentWidget, actionFromResponse);
            currSegmentWidget.currentState = SegmentWidget.CurrStateEnum.DEFAULT;
            onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
        }
    }

    /**
     * Same matching as setAllSameWidgetsAction, but it writes the result state and returns the ids
     * of the widgets it changed.
     */
    private int[] setAllSameWidgetsStatus(final SegmentWidget currSegmentWidget, SegmentWidget.CurrStateEnum status) {

        List<Integer> found = new ArrayList<>();
        for (int x = 0; x < segments.size(); x++) {
            SegmentWidget widget = segments.get(x);

            if (widget.segmentId != null && widget.segmentId.equals(currSegmentWidget.segmentId)
                    && widget.deviceId == currSegmentWidget.deviceId && widget.segmentKey.equals(currSegmentWidget.segmentKey)) {
                widget.currentState = status;
                found.add(widget.widgetId);
            }
        }

        int[] result = new int[found.size()];
        for (int x = 0; x < found.size(); x++) {
            result[x] = found.get(x);
        }

        return result;
    }

    /**
     * Shows the ok icon on every widget of the segment, then after 3000 ms returns them to DEFAULT
     * and redraws the same ids captured now.
     */
    private void showWidgetSuccessful(Context context, final SegmentWidget currSegmentWidget) {
        if (currSegmentWidget != null) {
            int[] appWidgetIds = setAllSameWidgetsStatus(currSegmentWidget, SegmentWidget.CurrStateEnum.SUCCESSFUL);

            onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);

            final int[] appWidgetIdsFinal = appWidgetIds;
            final Context finalContext = context;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAllSameWidgetsStatus(currSegmentWidget, SegmentWidget.CurrStateEnum.DEFAULT);
                    onUpdate(finalContext, AppWidgetManager.getInstance(finalContext), appWidgetIdsFinal);
                }
            }, 3000);
        }
    }

    /**
     * Error counterpart of showWidgetSuccessful, with the same 3000 ms return to DEFAULT.
     */
    private void showWidgetError(Context context, final SegmentWidget currSegmentWidget) {
        if (currSegmentWidget != null) {
            int[] appWidgetIds = setAllSameWidgetsStatus(currSegmentWidget, SegmentWidget.CurrStateEnum.ERROR);
            onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);

            final int[] appWidgetIdsFinal = appWidgetIds;
            final Context finalContext = context;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAllSameWidgetsStatus(currSegmentWidget, SegmentWidget.CurrStateEnum.DEFAULT);
                    onUpdate(finalContext, AppWidgetManager.getInstance(finalContext), appWidgetIdsFinal);
                }
            }, 3000);
        }
    }

    /**
     * Appends the stored records and then the ADD_NEW placeholder to segments, which callers have
     * just created. When storage returns null, neither is added and the list stays empty.
     */
    private void generateSegments() {
        ArrayList<SegmentWidget> segmentsSaved = SegmentWidgetMeta.getAllRecords();
        if (segmentsSaved != null) {
            int size = segmentsSaved.size();
            Log.d(TAG, "SEGMENTS COUNT: " + String.valueOf(size));
            for (int x = 0; x < size; x++) {
                SegmentWidget widget = segmentsSaved.get(x);
                segments.add(widget);
            }

            SegmentWidget lastView = new SegmentWidget();
            lastView.segmentName = "ADD_NEW";
            segments.add(lastView);
        }
    }

    /**
     * Points Request at a custom base URL from StoreHelper only when that value is not blank and
     * the build is a local debug, developer debug or validation build. Otherwise the default API
     * base is used, with the scheme chosen by BuildConfig.API_USE_HTTPS. The headers are set in
     * both cases.
     */
    private void setCommunication(Context context) {
        Request.INSTANCE.init(context);
        String customURL = StoreHelper.INSTANCE.getString("CUSTOM_URL");
        if (!customURL.trim().isEmpty() && (Application.isLocalDebug() || Application.isDeveloperDebug() || Application.isValidation())) {
            Request.INSTANCE.setBaseUrl(customURL);
        } else {
            String baseUrl = (BuildConfig.API_USE_HTTPS ? "https://" : "http://") + "api.service.example" + "/api/1.6/";
            Request.INSTANCE.setBaseUrl(baseUrl);
        }
        Request.INSTANCE.setHeaders(getHeaders());
    }

    /**
     * Client identification and authorization headers sent with every request. The device header
     * joins manufacturer, model and release with "|", with null parts written as empty strings;
     * e.g. a null manufacturer, model "P" and release "14" give "|P|14".
     */
    private HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // The fixed "PUB" app type appears in both the User-Agent and the client version header.
        String appType = "PUB".toUpperCase();
        headers.put("User-Agent", "examplevendor 2.0.0.667_" + appType + "/Android");
        headers.put("x-vendor-id", "dvExamplevendor");
        headers.put("X-CLIENT-VERSION", "OEMJ-" + appType + "-ANDROID-2.0.0.667");
        headers.put("X-CLIENT-DEVICE",
                    (Build.MANUFACTURER == null ? "" : Build.MANUFACTURER) + "|" +
                    (Build.MODEL == null ? "" : Build.MODEL) + "|" +
                    (Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : ""));
        // The authorization value is taken from BuildConfig at build time.
        headers.put("Authorization", BuildConfig.API_HEADER_AUTH);
        return headers;
    }
}
