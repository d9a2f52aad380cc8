package cz.talsazo.myjablotron.activity;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.DeviceDetailTabHost;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.auth.segmentControl.SegmentControlView;
import cz.talsazo.myjablotron.auth.segmentControl.SegmentControlViewListener;
import cz.talsazo.myjablotron.common.CodeAuthorizer;
import cz.talsazo.myjablotron.common.LogbookInterface;
import cz.talsazo.myjablotron.common.LogbookUtils;
import cz.talsazo.myjablotron.common.OnCloseButtonClickListener;
import cz.talsazo.myjablotron.common.OnControlButtonInterface;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.TabsShowInterface;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.DeviceDetailNoticeFullScreenFragment;
import cz.talsazo.myjablotron.fragments.DeviceDetailNoticePartScreenFragment;
import cz.talsazo.myjablotron.fragments.DeviceSdcPartScreenFragment;
import cz.talsazo.myjablotron.fragments.GalleryFilterFragment;
import cz.talsazo.myjablotron.fragments.dialogs.EventsPickerFragment;
import cz.talsazo.myjablotron.fragments.dialogs.userCode.UserCodeAllUsersFragment;
import cz.talsazo.myjablotron.fragments.settings.ja100.Camera;
import cz.talsazo.myjablotron.fragments.logbook.DeviceLogbookTimelineFragment;
import cz.talsazo.myjablotron.fragments.logbook.GeocodingProcessed;
import cz.talsazo.myjablotron.fragments.logbook.LogbookMapFragment;
import cz.talsazo.myjablotron.fragments.logbook.LogbookTimelineFilterFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.DeviceMessageControl;
import cz.talsazo.myjablotron.model.DeviceMessageControlAction;
import cz.talsazo.myjablotron.model.DeviceMessageType;
import cz.talsazo.myjablotron.model.EventItem;
import cz.talsazo.myjablotron.model.EventMediaStatus;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.model.RouteData;
import cz.talsazo.myjablotron.mvp.model.GalleryModel;
import cz.talsazo.myjablotron.mvp.model.HistoryModel;
import cz.talsazo.myjablotron.mvp.presenter.DeviceDetailPresenter;
import cz.talsazo.myjablotron.mvp.presenter.history.EventsFilterPresenter;
import cz.talsazo.myjablotron.mvp.presenter.history.HistoryInterface;
import cz.talsazo.myjablotron.mvp.presenter.history.HistoryPresenter;
import cz.talsazo.myjablotron.mvp.view.DeviceDetailView;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryFilterView;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryView;
import cz.talsazo.myjablotron.mvp.view.gallery.WrapperGalleryView;
import cz.talsazo.myjablotron.network.service.FetchAddressFromLocationAndUpdate;
import cz.talsazo.myjablotron.network.service.LogbookService;
import cz.talsazo.myjablotron.network.service.SynchronisationService;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.provider.Gd02SettingsUsersMeta;
import cz.talsazo.myjablotron.provider.Gd04SettingsUsersMeta;
import cz.talsazo.myjablotron.provider.LogbookMeta;
import cz.talsazo.myjablotron.provider.NotificationMeta;
import cz.talsazo.myjablotron.provider.PeopleMeta;
import cz.talsazo.myjablotron.provider.RouteMeta;
import cz.talsazo.myjablotron.provider.SettingsCounterMeta;
import cz.talsazo.myjablotron.provider.SettingsElectrometerMeta;
import cz.talsazo.myjablotron.provider.SettingsJa100ThermostatMeta;
import cz.talsazo.myjablotron.provider.SettingsNameMeta;
import cz.talsazo.myjablotron.provider.SettingsThermometerMeta;
import cz.talsazo.myjablotron.provider.SettingsThermostatMeta;
import cz.talsazo.myjablotron.view.TabHostView;
import cz.dalmenia.core.comm.api.Request;

import io.swagger.client.model.EventFilter;
import io.swagger.client.model.EventstructureInner;
import io.swagger.client.model.GetPhotoParams;
import io.swagger.client.model.MediaGetResponse;
import io.swagger.client.model.ServiceLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import kswr.libs.utils.history.EventsFilterFragment;
import kswr.libs.utils.history.HistoryFragment;
import kswr.libs.utils.history.view.EventsFilterView;
import kswr.libs.utils.history.view.UtilsEventsFilterInterface;
import kswr.libs.utils.history.view.UtilsHistoryInterface;
import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen of a security device (JA10, JA100, JA100F, AZOR, OASIS, GD02, GD04K, ATHOS,
 * ATHOS2, LOGBOOK): a tab host with the control, history and gallery tabs the Device names, and a
 * menu tab (settings, sharing, user codes, bypass). While shown, SynchronisationService keeps the
 * device's data up to date; the device row is watched for the notices the server sends.
 */
