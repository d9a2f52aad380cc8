/*
 * Shows a device's logbooks as a grid of tiles, filled from a Cursor that LogbookMeta loaders
 * supply, with a toolbar search that filters them by title. The loader callbacks hand each cursor
 * to the inner CursorAdapter, which colours every tile and shows location, ignition, sharing and
 * monthly distance according to the logbook's permission flags. Tapping a tile opens the logbook
 * detail activity or asks the host to download details. A long press or the dots open a context
 * menu whose items open the detail activity on a chosen tab, or fetch service and people data
 * before opening settings or sharing. The host activity must implement DeviceInterface,
 * LogbookInterface and TabsShowInterface. Its wait fragment is shown in onCreate and dismissed in
 * onLoadFinished, and loaded cursors are ignored until LogbookMeta.dataDownloaded is true, a flag
 * that onStop clears.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.DeviceDetailActivity;
import cz.talsazo.myjablotron.activity.DeviceSettingsActivity;
import cz.talsazo.myjablotron.activity.LogbookDeviceDetailActivity;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.LogbookInterface;
import cz.talsazo.myjablotron.common.LogbookUtils;
import cz.talsazo.myjablotron.common.TabsShowInterface;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.model.Logbook;
import cz.talsazo.myjablotron.network.service.LogbookService;
import cz.talsazo.myjablotron.provider.LogbookMeta;
import cz.talsazo.myjablotron.provider.PeopleMeta;
import cz.dalmenia.core.comm.api.Request;

import java.util.ArrayList;
import java.util.Locale;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLogbookListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, PopupMenu.OnMenuItemClickListener {

    public static String GEOCODING_CITY = "cz.talsazo.fragments.logbook.devicelogbooklistfragment.geocodingcity";
    public static String GEOCODING_STREET = "cz.talsazo.fragments.logbook.devicelogbooklistfragment.geocodingstreet";
    public static String GEOCODING_LOCATION = "cz.talsazo.fragments.logbook.devicelogbooklistfragment.geocodingcoord";
    public static String GEOCODING_LOCATION_FILE = "cz.talsazo.fragments.logbook.devicelogbooklistfragment.geocodingfile";
    /**
     * Created lazily on the first non-empty load, or in onCreateView when a cursor is already
     * held, and then reused through swapCursor.
     */
    private VehiclesAdapter adapter;
    private final String TAG = "DevLogbookLstFra";
    /**
     * Last cursor delivered by the loader. It is the same object the adapter displays, so the
     * context-menu code moving its position also moves the adapter's cursor.
     */
    private Cursor data;
    private GridView grid;
    private DeviceInterface mDeviceInterface;
    private SearchView mSearchView;
    /**
     * Set by onCreateLoader so onLoadFinished can choose between the "no search results" and the
     * "empty list" messages.
     */
    private boolean isQuery;
    private Menu menu;
    private LogbookInterface mLogbookInterface;
    /**
     * Completion counter for the two parallel requests in downloadLogbookDetail. The first
     * successful response sets it, and the second one opens the settings screen.
     */
    boolean isFirstGetDownloaded = false;
    private TabsShowInterface tabsShowInterface;

    public static DeviceLogbookListFragment newInstance() {
        return new DeviceLogbookListFragment();
    }


    /**
     * Hides the settings item and sets up the search view that filters the logbook list.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // The menu can be rebuilt while the fragment is detached, and getString and the loader
        // below need an attached fragment.
        if (!isAdded()) {
            return;
        }
        inflater.inflate(R.menu.global, menu);
        this.menu = menu;

        menu.findItem(R.id.action_settings).setVisible(false);

        // The search view lives in the action_search item from R.menu.global, and restarting
        // loader 0 is how each query reaches the list.
        mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        mSearchView.setQueryHint(getString(R.string.logbook_list_search_placeholder));
        isQuery = false;

        // Reaches into the appcompat SearchView's internal text field and plate by their library
        // ids. If either is absent the styling is skipped rather than failing.
        SearchView.SearchAutoComplete searchAutoComplete = mSearchView.findViewById(androidx.appcompat.R.id.search_src_text);
        if (searchAutoComplete != null) {
            searchAutoComplete.setHintTextColor(Color.WHITE);
            searchAutoComplete.setTextColor(Color.WHITE);
        }

        View v = mSearchView.findViewById(androidx.appcompat.R.id.search_plate);
        if (v != null) v.setBackgroundColor(Color.TRANSPARENT);

        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.action_search), new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Reload the unfiltered list when the search is closed
                getLoaderManager().restartLoader(0, null, DeviceLogbookListFragment.this);
                // Clearing the text without submitting keeps the next expand from starting with
                // the old query. Clearing also triggers onQueryTextChange with an empty string,
                // which restarts the loader with a query bundle.
                mSearchView.setQuery("", false);
                return true;
            }
        });

        // Listen to search view query text change
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Handle enter key press
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Reload the list filtered by the query
                Bundle extras = new Bundle();
                // Any non-null bundle makes onCreateLoader choose the title-filtered loader, even
                // when the query is an empty string.
                extras.putString("query", query);
                getLoaderManager().restartLoader(0, extras, DeviceLogbookListFragment.this);

                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // When list back is pressed, search is canceled.
        if (!mSearchView.isIconified()) {

            mSearchView.setQuery("", false);
            MenuItemCompat.collapseActionView(menu.findItem(R.id.action_search));

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wait fragment shown here stays up until onLoadFinished or its delayed runnable
        // dismisses it through DeviceDetailActivity.
        if (getActivity() instanceof LogbookDeviceDetailActivity) {
            ((LogbookDeviceDetailActivity) getActivity()).showWaitFragment();
        } else if (getActivity() instanceof DeviceDetailActivity) {
            ((DeviceDetailActivity) getActivity()).showWaitFragment();
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The three casts require the host activity to implement all three interfaces; otherwise
        // attaching throws ClassCastException.
        mDeviceInterface = (DeviceInterface) activity;
        mLogbookInterface = (LogbookInterface) activity;
        tabsShowInterface = (TabsShowInterface) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.logbook_vehicles, container, false);

        grid = view.findViewById(R.id.vehiclesGrid);

        registerForContextMenu(grid);
        // When only the view is recreated, for example on returning from the back stack, the
        // fragment still holds the last cursor and can show it before the loader reports again.
        if (data != null) {
            adapter = new VehiclesAdapter(getActivity(), data, false);
            grid.setAdapter(adapter);
        }
        return view;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Clearing this shared static flag makes onLoadFinished drop cursors until other code
        // marks the data as downloaded again.
        LogbookMeta.dataDownloaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        initLoader();
    }

    public void initLoader() {
        // initLoader reuses an existing loader with id 0 and its args, so resuming after a search
        // keeps the filtered list instead of creating a new loader.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the search listener passes a bundle, so a non-null args means a title search with
        // the "query" string.
        if (args != null) {
            isQuery = true;
            return LogbookMeta.getLoaderByTitle(args.getString("query"), getActivity());
        } else {
            isQuery = false;
            return LogbookMeta.getLoader(getActivity());
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Cursors that arrive before the data download has finished are skipped entirely, so the
        // wait fragment stays visible and the grid keeps its previous contents.
        if (!LogbookMeta.dataDownloaded)
            return;

        this.data = data;

        if (data.getCount() == 0) {

            TextView emptyGridView = getView().findViewById(R.id.empty_grid_view);

            // The empty-list message is a format string, and the literal passed here fills its
            // placeholder; search mode uses a plain string instead.
            String text = isQuery ? getString(R.string.logbook_list_message_search_no_results) : String.format(getString(R.string.logbook_list_message_empty), "Example Power");
            emptyGridView.setText(text);
            emptyGridView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            emptyGridView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

            emptyGridView.setVisibility(View.VISIBLE);
            grid.setEmptyView(emptyGridView);
            // The tabs and the wait fragment are handled after a 1000 ms delay. The getActivity
            // null check covers the fragment having detached in the meantime.
            grid.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!tabsShowInterface.isTabsVisible()) {
                        tabsShowInterface.showTabs(true);
                    }

                    if (getActivity() != null)
                        ((DeviceDetailActivity) getActivity()).dismissWaitFragment();
                }
            }, 1000);
            return;
        }

        View emptyGridView = getView().findViewById(R.id.empty_grid_view);
        emptyGridView.setVisibility(View.GONE);

        // moveToFirst succeeds only for a non-empty cursor, which the count check above already
        // guarantees here.
        if (data.moveToFirst()) {

            if (adapter == null) {
                adapter = new VehiclesAdapter(getActivity(), data, false);
                grid.setAdapter(adapter);
            } else {
                // swapCursor does not close the old cursor, which the loader still owns.
                adapter.swapCursor(data);
            }
        }

        if (!tabsShowInterface.isTabsVisible()) {
            tabsShowInterface.showTabs(true);
        }

        ((DeviceDetailActivity) getActivity()).dismissWaitFragment();

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor that is about to be closed, but data keeps referring to it.
        if (adapter != null)
            adapter.swapCursor(null);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // A context menu can be requested before the first load, and without a cursor there is no
        // row to build the menu from.
        if (data == null) {
            Utils.showSimpleErrorToast();
            return;
        }

        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.logbook_context_menu, menu);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        // info.position is the grid position of the long-pressed tile. Moving the shared cursor
        // there lets LogbookMeta.make read that tile's row.
        data.moveToPosition(info.position);
        Logbook logbook = LogbookMeta.make(data);

        // These items are only switched to visible here. Items whose permission checks fail keep
        // whatever visibility the logbook_context_menu resource declares.
        if (logbook.isOwner || logbook.canShare) {
            menu.findItem(R.id.menuSharing).setVisible(true);
        }
        if (logbook.isOwner || logbook.canCurrentLocation) {
            menu.findItem(R.id.menuMap).setVisible(true);
        }
        // Reading or modifying history each grant both the timeline and the summary, since both
        // views are built from location history.
        if (logbook.isOwner || logbook.canReadLocationHistory || logbook.canModifylocationHistory) {
            menu.findItem(R.id.menuTimeline).setVisible(true);
            menu.findItem(R.id.menuSummary).setVisible(true);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        if (data == null) {
            Utils.showSimpleErrorToast();
            return super.onContextItemSelected(item);
        }

        // The cursor is repositioned again because other code may have moved the shared cursor
        // after the menu was created.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        data.moveToPosition(info.position);
        Logbook logbook = LogbookMeta.make(data);

        switch (item.getItemId()) {

            case R.id.menuSettings:
                // Settings and sharing need fresh server data first, so they go through
                // downloadLogbookDetail instead of starting an activity directly.
                downloadLogbookDetail(logbook, DeviceSettingsType.settings);
                break;

            case R.id.menuSharing:
                downloadLogbookDetail(logbook, DeviceSettingsType.sharing);
                break;

            case R.id.menuMap:

                // Tells the host a detail screen is being opened before it starts. The tabToOpen
                // extra then picks the tab: 0 map, 1 timeline, 2 summary.
                mLogbookInterface.setOpeningLogbookDetail(true);

                startActivity(new Intent(getActivity(), LogbookDeviceDetailActivity.class)
                        .putExtra("device", mDeviceInterface.getDevice())
                        .putExtra("logbook", logbook)
                        .putExtra("tabToOpen", 0));
                break;

            case R.id.menuTimeline:

                mLogbookInterface.setOpeningLogbookDetail(true);

                startActivity(new Intent(getActivity(), LogbookDeviceDetailActivity.class)
                        .putExtra("device", mDeviceInterface.getDevice())
                        .putExtra("logbook", logbook)
                        .putExtra("tabToOpen", 1));

                break;

            case R.id.menuSummary:

                mLogbookInterface.setOpeningLogbookDetail(true);

                startActivity(new Intent(getActivity(), LogbookDeviceDetailActivity.class)
                        .putExtra("device", mDeviceInterface.getDevice())
                        .putExtra("logbook", logbook)
                        .putExtra("tabToOpen", 2));

                break;

        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // The returned menu info is not used, and the logbook below is read from whatever row the
        // shared cursor currently points at.
        item.getMenuInfo();

        final Logbook logbook = LogbookMeta.make(data);

        // Uses the same tab numbering as the context menu (0 map, 1 timeline, 2 summary), but does
        // not call setOpeningLogbookDetail first.
        switch (item.getItemId()) {
            case R.id.menuMap:

                startActivity(new Intent(getActivity(), LogbookDeviceDetailActivity.class)
                        .putExtra("device", mDeviceInterface.getDevice())
                        .putExtra("logbook", logbook)
                        .putExtra("tabToOpen", 0));

                break;
            case R.id.menuTimeline:

                startActivity(new Intent(getActivity(), LogbookDeviceDetailActivity.class)
                        .putExtra("device", mDeviceInterface.getDevice())
                        .putExtra("logbook", logbook)
                        .putExtra("tabToOpen", 1));

                break;
            case R.id.menuSummary:

                startActivity(new Intent(getActivity(), LogbookDeviceDetailActivity.class)
                        .putExtra("device", mDeviceInterface.getDevice())
                        .putExtra("logbook", logbook)
                        .putExtra("tabToOpen", 2));

                break;
        }
        return super.onContextItemSelected(item);
    }

    public void downloadLogbookDetail(final Logbook logbook, final DeviceSettingsType type) {

        // Without a fragment manager the wait dialog cannot be added, so nothing is requested.
        if (getFragmentManager() == null) return;

        final WaitDialog waitDialog = WaitDialog.newInstance(true);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(waitDialog, "waitDialog");
        // Allowing state loss lets the dialog be added even after the host has saved its state.
        ft.commitAllowingStateLoss();

        // Reset before both requests go out, so that exactly the second successful callback of
        // this call proceeds. For example, if people arrive first the flag becomes true, and the
        // service response then dismisses the dialog and opens the screen.
        isFirstGetDownloaded = false;

        Request.INSTANCE.makeRequest("getLogbookService.json", "serviceId=" + logbook.id, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response != null && response.getBoolean("status")) {

                                JSONArray response2 = response.getJSONArray("Services");
                                // Only the first element of the "Services" array is stored, under
                                // the id of the logbook the menu was opened for.
                                LogbookMeta.update(logbook.id, response2.getJSONObject(0));

                                if (!isFirstGetDownloaded) {
                                    isFirstGetDownloaded = true;
                                } else {

                                    waitDialog.dismissAllowingStateLoss();

                                    if (type == DeviceSettingsType.settings) {
                                        // The settings screen receives the id under "logbookId",
                                        // while the sharing screen below receives it under "id".
                                        startActivity(new Intent(getActivity(), DeviceSettingsActivity.class)
                                                .setAction(getActivity().getPackageName() + ".action.LOGBOOK_VEHICLE_SETTINGS")
                                                .putExtra("logbookId", logbook.id)
                                                .putExtra("device", mDeviceInterface.getDevice())
                                        );
                                    } else {
                                        startActivity(new Intent(getActivity(), DeviceSettingsActivity.class)
                                                .setAction(getActivity().getPackageName() + ".action.LOGBOOK_SHARING")
                                                .putExtra("id", logbook.id)
                                                .putExtra("device", mDeviceInterface.getDevice())
                                        );
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed service request dismisses the activity's wait fragment, not the
                        // WaitDialog added above, and the flag is not advanced.
                        Log.e(null, error.toString());
                        ((DeviceDetailActivity) getActivity()).dismissWaitFragment();
                    }
                });

        Request.INSTANCE.makeRequest("getLogbookUser.json", null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The whole people response is logged at error level before it is parsed.
                        Log.e(null, response.toString());
                        try {
                            JSONArray people = response.getJSONArray("People");

                            // The stored people are replaced wholesale: every row is deleted and
                            // then the received "People" array is inserted.
                            PeopleMeta.deleteAll();
                            PeopleMeta.insert(people);

                            // Mirrors the service callback. Whichever of the two responses arrives
                            // second opens the requested screen.
                            if (!isFirstGetDownloaded) {
                                isFirstGetDownloaded = true;
                            } else {

                                waitDialog.dismissAllowingStateLoss();

                                if (type == DeviceSettingsType.settings) {
                                    startActivity(new Intent(getActivity(), DeviceSettingsActivity.class)
                                            .setAction(getActivity().getPackageName() + ".action.LOGBOOK_VEHICLE_SETTINGS")
                                            .putExtra("logbookId", logbook.id)
                                            .putExtra("device", mDeviceInterface.getDevice())
                                    );
                                } else {
                                    startActivity(new Intent(getActivity(), DeviceSettingsActivity.class)
                                            .setAction(getActivity().getPackageName() + ".action.LOGBOOK_SHARING")
                                            .putExtra("id", logbook.id)
                                            .putExtra("device", mDeviceInterface.getDevice())
                                    );
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed people request is only logged. The flag is not advanced, so no
                        // screen opens for this call.
                        Log.e(null, error.toString());

                    }
                });
    }

    /**
     * Binds each cursor row to a logbook_vehicle_tile view. newView builds the view and its holder
     * once, and bindView fills it for each row it is recycled for.
     */
    private class VehiclesAdapter extends CursorAdapter {


        ArrayList<Integer> listServicesIdDownloadingLocation = new ArrayList<>();

        public VehiclesAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Inflated without attaching, because the GridView adds the returned view itself.
            View v = LayoutInflater.from(context).inflate(R.layout.logbook_vehicle_tile, parent, false);
            ViewHolder v_holder = new ViewHolder();

            v_holder.layoutContainer = v.findViewById(R.id.layout_container);
            v_holder.imageBackground = v.findViewById(R.id.backgroundCircle);
            v_holder.isShared = v.findViewById(R.id.isShared);
            v_holder.ignitionStatus = v.findViewById(R.id.ignitionStatus);
            v_holder.serviceName = v.findViewById(R.id.serviceName);
            v_holder.licensePlate = v.findViewById(R.id.licensePlate);
            v_holder.city = v.findViewById(R.id.areaCity);
            v_holder.street = v.findViewById(R.id.areaStreet);
            v_holder.time = v.findViewById(R.id.time);
            v_holder.thisMonthDesc = v.findViewById(R.id.thisMonth);
            v_holder.distanceThisMonth = v.findViewById(R.id.distanceThisMonth);
            v_holder.distanceThisMonthUnit = v.findViewById(R.id.distanceThisMonthUnit);
            v_holder.dots = v.findViewById(R.id.dots);
            v_holder.bottomColor = v.findViewById(R.id.bottomColor);
            v_holder.progressArea = v.findViewById(R.id.progress_bar_area);
            v_holder.notAvailable = v.findViewById(R.id.vehicle_location_not_available);
            v_holder.place = v.findViewById(R.id.place);
            // The holder stored as the tag lets bindView reach the child views without searching
            // the layout again.
            v.setTag(v_holder);
            return v;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // A cursor closed by a loader reset can still be bound during layout, and a closed
            // cursor or a row that make cannot turn into a logbook leaves the tile as it was.
            if (cursor.isClosed()) return;
            final Logbook service = LogbookMeta.make(cursor);
            if (service == null) return;
            ViewHolder v_holder = (ViewHolder) view.getTag();

            v_holder.layoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static IS_GLOBAL flag and the selected logbook are set before branching,
                    // so both paths leave them set.
                    DeviceDetailActivity.IS_GLOBAL = false;
                    mLogbookInterface.setLogbook(service);

                    // A user with none of the four rights does not open the detail screen; the
                    // host activity's own downloadLogbookDetail handles the tap instead.
                    if (!service.isOwner && !service.canCurrentLocation && !service.canModifylocationHistory && !service.canReadLocationHistory) {

                        ((DeviceDetailActivity) getActivity()).downloadLogbookDetail();

                    } else {

                        mLogbookInterface.setOpeningLogbookDetail(true);
                        startActivity(new Intent(getActivity(), LogbookDeviceDetailActivity.class)
                                .putExtra("device", mDeviceInterface.getDevice())
                                .putExtra("logbook", service));
                        // Alongside opening the detail screen, LogbookService is started for this
                        // service id.
                        Intent intent = new Intent(getActivity(), LogbookService.class);
                        intent.putExtra("serviceId", service.id);
                        getActivity().startService(intent);
                    }
                }

            });

            v_holder.layoutContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Both the long press and the dots open the context menu, which works because
                    // the grid was registered in onCreateView. onCreateContextMenu then reads the
                    // position from the menu info.
                    getActivity().openContextMenu(v);
                    return true;
                }
            });

            v_holder.dots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().openContextMenu(v);
                }
            });

            // Accepts the colour with or without a leading '#': "FF8800" becomes "#FF8800". A
            // value Color.parseColor rejects throws IllegalArgumentException, which is caught, so
            // the tile keeps the colours of the row it last showed.
            if (service.colorCode != null) {
                String color;
                try {

                    if (service.colorCode.contains("#")) {
                        color = service.colorCode;
                    } else {
                        color = "#" + service.colorCode;
                    }

                    ((GradientDrawable) v_holder.imageBackground.getBackground()).setColor(Color.parseColor(color));
                    v_holder.serviceName.setTextColor(Color.parseColor(color));
                    v_holder.dots.setTextColor(Color.parseColor(color));
                    ((GradientDrawable) v_holder.bottomColor.getBackground()).setColor(Color.parseColor(color));

                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "bindView: ", e);
                }
            }

            if (service.isShared) {
                v_holder.isShared.setVisibility(View.VISIBLE);
                // Owners of a shared logbook see the "sharing" icon, and other users see the
                // "shared" icon.
                if (service.isOwner) {
                    v_holder.isShared.setImageResource(R.drawable.tile_icon_sharing_1080);
                } else {
                    v_holder.isShared.setImageResource(R.drawable.tile_icon_shared_1080);
                }
            } else {
                v_holder.isShared.setVisibility(View.INVISIBLE);
            }

            v_holder.serviceName.setText(service.title);

            if (service.licensePlate != null && !service.licensePlate.isEmpty()) {
                v_holder.licensePlate.setText(service.licensePlate);
            }

            // Location and ignition are shown only to owners or to users allowed to see the
            // current location. Otherwise every location-related view is hidden.
            if (service.isOwner || service.canCurrentLocation) {

                showCurrentLocation(service, v_holder);

                if (service.ignitionStatus != null) {

                    v_holder.ignitionStatus.setVisibility(View.VISIBLE);

                    // Only standing and moving set an icon. Any other status leaves the icon
                    // visible with the image the recycled tile had before.
                    switch (service.ignitionStatus) {
                        case standing:
                            v_holder.ignitionStatus.setImageResource(R.drawable.ignition_status_standing);
                            break;
                        case moving:
                            v_holder.ignitionStatus.setImageResource(R.drawable.ignition_status_moving);
                            break;
                        default:
                            break;
                    }
                } else {
                    v_holder.ignitionStatus.setVisibility(View.INVISIBLE);
                }

            } else {
                // The month description is also handled by the history check below, which runs
                // after this and decides its final visibility.
                v_holder.thisMonthDesc.setVisibility(View.INVISIBLE);
                v_holder.notAvailable.setVisibility(View.GONE);

                v_holder.city.setVisibility(View.INVISIBLE);
                v_holder.street.setVisibility(View.INVISIBLE);
                v_holder.progressArea.setVisibility(View.GONE);
                v_holder.ignitionStatus.setVisibility(View.INVISIBLE);
            }

            // Monthly distance needs history rights. Owners and users who may read or modify
            // history see it.
            if (service.isOwner || service.canReadLocationHistory || service.canModifylocationHistory) {
                v_holder.thisMonthDesc.setVisibility(View.VISIBLE);

                // Formats to two decimals in the device locale: 123.456 shows as "123.46", or
                // "123,46" in locales with a decimal comma.
                v_holder.distanceThisMonth.setText(String.format(Locale.getDefault(), "%.2f", service.distanceCurrentMonth));
                v_holder.distanceThisMonthUnit.setText(LogbookUtils.getDistanceUnit());
            } else {
                v_holder.thisMonthDesc.setVisibility(View.INVISIBLE);
                // The distance fields are hidden here but never made visible again in the other
                // branch, so a recycled tile keeps them hidden.
                v_holder.distanceThisMonth.setVisibility(View.INVISIBLE);
                v_holder.distanceThisMonthUnit.setVisibility(View.INVISIBLE);
            }
        }

        private void showCurrentLocation(Logbook service, @NonNull ViewHolder v_holder) {
            // Three outcomes. A current fix at least a minute newer than the displayed one shows
            // the not-available or progress state, and so does the case where neither city nor
            // street is known. Only known address text is shown.
            if (isCurrentTimeLessThenMinuteOld(service.locationCurrentTime, service.displayedLocationCurrentTime)) {
                showAddressNotAvailable(service, v_holder);

            } else if (!TextUtils.isEmpty(service.displayedLocationCurrentCity)
                    || !TextUtils.isEmpty(service.displayedLocationCurrentStreet)) {

                // if city is available or street

                v_holder.notAvailable.setVisibility(View.GONE);
                v_holder.city.setVisibility(View.VISIBLE);
                v_holder.street.setVisibility(View.VISIBLE);
                v_holder.street.setText(service.displayedLocationCurrentStreet);
                // The zip code is appended only when non-empty: city "Town" and zip "12345" give
                // "Town, 12345". The zip field must not be null here.
                v_holder.city.setText(service.displayedLocationCurrentCity + (service.displayedLocationCurrentZipCode.isEmpty() ? "" : (", " + service.displayedLocationCurrentZipCode)));
                v_holder.progressArea.setVisibility(View.INVISIBLE);

                // Repeats the caller's permission check, so within this method the time is always
                // made visible.
                if (service.isOwner || service.canCurrentLocation) {
                    v_holder.time.setVisibility(View.VISIBLE);
                    v_holder.time.setText(TextHelper.formatDayAndTime(service.locationCurrentTime, 0));
                } else {
                    v_holder.time.setVisibility(View.INVISIBLE);
                }

            } else {
                showAddressNotAvailable(service, v_holder);
            }
        }

        private void showAddressNotAvailable(Logbook service, @NonNull ViewHolder v_holder) {
            v_holder.street.setVisibility(View.GONE);
            v_holder.city.setVisibility(View.GONE);
            v_holder.time.setVisibility(View.INVISIBLE);

            // The key is latitude and longitude joined with no separator: 50.1 and 14.4 give
            // "50.114.4".
            String coords = service.locationCurrentLat + "" + service.locationCurrentLon;

            // Show the progress until geocoding for these coordinates has finished
            if (GeocodingProcessed.isFinishedGeocoding(service.id, coords)) {
                v_holder.notAvailable.setVisibility(View.VISIBLE);
                v_holder.progressArea.setVisibility(View.GONE);
            } else {
                v_holder.notAvailable.setVisibility(View.GONE);
                v_holder.progressArea.setVisibility(View.VISIBLE);
            }
        }

        private boolean isCurrentTimeLessThenMinuteOld(long currentTime, long displayedTime) {
            // Returns true when a current time exists (non-zero) and is at least 60 000 ms newer
            // than the displayed time. For example, 1 000 000 against 900 000 differs by 100 000
            // and returns true, while a zero current time always returns false.
            return currentTime != 0 && currentTime - displayedTime >= 60 * 1000; //1 mins
        }

        /**
         * Holds the views of one tile. It is created in newView and read back from the tag in
         * bindView.
         */
        class ViewHolder {
            RelativeLayout imageBackground;
            ImageView isShared;
            ImageView ignitionStatus;
            TextView serviceName;
            TextView licensePlate;
            TextView city;
            TextView street;
            TextView time;
            TextView thisMonthDesc;
            TextView distanceThisMonth;
            TextView distanceThisMonthUnit;
            TextView dots;
            View bottomColor;
            ProgressBar progressArea;
            TextView notAvailable;
            RelativeLayout place;
            LinearLayout layoutContainer;
        }
    }

    /**
     * Chooses which DeviceSettingsActivity action downloadLogbookDetail opens once both of its
     * requests succeed.
     */
    private enum DeviceSettingsType {
        settings, sharing
    }
}
