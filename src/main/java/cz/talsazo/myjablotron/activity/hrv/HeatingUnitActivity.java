package cz.talsazo.myjablotron.activity.hrv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cz.talsazo.myjablotron.activity.JAActivity;
import cz.talsazo.myjablotron.activity.PlanActivity;
import cz.talsazo.myjablotron.fragments.heatingUnits.hrv.HRVFragment;
import cz.talsazo.myjablotron.fragments.heatingUnits.hrv.NavigationFragment;
import cz.talsazo.myjablotron.fragments.heatingUnits.hrv.dialogs.HeatingUnitDeviceStatusDialog;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnit;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDataControlsStatus;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitDevice;
import cz.talsazo.myjablotron.model.heatingUnits.HeatingUnitStatusWithNotAvailable;
import cz.talsazo.myjablotron.model.heatingUnits.adapter.HeatingUnitHRVFactory;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRV;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataControls;
import cz.talsazo.myjablotron.model.heatingUnits.hrv.HeatingUnitHRVDataSummaryMode;
import cz.talsazo.myjablotron.network.service.SynchronisationService;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.view.heatingUnit.IconProgramBase;

import io.realm.Realm;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of an HRV unit (FUTURA, FUTURA2): HRVFragment shows the room, NavigationFragment is the
 * side menu. The unit is downloaded by SynchronisationService (HeatingUnitThread) while the screen
 * is shown; its broadcast is stored by HRVFragment.
 */