public class DeviceDetailActivity extends JAActivity implements SegmentControlView, FragmentActivityCommunication,
        OnControlButtonInterface, OnCloseButtonClickListener, DeviceDetailView, TabsShowInterface, LogbookInterface,
        TabHost.OnTabChangeListener, PopupMenu.OnMenuItemClickListener, LoaderManager.LoaderCallbacks<Cursor>,
        HistoryInterface, UtilsHistoryInterface, UtilsEventsFilterInterface {

    private static final String TAG = "DeviceDetailActivity";

    /**
     * Tags of the control, history and gallery tabs.
     */
    private static final String TAB_CONTROL = "control";
    private static final String TAB_HISTORY = "history";
    private static final String TAB_GALLERY = "gallery";

    private static final String FILTER_TAG = "GalleryFilterFragment";
    private static final String NOTICE_TAG = "deviceNotice";

    /**
     * False while a single logbook (vehicle) is shown, true for the overview of all of them.
     */
    public static boolean IS_GLOBAL = true;

    /**
     * The logbook (vehicle) chosen on the logbook screens. Static, like the device.
     */
    protected static Logbook mLogbook;

    protected DeviceDetailTabHost tabhost;

    /**
     * Tag of the menu tab, which shows no fragment but the detail menu.
     */
    protected String tabIdMenu = "menu";

    private String lastTab;
    private SegmentControlViewListener segmentControlViewListener;
    private DeviceDetailPresenter presenter;
    private BroadcastReceiver localReceiver;
    private boolean noticeClosed;

    private boolean watchingVehicle;
    private boolean detailVisible;
    private boolean miniDetailVisible;
    private boolean openingLogbookDetail;

    /**
     * The points of the route on the map, loaded when one is first chosen (a point's address, once
     * found, stays in it), and the point shown.
     */
    private ArrayList<RouteData> routePoints;
    private RouteData shownRoutePoint;

    /**
     * The history tab's presenters, made when its HistoryFragment asks for its first data and when
     * its filter opens in the drawer.
     */
    private HistoryPresenter historyPresenter;
    private EventsFilterPresenter eventsFilterPresenter;

    /**
     * Broadcasts of SynchronisationService about the device shown.
     */
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (device == null || intent.getIntExtra("serviceId", 0) != device.serverId) {
                return;
            }
            String action = intent.getAction();
            String packageName = getPackageName();
            if ((packageName + ".sync_controls_done").equals(action)) {
                dismissWaitFragment();
            } else if ((packageName + ".sync_controls_error").equals(action)) {
                dismissWaitFragment();
                showToast(getString(R.string.app_message_error_general));
            } else if ((packageName + ".lite_expired").equals(action)
                    || (packageName + ".service_disconnected").equals(action)) {
                dismissWaitFragment();
            } else if ((packageName + "gd_service_disconnected").equals(action)) {
                // The communicator went offline: sync again, asking the server to connect it.
                SynchronisationService.startControls(DeviceDetailActivity.this, device.serverId, device.type.toString(), true, false, false);
            } else if ((packageName + "waiting_for_connection").equals(action)) {
                showWaitFragment();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getSerializableExtra("device") instanceof Device) {
            device = (Device) getIntent().getSerializableExtra("device");
        } else if (getIntent().getStringExtra("deviceId") != null) {
            device = DeviceMeta.getDevice(Integer.parseInt(getIntent().getStringExtra("deviceId")));
        }
        // Without a device there is nothing to show.
        if (device == null) {
            showToast(getString(R.string.app_forward_to_device_detail_failed));
            finish();
            return;
        }

        setContentView(R.layout.activity_device_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(device.name);
        }

        tabhost = findViewById(android.R.id.tabhost);
        tabhost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent, tabIdMenu);
        tabhost.getTabWidget().setStripEnabled(false);
        tabhost.getTabWidget().setDividerDrawable(null);
        prepareTabs();
        if (savedInstanceState != null && savedInstanceState.getString("currentTab") != null) {
            tabhost.setCurrentTabByTag(savedInstanceState.getString("currentTab"));
        }
        lastTab = tabhost.getCurrentTabTag();
        tabhost.setOnTabChangedListener(this);

        presenter = new DeviceDetailPresenter(this);
        presenter.initialize();

        if (savedInstanceState == null) {
            showWaitFragment();
        }

        // Loader 0 watches the device's row for its notices and new name.
        getLoaderManager().initLoader(0, null, this);
    }

    private void prepareTabs() {
        Class<?> controlClass = device.getControllClass();
        boolean withHistory = device.type != Device.DeviceType.LOGBOOK;
        float width = withHistory ? 1.00f / 4f : 1.00f / 2f;

        if (controlClass != null) {
            tabhost.addTab(tabhost.newTabSpec(TAB_CONTROL)
                            .setIndicator(makeTabview(width, R.string.devices_detail_btn_control, R.drawable.control_tab_overview_on)),
                    controlClass, null);
        }
        if (withHistory) {
            tabhost.addTab(tabhost.newTabSpec(TAB_HISTORY)
                            .setIndicator(makeTabview(width, R.string.devices_detail_tab_history, R.drawable.icon_tab_logbook_timeline)),
                    device.getHistoryClass(), getBundleHistory());
            tabhost.addTab(tabhost.newTabSpec(TAB_GALLERY)
                            .setIndicator(makeTabview(width, R.string.devices_detail_tab_gallery, R.drawable.flag_eye_opened_1080)),
                    device.getGalleryClass(), getBundleGallery());
        }
        tabhost.addTab(tabhost.newTabSpec(tabIdMenu)
                        .setIndicator(makeTabview(width, R.string.devices_detail_menu_item_more, R.drawable.tab_item_more)),
                null, null);
    }

    /**
     * Tab indicator: an icon over a label, taking the given share of the tab bar's width.
     */
    protected View makeTabview(float width, int title, int icon) {
        View view = LayoutInflater.from(this).inflate(R.layout.device_detail_tab_indicator, null);
        ((ImageView) view.findViewById(R.id.tabIndicatorIcon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.tabIndicatorTitle)).setText(title);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, width));
        return view;
    }

    public DeviceDetailTabHost getTabhost() {
        return tabhost;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (device == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName() + ".sync_controls_done");
        filter.addAction(getPackageName() + ".sync_controls_error");
        filter.addAction(getPackageName() + ".lite_expired");
        filter.addAction(getPackageName() + ".service_disconnected");
        filter.addAction(getPackageName() + "gd_service_disconnected");
        filter.addAction(getPackageName() + "waiting_for_connection");
        registerReceiver(syncReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        presenter.resume();
        startAutoUpdate();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (device == null) {
            return;
        }
        stopAutoUpdate();
        presenter.pause();
        try {
            unregisterReceiver(syncReceiver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onPause", e);
        }
    }

    @Override
    protected void onDestroy() {
        // The running segment control ends with the screen that started it.
        if (segmentControlViewListener != null) {
            segmentControlViewListener.onViewEnd();
            segmentControlViewListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tabhost != null) {
            outState.putString("currentTab", lastTab);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.deviceDetailDrawer);
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            hideFilter();
            return;
        }
        super.onBackPressed();
    }

    // ----------------------------------------------------------------------------------------
    // Tabs and the detail menu

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals(tabIdMenu)) {
            // The menu tab shows no fragment: the previous tab stays selected under the menu.
            if (lastTab != null) {
                tabhost.setCurrentTabByTag(lastTab);
            }
            showDetailMenu();
        } else {
            lastTab = tabId;
        }
    }

    private void showDetailMenu() {
        View anchor = tabhost.getTabWidget().getChildTabViewAt(tabhost.getTabWidget().getTabCount() - 1);
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.inflate(R.menu.device_detail_menu);
        Menu menu = popupMenu.getMenu();
        boolean full = device.serviceLevel == ServiceLevel.FULL;
        menu.findItem(R.id.detailMenuSettings).setVisible(device.permissionsSettings);
        menu.findItem(R.id.detailMenuNotifications).setVisible(device.permissionsNotifications);
        menu.findItem(R.id.detailMenuSharing).setVisible(device.permissionsShare && full);
        menu.findItem(R.id.detailMenuUserCode).setVisible(device.permissionChangeUserCode && full);
        menu.findItem(R.id.detailMenuBypass).setVisible(device.permissionPeripheryBypass && full);
        menu.findItem(R.id.detailMenuGeofence).setVisible(device.type == Device.DeviceType.ATHOS2 && device.permissionModifyGeofence);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.detailMenuSettings) {
            // A logbook's settings are its drivers (people), shared by all of its vehicles.
            if (device.type == Device.DeviceType.LOGBOOK) {
                startActivity(new Intent(this, DeviceSettingsActivity.class)
                        .setAction(getPackageName() + ".action.PEOPLE_SETTINGS")
                        .putExtra("device", device));
            } else {
                openSettings();
            }
            return true;
        } else if (id == R.id.detailMenuNotifications) {
            openNotifications();
            return true;
        } else if (id == R.id.detailMenuSharing) {
            if (device.type == Device.DeviceType.JA100) {
                startActivity(new Intent(this, SharingActivity.class)
                        .putExtra("device", device)
                        .putExtra("sharingDeviceType", SharingActivity.SharingDeviceType.JA100));
            } else {
                startActivity(new Intent(this, DeviceSettingsActivity.class)
                        .setAction(getPackageName() + ".action.SHARING_SETTINGS")
                        .putExtra("device", device));
            }
            return true;
        } else if (id == R.id.detailMenuUserCode) {
            new CodeAuthorizer(this, device.serverId, device.type, device.name, device.eventTime)
                    .downloadUserCodes(null, null, true, null, UserCodeAllUsersFragment.newNextList());
            return true;
        } else if (id == R.id.detailMenuGeofence) {
            startActivity(new Intent(this, MapGeofenceActivity.class).putExtra("id", device.serverId));
            return true;
        } else if (id == R.id.detailMenuBypass) {
            startActivity(new Intent(this, BypassPeripheryActivity.class)
                    .putExtra(BypassPeripheryActivity.SERVICE_ID, device.serverId)
                    .putExtra(BypassPeripheryActivity.DEVICE_TYPE, device.type.toString())
                    .putExtra(BypassPeripheryActivity.NAME, device.name)
                    .putExtra(BypassPeripheryActivity.TIME, device.eventTime)
                    .putExtra(BypassPeripheryActivity.ZONE_OFFSET, device.zoneOffset)
                    .putExtra(BypassPeripheryActivity.SERVICE_LEVEL, device.serviceLevel));
            return true;
        }
        return false;
    }

    // ----------------------------------------------------------------------------------------
    // The device row: its notices

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, DeviceMeta.CONTENT_URI, null, "_id=?",
                new String[]{String.valueOf(device.serverId)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null || !data.moveToFirst()) {
            return;
        }
        Device loaded = DeviceMeta.make(data);
        if (loaded == null) {
            return;
        }
        // The tabs were made for the device as the list knew it; its permissions come with its first
        // sync. When they change what the history or gallery tab shows, the screen is made again.
        if (device.type != Device.DeviceType.LOGBOOK
                && (loaded.getHistoryClass() != device.getHistoryClass() || loaded.getGalleryClass() != device.getGalleryClass())) {
            getIntent().putExtra("device", loaded);
            device = loaded;
            for (String tag : new String[]{TAB_HISTORY, TAB_GALLERY}) {
                Fragment tab = getSupportFragmentManager().findFragmentByTag(tag);
                if (tab != null) {
                    getSupportFragmentManager().beginTransaction().remove(tab).commitNowAllowingStateLoss();
                }
            }
            recreate();
            return;
        }
        device = loaded;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(device.name);
        }
        showNotice(device);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * A device message is shown over the whole detail when it is an alert, else above the tabs;
     * a subscription notice is shown above the tabs. A notice closed by the user stays closed.
     */
    private void showNotice(Device device) {
        if (noticeClosed || isFinishing()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(NOTICE_TAG) != null) {
            return;
        }
        Fragment notice = null;
        int container = R.id.deviceDetailNotice;
        if (device.deviceMessage != null) {
            if (device.deviceMessage.type == DeviceMessageType.ALERT) {
                notice = DeviceDetailNoticeFullScreenFragment.newInstance(device.deviceMessage);
                container = R.id.deviceDetailNoticeFullScreen;
            } else {
                notice = DeviceDetailNoticePartScreenFragment.newInstance(device.deviceMessage);
            }
        } else if (device.deviceSdc != null && device.deviceSdc.notification != null) {
            notice = DeviceSdcPartScreenFragment.newInstance(device.deviceSdc, device.type);
        }
        if (notice != null) {
            fm.beginTransaction().replace(container, notice, NOTICE_TAG).commitAllowingStateLoss();
        }
    }

    private void closeNotice() {
        noticeClosed = true;
        Fragment notice = getSupportFragmentManager().findFragmentByTag(NOTICE_TAG);
        if (notice != null) {
            getSupportFragmentManager().beginTransaction().remove(notice).commitAllowingStateLoss();
        }
    }

    @Override
    public void onControlButtonClick(DeviceMessageControl control) {
        switch (DeviceMessageControlAction.fromString(control.realmGet$action())) {
            case NAVIGATIONBACK:
                finish();
                break;
            case NAVIGATIONCONTINUE:
                closeNotice();
                break;
            case DEVICETURNON:
                // Asks the server to connect the device, as the LITE connect button does.
                closeNotice();
                SynchronisationService.startControls(this, device.serverId, device.type.toString(), true, false, false);
                break;
        }
    }

    @Override
    public void onCloseClick() {
        closeNotice();
    }

    // ----------------------------------------------------------------------------------------
    // SegmentControlView

    @Override
    public void setSegmentControlViewListener(SegmentControlViewListener listener) {
        segmentControlViewListener = listener;
    }

    @Override
    public void stopAutoUpdate() {
        SynchronisationService.stop(this);
        LogbookService.stop(this);
    }

    @Override
    public void startAutoUpdate() {
        // LogbookService keeps a logbook's vehicles (all of them on the overview, the one shown on
        // its detail screen) up to date; the service data brings the logbook's permissions.
        if (device != null && device.type == Device.DeviceType.LOGBOOK) {
            startService(new Intent(this, LogbookService.class).putExtra("serviceId", IS_GLOBAL || mLogbook == null ? 0 : mLogbook.id));
        }
        if (device != null && device.type != null) {
            SynchronisationService.startControls(this, device.serverId, device.type.toString(), false, false, false);
        }
    }

    @Override
    public FragmentManager getFragManager() {
        return getSupportFragmentManager();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // ----------------------------------------------------------------------------------------
    // FragmentActivityCommunication

    @Override
    public void sendLocalBroadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    @Override
    public TabHostView getCurrentFragment() {
        Fragment fragment = tabhost.getFragmentFromTabHost(tabhost.getCurrentTab());
        return fragment instanceof TabHostView ? (TabHostView) fragment : null;
    }

    @Override
    public Fragment getFragmentFromTransactionManager(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void updateGalleryView(MediaGetResponse response) {
        GalleryView galleryView = getGalleryView();
        if (galleryView != null) {
            // The filter's answer replaces what the gallery shows (GalleryView.showData(.., fromFilter)).
            galleryView.showData(response, true);
        }
    }

    private GalleryView getGalleryView() {
        TabHostView current = getCurrentFragment();
        if (current instanceof GalleryView) {
            return (GalleryView) current;
        } else if (current instanceof WrapperGalleryView) {
            return ((WrapperGalleryView) current).getGalleryView();
        }
        return null;
    }

    // ----------------------------------------------------------------------------------------
    // DeviceDetailView: the gallery's filter drawer and progress

    @Override
    public void initLocalBroadcastReceiver() {
        if (localReceiver == null) {
            localReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction() != null) {
                        presenter.onBroadcastReceived(intent.getAction());
                    }
                }
            };
        }
    }

    @Override
    public void registerLocalBroadcastReceiver(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
    }

    @Override
    public void unregisterBroadcastReceiver(String... actions) {
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        }
    }

    @Override
    public void showFilter() {
        DrawerLayout drawer = findViewById(R.id.deviceDetailDrawer);
        if (getSupportFragmentManager().findFragmentByTag(FILTER_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.deviceDetailFilter, new GalleryFilterFragment(), FILTER_TAG)
                    .commitNowAllowingStateLoss();
            // The gallery's peripheries were loaded before the filter was made.
            refreshFilterPeripheries();
        }
        drawer.openDrawer(GravityCompat.END);
    }

    @Override
    public void hideFilter() {
        DrawerLayout drawer = findViewById(R.id.deviceDetailDrawer);
        drawer.closeDrawer(GravityCompat.END);
    }

    @Override
    public boolean isFilterOpen() {
        DrawerLayout drawer = findViewById(R.id.deviceDetailDrawer);
        return drawer != null && drawer.isDrawerOpen(GravityCompat.END);
    }

    @Override
    public void refreshFilterPeripheries() {
        Fragment filter = getSupportFragmentManager().findFragmentByTag(FILTER_TAG);
        if (filter instanceof GalleryFilterView) {
            ((GalleryFilterView) filter).refreshPeripheries();
        }
    }

    @Override
    public void showLineProgress() {
        findViewById(R.id.deviceDetailLineProgress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLineProgress() {
        findViewById(R.id.deviceDetailLineProgress).setVisibility(View.GONE);
    }

    @Override
    public void showGalleryProgress() {
        TabHostView current = getCurrentFragment();
        if (current != null) {
            current.showProgress();
        }
    }

    @Override
    public void hideGalleryProgress() {
        TabHostView current = getCurrentFragment();
        if (current != null) {
            current.hideProgress();
        }
    }

    @Override
    public void showSelectedFilter() {
        TabHostView current = getCurrentFragment();
        if (current instanceof WrapperGalleryView) {
            ((WrapperGalleryView) current).showFilterSelection();
        }
    }

    @Override
    public void clearSelectedFilter() {
        TabHostView current = getCurrentFragment();
        if (current instanceof WrapperGalleryView) {
            ((WrapperGalleryView) current).hideFilterSelection();
        }
    }

    // ----------------------------------------------------------------------------------------
    // TabsShowInterface

    @Override
    public boolean isTabsVisible() {
        return tabhost.getTabWidget().getVisibility() == View.VISIBLE;
    }

    @Override
    public void showTabs(boolean show) {
        tabhost.getTabWidget().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // ----------------------------------------------------------------------------------------
    // LogbookInterface: the logbook (vehicle) screens hosted here

    @Override
    public Logbook getLogbook() {
        return mLogbook;
    }

    @Override
    public void setLogbook(Logbook logbook) {
        mLogbook = logbook;
    }

    /**
     * Opens the settings of the chosen logbook once its data and its drivers are downloaded. Used
     * for a logbook whose location data the user may not see.
     */
    public void downloadLogbookDetail() {
        final Logbook logbook = mLogbook;
        if (logbook == null) {
            return;
        }
        showWaitFragment();
        Request.INSTANCE.makeRequest("getLogbookService.json", "serviceId=" + logbook.id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response != null && response.getBoolean("status")) {
                        LogbookMeta.update(logbook.id, response.getJSONArray("Services").getJSONObject(0));
                        downloadLogbookPeople(logbook);
                        return;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "downloadLogbookDetail", e);
                }
                dismissWaitFragment();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissWaitFragment();
            }
        });
    }

    private void downloadLogbookPeople(final Logbook logbook) {
        Request.INSTANCE.makeRequest("getLogbookUser.json", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissWaitFragment();
                try {
                    JSONArray people = response.getJSONArray("People");
                    PeopleMeta.deleteAll();
                    PeopleMeta.insert(people);
                    startActivity(new Intent(DeviceDetailActivity.this, DeviceSettingsActivity.class)
                            .setAction(getPackageName() + ".action.LOGBOOK_VEHICLE_SETTINGS")
                            .putExtra("logbookId", logbook.id)
                            .putExtra("device", device));
                } catch (JSONException e) {
                    Log.e(TAG, "downloadLogbookPeople", e);
                    showToast(getString(R.string.app_message_error_general));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissWaitFragment();
            }
        });
    }

    @Override
    public void setIsWatchingVehicle(boolean isWatching) {
        watchingVehicle = isWatching;
    }

    @Override
    public void onMapReady() {
        dismissWaitFragment();
    }

    @Override
    public void setupServiceInfo() {
    }

    /**
     * The chosen point of the route on the map, in the panel under it: its address, or its
     * coordinates while it has none. A point stored without an address is sent for geocoding once
     * (GeocodingProcessed), and its address is shown when it comes. The map keeps only the route it
     * fetched, so that is the route stored.
     */
    @Override
    public void setupRoutePointInfo(int pointIndex) {
        if (routePoints == null) {
            Cursor cursor = getContentResolver().query(RouteMeta.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                routePoints = RouteMeta.make(cursor).routeData;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        if (routePoints == null || pointIndex < 0) {
            return;
        }
        shownRoutePoint = routePoints.get(pointIndex);
        String coordinates = "" + shownRoutePoint.lat + shownRoutePoint.lon;
        if (!hasAddress(shownRoutePoint) && !GeocodingProcessed.isSentGeocoding(shownRoutePoint.id, coordinates)) {
            GeocodingProcessed.setProcessedIDCoord(shownRoutePoint.id, coordinates);
            new FetchAddressFromLocationAndUpdate(this, new Handler()).startIntentService(shownRoutePoint,
                    new FetchAddressFromLocationAndUpdate.OnRouteGeocodingFinished() {
                        @Override
                        public void updateUI(RouteData routeData) {
                            if (routeData == shownRoutePoint && findViewById(R.id.logbookRoutePoint).getVisibility() == View.VISIBLE) {
                                showRoutePoint();
                            }
                        }
                    });
        }
        showRoutePoint();
    }

    private static boolean hasAddress(RouteData point) {
        return !TextHelper.isEmpty(point.street) || !TextHelper.isEmpty(point.city);
    }

    private void showRoutePoint() {
        TextView panel = findViewById(R.id.logbookRoutePoint);
        panel.setText(hasAddress(shownRoutePoint) ? LogbookUtils.createAddressString(shownRoutePoint)
                : String.format("%s, %s", shownRoutePoint.lat, shownRoutePoint.lon));
        panel.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVisibilityFocusVehicleButton(boolean visible) {
    }

    @Override
    public void setVisibilityAllVehiclesButton(boolean visible) {
    }

    @Override
    public void setVisibilityAllRouteButton(boolean visible) {
    }

    @Override
    public void removeRouteDetailMarker() {
        LogbookMapFragment map = findLogbookMap();
        if (map != null) {
            map.removeRoutePointMarker();
        }
    }

    @Override
    public boolean isMiniDetailVisible() {
        return miniDetailVisible;
    }

    @Override
    public boolean isRouteManuallyCreated() {
        return false;
    }

    @Override
    public boolean isDetailVisible() {
        return detailVisible;
    }

    @Override
    public int getDetailViewPagerPanelSize() {
        return 0;
    }

    @Override
    public void initLogbookDetailLoaderFromMap() {
    }

    @Override
    public void setupPolylines(LogbookMapFragment.PolylineType polylineType) {
        LogbookMapFragment map = findLogbookMap();
        if (map != null) {
            map.prepareLines(polylineType);
        }
    }

    @Override
    public int getSettingsBarSize() {
        return 0;
    }

    @Override
    public void setActionBarVisible(boolean isVisible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (isVisible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * The timeline (the second tab) gives its place to the map of one route (showMap false, the
     * route's id in drawerItemType), the tabs hidden meanwhile, and comes back (showMap true). It
     * stays in the tab host, detached, under the same tag.
     */
    @Override
    public void switchTimelineAndMap(boolean showMap, int drawerItemType, long id) {
        FragmentManager fragments = getSupportFragmentManager();
        Fragment shown = tabhost.getFragmentFromTabHost(1);
        String tag = shown.getTag();
        routePoints = null;
        showDetails(false, false);
        if (!showMap) {
            ArrayList<Integer> routes = new ArrayList<>();
            routes.add(drawerItemType);
            fragments.beginTransaction().detach(shown)
                    .add(android.R.id.tabcontent, LogbookMapFragment.newInstance(false, routes), tag).commitNow();
            showTabs(false);
        } else if (shown instanceof LogbookMapFragment) {
            fragments.beginTransaction().remove(shown).commitNow();
            fragments.beginTransaction().attach(fragments.findFragmentByTag(tag)).commitNow();
            showTabs(true);
        }
    }

    @Override
    public void showDetails(boolean fullScreen, boolean scroll) {
        detailVisible = fullScreen;
        if (fullScreen) {
            miniDetailVisible = false;
        }
        View routePoint = findViewById(R.id.logbookRoutePoint);
        if (!fullScreen && routePoint != null) {
            routePoint.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isPoint() {
        return false;
    }

    @Override
    public void minimizeRouteDetail() {
        detailVisible = false;
        miniDetailVisible = true;
    }

    @Override
    public void showMiniDetail(boolean isVisible) {
        miniDetailVisible = isVisible;
    }

    @Override
    public void setOpeningLogbookDetail(boolean isSettingDetail) {
        openingLogbookDetail = isSettingDetail;
    }

    @Override
    public void moveCameraToPolylineBounds(int selectedRouteId, int center) {
        LogbookMapFragment map = findLogbookMap();
        if (map != null) {
            map.zoomToCoverSelectedPolyline(center);
        }
    }

    @Override
    public void filterTimeline(long millis, EventItem.EventGroup[] eventGroup) {
        for (int i = 0; i < tabhost.getTabWidget().getTabCount(); i++) {
            Fragment fragment = tabhost.getFragmentFromTabHost(i);
            if (fragment instanceof DeviceLogbookTimelineFragment) {
                ((DeviceLogbookTimelineFragment) fragment).filter(millis, eventGroup);
            }
        }
    }

    public boolean isTimelineFilterOpened() {
        return getSupportFragmentManager().findFragmentById(R.id.contentUnderToolbar) instanceof LogbookTimelineFilterFragment;
    }

    private LogbookMapFragment findLogbookMap() {
        for (int i = 0; i < tabhost.getTabWidget().getTabCount(); i++) {
            Fragment fragment = tabhost.getFragmentFromTabHost(i);
            if (fragment instanceof LogbookMapFragment) {
                return (LogbookMapFragment) fragment;
            }
        }
        return null;
    }

    /**
     * The device's settings show its cameras, which come with its settings (getServiceSettings.json);
     * without an answer they open without them.
     */
    private void openSettings() {
        showWaitFragment();
        Request.INSTANCE.makeRequest("getServiceSettings.json", "service=" + Utils.encode(device.type.toString()) + "&serviceId=" + device.serverId,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissWaitFragment();
                        storeSettings(response);
                        startSettings(response != null && response.has("cameras") ? DeviceSettingsActivity.prepareCameras(response) : null);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissWaitFragment();
                        startSettings(null);
                    }
                });
    }

    /**
     * Keeps the device's settings in the tables its settings screens read (names, meters, the GD
     * thermometers, thermostats, counter, users and SMS texts, the JA100 thermostats) and in the
     * device row (time zone, technician access, arming mode, codes, LITE PLUS, bypass permission,
     * notification limit), under the keys the screens send them back with; what the answer lacks
     * is left empty.
     */
    private void storeSettings(JSONObject response) {
        if (response == null || !response.optBoolean("status")) {
            return;
        }
        SettingsNameMeta.deleteAll();
        SettingsElectrometerMeta.deleteAll();
        SettingsThermometerMeta.deleteAll();
        SettingsThermostatMeta.deleteAll();
        SettingsCounterMeta.deleteAll();
        SettingsJa100ThermostatMeta.deleteAll();
        Gd02SettingsUsersMeta.deleteAll();
        Gd04SettingsUsersMeta.deleteAll();
        try {
            if (response.has("settings_names")) {
                SettingsNameMeta.insert(response.getJSONArray("settings_names"), device.serverId);
            }
            if (response.has("settings_electrometer")) {
                SettingsElectrometerMeta.insert(response.getJSONArray("settings_electrometer"), device.serverId);
            }
            SettingsThermometerMeta.insert(response.optJSONArray("settings_thermometer"), device.serverId);
            SettingsThermostatMeta.insert(response.optJSONArray("settings_thermostat"), device.serverId);
            if (response.has("settings_counter")) {
                SettingsCounterMeta.insert(response.getJSONObject("settings_counter"), device.serverId);
            }
            if (response.has("thermostats")) {
                SettingsJa100ThermostatMeta.insert(response.getJSONArray("thermostats"), device.serverId);
            }
            if (response.has("settings_users")) {
                if (device.type == Device.DeviceType.GD04K) {
                    Gd04SettingsUsersMeta.insert(response.getJSONArray("settings_users"));
                } else {
                    Gd02SettingsUsersMeta.insert(response.getJSONArray("settings_users"));
                }
            }
            if (response.has("settings_texts")) {
                DeviceMeta.updateDeviceSettingsTexts(response.getJSONObject("settings_texts"), device.serverId);
            }
            if (response.has("settings_timezone")) {
                DeviceMeta.updateDeviceTimezone(response.getString("settings_timezone"), device.serverId);
            }
            if (response.has("settings_technic_access")) {
                DeviceMeta.updateDevicTechnicAccess(response.getString("settings_technic_access"), device.serverId);
            }
            if (response.has("settings_control_level")) {
                DeviceMeta.updateDeviceArmingMode(Device.ArmingMode.getInt(response.getString("settings_control_level")), device.serverId);
            }
            if (response.has("settings_password")) {
                DeviceMeta.updateDeviceSettingsPassword(response.getString("settings_password"), device.serverId);
            }
            if (response.has("settings_sms_password")) {
                DeviceMeta.updateDeviceSettingsSmsPassword(response.getBoolean("settings_sms_password"), device.serverId);
            }
            if (response.has("settings_lite_plus_allowed")) {
                DeviceMeta.updateDeviceSettingsLitePlusAllowed(response.getBoolean("settings_lite_plus_allowed"), device.serverId);
            }
            if (response.has("settings_permission_periphery_bypass")) {
                DeviceMeta.updateDeviceSettingsPermissionPeripheryBypass(response.getBoolean("settings_permission_periphery_bypass"), device.serverId);
            }
            if (response.has("notification_contact_max_count")) {
                DeviceMeta.updateDeviceNotificationsSettings(response, device.serverId);
            }
            device = DeviceMeta.getDevice(device.serverId);
        } catch (JSONException e) {
            Log.e(TAG, "storeSettings", e);
        }
    }

    /**
     * The notification settings list the contacts (targets) of the device's notifications, which
     * come with its settings (getServiceSettings.json), and offer a new one from its default form.
     */
    private void openNotifications() {
        showWaitFragment();
        Request.INSTANCE.makeRequest("getServiceSettings.json", "service=" + Utils.encode(device.type.toString()) + "&serviceId=" + device.serverId,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        dismissWaitFragment();
                        try {
                            startActivity(new Intent(DeviceDetailActivity.this, DeviceSettingsActivity.class)
                                    .setAction(getPackageName() + ".action.NOTIFICATION_SETTINGS")
                                    .putExtra("device", device)
                                    .putExtra("notifications", NotificationMeta.getPages(response.toString(), device.serverId, null))
                                    .putExtra("defaultPage", NotificationMeta.getDefaultPage(device.serverId, response.getJSONObject("notifications"), null)));
                        } catch (JSONException e) {
                            Log.e(TAG, "openNotifications", e);
                            showToast(getString(R.string.app_message_error_general));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissWaitFragment();
                        showToast(getString(R.string.app_message_error_general));
                    }
                });
    }

    private void startSettings(ArrayList<Camera> cameras) {
        startActivity(new Intent(this, DeviceSettingsActivity.class)
                .setAction(getPackageName() + ".action.SETTINGS")
                .putExtra("device", device)
                .putExtra("cameras", cameras));
    }

    // ----------------------------------------------------------------------------------------
    // The history tab (HistoryFragment) and its filter (EventsFilterFragment in the end drawer)

    private Bundle getBundleHistory() {
        Bundle historyBundle = new Bundle();
        historyBundle.putBoolean("isHistory", true);
        historyBundle.putInt("limit", 20);
        historyBundle.putBoolean("hasFilter", true);
        historyBundle.putInt("updateInterval", StoreHelper.INSTANCE.getInt("CONTROL_UPDATE_INTERVAL", 15000));
        return historyBundle;
    }

    /**
     * The gallery slot of an ATHOS shows its location (DeviceInfoNoPermissionFragment tells which text).
     */
    private Bundle getBundleGallery() {
        Bundle galleryBundle = new Bundle();
        galleryBundle.putBoolean(device.type == Device.DeviceType.ATHOS || device.type == Device.DeviceType.ATHOS2 ? "isAthos" : "isGallery", true);
        return galleryBundle;
    }

    private HistoryFragment findHistoryFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_HISTORY);
        return fragment instanceof HistoryFragment ? (HistoryFragment) fragment : null;
    }

    /**
     * Called by the history tab when it is created: a new presenter for that fragment, without a
     * filter, asks for its first page.
     */
    @Override
    public void showData(String dateFrom, String dateTo, int limit) {
        historyPresenter = new HistoryPresenter(findHistoryFragment(), this, device);
        historyPresenter.initialize();
        historyPresenter.onClearFilter();
        historyPresenter.showData(dateFrom, dateTo, limit);
    }

    /**
     * The events up to the given time (from the media detail's "show in history").
     */
    @Override
    public void showHistory(String time) {
        getSupportFragmentManager().executePendingTransactions();
        applyFilter(null, null, time, null, null, 20, null);
    }

    @Override
    public void applyFilter(String from, String to, String date, String lastId, EventFilter filter, int limit, String checksum) {
        HistoryFragment historyFragment = findHistoryFragment();
        if (historyFragment != null && historyPresenter != null) {
            historyFragment.showEvents(from, to, date, lastId, limit, checksum, filter != null);
            historyPresenter.stopRefreshing();
            historyPresenter.getEvents(from, to, date, lastId, filter, limit, checksum, filter != null);
        } else {
            showToast(getString(R.string.app_message_caption_error));
        }
    }

    @Override
    public void applyFilter() {
        applyFilter(null, null, HistoryModel.apiSelectedDateParameter, null, HistoryModel.selectedFilter, 20, null);
    }

    @Override
    public void getAllEvents() {
        historyPresenter.getAllEvents();
    }

    @Override
    public void getNextData() {
        historyPresenter.getNextData();
    }

    @Override
    public void update() {
        if (historyPresenter != null) {
            historyPresenter.update();
        }
    }

    @Override
    public boolean getClearData() {
        return HistoryPresenter.clearData;
    }

    @Override
    public void setClearData(boolean clearData) {
        HistoryPresenter.clearData = clearData;
    }

    @Override
    public void clearDataset() {
        historyPresenter.eventsDataset.clear();
    }

    @Override
    public void checkHqTimeouts() {
        historyPresenter.checkHqTimeouts();
    }

    @Override
    public void clearEvents() {
        HistoryFragment historyFragment = findHistoryFragment();
        if (historyFragment != null) {
            historyFragment.clearEvents();
        }
    }

    @Override
    public void onClearFilter() {
        historyPresenter.onClearFilter();
    }

    @Override
    public void showHistoryFilter() {
        DrawerLayout drawer = findViewById(R.id.deviceDetailDrawer);
        if (getEventsFilterView() == null) {
            EventsFilterFragment fragment = EventsFilterFragment.newInstance(getDeviceType(), null);
            fragment.setUp(drawer);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.deviceDetailFilter, fragment, EventsFilterFragment.TAG)
                    .commitNow();
        }
        eventsFilterPresenter = new EventsFilterPresenter(getEventsFilterView(), getDeviceType());
        drawer.openDrawer(GravityCompat.END);
        if (EventsFilterFragment.selectedEventGroups == kswr.libs.views.R.id.customFilter) {
            showCustomFilterDrawer();
        }
    }

    @Override
    public void hideHistoryFilter() {
        hideFilter();
    }

    private void showCustomFilterDrawer() {
        EventsPickerFragment fragment = EventsPickerFragment.newInstance(HistoryModel.selectedCustomEventTypes != null
                ? HistoryModel.selectedCustomEventTypes.toArray(new HistoryModel.FilterItem[0]) : null, device.type);
        fragment.setCallback(eventsFilterPresenter);
        Utils.addFragmentWithAnimation(getSupportFragmentManager(), fragment, R.id.deviceDetailFilter, "EventsPickerFragment", true,
                R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public EventsFilterView getEventsFilterView() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.deviceDetailFilter);
        return fragment instanceof EventsFilterView ? (EventsFilterView) fragment : null;
    }

    @Override
    public Drawable getDrawable(HistoryFragment.DrawableEnum drawableEnum) {
        switch (drawableEnum) {
            case AlertAlarm:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_alert_alarm);
            case AlertFailure:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_alert_failure);
            case CircleElement:
                return ContextCompat.getDrawable(getApplication(), kswr.libs.utils.R.drawable.circle_element);
            case CircleError:
                return ContextCompat.getDrawable(getApplication(), R.drawable.circle_error);
            case CircleFailure:
                return ContextCompat.getDrawable(getApplication(), R.drawable.circle_failure);
            case CircleMaintenance:
                return ContextCompat.getDrawable(getApplication(), R.drawable.circle_maintenance);
            case CircleVideo:
                return ContextCompat.getDrawable(getApplication(), R.drawable.circle_accent2);
            case General:
                return ContextCompat.getDrawable(getApplication(), kswr.libs.utils.R.drawable.ic_timeline_general);
            case GeneralInfo:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_general_info);
            case GeneralRecovered:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_general_recovered);
            case GeneralSettings:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_general_settings);
            case GuardDisabled:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_videoverify_guard_disabled);
            case ModeMaintenance:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_mode_maintenance);
            case PulsesHigh:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_pulses_high);
            case PulsesLow:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_pulses_low);
            case SegmentArmed:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_armed);
            case SegmentArmedPartially:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_armed_partially);
            case SegmentDisarmed:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_disarmed);
            case SegmentPGOff:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_pg_off);
            case SegmentPGOn:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_segment_pg_on);
            case TemperatureAbove:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_temperature_above);
            case TemperatureBelow:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_temperature_below);
            case VideoverifyAcquirePicture:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_videoverify_acquire_picture);
            case VideoverifyPrivacy:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_videoverify_privacy);
            case VideoverifyVideo:
                return ContextCompat.getDrawable(getApplication(), R.drawable.ic_timeline_exported_video);
            default:
                return null;
        }
    }

    @Override
    public long getZoneOffset() {
        return getDeviceZoneOffset();
    }

    @Override
    public String getDeviceType() {
        return device.type.toString();
    }

    @Override
    public Serializable getDeviceSerializable() {
        return device;
    }

    @Override
    public long getDeviceZoneOffset() {
        return device.zoneOffset;
    }

    @Override
    public String getFirstId() {
        return historyPresenter.firstId;
    }

    @Override
    public long getLastRequestTimestamp() {
        return historyPresenter != null ? historyPresenter.getLastRequestTimestamp() : 0;
    }

    @Override
    public long getFirstRecordTimestamp() {
        return historyPresenter.firstRecordTimestamp;
    }

    @Override
    public long getLastRecordTimestamp() {
        return historyPresenter != null && historyPresenter.lastRecordTimestamp != null ? historyPresenter.lastRecordTimestamp : 0;
    }

    @Override
    public String getFirstRecordDate() {
        return historyPresenter.firstRecordDate;
    }

    @Override
    public String getLastRecordDate() {
        return historyPresenter.lastRecordDate;
    }

    @Override
    public String formatTime(String someDate) {
        return TextHelper.formatTime(someDate);
    }

    @Override
    public String formatDate(Date date) {
        return Utils.formatDate(date);
    }

    @Override
    public String getTimeTodayString() {
        return getString(R.string.app_time_today);
    }

    @Override
    public String getTimeYesterdayString() {
        return getString(R.string.app_time_yesterday);
    }

    @Override
    public String getEmptyEventsString() {
        return getString(R.string.events_list_filter_no_items);
    }

    @Override
    public String getEventsListFilterActiveText() {
        return getString(R.string.list_cancel_filtering_text);
    }

    @Override
    public void showGeneralErrorToast() {
        Utils.showGeneralErrorToast(this);
    }

    @Override
    public void showMediaNotAvailableToast() {
        Utils.showToast(getString(R.string.media_not_available), Toast.LENGTH_SHORT);
    }

    @Override
    public Class getMediaDetailClassName() {
        return MediaDetailActivity.class;
    }

    @Override
    public boolean hasHQPhotoFeature() {
        return BuildConfig.FEATURE_HQ_PHOTO;
    }

    @Override
    public String getExpiredStatusName() {
        return EventMediaStatus.EXPIRED.name();
    }

    @Override
    public String getDeletedStatusName() {
        return GalleryModel.MediaStatus.DELETED.name();
    }

    @Override
    public String getMediaTypeVideoName() {
        return GalleryModel.MediaType.VIDEO.name();
    }

    @Override
    public Object getItem(int position) {
        return historyPresenter.eventsDataset.get(position);
    }

    @Override
    public int getDataSize() {
        return historyPresenter.eventsDataset.size();
    }

    /**
     * The dataset holds Date headers among the events: null for an event's position.
     */
    @Override
    public Date getDate(int position) {
        Object item = historyPresenter.eventsDataset.get(position);
        return item instanceof Date ? (Date) item : null;
    }

    private EventstructureInner getEvent(int position) {
        return (EventstructureInner) historyPresenter.eventsDataset.get(position);
    }

    @Override
    public String getId(int position) {
        return getEvent(position).getId();
    }

    @Override
    public String getEventInvokerName(int position) {
        return getEvent(position).getInvokerName();
    }

    @Override
    public String getEventInvokerType(int position) {
        return getEvent(position).getInvokerType();
    }

    @Override
    public String getEventSectionName(int position) {
        return getEvent(position).getSectionName();
    }

    @Override
    public String getEventText(int position) {
        return getEvent(position).getEventText();
    }

    @Override
    public String getIconType(int position) {
        return getEvent(position).getIconType();
    }

    @Override
    public String getEventDate(int position) {
        return getEvent(position).getDate();
    }

    @Override
    public boolean isEventMediaNullOrEmpty(int position) {
        return getEvent(position).getMedia() == null || getEvent(position).getMedia().isEmpty();
    }

    @Override
    public int getEventMediaSize(int position) {
        return getEvent(position).getMedia().size();
    }

    @Override
    public String getEventMediaId(int position, int j) {
        return getEvent(position).getMedia().get(j).getId();
    }

    @Override
    public String getEventMediaType(int position, int j) {
        return getEvent(position).getMedia().get(j).getType();
    }

    @Override
    public String getEventMediaThumbnailUrl(int position, int j) {
        return getEvent(position).getMedia().get(j).getThumbnailUrl();
    }

    @Override
    public String getEventMediaStatus(int position, int j) {
        return getEvent(position).getMedia().get(j).getStatus();
    }

    @Override
    public boolean isEventMediaInHDQuality(int position, int j) {
        return getEvent(position).getMedia().get(j).getQuality() == GetPhotoParams.EventMediaQualityEnum.HD;
    }

    @Override
    public String getEventsChecksum() {
        return historyPresenter.getChecksum();
    }

    @Override
    public void setEventsList(int position) {
        GalleryModel.eventsList = getEvent(position);
    }

    @Override
    public Date getUserSelectedDate() {
        return HistoryModel.userSelectedDate;
    }

    @Override
    public void setUserSelectedDate(Date date) {
        HistoryModel.userSelectedDate = date;
    }

    @Override
    public boolean isFilterSelected() {
        return HistoryModel.selectedFilter != null;
    }

    @Override
    public String getDialogTitleString() {
        return getString(R.string.events_filter_dialog_title);
    }

    @Override
    public String getGroupDateString() {
        return getString(R.string.events_filter_group_date);
    }

    @Override
    public String getDatePlaceholderString() {
        return getString(R.string.events_filter_date_placeholder);
    }

    @Override
    public String getGroupEventsString() {
        return getString(R.string.events_filter_group_events);
    }

    @Override
    public String getEventsHintString() {
        return getString(R.string.events_filter_group_events_hint);
    }

    @Override
    public String getGroupAllString() {
        return getString(R.string.events_filter_event_group_all);
    }

    @Override
    public String getGroupAlarmsString() {
        return getString(R.string.events_filter_event_group_alarms);
    }

    @Override
    public String getGroupFailuresString() {
        return getString(R.string.events_filter_event_group_failures);
    }

    @Override
    public String getGroupCustomString() {
        return getString(R.string.events_filter_event_group_custom);
    }

    @Override
    public String getBtnApplyString() {
        return getString(R.string.events_filter_btn_apply);
    }

    @Override
    public String getBtnCancelString() {
        return getString(R.string.events_filter_btn_cancel);
    }

    @Override
    public void onFilterDateClick() {
        eventsFilterPresenter.onFilterDateClick();
    }

    @Override
    public void onFilterCancelClick() {
        eventsFilterPresenter.onFilterCancelClick();
    }

    @Override
    public void onCustomFilterClick() {
        showCustomFilterDrawer();
    }

    @Override
    public void onFilterSearchClick() {
        eventsFilterPresenter.onFilterSearchClick(device.type);
    }

    @Override
    public void onFilterDateDialogEnd(int year, int month, int dayOfMonth) {
        eventsFilterPresenter.onFilterDateDialogEnd(year, month, dayOfMonth);
    }

    @Override
    public void updateFragmentSelection() {
        eventsFilterPresenter.updateFragmentSelection();
    }

    @Override
    public String getApiSelectedDateParameter() {
        return HistoryModel.apiSelectedDateParameter;
    }

    @Override
    public void setApiSelectedDateParameter(String date) {
        HistoryModel.apiSelectedDateParameter = date;
    }

    /**
     * The alarm systems shown here use the standard event groups, not the thermostats' ones.
     */
    @Override
    public boolean isTcuEvents() {
        return false;
    }

    @Override
    public void checkFilterGroup(int id) {
        if (getEventsFilterView() != null) {
            getEventsFilterView().eventsCheck(id);
        }
        if (eventsFilterPresenter != null) {
            eventsFilterPresenter.checkFilterGroup(id);
        }
    }

    @Override
    public int getAllId() {
        return kswr.libs.views.R.id.all;
    }

    @Override
    public int getAllTcuId() {
        return kswr.libs.views.R.id.all_tcu;
    }
}
