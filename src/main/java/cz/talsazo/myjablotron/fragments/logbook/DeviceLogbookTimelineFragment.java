/*
 * Shows a vehicle logbook's timeline of routes, expenses and lifetime records as a paged list, and
 * lets the user filter, refresh, edit, delete, select and merge entries. Timeline requests made
 * through LogbookUtils.getTimeline come back to onResponse, which clears or fills the TimelineMeta
 * store; a loader over that store then hands a cursor to onLoadFinished, which rebuilds
 * TimelineAdapter and keeps the scroll position. Scrolling onto the header or footer spinner row
 * asks for newer or older entries, using the time of the edge row and a stored checksum. The flags
 * mIsFirstLoading and mIsDownloading, together with the two loader-allowed flags, decide when
 * these requests are sent. A bulk selection is kept both in mTimelineSelectedItems and in the
 * store's selected flag; it drives the host activity's edit panel and the options menu, and
 * cancelBulkEditView clears it. The host activity must implement DeviceInterface and
 * LogbookInterface and must be a LogbookDeviceDetailActivity.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.ybq.android.spinkit.SpinKitView;

import cz.talsazo.myjablotron.activity.LogbookDeviceDetailActivity;
import cz.talsazo.myjablotron.activity.LogbookVehicleRecordActivity;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.LogbookInterface;
import cz.talsazo.myjablotron.common.LogbookUtils;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.fragments.dialogs.OnDialogEndListener;
import cz.talsazo.myjablotron.fragments.dialogs.TimelineAddRecordFragment;
import cz.talsazo.myjablotron.model.EventItem;
import cz.talsazo.myjablotron.model.Expense;
import cz.talsazo.myjablotron.model.FAAction;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.model.Lifetime;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.model.Timeline;
import cz.talsazo.myjablotron.provider.TimelineMeta;
import cz.dalmenia.core.comm.api.Request;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment with the Timeline view.
 */
public class DeviceLogbookTimelineFragment extends Fragment implements Response.Listener<JSONObject>, LoaderManager.LoaderCallbacks<Cursor>, AbsListView.OnScrollListener {
    /**
     * Request code used for LogbookVehicleRecordActivity, both for the single-record detail and
     * for the bulk route edit. onActivityResult reloads the timeline only when this code comes
     * back with RESULT_OK.
     */
    public static final int REQUEST_RECORD = 1001;
    /**
     * Logger tag.
     */
    private static String TAG = DeviceLogbookTimelineFragment.class.getSimpleName();
    private static int TAG_KEY = 1000;
    /**
     * Set when a scroll-triggered page request starts. Within this class it is cleared only in
     * onLoadFinished, and only when the delivered cursor has rows. While it is true,
     * onScrollStateChanged starts no further page request at either end of the list.
     */
    public boolean mIsDownloading;
    private ListView mTimelineList = null;
    private LogbookInterface mLogbookInterface;
    private TimelineAdapter mAdapter;
    /**
     * Holds the last cursor delivered by the loader that had at least one row. Context menu
     * actions read their record from it by list position, and the scroll handler reads its first
     * and last rows to get the paging times.
     */
    private Cursor mData;
    private View topLoader;
    private View botLoader;
    /**
     * Time bound passed to the timeline requests; -1 means no time filter is set. In that case the
     * filter screen opens with the end of the current UTC day instead. onCreateView resets it to
     * -1 each time, and filter replaces it.
     */
    private long mTimeFilter;
    private DeviceInterface mDeviceInterface;
    /**
     * True until the first non-empty cursor of a load is shown. While it is true, onResponse wipes
     * the store before inserting and starts loader 0, and onLoadFinished does not restore the
     * previous scroll position.
     */
    private boolean mIsFirstLoading;
    /**
     * Event groups requested from the server. The value is kept when the view is recreated, and
     * filter replaces an empty choice with the full set from prepareHistoryFilter.
     */
    private EventItem.EventGroup[] mHistoryFilter;
    /**
     * Allows older entries to be fetched from the footer. onCreateView sets it to true, while the
     * top counterpart starts false and is enabled only by filter. Both are switched off once a
     * response reports no new data.
     */
    private boolean mIsBottomLoaderAllowed;
    private TextView mEmptyText;
    private boolean mIsTopLoaderAllowed;
    private View mVerticalDivider;
    /**
     * One-shot flag set by refresh. The next empty cursor is ignored instead of showing the empty
     * text, so clearing the store does not flash the empty state before the new rows arrive.
     */
    private boolean skipEmptyView;
    /**
     * Bulk action buttons in the host activity's layout. processSelectionVisible looks them up and
     * wires their listeners lazily, the first time a selection is made.
     */
    private Button mBulkEditButton;
    private Button mMergeButton;

    /**
     * Selected routes keyed by timeline id. The same choice is mirrored in the store's selected
     * flag, which isRoutesFollowing and hasRoutesSameDriver read. The map is null until the first
     * selection, and cancelBulkEditView empties it but does not null it.
     */
    private HashMap<Integer, Timeline> mTimelineSelectedItems;
    private SwipeRefreshLayout swipeRefreshLayout;

