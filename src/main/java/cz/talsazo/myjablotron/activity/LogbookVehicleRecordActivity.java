/*
 * Hosts one logbook record editor screen, choosing the edit fragment from the intent and, for an
 * existing item, reloading that item's data from the server first. onCreate reads the timeline
 * item, the selected routes and the logbook from the intent, works out the record type, shows a
 * wait overlay, and then does one of three things: fetches one record, fetches bulk route data for
 * the selection, or goes straight to displayFragments. A fetched single record is handed to
 * TimelineMeta, while bulk data is kept in bulkData for the fragments to read back through the
 * getters. Back navigation asks the shown fragment about unsaved changes, and continueUnsaved lets
 * a confirmed exit through.
 */
package cz.talsazo.myjablotron.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.common.LogbookInterface;
import cz.talsazo.myjablotron.common.OnLoading;
import cz.talsazo.myjablotron.common.VehicleRecordInterface;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.logbook.LogbookMapFragment;
import cz.talsazo.myjablotron.fragments.logbook.LogbookVehicleFuelExpenseEditFragment;
import cz.talsazo.myjablotron.fragments.logbook.LogbookVehicleGeneralExpenseEditFragment;
import cz.talsazo.myjablotron.fragments.logbook.LogbookVehicleInterface;
import cz.talsazo.myjablotron.fragments.logbook.LogbookVehicleMileageCreateFragment;
import cz.talsazo.myjablotron.fragments.logbook.LogbookVehicleMileageEndMonthCreateFragment;
import cz.talsazo.myjablotron.fragments.logbook.LogbookVehicleRecordMapFragment;
import cz.talsazo.myjablotron.fragments.logbook.LogbookVehicleRouteEditFragment;
import cz.talsazo.myjablotron.model.EventItem;
import cz.talsazo.myjablotron.model.Expense;
import cz.talsazo.myjablotron.model.Lifetime;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.model.People;
import cz.talsazo.myjablotron.model.Route;
import cz.talsazo.myjablotron.model.Timeline;
import cz.talsazo.myjablotron.provider.RouteMeta;
import cz.talsazo.myjablotron.provider.TimelineMeta;
import cz.dalmenia.core.comm.api.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the host the edit fragments talk to through the four implemented interfaces. It
 * forwards driver and map-ready events to whichever fragment sits in the record container.
 */
public class LogbookVehicleRecordActivity extends JAActivity implements VehicleRecordInterface, LogbookInterface, LogbookVehicleRecordMapFragment.OnDriversLoaded, OnLoading {

    /**
     * type picks both the fetch endpoint and the fragment family. expenseType and lifetimeType
     * then pick the exact fragment within the expense and lifetime families.
     */
    private Timeline.TimelineType type;
    private Expense.ExpenseType expenseType;
    private Lifetime.RecordType lifetimeType;

    private Logbook logbook;
    /**
     * Only the values are read here. Their ids make up the comma-separated list in the bulk route
     * request.
     */
    private HashMap<Integer, Timeline> selectedItems;
    private Timeline timeline;
    /**
     * Set only by a successful bulk request in selection mode, so it is null in the other two
     * modes.
     */
    private Route bulkData;

