/*
 * Displays one HRV room of a heating-unit device held in Realm and turns the user's taps, slider
 * moves and dialog choices into requests through HeatingUnitRequestProcess. onStart loads the
 * device by the id the host activity supplies, reload converts it with HeatingUnitHRVFactory and
 * picks the room by roomID, and bindData fills the summary slots, program icon, fan animation,
 * sliders and four periphery tiles, also pushing mode, toggle and permission state to the host
 * through ProgramSetDataInteface. The same reload path runs again when HeatingUnitRequestProcess
 * reports changed data or when a Realm-update broadcast arrives. After the first reload, bindGraph
 * asks the stats service for the last 48 hours of the sensors shown in the tiles and draws them as
 * a normalised mini chart. The host must implement ProgramSetDataInteface and
 * NavigationFragment.HeatingUnitDeviceListener and be a HeatingUnitActivity; the Realm instance
 * lives from onCreate to onDestroy and the receiver from onStart to onStop.
 */
package cz.talsazo.myjablotron.fragments.heatingUnits.hrv;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cz.talsazo.myjablotron.activity.HeatingUnitSettingsActivity;
import cz.talsazo.myjablotron.activity.hrv.HRVInfoAboutDeviceActivity;
import cz.talsazo.myjablotron.activity.hrv.HeatingUnitActivity;
import cz.talsazo.myjablotron.common.ProgramTimeUtils;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.DefaultSwtichEnum;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderEnum;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsExtendedPropertiesSliderNumber;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesBase;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSensorTemperature;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitPermissionsHRV;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatus;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatusWithNotAvailable;
import cz.talsazo.myjablotron.model.heatingUnits.RealmLong;
import cz.talsazo.myjablotron.model.heatingUnits.RealmString;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitHRVFactory;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitHRVStatsFactory;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRV;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControls;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControlsID;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataSummary;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataSummaryHumidityMode;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataSummaryMode;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataSummaryProgram;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVPeriphery;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVPeripheryType;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVRooms;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVSettings;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStats;
import cz.talsazo.myjablotron.model.heatingUnits.stats.HeatingUnitStatsDataString;
import cz.talsazo.myjablotron.model.heatingUnits.stats.hrv.HeatingUnitHRVStats;
import cz.talsazo.myjablotron.network.HeatingUnitRequestProcess;
import cz.talsazo.myjablotron.view.heatingUnit.CustomPopupWindow;
import cz.talsazo.myjablotron.view.heatingUnit.IconProgram;
import cz.talsazo.myjablotron.view.heatingUnit.IconProgramBase;
import cz.talsazo.myjablotron.view.heatingUnit.PeripherySummaryLayout;
import cz.talsazo.myjablotron.view.heatingUnit.ProgressBarMenu;
import cz.talsazo.myjablotron.view.heatingUnit.SummaryProperty;
import cz.dalmenia.core.comm.api.Request;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import kswr.libs.utils.log.Log;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the four program icons and the chart, and as the long-click
 * listener for the four periphery tiles, so onClick and onLongClick tell the sources apart by view
 * id.
 */