    public DeviceLogbookTimelineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalyticsHelper.sendScreenName(FAScreen.LogbookDashboardVehiclesDetailTimeline, getActivity());
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the host implements both interfaces. Later
        // code also casts getActivity() to LogbookDeviceDetailActivity, so the host must be that
        // class as well.
        mDeviceInterface = (DeviceInterface) activity;
        mLogbookInterface = (LogbookInterface) activity;
    }

    /**
     * Besides returning the list, this stores it in mTimelineList, which onLoadFinished and the
     * scroll handler use. onCreateView therefore calls it before any result can arrive.
     */
    public ListView getTimelineList(View view) {
        mTimelineList = (ListView) view.findViewById(R.id.timelineList);
        return mTimelineList;
    }

    /**
     * Builds the list with a spinner row as header and another as footer, resets the paging state
     * and the time filter, and wires pull-to-refresh. The first request is sent later, from
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timeline_summary, container, false);
        mIsFirstLoading = true;
        mIsBottomLoaderAllowed = true;

        mEmptyText = (TextView) view.findViewById(R.id.empty);
        mVerticalDivider = view.findViewById(R.id.verticalDivider);

        ListView list = getTimelineList(view);
        registerForContextMenu(list);
        // The spinner row is inflated with the list as parent only to get matching layout params.
        // attachToRoot is false because addFooterView attaches the row further down.
        botLoader = inflater.inflate(R.layout.item_device_history_loader, list, false);
        SpinKitView spinner = (SpinKitView) botLoader.findViewById(R.id.historyLoaderIcon);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) spinner.getLayoutParams();
        // Pins the spinner to the top centre of its container; the header row below gets the same
        // treatment.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        spinner.setLayoutParams(params);

        topLoader = inflater.inflate(R.layout.item_device_history_loader, list, false);
        SpinKitView spinner0 = (SpinKitView) topLoader.findViewById(R.id.historyLoaderIcon);
        FrameLayout.LayoutParams params0 = (FrameLayout.LayoutParams) spinner0.getLayoutParams();
        params0.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        spinner0.setLayoutParams(params0);

        // The header takes adapter position 0, so every data row sits one position above its
        // cursor row. This is why onContextItemSelected subtracts one.
        list.addHeaderView(topLoader);
        list.addFooterView(botLoader);

        // Set only when null, so a filter chosen earlier survives recreation of the view.
        if (mHistoryFilter == null) {
            mHistoryFilter = prepareHistoryFilter();
        }

        mTimeFilter = -1;
        // Relies on mEmptyText and mVerticalDivider, which were looked up above.
        this.showEmptyView(false);

        // The swipe layout id comes from the library's resources, not from the app's R class.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(kswr.libs.views.R.id.swipeRefresh);

        initializeSwipeToRefresh();

        return view;
    }

    private void initializeSwipeToRefresh() {
        // Pull-to-refresh goes through manualRefresh, whose success and error listeners both stop
        // the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh called from SwipeRefreshLayout");
                manualRefresh();
            }
        });
    }

    /**
     * If a cursor is left over from an earlier view, loader 0 is destroyed and mData is cleared,
     * so the initLoader call in onResponse creates a fresh loader. The wait indicator is then
     * shown and the first page is requested with the current filters; the reply arrives in
     * onResponse.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mData != null) {
            getLoaderManager().destroyLoader(0);
            mData = null;
        }
        ((LogbookDeviceDetailActivity) getActivity()).showWaitFragment();
        LogbookUtils.getTimeline(-1,
                mTimeFilter,
                null,
                -1,
                mHistoryFilter,
                mLogbookInterface.getLogbook().id,
                null,
                null,
                null,
                this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu shown depends on whether a selection is active. processItemSelected and
        // cancelBulkEditView both call updateToolBarButtons, which invalidates the menu and brings
        // execution back here. Read-only logbooks hide the add action.
        if (!this.isSelectionActive()) {
            inflater.inflate(R.menu.timeline, menu);

            if (mLogbookInterface != null && mLogbookInterface.getLogbook().isReadOnly) {
                menu.findItem(R.id.timelineAdd).setVisible(false);
            }
        } else {
            inflater.inflate(R.menu.timeline_bulk_edit, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.timelineAdd:
                // Opens the add-record dialog. Its end listener only dismisses the dialog, so
                // nothing is reloaded here.
                final TimelineAddRecordFragment dialog = TimelineAddRecordFragment.newInstance(mLogbookInterface.getLogbook());

                dialog.setOnDialogEndListener(new OnDialogEndListener() {
                    @Override
                    public void onDialogEnd(Object o) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogCancel() {
                    }
                });
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "dialog");
                break;

            case R.id.timelineFilter:
                // Computes the last second of the current UTC day as the default filter time. One
                // day is added, the hour, minute and second fields are zeroed, and one second is
                // taken off. At 14:30:12.345 UTC this gives 23:59:59.345 of the same day, because
                // the milliseconds are not cleared.
                Calendar now = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                now.setTimeInMillis(System.currentTimeMillis());
                now.add(GregorianCalendar.DAY_OF_YEAR, 1);
                now.set(GregorianCalendar.HOUR, 0);
                now.set(GregorianCalendar.HOUR_OF_DAY, 0);
                now.set(GregorianCalendar.MINUTE, 0);
                now.set(GregorianCalendar.SECOND, 0);
                now.add(GregorianCalendar.SECOND, -1);
                long dateTime = now.getTimeInMillis();
                // A filter time chosen earlier takes precedence over the computed default.
                long time = mTimeFilter != -1 ? mTimeFilter : dateTime;

                LogbookTimelineFilterFragment lf = LogbookTimelineFilterFragment.newInstance(time, mHistoryFilter);
                if (getFragmentManager() != null) {
                    // commitAllowingStateLoss lets the transaction run even after the activity has
                    // saved its state. The filter fragment goes onto the back stack, so Back
                    // closes it.
                    getFragmentManager().beginTransaction().add(R.id.contentUnderToolbar, lf).addToBackStack("filter").commitAllowingStateLoss();
                }
                break;

            case R.id.timelineCancelBulkSelect:
                cancelBulkEditView();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The full set of groups. It is used as the initial filter and as the fallback when filter
     * receives an empty array.
     */
    private EventItem.EventGroup[] prepareHistoryFilter() {
        return new EventItem.EventGroup[]{EventItem.EventGroup.log,
                EventItem.EventGroup.expenseGeneral, EventItem.EventGroup.expenseFuel,
                EventItem.EventGroup.monthlyStatus, EventItem.EventGroup.mileage};
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getActivity().getMenuInflater();
        // The row's Timeline is read from the view tag that bindView sets, not from the cursor.
        final Timeline timeline = (Timeline) ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView.getTag(R.id.tag_key_timeline);
        inflater.inflate(R.menu.timeline_context_menu, menu);

        // Items are made visible here, per type. Any item not switched on keeps the visibility set
        // in the menu resource. An incomplete route gets only the map item. A completed route gets
        // delete, edit and select unless the logbook is read-only, so only completed routes can
        // enter a bulk selection.
        switch (timeline.timelineType) {
            case route:
                if (!timeline.isCompleted) {
                    // display live movement on the map
                    menu.findItem(R.id.menuTimelineDisplayOnMap).setVisible(true);
                } else {
                    if (mLogbookInterface != null && !mLogbookInterface.getLogbook().isReadOnly) {
                        menu.findItem(R.id.menuTimelineRouteDelete).setVisible(true);
                        menu.findItem(R.id.menuTimelineRouteEdit).setVisible(true);
                        menu.findItem(R.id.menuTimelineSelect).setVisible(true);
                    }

                    menu.findItem(R.id.menuTimelineDisplayOnMap).setVisible(true);
                }
                break;

            case expense:
                if (mLogbookInterface != null && !mLogbookInterface.getLogbook().isReadOnly) {
                    menu.findItem(R.id.menuTimelineExpensesDelete).setVisible(true);
                    menu.findItem(R.id.menuTimelineExpensesEdit).setVisible(true);
                }
                break;

            case lifetime:
                if (mLogbookInterface != null && !mLogbookInterface.getLogbook().isReadOnly) {
                    menu.findItem(R.id.menuTimelineRecordDelete).setVisible(true);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the record screen reports success, the store is wiped and the first page is
        // requested again. mIsFirstLoading is left unchanged, so on a later load onResponse
        // neither clears the store a second time nor calls initLoader.
        switch (requestCode) {
            case REQUEST_RECORD:
                if (resultCode == getActivity().RESULT_OK) {
                    TimelineMeta.deleteAll();
                    ((LogbookDeviceDetailActivity) getActivity()).showWaitFragment();
                    LogbookUtils.getTimeline(-1,
                            mTimeFilter,
                            null,
                            -1,
                            mHistoryFilter,
                            mLogbookInterface.getLogbook().id,
                            null,
                            null,
                            null,
                            this);

                    // This check has to run before cancelBulkEditView, which empties the map. A
                    // map holding more than one entry means the bulk edit screen was the one that
                    // returned.
                    if (mTimelineSelectedItems != null) {
                        if (mTimelineSelectedItems.size() > 1) {
                            // route detail for multiple selections was saved - send analytics action
                            FirebaseAnalyticsHelper.sendAction(FAAction.LogbookDashboardVehiclesDetailTimelineRouteBulkDetailActionsSuccess);
                        }
                    }

                    cancelBulkEditView();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // One is subtracted because of the header row. For example, the row at list position 3
        // reads cursor row 2.
        mData.moveToPosition(menuInfo.position - 1); // position is from listView parent
        // Here the Timeline is rebuilt from the cursor, whereas onCreateContextMenu took it from
        // the view tag.
        final Timeline timeline = TimelineMeta.make(mData);

        switch (item.getItemId()) {
            case R.id.menuTimelineDisplayOnMap:
                displayRouteOnMap(timeline);
                break;

            case R.id.menuTimelineExpensesDelete:
                // All three deletions work the same way: the user confirms, the wait indicator is
                // shown, and the request is posted to an endpoint. If status is true, refresh runs
                // and a toast confirms the deletion. If status is false, the wait indicator is
                // dismissed and the server's error_message is toasted. If the response cannot be
                // parsed, or the request fails, the wait indicator is only dismissed. After a
                // success the indicator stays up until onLoadFinished dismisses it.
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.logbook_timeline_delete_message)
                        .setPositiveButton(R.string.app_menu_context_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((LogbookDeviceDetailActivity) getActivity()).showWaitFragment();

                                // The expense type is sent as the string from its toString.
                                String expenseType = timeline.expenseType.toString();
                                Request.INSTANCE.makeRequest("updateLogbookExpense.json", "expenseId=" + timeline.id + "&action=delete&expense_type=" + expenseType, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        Log.d("updateLogbookExp.json", "delete: " + response.toString());
                                        try {
                                            if (response.getBoolean("status")) {
                                                refresh();
                                                // Responses can arrive after the fragment has been
                                                // detached, so every use of the activity in a
                                                // callback is checked for null.
                                                if (getActivity() != null) {
                                                    Toast.makeText(getActivity(), R.string.logbook_timeline_delete_success, Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                if (getActivity() != null) {
                                                    ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
                                                    Toast.makeText(getActivity(), response.getString("error_message"), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            if (getActivity() != null) {
                                                ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
                                            }
                                            Log.e("updateLogbookExp.json", "error", e);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("updateLogbookExp.json", "error delete", error);
                                        if (getActivity() != null) {
                                            ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
                                        }
                                    }
                                });

                            }
                        })
                        .setNegativeButton(R.string.app_menu_context_btn_cancel, null)
                        .create()
                        .show();
                break;

            case R.id.menuTimelineRecordDelete:
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.logbook_timeline_delete_message)
                        .setPositiveButton(R.string.app_menu_context_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((LogbookDeviceDetailActivity) getActivity()).showWaitFragment();

                                // The lifetime record type is sent under the name returned by
                                // Lifetime.RecordType.getRecordTypeName.
                                String recordType = Lifetime.RecordType.getRecordTypeName(timeline.lifetimeRecordType);
                                String postData = "lifetimeId=" + timeline.id + "&action=delete&lifetime_record_type=" + recordType;

                                Log.d("updateLogbookExp.json", "request: " + postData);
                                Request.INSTANCE.makeRequest("updateLogbookLifetime.json", postData, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        Log.d("updateLogbookExp.json", "delete: " + response.toString());
                                        try {
                                            if (response.getBoolean("status")) {
                                                refresh();
                                                if (getActivity() != null) {
                                                    Toast.makeText(getActivity(), R.string.logbook_timeline_delete_success, Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                if (getActivity() != null) {
                                                    ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
                                                    Toast.makeText(getActivity(), response.getString("error_message"), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            if (getActivity() != null) {
                                                ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
                                            }
                                            Log.e("updateLogbookExp.json", "error", e);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("updateLogbookExp.json", "error delete", error);
                                        if (getActivity() != null) {
                                            ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
                                        }
                                    }
                                });

                            }
                        })
                        .setNegativeButton(R.string.app_menu_context_btn_cancel, null)
                        .create()
                        .show();
                break;

            case R.id.menuTimelineRouteDelete:
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.logbook_timeline_delete_message)
                        .setPositiveButton(R.string.app_menu_context_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((LogbookDeviceDetailActivity) getActivity()).showWaitFragment();

                                // Unlike the other two deletions, deleting a route also sends the
                                // logbook id as serviceId.
                                String postData = "routeId=" + timeline.id + "&action=delete&serviceId=" + mLogbookInterface.getLogbook().id;
                                Log.d("updateLogbookExp.json", "delete request: " + postData);
                                Request.INSTANCE.makeRequest("updateLogbookRoute.json", postData, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        Log.d("updateLogbookExp.json", "delete: " + response.toString());
                                        try {
                                            if (response.getBoolean("status")) {
                                                refresh();
                                                if (getActivity() != null) {
                                                    Toast.makeText(getActivity(), R.string.logbook_timeline_delete_success, Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                if (getActivity() != null) {
                                                    ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
                                                    Toast.makeText(getActivity(), response.getString("error_message"), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            if (getActivity() != null) {
                                                ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
                                            }
                                            Log.e("updateLogbookExp.json", "error", e);
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.e("updateLogbookExp.json", "error delete", error);
                                        if (getActivity() != null) {
                                            ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
                                        }
                                    }
                                });

                            }
                        })
                        .setNegativeButton(R.string.app_menu_context_btn_cancel, null)
                        .create()
                        .show();
                break;

            case R.id.menuTimelineExpensesEdit:
            // Both edit items open the same record screen, which reports back through
            // onActivityResult with REQUEST_RECORD.
            case R.id.menuTimelineRouteEdit:
                displayRecordDetail(timeline);
                break;

            case R.id.menuTimelineSelect:
                // Adds the route to the bulk selection or removes it, and updates the panel.
                processItemSelected(timeline);
                break;
        }


        return super.onContextItemSelected(item);
    }

    /**
     * Used by pull-to-refresh. Unlike refresh, it keeps the stored rows until a successful
     * response arrives, then wipes the store and passes the response through onResponse. A failed
     * request therefore leaves the list as it was. Both listeners stop the refresh spinner.
     */
    public void manualRefresh() {
        LogbookUtils.getTimeline(-1,
                mTimeFilter,
                null,
                -1,
                mHistoryFilter,
                mLogbookInterface.getLogbook().id,
                null,
                null,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        TimelineMeta.deleteAll();
                        DeviceLogbookTimelineFragment.this.onResponse(response);

                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Reloads after a deletion or a merge. It wipes the store at once and sets skipEmptyView, so
     * the empty cursor that follows does not show the empty text. It then requests the first page
     * with the current filters, and onResponse inserts the result.
     */
    public void refresh() {
        skipEmptyView = true;
        TimelineMeta.deleteAll();

        LogbookUtils.getTimeline(-1,
                mTimeFilter,
                null,
                -1,
                mHistoryFilter,
                mLogbookInterface.getLogbook().id,
                null,
                null,
                null,
                this);
    }

    /**
     * Sends the screen analytics event for the record's type, then opens the record screen with
     * the Timeline and the logbook as extras. The result comes back through onActivityResult.
     */
    public void displayRecordDetail(Timeline timeline) {
        sendAnalyticsData(timeline);

        Intent intent = new Intent(getActivity(), LogbookVehicleRecordActivity.class);
        intent.putExtra("timeline", timeline);
        intent.putExtra("logbook", mLogbookInterface.getLogbook());
        startActivityForResult(intent, REQUEST_RECORD);
    }

    public void displayBulkEditRouteDetail(HashMap<Integer, Timeline> routes) {
        FirebaseAnalyticsHelper.sendScreenName(FAScreen.logbookDashboardVehiclesDetailTimelineRouteBulkDetail, getActivity());

        Intent intent = new Intent(getActivity(), LogbookVehicleRecordActivity.class);
        // The map travels as a Serializable extra, so its Timeline values must also be
        // serializable for the extra to be written.
        intent.putExtra("selectedItems", routes);
        intent.putExtra("logbook", mLogbookInterface.getLogbook());
        startActivityForResult(intent, REQUEST_RECORD);
    }

    /**
     * Success handler for every timeline request that passes this fragment as its listener; it
     * returns at once when detached. On the first load the store is wiped. An updated response is
     * inserted; any other response stops paging at both ends and dismisses the wait indicator.
     * Loader 0 is started only while mIsFirstLoading is set.
     */
    @Override
    public void onResponse(JSONObject response) {
        if (getActivity() == null) return;

        if (mIsFirstLoading) {
            Log.d("TimelineOnresponse", "mIsFirstLoading");
            TimelineMeta.deleteAll();
        }

        if (isResponseUpdated(response)) {
            Log.d("TimelineOnresponse", "isResponseUpdated true");
            TimelineMeta.insert(response);
        } else {
            Log.d("TimelineOnresponse", "isResponseUpdated false");

            setHasBottomLoader(false);
            setHasTopLoader(false);
            mIsBottomLoaderAllowed = false;
            mIsTopLoaderAllowed = false;
            ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
        }

        // isAdded is checked because getLoaderManager needs an attached fragment. initLoader
        // reuses loader 0 if it already exists.
        if (mIsFirstLoading && this.isAdded()) {
            Log.d("TimelineOnresponse", "mIsFirstLoading && isAdded");
            getLoaderManager().initLoader(0, null, this);
        }
    }

    /**
     * Decides whether a response carries new rows. It returns false when status is false, when
     * data_status is "current", or when the JSON parse fails. It returns true for "updated" with
     * at least one non-empty array, and for any other data_status value. For example, "updated"
     * with an empty Expenses array, no LifetimeData key and two Routes returns true.
     */
    public boolean isResponseUpdated(JSONObject response) {
        try {
            if (response.getBoolean("status")) {
                String status = response.getString("data_status");

                // "current" means the server has nothing newer, so paging is stopped at both ends
                // right away.
                if (status.equals("current")) {
                    setHasBottomLoader(false);
                    setHasTopLoader(false);
                    mIsBottomLoaderAllowed = false;
                    mIsTopLoaderAllowed = false;
                    return false;
                } else if (status.equals("updated")) {
                    // A missing inner array counts as empty, but a missing outer Expenses,
                    // Lifetime or Routes object throws and leads to false.
                    JSONObject expensesObject = response.getJSONObject("Expenses");
                    JSONArray expenses = null;
                    if (expensesObject.has("Expenses"))
                        expenses = expensesObject.getJSONArray("Expenses");
                    else expenses = new JSONArray();

                    expensesObject = response.getJSONObject("Lifetime");
                    JSONArray lifetimeData = null;
                    if (expensesObject.has("LifetimeData"))
                        lifetimeData = expensesObject.getJSONArray("LifetimeData");
                    else lifetimeData = new JSONArray();

                    JSONObject routesObject = response.getJSONObject("Routes");
                    JSONArray routeArray = null;
                    if (routesObject.has("Routes"))
                        routeArray = routesObject.getJSONArray("Routes");
                    else routeArray = new JSONArray();

                    return expenses.length() != 0 || lifetimeData.length() != 0 || routeArray.length() != 0;
                }
            } else {
                return false;
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
            return false;
        }

        // Reached when data_status is neither "current" nor "updated"; such a response counts as
        // updated.
        return true;
    }

    /**
     * Applies a new filter and restarts loading from scratch. Both paging directions are allowed
     * again. mIsFirstLoading is set, so onResponse wipes the store and onLoadFinished starts at
     * the top instead of restoring the scroll position. The empty text stays visible until rows
     * arrive.
     */
    public void filter(long time, EventItem.EventGroup[] expenseHistoryFilter) {
        mHistoryFilter = expenseHistoryFilter;
        mTimeFilter = time;
        this.showEmptyView(true);
        mIsFirstLoading = true;
        mIsBottomLoaderAllowed = true;
        mIsTopLoaderAllowed = true;

        // Both branches send the same request; the second branch first replaces an empty group
        // list with the full set.
        if (this.mHistoryFilter.length > 0) {
            ((LogbookDeviceDetailActivity) getActivity()).showWaitFragment();
            LogbookUtils.getTimeline(-1,
                    mTimeFilter,
                    null,
                    -1,
                    mHistoryFilter,
                    mLogbookInterface.getLogbook().id,
                    null,
                    null,
                    null,
                    this);
        } else {
            ((LogbookDeviceDetailActivity) getActivity()).showWaitFragment();
            // select all filters in case user want get some result at all
            mHistoryFilter = prepareHistoryFilter();
            LogbookUtils.getTimeline(-1,
                    mTimeFilter,
                    null,
                    -1,
                    mHistoryFilter,
                    mLogbookInterface.getLogbook().id,
                    null,
                    null,
                    null,
                    this);
        }
    }

    /**
     * The empty text and the vertical divider are shown one at a time, never both.
     */
    private void showEmptyView(boolean visible) {
        if (visible) {
            mEmptyText.setVisibility(View.VISIBLE);
            mVerticalDivider.setVisibility(View.INVISIBLE);
        } else {
            mEmptyText.setVisibility(View.INVISIBLE);
            mVerticalDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // TimelineMeta builds the loader over its store; id 0 is the only loader this fragment
        // uses.
        return TimelineMeta.getLoader(getActivity());
    }

    /**
     * For a non-empty cursor a new TimelineAdapter is built. The position and pixel offset of the
     * first visible row are captured before setAdapter resets scrolling, and restored afterwards
     * unless this is the first load. For example, with row 12 first visible and 40 px above the
     * top (top = -40), setSelectionFromTop(12, -40) brings it back.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data == null) return;

        if (data.moveToFirst()) {
            showEmptyView(false);
            mData = data;

            setHasBottomLoader(false);
            setHasTopLoader(false);

            mAdapter = new TimelineAdapter(getActivity(), data, false);

            int index = mTimelineList.getFirstVisiblePosition();
            View v = mTimelineList.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();

            mTimelineList.setAdapter(mAdapter);
            // The scroll listener is attached only here, after mData is set, so paging never reads
            // a null cursor.
            mTimelineList.setOnScrollListener(this);

            if (!mIsFirstLoading) {
                mTimelineList.setSelectionFromTop(index, top);
            }

            ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
            mIsDownloading = false;
            mIsFirstLoading = false;
        } else if (skipEmptyView) {
            skipEmptyView = false;
        } else {
            ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
            this.showEmptyView(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Only routes can go to the map. Private, incomplete and manually created routes are refused
     * with a toast, checked in that order. Otherwise the orientation lock is released and the host
     * switches to the map with the route's id and time.
     */
    private void displayRouteOnMap(Timeline timeline) {
        if (timeline.timelineType == Timeline.TimelineType.route) {
            if (timeline.isPrivate) {
                Toast.makeText(getActivity(), getResources().getString(R.string.logbook_timeline_route_detail_not_displayed_is_private), Toast.LENGTH_SHORT).show();
            } else if (!timeline.isCompleted) {
                Toast.makeText(getActivity(), getResources().getString(R.string.logbook_timeline_route_detail_not_displayed_is_incomplete), Toast.LENGTH_SHORT).show();
            } else if (timeline.isManuallyCreated) {
                Toast.makeText(getActivity(), getResources().getString(R.string.logbook_timeline_route_detail_not_displayed_is_manually_created), Toast.LENGTH_SHORT).show();
            } else {
                FirebaseAnalyticsHelper.sendScreenName(FAScreen.logbookDashboardVehiclesDetailTimelineRouteMap, getActivity());

                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                mLogbookInterface.switchTimelineAndMap(false, timeline.id, timeline.time);
            }
        }
    }

    /**
     * Paging runs only once scrolling stops. Reaching the footer asks for older entries, using the
     * last row's time; reaching the header asks for newer ones, using the first row's time. Both
     * requests carry the checksum stored under TIMELINE_CHECKSUM.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollSstate) {
        if (scrollSstate != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) return;

        // getCount includes the header and the footer, so this triggers when the footer row is in
        // view. For example, 20 data rows give a count of 22, and a last visible position of 21
        // triggers it.
        if (mTimelineList.getLastVisiblePosition() >= mTimelineList.getCount() - 1) {
            if (!mIsDownloading && mIsBottomLoaderAllowed) {
                mIsDownloading = true;
                setHasBottomLoader(true);

                String hash = StoreHelper.INSTANCE.getString("TIMELINE_CHECKSUM");

                // Guards against a cursor that has already been closed. The last row's time goes
                // in the second time slot, the same slot the initial load fills with mTimeFilter.
                if (!mData.isClosed() && mData.moveToLast()) {
                    LogbookUtils.getTimeline(-1,
                            TimelineMeta.make(mData).time,
                            hash,
                            -1,
                            mHistoryFilter,
                            mLogbookInterface.getLogbook().id,
                            null,
                            null,
                            null,
                            this);
                }
            }
        }

        // Position 0 is the header, so this triggers when the top spinner row is in view. If the
        // whole list fits on screen, both ends match in the same call; the bottom request wins,
        // because mIsDownloading is already set when this check runs.
        if (mTimelineList.getFirstVisiblePosition() <= 0) {
            if (!mIsDownloading && mIsTopLoaderAllowed) {
                mIsDownloading = true;
                setHasTopLoader(true);

                String hash = StoreHelper.INSTANCE.getString("TIMELINE_CHECKSUM");

                if (!mData.isClosed() && mData.moveToFirst()) {
                    // The first row's time goes in the first time slot with -1 in the second, the
                    // reverse of the footer request.
                    LogbookUtils.getTimeline(TimelineMeta.make(mData).time,
                            -1,
                            hash,
                            -1,
                            mHistoryFilter,
                            mLogbookInterface.getLogbook().id,
                            null,
                            null,
                            null,
                            this);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Only the spinner container inside the footer row is hidden or shown; the row itself stays in
     * the list.
     */
    private void setHasBottomLoader(boolean hasBottom) {
        if (hasBottom) {
            botLoader.findViewById(R.id.historyLoaderContainer).setVisibility(View.VISIBLE);
        } else {
            botLoader.findViewById(R.id.historyLoaderContainer).setVisibility(View.GONE);
        }
    }

    private void setHasTopLoader(boolean hasTop) {
        if (hasTop) {
            topLoader.findViewById(R.id.historyLoaderContainer).setVisibility(View.VISIBLE);
        } else {
            topLoader.findViewById(R.id.historyLoaderContainer).setVisibility(View.GONE);
        }
    }

    /**
     * Toggles a timeline in the bulk selection, keeping the map, the Timeline object and the
     * stored flag in step, then updates the panel, the buttons and the menu.
     */
    private void processItemSelected(Timeline timeline) {
        if (mTimelineSelectedItems == null) {
            mTimelineSelectedItems = new HashMap<>();
        }

        if (mTimelineSelectedItems.get(timeline.id) != null) {
            // exists, deselect it
            TimelineMeta.updateTimelineItemSelected(timeline.id, false);
            timeline.isSelected = false;
            mTimelineSelectedItems.remove(timeline.id);

        } else {
            // store it
            TimelineMeta.updateTimelineItemSelected(timeline.id, true);
            timeline.isSelected = true;
            mTimelineSelectedItems.put(timeline.id, timeline);
        }

        processSelectionVisible();
    }

    private void processSelectionVisible() {
        // The buttons are looked up in the activity and wired only once; later calls skip straight
        // to the enable rules.
        if (mBulkEditButton == null) {
            mBulkEditButton = (Button) getActivity().findViewById(R.id.timeline_edit_btn);
            mBulkEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelectionActive()) {
                        if (mTimelineSelectedItems.size() == 1) {
                            // 1 timeline item selected, open detail page
                            Map.Entry<Integer, Timeline> next = mTimelineSelectedItems.entrySet().iterator().next();

                            displayRecordDetail(next.getValue());
                        } else {
                            displayBulkEditRouteDetail(mTimelineSelectedItems);
                        }
                    }
                }
            });
        }

        if (mMergeButton == null) {
            mMergeButton = (Button) getActivity().findViewById(R.id.timeline_merge_btn);
            mMergeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.logbook_timeline_merge_warning_message)
                            .setPositiveButton(R.string.app_menu_context_btn_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Guards against an empty or missing selection.
                                    if (mTimelineSelectedItems == null || mTimelineSelectedItems.size() < 1) {
                                        Toast.makeText(getActivity(), R.string.logbook_timeline_merge_one_record_error_message, Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    try {
                                        ((LogbookDeviceDetailActivity) (getActivity())).showWaitFragment();

                                        // Builds the merge payload as JSON holding ServiceId and
                                        // RouteIds and sends it as the data parameter of a form
                                        // body. RouteIds follows the HashMap's iteration order,
                                        // not the order of selection or of the timeline; for
                                        // routes 7 and 8 the array holds both ids in whichever
                                        // order the map yields them.
                                        JSONObject data = new JSONObject();
                                        data.put("ServiceId", mLogbookInterface.getLogbook().id);
                                        JSONArray routeIds = new JSONArray();

                                        Iterator<Map.Entry<Integer, Timeline>> it = mTimelineSelectedItems.entrySet().iterator();
                                        while (it.hasNext()) {
                                            Map.Entry<Integer, Timeline> pair = it.next();
                                            routeIds.put(pair.getValue().id);
                                        }

                                        data.put("RouteIds", routeIds);

                                        String dataString = "serviceId=" + mLogbookInterface.getLogbook().id + "&route_type=log&data=" + data.toString();
                                        Request.INSTANCE.makeRequest("updateLogbookRouteMerge.json", dataString, new Response.Listener<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                try {
                                                    if (response.getBoolean("status")) {
                                                        // On success the selection is cleared before refresh
                                                        // reloads the list. cancelBulkEditView runs only
                                                        // while attached because it calls getActivity.
                                                        if (getActivity() != null) {
                                                            ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();

                                                            cancelBulkEditView();
                                                        }

                                                        refresh();

                                                        // merge 2 or more records -> send analytics action
                                                        FirebaseAnalyticsHelper.sendAction(FAAction.LogbookDashboardVehiclesDetailTimelineRouteActionsBulkMergeSuccess);
                                                    } else {
                                                        if (getActivity() != null) {
                                                            ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
                                                            Toast.makeText(getActivity(), response.getString("error_message"), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    if (getActivity() != null) {
                                                        ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
                                                    }
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                if (getActivity() != null) {
                                                    ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        // Catches failures while building the payload or setting
                                        // up the request, shows an error toast and takes down the
                                        // wait indicator.
                                        Toast.makeText(getActivity(), R.string.logbook_timeline_merge_error_message, Toast.LENGTH_SHORT).show();
                                        ((LogbookDeviceDetailActivity) getActivity()).dismissWaitFragment();

                                        Log.e("SendChanges", "error", e);
                                    }

                                }
                            })
                            .setNegativeButton(R.string.app_menu_context_btn_cancel, null)
                            .create()
                            .show();
                }
            });
        }

        // With no selection made yet there is nothing more to show; only the button wiring above
        // was needed.
        if (mTimelineSelectedItems == null) return;

        // show bulk selection for edit container panel
        ((LogbookDeviceDetailActivity) getActivity()).isTabsVisible(false);
        ((LogbookDeviceDetailActivity) getActivity()).isTimelineBulkEditPanelVisible(true);

        // Edit is enabled for one or more selected routes. Merge needs at least two routes that
        // form one unbroken run and share a driver. For example, routes at store indexes 4, 5 and
        // 6 with the same driver enable merge; an empty selection closes bulk mode.
        if (mTimelineSelectedItems.size() > 1) {
            mBulkEditButton.setEnabled(true);
            // (routes selected are following one by one) AND same driver
            mMergeButton.setEnabled(isRoutesFollowing() && hasRoutesSameDriver());
        } else if (mTimelineSelectedItems.size() == 1) {
            mBulkEditButton.setEnabled(true);
            mMergeButton.setEnabled(false);
        } else if (mTimelineSelectedItems.size() == 0) {
            this.cancelBulkEditView();
        } else { // should not happen
            mBulkEditButton.setEnabled(false);
            mMergeButton.setEnabled(false);
        }

        updateToolBarButtons();
    }

    /**
     * Walks the stored routes and compares each selected route's driverId with that of the first
     * selected one. For example, selected drivers 12, 12 and 7 return false at the third route.
     * With no selected routes the method returns true.
     */
    private boolean hasRoutesSameDriver() {
        ArrayList<Timeline> items = TimelineMeta.getRoutes();
        int size = items.size();
        int driverId = -1;

        for (int i = 0; i < size; i++) {
            Timeline item = items.get(i);

            if (item.isSelected) {
                if (driverId == -1) {
                    driverId = item.driverId;
                } else {
                    if (item.driverId != driverId) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Returns true when the selected routes form one unbroken run in the order
     * TimelineMeta.getRoutes returns, and the run is as long as the map. For example, with three
     * entries in the map and indexes 4, 5 and 6 flagged, it returns true; with 4, 5 and 7 flagged,
     * index 6 is unflagged and it returns false. It relies on the stored flags matching the map.
     */
    private boolean isRoutesFollowing() {
        ArrayList<Timeline> items = TimelineMeta.getRoutes();
        int start = -1;

        for (int i = 0; i < items.size(); i++) {
            Timeline item = items.get(i);

            if (item.isSelected) {
                start = i;
                break;
            }
        }

        if (start == -1) {
            return false;
        }

        for (int i = 0; i < mTimelineSelectedItems.size(); i++) {
            int position = start + i;

            // A run that would go past the end of the route list cannot cover the whole selection.
            if (position >= items.size()) {
                return false;
            }

            Timeline item = items.get(position);
            if (!item.isSelected) {
                return false;
            }
        }

        return true;
    }

    private boolean isSelectionActive() {
        // Selection mode means at least one entry; an empty map counts as inactive.
        return mTimelineSelectedItems != null && mTimelineSelectedItems.size() >= 1;
    }

    /**
     * Clears the selected flag on each Timeline and in the store, empties the map, brings back the
     * tabs, hides the bulk panel and rebuilds the menu. It needs an attached activity.
     */
    private void cancelBulkEditView() {
        if (mTimelineSelectedItems != null && mTimelineSelectedItems.size() > 0) {
            Iterator<Map.Entry<Integer, Timeline>> it1 = mTimelineSelectedItems.entrySet().iterator();
            while (it1.hasNext()) {
                Map.Entry<Integer, Timeline> pair = it1.next();
                pair.getValue().isSelected = false;
                TimelineMeta.updateTimelineItemSelected(pair.getValue().id, false);
            }

            mTimelineSelectedItems.clear();
        }

        ((LogbookDeviceDetailActivity) getActivity()).isTabsVisible(true);
        ((LogbookDeviceDetailActivity) getActivity()).isTimelineBulkEditPanelVisible(false);
        this.updateToolBarButtons();
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, which switches between the normal
     * and the bulk-edit menu.
     */
    private void updateToolBarButtons() {
        // refresh toolbar
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Replaces the stored timeline with a fixed response holding one route, two lifetime records
     * and two expenses, then starts loader 0 so the list shows them. It bypasses onResponse, so no
     * status check runs, and a parse failure is only logged.
     */
    public void testJson() {
        try {
            TimelineMeta.deleteAll();

            JSONObject response = new JSONObject("{\n" +
                    "    \"Checksum\": \"91281995ca794fafdd10db37a46c5a0786bc0d2a\",\n" +
                    "    \"Routes\": {\n" +
                    "        \"Checksum\": \"fafdd10db37a46c5a0786bc0d2a91281995ca794\",\n" +
                    "        \"Routes\": [{\n" +
                    "            \"Id\": 1,\n" +
                    "            \"RouteType\": \"log\",\n" +
                    "            \"ServiceId\": 25143,\n" +
                    "            \"Completed\": false,\n" +
                    "            \"IsPrivate\": true,\n" +
                    "            \"RouteData\": [{\n" +
                    "                \"Time\": 1412965890,\n" +
                    "                \"Lat\": 50.105812,\n" +
                    "                \"Lon\": 14.4900987,\n" +
                    "                \"Speed\": 51.9,\n" +
                    "                \"GeocodingFinished\": true,\n" +
                    "                \"Street\": \"Testovací 1\",\n" +
                    "                \"City\": \"Praha 9\",\n" +
                    "                \"Country\": \"Czech Republic\",\n" +
                    "                \"ZipCode\": \"109 00\",\n" +
                    "                \"Mileage\": 121311\n" +
                    "            },{\n" +
                    "                \"Time\": 1412965895,\n" +
                    "                \"Lat\": 50.253042,\n" +
                    "                \"Lon\": 14.380839,\n" +
                    "                \"Completed\": false,\n" +
                    "                \"Speed\": 51.9,\n" +
                    "                \"GeocodingFinished\": true,\n" +
                    "                \"Street\": \"Testovací 2\",\n" +
                    "                \"City\": \"Úžice\",\n" +
                    "                \"Country\": \"Czech Republic\",\n" +
                    "                \"ZipCode\": \"277 45\",\n" +
                    "                \"Mileage\": 121328\n" +
                    "            }],\n" +
                    "            \"SpeedMax\": 149,\n" +
                    "            \"SpeedAvg\": 81,\n" +
                    "            \"Distance\": 17.5,\n" +
                    "            \"Duration\": 678,\n" +
                    "            \"Driver\": {\n" +
                    "                \"Id\": 12,\n" +
                    "                \"Name\": \"Test Driver\"\n" +
                    "            },\n" +
                    "            \"Notes\": \"Some very important note about this specific journey\",\n" +
                    "            \"IsManuallyCreated\": false,\n" +
                    "            \"Created\": 1412932168,\n" +
                    "            \"CreatedBy\": \"creator@example.com\",\n" +
                    "            \"Updated\": 1412941974,\n" +
                    "            \"UpdatedBy\": \"editor@example.com\",\n" +
                    "            \"Status\": 1\n" +
                    "        }]\n" +
                    "    },\n" +
                    "    \"Lifetime\": {\n" +
                    "        \"Checksum\": \"786bc0d2a91281990db37a46c5a05ca794fafdaa\",\n" +
                    "        \"LifetimeData\": [{\n" +
                    "            \"Id\": 1,\n" +
                    "            \"ServiceId\": 174,\n" +
                    "            \"Time\": 1412965895,\n" +
                    "            \"LifetimeRecordType\": \"MonthlyStatus\",\n" +
                    "            \"LifetimeRecordData\": {\n" +
                    "                \"Mileage\": 12011,\n" +
                    "                \"Distance\": 1207,\n" +
                    "                \"FuelVolume\": 42.12,\n" +
                    "                \"RefueledBy\": 127.15,\n" +
                    "                \"Consumption\": 8.31\n" +
                    "            },\n" +
                    "            \"Notes\": \"Important note about this record\",\n" +
                    "            \"Created\": 1412932168,\n" +
                    "            \"CreatedBy\": \"creator@example.com\",\n" +
                    "            \"Updated\": 1412941974,\n" +
                    "            \"UpdatedBy\": \"editor@example.com\",\n" +
                    "            \"Status\": 1\n" +
                    "        },{\n" +
                    "            \"Id\": 81,\n" +
                    "            \"ServiceId\": 25143,\n" +
                    "            \"Time\": 1412965895,\n" +
                    "            \"LifetimeRecordType\": \"Mileage\",\n" +
                    "            \"LifetimeRecordData\": {\n" +
                    "                \"Mileage\": 121328,\n" +
                    "                \"Distance\": 1207\n" +
                    "            },\n" +
                    "            \"Notes\": \"Important note about this record\",\n" +
                    "            \"Created\": 1412932168,\n" +
                    "            \"CreatedBy\": \"creator@example.com\",\n" +
                    "            \"Updated\": 1412941974,\n" +
                    "            \"UpdatedBy\": \"editor@example.com\",\n" +
                    "            \"Status\": 1\n" +
                    "        }]\n" +
                    "    },\n" +
                    "    \"Expenses\": {\n" +
                    "        \"Checksum\": \"0db37a46c5a0786bc0d2a91281995ca794fafdd1\",\n" +
                    "        \"Expenses\": [{\n" +
                    "            \"Id\": 1,\n" +
                    "            \"ServiceId\": 174,\n" +
                    "            \"Time\": 1412965895,\n" +
                    "            \"Price\": 2306.22,\n" +
                    "            \"Place\": \"ÖMV Pelhřimov I.\",\n" +
                    "            \"Lat\": 50.105812,\n" +
                    "            \"Lon\": 14.4900987,\n" +
                    "            \"ExpenseType\": \"Fuel\",\n" +
                    "            \"ExpenseData\": {\n" +
                    "                \"FuelType\": \"Diesel\",\n" +
                    "                \"Volume\": 64.24,\n" +
                    "                \"PricePerUnit\": 35.90\n" +
                    "            },\n" +
                    "            \"Notes\": \"Some very important note regarding this expense\",\n" +
                    "            \"Created\": 1412932168,\n" +
                    "            \"CreatedBy\": \"creator@example.com\",\n" +
                    "            \"Updated\": 1412941974,\n" +
                    "            \"UpdatedBy\": \"editor@example.com\",\n" +
                    "            \"Status\": 1\n" +
                    "        },{\n" +
                    "            \"Id\": 81,\n" +
                    "            \"ServiceId\": 25143,\n" +
                    "            \"Time\": 1412965895,\n" +
                    "            \"Price\": 249.00,\n" +
                    "            \"Place\": \"ÖMV Pelhřimov I.\",\n" +
                    "            \"Lat\": 50.105812,\n" +
                    "            \"Lon\": 14.4900987,\n" +
                    "            \"ExpenseType\": \"General\",\n" +
                    "            \"ExpenseData\": {\n" +
                    "                \"Title\": \"Myčka a voda do ostřikovačů\"\n" +
                    "            },\n" +
                    "            \"Notes\": \"Some very important note regarding this expense\",\n" +
                    "            \"Created\": 1412932168,\n" +
                    "            \"CreatedBy\": \"creator@example.com\",\n" +
                    "            \"Updated\": 1412941974,\n" +
                    "            \"UpdatedBy\": \"editor@example.com\",\n" +
                    "            \"Status\": 1\n" +
                    "        }]\n" +
                    "    }\n" +
                    "}");

            // Inserted directly, without passing through isResponseUpdated.
            TimelineMeta.insert(response);
            getLoaderManager().initLoader(0, null, this);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Sends the screen-name event for the record's type. A null type is first replaced by unknown
     * on the passed object, because a switch on a null enum throws NullPointerException. The
     * replacement stays on the Timeline that is then put in the intent. Unknown types only produce
     * a local debug toast and a log line.
     */
    private void sendAnalyticsData(Timeline timeline) {
        if (timeline.timelineType == null) {
            timeline.timelineType = Timeline.TimelineType.unknown;
        }

        switch (timeline.timelineType) {
            case route:
                FirebaseAnalyticsHelper.sendScreenName(FAScreen.logbookDashboardVehiclesDetailTimelineRouteDetail, getActivity());
                break;

            case expense:
                if (timeline.expenseType == null) {
                    timeline.expenseType = Expense.ExpenseType.unknown;
                }

                switch (timeline.expenseType) {
                    case general:
                        FirebaseAnalyticsHelper.sendScreenName(FAScreen.logbookDashboardVehiclesDetailTimelineExpenseGeneralDetail, getActivity());
                        break;

                    case fuel:
                        FirebaseAnalyticsHelper.sendScreenName(FAScreen.logbookDashboardVehiclesDetailTimelineExpenseFuelDetail, getActivity());
                        break;

                    case unknown:
                        ToastLocalDebug.showLong("Unknown expense type");
                        Log.d(TAG, "Unknown expense type");

                        break;
                }
                break;

            case lifetime:
                if (timeline.lifetimeRecordType == null) {
                    timeline.lifetimeRecordType = Lifetime.RecordType.unknown;
                }

                // Only the unknown lifetime type is handled here; known lifetime types send no
                // event.
                switch (timeline.lifetimeRecordType) {
                    case unknown:
                        ToastLocalDebug.showLong("Unknown lifetime record type");
                        Log.d(TAG, "Unknown lifetime record type");
                        break;
                }
                break;

            case unknown:
                ToastLocalDebug.showLong("Unknown timeline item type");
                Log.d(TAG, "Unknown timeline item type");
                break;
        }
    }

    /**
     * Binds store cursor rows to timeline_item views. newView caches the row's children in a
     * ViewHolder kept in the view tag, and bindView picks one setup method by record type. Rows
     * are recycled, so each setup method sets the visibility of the views it shares with the other
     * types.
     */
    class TimelineAdapter extends CursorAdapter {

        TimelineAdapter(Context context, Cursor c, boolean autorequery) {
            super(context, c, autorequery);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Inflated with the parent only for layout params; attachToRoot must stay false
            // because the list attaches the row itself.
            View v = LayoutInflater.from(context).inflate(R.layout.timeline_item, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.layoutContainer = (LinearLayout) v.findViewById(R.id.layout_container);
            holder.dateDividerTv = (TextView) v.findViewById(R.id.dateDivider);
            holder.timeTv = (TextView) v.findViewById(R.id.timeEnd);
            holder.timeStartTv = (TextView) v.findViewById(R.id.timeStart);
            // The icon id comes from the androidx.media resources, not from the app's R class.
            holder.icon = (ImageView) v.findViewById(androidx.media.R.id.icon);
            holder.placeTv = (TextView) v.findViewById(R.id.endPlace);
            holder.placeStartTv = (TextView) v.findViewById(R.id.startPlace);
            holder.driverTv = (TextView) v.findViewById(R.id.driver);
            holder.maxSpeedTv = (TextView) v.findViewById(R.id.maxSpeed);
            holder.vehicleIsMovingTv = (TextView) v.findViewById(R.id.vehicleIsMoving);
            holder.distanceDurationContainer = (LinearLayout) v.findViewById(R.id.distanceDurationContainer);
            holder.distanceTv = (TextView) v.findViewById(R.id.distance);
            holder.distanceUnitTv = (TextView) v.findViewById(R.id.distanceUnit);
            holder.durationTv = (TextView) v.findViewById(R.id.duration);
            holder.refueledRemainsContainer = (LinearLayout) v.findViewById(R.id.refueledRemainsContainer);
            holder.refueledByValue = (TextView) v.findViewById(R.id.refueledByValue);
            holder.refueledByUnit = (TextView) v.findViewById(R.id.refueledByUnit);
            holder.remainsValue = (TextView) v.findViewById(R.id.remainsValue);
            holder.remainsUnit = (TextView) v.findViewById(R.id.remainsUnit);
            holder.consumption = (TextView) v.findViewById(R.id.consumption);
            holder.dotsView = v.findViewById(R.id.dotsView);
            holder.dots = (TextView) v.findViewById(R.id.dots);
            holder.privateRouteIcon = (ImageView) v.findViewById(R.id.privateRoute);
            holder.priceLayout = (LinearLayout) v.findViewById(R.id.priceLayout);
            holder.price = (TextView) v.findViewById(R.id.price);
            holder.priceUnit = (TextView) v.findViewById(R.id.priceUnit);
            holder.distanceDurationSeparator = (TextView) v.findViewById(R.id.distanceDurationSeparator);
            holder.expensePlace = (TextView) v.findViewById(R.id.expensePlace);
            holder.driverIcon = (ImageView) v.findViewById(R.id.driverIcon);
            holder.driverContent = (LinearLayout) v.findViewById(R.id.driverContent);
            holder.tvLastKnownLocation = (TextView) v.findViewById(R.id.tvLastKnownLocation);
            holder.tvRouteIsIncomplete = (TextView) v.findViewById(R.id.tvRouteIsIncomplete);
            holder.itemSelectionContainer = (LinearLayout) v.findViewById(R.id.timeline_item_selection);
            holder.itemSelected = (ImageView) v.findViewById(R.id.timeline_item_selected);
            holder.itemUnselected = (ImageView) v.findViewById(R.id.timeline_item_unselected);

            // The holder goes in the default tag, while bindView stores the Timeline separately
            // under tag_key_timeline.
            v.setTag(holder);
            return v;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // The Timeline is built from the cursor row being bound, and the listeners below
            // capture it.
            final Timeline timeline = TimelineMeta.make(cursor);
            ViewHolder holder = (ViewHolder) view.getTag();
            // Listeners are recreated on every bind so they refer to this row's Timeline. Taps do
            // something only for an owner or a user allowed to read location history. In selection
            // mode a tap toggles the selection; otherwise routes open the map and expenses open
            // the record screen. Lifetime rows ignore taps.
            holder.layoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLogbookInterface.getLogbook().isOwner || mLogbookInterface.getLogbook().canReadLocationHistory) {
                        if (isSelectionActive()) {
                            processItemSelected(timeline);
                        } else if (timeline.timelineType == Timeline.TimelineType.route) {
                            displayRouteOnMap(timeline);
                        } else if (timeline.timelineType == Timeline.TimelineType.expense) {
                            displayRecordDetail(timeline);
                        }
                    }
                }
            });
            // A long press and a tap on the dots both open the context menu registered on the
            // list, which builds its menu from the row's view tag.
            holder.layoutContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    getActivity().openContextMenu(v);
                    return true;
                }
            });
            holder.dots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().openContextMenu(v);
                }
            });

            // A date divider appears on the first row and wherever LogbookUtils.isSameDay reports
            // a different day from the previous row. The cursor is moved back one row and then
            // forward again, so it ends on the row being bound. For example, rows at 23:50 and at
            // 00:10 of the next day put a divider above the second.
            if (cursor.getPosition() != 0) {
                cursor.moveToPrevious();
                Timeline previous = TimelineMeta.make(cursor);
                cursor.moveToNext();
                if (!LogbookUtils.isSameDay(timeline.time, previous.time)) {
                    holder.dateDividerTv.setVisibility(View.VISIBLE);
                    holder.dateDividerTv.setText(TextHelper.formatHistoryTime(timeline.time));
                } else {
                    holder.dateDividerTv.setVisibility(View.GONE);
                }
            } else {
                holder.dateDividerTv.setVisibility(View.VISIBLE);
                holder.dateDividerTv.setText(TextHelper.formatHistoryTime(timeline.time));
            }

            // Both the calendar and the formatter use UTC, so the stored millisecond time is shown
            // as its UTC clock time, not shifted to the device zone. For example, 3,600,000 ms
            // shows as one o'clock in the locale's short style.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeline.time);
            cal.setTimeZone(TimeZone.getTimeZone("UTC"));
            DateFormat df = DateFormat.getTimeInstance(DateFormat.SHORT);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            final String endTime = df.format(cal.getTime());
            holder.timeTv.setText(endTime);

            // set start time view
            if (timeline.timelineType == Timeline.TimelineType.route) {
                holder.timeTv.setVisibility(View.VISIBLE);

                if (timeline.startTime != 0) {
                    holder.timeStartTv.setVisibility(View.VISIBLE);

                    cal.setTimeInMillis(timeline.startTime);
                    final String time = df.format(cal.getTime());
                    holder.timeStartTv.setText(time);
                } else {
                    holder.timeStartTv.setVisibility(View.GONE);
                }
            } else {
                holder.timeTv.setVisibility(View.INVISIBLE);
                holder.timeStartTv.setVisibility(View.INVISIBLE);
            }

            // TODO: stored in view holder!
            view.setTag(R.id.tag_key_timeline, timeline);

            // The layout is chosen by record type; unknown records only hide the dots.
            switch (timeline.timelineType) {
                case route:
                    Log.d("TimelineBindView", "route");
                    setupRouteView(timeline, holder);
                    break;

                case expense:
                    Log.d("TimelineBindView", "expense");
                    setupExpenseView(timeline, holder);
                    break;

                case lifetime:
                    Log.d("TimelineBindView", "lifetime");
                    setupLifetimeView(timeline, holder);
                    break;

                case unknown:
                    Log.d("TimelineBindView", "unknown");
                    holder.dots.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Lifetime rows reuse the price field for distance and the start-place line for mileage.
         * Each value is formatted with two decimals in the default locale, so a distance of 1207
         * becomes "1207.00" or "1207,00".
         */
        private void setupLifetimeView(Timeline timeline, ViewHolder holder) {
            Lifetime.RecordType lType = timeline.lifetimeRecordType;
            holder.icon.setImageResource(lType == Lifetime.RecordType.mileage ? R.drawable.icon_timeline_lifetime_mileage : R.drawable.icon_timeline_lifetime_monthly_status);
            holder.price.setText(String.format(Locale.getDefault(), "%.2f", timeline.distance));
            holder.priceUnit.setText(LogbookUtils.getDistanceUnit());
            holder.priceLayout.setVisibility(View.VISIBLE);

            holder.placeTv.setVisibility(View.GONE);
            holder.vehicleIsMovingTv.setVisibility(View.GONE);
            holder.maxSpeedTv.setVisibility(View.GONE);
            holder.distanceDurationContainer.setVisibility(View.GONE);
            holder.driverContent.setVisibility(View.GONE);
            holder.dotsView.setVisibility(View.GONE);
            holder.expensePlace.setVisibility(View.GONE);
            holder.tvRouteIsIncomplete.setVisibility(View.GONE);
            holder.tvLastKnownLocation.setVisibility(View.GONE);

            // mileage is shown in place of the start place
            holder.placeStartTv.setVisibility(View.VISIBLE);
            String mileage = String.format(Locale.getDefault(), "%.2f", timeline.mileage);
            holder.placeStartTv.setText(String.format("%s %s", mileage, LogbookUtils.getDistanceUnit()));

            // Monthly status rows also show refueled volume, remaining volume and consumption.
            if (timeline.lifetimeRecordType == Lifetime.RecordType.monthlyStatus) {
                // mileage, fuel volume, refueled by, remaining volume, consumption
                holder.refueledRemainsContainer.setVisibility(View.VISIBLE);

                holder.refueledByValue.setText(String.format(Locale.getDefault(), "%.2f", timeline.refueledBy));
                holder.refueledByUnit.setText(LogbookUtils.getFuelUnit());
                holder.remainsValue.setText(String.format(Locale.getDefault(), "%.2f", timeline.volume));
                holder.remainsUnit.setText(LogbookUtils.getFuelUnit());
                String consumption = String.format(Locale.getDefault(), "%.2f", timeline.consumption);
                holder.consumption.setText(String.format("%s %s", consumption, LogbookUtils.getConsumption()));
                holder.consumption.setVisibility(View.VISIBLE);
            } else {
                holder.refueledRemainsContainer.setVisibility(View.GONE);
                holder.consumption.setVisibility(View.GONE);
            }

            holder.privateRouteIcon.setVisibility(View.GONE);

            // Lifetime rows can never be selected; the dots are shown only outside selection mode.
            holder.itemSelectionContainer.setVisibility(View.GONE);

            if (isSelectionActive()) {
                holder.dots.setVisibility(View.GONE);
            } else {
                holder.dots.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Expense rows reuse the driver line for fuel volume and the max-speed line for price per
         * unit. For example, a volume of 64.24 and a price per unit of 35.9 show as "64.24" and
         * "35.90" followed by the fuel unit and by currency per fuel unit.
         */
        private void setupExpenseView(Timeline timeline, ViewHolder holder) {
            holder.icon.setImageResource(timeline.expenseType == Expense.ExpenseType.fuel ? R.drawable.icon_timeline_expense_fuel : R.drawable.icon_timeline_expense_general);
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.price.setText(String.format(Locale.getDefault(), "%.2f", timeline.price));
            holder.priceUnit.setText(LogbookUtils.getCurrency());
            holder.driverIcon.setVisibility(View.GONE);

            if (timeline.expenseType == Expense.ExpenseType.fuel) {
                String volume = String.format(Locale.getDefault(), "%.2f", timeline.volume);
                holder.driverTv.setText(String.format("%s %s", volume, LogbookUtils.getFuelUnit()));
                String price = String.format(Locale.getDefault(), "%.2f", timeline.pricePerUnit);
                holder.maxSpeedTv.setText(String.format("%s %s/%s", price, LogbookUtils.getCurrency(), LogbookUtils.getFuelUnit()));
                holder.driverTv.setVisibility(View.VISIBLE);
                holder.driverContent.setVisibility(View.VISIBLE);
                holder.maxSpeedTv.setVisibility(View.VISIBLE);
            } else { // general type
                holder.driverContent.setVisibility(View.GONE);
                holder.driverTv.setVisibility(View.GONE);
                holder.maxSpeedTv.setVisibility(View.GONE);
            }

            // The place is shown only when it is non-empty.
            if (timeline.place == null || timeline.place.isEmpty()) {
                holder.expensePlace.setVisibility(View.GONE);
            } else {
                holder.expensePlace.setText(timeline.place);
                holder.expensePlace.setVisibility(View.VISIBLE);
            }

            holder.distanceDurationContainer.setVisibility(View.GONE);
            // Only general expenses use the start-place line, for their title.
            if (timeline.expenseType == Expense.ExpenseType.general) {
                holder.placeStartTv.setVisibility(View.VISIBLE);
                holder.placeStartTv.setText(timeline.expenseTitle);
            } else {
                holder.placeStartTv.setVisibility(View.GONE);
            }
            holder.vehicleIsMovingTv.setVisibility(View.GONE);
            holder.durationTv.setVisibility(View.GONE);
            holder.refueledRemainsContainer.setVisibility(View.GONE);
            holder.consumption.setVisibility(View.GONE);
            holder.dotsView.setVisibility(View.GONE);
            holder.placeTv.setVisibility(View.GONE);
            holder.tvRouteIsIncomplete.setVisibility(View.GONE);
            holder.tvLastKnownLocation.setVisibility(View.GONE);
            holder.privateRouteIcon.setVisibility(View.GONE);

            holder.itemSelectionContainer.setVisibility(View.GONE);

            if (isSelectionActive()) {
                holder.dots.setVisibility(View.GONE);
            } else {
                holder.dots.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Fills a route row. Private routes show only the private label. Other routes show a start
         * place and an end place, each as an address or, failing that, as coordinates.
         */
        private void setupRouteView(Timeline timeline, ViewHolder holder) {
            if (timeline.isPrivate) {
                // private route, handle at start
                holder.placeTv.setVisibility(View.VISIBLE);
                holder.placeTv.setText(R.string.logbook_route_is_private);
                holder.placeStartTv.setVisibility(View.GONE);
            } else {
                // Coordinates are shown only when end geocoding has not finished and street, city
                // and country are all empty. Otherwise the address is built: street "S", city "C"
                // and country "K" give "S\nC, K", and a null street contributes nothing.
                if (!timeline.endGeocodingFinished && (timeline.street == null || timeline.street.isEmpty()) && (timeline.city == null || timeline.city.isEmpty()) && (timeline.country == null || timeline.country.isEmpty())) {
                    holder.placeTv.setText(String.format("%s, %s", timeline.endLat, timeline.endLon));
                } else {
                    String address = timeline.street != null ? timeline.street : "";
                    if (timeline.city != null && !timeline.city.isEmpty()) {
                        address += "\n" + timeline.city;
                    }

                    if (timeline.country != null && !timeline.country.isEmpty()) {
                        address += ", " + timeline.country;
                    }

                    holder.placeTv.setText(address);
                }
                holder.placeTv.setVisibility(View.VISIBLE);

                // Unlike the end-place test, this check ignores the country. Non-empty parts are
                // joined with ", ", so all three give "S, C, K" and a city alone gives "C".
                if (!timeline.startGeocodingFinished && (timeline.startStreet == null || timeline.startStreet.isEmpty()) && (timeline.startCity == null || timeline.startCity.isEmpty())) {
                    holder.placeStartTv.setText(String.format("%s, %s", timeline.startLat, timeline.startLon));
                } else {
                    ArrayList<String> addressParts = new ArrayList<>();

                    if (timeline.startStreet != null && !timeline.startStreet.isEmpty()) {
                        addressParts.add(timeline.startStreet);
                    }

                    if (timeline.startCity != null && !timeline.startCity.isEmpty()) {
                        addressParts.add(timeline.startCity);
                    }

                    if (timeline.startCountry != null && !timeline.startCountry.isEmpty()) {
                        addressParts.add(timeline.startCountry);
                    }
                    String startPlace = TextUtils.join(", ", addressParts);
                    holder.placeStartTv.setText(startPlace);
                }

                holder.placeStartTv.setVisibility(View.VISIBLE);
            }

            // An empty driver shows the unauthorized-driver label; both branches show the icon and
            // the driver block.
            if (timeline.driver == null || timeline.driver.isEmpty()) {
                holder.driverTv.setText(R.string.logbook_unauthorized_driver);
                holder.driverTv.setVisibility(View.VISIBLE);
                holder.driverIcon.setVisibility(View.VISIBLE);
                holder.driverContent.setVisibility(View.VISIBLE);
            } else {
                holder.driverTv.setText(timeline.driver);
                holder.driverTv.setVisibility(View.VISIBLE);
                holder.driverIcon.setVisibility(View.VISIBLE);
                holder.driverContent.setVisibility(View.VISIBLE);
            }

            // Route defaults are switched on here and then narrowed below according to the route's
            // status.
            holder.distanceTv.setVisibility(View.VISIBLE);
            holder.distanceUnitTv.setVisibility(View.VISIBLE);
            holder.durationTv.setVisibility(View.VISIBLE);
            holder.distanceDurationSeparator.setVisibility(View.VISIBLE);

            holder.maxSpeedTv.setVisibility(View.VISIBLE);
            holder.distanceDurationContainer.setVisibility(View.VISIBLE);
            holder.dotsView.setVisibility(View.VISIBLE);

            // Views that belong only to expense and lifetime rows are hidden, since this row may
            // be recycled from one of them.
            holder.refueledRemainsContainer.setVisibility(View.GONE);
            holder.consumption.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.GONE);
            holder.expensePlace.setVisibility(View.GONE);

            // Three states are drawn. An incomplete route while the logbook's ignition status is
            // moving gets green styling and the moving label, with no stats. Any other incomplete
            // route gets brick styling with the last-known-location and incomplete labels. A
            // completed route gets white styling with speed, distance, duration, the private icon
            // and its selection mark.
            if (mLogbookInterface.getLogbook() != null) {
                if (!timeline.isCompleted && mLogbookInterface.getLogbook().ignitionStatus == Logbook.IgnitionStatus.moving) {
                    holder.icon.setImageResource(R.drawable.icon_timeline_vehicle_moving);
                    holder.timeTv.setBackgroundResource(R.drawable.arrow_green_9patch_1080);
                    holder.timeTv.setTextColor(Color.WHITE);

                    holder.vehicleIsMovingTv.setVisibility(View.VISIBLE);
                    holder.distanceDurationContainer.setVisibility(View.GONE);
                    holder.maxSpeedTv.setVisibility(View.GONE);

                    holder.dotsView.setBackgroundResource(R.drawable.dots_line_view_green);
                    holder.tvRouteIsIncomplete.setVisibility(View.GONE);
                    holder.tvLastKnownLocation.setVisibility(View.GONE);

                    holder.dots.setVisibility(View.GONE);
                } else if (!timeline.isCompleted) {
                    holder.icon.setImageResource(R.drawable.icon_timeline_route_incomplete);
                    holder.timeTv.setBackgroundResource(R.drawable.arrow_brick_9patch_1080);
                    holder.timeTv.setTextColor(Color.WHITE);

                    holder.maxSpeedTv.setVisibility(View.GONE);
                    holder.tvLastKnownLocation.setVisibility(View.VISIBLE);
                    holder.tvRouteIsIncomplete.setVisibility(View.VISIBLE);

                    holder.dotsView.setBackgroundResource(R.drawable.dots_line_view_brown);
                    holder.distanceDurationContainer.setVisibility(View.GONE);

                    holder.dots.setVisibility(View.GONE);
                } else {
                    holder.icon.setImageResource(R.drawable.icon_timeline_route);
                    holder.timeTv.setBackgroundResource(R.drawable.arrow_white_9patch_1080);
                    holder.timeTv.setTextColor(Color.BLACK);

                    holder.vehicleIsMovingTv.setVisibility(View.GONE);
                    holder.distanceDurationContainer.setVisibility(View.VISIBLE);

                    holder.dotsView.setBackgroundResource(R.drawable.dots_line_view_yellow);
                    holder.tvRouteIsIncomplete.setVisibility(View.GONE);
                    holder.tvLastKnownLocation.setVisibility(View.GONE);

                    if (timeline.isCompleted) {
                        holder.maxSpeedTv.setVisibility(View.VISIBLE);
                        String maxSpeed = String.format(Locale.getDefault(), "%.2f", timeline.maxSpeed);
                        holder.maxSpeedTv.setText(String.format("%s %s", maxSpeed, LogbookUtils.getSpeedUnit()));
                        String distance = String.format("%.2f", timeline.distance);
                        holder.distanceTv.setText(distance);
                        holder.distanceUnitTv.setText(LogbookUtils.getDistanceUnit());

                        // Both times are cut to whole seconds before subtracting. For example, a
                        // start of 3,600,000 ms and an end of 4,278,000 ms give 4278 − 3600 = 678
                        // seconds.
                        long timeInSeconds = ((timeline.time / 1000) - (timeline.startTime / 1000));
                        String duration = LogbookUtils.formatTimeInterval(timeInSeconds, 2, getActivity());
                        holder.durationTv.setText(duration);

                        holder.dots.setVisibility(View.VISIBLE);
                    } else {
                        holder.maxSpeedTv.setVisibility(View.GONE);
                        holder.distanceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        holder.distanceTv.setText(R.string.logbook_route_is_incomplete);
                        holder.dots.setVisibility(View.GONE);
                    }

                    if (timeline.isPrivate) {
                        holder.privateRouteIcon.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the icon's space, so non-private rows stay aligned with
                        // private ones.
                        holder.privateRouteIcon.setVisibility(View.INVISIBLE);
                    }

                    Log.d("updTimelineItRow", "isSelected: " + timeline.isSelected);

                    // isSelected comes from the stored flag that TimelineMeta.make reads, so the
                    // mark survives rebinding.
                    if (timeline.isSelected) {
                        holder.itemSelected.setVisibility(View.VISIBLE);
                        holder.itemUnselected.setVisibility(View.GONE);
                    } else {
                        holder.itemSelected.setVisibility(View.GONE);
                        holder.itemUnselected.setVisibility(View.VISIBLE);
                    }
                }


                // In selection mode the dots are hidden and the checkbox container shows only for
                // completed routes, matching the context menu, which offers selection only for
                // completed routes. This runs only while the logbook is non-null.
                if (isSelectionActive()) {
                    holder.dots.setVisibility(View.GONE);

                    if (timeline.isCompleted) {
                        holder.itemSelectionContainer.setVisibility(View.VISIBLE);
                    } else {
                        holder.itemSelectionContainer.setVisibility(View.GONE);
                    }
                } else {
                    holder.dots.setVisibility(View.VISIBLE);
                    holder.itemSelectionContainer.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Child views found once in newView, so bindView does not repeat findViewById on every
         * bind.
         */
        class ViewHolder {
            TextView dateDividerTv;
            TextView timeTv;
            TextView timeStartTv;
            ImageView icon;
            TextView placeTv;
            TextView placeStartTv;
            TextView driverTv;
            TextView maxSpeedTv;
            TextView vehicleIsMovingTv;
            TextView distanceTv;
            TextView distanceUnitTv;
            TextView durationTv;
            LinearLayout refueledRemainsContainer;
            TextView refueledByValue;
            TextView refueledByUnit;
            TextView remainsValue;
            TextView remainsUnit;
            TextView consumption;
            View dotsView;
            TextView dots;
            ImageView privateRouteIcon;
            LinearLayout priceLayout;
            TextView price;
            TextView priceUnit;
            TextView remainsContainer;
            LinearLayout distanceDurationContainer;
            TextView distanceDurationSeparator;
            TextView expensePlace;
            ImageView driverIcon;
            LinearLayout driverContent;
            TextView tvLastKnownLocation;
            TextView tvRouteIsIncomplete;
            LinearLayout layoutContainer;
            LinearLayout itemSelectionContainer;
            ImageView itemSelected;
            ImageView itemUnselected;
        }
    }
}
