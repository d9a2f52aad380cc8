/*
 * Drives the detail screen of one boiler device. It reads the device's identity from the launching
 * Intent, polls the device through the model on a Handler timer and pushes each result to the
 * view. Every poll result passes through onDeviceDataLoaded, which derives the user's role and
 * per-preset permissions, hides circuits a custom-role user may not see, decides whether circuit
 * positions changed, merges the attention events and refreshes the view. User edits and control
 * drags stop the timer first and restart it when the request ends or the drag ends, so a poll
 * cannot redraw stale values over a pending change. The synchronizationStopped flag,
 * updaterHandler and lastRequestTimestamp together decide whether and when the next poll runs, and
 * menu selections open other screens with the device identity and permission state as extras.
 */
package cz.talsazo.myjablotron.mvp.presenter.boiler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;

import cz.talsazo.myjablotron.activity.BoilerAboutDeviceActivity;
import cz.talsazo.myjablotron.activity.BoilerCircuitsSettingsActivity;
import cz.talsazo.myjablotron.activity.BoilerHistoryActivity;
import cz.talsazo.myjablotron.activity.GraphActivity;
import cz.talsazo.myjablotron.activity.SharingActivity;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.fragments.boiler.BoilerFragment;
import cz.talsazo.myjablotron.fragments.graph.GraphFragment;
import cz.talsazo.myjablotron.model.Device.DeviceType;
import cz.talsazo.myjablotron.model.Segment;
import cz.talsazo.myjablotron.mvp.model.BoilerCommunication;
import cz.talsazo.myjablotron.mvp.model.BoilerDetailModel;
import cz.talsazo.myjablotron.mvp.presenter.Presenter;
import cz.talsazo.myjablotron.mvp.view.boiler.BoilerDetailView;
import cz.talsazo.myjablotron.provider.DeviceMeta;

import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.Attention;
import io.swagger.clientBoiler.model.Circuit;
import io.swagger.clientBoiler.model.CircuitSetParams;
import io.swagger.clientBoiler.model.DataSource;
import io.swagger.clientBoiler.model.Device;
import io.swagger.clientBoiler.model.DeviceUser;
import io.swagger.clientBoiler.model.Event;
import io.swagger.clientBoiler.model.Mode;
import io.swagger.clientBoiler.model.Permission;
import io.swagger.clientBoiler.model.Preset;
import io.swagger.clientBoiler.model.UserRole;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.jablonet.mobile.R;

public class BoilerDetailPresenter extends Presenter {

    private static String TAG = "BoilerDetailPresenter";
    /**
     * Preset id that carries appliance permissions. A custom preset with this id or with "volta"
     * sets the appliance flags instead of matching a circuit.
     */
    private static String BOILER_PRESET_ID = "aura";
    /**
     * Static, so it is shared by every instance. When it is set, start shows the loading
     * indicator, and the next loaded result forces a circuit position refresh and then clears it.
     */
    static boolean circuitsPositionChanged = false;

    private long deviceId;
    private long timezoneOffset;
    private String deviceName;
    private DeviceType deviceType;
    private BoilerDetailView view;
    private BoilerDetailModel model;
    private Device device;
    private Intent intent;
    /**
     * Pager index rather than a circuit id. It is handed back to the view on every circuit refresh
     * so the same page stays selected.
     */
    private int selectedCircuit;
    /**
     * Starts true so that the first startAutoSync gets through. While it is true, a pending
     * updater run or a late device response returns without doing anything.
     */
    private boolean synchronizationStopped = true;
    private Handler updaterHandler;
    /**
     * Time the last request was sent. Zero means no request yet, which makes getUpdateInterval
     * return 0 so the first poll runs at once.
     */
    private long lastRequestTimestamp;

    public UserRole userRole;
    /**
     * Filled only for the CUSTOM role, with one Preset for each custom permission entry that has a
     * presetId.
     */
    public ArrayList<Preset> userPermissions = new ArrayList<>();
    public boolean hasAppliancePermission = false;
    public boolean hasAppliancePermissionReadOnly;

