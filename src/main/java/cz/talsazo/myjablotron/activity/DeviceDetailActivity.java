package cz.talsazo.myjablotron.activity;

import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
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
import cz.talsazo.myjablotron.common.OnCloseButtonClickListener;
import cz.talsazo.myjablotron.common.OnControlButtonInterface;
import cz.talsazo.myjablotron.common.TabsShowInterface;
import cz.talsazo.myjablotron.fragments.DeviceDetailNoticeFullScreenFragment;
import cz.talsazo.myjablotron.fragments.DeviceDetailNoticePartScreenFragment;
import cz.talsazo.myjablotron.fragments.DeviceSdcPartScreenFragment;
import cz.talsazo.myjablotron.fragments.GalleryFilterFragment;
import cz.talsazo.myjablotron.fragments.logbook.DeviceLogbookTimelineFragment;
import cz.talsazo.myjablotron.fragments.logbook.LogbookMapFragment;
import cz.talsazo.myjablotron.fragments.logbook.LogbookTimelineFilterFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.DeviceMessageControl;
import cz.talsazo.myjablotron.model.DeviceMessageControlAction;
import cz.talsazo.myjablotron.model.DeviceMessageType;
import cz.talsazo.myjablotron.model.EventItem;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.mvp.presenter.DeviceDetailPresenter;
import cz.talsazo.myjablotron.mvp.view.DeviceDetailView;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryFilterView;
import cz.talsazo.myjablotron.mvp.view.gallery.GalleryView;
import cz.talsazo.myjablotron.mvp.view.gallery.WrapperGalleryView;
import cz.talsazo.myjablotron.network.service.SynchronisationService;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.provider.LogbookMeta;
import cz.talsazo.myjablotron.provider.PeopleMeta;
import cz.talsazo.myjablotron.view.TabHostView;
import cz.dalmenia.core.comm.api.Request;

import io.swagger.client.model.MediaGetResponse;
import io.swagger.client.model.ServiceLevel;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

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
        TabHost.OnTabChangeListener, PopupMenu.OnMenuItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {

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
                    device.getHistoryClass(), null);
            tabhost.addTab(tabhost.newTabSpec(TAB_GALLERY)
                            .setIndicator(makeTabview(width, R.string.devices_detail_tab_gallery, R.drawable.flag_eye_opened_1080)),
                    device.getGalleryClass(), null);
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
        menu.findItem(R.id.detailMenuSharing).setVisible(device.permissionsShare && full);
        menu.findItem(R.id.detailMenuUserCode).setVisible(device.permissionChangeUserCode && full);
        menu.findItem(R.id.detailMenuBypass).setVisible(device.permissionPeripheryBypass && full);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.detailMenuSettings) {
            startActivity(new Intent(this, DeviceSettingsActivity.class)
                    .setAction(getPackageName() + ".action.SETTINGS")
                    .putExtra("device", device));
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
                    .downloadUserCodes(null, null, true, null, null);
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
    }

    @Override
    public void startAutoUpdate() {
        // A logbook has no controls to keep up to date; its screens load their own data.
        if (device != null && device.type != null && device.type != Device.DeviceType.LOGBOOK) {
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
            galleryView.updateFragment(response);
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
                    .commitAllowingStateLoss();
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
                    PeopleMeta.deleteAll();
                    PeopleMeta.insert(response.getJSONArray("People"));
                    startActivity(new Intent(DeviceDetailActivity.this, DeviceSettingsActivity.class)
                            .setAction(getPackageName() + ".action.LOGBOOK_VEHICLE_SETTINGS")
                            .putExtra("logbookId", logbook.id)
                            .putExtra("device", device));
                } catch (JSONException e) {
                    Log.e(TAG, "downloadLogbookPeople", e);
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

    @Override
    public void setupRoutePointInfo(int pointIndex) {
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
     * The map is the first tab and the timeline the second.
     */
    @Override
    public void switchTimelineAndMap(boolean showMap, int drawerItemType, long id) {
        tabhost.setCurrentTab(showMap ? 1 : 0);
    }

    @Override
    public void showDetails(boolean fullScreen, boolean scroll) {
        detailVisible = fullScreen;
        if (fullScreen) {
            miniDetailVisible = false;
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
}