    /**
     * Set to true once the user confirms leaving, so the next back press skips the unsaved-changes
     * check. displayFragments resets it to false.
     */
    private boolean continueUnsaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logbook_vehicle_record);

        // A missing extra reads as null, which moves the choice on to the next entry mode below.
        // logbook.id is read in both fetch modes, so the logbook extra must be present there.
        this.timeline = (Timeline) getIntent().getSerializableExtra("timeline");
        this.selectedItems = (HashMap<Integer, Timeline>) getIntent().getSerializableExtra("selectedItems");
        this.logbook = (Logbook) getIntent().getSerializableExtra("logbook");

        // Three entry modes. A passed timeline item takes its types from that item. A non-empty
        // selection always edits routes. Otherwise the types come from the intent extras.
        if (this.timeline != null) {
            this.type = timeline.timelineType;
            this.expenseType = timeline.expenseType;
            this.lifetimeType = timeline.lifetimeRecordType;
        } else if (selectedItems != null && selectedItems.size() > 0) {
            this.type = Timeline.TimelineType.route;
        } else {
            this.type = (Timeline.TimelineType) getIntent().getSerializableExtra("timelineType");
            this.expenseType = (Expense.ExpenseType) getIntent().getSerializableExtra("expenseType");
            this.lifetimeType = (Lifetime.RecordType) getIntent().getSerializableExtra("lifetimeType");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is routed through onOptionsItemSelected into onBackPressed, so it gets the
        // same unsaved-changes check as the system back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The overlay goes up before branching so it covers the fetch. Fragments can hide or show
        // it later through the OnLoading methods.
        showWaitFragment();

        if (this.timeline != null) {
            // Expense is the starting command, and the other types overwrite it. For example, a
            // fuel expense with logbook id 7 and item id 42 gives
            // "serviceId=7&expenseId=42&expense_type=Fuel". Any expense type other than fuel sends
            // General.
            String command = "getLogbookExpense.json";
            String body = "serviceId=" + logbook.id;
            switch (this.type) {
                case expense:
                    body += "&expenseId=" + timeline.id;
                    if (this.timeline.expenseType == Expense.ExpenseType.fuel) {
                        body += "&expense_type=Fuel";
                    } else {
                        body += "&expense_type=General";
                    }
                    break;
                case lifetime:
                    command = "getLogbookLifetime.json";
                    body += "&lifetimeId=" + timeline.id;
                    break;
                case route:
                    command = "getLogbookRoute.json";
                    body += "&routeId=" + timeline.id;
                    break;
                default:
                    command = "";
                    break;
            }

            // The listener reads the field type, set above, to choose which TimelineMeta updater
            // stores the response before the fragments are shown. A false status or a network
            // error hides the overlay and closes the screen.
            Request.INSTANCE.makeRequest(command, body, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.getBoolean("status")) {
                            switch (type) {
                                case route:
                                    Log.d("TimelineRoute", response.toString());
                                    TimelineMeta.updateRoute(response);
                                    break;
                                case expense:
                                    Log.d("TimelineExpense", response.toString());
                                    TimelineMeta.updateExpense(response);
                                    break;
                                case lifetime:
                                    Log.d("TimelineLifetime", response.toString());
                                    TimelineMeta.updateLifetime(response);
                                    break;
                            }

                            displayFragments();
                        } else {
                            dismissWait();
                            finish();
                        }

                    } catch (JSONException e) {
                        Log.e("TimelineResponse", "error", e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissWait();
                    finish();
                }
            });
        } else if (selectedItems != null && selectedItems.size() > 0) {
            // Any exception while building the request closes the screen.
            try {
                JSONObject request = new JSONObject();
                request.put("ServiceId", logbook.id);

                // Each id gets a trailing comma, and the last comma is then removed. For example,
                // ids 3 and 8 give "3,8," and then "3,8". The order follows HashMap iteration, not
                // the order of selection.
                StringBuilder ids = new StringBuilder();
                for (Map.Entry<Integer, Timeline> item : selectedItems.entrySet()) {
                    ids.append(item.getValue().id).append(",");
                }

                if (ids.length() > 0) {
                    ids.deleteCharAt(ids.length() - 1);
                }

                // route_type is fixed to log. The joined ids go into route_ids.
                String body = "serviceId=" + logbook.id + "&route_type=log&route_ids=" + ids.toString();

                Request.INSTANCE.makeRequest("getLogbookRouteBulk.json", body, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getBoolean("status")) {
                                // RouteMeta.get turns the response into a Route that the route
                                // edit fragment reads through getBulkRouteData.
                                bulkData = RouteMeta.get(response);
                                if (bulkData == null)
                                    finish();
                                displayFragments();
                            } else {
                                finish();
                            }
                            // Reached whether status was true or false, so the overlay is hidden
                            // in both cases.
                            dismissWait();
                        } catch (JSONException e) {
                            Log.e("TimelineResponse", "error", e);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissWait();
                        finish();
                    }
                });

            } catch (Exception e) {
                finish();
            }
        } else {
            // New record with no fetch. The fragment is chosen purely from the types taken from
            // the intent extras.
            displayFragments();
        }
    }

    /**
     * Replaces the record container with the editor for type. A lifetime type other than mileage
     * or monthlyStatus, or an expense type other than fuel or general, leaves the transaction
     * empty, so the container keeps what it had.
     */
    private void displayFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        switch (type) {
            case route:
                transaction.replace(R.id.logbook_vehicle_record_container, LogbookVehicleRouteEditFragment.newInstance());
                break;
            case lifetime:
                if (lifetimeType == Lifetime.RecordType.mileage) {
                    transaction.replace(R.id.logbook_vehicle_record_container, LogbookVehicleMileageCreateFragment.newInstance());
                } else if (lifetimeType == Lifetime.RecordType.monthlyStatus) {
                    transaction.replace(R.id.logbook_vehicle_record_container, LogbookVehicleMileageEndMonthCreateFragment.newInstance());
                }
                break;
            case expense:
                if (expenseType == Expense.ExpenseType.fuel) {
                    transaction.replace(R.id.logbook_vehicle_record_container, LogbookVehicleFuelExpenseEditFragment.newInstance());
                } else if (expenseType == Expense.ExpenseType.general) {
                    transaction.replace(R.id.logbook_vehicle_record_container, LogbookVehicleGeneralExpenseEditFragment.newInstance());
                }
                break;

        }
        // Clears any earlier confirmation, so the newly shown fragment is checked for unsaved
        // changes again.
        continueUnsaved = false;
        // commitAllowingStateLoss lets this run from a network callback after the activity's state
        // has been saved without throwing. The price is that the change can be lost if the
        // activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public Timeline getTimeline() {
        return timeline;
    }

    @Override
    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public Route getBulkRouteData() {
        return bulkData;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the toolbar up arrow and returns false for every other item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The check runs only while no exit has been confirmed. The cast assumes the fragment in
        // the record container implements LogbookVehicleInterface. An empty container falls
        // through to the normal back behaviour.
        if (!continueUnsaved) {
            LogbookVehicleInterface lvi = (LogbookVehicleInterface) getSupportFragmentManager().findFragmentById(R.id.logbook_vehicle_record_container);
            if (lvi != null) {
                if (lvi.hasChanges()) {
                    showConfirmationDialog();
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * Cancel only dismisses the dialog. Leave sets continueUnsaved and calls onBackPressed again,
     * which now skips the check and reaches super.onBackPressed.
     */
    private Dialog showConfirmationDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(null);
        dialog.setMessage(R.string.sets_device_unsaved_settings_confirmation_message);

        dialog.setNegativeButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_cancel, null);
        dialog.setPositiveButton(R.string.sets_device_unsaved_settings_confirmation_message_btn_leave, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                continueUnsaved = true;
                onBackPressed();
            }
        });

        return dialog.show();
    }

    /**
     * Watching a vehicle has no effect on this screen.
     */
    @Override
    public void setIsWatchingVehicle(boolean isWatching) {

    }

    @Override
    public Timeline.TimelineType getTimelineType() {
        return type;
    }

    @Override
    public Expense.ExpenseType getExpenseType() {
        return expenseType;
    }

    @Override
    public Lifetime.RecordType getLifetimeType() {
        return lifetimeType;
    }

    @Override
    public Logbook getLogbook() {
        return logbook;
    }

    @Override
    public void setLogbook(Logbook logbook) {
        this.logbook = logbook;
    }

    @Override
    public void onDriversLoaded(ArrayList<People> drivers) {
        // Driver lists matter only to the route editor, so other fragment types ignore the event.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.logbook_vehicle_record_container);

        if (fragment instanceof LogbookVehicleRouteEditFragment) {
            ((LogbookVehicleRouteEditFragment) fragment).onDriversLoaded(drivers);
        }
    }

    @Override
    public void onMapReady() {
        // Forwarded to the route, general expense and fuel expense editors. The two mileage
        // fragments are not notified.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.logbook_vehicle_record_container);

        if (fragment instanceof LogbookVehicleRouteEditFragment) {
            ((LogbookVehicleRouteEditFragment) fragment).onMapReady();
        } else if (fragment instanceof LogbookVehicleGeneralExpenseEditFragment) {
            ((LogbookVehicleGeneralExpenseEditFragment) fragment).onMapReady();
        } else if (fragment instanceof LogbookVehicleFuelExpenseEditFragment) {
            ((LogbookVehicleFuelExpenseEditFragment) fragment).onMapReady();
        }
    }

    /**
     * This and the map-screen callbacks that follow have empty bodies here, since this screen has
     * no service info panel, markers or map controls of its own.
     */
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

    }

    /**
     * The detail-state queries all answer false, because this screen has no mini or full detail
     * panel.
     */
    @Override
    public boolean isMiniDetailVisible() {
        return false;
    }

    @Override
    public boolean isRouteManuallyCreated() {
        return false;
    }

    @Override
    public boolean isDetailVisible() {
        return false;
    }

    /**
     * Panel and bar sizes report 0, so callers measuring layout offsets add nothing for this
     * screen.
     */
    @Override
    public int getDetailViewPagerPanelSize() {
        return 0;
    }

    @Override
    public void initLogbookDetailLoaderFromMap() {

    }

    @Override
    public void setupPolylines(LogbookMapFragment.PolylineType polylineType) {

    }

    @Override
    public int getSettingsBarSize() {
        return 0;
    }

    @Override
    public void setActionBarVisible(boolean isVisible) {

    }

    /**
     * Switching between timeline and map is not supported here, so the call is ignored.
     */
    @Override
    public void switchTimelineAndMap(boolean showMap, int drawerItemType, long id) {

    }

    @Override
    public void showDetails(boolean fullScreen, boolean scroll) {

    }

    @Override
    public boolean isPoint() {
        return false;
    }

    @Override
    public void minimizeRouteDetail() {

    }

    @Override
    public void showMiniDetail(boolean isVisible) {

    }

    @Override
    public void setOpeningLogbookDetail(boolean isSettingDetail) {

    }

    @Override
    public void moveCameraToPolylineBounds(int selectedRouteId, int center) {

    }

    @Override
    public void showWaitFragment() {
        // Returns early if no fragment manager is available.
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        // Reuses the fragment already in the wait container instead of stacking a second one. The
        // tag "waitFragment" is what dismissWaitFragment looks up.
        Fragment fragment = fm.findFragmentById(R.id.wait_container);

        if (fragment == null)
            fragment = new WaitDialog();

        fm.beginTransaction().replace(R.id.wait_container, fragment, "waitFragment").commitAllowingStateLoss();
    }

    @Override
    public void dismissWaitFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }

        // Removes the fragment only if it is found and added, so calling this with no overlay
        // showing does nothing.
        Fragment fragment = fm.findFragmentByTag("waitFragment");
        if (fragment != null && fragment.isAdded())
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    @Override
    public void filterTimeline(long millis, EventItem.EventGroup[] eventGroup) {

    }

    @Override
    public void dismissWait() {
        // dismissWait and showWait delegate to the LogbookInterface methods, so both interfaces
        // drive the same overlay in wait_container.
        dismissWaitFragment();
    }

    @Override
    public void showWait() {
        showWaitFragment();
    }
}
