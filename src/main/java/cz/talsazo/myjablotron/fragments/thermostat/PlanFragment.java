/*
 * Shows and edits a weekly heating or ventilation schedule as seven vertical day columns of
 * ViewPlanSegment views, one view per time interval, scaled so that 24 hours fill a configurable
 * pixel height. On start it loads the schedule in one of two ways: JA100, FUTURA, FUTURA2 and
 * TP207 get JSON through PlanFragmentModel.getDataSchedule, and AURA and VOLTA get a boiler
 * Schedule object. Either form becomes HeatingUnitScheduleListData records that bindPlanData lays
 * out, filling gaps with non-user segments of the default program. Edits change the layouts
 * directly: select, delete, change program, copy a day, and pinch or button scaling.
 * optimalizePlan then drops zero-height segments and merges equal neighbours. Saving reads the
 * user segments back in day and time order, sends them, and rebuilds the plan from the reply; the
 * pixel metrics, duration maps, per-day counter and default flag are static fields shared with
 * ViewPlanSegment.
 */
package cz.talsazo.myjablotron.fragments.thermostat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.ThermostatActivity;
import cz.talsazo.myjablotron.common.ActivityBaseActionsInterface;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.SettingsJa100Thermostat;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitHRVScheduleFactory;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitJA100ThermostatScheduleFactory;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitTP207Factory;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitTP207ScheduleFactory;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitSchedule;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleListData;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleListDataDay;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleProgram;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.hrv.HeatingUnitHRVSchedule;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.hrv.HeatingUnitHRVScheduleList;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.ja100.HUJA100ThermostatSchedule;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.tp207.HeatingUnitTP207Schedule;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.tp207.HeatingUnitTP207ScheduleList;
import cz.talsazo.myjablotron.model.heatingUnits.tp207.HeatingUnitTP207;
import cz.talsazo.myjablotron.mvp.model.BoilerCommunication;
import cz.talsazo.myjablotron.provider.SettingsJa100ThermostatMeta;
import cz.talsazo.myjablotron.view.LockableScrollViewWithScaling;
import cz.talsazo.myjablotron.view.thermostat.ViewPlanSegment;
import cz.talsazo.myjablotron.view.thermostat.ViewPlanSegmentSelected;

import io.realm.Realm;
import io.realm.RealmResults;
import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.Schedule;
import io.swagger.clientBoiler.model.ScheduleDay;
import io.swagger.clientBoiler.model.ScheduleInterval;
import io.swagger.clientBoiler.model.ScheduleMode;
import io.swagger.clientBoiler.model.ScheduleSet;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Thermostat schedule page.
 */
public class PlanFragment extends Fragment implements LockableScrollViewWithScaling.OnScaleListener {

    private static final String TAG = "PlanFragment";

    /**
     * Smallest schedulable step in seconds, so a day has 86400 / 900 = 96 blocks. This sets the
     * pixel grid in initVariables and is the shortest record bindPlanData accepts.
     */
    public final static int MIN_TIME_SEGMENT = 900;
    /**
     * ARGB colours for the hour stripes: even hours in the overlay get the light one, odd hours
     * the fully transparent one.
     */
    public static final int BACKGROUND_COLOR = 0x00000000;
    public static final int LIGHT_BACKGROUND_COLOR = 0x07000000;

    /**
     * All starts and ends are seconds from midnight, so 86400 marks the end of a day and is the
     * largest end a segment may have.
     */
    public static final int HOUR_IN_SEC = 3600;
    public static final int DAY_IN_SEC = 86400;

    /**
     * True when the day is scaled to fit the visible scroll area instead of FULL_HEIGHT_DEFAULT.
     * btnCompact toggles it, and scaleLayout switches it during pinch gestures.
     */
    public boolean compactMode = false;
    /**
     * When true, scaleLayout disables touch on every segment in compact mode and enables it in
     * extended mode. When false, the touch state is left as it is.
     */
    public static boolean TOUCH_DISABLING;

    private ToggleButton btnShowDefault;

    public LockableScrollViewWithScaling scrollView;
    private RelativeLayout allRelativeLayout;
    public LinearLayout bottomButtonPanel;
    public ImageButton btnCompact;
    public ImageButton btnDelete;
    private Button btnChangeType;
    private String mTitle;
    /**
     * Pixel height of one 900 second block, set by initVariables. It is static so ViewPlanSegment
     * and correctMoveToScaledSegment can read it, which means all instances share one grid.
     */
    public static int timeBlockInPx;
    /**
     * Pixel height of one hour, four blocks; hour labels and overlay stripes are sized to it.
     */
    public static int hourSegmentInPixel;
    /**
     * Column height in extended mode. fullHeight starts equal to it and is the bound above which
     * roundUserAction never rounds up.
     */
    public final static int FULL_HEIGHT_DEFAULT = Utils.getPixelsFromDips(1600);
    public static int fullHeight = FULL_HEIGHT_DEFAULT;

    /**
     * Overlay drawn over the selected segment. Its parentView is the segment that delete, change
     * type, cancel and deselect act on.
     */
    public ViewPlanSegmentSelected viewSelected;

    /**
     * Seven day columns, index 0 Monday to 6 Sunday, matching getDayIndex, getDayFromIndex,
     * checksDays and textDays. Every child is a ViewPlanSegment, and the children run top to
     * bottom in time order.
     */
    public List<LinearLayout> daysLayouts;
    public LinearLayout hoursLabels;
    public LinearLayout linearLayoutOver;
    /**
     * Both maps are built by initVariables. One maps block-boundary durations in seconds to pixels
     * (97 keys, 0 to 86400); the other maps pixel offsets back to seconds (96 keys, the end of day
     * excluded).
     */
    public static Map<Integer, Integer> durationToPxMap, coordinatesToDurationMap;

    /**
     * Boiler schedule as flat records. Cancel rebinds it, and updateScheduleData replaces its
     * contents in place before a save.
     */
    private List<HeatingUnitScheduleListData> boilerPlanData;
    private boolean manageSettings;
    public UnitDeviceTypeEnum unitDeviceType;
    private String roomId;
    private String circuitId;
    private String deviceId;
    private PlanFragmentModel planModel;
    /**
     * Parsed schedules for the JSON device types. Entry 0 of their schedule list holds the data
     * that cancelButtonClicked rebinds and that updateScheduleData replaces.
     */
    public HeatingUnitTP207Schedule tp207Schedule;
    public HeatingUnitHRVSchedule hrvSchedule;
    public HUJA100ThermostatSchedule ja100Schedule;

    /**
     * Per day index, the number of user segments whose program is not ECONOMY, as counted by
     * bindPlanData. Merges, deletes and copies adjust it.
     */
    public static Map<Integer, Integer> usedDaysMap;

    public final Animation animationFadeOut = new AlphaAnimation(1.0f, 0.0f);

    private RelativeLayout layoutPlanOverlay;

    /**
     * Whether segments that are not user-defined are drawn. It is static, so it survives between
     * instances, but setupView resets it to true.
     */
    public static boolean visibleDefaults = true;

    /**
     * Selects the menu that onCreateOptionsMenu inflates. Each change here is followed by
     * invalidateOptionsMenu so the menu is rebuilt.
     */
    public ActionBarTypeEnum actionBarType = ActionBarTypeEnum.None;

    public ActionBarInterface mActionBarListener;
    private ActivityBaseActionsInterface mActivityBaseActionsInterface;

    /**
     * Per-day segment limit from the server, taken from restrict_count or
     * RestrictIntervalCountPerDay. showSegmentMaxCountToast shows the message built from it.
     */
    public int mRestrictCountInterval;
    private String mRestrictCountMessage;
    /**
     * Default program as a string. For boilers eco is rewritten to economy, so
     * HeatingUnitScheduleProgram.fromString reads it the same way as for the JSON types.
     */
    public static String defaultProgram;
    private HeatingUnitScheduleProgram mDefProgram;
    private CheckBox[] checksDays;
    private TextView[] textDays;
    /**
     * Set by a long press on a day label. It decides whether the copy menu item applies the copy
     * or saves.
     */
    private boolean copyInProgress = false;
    /**
     * Whether the change-type dialog offers EXTRACOMFORT. It is true only when the JSON programs
     * list contains extracomfort, and boilers set it to false.
     */
    public boolean allowAddExtraComfort;