public class HRVFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * The host activity, cast in onAttach; it supplies the device id used by the Realm query in
     * reloadFromDb and the device type used for the settings screen and the stats request body.
     */
    private NavigationFragment.HeatingUnitDeviceListener deviceInfoListener;

    /**
     * Stores the room id in the arguments under ID; onCreate reads it back from getArguments(), so
     * a fragment built without these arguments fails there.
     */
    public static HRVFragment newInstance(String roomID) {
        HRVFragment fragment = new HRVFragment();
        Bundle args = new Bundle();
        args.putString(ID, roomID);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String TAG = "HRVFragment";
    /**
     * Argument key shared by newInstance and onCreate; both read the same static field, so
     * changing it at run time would break the lookup for fragments already created.
     */
    private static String ID = "cz.talsazo.myjablotron.fragments.heatingUnits.hrv.HRVFragment.ID";

    /**
     * Peripheries of the last reloaded device, replaced on every reload; bindPeripheries walks
     * them in list order and the first match per tile wins.
     */
    private List<HeatingUnitHRVPeriphery> hrvPeripheries;

    /**
     * Opened in onCreate and closed in onDestroy; used on the main thread for slider writes, the
     * stats table and the device query, while the receiver's async transaction works on the
     * separate instance Realm passes to execute.
     */
    private Realm realm;

    /**
     * Progressbars, menu heat, humid, ...
     */
    private ProgressBarMenu progressBarMenu;

    /**
     * Holds the two summary slots summary_1_1 and summary_1_2 with their icons, which bindMode,
     * bindTemperatureMode and bindAirCirculation fill in that order.
     */
    private LinearLayout layoutFirstColumnSummary;
    private LinearLayout layoutSecondColumnSummary;

    /* icon program mode */
    private ImageView iconProgram;
    /**
     * The four program buttons; onCreateView finds them, bindIconsToButtons feeds each its
     * control, and onClick decides between an immediate program start and a duration popup.
     */
    private IconProgram iconProgramBoost ;
    private IconProgram iconProgramCirculation;
    private IconProgram iconProgramOverpressure;
    private IconProgram iconProgramStandby;

    /**
     * Shows the fan level as a digit, or "A" for level 6; bindIconProgram hides it while a named
     * program such as BOOST or PARTY runs.
     */
    private TextView fanPowerIndicator;

    /**
     * Countdown to the end of the running program, kept live by ProgramTimeUtils and hidden when
     * the end time has passed.
     */
    private TextView textProgramTimeEnds;

    /**
     * The mini chart; its data field is replaced only when generateLines produces at least one
     * line, so an empty stats response leaves the previous lines in place.
     */
    private LineChartView chart;
    private LineChartData data;

    /**
     * Four tiles in the fixed slots periphery_1 to periphery_4; bindPeripheries gives each its
     * sensor, onLongClick reads the sensor id back, and prepareJsonRequestGetDeviceStats reads the
     * sensors back to build the chart request.
     */
    private PeripherySummaryLayout peripheryTemperatureInside;
    private PeripherySummaryLayout peripheryHumidity;
    private PeripherySummaryLayout peripheryCO2;
    private PeripherySummaryLayout peripheryTemperatureOutside;

    /**
     * Drives the live countdown in textProgramTimeEnds; created in onCreate and its updates are
     * cancelled in onStop.
     */
    private ProgramTimeUtils utils;

    /**
     * roomID comes from the arguments and never changes; deviceID is set on every reload and is
     * sent with the chart request and the device-info screen.
     */
    private String roomID;
    private String deviceID;

    /**
     * The current fan rotation and whether it counts as finished; clearAnimation cancels without
     * nulling the field, so isAnimationRequired relies on animationEnded to know a new rotation is
     * needed.
     */
    private Animation animation;
    private boolean animationEnded;

    /**
     * Snapshot of the room, settings and permissions from the last reload; the bind methods read
     * them without re-querying Realm, and several dereference hrvRoom directly because reloadData
     * only calls bindData when hrvRoom and its data are non-null.
     */
    private HeatingUnitHRVRooms hrvRoom;
    private HeatingUnitHRVSettings hrvSettings;
    private HeatingUnitPermissionsHRV hrvPermissions;

    /**
     * Fan level to the value passed to Utils.attachRotateAnimation; filled once in the static
     * block below.
     */
    private static HashMap<Integer, Integer> mapFanIndicatorToSpeedRotation = new HashMap<>();

    /**
     * Cleared in onDestroyView so no entry outlives the views of one creation.
     */
    private HashMap<Integer, SummaryProperty> mapSummaryProperty = new HashMap<>();

    /**
     * Mode from the last reload, returned by getMode; it stays null until a room with a summary
     * has been loaded.
     */
    private HeatingUnitHRVDataSummaryMode summaryMode;


    /**
     * -1 means no level has been animated yet, which makes the first isAnimationRequired call
     * return true.
     */
    private int currentFanPower = -1;

    static {
        // The value falls from 6000 at level 1 to 2000 at level 5; level 6, shown as "A", reuses
        // the level 2 value, and any level outside 1 to 6 has no entry, so animateFan starts no
        // rotation for it.
        mapFanIndicatorToSpeedRotation.put(1, Integer.valueOf(6000));
        mapFanIndicatorToSpeedRotation.put(Integer.valueOf(2), Integer.valueOf(5000));
        mapFanIndicatorToSpeedRotation.put(Integer.valueOf(3), Integer.valueOf(4000));
        mapFanIndicatorToSpeedRotation.put(Integer.valueOf(4), Integer.valueOf(3000));
        mapFanIndicatorToSpeedRotation.put(Integer.valueOf(5), Integer.valueOf(2000));
        mapFanIndicatorToSpeedRotation.put(Integer.valueOf(6), Integer.valueOf(5000));
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the room
     * id travels in the arguments instead.
     */
    public HRVFragment() {
    }

    /**
     * Starts as an empty window so isShowing() is false on the first openProgramPopup call; each
     * popup replaces the previous one.
     */
    private PopupWindow popupWindow = new PopupWindow();

    /**
     * Created lazily by setRequestObject on the first reload; the slider, mode, toggle and program
     * handlers all dereference it, so they work only after a device has been loaded.
     */
    private HeatingUnitRequestProcess heatingUnitRequests;

    /**
     * Builds the request object only once; later calls, even with another device id or title, keep
     * the first instance and its change callback.
     */
    private void setRequestObject(String deviceID, String type, String deviceTitle) {
        if (heatingUnitRequests == null) {
            heatingUnitRequests = new HeatingUnitRequestProcess(getActivity(), deviceID, type, deviceTitle, new HeatingUnitRequestProcess.OnDataChangedListener() {
                @Override
                public void onDataChanged() {
                    // Any data change reported by the request process re-reads the device from
                    // Realm and rebinds the whole screen.
                    reloadFromDb();
                }
            });
        }
    }

    /**
     * Turns a stored device into screen state: a status other than OK is handed to the activity
     * first, then the request object, room, mode, peripheries, settings and permissions are
     * refreshed and bindData runs through reloadData. A null device changes nothing.
     */
    private void reload(HeatingUnitDevice device) {
        if (device != null) {

            if (device.getStatus() != HeatingUnitStatus.OK) {
                FragmentActivity activity = getActivity();
                // The activity check keeps checkStatusDevice from running on an activity that is
                // finishing or already destroyed.
                if (Utils.activityIsNotFinishingAndDestroyed(activity)) {
                    ((HeatingUnitActivity) getActivity()).checkStatusDevice(device);
                }
            }

            deviceID = device.realmGet$id();
            setRequestObject(device.realmGet$id(), device.getType().toString(), device.realmGet$title());
            HeatingUnitHRV hrv = HeatingUnitHRVFactory.getHeatingUnitHRV(device);
            // The room is picked by the id from the arguments; a missing room leaves hrvRoom null
            // and reloadData then skips all binding.
            hrvRoom = hrv.getRoomByID(roomID);
            if (hrvRoom != null && hrvRoom.getSummary() != null) {
                // The mode is remembered for getMode and sent to the host at once, before
                // bindNavigationDrawerData sends it again through selectMode.
                summaryMode = hrvRoom.getSummary().mode;
                dataListener.setProgramMode(hrvRoom.getSummary().mode);
            }
            hrvPeripheries = hrv.peripheries;
            hrvSettings = hrv.settings;
            hrvPermissions = hrv.permissions;
            // Must come after the fields above are set, because every bind method reads hrvRoom,
            // hrvPeripheries, hrvSettings and hrvPermissions.
            reloadData();
        }
    }


    /**
     * Implemented by the host activity and called from the bind methods to keep the navigation
     * drawer in step with the room: mode and toggle selections, control availability, program data
     * and permission flags.
     */
    public interface ProgramSetDataInteface {

        /**
         * Receives the NIGHTMODE, PARTY and VACATION controls, one call each, whatever getControl
         * returned for them.
         */
        void setProgramData(HeatingUnitHRVDataControls controls);

        void selectMode(HeatingUnitHRVDataSummaryMode hrvDataSummaryMode);

        void selectCoolbreeze(HeatingUnitStatusWithNotAvailable coolbreeze);

        void selectBypass(HeatingUnitStatusWithNotAvailable bypass);

        void selectHeating(HeatingUnitStatusWithNotAvailable heating);

        void setPowerButtonStatus(HeatingUnitDataControlsStatus status);

        void setAutoModeAvailability(HeatingUnitDataControlsStatus status);

        void setScheduledModeAvailability(HeatingUnitDataControlsStatus status);

        void permissionSchedule(boolean accessEvents);

        void permissionSettings(boolean manageSettings);

        void permissionNotifications(boolean manageNotification);

        void permissionSharing(boolean manageSharing);

        void permissionChartPeripheries(boolean allowed);

        void permissionHistory(boolean mAccessEvents);

        void permissionDeviceInfo(boolean mAccessDeviceInfo);

        void permissionChartSavings(boolean allowed);

        /**
         * Called once, right after the permission flags have all been pushed.
         */
        void hideTerribleDivider();

        void setProgramMode(HeatingUnitHRVDataSummaryMode mode);
    }

    /**
     * The host activity cast in onAttach; every bind method that talks to the drawer goes through
     * it.
     */
    private ProgramSetDataInteface dataListener;

    /**
     * Both casts throw ClassCastException if the host does not implement ProgramSetDataInteface
     * and NavigationFragment.HeatingUnitDeviceListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dataListener = (ProgramSetDataInteface) context;
        deviceInfoListener = (NavigationFragment.HeatingUnitDeviceListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The room id set by newInstance; a null value is only logged here, and reload then finds
        // no room for it.
        roomID = getArguments().getString(ID);
        // This instance is owned by the fragment and closed in onDestroy, so views and callbacks
        // must not use it after that.
        realm = Realm.getDefaultInstance();

        if (roomID != null) {
            Log.d(TAG, "onCreate - roomID: " + roomID);
        } else {
            Log.d(TAG, "onCreate - roomID: null");
        }

        // ProgramTimeUtils gets the fragment itself, before any view exists; its countdown starts
        // only in bindProgramTimeEnds.
        utils = new ProgramTimeUtils(this);
    }

    /**
     * Queries by the id the host reports, not by the deviceID field, so it also works before the
     * first reload has set that field. Only the first match is used, and an empty result leaves
     * the screen unchanged.
     */
    private void reloadFromDb() {
        RealmResults<HeatingUnitDevice> results = realm.where(HeatingUnitDevice.class).
                equalTo("id", deviceInfoListener.getDeviceID())
                .findAll();
        if (results != null && results.size() > 0) {
            HeatingUnitDevice device = results.get(0);
            reload(device);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reload runs first so bindPeripheries has called setAttributes on the four tiles before
        // bindGraph reads their sensors to build the stats request.
        reloadFromDb();
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app; it is
        // unregistered in onStop, so the two calls must stay paired.
        ContextCompat.registerReceiver(getActivity(), receiver, new IntentFilter("cz.talsazo.myjablotron.receiver_realm_update"), ContextCompat.RECEIVER_NOT_EXPORTED);
        bindGraph();
    }

    /**
     * Binds only when a room with data is present; otherwise the previous views stay as they were.
     */
    private void reloadData() {
        if (hrvRoom != null && hrvRoom.data != null ) {
            bindData();
        }
    }

    public String getRoomID() {
        return roomID;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the countdown and the receiver that onStart set up, so no view is updated while
        // the fragment is stopped.
        utils.cancelAutoTimeUpdate();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Does nothing before onCreateView or after onDestroyView. bindIconProgram runs before
     * bindProgressMenu because the fan-power binding may start a rotation on the program icon,
     * which bindIconProgram would otherwise cancel for a named program; the drawer hamburger is
     * enabled only after a full bind.
     */
    private void bindData() {
        if (getView() != null) {
            bindProgramTimeEnds();

            bindIconProgram();

            bindNavigationDrawerData();

            bindSummaryProperties();

            bindIconsToButtons();

            bindProgressMenu();

            bindPeripheries();

            ((HeatingUnitActivity) getActivity()).enableDrawerHamburger();
        }
    }

    private void bindNavigationDrawerData() {
        if (hrvRoom != null) {
            // Power is reported as NOT_AVAILABLE only when both the on and the off commands are
            // missing; if either exists, no power status is sent from here.
            if (hrvRoom.getControl(HeatingUnitHRVDataControlsID.COMMAND_POWER_OFF) == null &&
                    hrvRoom.getControl(HeatingUnitHRVDataControlsID.COMMAND_POWER_ON) == null) {
                dataListener.setPowerButtonStatus(HeatingUnitDataControlsStatus.NOT_AVAILABLE);
            }
            // Auto and scheduled availability come straight from the control's status, and a
            // missing control is reported as NOT_AVAILABLE.
            if (hrvRoom.getControl(HeatingUnitHRVDataControlsID.MODE_AUTO) != null) {
                dataListener.setAutoModeAvailability( hrvRoom.getControl(HeatingUnitHRVDataControlsID.MODE_AUTO).status);
            } else {
                dataListener.setAutoModeAvailability(HeatingUnitDataControlsStatus.NOT_AVAILABLE);
            }
            if (hrvRoom.getControl(HeatingUnitHRVDataControlsID.MODE_SCHEDULED) != null) {
                dataListener.setScheduledModeAvailability( hrvRoom.getControl(HeatingUnitHRVDataControlsID.MODE_SCHEDULED).status);
            } else {
                dataListener.setScheduledModeAvailability(HeatingUnitDataControlsStatus.NOT_AVAILABLE);
            }

            // The toggles are sent only when the room has a summary and the settings carry
            // extended properties; otherwise the drawer keeps its previous toggle state.
            if (hrvRoom.getSummary() != null) {
                dataListener.selectMode(hrvRoom.getSummary().mode);
                if (hrvSettings != null && hrvSettings.extended_properties != null) {
                    dataListener.selectHeating(hrvSettings.extended_properties.getHeating());
                    dataListener.selectCoolbreeze(hrvSettings.extended_properties.getCooling());
                    dataListener.selectBypass(hrvSettings.extended_properties.getBypass());
                }
            }
        }
        // Permissions are pushed whenever they exist, even when hrvRoom is null.
        if (hrvPermissions != null) {
            dataListener.permissionChartPeripheries(hrvPermissions.accessChartPeripheries());
            dataListener.permissionChartSavings(hrvPermissions.realmGet$access_chart_savings());
            dataListener.permissionHistory(hrvPermissions.accessEvents());
            dataListener.permissionDeviceInfo(hrvPermissions.realmGet$access_device_info());
            dataListener.permissionSchedule(hrvPermissions.manageSchedule());
            dataListener.permissionSettings(hrvPermissions.manageSettings());
            dataListener.permissionNotifications(hrvPermissions.manageNotifications());
            dataListener.permissionSharing(hrvPermissions.manageSharing());
            dataListener.hideTerribleDivider();
        }
    }

    private void bindSummaryProperties() {
        bindMode();
    }

    /**
     * Fills the first summary slot with the operating mode and then lets bindTemperatureMode take
     * the second slot. Example: MANUAL puts the manual text and icon in summary_1_1, then the
     * temperature mode goes to summary_1_2. With a summary but no mode, the temperature mode moves
     * up to summary_1_1 instead.
     */
    private void bindMode() {
        int mode = 0;
        int modeIcon = 0;

        HeatingUnitHRVDataSummary hrvDataSummary = hrvRoom.getSummary();
        // A summary with a null mode frees the first slot, so temperature mode is bound with
        // firstRow false and nothing is written here.
        if (hrvDataSummary != null && hrvDataSummary.mode == null) {
            bindTemperatureMode(false);
            return;
        }
        if (hrvDataSummary != null && hrvDataSummary.mode != null) {
            switch (hrvDataSummary.mode) {
                case MANUAL:
                    mode = R.string.devices_detail_hrv_current_mode_manual;
                    modeIcon = R.drawable.icon_hrv_mode_indicator_manual;
                    break;
                case SCHEDULED:
                    mode = R.string.devices_detail_hrv_current_mode_scheduled;
                    modeIcon = R.drawable.icon_hrv_mode_indicator_scheduled;
                    break;
                case AUTO:
                    mode = R.string.devices_detail_hrv_current_mode_auto;
                    modeIcon = R.drawable.icon_hrv_mode_indicator_auto;
                    break;
            }
        }

        // When the mode is none of the three cases or the summary is missing, mode stays 0 and the
        // slot keeps the text and icon of the previous bind.
        TextView summaryTextView = layoutFirstColumnSummary.findViewById(R.id.summary_1_1);

        if (mode != 0) {
            summaryTextView.setText(mode);
        }

        if (modeIcon != 0) {
            ImageView summaryIconView = layoutFirstColumnSummary.findViewById(R.id.summaryIcon_1_1);
            summaryIconView.setImageResource(modeIcon);
        }

        bindTemperatureMode(true);
    }

    /**
     * Shows the temperature mode in slot 1_2 when firstRow is true, or in slot 1_1 when the mode
     * slot is empty, then hands the same slot choice to bindAirCirculation.
     */
    private void bindTemperatureMode(boolean firstRow) {

        int mode = 0;
        int modeIcon = 0;
        boolean isTempModeDisabled = false;

        if (hrvRoom != null && hrvRoom.getSummary() != null) {
            // Any value not listed, other than DISABLED, is shown with the generic hrv text and
            // icon. Without a summary, mode stays 0 and the slot is left as it was.
            switch (hrvRoom.getSummary().temperature_mode) {
                case HEATING:
                    mode = R.string.devices_detail_hrv_temperaturemode_heating;
                    modeIcon = R.drawable.ic_futura_heating;
                    break;
                case COOLING:
                    mode = R.string.devices_detail_hrv_temperaturemode_coolbreeze;
                    modeIcon = R.drawable.ic_futura_cooling;
                    break;
                case BYPASS:
                    mode = R.string.devices_detail_hrv_temperaturemode_bypass;
                    modeIcon = R.drawable.icon_temp_using_bypass;
                    break;
                case DISABLED:
                    isTempModeDisabled = true;
                    break;
                case WINTER:
                    mode = R.string.devices_detail_hrv_temperaturemode_winter;
                    modeIcon = R.drawable.icon_page_hrv_winter;
                    break;
                default:
                    mode = R.string.devices_detail_hrv_temperaturemode_hrv;
                    modeIcon = R.drawable.icon_temp_using_hrv;
                    break;
            }
        }


        // A disabled temperature mode writes nothing and leaves its slot to air circulation,
        // passing false so bindAirCirculation knows no temperature mode was shown.
        if (isTempModeDisabled) {
            // skip this mode and go to the next
            bindAirCirculation(firstRow, false);
            return;
        }

        TextView summaryTextView;
        ImageView summaryIconView;

        // firstRow true means the operating mode already occupies summary_1_1.
        if (firstRow) {
            summaryTextView = layoutFirstColumnSummary.findViewById(R.id.summary_1_2);
            summaryIconView = layoutFirstColumnSummary.findViewById(R.id.summaryIcon_1_2);

        } else {
            summaryTextView = layoutFirstColumnSummary.findViewById(R.id.summary_1_1);
            summaryIconView = layoutFirstColumnSummary.findViewById(R.id.summaryIcon_1_1);
        }

        if (mode != 0) {
            summaryTextView.setText(mode);
        }

        if (modeIcon != 0) {
            summaryIconView.setImageResource(modeIcon);

        }

        // Passing true tells bindAirCirculation that a temperature mode was written into the
        // chosen slot.
        bindAirCirculation(firstRow, true);
    }

    /**
     * Air circulation, when ENABLED, overwrites the same slot the temperature mode would use.
     * Example: mode AUTO, temperature HEATING and circulation ENABLED give auto in summary_1_1,
     * and summary_1_2 first gets heating and then the circulation text and icon.
     */
    private void bindAirCirculation(boolean firstRow, boolean isOtherMode) {
        int mode = 0;
        int modeIcon = 0;

        if (hrvRoom != null && hrvRoom.getSummary() != null) {
            switch (hrvRoom.getSummary().air_circulation) {
                case ENABLED:
                    mode = R.string.devices_detail_hrv_current_aircirculation;
                    modeIcon = R.drawable.icon_hrv_mode_indicator_aircirculation;

                    TextView summaryTextView;
                    ImageView summaryIconView;
                    if (firstRow) {
                        summaryTextView = layoutFirstColumnSummary.findViewById(R.id.summary_1_2);
                        summaryIconView = layoutFirstColumnSummary.findViewById(R.id.summaryIcon_1_2);
                    } else {
                        summaryTextView = layoutFirstColumnSummary.findViewById(R.id.summary_1_1);
                        summaryIconView = layoutFirstColumnSummary.findViewById(R.id.summaryIcon_1_1);
                    }

                    summaryTextView.setText(mode);
                    summaryIconView.setImageResource(modeIcon);
                    return;
                default:
                    // clear the row not used by circulation
                    if (!isOtherMode) {
                        // When the temperature mode was disabled and circulation is off, nothing
                        // else writes summary_1_2, so its text is cleared here to drop a label
                        // left by an earlier bind; the icon is not touched.
                        TextView firstRowSecondMode = layoutFirstColumnSummary.findViewById(R.id.summary_1_2);
                        firstRowSecondMode.setText("");
                    } else if (!firstRow) {
                        TextView firstRowFirstMode = layoutFirstColumnSummary.findViewById(R.id.summary_1_1);
                        firstRowFirstMode.setText("");
                    }
                    break;
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("HRVFragmentTitle", "onCreateView");

        // Inflates without attaching, as Fragment requires; the container adds the returned view.
        View view = inflater.inflate(R.layout.hrv_fragment, container, false);


        layoutFirstColumnSummary = view.findViewById(R.id.layout_first_column);
        layoutSecondColumnSummary = view.findViewById(R.id.layout_second_column);

        textProgramTimeEnds = view.findViewById(R.id.text_program_time_ends);

        iconProgramBoost = view.findViewById(R.id.icon_program_boost);
        iconProgramCirculation = view.findViewById(R.id.icon_program_circulation);
        iconProgramOverpressure = view.findViewById(R.id.icon_program_overpressure);
        iconProgramStandby = view.findViewById(R.id.icon_program_standby);

        iconProgram = view.findViewById(R.id.icon_program);

        fanPowerIndicator = view.findViewById(R.id.fan_power_indicator);

        progressBarMenu = view.findViewById(R.id.progress_bar_menu);

        // Each tile gets its icon by sensor type, and for the two temperature tiles also by
        // placement, before any data is bound, so empty tiles still show what they stand for.
        peripheryTemperatureInside = view.findViewById(R.id.periphery_1);
        peripheryTemperatureInside.setIcon(HeatingUnitHRVPeripheryType.SENSOR_TEMPERATURE, HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced.INSIDE);
        peripheryTemperatureInside.setOnLongClickListener(this);
        peripheryHumidity = view.findViewById(R.id.periphery_2);
        peripheryHumidity.setIcon(HeatingUnitHRVPeripheryType.SENSOR_HUMIDITY);
        peripheryHumidity.setOnLongClickListener(this);
        peripheryCO2 = view.findViewById(R.id.periphery_3);
        peripheryCO2.setIcon(HeatingUnitHRVPeripheryType.SENSOR_CO2);
        peripheryCO2.setOnLongClickListener(this);
        peripheryTemperatureOutside = view.findViewById(R.id.periphery_4);
        peripheryTemperatureOutside.setIcon(HeatingUnitHRVPeripheryType.SENSOR_TEMPERATURE, HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced.OUTSIDE);
        peripheryTemperatureOutside.setOnLongClickListener(this);
        chart = view.findViewById(R.id.chart);
        // The chart's click listener is set here, once per view creation, and not on every rebind.
        setupGraph();
        return view;
    }

    /**
     * Hides the countdown when the program's end time is not in the future. Both sides are in
     * seconds, the current time being divided by 1000: an end of 0, or one earlier than now, hides
     * the text and resets it to "...". Otherwise ProgramTimeUtils keeps the text updating toward
     * that end.
     */
    private void bindProgramTimeEnds() {
        long programTimeEnds = hrvRoom.getProgramTimeEnds();

        if (programTimeEnds <= Utils.getCurrentTime() / 1000) {
            textProgramTimeEnds.setVisibility(View.GONE);
            textProgramTimeEnds.setText("...");
        } else {
            textProgramTimeEnds.setVisibility(View.VISIBLE);
            utils.autoTimeUpdate(textProgramTimeEnds, programTimeEnds);
        }
    }

    /**
     * Re-runs on every rebind so each icon reflects the current control, which may be missing for
     * a program this room does not offer.
     */
    private void bindIconsToButtons(){
        iconProgramBoost.setOnClickListener(this);
        iconProgramBoost.setAttributes(hrvRoom.getControl(HeatingUnitHRVDataControlsID.PROGRAM_BOOST));
        iconProgramCirculation.setOnClickListener(this);
        iconProgramCirculation.setAttributes(hrvRoom.getControl(HeatingUnitHRVDataControlsID.PROGRAM_AIR_CIRCULATION));
        iconProgramOverpressure.setOnClickListener(this);
        iconProgramOverpressure.setAttributes(hrvRoom.getControl(HeatingUnitHRVDataControlsID.PROGRAM_OVERPRESSURE));
        iconProgramStandby.setOnClickListener(this);
        iconProgramStandby.setAttributes(hrvRoom.getControl(HeatingUnitHRVDataControlsID.PROGRAM_STANDBY));

        // These three programs have no buttons on this screen; their controls are handed to the
        // host.
        dataListener.setProgramData(hrvRoom.getControl(HeatingUnitHRVDataControlsID.PROGRAM_NIGHTMODE));
        dataListener.setProgramData(hrvRoom.getControl(HeatingUnitHRVDataControlsID.PROGRAM_PARTY));
        dataListener.setProgramData(hrvRoom.getControl(HeatingUnitHRVDataControlsID.PROGRAM_VACATION));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs after super, clearing the map for the view that is being torn down.
        mapSummaryProperty.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate; any later callback that touches realm, such as a
        // late stats response, would use a closed instance.
        realm.close();
    }


    /**
     * Chooses the large program icon. A named program stops the fan rotation and hides the level
     * indicator; any other value shows the default icon with the indicator, and the rotation is
     * left to animateFan.
     */
    private void bindIconProgram() {
        if (hrvRoom != null && hrvRoom.getSummary() != null) {

            HeatingUnitHRVDataSummaryProgram program = hrvRoom.getSummary().program;
            switch ( program) {
                case OVERPRESSURE:
                    clearAnimation();
                    fanPowerIndicator.setVisibility(View.GONE);
                    iconProgram.setImageResource(R.drawable.icon_hrv_mode_current_overpressure);
                    break;
                case BOOST:
                    clearAnimation();
                    fanPowerIndicator.setVisibility(View.GONE);
                    iconProgram.setImageResource(R.drawable.icon_hrv_mode_current_boost);
                    break;
                case STANDBY:
                    clearAnimation();
                    fanPowerIndicator.setVisibility(View.GONE);
                    iconProgram.setImageResource(R.drawable.icon_hrv_mode_current_standby);
                    break;
                case NIGHTMODE:
                    clearAnimation();
                    fanPowerIndicator.setVisibility(View.GONE);
                    iconProgram.setImageResource(R.drawable.icon_hrv_mode_current_night);
                    break;
                case MAINTENANCE:
                    clearAnimation();
                    fanPowerIndicator.setVisibility(View.GONE);
                    iconProgram.setImageResource(R.drawable.icon_hrv_mode_current_maintenance);
                    break;
                case PARTY:
                    clearAnimation();
                    fanPowerIndicator.setVisibility(View.GONE);
                    iconProgram.setImageResource(R.drawable.icon_hrv_mode_current_party);
                    break;
                case VACATION:
                    clearAnimation();
                    fanPowerIndicator.setVisibility(View.GONE);
                    iconProgram.setImageResource(R.drawable.icon_hrv_mode_current_vacation);
                    break;
                default:
                    iconProgram.setImageResource(R.drawable.icon_hrv_mode_current_default);
                    fanPowerIndicator.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            // With no room or no summary, the default icon and the fan level are shown.
            iconProgram.setImageResource(R.drawable.icon_hrv_mode_current_default);
            fanPowerIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs the slider listener and then loads the three sliders. Each change handler compares
     * the new value with the room's control, writes the new value into the property object passed
     * in inside a Realm transaction, gathers the control's circuit ids and sends a "manual"
     * request for the room.
     */
    private void bindProgressMenu() {
        progressBarMenu.setOnChangeListener(new ProgressBarMenu.OnChangeListener() {
            @Override
            public void onChangeStarted() {
                // Pauses the periodic device refresh while the user adjusts a slider;
                // refreshDeviceNow is what restarts it.
                heatingUnitRequests.stopAutoUpdate();
            }

            @Override
            public void onChangeTemperature(HeatingUnitDataControlsExtendedPropertiesSliderNumber numberProperty, float floatValue) {
                // old variable value
                HeatingUnitDataControlsExtendedPropertiesSliderNumber properties = (HeatingUnitDataControlsExtendedPropertiesSliderNumber)
                        hrvRoom.getControl(HeatingUnitHRVDataControlsID.CONTROL_TEMPERATURE).getProperties();
                // Read from the room's current control; the property is cast and dereferenced
                // without a null check, so the control must exist whenever its slider is shown.
                float oldTabletValue = properties.realmGet$value();
                if (oldTabletValue != floatValue) {
                    // store the new value locally, then send it to the device
                    realm.beginTransaction();
                    // Committed locally before the request is sent, so a rebind before the device
                    // answers shows the new value.
                    numberProperty.realmSet$value(floatValue);
                    realm.commitTransaction();

                    HeatingUnitHRVDataControlsID controlName = HeatingUnitHRVDataControlsID.CONTROL_TEMPERATURE;
                    // Circuit ids are collected only when every link from data to the circuit list
                    // is present; otherwise an empty list is sent.
                    List<String> circuitList = new ArrayList<>();
                    if (hrvRoom.data != null && hrvRoom.data.controls != null && hrvRoom.data.controls.get(controlName) != null &&
                            hrvRoom.data.controls.get(controlName).circuits != null && hrvRoom.data.controls.get(controlName).circuits.realmGet$list() != null) {
                        for (RealmString realmString : hrvRoom.data.controls.get(controlName).circuits.realmGet$list()) {
                            circuitList.add(realmString.get());
                        }
                    }
                    String value = "manual";
                    heatingUnitRequests.controlManualTemperature(hrvRoom.id, circuitList, value, floatValue);
                }
            }

            @Override
            public void onChangeHumidity(HeatingUnitDataControlsExtendedPropertiesSliderEnum enumProperty, HeatingUnitHRVDataSummaryHumidityMode tabletValue) {
                // old variable value
                HeatingUnitDataControlsExtendedPropertiesSliderEnum properties = (HeatingUnitDataControlsExtendedPropertiesSliderEnum)
                        hrvRoom.getControl(HeatingUnitHRVDataControlsID.CONTROL_HUMIDITY).getProperties();
                // Compared ignoring case, so a stored value that differs from the enum's name only
                // in letter case sends no request.
                String oldValue = properties.realmGet$value();
                if (!oldValue.equalsIgnoreCase(tabletValue.toString())) {
                    // store the new value locally, then send it to the device
                    realm.beginTransaction();
                    enumProperty.realmSet$value(tabletValue.toString());
                    realm.commitTransaction();


                    HeatingUnitHRVDataControlsID controlName = HeatingUnitHRVDataControlsID.CONTROL_HUMIDITY;
                    List<String> circuitList = new ArrayList<>();
                    if (hrvRoom.data != null && hrvRoom.data.controls != null && hrvRoom.data.controls.get(controlName) != null &&
                            hrvRoom.data.controls.get(controlName).circuits != null && hrvRoom.data.controls.get(controlName).circuits.realmGet$list() != null) {
                        for (RealmString realmString : hrvRoom.data.controls.get(controlName).circuits.realmGet$list()) {
                            circuitList.add(realmString.get());
                        }
                    }
                    String value = "manual";
                    heatingUnitRequests.controlManualHumidity(hrvRoom.id, circuitList, value, tabletValue.toString());
                }
            }

            @Override
            public void onChangeFanPower(HeatingUnitDataControlsExtendedPropertiesSliderNumber numberProperty, int tabletValue) {
                // old variable value
                HeatingUnitDataControlsExtendedPropertiesSliderNumber properties = (HeatingUnitDataControlsExtendedPropertiesSliderNumber)
                        hrvRoom.getControl(HeatingUnitHRVDataControlsID.CONTROL_FAN_POWER).getProperties();
                float oldTabletValue = properties.realmGet$value();
                if (oldTabletValue != (float)tabletValue) {
                    // store the new value locally, then send it to the device
                    realm.beginTransaction();
                    numberProperty.realmSet$value((float)tabletValue);
                    realm.commitTransaction();

                    // The indicator is updated right away; level 6 is shown as "A", for example
                    // level 3 shows "3".
                    String strValue = String.valueOf(tabletValue);
                    if (tabletValue == 6) {
                        strValue = "A";
                    }
                    fanPowerIndicator.setText(strValue);
                    // The fan rotates only while the program is CONSTANT or the summary is
                    // missing; any other program cancels the rotation.
                    if (hrvRoom != null && hrvRoom.getSummary() != null && hrvRoom.getSummary().program != HeatingUnitHRVDataSummaryProgram.CONSTANT) {
                        clearAnimation();
                    } else {
                        animateFan(tabletValue);
                    }

                    HeatingUnitHRVDataControlsID controlName = HeatingUnitHRVDataControlsID.CONTROL_FAN_POWER;
                    List<String> circuitList = new ArrayList<>();
                    if (hrvRoom.data != null && hrvRoom.data.controls != null && hrvRoom.data.controls.get(controlName) != null &&
                            hrvRoom.data.controls.get(controlName).circuits != null && hrvRoom.data.controls.get(controlName).circuits.realmGet$list() != null) {
                        for (RealmString realmString : hrvRoom.data.controls.get(controlName).circuits.realmGet$list()) {
                            circuitList.add(realmString.get());
                        }
                    }
                    String value = "manual";
                    heatingUnitRequests.controlManualFanPower(hrvRoom.id, circuitList, value, tabletValue);
                }

            }
        });

        // Binding order is fan power, humidity and temperature; the menu is then switched to its
        // last tab.
        bindPropertiesToProgressMenu();
        progressBarMenu.changeToLastTab();
    }

    private void bindPropertiesToProgressMenu()
    {
        bindProgressMenuFanPower();
        bindProgressMenuHumidity();
        bindProgressMenuTemperature();
    }

    /**
     * Passes the fan control to the menu for every known status. An unknown status skips the menu
     * update, but the indicator and rotation below still follow the stored value. No control, or
     * one without properties, clears the slider.
     */
    private void bindProgressMenuFanPower() {
        HeatingUnitHRVDataControls hrvControl = hrvRoom.getControl(HeatingUnitHRVDataControlsID.CONTROL_FAN_POWER);
        if (hrvControl != null && hrvControl.getProperties() != null) {
            switch (hrvControl.status) {
                case LOCKED:
                case DISABLED:
                case NOT_AVAILABLE:
                    progressBarMenu.setFanPowerData((HeatingUnitDataControlsExtendedPropertiesSliderNumber) hrvControl.getProperties(), hrvControl.status);
                    break;
                case ENABLED:
                case ACTIVE:
                    progressBarMenu.setFanPowerData((HeatingUnitDataControlsExtendedPropertiesSliderNumber) hrvControl.getProperties(), hrvControl.status);
                    break;
                default:
                    break;
            }
            HeatingUnitDataControlsExtendedPropertiesSliderNumber tempProperty = ((HeatingUnitDataControlsExtendedPropertiesSliderNumber) hrvControl.getProperties());
            if (tempProperty != null) {
                // The stored float is truncated, so 3.7 shows as "3" and 6.0 shows as "A"; the
                // same truncated value picks the rotation speed in animateFan.
                String strValue = String.valueOf((int) tempProperty.realmGet$value());
                if ((int) tempProperty.realmGet$value() == 6) {
                    strValue = "A";
                }
                fanPowerIndicator.setText(strValue);
                animateFan((int) tempProperty.realmGet$value());
            }

        } else {
            // Passing nulls tells the menu that this room has no fan-power control.
            progressBarMenu.setFanPowerData(null, null);
        }
    }


    /**
     * Unlike fan power and temperature, the humidity slider is set for any status, including ones
     * not listed.
     */
    private void bindProgressMenuHumidity() {
        HeatingUnitHRVDataControls hrvControl = hrvRoom.getControl(HeatingUnitHRVDataControlsID.CONTROL_HUMIDITY);
        if (hrvControl != null && hrvControl.getProperties() != null) {
            switch (hrvControl.status) {
                case LOCKED:
                case DISABLED:
                case NOT_AVAILABLE:
                    progressBarMenu.setHumidityData((HeatingUnitDataControlsExtendedPropertiesSliderEnum) hrvControl.getProperties(), hrvControl.status);
                    break;
                case ENABLED:
                case ACTIVE:
                    progressBarMenu.setHumidityData((HeatingUnitDataControlsExtendedPropertiesSliderEnum) hrvControl.getProperties(), hrvControl.status);
                    break;
                // An unlisted status is passed through unchanged for the menu to handle.
                default:
                    progressBarMenu.setHumidityData((HeatingUnitDataControlsExtendedPropertiesSliderEnum) hrvControl.getProperties(), hrvControl.status);
                    break;
            }
        } else {
            progressBarMenu.setHumidityData(null, null);
        }
    }

    /**
     * Temperature slider: set for the five listed statuses, left unchanged for any other, and
     * cleared with nulls when the control or its properties are missing.
     */
    private void bindProgressMenuTemperature() {
        HeatingUnitHRVDataControls hrvControlTemperature = hrvRoom.getControl(HeatingUnitHRVDataControlsID.CONTROL_TEMPERATURE);
        if (hrvControlTemperature != null && hrvControlTemperature.getProperties() != null) {
            switch (hrvControlTemperature.status) {
                case LOCKED:
                case DISABLED:
                case NOT_AVAILABLE:
                    progressBarMenu.setTemperatureData((HeatingUnitDataControlsExtendedPropertiesSliderNumber) hrvControlTemperature.getProperties(), hrvControlTemperature.status);
                    break;
                case ENABLED:
                case ACTIVE:
                    progressBarMenu.setTemperatureData((HeatingUnitDataControlsExtendedPropertiesSliderNumber) hrvControlTemperature.getProperties(), hrvControlTemperature.status);
                    break;
                // An unlisted status leaves the slider as it was.
                default:
                    break;
            }
        } else {
            progressBarMenu.setTemperatureData(null, null);
        }
    }

    /**
     * Places sensors into the four fixed tiles. Each tile takes the first matching periphery and
     * ignores later ones, and a tile with no match this time keeps what an earlier bind gave it.
     */
    private void bindPeripheries() {
        if (hrvPeripheries == null) {
            return;
        }

        boolean freeCO2Position = true;
        boolean freeHumidityPosition = true;
        boolean freeTemperatureInsidePosition = true;
        boolean freeTemperatureOutsidePosition = true;

        for (int i = 0 ; i < hrvPeripheries.size(); i++) {
            HeatingUnitHRVPeriphery periphery = hrvPeripheries.get(i);
            switch (periphery.type) {
                case SENSOR_CO2:
                case SENSOR_ANALOG:
                    // The CO2 tile accepts SENSOR_CO2 or SENSOR_ANALOG, but only when the id
                    // contains SENSOR_CO2_MAX_ID; other readings of those types are skipped.
                    if (freeCO2Position && periphery.id.contains(SENSOR_CO2_MAX_ID)) {
                        peripheryCO2.setAttributes(periphery);
                        freeCO2Position = false;
                    }
                    break;
                case SENSOR_HUMIDITY:
                    if (freeHumidityPosition) {
                        peripheryHumidity.setAttributes(periphery);
                        freeHumidityPosition = false;
                    }
                    break;
                case SENSOR_TEMPERATURE:
                    // Temperature peripheries are cast to their sensor-specific properties;
                    // placement INSIDE or OUTSIDE picks the tile, and any other placement is
                    // ignored.
                    HeatingUnitPeripheryExtendedPropertiesSensorTemperature properties = (HeatingUnitPeripheryExtendedPropertiesSensorTemperature)periphery.getProperties();
                    switch (properties.placed) {
                        case INSIDE:
                            if (freeTemperatureInsidePosition) {
                                peripheryTemperatureInside.setAttributes(periphery);
                                freeTemperatureInsidePosition = false;
                            }
                            break;
                        case OUTSIDE:
                            if (freeTemperatureOutsidePosition) {
                                peripheryTemperatureOutside.setAttributes(periphery);
                                freeTemperatureOutsidePosition = false;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces any open popup with one for the given program. When the user confirms a choice, the
     * program is sent with the chosen group, value and end time, and the icon is marked active at
     * once, without waiting for the device's answer.
     */
    public void openProgramPopup(IconProgramBase iconProgram) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = CustomPopupWindow.displayPopup(getContext(), iconProgram, getView(), true, new ProgramSetManuallyInterface() {
            @Override
            public void onChangeProgramData(String groupId, String value, long timeEnds) {
                // A room that vanished by a later reload makes the confirmation a no-op.
                if (hrvRoom != null) {
                    heatingUnitRequests.controlProgram(hrvRoom.id, null, null, groupId, value, timeEnds);
                    iconProgram.setStatus(HeatingUnitDataControlsStatus.ACTIVE);
                    iconProgram.setActiveIcon(iconProgram.getProgram());
                }
            }
        });
    }

    /**
     * Each mode switch sends the enum's name for the current room with no circuits; the screen
     * changes once the device data comes back through the request process.
     */
    public void changeToScheduledMode() {
        heatingUnitRequests.controlMode(hrvRoom.id, null, HeatingUnitHRVDataSummaryMode.SCHEDULED.toString());
    }

    public void changeToManualMode() {
        heatingUnitRequests.controlMode(hrvRoom.id, null, HeatingUnitHRVDataSummaryMode.MANUAL.toString());
    }

    public void changeToAutoMode() {
        heatingUnitRequests.controlMode(hrvRoom.id, null, HeatingUnitHRVDataSummaryMode.AUTO.toString());
    }

    /**
     * The three toggles send a fixed setting key with DefaultSwtichEnum.fromBoolean of the new
     * state and are not tied to a room.
     */
    public void coolBreezeToggle(boolean newStatus) {
        heatingUnitRequests.processExtendedSettings("cooling", DefaultSwtichEnum.fromBoolean(newStatus));
    }

    public void bypassToggle(boolean newStatus) {
        heatingUnitRequests.processExtendedSettings("bypass", DefaultSwtichEnum.fromBoolean(newStatus));
    }

    public void heatingToggle(boolean newStatus) {
        heatingUnitRequests.processExtendedSettings("heating", DefaultSwtichEnum.fromBoolean(newStatus));
    }

    /**
     * Asks for confirmation before turning the unit off. The title comes from the power-off
     * control when it has one, otherwise it is empty; the message fills its placeholder with a
     * fixed string.
     */
    @SuppressLint("StringFormatInvalid")
    public void onProgramSwitchOff() {

        String titleMessage;
        if (hrvRoom.getControl(HeatingUnitHRVDataControlsID.COMMAND_POWER_OFF) != null &&
                hrvRoom.getControl(HeatingUnitHRVDataControlsID.COMMAND_POWER_OFF).title != null) {
            titleMessage = hrvRoom.getControl(HeatingUnitHRVDataControlsID.COMMAND_POWER_OFF).title;
        } else {
            titleMessage = "";
        }

        new AlertDialog.Builder(getContext())
                .setTitle(titleMessage)
                .setMessage(String.format(getString(R.string.devices_detail_hrv_message_poweroff_text), "Min Alarm\u200b"))
                .setPositiveButton(R.string.devices_detail_hrv_message_poweroff_btn_proceed, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The power-off command goes out as a one-element command list for the
                        // room, with no circuits or extra value.
                        List<String> command = new ArrayList<>();
                        command.add("power_off");
                        heatingUnitRequests.controlCommands(hrvRoom.id, null, null, command);
                    }
                })
                .setNegativeButton(R.string.devices_detail_hrv_message_poweroff_btn_cancel, new DialogInterface.OnClickListener() {
                    // The negative button only closes the dialog, which AlertDialog does on its
                    // own.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Handles the four program icons and the chart; any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.icon_program_boost:
            case R.id.icon_program_circulation:
            case R.id.icon_program_overpressure:
            case R.id.icon_program_standby:
                IconProgram iconProgram = (IconProgram)v;
                // The icon's message is shown before the lock check, so a locked, disabled or
                // unavailable program still tells the user why nothing happens.
                showProgramMessage(iconProgram);

                if (iconProgram.isLocked() || iconProgram.isDisabled()
                        || iconProgram.isNotAvailable()) {
                    return;
                }

                // A program without properties or without durations starts at once for an
                // indefinite time; otherwise the popup lets the user pick a duration.
                if (iconProgram.getProperties() == null ||
                        (iconProgram.getProperties() != null && iconProgram.getProperties().realmGet$durations() == null)) {
                    setProgramNow(iconProgram);
                } else {
                    openProgramPopup(iconProgram);
                }
                break;
            case R.id.chart:
                // The device-info screen is opened with event id 0 and the device id from the last
                // reload.
                int eventID = 0;
                HRVInfoAboutDeviceActivity.start(getActivity(), deviceID, eventID);
                break;
        }

    }

    /**
     * Shows the icon's message as a short toast, and nothing when the message is empty.
     */
    public void showProgramMessage(IconProgram iconProgram) {
        if(!TextHelper.isEmpty(iconProgram.getMessage())){
            Toast.makeText(getActivity(), iconProgram.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the settings screen for the tile's sensor, but only with the manage-settings
     * permission. The event is consumed in both cases, so a long press never falls through to a
     * click.
     */
    @Override
    public boolean onLongClick(View view) {
        if (hrvPermissions.manageSettings()) {
            String peripheryId = null;
            switch (view.getId()) {
                case R.id.periphery_1:
                    peripheryId = peripheryTemperatureInside.getPeripheryID();
                    break;
                case R.id.periphery_2:
                    peripheryId = peripheryHumidity.getPeripheryID();
                    break;
                case R.id.periphery_3:
                    peripheryId = peripheryCO2.getPeripheryID();
                    break;
                case R.id.periphery_4:
                    peripheryId = peripheryTemperatureOutside.getPeripheryID();
                    break;
            }

            // peripheryId may be null when the tile has no sensor yet or the view is not one of
            // the four tiles; the settings screen still opens with the device, room and type.
            HeatingUnitSettingsActivity.start(getActivity(), deviceInfoListener.getDeviceID(), roomID, deviceInfoListener.getDeviceType(), peripheryId);
        }
        return true;
    }

    public interface ProgramSetManuallyInterface {
        void onChangeProgramData(String groupId, String value, long timeEnds);
    }

    /**
     * The reference ids are written into the stats request by getReferenceId and matched against
     * reference_id in the response by getStatsDataForPeriphery, so both sides must use the same
     * strings.
     */
    private static final String GRAPH_SETTINGS = "getDeviceStats.json";
    private static final String HUMIDITY_REFERENCE_ID = "SENSOR_HUMIDITY";
    private static final String TEMP_INSIDE_REFERENCE_ID = "SENSOR_TEMP_INSIDE";
    private static final String TEMP_OUTSIDE_REFERENCE_ID = "SENSOR_TEMP_OUTSIDE";
    private static final String CO2_REFERENCE_ID = "SENSOR_CO2";
    private static final String SENSOR_CO2_MAX_ID = "co2_ppm_max";

    /**
     * Window size in hours, used by the request filter, the point filter in generateLines and
     * resetViewport; changing it moves all three together.
     */
    private static int HOURS_BACK_FOR_GRAPH = 48;

    /**
     * Zoom is off and scrolling on; a tap opens the device-info screen through onClick.
     */
    private void setupGraph() {
        chart.setOnClickListener(this);
        chart.setLongClickable(false);
        chart.setZoomEnabled(false);
        chart.setScrollEnabled(true);
    }

    /**
     * Shifts every point down by minValue in place and returns the same list; both branches
     * subtract minValue. Example: 18 and 22 with min 18 become 0 and 4, and -5 and 3 with min -5
     * become 0 and 8.
     */
    private List<PointValue> optimizeValuesVerticallyMove(List<PointValue> values, float minValue) {
        int size = values.size();
        for (int i = 0; i < size; i++) {
            PointValue value = values.get(i);
            float valueY = value.getY();
            if (minValue < 0) {
                valueY += Math.abs(minValue);
            } else {
                valueY -= minValue;
            }
            value.set(value.getX(), valueY);
        }
        return values;
    }

    /**
     * Scales in place so the given maximum maps to 100; both branches compute valueY * 100 / max.
     * Example: 0 and 4 with max 4 become 0 and 100. A max of 0, as when all points are equal after
     * the shift, is replaced by 1, so the points stay 0; a negative max leaves the values
     * unchanged.
     */
    private List<PointValue> optimizeValuesVerticallyZoom(List<PointValue> values, float maxValueOfUpperChart) {
        int size = values.size();
        for (int i = 0; i < size; i++) {
            PointValue value = values.get(i);
            float valueY = value.getY();
            float valueX = value.getX();
            if (maxValueOfUpperChart == 0.0f) {
                maxValueOfUpperChart = 1.0f;
            }
            if (maxValueOfUpperChart > 100) {
                // zoom values > 100
                valueY = (valueY / maxValueOfUpperChart) * 100;
            } else if (maxValueOfUpperChart > 0) {
                // zoom values < 100
                valueY = (100 * valueY) / maxValueOfUpperChart;
            }
            value.set(valueX, valueY);
        }
        return values;
    }

    /**
     * Returns the first entry whose reference_id matches. With no match an empty data object is
     * returned, which generateLines skips because it holds fewer than two values.
     */
    private HeatingUnitStatsDataString getStatsDataForPeriphery(HeatingUnitHRVStats stats, String referenceID) {
        int size = stats.data.size();
        for (int i = 0; i < size; i++) {
            if (stats.data.get(i).reference_id != null && stats.data.get(i).reference_id.equals(referenceID)) {
                return (HeatingUnitStatsDataString) stats.data.get(i).data;
            }
        }

        return new HeatingUnitStatsDataString();
    }

    /**
     * The list order is fixed: 0 temperature inside, 1 humidity, 2 CO2, 3 temperature outside.
     * generateLines and selLineColor depend on these indexes.
     */
    private List<HeatingUnitStatsDataString> prepareDataForMinigraph(HeatingUnitHRVStats stats) {
        List<HeatingUnitStatsDataString> result = new ArrayList<>();

        result.add(getStatsDataForPeriphery(stats, TEMP_INSIDE_REFERENCE_ID));
        result.add(getStatsDataForPeriphery(stats, HUMIDITY_REFERENCE_ID));
        result.add(getStatsDataForPeriphery(stats, CO2_REFERENCE_ID));
        result.add(getStatsDataForPeriphery(stats, TEMP_OUTSIDE_REFERENCE_ID));

        return result;
    }

    /**
     * Draws the four series scaled to 0 to 100 so they share one chart. Humidity and CO2 are each
     * stretched over their own range, while the two temperatures share one range so their gap
     * stays visible. Example: inside 20 to 22 and outside 10 to 14 give a range of 12 from 10, so
     * inside 22 plots at about 83.3 and outside 10 at 0.
     */
    private void generateLines(HeatingUnitHRVStats hrvDataStats) {

        // A response missing its filter or data draws nothing and leaves the old chart.
        if (hrvDataStats == null || hrvDataStats.filter == null || hrvDataStats.data == null) {
            return;
        }
        List<HeatingUnitStatsDataString> data = prepareDataForMinigraph(hrvDataStats);

        // temperature points used for the common min/max of both temperature lines
        List<PointValue> valuesForMinMax = new ArrayList<>();
        // Taken once, so both passes and the axis labels use the same "now".
        long maxTimestamp = getCurrentTimestamp();

        List<Line> listLines = new ArrayList<>();

        // first pass: collect the temperature points for the common min/max
        for(int k = 0; k < data.size(); k ++) {
            HeatingUnitStatsDataString statData = data.get(k);

            // A series needs at least two values and two timestamps; values are read by timestamp
            // index, so there must be at least as many values as timestamps.
            if (statData != null && statData.realmGet$values() != null && statData.realmGet$timestamps() != null &&
                    statData.realmGet$values().size() >= 2 &&
                    statData.realmGet$timestamps().size() >= 2) {
                for (int j = 0; j < statData.realmGet$timestamps().size(); j++) {
                    // Epoch seconds are stored as float x values; above 2^30, a float can only
                    // hold multiples of 128, so points are placed to that precision.
                    float timestamp = statData.realmGet$timestamps().get(j).value();

                    // skip points older than HOURS_BACK_FOR_GRAPH
                    if (timestamp > maxTimestamp - (HOURS_BACK_FOR_GRAPH * 60 * 60)) {
                        String valueString = statData.realmGet$values().get(j).get();
                        float value = Float.valueOf(valueString);
                        // Only indexes 0 and 3, the two temperatures, feed the shared min and max.
                        if(k ==0 || k ==3) {
                            //add points of chart lines with a temperature only
                            valuesForMinMax.add(new PointValue(timestamp, value));
                        }
                    }
                }
            }
        }

        // second pass: build the lines
        for(int k = 0; k < data.size(); k ++) {
            HeatingUnitStatsDataString statData = data.get(k);
            if (statData != null && statData.realmGet$values() != null && statData.realmGet$timestamps() != null &&
                    statData.realmGet$values().size() >= 2 &&
                    statData.realmGet$timestamps().size() >= 2) {
                // Only points newer than HOURS_BACK_FOR_GRAPH hours before now are kept, as in the
                // first pass.
                List<PointValue> valuesY = new ArrayList<>();

                for (int j = 0; j < statData.realmGet$timestamps().size(); j++) {

                    float timestamp = statData.realmGet$timestamps().get(j).value();

                    // skip points older than HOURS_BACK_FOR_GRAPH
                    if (timestamp > maxTimestamp - (HOURS_BACK_FOR_GRAPH * 60 * 60)) {
                        String valueString = statData.realmGet$values().get(j).get();
                        float value = Float.valueOf(valueString);

                        valuesY.add(new PointValue(timestamp, value));
                    }
                }

                // zoom with Y coordinate for minigraph ( 0 - 100%)
                List<PointValue> lines;
                // Humidity is shifted by its own minimum and scaled by the maximum left after the
                // shift, so the lowest reading plots at 0 and the highest at 100.
                if (k == 1 || k == 2) {
                    // zoom by the line's own min/max
                    float minValueHumidityOrCO2 = getMinValue(valuesY);
                    List<PointValue> valuesYWithMovedPoints = optimizeValuesVerticallyMove(valuesY, minValueHumidityOrCO2);
                    float maxValueHumidityOrCO2 = getMaxValue(valuesYWithMovedPoints);
                    lines = optimizeValuesVerticallyZoom(valuesYWithMovedPoints, maxValueHumidityOrCO2);
                } else {
                    // zoom global min/max
                    float minValueTemp = getMinValue(valuesForMinMax);
                    float maxValueTemp = getMaxValue(valuesForMinMax);
                    // The shared temperature range is max minus min over both temperature series,
                    // so the warmest point of either line plots at 100.
                    float maxValueForGraphOptimalization = maxValueTemp - minValueTemp;
                    List<PointValue> valuesYWithMovedPoints = optimizeValuesVerticallyMove(valuesY, minValueTemp);
                    lines = optimizeValuesVerticallyZoom(valuesYWithMovedPoints, maxValueForGraphOptimalization);
                }


                // Lines are thin, straight and unfilled, with no point markers or labels, to suit
                // the small chart.
                Line line = new Line(lines);
                int color = selLineColor(k);
                if (color == 0) {
                    continue;
                }
                line.setColor(color);
                line.setShape(ValueShape.SQUARE);
                line.setCubic(false);
                line.setFilled(false);
                line.setHasLabels(false);
                line.setHasLabelsOnlyForSelected(false);
                line.setHasLines(true);
                line.setHasPoints(false);
                line.setStrokeWidth(1);
                listLines.add(line);
            }
        }

        // When no series had enough points, the chart keeps its previous data.
        if (listLines.size() < 1) {
            return;
        }

        this.data = new LineChartData(listLines);

        Axis axisX = getAxisX(maxTimestamp);
        this.data.setAxisXBottom(axisX);

        this.data.setBaseValue(Float.NEGATIVE_INFINITY);
        chart.setLineChartData(this.data);
    }

    /**
     * Gives each series index its line colour; 0 means no colour and would drop the line.
     */
    private int selLineColor(int index) {
        switch (index) {
            case 3:
                // temp outside
                return Color.parseColor("#999999");
            case 0:
                // temp inside
                return Color.parseColor("#d0931d");
            case 1:
                // humidity
                return Color.parseColor("#0094d3");
            case 2:
                // co2
                return Color.parseColor("#73a434");
            default:
                return 0;
        }
    }

    /**
     * Builds six labels, one every 8 hours from now back 40 hours, each reading HH:00 from the
     * current hour. Positions are now minus whole hours, not rounded to the hour. Example: at
     * 05:xx the labels are 05:00, 21:00, 13:00, 05:00, 21:00, 13:00.
     */
    @SuppressLint("DefaultLocale")
    private Axis getAxisX(long timestampMax) {
        Axis axisXBottom = new Axis();
        axisXBottom.setHasSeparationLine(false);
        axisXBottom.setTextColor(Color.BLACK);
        axisXBottom.setAutoGenerated(true);
        axisXBottom.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        axisXBottom.setTextSize(11);

        Calendar cal = Calendar.getInstance();
        // timestampMax is in seconds and Calendar wants milliseconds; clearing the minutes does
        // not change the hour that is read next.
        cal.setTimeInMillis(timestampMax * 1000);
        cal.set(Calendar.MINUTE, 0);


        int currentHour = cal.get(Calendar.HOUR_OF_DAY);

        ArrayList<AxisValue> values = new ArrayList<>();
        for (int i = 0; i < 41; i += 8) {
            AxisValue v = new AxisValue(timestampMax - i * 60 * 60);
            String valueAsString = String.format("%02d:00", correctHour(currentHour - i));
            v.setLabel(valueAsString);
            values.add(new AxisValue(v));
        }
        axisXBottom.setValues(values);

        return axisXBottom;
    }

    /**
     * Adds 24 until the hour is non-negative, so -3 becomes 21 and -35 becomes 13; getAxisX never
     * passes a value above 23.
     */
    private int correctHour(int hour) {
        while (hour < 0) {
            hour += 24;
        }
        return hour;
    }

    /**
     * Starts from Long.MIN_VALUE as a float, so an empty list returns that huge negative number
     * instead of failing.
     */
    private float getMaxValue(List<PointValue> points) {
        int size = points.size();
        float result = Long.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            PointValue temp = points.get(i);
            float y = temp.getY();
            if (y > result) {
                result = y;
            }
        }

        return result;
    }

    /**
     * Parses each string with Float.valueOf, so a non-numeric entry throws NumberFormatException;
     * an empty list returns the Long.MIN_VALUE sentinel.
     */
    private float getMaxValue(RealmList<RealmString> values) {
        int size = values.size();
        float result = Long.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            RealmString temp = values.get(i);
            float y = Float.valueOf(temp.get());
            if (y > result) {
                result = y;
            }
        }

        return result;
    }

    private float getMidValue(List<PointValue> points) {
        int size = points.size();
        float result = 50.0f;
        for (int i = 0; i < size; i++) {
            PointValue temp = points.get(i);
            float y = temp.getY();
            result = result + y;
        }

        result = result / size;
        return result;
    }

    /**
     * Mirror of getMaxValue starting from Long.MAX_VALUE; an empty list returns that value as a
     * float.
     */
    private float getMinValue(List<PointValue> points) {
        int size = points.size();
        float result = Long.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            PointValue temp = points.get(i);
            float y = temp.getY();
            if (y < result) {
                result = y;
            }
        }

        return result;
    }

    /**
     * Parses like the RealmList getMaxValue; a non-numeric string throws and an empty list returns
     * the Long.MAX_VALUE sentinel.
     */
    private float getMinValue(RealmList<RealmString> values) {
        int size = values.size();
        float result = Long.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            RealmString temp = values.get(i);
            float y = Float.valueOf(temp.get());
            if (y < result) {
                result = y;
            }
        }

        return result;
    }

    /**
     * Takes the largest value across every series, starting from 0 so the result is never
     * negative, and truncates it, so 23.9 becomes 23. Each series is cast to string data and must
     * have a values list.
     */
    private long getMaxValueFromStats(HeatingUnitHRVStats hrvDataStats) {
        float maxValue = 0;
        int size = hrvDataStats.data.size();
        for (int i = 0; i < size; i++) {
            HeatingUnitStatsDataString data = (HeatingUnitStatsDataString) hrvDataStats.data.get(i).data;
            // find max value of values
            int subLength = data.realmGet$values().size();
            for (int j = 0; j < subLength; j++) {
                String dataString = data.realmGet$values().get(j).get();
                float number = Float.valueOf(dataString).floatValue();

                if (number > maxValue) {
                    maxValue = number;
                }
            }
        }
        return (long) maxValue;
    }

    /**
     * Fixes both viewports to the same rectangle: y from -7 to 107 leaves a margin around the 0 to
     * 100 lines, and x ends 4 hours after now and spans HOURS_BACK_FOR_GRAPH hours, so it starts
     * 44 hours before now.
     */
    private void resetViewport() {
        final long timestampMax = getCurrentTimestamp();
        final Viewport v = new Viewport(chart.getMaximumViewport());

        // set max viewport Y of charPoints
        v.top = 107;
        v.bottom = -7;

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MINUTE, 0);

        // Seconds again: 4 hours is 14400 and 48 hours is 172800.
        v.right = timestampMax + (60 * 60 * 4);
        v.left = v.right - (HOURS_BACK_FOR_GRAPH * 60 * 60);

        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }

    /**
     * Returns the current time in epoch seconds and does not look at stats
     * data.
     */
    private long getCurrentTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Maps each periphery type's name to its units; when two peripheries share a type, the later
     * one in the list wins, and peripheries without properties are skipped.
     */
    public static HashMap makeUnitsMapForGraph(List<HeatingUnitHRVPeriphery> hrvDataConfigs) {
        HashMap<String, String> map = new HashMap<>();
        if (hrvDataConfigs != null) {
            for (HeatingUnitHRVPeriphery hrvDataConfig : hrvDataConfigs) {
                HeatingUnitPeripheryExtendedPropertiesBase properties = hrvDataConfig.getProperties();
                if (properties != null) {
                    map.put(hrvDataConfig.type.toString(), properties.units);
                }
            }
        }
        return map;
    }

    /**
     * Sends the stats request only when at least one tile has a sensor. On success, stored stats
     * are replaced by the parsed response and drawn; failures are only logged, and the retry
     * policy uses the shared timeout with no retries.
     */
    private void bindGraph() {
        String jsonBody = prepareJsonRequestGetDeviceStats();

        if (jsonBody != null) {
            Log.d(TAG, "bindGraph: " + jsonBody);

            Request.INSTANCE.makeRequest(GRAPH_SETTINGS, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i("onResponse", response.toString());

                    // All stored stats rows are removed before parsing, so a response that fails
                    // to parse leaves the table empty and the chart showing its previous lines.
                    realm.beginTransaction();
                    realm.delete(HeatingUnitStats.class);
                    realm.commitTransaction();

                    HeatingUnitStats hrvDataStatsRealm = HeatingUnitHRVStatsFactory.parseJSON(response);
                    if (hrvDataStatsRealm != null) {
                        realm.beginTransaction();
                        realm.copyToRealm(hrvDataStatsRealm);
                        realm.commitTransaction();
                        // The stats are read back from Realm after the copy, and the first row,
                        // the only one after the delete, is converted for drawing.
                        HeatingUnitStats hrvDataStatsRealm2 = realm.where(HeatingUnitStats.class).findAll().get(0);
                        HeatingUnitHRVStats hrvDataStats = HeatingUnitHRVStatsFactory.getHeatingUnitHRVStats(hrvDataStatsRealm2);
                        generateLines(hrvDataStats);
                        resetViewport();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("onErrorResponse", error.toString());
                }
            }, new DefaultRetryPolicy(Request.INSTANCE.getTimeoutInt(), 0, 1f));
        }
    }

    /**
     * Describes one sensor for the stats request: the source, device id and type, the reference id
     * from getReferenceId and the periphery id under extended_properties. The reference id is
     * empty when getReferenceId does not map the periphery.
     */
    private JsonObject createPeripheryJson(HeatingUnitHRVPeriphery periphery) {
        JsonObject jsonData = new JsonObject();
        JsonObject jsonExtendedProperties = new JsonObject();

        try {
            jsonData.addProperty("source", "peripheries");
            jsonData.addProperty("device_id", deviceID);
            jsonData.addProperty("device_type", deviceInfoListener.getDeviceType().toString());
            jsonData.addProperty("reference_id", getReferenceId(periphery));

            jsonExtendedProperties.addProperty("id", periphery.id);
            jsonData.add("extended_properties", jsonExtendedProperties);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return jsonData;
    }

    /**
     * Builds the stats request from the sensors currently in the tiles, in the order inside,
     * outside, humidity, CO2; the response is matched by reference id, so this order does not
     * affect drawing. Returns null when no tile has a sensor.
     */
    private String prepareJsonRequestGetDeviceStats() {
        Gson gson = new Gson();

        JsonObject mainObj = new JsonObject();
        JsonArray dataArray = new JsonArray();
        JsonObject tempDataObj = new JsonObject();
        try {

            HeatingUnitHRVPeriphery temperatureInPeriphery = peripheryTemperatureInside.getPeriphery();
            if (temperatureInPeriphery != null) {
                tempDataObj = createPeripheryJson(temperatureInPeriphery); //temperature inside
                dataArray.add(tempDataObj);
            }
            HeatingUnitHRVPeriphery temperatureOutPeriphery = peripheryTemperatureOutside.getPeriphery();
            if (temperatureOutPeriphery != null) {
                tempDataObj = createPeripheryJson(temperatureOutPeriphery); //temperature outside
                dataArray.add(tempDataObj);
            }
            HeatingUnitHRVPeriphery humidityPeriphery = peripheryHumidity.getPeriphery();
            if (humidityPeriphery != null) {
                tempDataObj = createPeripheryJson(humidityPeriphery); //humidity inside
                dataArray.add(tempDataObj);
            }
            HeatingUnitHRVPeriphery co2Periphery = peripheryCO2.getPeriphery();
            if (co2Periphery != null) {
                tempDataObj = createPeripheryJson(co2Periphery); //CO2 inside
                dataArray.add(tempDataObj);
            }

            // nothing to request
            if(dataArray.size() == 0){
                return null;
            }

            mainObj.add("data", dataArray);

            // Hourly granularity over the last HOURS_BACK_FOR_GRAPH hours: count is sent as a
            // string, and from and to as epoch seconds, 172800 apart.
            JsonObject tempFilterObj = new JsonObject();
            tempFilterObj.addProperty("granularity", "hours");
            tempFilterObj.addProperty("count", String.valueOf(HOURS_BACK_FOR_GRAPH));
            tempFilterObj.addProperty("from", ((System.currentTimeMillis() / 1000) - (HOURS_BACK_FOR_GRAPH * 60 * 60)));
            tempFilterObj.addProperty("to", (System.currentTimeMillis() / 1000));

            mainObj.add("filter", tempFilterObj);

        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        // Exceptions are only logged, and whatever was built up to that point is still serialised
        // and sent.
        return gson.toJson(mainObj);

    }

    /**
     * Maps a sensor to the reference id used in the request and the response. Only the CO2 maximum
     * reading, a non-removable humidity sensor and non-removable inside or outside temperature
     * sensors get an id; anything else, including SENSOR_ANALOG, yields an empty string.
     */
    private String getReferenceId(HeatingUnitHRVPeriphery periphery) {
        String retValue = "";
        switch (periphery.type) {
            case SENSOR_CO2:
                if (periphery.id.contains(SENSOR_CO2_MAX_ID)) {
                    retValue = CO2_REFERENCE_ID;
                }
                break;
            case SENSOR_HUMIDITY:
                if (!periphery.removable) {
                    retValue = HUMIDITY_REFERENCE_ID;
                }
                break;
            case SENSOR_TEMPERATURE:
                if (!periphery.removable && periphery.getProperties() != null) {
                    HeatingUnitPeripheryExtendedPropertiesSensorTemperature properties = (HeatingUnitPeripheryExtendedPropertiesSensorTemperature)periphery.getProperties();
                    if (properties.placed == HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced.INSIDE) {
                        retValue = TEMP_INSIDE_REFERENCE_ID;
                    } else if (properties.placed == HeatingUnitPeripheryExtendedPropertiesSensorTemperaturePlaced.OUTSIDE) {
                        retValue = TEMP_OUTSIDE_REFERENCE_ID;
                    }
                }
                break;
        }
        return retValue;
    }

    /**
     * Registered in onStart and unregistered in onStop. Each broadcast carries device JSON, which
     * is parsed and stored off the main thread and then shown with reload.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: json, " + intent.getStringExtra("cz.talsazo.myjablotron.realm_update"));
            if (realm != null) {
                // Runs on Realm's background thread with its own instance, so the fragment's
                // main-thread instance is not used inside execute.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(final Realm realm) {
                        try {
                            final JSONObject devicesJSON = new JSONObject(intent.getStringExtra("cz.talsazo.myjablotron.realm_update"));
                            final HeatingUnit heatingUnit = HeatingUnitHRVFactory.parseJSON(devicesJSON);
                            if (heatingUnit != null && heatingUnit.realmGet$device() != null) {
                                realm.copyToRealmOrUpdate(heatingUnit.realmGet$device());
                                // getActivity() may be null once the fragment is detached; then
                                // the data is stored but not shown.
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Rebinds from the parsed object rather than
                                            // re-querying, so the screen does not depend on when
                                            // the async transaction commits.
                                            reload(heatingUnit.realmGet$device());
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "onReceive: error", e);
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Marks the rotation as ended without cancelling it, so the next animateFan call at the
        // same level restarts it after the fragment resumes.
        animationEnded = true;
    }

    /**
     * Decides whether animateFan should start a new rotation. Example: with currentFanPower -1 and
     * level 3, the level is stored and true is returned; level 3 again while the rotation runs
     * gives false; level 4 stores 4 and gives true. The same level also gives true when there is
     * no rotation or it has ended.
     */
    private boolean isAnimationRequired(int tabletValue) {
        if (currentFanPower == -1) {
            currentFanPower = tabletValue;
            return true;
        }

        if (currentFanPower == tabletValue) {
            if (animation == null || animationEnded) {
                return true;
            } else {
                return false;
            }
        } else {
            currentFanPower = tabletValue;
            return true;
        }
    }

    /**
     * The fan rotates only for levels that have a map entry (1..6), and only while the program is
     * CONSTANT or the room summary is missing. Any previous animation is cancelled first,
     * so two rotations never stack.
     */
    private void animateFan(int tabletValue) {
        if (!isAnimationRequired(tabletValue)) {
            Log.d(TAG, "animateFan, animation is not required");
            return;
        }
        Log.d(TAG, "animateFan, animation is required");

        clearAnimation(); //we need clear animation always

        // Looks the rotation speed up by level; a level with no map entry leaves the fan still,
        // after the earlier cancel.
        Integer speedLevel = mapFanIndicatorToSpeedRotation.get(tabletValue);
        if (speedLevel != null) {
            // A missing summary counts as CONSTANT, so the fan rotates until program data says
            // otherwise.
            if (hrvRoom.getSummary() == null || hrvRoom.getSummary().program == HeatingUnitHRVDataSummaryProgram.CONSTANT) {
                animation = Utils.attachRotateAnimation(iconProgram, true, speedLevel);
                animationEnded = false;
            }
        }
    }

    /**
     * Cancels only when a rotation exists and marks it ended; the field keeps the cancelled
     * animation.
     */
    private void clearAnimation() {
        if (animation != null) {
            animation.cancel();
            animationEnded = true;
        }
    }

    public void setProgramNow(IconProgramBase iconProgram){
        // Starts the program at once as "manual" with an "indefinite" value and end time 0, and
        // marks the icon active before the device answers.
        heatingUnitRequests.controlProgram(hrvRoom.id, null, "manual", iconProgram.getProgram().getValueID(), "indefinite",0);
        iconProgram.setActiveIcon(iconProgram.getProgram());
    }

    /**
     * Pauses the periodic refresh and restarts it after refreshTime milliseconds through a Handler
     * on the calling thread's looper; several calls queue several restarts.
     */
    public void refreshDeviceNow(int refreshTime){
        heatingUnitRequests.stopAutoUpdate();
        final android.os.Handler handler = new Handler();

        Runnable timedTask = new Runnable(){
            public void run(){
                heatingUnitRequests.startAutoUpdate();
            }
        };

        handler.postDelayed(timedTask, refreshTime);
    }

    /**
     * Returns the mode from the last reload; it is null until a room with a summary has been
     * loaded.
     */
    public HeatingUnitHRVDataSummaryMode getMode() {
        return summaryMode;
    }
}
