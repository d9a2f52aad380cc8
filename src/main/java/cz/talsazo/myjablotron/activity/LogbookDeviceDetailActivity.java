/*
 * Shows one logbook device as tabs: map, timeline and summary fragments plus a more-menu tab. Each
 * tab is hidden or shown according to the logbook's owner and permission flags. onCreate takes the
 * device and logbook from the intent when they are not already set, builds the tabs, and picks the
 * starting tab only on a fresh start, using the isResumed flag that onSaveInstanceState writes.
 * Back and home presses first leave the state where a LogbookMapFragment sits at tab position 1;
 * otherwise they set IS_GLOBAL before passing the press on.
 */
package cz.talsazo.myjablotron.activity;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.DeviceDetailTabHost;
import androidx.fragment.app.Fragment;

import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.LogbookInterface;
import cz.talsazo.myjablotron.fragments.logbook.DeviceLogbookSummaryFragment;
import cz.talsazo.myjablotron.fragments.logbook.DeviceLogbookTimelineFragment;
import cz.talsazo.myjablotron.fragments.logbook.LogbookMapFragment;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.Logbook;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

public class LogbookDeviceDetailActivity extends DeviceDetailActivity
        implements TabHost.OnTabChangeListener, PopupMenu.OnMenuItemClickListener, DeviceInterface,
        LoaderManager.LoaderCallbacks<Cursor>, LogbookInterface {

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    }

    /**
     * Index from the intent extra "tabToOpen". Any nonzero value overrides the permission-based
     * starting tab, and 0 means no override.
     */
    private int tabToOpen = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // True only when the state being restored was written by onSaveInstanceState, which always
        // stores isResumed as true.
        final boolean mResumed = savedInstanceState != null && savedInstanceState.getBoolean("isResumed");
        if (savedInstanceState == null) {
            showWaitFragment();
        }

        // Intent extras are read only when no device or logbook is set yet, so an existing value
        // is kept.
        if (device == null) {
            device = (Device) getIntent().getSerializableExtra("device");
        }
        if (mLogbook == null) {
            mLogbook = (Logbook) getIntent().getSerializableExtra("logbook");
        }
        tabToOpen = getIntent().getIntExtra("tabToOpen", 0);

        // Cleared before setLogbook, so the logbook is applied in non-global mode.
        IS_GLOBAL = false;
        setLogbook(mLogbook);
        setContentView(R.layout.activity_logbook_device_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showWaitFragment();
        tabhost = (DeviceDetailTabHost) findViewById(android.R.id.tabhost);
        // The tab under tabIdMenu is registered with no fragment class; it is the more-menu tab.
        tabhost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent, tabIdMenu);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // setActionBarTitle turns the custom view off again, so the call just before it only
        // matters if the title step changes.
        setActionBarTitle();
        tabhost.getTabWidget().setStripEnabled(false);
        tabhost.getTabWidget().setDividerDrawable(null);
        // Tabs are added only for the LOGBOOK device type; any other type leaves the tab host
        // empty.
        prepareTabHost(device.type);
        if (!mResumed) {
            // A user who is the owner or may see the current location starts on the map tab with
            // free orientation; any other user starts on the timeline tab.
            if (mLogbook.isOwner || mLogbook.canCurrentLocation) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                tabhost.setCurrentTab(0);
            } else {
                tabhost.setCurrentTab(1);
            }
            if (tabToOpen != 0) {
                tabhost.setCurrentTab(tabToOpen);
            }
        }
        // The listener is registered after the starting tab is chosen, so these initial selections
        // do not reach onTabChanged.
        tabhost.setOnTabChangedListener(this);
    }

    public void onResume() {
        super.onResume();
        // Reset on every resume, because back and home presses set it to true.
        IS_GLOBAL = false;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isResumed", true);
    }

    private void prepareTabHost(Device.DeviceType type) {
        switch (type) {
            case LOGBOOK: {
                Bundle args = new Bundle();
                args.putBoolean("isGlobal", false);
                // Each of the four tabs gets a quarter of the width. Map and summary receive
                // isGlobal=false, while the timeline gets no arguments.
                tabhost.addTab(
                        tabhost.newTabSpec("0").setIndicator(makeTabview(1.00f / 4f, R.string.logbook_map,
                                R.drawable.icon_tab_logbook_map)),
                        LogbookMapFragment.class, args);

                tabhost.addTab(tabhost
                                .newTabSpec("1")
                                .setIndicator(
                                        makeTabview(1.00f / 4f, R.string.logbook_service_timeline,
                                                R.drawable.icon_tab_logbook_timeline)),

                        DeviceLogbookTimelineFragment.class, null);
                tabhost.addTab(tabhost
                                .newTabSpec("2")
                                .setIndicator(
                                        makeTabview(1.00f / 4f, R.string.logbook_summary,
                                                R.drawable.icon_tablogbook_summary)),

                        DeviceLogbookSummaryFragment.class, args);
                tabhost.addTab(tabhost
                                .newTabSpec(tabIdMenu)
                                .setIndicator(
                                        makeTabview(1.00f / 4f, R.string.devices_detail_menu_item_more,
                                                R.drawable.tab_item_more)),
                        null, null);
                // The map tab is hidden when the user is neither the owner nor allowed to see the
                // current location.
                if (mLogbook.isOwner || mLogbook.canCurrentLocation) {
                    tabhost.getTabWidget().getChildTabViewAt(0).setVisibility(View.VISIBLE);
                } else {
                    tabhost.getTabWidget().getChildTabViewAt(0).setVisibility(View.GONE);
                }
                // Timeline and summary share one rule: they are visible to the owner or to anyone
                // allowed to read or modify location history.
                if (mLogbook.isOwner || mLogbook.canReadLocationHistory || mLogbook.canModifylocationHistory) {
                    tabhost.getTabWidget().getChildTabViewAt(1).setVisibility(View.VISIBLE);
                    tabhost.getTabWidget().getChildTabViewAt(2).setVisibility(View.VISIBLE);
                } else {
                    tabhost.getTabWidget().getChildTabViewAt(1).setVisibility(View.GONE);
                    tabhost.getTabWidget().getChildTabViewAt(2).setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    public void isTabsVisible(boolean bool) {
        showTabs(bool);
    }

    public void isTimelineBulkEditPanelVisible(boolean bool) {
        RelativeLayout panel = findViewById(R.id.timeline_bulk_edit_bottom_panel);
        // The panel may be absent from the current layout; in that case the call does nothing.
        if (panel != null) {
            panel.setVisibility(bool ? View.VISIBLE : View.GONE);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // While position 1 holds a LogbookMapFragment, the press is consumed. Tabs
        // return, timeline and map switch back, and orientation is locked to portrait.
        if (tabhost.getFragmentFromTabHost(1) instanceof LogbookMapFragment) {
            showTabs(true);
            switchTimelineAndMap(true, 0, 0L);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        // With the timeline filter open, home closes the filter by popping the back stack instead
        // of leaving the screen.
        if (item.getItemId() == android.R.id.home && device.type == Device.DeviceType.LOGBOOK && isTimelineFilterOpened()) {
            getSupportFragmentManager().popBackStack();
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            IS_GLOBAL = true;
        }
        // The current logbook is set again, so it is applied with the IS_GLOBAL value chosen above
        // before the press is passed on.
        setLogbook(getLogbook());

        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        // Back in the map state at position 1 restores the tabs, the action bar, the
        // timeline-and-map layout and portrait orientation, and consumes the press.
        if (tabhost.getFragmentFromTabHost(1) instanceof LogbookMapFragment) {
            showTabs(true);
            setActionBarVisible(true);
            switchTimelineAndMap(true, 0 ,0L);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // Marks the logbook as global again before the activity is left.
        IS_GLOBAL = true;
        setLogbook(getLogbook());
        super.onBackPressed();
    }

    private void setActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        // Without a logbook or a title, the action bar keeps whatever title it already had.
        if (mLogbook != null && mLogbook.title != null) {
            actionBar.setTitle(mLogbook.title);
        }
    }

    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        Log.e("ActivityResult", "LogbookDeviceDetailActivity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: record request code
        if (requestCode == DeviceLogbookTimelineFragment.REQUEST_RECORD) {
            Log.e("ActivityResult", "LogbookDeviceDetailActivity onActivityResult == REQUEST_RECORD");
            // Only the tab visible at the moment of the result is checked; a timeline on another
            // tab is not refreshed.
            Fragment fragment = tabhost.getFragmentFromTabHost(tabhost.getCurrentTab());
            if (fragment instanceof  DeviceLogbookTimelineFragment) {
                Log.e("ActivityResult", "LogbookDeviceDetailActivity onActivityResult == REQUEST_RECORD instanceof DeviceLogbookDetailFragment");
                DeviceLogbookTimelineFragment locationDetailFragment = (DeviceLogbookTimelineFragment) fragment;
                showWaitFragment();
                // The wait fragment is shown first, so the indicator stays up while the timeline
                // reloads.
                locationDetailFragment.refresh();
            }
        } else {
            Log.e("ActivityResult", "LogbookDeviceDetailActivity onActivityResult != REQUEST_RECORD");
        }
    }
}