    /**
     * Segments added during editing. Delete handling removes from it and picks the next menu state
     * from whether it is empty.
     */
    public List<ViewPlanSegment> addedSegments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);

        mTitle = "";
        Bundle params = getArguments();
        // The title comes from the device type argument: the HRV types get the HRV schedule title
        // and the others the thermostat schedule title. A missing type keeps the empty title.
        if (params != null && params.containsKey("unitdevicetype")) {
            UnitDeviceTypeEnum type = (UnitDeviceTypeEnum) params.getSerializable("unitdevicetype");
            if (type != null) {
                switch (type) {
                    case JA100:
                        mTitle = getString(R.string.peripheries_thermostat_settings_schedule);
                        break;
                    case FUTURA:
                    case FUTURA2:
                        mTitle = getString(R.string.devices_detail_hrv_menu_manage_schedule);
                        break;
                    case TP207:
                        mTitle = getString(R.string.peripheries_thermostat_settings_schedule);
                        break;
                    case AURA:
                        mTitle = getString(R.string.peripheries_thermostat_settings_schedule);
                        break;
                    case VOLTA:
                        mTitle = getString(R.string.peripheries_thermostat_settings_schedule);
                        break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Each edit state maps to exactly one menu resource; the matching item handling is in
        // onOptionsItemSelected.
        switch (actionBarType) {
            case None:
                inflater.inflate(R.menu.empty_menu, menu);
                break;

            case Save:
                inflater.inflate(R.menu.thermostat_plan_fragment_option_menu, menu);
                break;

            case SaveDelete:
                inflater.inflate(R.menu.thermostat_save_menu_copy, menu);
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Yes saves. Cancel leaves copy mode and rebinds the cached data. Copy either applies a
        // pending copy and stays in SaveDelete so the result can still be saved, or, with no copy
        // pending, saves like yes; every branch then rebuilds the menu.
        switch (item.getItemId()) {
            case R.id.yes:
                scrollView.setScalable(true);
                saveToAPI();
                actionBarType = ActionBarTypeEnum.Save;
                deselect();
                break;

            case R.id.cancel:
                scrollView.setScalable(true);
                copyInProgress = false;
                cancelButtonClicked();
                actionBarType = ActionBarTypeEnum.None;
                break;

            case R.id.copy:
                if (copyInProgress) {
                    runCopy();
                    copyInProgress = false;
                    actionBarType = ActionBarTypeEnum.SaveDelete;
                } else {
                    saveToAPI();
                    actionBarType = ActionBarTypeEnum.Save;
                    deselect();
                }
                break;
        }
        getActivity().invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_plan, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        planModel = new PlanFragmentModel();

        Bundle params = getArguments();
        roomId = params.getString("roomid");
        circuitId = params.getString("circuitId");
        manageSettings = params.getBoolean("manageSettings", false);
        unitDeviceType = (UnitDeviceTypeEnum) params.getSerializable("unitdevicetype");

        View view = getView();
        // The device id depends on the type. JA100 uses the objectId of the stored thermostat
        // settings for this room, which stays null if there are none. TP207 uses the server id of
        // the activity's device, and all other types use the room id.
        if (unitDeviceType == UnitDeviceTypeEnum.JA100) {
            Device device = mActivityBaseActionsInterface.getDevice();
            SettingsJa100Thermostat settings = SettingsJa100ThermostatMeta.getThermostat(device.serverId, roomId);

            if (settings != null) {
                deviceId = settings.realmGet$objectId();
            }
        } else if(unitDeviceType == UnitDeviceTypeEnum.TP207) {
            deviceId = String.valueOf(mActivityBaseActionsInterface.getDevice().serverId);
        } else {
            deviceId = roomId;
        }

        // Only TP207 shows the temperature header, which needs the deviceId and roomId set just
        // above.
        if (unitDeviceType.equals(UnitDeviceTypeEnum.TP207)) {
            initializeDataDevice();
        }

        // Without the manageSchedule argument the plan is hidden and a no-access message is shown
        // instead. The progress indicator is still hidden 200 ms later.
        if (params.getBoolean("manageSchedule", false)) {
            setupView(view);

            // Boilers load a typed Schedule object and the others load JSON; both paths end in
            // bindPlanData.
            if (unitDeviceType == UnitDeviceTypeEnum.AURA || unitDeviceType == UnitDeviceTypeEnum.VOLTA) {
                initializeDataScheduleBoiler();
            } else {
                initializeDataSchedule(unitDeviceType);
            }
            mActionBarListener.setActionBarTitle(mTitle);
            mActionBarListener.setDisplayHomeAsUpEnabled(true);

            // add padding for manage settings in ThermostatActivity
            final Activity activity = getActivity();
            // The padding is applied 200 ms later and only for settings management in
            // ThermostatActivity. The 55 dp are converted with the display density: density 1.5
            // gives 82.5 + 0.5 = 83 px.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (manageSettings && activity instanceof ThermostatActivity) {
                        float scale = getResources().getDisplayMetrics().density;
                        int padding = (int) ((55 * scale) + 0.5f); // dp
                        allRelativeLayout.setPadding(0, padding, 0, 0);
                    }
                }
            }, 200);

        } else {
            // hide progress with a delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivityBaseActionsInterface.hideProgress();
                }
            }, 200);

            view.findViewById(R.id.allRelativeLayout).setVisibility(View.GONE);
            TextView textNoSchedulePerm = (TextView) view.findViewById(R.id.textNoSchedulePerm);
            textNoSchedulePerm.setText(getString(R.string.devices_tcu_settings_error_no_access));
            textNoSchedulePerm.setClickable(true);
        }
    }

    /**
     * Derives the pixel grid from a column height. Example: 3200 px gives 3200 / 96 = 33 px per
     * block, with the remainder dropped, and 132 px per hour. durationToPxMap then maps 900 s to
     * 33 px and 86400 s to 3168 px. Both maps are rebuilt, so lookups hit only exact block
     * multiples.
     */
    private void initVariables(int height) {
        timeBlockInPx = height / (HOUR_IN_SEC * 24 / MIN_TIME_SEGMENT);
        durationToPxMap = new HashMap<Integer, Integer>();
        hourSegmentInPixel = timeBlockInPx * (HOUR_IN_SEC / MIN_TIME_SEGMENT);
        for (int i = 0; i <= (HOUR_IN_SEC * 24 / MIN_TIME_SEGMENT); i++) {
            durationToPxMap.put(i * MIN_TIME_SEGMENT, i * timeBlockInPx);
        }

        coordinatesToDurationMap = new HashMap<Integer, Integer>();
        // The loop stops before 96, so the end-of-day pixel offset has no key here although
        // durationToPxMap has the matching duration.
        for (int i = 0; i < (HOUR_IN_SEC * 24 / MIN_TIME_SEGMENT); i++) {
            coordinatesToDurationMap.put(i * timeBlockInPx, i * MIN_TIME_SEGMENT);
        }
    }


    /**
     * Uses the first HeatingUnitDevice in the default Realm, so at least one such device must be
     * stored before this runs.
     */
    private void initializeDataDevice() {
        RealmResults<HeatingUnitDevice> devices = Realm.getDefaultInstance().where(HeatingUnitDevice.class).findAll();
        HeatingUnitTP207 updateDevice = HeatingUnitTP207Factory.getHeatingUnitTP207(devices.get(0));

        View view = getView();
        setupHeadTemps(view, updateDevice);
    }

    /**
     * Replaces the shared static program list with one entry per program string, in the given
     * order, each with its localized title. The change-type dialog offers programs from this list.
     */
    private void fillProgramList(List<String> programs) {
        HeatingUnitControlProgram.heatingUnitControlPrograms.clear();
        for (int i = 0; i < programs.size(); i++) {
            String programValue = programs.get(i);
            String title = Utils.getLocalProgramTitle(getContext(), programValue);

            HeatingUnitControlProgram.heatingUnitControlPrograms.add(new HeatingUnitControlProgram(HeatingUnitScheduleProgram.fromString(programValue), title));
        }

    }

    /**
     * Returns true at the first element equal to the string extracomfort. A null array gives
     * false, and an element that cannot be read is logged and skipped.
     */
    private boolean checkExtraComfort(JSONArray array) {

        boolean extraComfortFound = false;

        if (array != null) {

            int poLen = array.length();
            for (int i = 0; i < poLen; i++) {
                try {
                    Object item = array.get(i);
                    if (item.equals("extracomfort")) {
                        extraComfortFound = true;
                        break;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                }
            }
        }

        return extraComfortFound;
    }

    /**
     * Progress is hidden on both success and error. On success the Schedule is converted and bound
     * before that happens.
     */
    private void initializeDataScheduleBoiler() {
        planModel.getDataScheduleBoiler(Long.parseLong(deviceId), circuitId, new BoilerCommunication.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                saveDataBindPlanBoiler((Schedule) response);

                mActivityBaseActionsInterface.hideProgress();
            }

            @Override
            public void onError(ApiException error) {
                mActivityBaseActionsInterface.hideProgress();
            }
        });
    }

    /**
     * Shows progress, then requests the JSON schedule. The response is handled only while the
     * fragment is attached: room_id from the first schedule entry replaces roomId, and its
     * programs list sets allowAddExtraComfort. A JSONException there is logged, but
     * saveDataBindPlan still runs. Progress is hidden 200 ms later in every case, and at once on
     * error.
     */
    private void initializeDataSchedule(final UnitDeviceTypeEnum unitDeviceType) {
        mActivityBaseActionsInterface.showProgress();
        planModel.getDataSchedule(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (isAdded()) {
                    try {
                        JSONArray schedule = response.getJSONArray("schedule");
                        JSONObject scheduleData = schedule.getJSONObject(0);
                        if (scheduleData.has("room_id")) {
                            roomId = scheduleData.get("room_id").toString();
                        }

                        JSONArray po = scheduleData.getJSONArray("programs");
                        allowAddExtraComfort = checkExtraComfort(po);
                    } catch (JSONException e) {
                        Log.e(TAG, "", e);
                    }


                    Log.d("onResponse", response.toString());
                    saveDataBindPlan(unitDeviceType, response);
                }
                // hide progress with a delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mActivityBaseActionsInterface.hideProgress();

                    }
                }, 200);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
                mActivityBaseActionsInterface.hideProgress();

            }
        }, unitDeviceType, deviceId, roomId);
    }

    /**
     * Flattens the boiler schedule into one record per day and interval pair, in day-then-interval
     * order. For example, a set with days Mon and Tue and two intervals yields Mon i1, Mon i2, Tue
     * i1, Tue i2. A null schedule, a null set list or a set with null days adds nothing.
     */
    private List<HeatingUnitScheduleListData> convertBoilerSchedule(Schedule response) {
        List<HeatingUnitScheduleListData> scheduleData = new ArrayList<>();
        if (response == null) {
            return scheduleData;
        }
        List<ScheduleSet> scheduleSetList = response.getSet();
        if (scheduleSetList == null) {
            return scheduleData;
        }
        for (int scheduleIndex = 0; scheduleIndex < scheduleSetList.size(); scheduleIndex++) {
            ScheduleSet scheduleSet = scheduleSetList.get(scheduleIndex);

            //create data
            if (scheduleSet.getDays() == null) {
                continue;
            }

            for (int dayIndex = 0; dayIndex < scheduleSet.getDays().size(); dayIndex++) {
                ScheduleDay.WeekDaysEnum scheduleDay = scheduleSet.getDays().get(dayIndex);

                for (int intervalIndex = 0; intervalIndex < scheduleSet.getIntervals().size(); intervalIndex++) {
                    HeatingUnitScheduleListData tmpScheduleData = new HeatingUnitScheduleListData();
                    tmpScheduleData.setDay(HeatingUnitScheduleListDataDay.fromString(scheduleDay.getValue()));

                    ScheduleInterval interval = scheduleSet.getIntervals().get(intervalIndex);
                    tmpScheduleData.setValue(HeatingUnitScheduleProgram.fromString(interval.toString()));
                    tmpScheduleData.realmSet$start(interval.getStart());
                    tmpScheduleData.realmSet$end(interval.getEnd());
                    scheduleData.add(tmpScheduleData);
                }
            }
        }

        return scheduleData;
    }

    /**
     * Lists every ScheduleMode value in declaration order, with eco replaced by economy so the
     * strings match the other program strings here. createScheduleInterval reverses the
     * replacement when saving.
     */
    private List<String> fillBoilerPrograms() {
        List<String> result = new ArrayList<>();
        List<ScheduleMode> scheduleModes = Arrays.asList(ScheduleMode.values());
        for (int i = 0; i < scheduleModes.size(); i++) {
            ScheduleMode mode = scheduleModes.get(i);
            result.add(mode.getValue().replace("eco", "economy"));
        }
        return result;
    }

    /**
     * Stores the converted records, rebuilds the program list from all modes and sets the default
     * program. If the response has no restrict count, the previous limit and message stay.
     */
    private void saveDataBindPlanBoiler(Schedule response) {
        boilerPlanData = convertBoilerSchedule(response);
        fillProgramList(fillBoilerPrograms());


        allowAddExtraComfort = false;
        ScheduleMode defaultModeInSchedule = response.getDefaultMode();
        if (defaultModeInSchedule != null) {
            defaultProgram = defaultModeInSchedule.getValue().replace("eco", "economy");
            HeatingUnitControlProgram.setDefaultProgram(defaultProgram);
        }

        Integer restrictCount = response.getRestrictIntervalCountPerDay();
        if (restrictCount != null) {
            mRestrictCountInterval = restrictCount;
            mRestrictCountMessage = getString(R.string.scheduler_validator_limit_segments_day_reached, mRestrictCountInterval);
        }
        // Binding adds views, so it is posted to the main looper rather than run in the listener.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                bindPlanData(boilerPlanData);
            }
        });
    }

    /**
     * Replaces all stored HeatingUnitSchedule rows with the parsed response, reads them back and
     * builds the typed schedule for the device type. The first schedule entry supplies the per-day
     * limit, the program list and the default program. An empty parse shows the general error
     * toast and binds nothing. editSegments then merges equal neighbours, and the Realm instance
     * is closed at the end.
     */
    private void saveDataBindPlan(UnitDeviceTypeEnum unitDeviceType, JSONObject response) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Old rows are deleted first, so findAll below returns only what this response stored and
        // get(0) is the new schedule.
        realm.delete(HeatingUnitSchedule.class);
        realm.commitTransaction();

        HeatingUnitSchedule list = HeatingUnitTP207ScheduleFactory.parseScheduleJSON(response);
        if (list.realmGet$schedule() != null && list.realmGet$schedule().size() > 0) {
            mRestrictCountInterval = list.realmGet$schedule().get(0).realmGet$restrict_count();
            mRestrictCountMessage = getString(R.string.scheduler_validator_limit_segments_day_reached, mRestrictCountInterval);
            realm.beginTransaction();
            realm.copyToRealm(list);
            realm.commitTransaction();

            RealmResults<HeatingUnitSchedule> scheduleList = realm.where(HeatingUnitSchedule.class).findAll();
            switch (unitDeviceType) {
                case JA100:
                    // JA100 is the only branch that checks isAdded before binding; the other types
                    // bind unconditionally.
                    ja100Schedule = HeatingUnitJA100ThermostatScheduleFactory.getHUJA100ThermostatSchedule(scheduleList.get(0));

                    if (ja100Schedule.schedule.size() > 0) {
                        List<String> programs = ja100Schedule.schedule.get(0).programs;
                        fillProgramList(programs);

                        // nothing to choose from, hide the type change
                        if (programs != null && programs.size() < 2) {
                            btnChangeType.setVisibility(View.INVISIBLE);
                        }

                        defaultProgram = ja100Schedule.schedule.get(0).defaultProgram;
                        HeatingUnitControlProgram.setDefaultProgram(defaultProgram);

                        if (isAdded()) {
                            bindPlanData(ja100Schedule.schedule.get(0).data);
                        }
                    }
                    break;

                case FUTURA:
                case FUTURA2:
                    hrvSchedule = HeatingUnitHRVScheduleFactory.getHeatingUnitHRVSchedule(scheduleList.get(0));

                    if (hrvSchedule.schedule.size() > 0) {
                        List<String> programs = hrvSchedule.schedule.get(0).programs;
                        fillProgramList(programs);

                        if (programs != null && programs.size() < 2) {
                            btnChangeType.setVisibility(View.INVISIBLE);
                        }

                        defaultProgram = hrvSchedule.schedule.get(0).defaultProgram;
                        HeatingUnitControlProgram.setDefaultProgram(defaultProgram);

                        bindPlanData(hrvSchedule.schedule.get(0).data);
                    }

                    break;

                case TP207:
                    tp207Schedule = HeatingUnitTP207ScheduleFactory.getHeatingUnitTP207Schedule(scheduleList.get(0));

                    if (tp207Schedule.schedule.size() > 0) {
                        List<String> programs = tp207Schedule.schedule.get(0).programs;
                        fillProgramList(programs);

                        if (programs != null && programs.size() < 2) {
                            btnChangeType.setVisibility(View.INVISIBLE);
                        }

                        defaultProgram = tp207Schedule.schedule.get(0).defaultProgram;
                        HeatingUnitControlProgram.setDefaultProgram(defaultProgram);

                        bindPlanData(tp207Schedule.schedule.get(0).data);
                    }
                    break;
            }
        } else {
            Utils.showGeneralErrorToast(getContext());
        }

        editSegments();

        realm.close();
    }

    /**
     * Precondition: records are grouped by day and ascend within a day, as fillScheduleData
     * produces them. A record is accepted only if start is within 0 to 86400, end is not before
     * start and it lasts at least 900 s. On the same day, its start also must not be before the
     * previous accepted end; other records are skipped without a segment. Gaps become non-user
     * segments of the default program.
     */
    private void bindPlanData(final List<HeatingUnitScheduleListData> data) {
        Log.d(TAG, "creating segment, scaletimeblock: " + timeBlockInPx);
        int length = data.size();

        usedDaysMap = new HashMap<>();
        // mDefProgram is refreshed from defaultProgram before any gap is filled, and the selection
        // overlay gets the same default.
        mDefProgram = HeatingUnitScheduleProgram.fromString(defaultProgram);
        viewSelected.setDefault(mDefProgram);
        // With no records every day gets one full-day default segment, and the visibility pass at
        // the end is skipped.
        if (length == 0) {
            generateDefaultSegments();
            return;
        }
        int lastEnd = 0;
        // Starting on Monday with lastEnd 0 means that a first record on a later day first fills
        // the whole of Monday with the default.
        int indexLast = 0;

        // Trace: Mon 21600 to 28800 comfort, Mon 61200 to 79200, Tue 0 to 3600. Monday gets
        // default 0 to 21600, user 21600 to 28800, default 28800 to 61200 and user 61200 to 79200.
        // The Tue record first closes Monday with default 79200 to 86400 and resets lastEnd; after
        // the loop Tuesday gets 3600 to 86400, and fillFreeDays fills Wednesday to Sunday.
        for (int i = 0; i < length; i++) {
            HeatingUnitScheduleListData day = data.get(i);
            HeatingUnitScheduleProgram program = day.getValue();

            int indexCurrent = getDayIndex(day.getDay());
            Log.d(TAG, "creating segment, dayindex: " + indexCurrent);

            if (!usedDaysMap.containsKey(indexCurrent)) {
                usedDaysMap.put(indexCurrent, 0);
            }

            if(day.realmGet$end() < day.realmGet$start())
                Log.d(TAG, "bindPlanData: nonsense" + indexCurrent +", i:" + i);

            if (day.realmGet$start() <= DAY_IN_SEC && day.realmGet$start() >= 0 && day.realmGet$end() >= day.realmGet$start() && (day.realmGet$start() >= lastEnd || indexLast != indexCurrent) && day.realmGet$end() - day.realmGet$start() >= MIN_TIME_SEGMENT) {

                // An accepted record may end after midnight. Its end is cut to 86400 on the record
                // object itself, so the list passed in changes too.
                if(day.realmGet$end() > DAY_IN_SEC)
                    day.realmSet$end(DAY_IN_SEC);
                // new day - fill the rest of the previous day
                if (indexLast != indexCurrent) {
                    if (lastEnd < DAY_IN_SEC) {

                        int scaleInterval = ((DAY_IN_SEC - lastEnd) / 30);
                        ViewPlanSegment viewPlanSegment = createViewPlanSegment(lastEnd, DAY_IN_SEC, mDefProgram, false,
                                day.realmGet$id());
                        daysLayouts.get(indexLast).addView(viewPlanSegment);

                    }
                    lastEnd = 0;
                }

                // fill empty space before day
                if (day.realmGet$start() - lastEnd > 0) {
                    ViewPlanSegment viewPlanSegment = (createViewPlanSegment(lastEnd, day.realmGet$start(), mDefProgram, false,
                            day.realmGet$id()));
                    daysLayouts.get(indexCurrent).addView(viewPlanSegment);

                }

                // fill day
                lastEnd = day.realmGet$end();
                int scaleIntervalStart = day.realmGet$start();
                int scaleIntervalEnd = day.realmGet$end();
                ViewPlanSegment viewPlanSegment = createViewPlanSegment(scaleIntervalStart, scaleIntervalEnd, program,
                        true, day.realmGet$id());

                // Only programs other than ECONOMY raise the day's counter.
                Integer count = usedDaysMap.get(indexCurrent);
                if (program != HeatingUnitScheduleProgram.ECONOMY) {
                    usedDaysMap.put(indexCurrent, ++count);
                }

                daysLayouts.get(indexCurrent).addView(viewPlanSegment);
            }

            indexLast = indexCurrent;
        }

        // add rest day
        if (lastEnd < DAY_IN_SEC) {
            ViewPlanSegment viewPlanSegment = createViewPlanSegment(lastEnd, DAY_IN_SEC, mDefProgram, false, "4242");
            daysLayouts.get(indexLast).addView(viewPlanSegment);
        }

        fillFreeDays(usedDaysMap, mDefProgram);
        changeDefaultsVisibility();
    }

    /**
     * Any of the seven columns still without children after binding gets one full-day default
     * segment.
     */
    private void fillFreeDays(Map<Integer, Integer> map, HeatingUnitScheduleProgram program) {
        Log.d(TAG, "creating segment, free days");
        for (int i = 0; i < 7; ++i) {
            if (daysLayouts.get(i).getChildCount() < 1) {
                Log.d(TAG, "creating segment, day indx: " + i);
                ViewPlanSegment viewPlanSegment = createDefaultSegment();
                daysLayouts.get(i).addView(viewPlanSegment);
                Log.d(TAG, "creating segment, height: " + viewPlanSegment.getHeight());
            }
        }
    }

    private ViewPlanSegment createDefaultSegment() {
        return createViewPlanSegment(0, DAY_IN_SEC, mDefProgram, false, "4242");
    }

    /**
     * Also points the static ViewPlanSegment.planFragment at this fragment, so that reference
     * always names the fragment that created a segment most recently.
     */
    private ViewPlanSegment createViewPlanSegment(int startDuration, int endDuration, HeatingUnitScheduleProgram program, boolean userDefined, String id) {
        ViewPlanSegment vps = new ViewPlanSegment(getActivity(), startDuration, endDuration, program, userDefined, id);
        ViewPlanSegment.planFragment = this;

        return vps;
    }

    /**
     * Maps schedule days to column indices, Monday 0 to Sunday 6; getDayFromIndex does the
     * reverse.
     */
    private int getDayIndex(final HeatingUnitScheduleListDataDay day) {
        int indexDay = 0;
        switch (day) {
            case Mon:
                indexDay = 0;
                break;
            case Tue:
                indexDay = 1;
                break;
            case Wed:
                indexDay = 2;
                break;
            case Thu:
                indexDay = 3;
                break;
            case Fri:
                indexDay = 4;
                break;
            case Sat:
                indexDay = 5;
                break;
            case Sun:
                indexDay = 6;
                break;
        }

        return indexDay;
    }

    /**
     * Shows the header container and adds a PlanFragmentTemps with the economy, comfort and extra
     * comfort temperatures. Without extended properties those fall back to fixed values and extra
     * comfort is off. Otherwise extra comfort is on only when the mode's string form equals
     * enabled. A null root view skips all of this.
     */
    private void setupHeadTemps(View rootView, final HeatingUnitTP207 heatingUnitTP207) {
        if (rootView == null) {
            return;
        }

        rootView.findViewById(cz.dalmenia.dynforms.R.id.container).setVisibility(View.VISIBLE);

        float valTempEco = heatingUnitTP207.settings.extended_properties == null ? 1 : heatingUnitTP207.settings.extended_properties.programs.realmGet$temp_economy();
        float valTempComfort = heatingUnitTP207.settings.extended_properties == null ? 2 : heatingUnitTP207.settings.extended_properties.programs.realmGet$temp_comfort();
        float valTempExtraComfort = heatingUnitTP207.settings.extended_properties == null ? 3 : heatingUnitTP207.settings.extended_properties.programs.realmGet$temp_extracomfort();
        boolean extracomfortMode = heatingUnitTP207.settings.extended_properties != null
                && heatingUnitTP207.settings.extended_properties.extracomfort_mode != null
                && heatingUnitTP207.settings.extended_properties.extracomfort_mode.toString().equals("enabled");


        String id;
        // TP207 without a room id is identified by the device id instead.
        if (unitDeviceType == UnitDeviceTypeEnum.TP207 && roomId == null) {
            id = deviceId;
        } else {
            id = roomId;
        }

        getActivity().getSupportFragmentManager().beginTransaction().add(cz.dalmenia.dynforms.R.id.container, PlanFragmentTemps.newInstance(id, valTempEco, valTempComfort, valTempExtraComfort, extracomfortMode, manageSettings)).commit();
    }

    /**
     * Binds all views and builds the fixed parts of the grid at the default height: localized day
     * labels and checkboxes, 24 hour labels and 24 hour stripes. It must run before any binding,
     * because bindPlanData and the click handlers use daysLayouts, viewSelected and the buttons
     * found here.
     */
    private void setupView(View rootView) {
        ViewPlanSegment.planFragment = this;
        // Grid metrics are set first because the hour labels and stripes below are sized with
        // hourSegmentInPixel.
        initVariables(FULL_HEIGHT_DEFAULT);
        visibleDefaults = true;

        bottomButtonPanel = rootView.findViewById(R.id.bottomButtonPanel);
        rootView.findViewById(kswr.libs.utils.R.id.buttonPanel).setVisibility(View.VISIBLE);

        btnDelete = (ImageButton) rootView.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(buttonClickListener);
        btnCompact = (ImageButton) rootView.findViewById(R.id.btnCompact);
        styleCompactBtn(R.drawable.plan_fragment_minimize);
        btnCompact.setOnClickListener(buttonClickListener);
        btnChangeType = (Button) rootView.findViewById(R.id.btnChangeType);
        btnChangeType.setOnClickListener(buttonClickListener);
        btnShowDefault = (ToggleButton) rootView.findViewById(R.id.btnShowDefault);
        btnShowDefault.setOnClickListener(buttonClickListener);
        allRelativeLayout = rootView.findViewById(R.id.allRelativeLayout);

        // days
        checksDays = new CheckBox[7];

        // pro lokalizaci názvů dní v týdnu
        String[] shortDays = DateFormatSymbols.getInstance().getShortWeekdays();

        addedSegments = new ArrayList<>(0);  // user defined segments

        // getShortWeekdays is indexed by Calendar day constants, 1 Sunday to 7 Saturday. So
        // shortDays[2] is Monday and shortDays[1] Sunday, and the columns stay Monday-first
        // whatever the locale's first weekday.
        checksDays[0] = (CheckBox) rootView.findViewById(R.id.chbMon);
        checksDays[0].setText(shortDays[2]);
        checksDays[1] = (CheckBox) rootView.findViewById(R.id.chbTue);
        checksDays[1].setText(shortDays[3]);
        checksDays[2] = (CheckBox) rootView.findViewById(R.id.chbWed);
        checksDays[2].setText(shortDays[4]);
        checksDays[3] = (CheckBox) rootView.findViewById(R.id.chbThu);
        checksDays[3].setText(shortDays[5]);
        checksDays[4] = (CheckBox) rootView.findViewById(R.id.chbFri);
        checksDays[4].setText(shortDays[6]);
        checksDays[5] = (CheckBox) rootView.findViewById(R.id.chbSat);
        checksDays[5].setText(shortDays[7]);
        checksDays[6] = (CheckBox) rootView.findViewById(R.id.chbSun);
        checksDays[6].setText(shortDays[1]);


        // text of day labels
        textDays = new TextView[7];
        textDays[0] = (TextView) rootView.findViewById(R.id.textDayMon);
        textDays[0].setText(shortDays[2]);

        textDays[1] = (TextView) rootView.findViewById(R.id.textDayTue);
        textDays[1].setText(shortDays[3]);

        textDays[2] = (TextView) rootView.findViewById(R.id.textDayWed);
        textDays[2].setText(shortDays[4]);

        textDays[3] = (TextView) rootView.findViewById(R.id.textDayThu);
        textDays[3].setText(shortDays[5]);

        textDays[4] = (TextView) rootView.findViewById(R.id.textDayFri);
        textDays[4].setText(shortDays[6]);

        textDays[5] = (TextView) rootView.findViewById(R.id.textDaySat);
        textDays[5].setText(shortDays[7]);

        textDays[6] = (TextView) rootView.findViewById(R.id.textdaySun);
        textDays[6].setText(shortDays[1]);
        // A long press on any day label starts copying that day to others.
        for (int i = 0; i < 7; i++) {
            textDays[i].setOnLongClickListener(copyListener);
        }

        scrollView = (LockableScrollViewWithScaling) rootView.findViewById(R.id.lockableScrollView);
        scrollView.setOnScaleListener(this);

        daysLayouts = new ArrayList<>();
        daysLayouts.add((LinearLayout) rootView.findViewById(R.id.LayoutMonday));
        daysLayouts.add((LinearLayout) rootView.findViewById(R.id.LayoutTuesday));
        daysLayouts.add((LinearLayout) rootView.findViewById(R.id.LayoutWednesday));
        daysLayouts.add((LinearLayout) rootView.findViewById(R.id.LayoutThursday));
        daysLayouts.add((LinearLayout) rootView.findViewById(R.id.LayoutFriday));
        daysLayouts.add((LinearLayout) rootView.findViewById(R.id.LayoutSaturday));
        daysLayouts.add((LinearLayout) rootView.findViewById(R.id.LayoutSunday));

        hoursLabels = (LinearLayout) rootView.findViewById(R.id.LL);
        for (int i = 0; i < 24; ++i) {
            TextView h = new TextView(getActivity());
            h.setText(String.valueOf(i));
            h.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            h.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, hourSegmentInPixel);
            h.setLayoutParams(scaleParams);
            h.setGravity(Gravity.CENTER_VERTICAL);
            hoursLabels.addView(h);
        }

        layoutPlanOverlay = (RelativeLayout) rootView.findViewById(R.id.RelativeLayoutPlan);
        // On first setup mDefProgram is still unassigned; bindPlanData later passes the real
        // default through setDefault. The overlay starts hidden.
        viewSelected = new ViewPlanSegmentSelected(getActivity(), mDefProgram);
        fadeOutSelected();

        layoutPlanOverlay.setClickable(true);
        layoutPlanOverlay.addView(viewSelected);
        linearLayoutOver = (LinearLayout) rootView.findViewById(R.id.linearLayoutOverlays);

        RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, hourSegmentInPixel);
        View v;
        for (int i = 0; i < 24; ++i) {
            v = new View(getActivity());
            v.setLayoutParams(scaleParams);
            // Even hours get the light tint and odd hours stay transparent, giving alternating
            // hour bands.
            if (i % 2 == 0) {
                v.setBackgroundColor(LIGHT_BACKGROUND_COLOR);
            } else {
                v.setBackgroundColor(BACKGROUND_COLOR);
            }

            linearLayoutOver.addView(v);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            mActionBarListener.setActionBarTitle(mTitle);
        }
    }


    /**
     * Leaves copy mode: hides and unchecks every checkbox, shows every day label again, restores
     * the title and up button, and returns the menu to None.
     */
    public void cancelCopy() {
        mActionBarListener.setDisplayHomeAsUpEnabled(true);
        bottomButtonPanel.setVisibility(View.INVISIBLE);
        for (int i = 0; i < 7; i++) {
            checksDays[i].setVisibility(View.INVISIBLE);
            checksDays[i].setChecked(false);
            textDays[i].setVisibility(View.VISIBLE);
        }
        mActionBarListener.setActionBarTitle(mTitle);
        actionBarType = ActionBarTypeEnum.None;
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The button text colour shows the toggle state. Showing restores alpha and icons on every
     * segment. Hiding makes non-user segments transparent and sets their icon GONE, which
     * hideImage leaves untouched because it only switches between VISIBLE and INVISIBLE.
     */
    private void changeDefaultsVisibility() {
        if (visibleDefaults) {
            btnShowDefault.setTextColor(Color.WHITE);
        } else {
            btnShowDefault.setTextColor(ContextCompat.getColor(getActivity(), R.color.plan_fragment_button_background));
        }

        for (int i = 0; i < 7; ++i) {
            int j = daysLayouts.get(i).getChildCount();
            for (int k = 0; k < j; k++) {
                ViewPlanSegment viewPlanSegment = (ViewPlanSegment) daysLayouts.get(i).getChildAt(k);
                if (visibleDefaults) {
                    viewPlanSegment.setAlpha(1.0f);
                    viewPlanSegment.image.setVisibility(View.VISIBLE);
                } else {
                    if (!viewPlanSegment.mUserDefined) {
                        viewPlanSegment.setAlpha(0.0f);
                        viewPlanSegment.image.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Zero-height segments are removed first, so the merge in editSegments compares only segments
     * that still take space.
     */
    public void optimalizePlan() {
        removeZeroSized();
        editSegments();
    }

    /**
     * Walks each column from the bottom and merges a segment into the one above when both have the
     * same program. Heights add, the end moves to the lower segment's end, and selection carries
     * over. Example: comfort 21600 to 28800 followed by comfort 28800 to 36000 becomes one comfort
     * 21600 to 36000. Merging two user segments lowers the day counter by one.
     */
    private void editSegments() {
        for (int i = 0; i < 7; ++i) {
            int size = daysLayouts.get(i).getChildCount();
            if (size < 2) {
                continue;
            }
            // Going from the end lets removeView drop the lower segment without shifting the
            // indices still to be visited.
            for (int a = size - 1; a > 0; a--) {
                ViewPlanSegment first = (ViewPlanSegment) daysLayouts.get(i).getChildAt(a);
                ViewPlanSegment second = (ViewPlanSegment) daysLayouts.get(i).getChildAt(a - 1);
                if (first.heatingUnitScheduleProgram == second.heatingUnitScheduleProgram) {
                    daysLayouts.get(i).removeView(first);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) second.getLayoutParams();
                    params.height += first.getLayoutParams().height;
                    second.setEndDuration(first.getEndDuration());
                    second.setLayoutParams(params);

                    // two merged user segments count as one
                    if (first.mUserDefined && second.mUserDefined) {
                        Integer count = usedDaysMap.get(i);
                        usedDaysMap.put(i, --count);
                    }

                    if (second.isSelected || first.isSelected) {
                        second.select();
                    }

                    // update icon visibility for the new height
                    hideImage(second);
                } else {
                    hideImage(first);
                    hideImage(second);
                }
            }
        }
    }

    /**
     * Shown only while the fragment is attached, since the toast needs the activity.
     */
    public void showSegmentMaxCountToast() {
        if (isAdded()) {
            Toast.makeText(getActivity(), mRestrictCountMessage, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Iterates backwards so removing a child does not skip the next one. A segment counts as
     * zero-sized if either its measured height or its layout height is 0.
     */
    public void removeZeroSized() {
        for (int i = 0; i < 7; ++i) {
            for (int j = daysLayouts.get(i).getChildCount() - 1; j >= 0; j--) {
                ViewPlanSegment vps = (ViewPlanSegment) daysLayouts.get(i).getChildAt(j);
                if (vps.getHeight() == 0 || vps.getLayoutParams().height == 0) {
                    daysLayouts.get(i).removeView(vps);
                }
            }
        }
    }

    /**
     * Removes every segment from every column; the counters and the cached schedule data are left
     * unchanged.
     */
    private void clearPlan() {
        for (int i = 0; i < 7; ++i) {
            for (int j = daysLayouts.get(i).getChildCount() - 1; j >= 0; j--) {
                ViewPlanSegment vps = (ViewPlanSegment) daysLayouts.get(i).getChildAt(j);
                daysLayouts.get(i).removeView(vps);
            }
        }
    }


    /**
     * Reads the user segments and stores them as the only list in the cached schedule for the
     * device type, so a later cancel rebinds what was sent. JA100 wraps its records in an
     * HeatingUnitHRVScheduleList here. A cached schedule that was never loaded stays null, and
     * only the list is returned.
     */
    public List<HeatingUnitScheduleListData> updateScheduleData() {
        List<HeatingUnitScheduleListData> data = fillScheduleData();
        switch (unitDeviceType) {
            case JA100:
                if(ja100Schedule != null) {
                    ja100Schedule.schedule.clear();

                    HeatingUnitHRVScheduleList newList = new HeatingUnitHRVScheduleList();
                    newList.data = data;
                    ja100Schedule.schedule.add(newList);
                }
                break;

            case FUTURA:
            case FUTURA2:
                if (hrvSchedule != null) {
                    hrvSchedule.schedule.clear();

                    HeatingUnitHRVScheduleList newList = new HeatingUnitHRVScheduleList();
                    newList.data = data;
                    hrvSchedule.schedule.add(newList);
                }
                break;
            case TP207:
                if (tp207Schedule != null) {
                    tp207Schedule.schedule.clear();

                    HeatingUnitTP207ScheduleList newList = new HeatingUnitTP207ScheduleList();
                    newList.data = data;
                    tp207Schedule.schedule.add(newList);
                }
                break;

            case AURA:
            case VOLTA:
                if (this.boilerPlanData != null) {
                    this.boilerPlanData.clear();
                    boilerPlanData.addAll(data);
                }
                break;
        }

        return data;
    }

    /**
     * Produces one record per user-defined segment, going through columns Monday to Sunday and
     * segments top to bottom. The output is therefore grouped by day and ascending in time, as
     * bindPlanData expects. Default fill segments are never included.
     */
    private List<HeatingUnitScheduleListData> fillScheduleData() {
        List<HeatingUnitScheduleListData> data = new ArrayList<>();
        for (int i = 0; i < 7; ++i) {
            int size = daysLayouts.get(i).getChildCount();
            for (int j = 0; j < size; j++) {
                ViewPlanSegment viewPlanSegment = (ViewPlanSegment) daysLayouts.get(i).getChildAt(j);
                if (viewPlanSegment.mUserDefined) {
                    HeatingUnitScheduleListData heatingUnitScheduleListData = new HeatingUnitScheduleListData();
                    heatingUnitScheduleListData.realmSet$id(viewPlanSegment.id);
                    heatingUnitScheduleListData.realmSet$start(viewPlanSegment.getStart());
                    heatingUnitScheduleListData.realmSet$end(viewPlanSegment.getEnd());
                    heatingUnitScheduleListData.setDay(HeatingUnitScheduleListDataDay.fromString(getDayFromIndex(i)));
                    heatingUnitScheduleListData.setValue(viewPlanSegment.heatingUnitScheduleProgram);

                    if(heatingUnitScheduleListData.realmGet$end() < heatingUnitScheduleListData.realmGet$start())
                        Log.d(TAG, "get from view nonsense, day: " + i + "segment: " + j);

                    data.add(heatingUnitScheduleListData);
                }
            }
        }

        return data;
    }

    /**
     * Groups records into one ScheduleSet per day, adding later intervals of a day to the set that
     * findByDay returns. Example: Mon a, Mon b, Tue c gives the sets Mon with a and b, and Tue
     * with c. With no records, a single set lists all week days with no intervals.
     */
    private Schedule createSchedule(List<HeatingUnitScheduleListData> datalist) {

        Schedule schedule = new Schedule();
        List<ScheduleSet> scheduleLists = new ArrayList<>();
        int size = datalist.size();
        if (size == 0) {
            ScheduleSet tmpScheduleSet = new ScheduleSet();
            tmpScheduleSet.setDays(Arrays.asList(ScheduleDay.WeekDaysEnum.values()));
            tmpScheduleSet.setIntervals(new ArrayList<ScheduleInterval>());
            scheduleLists.add(tmpScheduleSet);
            schedule.setSet(scheduleLists);
        } else {
            for (int i = 0; i < size; i++) {
                HeatingUnitScheduleListData heatingUnitScheduleListData = datalist.get(i);
                ScheduleSet tmpScheduleSet = new ScheduleSet();
                // The enum name, such as Mon, is both the value passed to WeekDaysEnum.fromValue
                // and the text searched for in findByDay.
                String day = heatingUnitScheduleListData.getDay().name();
                List<ScheduleDay.WeekDaysEnum> tmpDays = new ArrayList<>();
                tmpDays.add(ScheduleDay.WeekDaysEnum.fromValue(day));
                tmpScheduleSet.setDays(tmpDays);

                List<ScheduleInterval> tmpIntervals = new ArrayList<>();
                ScheduleInterval interval = createScheduleInterval(heatingUnitScheduleListData);
                tmpIntervals.add(interval);
                tmpScheduleSet.setIntervals(tmpIntervals);

                // When a set for the day exists, the interval joins it and tmpScheduleSet is
                // dropped; otherwise tmpScheduleSet becomes the day's set.
                ScheduleSet scheduleSet = findByDay(scheduleLists, day);
                if (scheduleSet != null) {
                    scheduleSet.addInterval(interval);
                } else {
                    scheduleLists.add(tmpScheduleSet);
                    schedule.setSet(scheduleLists);
                }

            }
        }

        return schedule;
    }

    /**
     * The mode string is the program's string form with economy turned back into eco, reversing
     * the conversion applied when boiler data is read.
     */
    private ScheduleInterval createScheduleInterval(HeatingUnitScheduleListData heatingUnitScheduleListData) {
        ScheduleInterval interval = new ScheduleInterval();
        interval.setStart(heatingUnitScheduleListData.realmGet$start());
        interval.setEnd(heatingUnitScheduleListData.realmGet$end());
        interval.setMode(ScheduleMode.fromValue(heatingUnitScheduleListData.getValue().toString().replace("economy", "eco")));

        return interval;
    }

    /**
     * Matches when the string form of a set's day list contains the day text, a substring test
     * over the whole list. Returns null when no set matches.
     */
    private ScheduleSet findByDay(List<ScheduleSet> list, String day) {
        for (int i = 0; i < list.size(); ++i) {
            ScheduleSet scheduleSet = list.get(i);
            String days = Arrays.toString(scheduleSet.getDays().toArray());
            if (days.contains(day)) {
                return scheduleSet;
            }
        }

        return null;
    }

    /**
     * Collects the user segments with updateScheduleData, then sends them. Boilers send a Schedule
     * built by createSchedule and rebuild the plan from the returned Schedule; on error they show
     * the general error toast. The JSON types rebuild from the response only when it has a boolean
     * status that is true, and show the error toast otherwise. Each success returns the menu to
     * None.
     */
    public void saveToAPI() {
        if (mActivityBaseActionsInterface != null) {
            mActivityBaseActionsInterface.showProgress();
        }

        final List<HeatingUnitScheduleListData> data = updateScheduleData();

        if (unitDeviceType == UnitDeviceTypeEnum.AURA || unitDeviceType == UnitDeviceTypeEnum.VOLTA) {
            Schedule schedule = createSchedule(data);
            planModel.setDataScheduleBoiler(Long.parseLong(deviceId), circuitId, schedule, new BoilerCommunication.ResponseListener() {
                @Override
                public void onSuccess(final Object result) {
                    // The rebuild and the progress and menu changes touch views, so they run on
                    // the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clearPlan();
                            optimalizePlan();
                            saveDataBindPlanBoiler((Schedule) result);
                            mActivityBaseActionsInterface.hideProgress();
                            actionBarType = ActionBarTypeEnum.None;
                            getActivity().invalidateOptionsMenu();
                        }

                    });
                }

                @Override
                public void onError(ApiException error) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivityBaseActionsInterface.hideProgress();
                            Utils.showGeneralErrorToast(getContext());
                        }

                    });
                }
            });
        } else {
            planModel.setDataSchedule(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Ignored if the fragment was detached before the reply arrived; progress then
                    // stays as it was.
                    if (isAdded()) {
                        Log.d("onResponse", response.toString());
                        if (mActivityBaseActionsInterface != null) {
                            mActivityBaseActionsInterface.hideProgress();
                        }
                        try {
                            if (response.has("status") && (response.get("status") instanceof Boolean) && response.getBoolean("status")) {
                                clearPlan();
                                optimalizePlan();
                                saveDataBindPlan(unitDeviceType, response);
                                actionBarType = ActionBarTypeEnum.None;
                                getActivity().invalidateOptionsMenu();
                            } else {
                                Utils.showGeneralErrorToast(getContext());
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "saveToAPI onResponse: ", e);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isAdded()) {
                        Log.e("onErrorResponse", error.toString());
                        mActivityBaseActionsInterface.hideProgress();
                    }
                }
            }, data, deviceId, roomId, unitDeviceType);

        }

    }

    /**
     * Fades the overlay only if its segment is still selected, then clears the flag, merges
     * neighbours and hides the bottom buttons. With no segment selected it only merges and hides
     * the panel.
     */
    public void deselect() {
        if (viewSelected.parentView != null) {
            final ViewPlanSegment segment = viewSelected.parentView;
            if (segment.isSelected) {
                fadeOutSelected();
            }
            segment.isSelected = false;
        }
        optimalizePlan();
        bottomButtonPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * The fade runs for 300 ms, and visibility is set to GONE right after the animation starts.
     */
    public void fadeOutSelected() {
        animationFadeOut.setDuration(300);
        viewSelected.startAnimation(animationFadeOut);
        viewSelected.setVisibility(View.GONE);
    }

    /**
     * Starts copy mode from a long-pressed day label: deselects, switches to the copy menu and
     * hides the up button. Other days show checkboxes in place of their labels. The source day's
     * checkbox stays hidden, which is how runCopy finds the source. A weekday preselects the other
     * weekdays and a weekend day the other weekend day; a long press on Wednesday checks Mon, Tue,
     * Thu and Fri.
     */
    private final View.OnLongClickListener copyListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            copyInProgress = true;
            deselect();
            actionBarType = ActionBarTypeEnum.SaveDelete;
            getActivity().invalidateOptionsMenu();
            mActionBarListener.setDisplayHomeAsUpEnabled(false);
            for (int i = 0; i < 7; i++) {
                if (!v.equals(textDays[i])) {
                    checksDays[i].setVisibility(View.VISIBLE);
                    textDays[i].setVisibility(View.INVISIBLE);
                } else {
                    checksDays[i].setVisibility(View.INVISIBLE);
                    if (i < 5) {
                        for (int j = 0; j < 5; j++) {
                            if (j != i)
                                checksDays[j].setChecked(true);
                        }
                    } else {
                        for (int j = 5; j < 7; j++) {
                            if (j != i)
                                checksDays[j].setChecked(true);
                        }
                    }
                }
            }

            return true;
        }
    };

    /**
     * The source is the first column whose checkbox is INVISIBLE. Each checked column is emptied
     * and refilled with copies of the source. cancelCopy runs only afterwards, because it hides
     * every checkbox and would erase that marker.
     */
    public void runCopy() {
        int checked = -1;
        for (int i = 0; i < 7; i++) {
            if (checksDays[i].getVisibility() == View.INVISIBLE) {
                checked = i;
                break;
            }
        }
        for (int i = 0; i < 7; i++) {
            if (checksDays[i].isChecked()) {
                daysLayouts.get(i).removeAllViews();
                copyViews(checked, i);
            }
        }
        cancelCopy();
    }

    /**
     * Creates one new segment per source segment with the same start, end, program and user flag,
     * all with the same fixed id. The target's counter is set to the number of user segments
     * copied. Copies of default segments are hidden at once while defaults are hidden, matching
     * changeDefaultsVisibility.
     */
    private void copyViews(int from, int to) {
        int count = daysLayouts.get(from).getChildCount();
        int userSegmentsCount = 0;
        for (int i = 0; i < count; i++) {
            ViewPlanSegment copySegment = (ViewPlanSegment) daysLayouts.get(from).getChildAt(i);
            if (copySegment.mUserDefined) {
                userSegmentsCount++;
            }
            ViewPlanSegment pasteSegment = new ViewPlanSegment(copySegment.getContext(), copySegment.getStartDuration(), copySegment.getEndDuration(), copySegment.heatingUnitScheduleProgram, copySegment.mUserDefined, "4242");
            if (!visibleDefaults && !pasteSegment.mUserDefined) {
                pasteSegment.setAlpha(0f);
                pasteSegment.image.setVisibility(View.GONE);
            }
            daysLayouts.get(to).addView(pasteSegment);
        }
        usedDaysMap.put(to, userSegmentsCount);
    }

    /**
     * The host must implement both interfaces, or attaching throws RuntimeException. They are used
     * for the title, the up button, the device and the progress indicator.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActionBarInterface) {
            mActionBarListener = (ActionBarInterface) context;
        } else {
            throw new RuntimeException("activity must implement ActionBarInterface");
        }

        if (context instanceof ActivityBaseActionsInterface) {
            mActivityBaseActionsInterface = (ActivityBaseActionsInterface) context;
        } else {
            throw new RuntimeException("activity must implement ActivityBaseActionsInterface");
        }

    }

    private int getAvailableHeight() {
        // Extended mode uses the fixed default height, and compact mode uses the visible scroll
        // area.
        if (compactMode == false) {
            return FULL_HEIGHT_DEFAULT;
        } else {
            return getCompactModeHeight();
        }
    }

    /**
     * Gets height corresponding to fit screen.
     *
     * @return visible screen area of the scroll view.
     */
    private int getCompactModeHeight() {
        // Example: if 1000 px of the scroll view are on screen, compact mode fits the whole day
        // into 1000 px, about 1000 / 96 = 10 px per block.
        Rect scrollBounds = new Rect();
        scrollView.getGlobalVisibleRect(scrollBounds);
        return scrollBounds.height();
    }

    /**
     * The day index comes from the column's tag, which must parse as 0 to 6 like the daysLayouts
     * order. A day without a counter is left unchanged.
     */
    private void segmentCounterSubstract(LinearLayout parent) {
        int day = Integer.parseInt(parent.getTag().toString());
        Integer count = usedDaysMap.get(day);
        if (count != null) {
            usedDaysMap.put(day, --count);
        }
    }

    /**
     * Every call replaces the layout params with wrap-content ones and sets 10 dp padding along
     * with the icon.
     */
    private void styleCompactBtn(int resourceId) {
        btnCompact.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = Utils.getPixelsFromDips(10);
        btnCompact.setPadding(padding, padding, padding, padding);
        btnCompact.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        btnCompact.setImageResource(resourceId);
    }

    /**
     * Null means the button toggle: use the height of the current mode. From a pinch, a height
     * above the visible height plus 30 px switches to extended mode, and one within that 30 px
     * band switches to compact mode. Anything smaller switches to compact and returns without
     * resizing. Example with 1000 px visible: 1100 is extended, 1020 compact and 900 stops. The
     * labels, segments and stripes are then resized to the new grid.
     */
    public void scaleLayout(@Nullable Integer origHeight) {
        int availableHeight;
        if (origHeight == null) {
            availableHeight = getAvailableHeight();
        } else {
            if (origHeight > (getCompactModeHeight() + 30)) {
                switchToExtendedMode();
                availableHeight = origHeight;
            } else if (origHeight >= (getCompactModeHeight()) && origHeight <= (getCompactModeHeight() + 30)) {
                switchToCompactMode();
                availableHeight = origHeight;
            } else {
                switchToCompactMode();
                return;
            }
        }
        initVariables(availableHeight);

        int count = hoursLabels.getChildCount();
        for (int i = 0; i < count; ++i) {
            TextView h = (TextView) hoursLabels.getChildAt(i);
            LinearLayout.LayoutParams scaleParams = (LinearLayout.LayoutParams) h.getLayoutParams();
            scaleParams.height = hourSegmentInPixel;
            h.setLayoutParams(scaleParams);
        }

        for (int i = 0; i < 7; ++i) {
            LinearLayout layout = daysLayouts.get(i);
            int size = layout.getChildCount();
            for (int j = 0; j < size; j++) {
                ViewPlanSegment viewPlanSegment = (ViewPlanSegment) layout.getChildAt(j);
                // Each segment is rebuilt after initVariables has changed the static pixel sizes,
                // and its icon visibility is refreshed for the new height.
                viewPlanSegment.buildUp();
                if (TOUCH_DISABLING == true) {
                    if (compactMode) {
                        viewPlanSegment.setDisableTouch(true);
                    } else {
                        viewPlanSegment.setDisableTouch(false);
                    }
                }
                hideImage(viewPlanSegment);
            }
        }

        count = linearLayoutOver.getChildCount();
        for (int i = 0; i < count; ++i) {
            View overlay = linearLayoutOver.getChildAt(i);
            LinearLayout.LayoutParams scaleParams = (LinearLayout.LayoutParams) overlay.getLayoutParams();
            scaleParams.height = hourSegmentInPixel;
            overlay.setLayoutParams(scaleParams);
        }
    }

    private void switchToCompactMode() {
        compactMode = true;
        styleCompactBtn(R.drawable.plan_fragment_maximize);
    }

    private void switchToExtendedMode() {
        compactMode = false;
        styleCompactBtn(R.drawable.plan_fragment_minimize);
    }

    /**
     * Rounds user action
     *
     * @param height height of view segment to scale.
     * @return rounded value - multiple of base segment.
     */
    public int roundUserAction(float height) {
        // Snaps a height to a block multiple, rounding up only past half a block and never when
        // the height reaches fullHeight. With 33 px blocks the half is 16: 50 has remainder 17 and
        // becomes 66, while 40 has remainder 7 and becomes 33.
        if (height % timeBlockInPx != 0) {
            if (height % timeBlockInPx > timeBlockInPx / 2 && height < fullHeight) {
                return (int) (height + (timeBlockInPx - (height % timeBlockInPx)));
            } else {
                return (int) (height - height % timeBlockInPx);
            }
        }
        return (int) height;
    }

    /**
     * Returns the offset to add to reach the nearest block boundary. With 33 px blocks, 50 gives
     * 33 - 17 = 16, landing on 66, and 40 gives -7, landing on 33. A remainder equal to the
     * integer half rounds up.
     */
    public static int correctMoveToScaledSegment(float height) {
        if (height % timeBlockInPx >= timeBlockInPx / 2) {
            return (int) (timeBlockInPx - (height % timeBlockInPx));
        } else {
            return (int) (-(height % timeBlockInPx));
        }
    }

    /**
     * The icon shows only when the segment is at least the icon's height plus 2 dp tall. Only
     * VISIBLE and INVISIBLE are switched, so icons set to GONE while defaults are hidden stay
     * GONE.
     */
    public static void hideImage(ViewPlanSegment pieceOfPlan) {
        if (pieceOfPlan != null) {
            final int px2 = Utils.getPixelsFromDips(2);
            final ImageView img = pieceOfPlan.image;
            if (pieceOfPlan.getLayoutParams().height < (img.getLayoutParams().height + px2)) {
                if (img.getVisibility() == View.VISIBLE) {
                    img.setVisibility(View.INVISIBLE);
                }
            } else {
                if (img.getVisibility() == View.INVISIBLE) {
                    img.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Builds the arguments that onCreate and onActivityCreated read. Device types map one to one,
     * except TCU, which becomes TP207; unsupported types store null.
     */
    public static PlanFragment newInstance(boolean manageSettings, boolean manageSchedule, String roomId, Device.DeviceType type, String circuitId) {
        PlanFragment fragment = new PlanFragment();

        Bundle params = new Bundle();
        params.putBoolean("manageSettings", manageSettings);
        params.putBoolean("manageSchedule", manageSchedule);
        params.putString("roomid", roomId);
        params.putString("circuitId", circuitId);

        UnitDeviceTypeEnum udt;
        switch (type) {
            case JA100:
                udt = UnitDeviceTypeEnum.JA100;
                break;
            case FUTURA:
                udt = UnitDeviceTypeEnum.FUTURA;
                break;
            case FUTURA2:
                udt = UnitDeviceTypeEnum.FUTURA2;
                break;
            case TCU:
                udt = UnitDeviceTypeEnum.TP207;
                break;
            case AURA:
                udt = UnitDeviceTypeEnum.AURA;
                break;
            case VOLTA:
                udt = UnitDeviceTypeEnum.VOLTA;
                Log.e(TAG, "Unknown device type");
                break;
            default:
                udt = null;
                Log.e(TAG, "Unknown device type");
                break;
        }

        params.putSerializable("unitdevicetype", udt);
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Scrolling is off during a pinch so the gesture only scales; onScaleEnd turns it back on.
     */
    @Override
    public void onScaleBegin(ScaleGestureDetector detector) {
        scrollView.setScrollingEnabled(false);
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        // The target height is the current content height times the gesture factor; 3200 px at
        // 1.05 gives 3360 px, which scaleLayout then classifies.
        View child = scrollView.getChildAt(0);
        int fullHeight = child.getHeight();
        scaleLayout(Math.round(fullHeight * detector.getScaleFactor()));
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scrollView.setScrollingEnabled(true);
    }

    /**
     * Device families the plan handles. toString gives their string forms, for example
     * ja100-thermostat, futura, futura2 and tcu.
     */
    public enum UnitDeviceTypeEnum {
        TP207,
        FUTURA,
        FUTURA2,
        JA100,
        AURA,
        VOLTA;

        @Override
        public String toString() {
            switch (this) {
                case JA100:
                    return "ja100-thermostat";
                case FUTURA:
                case FUTURA2:
                    return name().toLowerCase();
                case TP207:
                    return "tcu";
                case AURA:
                    return "aura";
                case VOLTA:
                    return "volta";
                default:
                    return super.toString();
            }
        }
    }

    /**
     * Edit states for the menu: None is empty, Save uses thermostat_plan_fragment_option_menu and
     * SaveDelete uses the copy menu.
     */
    public enum ActionBarTypeEnum {
        None,
        Save,
        SaveDelete
    }

    /**
     * Used when the schedule has no records: each column gets a single full-day default segment.
     */
    private void generateDefaultSegments() {
        for (int i = 0; i < 7; i++) {
            ViewPlanSegment viewPlanSegment = createDefaultSegment();
            ViewPlanSegment.planFragment = this;
            daysLayouts.get(i).addView(viewPlanSegment);
        }
    }


    /**
     * Discards edits: leaves copy mode, hides the overlay and rebinds the cached data for the
     * device type from scratch. That data is what was last loaded, or what saveToAPI last sent
     * through updateScheduleData.
     */
    public void cancelButtonClicked() {
        cancelCopy();

        if (viewSelected.getVisibility() == View.VISIBLE) {
            fadeOutSelected();
            viewSelected.parentView.isSelected = false;
        }

        clearPlan();
        optimalizePlan();
        switch (unitDeviceType) {
            case JA100:
                bindPlanData(ja100Schedule.schedule.get(0).data);
                break;

            case FUTURA:
            case FUTURA2:
                bindPlanData(hrvSchedule.schedule.get(0).data);
                break;
            case TP207:
                bindPlanData(tp207Schedule.schedule.get(0).data);
                break;

            case AURA:
            case VOLTA:
                bindPlanData(boilerPlanData);
                break;
        }
    }

    /**
     * Clears the selection and copy mode and merges neighbours first, so fillScheduleData reads
     * one record per run of equal programs.
     */
    public void saveButtonClicked() {
        final ViewPlanSegment selectedSegment = viewSelected.parentView;
        if (selectedSegment != null && selectedSegment.isSelected) {
            fadeOutSelected();
            selectedSegment.isSelected = false;
        }
        cancelCopy();
        optimalizePlan();
        saveToAPI();
    }

    /**
     * Reverse of getDayIndex for 0 to 6; the strings are passed to
     * HeatingUnitScheduleListDataDay.fromString.
     */
    private String getDayFromIndex(final int index) {
        switch (index) {
            case 0:
                return "Mon";
            case 1:
                return "Tue";
            case 2:
                return "Wed";
            case 3:
                return "Thu";
            case 4:
                return "Fri";
            case 5:
                return "Sat";
            case 6:
                return "Sun";
            default:
                return "";
        }
    }

    /**
     * Implemented by the host activity, as onAttach checks, so the fragment can set the title and
     * the up button.
     */
    public interface ActionBarInterface {

        /**
         * for setting correct title of action bar
         */
        void setActionBarTitle(HeatingUnitTP207 settings);

        /**
         * for setting correct title of action bar
         */
        void setActionBarTitle(String title);

        /**
         * hide save, delete buttons
         */
        void deleteSaveButtonsHide();

        /**
         * show save, delete buttons
         */
        void deleteSaveButtonsShow();

        /**
         * set display home as UP enabled
         *
         * @param enabled
         */
        void setDisplayHomeAsUpEnabled(boolean enabled);
    }

    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Turns the selected segment into a non-user segment of the default program
                // instead of removing it, so the column still covers the whole day, and the day
                // counter drops by one. The merge is posted with zero delay so it runs after this
                // click finishes. The menu becomes Save when nothing was added; otherwise it
                // becomes None or SaveDelete, depending on whether added segments remain.
                case R.id.btnDelete:
                    scrollView.setScalable(true);
                    final ViewPlanSegmentSelected viewPlanSegmentSelected = viewSelected;
                    viewSelected.setVisibility(View.GONE);
                    final ViewPlanSegment parentOfSelected = viewPlanSegmentSelected.parentView;
                    final LinearLayout parent = (LinearLayout) parentOfSelected.getParent();
                    parentOfSelected.setHeatingUnitScheduleProgram(mDefProgram);
                    parentOfSelected.mUserDefined = false;
                    parentOfSelected.init();
                    parentOfSelected.setOnClickListener(null);
                    deselect();
                    segmentCounterSubstract(parent);
                    bottomButtonPanel.setVisibility(View.INVISIBLE);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            optimalizePlan();
                        }
                    }, 0);
                    if (addedSegments.size() == 0) {
                        actionBarType = ActionBarTypeEnum.Save;
                    } else {

                        addedSegments.remove(parentOfSelected);
                        if (addedSegments.size() == 0) {
                            actionBarType = ActionBarTypeEnum.None;
                        } else {
                            actionBarType = ActionBarTypeEnum.SaveDelete;
                        }
                    }
                    getActivity().invalidateOptionsMenu();
                    break;

                case R.id.btnCompact:
                    // Toggles the mode and icon, then rescales with the height for the new mode.
                    compactMode = !compactMode;
                    if (compactMode == true) {
                        styleCompactBtn(R.drawable.plan_fragment_maximize);
                    } else {
                        styleCompactBtn(R.drawable.plan_fragment_minimize);
                    }
                    scaleLayout(null);
                    break;

                case R.id.btnChangeType:
                    // Offers the shared program list, leaving out EXTRACOMFORT unless it is
                    // allowed. Titles and ids are kept in parallel lists, so the tapped position
                    // maps back to its program.
                    List<CharSequence> singleArray = new ArrayList<>();
                    List<String> itemsId = new ArrayList<>();
                    for (int i = 0, max = HeatingUnitControlProgram.heatingUnitControlPrograms.size(); i < max; i++) {
                        HeatingUnitControlProgram programHeatingUnitControlProgram = HeatingUnitControlProgram.heatingUnitControlPrograms.get(i);
                        if (!(programHeatingUnitControlProgram.id == HeatingUnitScheduleProgram.EXTRACOMFORT) ||
                                (programHeatingUnitControlProgram.id == HeatingUnitScheduleProgram.EXTRACOMFORT && allowAddExtraComfort)) {
                            singleArray.add(programHeatingUnitControlProgram.title);
                            itemsId.add(programHeatingUnitControlProgram.id.toString());
                        }
                    }
                    CharSequence[] charSequences = new CharSequence[singleArray.size()];
                    singleArray.toArray(charSequences);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.scheduler_change_type);
                    builder.setItems(charSequences, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String whichItemSelected = itemsId.get(i);
                            // The menu switches to SaveDelete only when changeSegment reports a
                            // change.
                            if (viewSelected.parentView.changeSegment(HeatingUnitScheduleProgram.fromString(whichItemSelected))) {
                                actionBarType = ActionBarTypeEnum.SaveDelete;
                                getActivity().invalidateOptionsMenu();
                            }
                        }
                    });
                    AlertDialog ad = builder.create();
                    ad.show();
                    break;

                case R.id.btnShowDefault:
                    // Flips the shared flag and reapplies alpha and icon visibility to every
                    // segment.
                    visibleDefaults = !visibleDefaults;
                    changeDefaultsVisibility();
                    break;
            }
        }
    };
}