public class HeatingUnitActivity extends JAActivity implements HRVFragment.ProgramSetDataInteface,
        NavigationFragment.HeatingUnitDeviceListener, NavigationFragment.ActionClick {

    private static final String TAG = "HeatingUnitActivity";
    private static final String DEVICE_ID = "cz.talsazo.myjablotron.activity.hrv.HeatingUnitActivity.DEVICE_ID";
    private static final String DEVICE_TYPE = "cz.talsazo.myjablotron.activity.hrv.HeatingUnitActivity.DEVICE_TYPE";
    private static final String FRAGMENT_TAG_HRV = "hrv";
    private static final String FRAGMENT_TAG_STATUS = "status";

    private String deviceID;
    private Device.DeviceType deviceType;
    private Device device;
    private String roomID;
    private HeatingUnitHRVDataSummaryMode programMode;

    private DrawerLayout drawerLayout;
    private NavigationFragment navigationFragment;

    public static void start(Context context, String serverId, Device.DeviceType type) {
        Intent intent = new Intent(context, HeatingUnitActivity.class);
        intent.putExtra(DEVICE_ID, serverId);
        intent.putExtra(DEVICE_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heating_unit);

        deviceID = getIntent().getStringExtra(DEVICE_ID);
        deviceType = (Device.DeviceType) getIntent().getSerializableExtra(DEVICE_TYPE);
        device = DeviceMeta.getDevice(Integer.parseInt(deviceID));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (device != null) {
            setTitle(device.name);
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        if (navigationFragment == null) {
            navigationFragment = new NavigationFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, navigationFragment).commitNow();
        }
        navigationFragment.setUp(R.id.navigation_drawer, drawerLayout);
        // the menu opens once the unit is shown, see enableDrawerHamburger
        navigationFragment.disable();

        Realm realm = Realm.getDefaultInstance();
        try {
            HeatingUnitDevice stored = realm.where(HeatingUnitDevice.class).equalTo("id", deviceID).findFirst();
            if (stored != null) {
                showRoom(stored);
            }
        } finally {
            realm.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(deviceReceiver, new IntentFilter("cz.talsazo.myjablotron.receiver_realm_update"), Context.RECEIVER_NOT_EXPORTED);
        SynchronisationService.startHeatingUnit(this, deviceID, deviceType.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(deviceReceiver);
        SynchronisationService.stop(this);
    }

    /**
     * Shows the room once the first download arrives; HRVFragment stores the unit and keeps it
     * up to date.
     */
    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (roomID != null) {
                return;
            }
            try {
                HeatingUnit heatingUnit = HeatingUnitHRVFactory.parseJSON(new JSONObject(intent.getStringExtra("cz.talsazo.myjablotron.realm_update")));
                if (heatingUnit != null && heatingUnit.realmGet$device() != null) {
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        realm.beginTransaction();
                        realm.copyToRealmOrUpdate(heatingUnit.realmGet$device());
                        realm.commitTransaction();
                    } finally {
                        realm.close();
                    }
                    showRoom(heatingUnit.realmGet$device());
                }
            } catch (JSONException e) {
                Log.e(TAG, "onReceive", e);
            }
        }
    };

    /**
     * An HRV unit has one room; its HRVFragment is added once.
     */
    private void showRoom(HeatingUnitDevice heatingUnitDevice) {
        if (roomID != null || heatingUnitDevice.realmGet$rooms() == null || heatingUnitDevice.realmGet$rooms().isEmpty()) {
            return;
        }
        roomID = heatingUnitDevice.realmGet$rooms().get(0).realmGet$id();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, HRVFragment.newInstance(roomID), FRAGMENT_TAG_HRV)
                .commitAllowingStateLoss();
    }

    private HRVFragment getHRVFragment() {
        return (HRVFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_HRV);
    }

    /**
     * Shows the message of a unit that is not in order (e.g. switched off, failure) over the room.
     */
    public void checkStatusDevice(HeatingUnitDevice heatingUnitDevice) {
        if (heatingUnitDevice.realmGet$messages() == null || heatingUnitDevice.realmGet$messages().realmGet$modal() == null) {
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_STATUS) != null) {
            return;
        }
        findViewById(R.id.status_container).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.status_container, HeatingUnitDeviceStatusDialog.newInstance(deviceID, deviceType), FRAGMENT_TAG_STATUS)
                .commitAllowingStateLoss();
    }

    public void enableDrawerHamburger() {
        navigationFragment.enable();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            } else if (drawerLayout.getDrawerLockMode(GravityCompat.END) == DrawerLayout.LOCK_MODE_UNLOCKED) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    //<editor-fold desc="HRVFragment.ProgramSetDataInteface">

    @Override
    public void setProgramData(HeatingUnitHRVDataControls controls) {
        navigationFragment.setDataToIconProgram(controls);
    }

    @Override
    public void selectMode(HeatingUnitHRVDataSummaryMode hrvDataSummaryMode) {
        navigationFragment.selectMode(hrvDataSummaryMode);
    }

    @Override
    public void selectCoolbreeze(HeatingUnitStatusWithNotAvailable coolbreeze) {
        navigationFragment.selectCoolbreeze(coolbreeze);
    }

    @Override
    public void selectBypass(HeatingUnitStatusWithNotAvailable bypass) {
        navigationFragment.selectBypass(bypass);
    }

    @Override
    public void selectHeating(HeatingUnitStatusWithNotAvailable heating) {
        navigationFragment.selectHeating(heating);
    }

    @Override
    public void setPowerButtonStatus(HeatingUnitDataControlsStatus status) {
        navigationFragment.setPowerButtonStatus(status);
    }

    @Override
    public void setAutoModeAvailability(HeatingUnitDataControlsStatus status) {
        navigationFragment.setAutoModeAvailability(status);
    }

    @Override
    public void setScheduledModeAvailability(HeatingUnitDataControlsStatus status) {
        navigationFragment.setScheduledModeAvailability(status);
    }

    @Override
    public void permissionSchedule(boolean accessEvents) {
        navigationFragment.permissionSchedule(accessEvents);
    }

    @Override
    public void permissionSettings(boolean manageSettings) {
        navigationFragment.permissionSettings(manageSettings);
    }

    @Override
    public void permissionNotifications(boolean manageNotification) {
        navigationFragment.permissionNotifications(manageNotification);
    }

    @Override
    public void permissionSharing(boolean manageSharing) {
        navigationFragment.permissionSharing(manageSharing);
    }

    @Override
    public void permissionChartPeripheries(boolean allowed) {
        navigationFragment.permissionChartPeripheries(allowed);
    }

    @Override
    public void permissionHistory(boolean mAccessEvents) {
        navigationFragment.permissionHistory(mAccessEvents);
    }

    @Override
    public void permissionDeviceInfo(boolean mAccessDeviceInfo) {
        navigationFragment.permissionDeviceInfo(mAccessDeviceInfo);
    }

    @Override
    public void permissionChartSavings(boolean allowed) {
        navigationFragment.permissionChartSavings(allowed);
    }

    @Override
    public void hideTerribleDivider() {
        navigationFragment.hideTerribleDivider();
    }

    @Override
    public void setProgramMode(HeatingUnitHRVDataSummaryMode mode) {
        programMode = mode;
    }

    //</editor-fold>

    //<editor-fold desc="NavigationFragment.HeatingUnitDeviceListener">

    @Override
    public String getDeviceID() {
        return deviceID;
    }

    @Override
    public Device.DeviceType getDeviceType() {
        return deviceType;
    }

    @Override
    public String getDeviceTitle() {
        return device != null ? device.name : null;
    }

    @Override
    public int getDeviceOffset() {
        return device != null ? (int) device.zoneOffset : 0;
    }

    @Override
    public HeatingUnitHRV getHeatingUnitDevice() {
        HeatingUnitDevice stored = Realm.getDefaultInstance().where(HeatingUnitDevice.class).equalTo("id", deviceID).findFirst();
        return stored != null ? HeatingUnitHRVFactory.getHeatingUnitHRV(stored) : null;
    }

    @Override
    public String getRoomID() {
        return roomID;
    }

    //</editor-fold>

    //<editor-fold desc="NavigationFragment.ActionClick">

    /**
     * A program with durations asks for its duration first.
     */
    @Override
    public void onProgramClick(IconProgramBase program) {
        HRVFragment hrvFragment = getHRVFragment();
        if (hrvFragment == null || program.isLocked() || program.isDisabled() || program.isNotAvailable()) {
            return;
        }
        drawerLayout.closeDrawer(GravityCompat.END);
        if (program.getProperties() != null && program.getProperties().realmGet$durations() != null) {
            hrvFragment.openProgramPopup(program);
        } else {
            hrvFragment.setProgramNow(program);
        }
    }

    @Override
    public void onProgramSwitchOff() {
        HRVFragment hrvFragment = getHRVFragment();
        if (hrvFragment != null) {
            drawerLayout.closeDrawer(GravityCompat.END);
            hrvFragment.onProgramSwitchOff();
        }
    }

    @Override
    public void onAutoModeClick() {
        HRVFragment hrvFragment = getHRVFragment();
        if (hrvFragment != null) {
            hrvFragment.changeToAutoMode();
        }
    }

    @Override
    public void onWarmingClick(boolean checked) {
        HRVFragment hrvFragment = getHRVFragment();
        if (hrvFragment != null) {
            hrvFragment.heatingToggle(checked);
        }
    }

    @Override
    public void onCoolbreezeClick(boolean checked) {
        HRVFragment hrvFragment = getHRVFragment();
        if (hrvFragment != null) {
            hrvFragment.coolBreezeToggle(checked);
        }
    }

    @Override
    public void onBypassClick(boolean checked) {
        HRVFragment hrvFragment = getHRVFragment();
        if (hrvFragment != null) {
            hrvFragment.bypassToggle(checked);
        }
    }

    /**
     * The time plan item switches between the scheduled and the manual mode.
     */
    @Override
    public void onTimePlanModeClick() {
        HRVFragment hrvFragment = getHRVFragment();
        if (hrvFragment == null) {
            return;
        }
        if (programMode == HeatingUnitHRVDataSummaryMode.SCHEDULED) {
            hrvFragment.changeToManualMode();
        } else {
            hrvFragment.changeToScheduledMode();
        }
    }

    @Override
    public void onSettingPlanClicked() {
        startActivity(new Intent(this, PlanActivity.class).putExtra("deviceID", deviceID));
    }

    //</editor-fold>
}