    /**
     * Each run loads data and then reschedules itself, so polling continues until stopAutoSync
     * removes it or sets the flag. The delay is computed after loadDeviceData has reset
     * lastRequestTimestamp, so it is normally the full configured interval.
     */
    private Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (synchronizationStopped) {
                return;
            }
            loadDeviceData();
            updaterHandler.postDelayed(updater, getUpdateInterval());
        }
    };

    /**
     * The deviceId extra arrives as a string. If it does not parse, the view shows an error and
     * finishes, and the view field stays unset.
     */
    public BoilerDetailPresenter(Intent intent, BoilerDetailView view) {
        try {
            deviceId = Integer.parseInt(intent.getStringExtra("deviceId"));
            timezoneOffset = intent.getLongExtra("timezoneOffset", 0);
            deviceName = intent.getStringExtra("deviceName");
            deviceType = (DeviceType) intent.getSerializableExtra("deviceType");
            this.intent = intent;
        }
        catch (NumberFormatException ex) {
            view.showCommunicationErrorToast();
            view.finish();
            return;
        }
        this.view = view;
    }

    @Override
    public void initialize() {
        // Must run before start, because every request below goes through this model.
        model = new BoilerDetailModel(deviceType);
        view.initViews();
        view.setActionBarTitle(deviceName);
        // This subtitle is shown until the first poll replaces it with the device's own connection
        // time, shifted by timezoneOffset.
        long lastCommTime = intent.getLongExtra("lastCommTime", 0);
        view.setActionBarSubtitle(TextHelper.formatDayAndTime(lastCommTime));
    }

    public void start() {
        // The spinner is shown when the first poll will be immediate (no request yet, or the
        // interval has already elapsed) or when a position change was flagged. Otherwise the
        // current screen stays until the delayed poll arrives.
        if (circuitsPositionChanged || getUpdateInterval() == 0) {
            view.showLoadingIndicator();
        }
        startAutoSync();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    public void stop() {
        stopAutoSync();
    }

    public void onCircuitSelected(Circuit circuit, int pagerPosition) {
        // Remembers the pager position so that later refreshes keep the same circuit selected.
        selectedCircuit = pagerPosition;
        view.setSelectedCircuit(pagerPosition);
    }

    /**
     * Stops polling so that a poll cannot redraw the old temperature, shows the new value at once,
     * then sends it. On success lastRequestTimestamp is reset, so the next poll waits a full
     * interval. Polling restarts on both success and error.
     */
    public void onCircuitTempManualChange(final Circuit circuit) {
        stopAutoSync();
        view.refreshCircuit(circuit, selectedCircuit);
        model.setCircuitTempManual(deviceId, circuit, view, new BoilerCommunication.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                view.hideLoadingIndicator();
                lastRequestTimestamp = System.currentTimeMillis();
                startAutoSync();
            }

            @Override
            public void onError(ApiException error) {
                startAutoSync();
            }
        });
    }

    /**
     * Uses the same stop, redraw, send and restart pattern. The circuit's mode is converted to the
     * request enum through its string value. Success does not reset lastRequestTimestamp, so the
     * next poll delay still counts from the previous request.
     */
    public void onCircuitSettingsChange(Circuit circuit, BoilerFragment boilerFragment) {
        stopAutoSync();
        view.refreshCircuit(circuit, selectedCircuit);
        model.setCircuitMode(deviceId, circuit.getId(), CircuitSetParams.ModeEnum.fromValue(circuit.getMode().getValue()), view, new BoilerCommunication.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                view.hideLoadingIndicator();
                startAutoSync();
            }

            @Override
            public void onError(ApiException error) {
                startAutoSync();
            }
        });
    }

    /**
     * Pairs with onControlEnd: polling pauses while the user handles a control and then resumes
     * after whatever part of the interval remains.
     */
    public void onControlStart() {
        stopAutoSync();
    }

    public void onControlEnd() {
        startAutoSync();
    }

    /**
     * Restores every key written by onSaveInstanceState. A null bundle keeps the values read from
     * the Intent in the constructor.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getLong("deviceId");
            timezoneOffset = savedInstanceState.getLong("timezoneOffset");
            deviceName = savedInstanceState.getString("deviceName");
            deviceType = (DeviceType) savedInstanceState.getSerializable("deviceType");
            intent = savedInstanceState.getParcelable("intent");
            lastRequestTimestamp = savedInstanceState.getLong("lastRequestTimestamp");
            synchronizationStopped = savedInstanceState.getBoolean("synchronizationStopped");
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("deviceId", deviceId);
        outState.putLong("timezoneOffset", timezoneOffset);
        outState.putString("deviceName", deviceName);
        outState.putSerializable("deviceType", deviceType);
        outState.putParcelable("intent", intent);
        outState.putLong("lastRequestTimestamp", lastRequestTimestamp);
        outState.putBoolean("synchronizationStopped", synchronizationStopped);
    }

    /**
     * On success the view gets the Mode returned by the request. On error it gets null. Polling
     * restarts in both cases.
     */
    public void onModeChange(Mode.DesiredEnum desiredMode) {
        stopAutoSync();
        model.updateMode(deviceId, desiredMode, view, new BoilerCommunication.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                view.refreshMode((Mode) result);
                startAutoSync();
            }

            @Override
            public void onError(ApiException error) {
                view.refreshMode(null);
                startAutoSync();
            }
        });
    }

    /**
     * Items are identified by the string resource ids of their group label and item label. Graph
     * entries read data sources from the device loaded by the last poll.
     */
    public void onMenuItemClick(int itemGroup, int itemId) {
        if (itemGroup == R.string.devices_detail_aura_sidemenu_graphs_label) {

            // App-level device record looked up by id. It is distinct from the API Device in the
            // device field and is passed to the graph screen.
            cz.talsazo.myjablotron.model.Device device = DeviceMeta.getDevice((int) getDeviceId());

            switch (itemId) {
                case R.string.devices_detail_aura_sidemenu_graphs_circuits_text:
                    List<Segment> circuitsGraphSegments = model.createSegmentsFromDatasources(this.device.getDataSources(), DataSource.TypeEnum.CIRCUIT);

                    // The graph opens at the first segment and receives all segments of this type
                    // for switching. With no matching data source, a long toast says the function
                    // is unavailable.
                    if (circuitsGraphSegments.size() > 0) {
                        Segment segment = circuitsGraphSegments.get(0);
                        view.startActivity(
                                new Intent(view.getContext(), GraphActivity.class)
                                        .putExtra("segment", segment)
                                        .putExtra("device", device)
                                        .putExtra("segments", (Serializable)circuitsGraphSegments)
                                        .putExtra("userRole", userRole)
                                        .putExtra("userPermissions", userPermissions)
                                        .putExtra("graphType", GraphFragment.GraphType.thermometer));
                    }
                    else {
                        Toast.makeText(view.getContext(), view.getContext().getString(R.string.app_requested_function_not_available), Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.string.devices_detail_aura_sidemenu_graphs_heat_source_text:
                    List<Segment> heatSourceGraphSegments = model.createSegmentsFromDatasources(this.device.getDataSources(), DataSource.TypeEnum.APPLIANCE);

                    if (heatSourceGraphSegments.size() > 0) {
                        Segment segment = heatSourceGraphSegments.get(0);
                        view.startActivity(
                                new Intent(view.getContext(), GraphActivity.class)
                                        .putExtra("segment", segment)
                                        .putExtra("device", device)
                                        .putExtra("segments", (Serializable)heatSourceGraphSegments)
                                        .putExtra("graphType", GraphFragment.GraphType.thermometer));
                    }
                    else {
                        Toast.makeText(view.getContext(), view.getContext().getString(R.string.app_requested_function_not_available), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
        else if (itemGroup == R.string.devices_detail_aura_sidemenu_other_options_label) {
            switch (itemId) {
                case R.string.devices_detail_aura_sidemenu_other_options_device_history_text:
                    Intent deviceHistoryIntent = new Intent(view.getContext(), BoilerHistoryActivity.class);
                    deviceHistoryIntent.putExtra("deviceId", deviceId);
                    deviceHistoryIntent.putExtra("timezoneOffset", timezoneOffset);
                    deviceHistoryIntent.putExtra("deviceName", deviceName);
                    deviceHistoryIntent.putExtra("deviceType", deviceType);
                    deviceHistoryIntent.putExtra("lastCommTime", intent.getLongExtra("lastCommTime", 0));
                    deviceHistoryIntent.putExtra("userRole", userRole);
                    deviceHistoryIntent.putExtra("userPermissions", userPermissions);

                    view.startActivity(deviceHistoryIntent);
                    break;
                case R.string.devices_detail_aura_sidemenu_other_options_circuits_information_text:

                    Intent circuitsIntent = new Intent(view.getContext(), BoilerCircuitsSettingsActivity.class);
                    circuitsIntent.putExtra("deviceId", deviceId);
                    circuitsIntent.putExtra("timezoneOffset", timezoneOffset);
                    circuitsIntent.putExtra("deviceName", deviceName);
                    circuitsIntent.putExtra("deviceType", deviceType);
                    circuitsIntent.putExtra("userRole", userRole);
                    circuitsIntent.putExtra("userPermissions", userPermissions);
                    circuitsIntent.putExtra("hasAppliancePermission", hasAppliancePermission);
                    circuitsIntent.putExtra("hasAppliancePermissionReadOnly", hasAppliancePermissionReadOnly);

                    view.startActivity(circuitsIntent);
                    break;
                case R.string.devices_detail_aura_sidemenu_other_options_device_information_text:

                    Intent infoIntent = new Intent(view.getContext(), BoilerAboutDeviceActivity.class);
                    infoIntent.putExtra("deviceId", deviceId);
                    infoIntent.putExtra("timezoneOffset", timezoneOffset);
                    infoIntent.putExtra("deviceName", deviceName);
                    infoIntent.putExtra("deviceType", deviceType);

                    view.startActivity(infoIntent);
                    break;
                case R.string.devices_detail_aura_sidemenu_other_options_sharing_text:
                    Intent sharingIntent = new Intent(view.getContext(), SharingActivity.class);
                    // The sharing screen receives the id and role as strings, unlike the other
                    // screens, which get the long and the enum. A role not loaded yet becomes the
                    // string "null".
                    sharingIntent.putExtra("deviceId", String.valueOf(deviceId));
                    sharingIntent.putExtra("userRole", String.valueOf(userRole));
                    sharingIntent.putExtra("userPermissions", userPermissions);
                    sharingIntent.putExtra("sharingDeviceType", SharingActivity.SharingDeviceType.BOILER);

                    view.startActivity(sharingIntent);
                    break;
            }
        }
    }

    public long getDeviceId() {
        return deviceId;
    }

    public long getTimezoneOffset() { return timezoneOffset; }

    public String getDeviceName() { return deviceName; }

    public int getSelectedCircuit() { return selectedCircuit; }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    private void onDeviceDataLoaded(Device result) {
        // A response that arrives after stopAutoSync is dropped, so it cannot overwrite a change
        // the user has just sent.
        if (synchronizationStopped) {
            return;
        }

        DeviceUser userActualRole = result.getDeviceUser();

        if (userActualRole != null) {
            userRole = userActualRole.getRole();

            // Any role other than CUSTOM gets appliance permission, and userPermissions keeps its
            // previous contents.
            if (userRole != UserRole.CUSTOM) {
                hasAppliancePermission = true;
            }
            else {
                // Rebuilt on every poll, so permissions the server has removed disappear.
                userPermissions = new ArrayList<>();
                List permissions = userActualRole.getCustomPermissions();
                for (int i = 0; i < permissions.size(); i++) {
                    // Custom permissions arrive as untyped Gson maps, so each entry is read by
                    // key. Entries without "presetId" are skipped entirely.
                    LinkedTreeMap<String, Object> value = (LinkedTreeMap<String, Object>)permissions.get(i);
                    if (value.containsKey("presetId")) {
                        Preset preset = new Preset();
                        preset.setPresetId((String)value.get("presetId"));

                        if (value.containsKey("permissions")) {
                            preset.setPermissions((ArrayList<String>)value.get("permissions"));

                            if (preset.getPresetId().equals(BOILER_PRESET_ID) || preset.getPresetId().equals("volta"))
                            {
                                // An empty list gives no appliance permission. Exactly one
                                // permission equal to READ's value gives read-only. Two or more
                                // permissions give permission that is not read-only.
                                hasAppliancePermission = preset.getPermissions().size() > 0;
                                hasAppliancePermissionReadOnly = preset.getPermissions().size() == 1 && Permission.READ.getValue().equals(preset.getPermissions().get(0));
                            }

                            // Give the preset the name of the circuit it belongs to
                            for(int j = 0; result.getCircuits() != null && j < result.getCircuits().size(); j++) {
                                if (result.getCircuits().get(j).getId().equals(preset.getPresetId())) {
                                    preset.setName(result.getCircuits().get(j).getName());
                                }
                            }
                        }

                        // Added even when the entry has no "permissions" key, so its presetId
                        // still unlocks the matching circuit below.
                        userPermissions.add(preset);
                    }
                }
            }
        }

        view.initNavigationMenu();

        List<Circuit> displayedCircuits = new ArrayList<>();
        if (result.getCircuits() != null) {
            displayedCircuits.addAll(result.getCircuits());
        }

        // Under CUSTOM, a circuit stays only if some preset id equals its id. After each removal i
        // is stepped back so the element that shifts into slot i is checked too. Example: for
        // circuits A, B, C with a preset only for C, A is removed at i=0, i returns to 0, B is
        // removed, and C is kept. Other roles keep all circuits.
        for (int i = 0; i < displayedCircuits.size(); i++) {
            if (userRole == UserRole.CUSTOM) {
                boolean isEnabled = false;
                for (Preset itemPermission : userPermissions) {
                    if (itemPermission.getPresetId().equals(displayedCircuits.get(i).getId())) {
                        isEnabled = true;
                    }
                }

                if (!isEnabled) {
                    displayedCircuits.remove(i);
                    i--;
                }
            }
        }

        result.setCircuits(displayedCircuits);

        // changePosition is true when a change was flagged, or when compared with the previous
        // device one circuit list is null and the other is not, the sizes differ, or any index
        // holds a different id. Example: previous [1,2] and new [2,1] gives true, while [1,2] and
        // [1,2] gives false. On the first load, device is null and only the flag counts.
        boolean changePosition = circuitsPositionChanged;
        // Cleared here so that a flagged change forces exactly one position refresh.
        circuitsPositionChanged = false;
        if (!changePosition && device != null)
        {
            changePosition = false;
            if (device.getCircuits() != null || result.getCircuits() != null)
            {
                changePosition = true;
                if (device.getCircuits() != null && result.getCircuits() != null)
                {
                    if (device.getCircuits().size() == result.getCircuits().size())
                    {
                        changePosition = false;
                        for (int i = 0; i < device.getCircuits().size(); i++)
                        {
                            if (!device.getCircuits().get(i).getId().equals(result.getCircuits().get(i).getId()))
                            {
                                changePosition = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Must be assigned before the attention helpers below, which read this field rather than
        // result.
        device = result;

        if (device.getConnection() != null && device.getConnection().getTime() != null) {
            view.setActionBarSubtitle(TextHelper.formatDayAndTime(device.getConnection().getTime(), timezoneOffset));
        }

        Attention attention = createAttentionForWarningList();
        // An error is signalled only when the device has attention; then either its type is ERROR
        // or any visible circuit reports ERROR.
        boolean hasError = device.getAttention() != null &&
                (device.getAttention().getType() == Attention.TypeEnum.ERROR || hasAnyCircuitError());

        view.refreshAttention(attention, hasError);
        // With no visible circuits, for instance a custom user without circuit presets, the device
        // info is shown instead and the mode is not refreshed.
        if (device.getCircuits() != null && device.getCircuits().size() > 0) {
            view.refreshCircuits(device, selectedCircuit, changePosition);
            view.hideNoCircuitsScreen();
            view.refreshMode(device.getMode());
        }
        else {
            view.showNoCircuitsScreen(device.getInfo());
        }
        view.hideLoadingIndicator();
    }

    /**
     * Scans the filtered circuits of the current device and returns true at the first one whose
     * attention type is ERROR.
     */
    private boolean hasAnyCircuitError() {
        for (int i = 0; i < device.getCircuits().size(); i++) {
            Attention circuitAttention = device.getCircuits().get(i).getAttention();
            if (circuitAttention != null && circuitAttention.getType() == Attention.TypeEnum.ERROR) {
                return true;
            }
        }

        return false;
    }

    /**
     * Copies the device-level attention into a new object and appends each circuit's events, so
     * the warning list shows both. Without device-level attention it returns an empty Attention
     * with no events, even if circuits have events.
     */
    private Attention createAttentionForWarningList() {

        Attention result = new Attention();

        if (device.getAttention() != null) {
            result.setDescription(device.getAttention().getDescription());
            result.setTitle(device.getAttention().getTitle());
            result.setType(device.getAttention().getType());
            result.setEvents(new ArrayList<io.swagger.clientBoiler.model.Event>());

            List<Event> attentionEvents = device.getAttention().getEvents();
            if (attentionEvents != null && result.getEvents() != null) {
                result.getEvents().addAll(attentionEvents);
            }

            List<Event> circuitsEvents = null;
            if (device.getCircuits() != null) {
                circuitsEvents  = getAttentionEventsFromCircuits(device.getCircuits());
            }

            result.getEvents().addAll(circuitsEvents);

            // Newest events first
            Collections.sort(result.getEvents(), new Comparator<io.swagger.clientBoiler.model.Event>() {
                @Override
                public int compare(final io.swagger.clientBoiler.model.Event object1, final io.swagger.clientBoiler.model.Event object2) {
                    return object2.getTime().compareToIgnoreCase(object1.getTime());
                }
            } );
        }
        return result;
    }

    /**
     * Collects events in circuit order. Circuits without attention or without events add nothing.
     */
    private List<io.swagger.clientBoiler.model.Event> getAttentionEventsFromCircuits(List<Circuit> circuits) {
        List<io.swagger.clientBoiler.model.Event> result = new ArrayList<>();

        int size = circuits.size();
        for (int i = 0; i < size; i++)
        {
            Attention circuitAttention = circuits.get(i).getAttention();
            if (circuitAttention != null && circuitAttention.getEvents() != null)
            {
                result.addAll(circuitAttention.getEvents());
            }
        }

        return result;
    }

    private void loadDeviceData() {
        // Set before sending, so the next delay is measured from the start of this request. Any
        // error closes the screen.
        lastRequestTimestamp = System.currentTimeMillis();
        model.getDevice(deviceId, view, new BoilerCommunication.ResponseListener() {
            @Override
            public void onSuccess(Object result) {
                onDeviceDataLoaded((Device) result);
                view.hideLoadingIndicator();
            }

            @Override
            public void onError(ApiException error) {
                if (view != null) {
                    view.finish();
                }
            }
        });
    }

    /**
     * Does nothing if polling is already running. Creating the Handler inside runOnUiThread ties
     * it to the main thread's looper, so the updater runs on the UI thread whichever thread calls
     * this.
     */
    private void startAutoSync() {

        if (!synchronizationStopped) {
            return;
        }

        synchronizationStopped = false;

        if (updaterHandler == null) {
            view.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updaterHandler = new Handler();
                    updaterHandler.postDelayed(updater, getUpdateInterval());
                }
            });

        }
        else {
            updaterHandler.postDelayed(updater, getUpdateInterval());
        }
    }

    private void stopAutoSync() {
        // Setting the flag also stops an updater run or response already in flight. Dropping the
        // handler makes the next start create a fresh one.
        synchronizationStopped = true;

        if (updaterHandler != null) {
            updaterHandler.removeCallbacks(updater);
            updaterHandler = null;
        }
    }

    /**
     * Returns the milliseconds left until the next poll, with the interval read from the store on
     * every call. Example: with the default 15000 and a request sent 4000 ms ago it returns 11000;
     * 20000 ms ago, or with no request yet, it returns 0.
     */
    private int getUpdateInterval() {

        if (lastRequestTimestamp == 0) {
            return 0;
        }

        long interval = StoreHelper.INSTANCE.getInt("CONTROL_UPDATE_INTERVAL", 15000);
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastRequestTimestamp;
        if (diff >= interval) {
            return 0;
        }

        return (int)(interval - diff);
    }
}
