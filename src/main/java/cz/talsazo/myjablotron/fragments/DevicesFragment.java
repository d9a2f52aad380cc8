/*
 * Shows the user's devices as a staggered tile grid, a detailed row list or a compact row list,
 * fed by a cursor loader over the locally stored device table. onResume asks the server for the
 * service list. The response handler writes that list into DeviceMeta and tells loader 0 that its
 * content changed, so onLoadFinished receives a new cursor and either swaps it into the existing
 * DeviceAdapter or rebuilds the view through inflate. The chosen mode is stored in StoreHelper as
 * an enum ordinal, and changing it replaces this fragment with a new instance that inflates the
 * matching layout. Two static flags, isVisible and firstApiRequest, are shared by every instance
 * and decide whether responses are stored and when the empty message and the wait dialog change.
 */
package cz.talsazo.myjablotron.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;

import cz.talsazo.myjablotron.activity.MainActivity;
import cz.talsazo.myjablotron.auth.JAAuthorization;
import cz.talsazo.myjablotron.auth.JAAuthorizationStatus;
import cz.talsazo.myjablotron.common.ApiUtils;
import cz.talsazo.myjablotron.common.Application;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.StoreHelper;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialog;
import cz.talsazo.myjablotron.fragments.dialogs.WaitDialogType;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.DeviceExtendedState;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.model.ShowcaseWizard;
import cz.talsazo.myjablotron.network.service.SynchronisationService;
import cz.talsazo.myjablotron.provider.DeviceMeta;
import cz.talsazo.myjablotron.view.OemSelect;

import io.swagger.client.model.ServiceListResponse;
import io.swagger.client.model.ServiceListType;

import java.net.HttpURLConnection;
import java.util.HashMap;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.BuildConfig;
import net.jablonet.mobile.R;

public class DevicesFragment extends Fragment
        implements PopupMenu.OnMenuItemClickListener, LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener,
        OemSelect.OptionSelectedInterface
{
    /**
     * Log tag used by every log call in this class and its inner classes.
     */
    public static String TAG = "DevicesFragment";

    /**
     * Preferences key under which the chosen DisplayMode is stored as its ordinal. onCreate
     * indexes DisplayMode.values() with the stored number, so the enum order GRID, LIST, FAST_LIST
     * must stay fixed and must match the options in showViewModeDialog.
     */
    public static final String LAST_MODE = "LAST_MODE";

    /**
     * Static, so it is shared by all instances. It is set true in onResume and false in onPause,
     * onStop and onItemClick. The server handlers read it to decide whether an error toast is
     * shown and whether a 200 response is written into DeviceMeta at all.
     */
    public static boolean isVisible;
    /**
     * Static and true until the first service-list response or error arrives. While it is true,
     * onLoadFinished leaves the empty message alone, inflate keeps the wait dialog open over an
     * empty table, and refreshContent sends no request. Nothing in this class sets it back to
     * true.
     */
    public static boolean firstApiRequest = true;

    /**
     * Holds the Bundle last passed to onSaveInstanceState. showDialog runs only while this is
     * null, so once this instance has saved state it does not queue the startup wizard.
     */
    private Bundle savedState;
    /**
     * Added in onCreate on a fresh start and dismissed by inflate once rows exist or the first
     * server request has finished.
     */
    private WaitDialog waitDialog;

    /**
     * Order matters: the ordinals are persisted under LAST_MODE, passed to DeviceAdapter and used
     * as indexes into the view-mode dialog options.
     */
    public enum DisplayMode {
        GRID, LIST, FAST_LIST
    }

    private DisplayMode currentMode;

    /**
     * Read from the arguments. When true, onResume may show the startup wizard, subject to the
     * feature flag and the WIZARD_VIEWED preference.
     */
    private boolean startupWizard;

    /**
     * Last text typed into the search box. onResume passes it to the loader, so a search survives
     * pause and resume.
     */
    private String mQuery;

    private StaggeredGridView mGrid;
    private ListView mList;
    private DeviceAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    private PopupMenu popup;

    private TextView noDevicesMessage;

    private SearchView searchView;

    private Menu menu;

    /**
     * True when the current loader was created with a non-blank query. It selects between the
     * no-results message and the no-devices message and is kept across recreation through the
     * saved state.
     */
    private boolean isQuery;

    /**
     * Row count seen by the last inflate. A change in this count resets the grid to the top.
     */
    private int itemCount;

    /**
     * When false, the next onResume skips the server request once and then sets this to true, so
     * later resumes request again. replaceSelf passes false when switching to the compact list.
     */
    private boolean requestList;

    /**
     * Spacer view added once as the footer of the grid or list. Its bottom edge is used to
     * position the you-know section.
     */
    private View footer;

    private View youKnowSection;

    /**
     * Packs both flags into the arguments Bundle, which onCreate reads back. replaceSelf also
     * calls this to build the replacement instance.
     */
    public static DevicesFragment newInstance(boolean startupWizard, boolean requestList) {
        DevicesFragment fragment = new DevicesFragment();
        Bundle args = new Bundle();
        args.putBoolean("startupWizard", startupWizard);
        args.putBoolean("requestList", requestList);
        fragment.setArguments(args);
        return fragment;
    }

    public DevicesFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            startupWizard = getArguments().getBoolean("startupWizard");
            requestList = getArguments().getBoolean("requestList");
        }

        // Only a fresh creation shows the wait dialog. A recreated fragment restores the search
        // flag instead.
        if (savedInstanceState != null) {
            isQuery = savedInstanceState.getBoolean("query");
        } else {
            showWaitDialog();
        }

        setHasOptionsMenu(true);

        // With no stored value the grid is used. A stored number outside 0..2 would throw
        // ArrayIndexOutOfBoundsException when indexing values().
        currentMode =
                DisplayMode.values()[StoreHelper.INSTANCE.getInt(LAST_MODE, DisplayMode.GRID.ordinal())];

        HashMap<String, String> params = new HashMap<>();
        // Both list modes are reported to analytics as List; only GRID reports Tiles.
        params.put("{ListType}", currentMode == DisplayMode.GRID ? "Tiles" : "List");

        FirebaseAnalyticsHelper.sendScreenName(FAScreen.DashboardListType, params, getActivity());
    }


    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The reference is kept so that showDialog can tell that state was saved.
        savedState = outState;
        outState.putBoolean("query", isQuery);
    }

    /**
     * Builds the dashboard popup anchored on the given view. A null anchor makes the call do
     * nothing.
     */
    public void showMenu(View view)
    {
        if (view == null) {
            return;
        }

        popup = new PopupMenu(getActivity(), view);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.dashboard_menu);

        // Only developer and local debug builds reveal the session-removal entry.
        if (Application.isDeveloperDebug() || Application.isLocalDebug()) {
            popup.getMenu().findItem(R.id.removeSession).setVisible(true);
        }

        // The popup is shown only while the activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            popup.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int layout;

        // The inflated layout must match the mode, because inflate later looks up the grid id or
        // the list id inside it.
        switch (currentMode) {
            case LIST:
            case FAST_LIST:
                layout = R.layout.fragment_devices_list;
                break;

            case GRID:
            default:
                layout = R.layout.fragment_devices_grid;
        }

        View view = inflater.inflate(layout, container, false);
        noDevicesMessage = (TextView) view.findViewById(R.id.noDevices);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        initializeSwipeToRefresh();
        return view;
    }

    private void initializeSwipeToRefresh()
    {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Log.i(TAG, "onRefresh called from SwipeRefreshLayout");
                refreshContent();
            }
        });
    }

    /**
     * Rebuilds the visible collection for a new row count. It finds the grid or list in the
     * current layout, sets up the footer area, creates a DeviceAdapter without a cursor
     * (onLoadFinished hands it one right after) and decides whether the wait dialog may close. It
     * requires the fragment's view to exist, because getView() is dereferenced directly.
     */
    private void inflate(int count)
    {
        RelativeLayout rootLayout = (RelativeLayout) getView().findViewById(R.id.root);

        switch (currentMode) {
            case GRID:
                mGrid = (StaggeredGridView) rootLayout.findViewById(R.id.gridList);
                break;

            case LIST:
            case FAST_LIST:
                mList = (ListView) rootLayout.findViewById(R.id.rowList);
                break;
        }

        // With the you-know feature built in, a footer and scroll listeners position an extra
        // section. Without it, the grid or list only gets a narrower bottom padding.
        boolean hasYouKnow = BuildConfig.FEATURE_YOU_KNOW_ABOUT;
        if (hasYouKnow) {
            addYouKnowSection();
        } else {
            if (mGrid != null) {
                mGrid.setPadding(mGrid.getPaddingLeft(),
                        mGrid.getPaddingTop(), mGrid.getPaddingRight(),
                        getResources().getDimensionPixelSize(R.dimen.App_Padding_Content_Narrower));
            }
            if (mList != null) {
                mList.setPadding(mList.getPaddingLeft(),
                        mList.getPaddingTop(), mList.getPaddingRight(),
                        getResources().getDimensionPixelSize(R.dimen.App_Padding_Content_Narrower));
            }
        }

        swipeRefreshLayout.setEnabled(true);

        // An empty table hides the collection but leaves any earlier adapter attached.
        // onLoadFinished shows the empty message separately, once the first request is done.
        if (count == 0) {
            if (mGrid != null) {
                mGrid.setVisibility(View.INVISIBLE);
            } else if (mList != null) {
                mList.setVisibility(View.INVISIBLE);
            }
        } else {
            // The adapter is created without a cursor; onLoadFinished calls changeCursor right
            // after this method returns.
            mAdapter = new DeviceAdapter(getActivity(), null, false, currentMode.ordinal());

            switch (currentMode) {
                case GRID:
                    if (mGrid != null) {
                        mGrid.setVisibility(View.VISIBLE);
                        mGrid.setOnItemClickListener(this);
                        mGrid.setAdapter(mAdapter);
                    }
                    break;

                case LIST:
                case FAST_LIST:
                    if (mList != null) {
                        mList.setVisibility(View.VISIBLE);
                        mList.setOnItemClickListener(this);
                        mList.setAdapter(mAdapter);
                    }
                    break;
            }
        }

        // Example: with firstApiRequest true and count 0 the dialog stays open. With count 4, or
        // with any count after the first response, it is dismissed.
        if (!firstApiRequest || count > 0) {
            if (waitDialog != null) {
                waitDialog.dismissAllowingStateLoss();
            }
        }

        // itemCount is updated before resetToTop is called. In the list modes mGrid is null, so
        // the call throws and the exception is only logged.
        if (itemCount != count) {
            try {
                itemCount = count;
                mGrid.resetToTop();
            } catch (NullPointerException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Inflated once and then reused, so the footer added in addYouKnowSection and the one measured
     * in setYouKnowSectionPosition are the same view.
     */
    private View getFooterView() {
        if (footer == null) {
            footer = getLayoutInflater().inflate(R.layout.devices_footer_dummy, null);
        }
        return footer;
    }

    @SuppressLint("StringFormatInvalid")
    private String getNoDevicesText()
    {
        String message;

        if (isQuery) {
            message = getString(R.string.devices_list_message_search_no_results);
        } else {
            message = String.format(getString(R.string.devices_list_message_empty), "Brightfield Power");
        }

        return message;
    }

    /**
     * Loads the stored wizard description off the main thread and, if it parses, adds a
     * StartupWizardFragment to the activity. Nothing happens once this instance has saved state.
     */
    private void showDialog()
    {
        if (savedState == null) {
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>()
            {
                ShowcaseWizard wizard;
                StartupWizardFragment startupWizardFragment;

                protected Void doInBackground(Void ... params)
                {
                    Gson gson = new Gson();
                    String json = StoreHelper.INSTANCE.getString("WIZARD_DATA");

                    // A missing WIZARD_DATA entry, or JSON that parses to null, leaves
                    // startupWizardFragment null, and onPostExecute then does nothing.
                    if (json != null) {
                        wizard = gson.fromJson(json, ShowcaseWizard.class);
                    }

                    if (wizard != null) {
                        startupWizardFragment = StartupWizardFragment.newInstance(wizard);
                    }

                    return null;
                }

                protected void onPostExecute(Void result)
                {
                    super.onPostExecute(result);

                    // The activity may be gone by the time the task finishes; without it no
                    // transaction is made. commitAllowingStateLoss lets the add go through even
                    // after the activity has saved its state.
                    if (startupWizardFragment != null) {
                        FragmentManager manager =
                                getActivity() != null ? getActivity().getSupportFragmentManager() : null;
                        FragmentTransaction transaction =
                                manager != null ? manager.beginTransaction() : null;

                        if (transaction != null) {
                            transaction.add(startupWizardFragment, "newsPictures");
                            transaction.commitAllowingStateLoss();
                        }
                    }
                }
            };

            task.execute();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.global, menu);
        this.menu = menu;

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setQueryHint(getString(R.string.devices_list_search));

        // The inner views are looked up by library ids, and either lookup may return null, hence
        // the checks.
        SearchView.SearchAutoComplete autoCompleteTextView = (SearchView.SearchAutoComplete) searchView.findViewById(
                kswr.libs.utils.R.id.search_src_text);

        if (autoCompleteTextView != null) {
            autoCompleteTextView.setHintTextColor(Color.WHITE);
            autoCompleteTextView.setTextColor(Color.WHITE);
        }

        View searchPlate = searchView.findViewById(kswr.libs.utils.R.id.search_plate);

        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }

        final MenuItem actionSettings = menu.findItem(R.id.action_settings);
        MenuItemCompat.OnActionExpandListener expandListener =
                new MenuItemCompat.OnActionExpandListener()
                {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem menuItem)
                    {
                        actionSettings.setVisible(false);
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem menuItem)
                    {
                        actionSettings.setVisible(true);
                        // Passing null args makes onCreateLoader return the unfiltered loader and
                        // clears isQuery.
                        getLoaderManager().restartLoader(0, null, DevicesFragment.this);
                        searchView.setQuery(null, false);
                        return true;
                    }
                };
        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.action_search), expandListener);

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Each change restarts loader 0 with the new text. The isAdded check skips the
                // restart once the fragment is no longer attached.
                mQuery = newText;
                Bundle args = new Bundle();
                args.putString("query", newText);

                if (isAdded()) {
                    getLoaderManager().restartLoader(0, args, DevicesFragment.this);
                }

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering has already happened on each change.
                return false;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (!searchView.isIconified()) {
            searchView.setQuery(null, false);
            MenuItemCompat.collapseActionView(menu.findItem(R.id.action_search));
        }

        if (id == R.id.action_settings) {
            showMenu(getActivity().findViewById(id));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        isVisible = true;

        // Example: after replaceSelf(false), the first resume skips the request and sets
        // requestList. Every later resume sends the request.
        if (requestList) {
            ApiUtils.serviceListGet(responseHandler, errorHandler);
        } else {
            requestList = true;
        }

        if (ApiUtils.getListType().equals(ServiceListType.EXTENDED)) {
            ApiUtils.startServiceListSynchronization(getContext());
        }

        // The wizard shows only when the feature is built in, it has not been marked viewed, and
        // this instance was created with startupWizard true.
        if (BuildConfig.FEATURE_WHATS_NEW &&
            !StoreHelper.INSTANCE.getBoolean("WIZARD_VIEWED")) {
            if (startupWizard) {
                showDialog();
            }
        }

        Bundle args = new Bundle();
        args.putString("query", mQuery);
        // A null mQuery yields null args, so onCreateLoader builds the unfiltered loader.
        // initLoader reuses an existing loader 0 rather than restarting it.
        getLoaderManager().initLoader(0, mQuery != null ? args : null, this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        isVisible = false;

        stopSynchronization();

        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void onStop()
    {
        isVisible = false;
        super.onStop();
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        int itemId = item.getItemId();

        if (itemId == R.id.devices_change_order) {
            ((MainActivity) getActivity()).showDeviceSort();
        } else if (itemId == R.id.view_mode) {
            showViewModeDialog();
        } else if (itemId == R.id.removeSession) {
            Utils.removeSession();
        }

        return true;
    }

    /**
     * Adds the wait dialog as a fragment inside R.id.root. It is called from onCreate, so
     * getActivity() must already be set at that point.
     */
    private void showWaitDialog()
    {
        waitDialog = WaitDialog.newInstance(WaitDialogType.DEFAULT);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.root, waitDialog, "waitDialog");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Swaps a new instance into the activity container, so onCreateView inflates the layout for
     * the newly saved DisplayMode. The startupWizard flag is carried over, and requestList decides
     * whether the new instance requests on its first resume.
     */
    private void replaceSelf(boolean requestList)
    {
        FragmentManager manager = getFragmentManager();

        if (manager != null) {
            Fragment replacement = DevicesFragment.newInstance(startupWizard, requestList);
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(cz.dalmenia.dynforms.R.id.container, replacement);
            transaction.commit();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        Log.d(TAG, "onCreateLoader");
        // Example: null args gives false, a query of blanks gives false after trim, and a query of
        // letters gives true. A present key must hold a non-null string, because trim is called on
        // it.
        isQuery = args != null &&
                  args.containsKey("query") &&
                  !args.getString("query").trim().isEmpty();

        // The boolean variant serves the unfiltered list. Any args, even with a blank query, go to
        // the filtered loader.
        return args == null ? DeviceMeta.getLoader(getActivity(), true) :
               DeviceMeta.getLoader(getActivity(), args.getString("query"));
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        Log.d(TAG, "onLoadFinished");
        // During or after logout the cursor is ignored entirely, including any adapter update.
        if (JAAuthorization.getStatus() == JAAuthorizationStatus.LOGGING_OUT ||
            JAAuthorization.getStatus() == JAAuthorizationStatus.LOGGED_OUT) {
            return;
        }

        if (getView() != null) {
            // Before the first server answer, an empty cursor may just mean nothing was stored
            // yet, so the message is left as it is.
            if (!firstApiRequest) {
                if (data.getCount() == 0) {
                    noDevicesMessage.setText(getNoDevicesText());
                    noDevicesMessage.setVisibility(View.VISIBLE);
                } else {
                    noDevicesMessage.setVisibility(View.GONE);

                    if (mGrid != null) {
                        mGrid.setVisibility(View.VISIBLE);
                    }
                    if (mList != null) {
                        mList.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // A finishing or destroyed activity stops here, before any view is rebuilt.
        if (!Utils.activityIsNotFinishingAndDestroyed(getActivity())) {
            return;
        }

        // With an adapter attached, the spinner is stopped, and an equal row count only swaps the
        // cursor, which keeps the scroll position and the existing views. Example: 5 rows before
        // and 5 after gives a swap; 5 before and 6 after runs inflate, which builds a new adapter
        // and resets the grid to the top.
        if (mAdapter != null) {
            swipeRefreshLayout.setRefreshing(false);

            if (mAdapter.getCursor() != null && mAdapter.getCursor().getCount() == data.getCount()) {
                mAdapter.swapCursor(data);
                return;
            }
        }

        inflate(data.getCount());

        // With zero rows inflate creates no adapter, so no cursor is handed over. changeCursor
        // closes the cursor it replaces.
        if (data.getCount() > 0) {
            Log.d(TAG, "onLoadFinished, changecursor");
            mAdapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        try {
            mAdapter.swapCursor(null);
        } catch (NullPointerException e) {
            Log.e(TAG, "onLoaderReset: ", e);
        }
    }

    /**
     * Opens the detail screen for the Device that bindView stored as the tag of the row's root
     * view. Rows without that root view or tag are ignored. isVisible is cleared first, so
     * responses that arrive meanwhile are neither toasted nor stored.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        isVisible = false;
        View root = view.findViewById(R.id.root);

        if (root != null && root.getTag() != null) {
            Device device = (Device) root.getTag();
            ((MainActivity) getActivity()).goToDeviceDetail(device);
        }
    }

    /**
     * Updates the in-memory mode and persists the same ordinal under LAST_MODE. mode must be 0..2.
     */
    private void saveViewMode(int mode)
    {
        currentMode = DisplayMode.values()[mode];
        StoreHelper.INSTANCE.saveInt(LAST_MODE, mode);
    }

    /**
     * The option order must follow the DisplayMode order. The current ordinal selects the
     * highlighted option, and onOptionSelected maps the chosen index straight back to a mode.
     */
    private void showViewModeDialog()
    {
        String[] options = new String[] {
                getString(R.string.devices_list_display_as_tiles),
                getString(R.string.devices_list_display_as_rows),
                getString(R.string.devices_list_display_as_simple)
        };

        OemSelect select = new OemSelect(getContext());
        select.setInterface(this);
        select.setDialogTitle(getString(R.string.devices_list_display_options));
        select.setOptions(options);
        select.setSelectedOption(options[currentMode.ordinal()]);
        select.showDialog();
    }

    private void stopSynchronization()
    {
        SynchronisationService.stop(getContext());
    }

    /**
     * Used by pull-to-refresh and by mode changes. Extended synchronisation is stopped before the
     * new request. While the first request is still pending no second one is sent, and the spinner
     * keeps running until the first answer stops it.
     */
    public void refreshContent() {
        if (ApiUtils.getListType().equals(ServiceListType.EXTENDED)) {
            stopSynchronization();
        }

        if (!firstApiRequest) {
            ApiUtils.serviceListGet(responseHandler, errorHandler);
        }
    }

    @Override
    public void onOptionSelected(int option) {
        if (option != currentMode.ordinal()) {
            searchView.setQuery(null, false);

            // Only a move into or out of the compact list triggers an immediate refresh.
            if (currentMode == DisplayMode.FAST_LIST ||
                DisplayMode.values()[option] == DisplayMode.FAST_LIST) {
                saveViewMode(option);
                refreshContent();
            } else {
                saveViewMode(option);
            }
        }

        switch (DisplayMode.values()[option]) {
            case GRID:
                replaceSelf(true);
                break;

            case LIST:
                replaceSelf(true);
                break;

            case FAST_LIST:
                replaceSelf(false);
                break;
        }
    }

    /**
     * Puts a YouKnowSectionFragment into its container, adds the spacer footer and installs scroll
     * listeners that keep the section aligned with that footer. It requires the fragment's view.
     */
    private void addYouKnowSection()
    {
        youKnowSection = getView().findViewById(R.id.you_know_section_container);

        YouKnowSectionFragment youknow =
                YouKnowSectionFragment.newInstance();

        getChildFragmentManager().beginTransaction().replace(R.id.you_know_section_container, youknow)
                                 .commitAllowingStateLoss();

        if (mGrid != null) {
            // inflate runs on every change of row count, so the footer is added only when none is
            // present yet.
            if (mGrid.getFooterViewsCount() == 0) {
                mGrid.addFooterView(getFooterView());
            }

            // Each scroll checks again whether the last item, which includes the footer, is on
            // screen.
            mGrid.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState)
                {

                }

                @Override
                public void onScroll(
                        AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount)
                {
                    setYouKnowSectionPosition(firstVisibleItem, visibleItemCount, totalItemCount,
                            mGrid.getHeight());
                }
            });
        }

        if (mList != null) {
            if (mList.getFooterViewsCount() == 0) {
                mList.addFooterView(getFooterView());
            }

            mList.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState)
                {

                }

                @Override
                public void onScroll(
                        AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount)
                {
                    setYouKnowSectionPosition(firstVisibleItem, visibleItemCount, totalItemCount,
                            mList.getHeight());
                }
            });
        }
    }

    /**
     * Shows the section only while the last item is in view, that is, when the first visible index
     * plus the visible count equals the total. Example: with a list height of 1000, a footer
     * bottom of 1180 gives a translationY of 180, and a footer bottom of 900 gives 0. A total of 0
     * also gives 0.
     */
    private void setYouKnowSectionPosition(
            int firstVisibleItem, int visibleItemCount, int totalItemCount, int listHeight)
    {
        if (firstVisibleItem + visibleItemCount == totalItemCount && footer != null) {
            youKnowSection.setVisibility(View.VISIBLE);

            if (totalItemCount == 0) {
                youKnowSection.setTranslationY(0);
            } else {
                if (footer.getBottom() >= listHeight) {
                    youKnowSection.setTranslationY(footer.getBottom() - listHeight);
                } else {
                    youKnowSection.setTranslationY(0);
                }
            }
        } else {
            youKnowSection.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores a fresh service list and restarts synchronisation. The finally block always ends the
     * first-request phase, stops the spinner and nudges loader 0, so onLoadFinished runs again
     * with the new firstApiRequest value.
     */
    private final Response.Listener responseHandler = new Response.Listener<ServiceListResponse>()
    {
        @Override
        public void onResponse(ServiceListResponse response)
        {
            try {
                if (response != null && response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                    // A 200 that arrives while the screen is not visible is dropped; its data is
                    // not inserted.
                    if (isVisible) {
                        if (ApiUtils.getListType().equals(ServiceListType.EXTENDED)) {
                            Context context = getContext();
                            if (context != null) {
                                ApiUtils.startServiceListSynchronization(context);
                            }
                        }

                        // The flag false is passed on unchanged. A return of -1 marks a failed
                        // insert and is only logged.
                        long affectedDevices = DeviceMeta.insertServiceList(response.getData(), false);

                        if (affectedDevices == -1) {
                            Log.e(TAG, "error inserting in DeviceMeta");
                        }
                        // The list's loader listens for changes only once its query has run: a list
                        // stored while that query runs would not reach it, so it is told here.
                        if (isAdded() && getLoaderManager().getLoader(0) != null) {
                            getLoaderManager().getLoader(0).onContentChanged();
                        }
                    }
                } else if (response == null || response.getHttpCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    Log.d(TAG, "serviceListGet, onResponse, status 304 ");

                    Context context = getContext();
                    if (context != null) {
                        ApiUtils.startServiceListSynchronization(context);
                    }
                }
            } finally {
                firstApiRequest = false;
                swipeRefreshLayout.setRefreshing(false);
                if (isAdded() && getLoaderManager().getLoader(0) != null) {
                    getLoaderManager().getLoader(0).onContentChanged();
                }
            }
        }
    };

    /**
     * Repeats the response handler's cleanup, so a failed first request still ends the wait-dialog
     * and empty-message phase. The toast appears only while the screen is visible.
     */
    private final Response.ErrorListener errorHandler = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            if (isVisible) {
                Utils.showGeneralErrorToast(getContext());

                Log.e(TAG, "onErrorResponse: ", error);
            }

            firstApiRequest = false;
            swipeRefreshLayout.setRefreshing(false);
            if (isAdded() && getLoaderManager().getLoader(0) != null) {
                getLoaderManager().getLoader(0).onContentChanged();
            }
        }
    };

    /**
     * Cursor adapter whose row layout and filling follow the mode fixed at construction. Each bind
     * rebuilds a Device from the current row and stores it on the row's root view for onItemClick.
     */
    private class DeviceAdapter extends CursorAdapter
    {
        DisplayMode mMode;
        Context mContext;

        /**
         * mode is a DisplayMode ordinal. The context is kept for resource lookups and for the
         * views created in setDeviceStateView.
         */
        public DeviceAdapter(Context context, Cursor c, boolean autoRequery, int mode)
        {
            super(context, c, autoRequery);
            this.mMode = DisplayMode.values()[mode];
            this.mContext = context;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {
            int layout;
            switch (mMode) {
                case LIST:
                case FAST_LIST:
                    layout = R.layout.device_list;
                    break;
                case GRID:
                default:
                    layout = R.layout.device_grid;
            }

            View view = LayoutInflater.from(context).inflate(layout, parent, false);

            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            Device device = DeviceMeta.makeFromServiceList(cursor);
            TextView name = (TextView) view.findViewById(R.id.deviceName);
            name.setText(device.name);

            TextView lastInfo = (TextView) view.findViewById(R.id.lastInfoTime);

            // The compact list shows only the name, the icon and the status alpha; the time, state
            // indicators and notification badge are hidden.
            if (mMode == DisplayMode.FAST_LIST) {
                ImageView icon = (ImageView) view.findViewById(R.id.deviceIcon);
                setDeviceIcon(icon, device);
                lastInfo.setVisibility(View.GONE);
            } else {
                // Example: an eventTime of 0 hides the time, and a positive time on a GD02 or
                // LOGBOOK device also hides it. INVISIBLE keeps the view's space in the layout.
                if (device.eventTime > 0 &&
                    device.type != Device.DeviceType.GD02 &&
                    device.type != Device.DeviceType.LOGBOOK) {
                    Log.d(TAG,
                            "device name: " + device.name + ", time: " + device.eventTime);
                    lastInfo.setText(TextHelper.getDateAndTimeString(device.eventTime));
                    lastInfo.setVisibility(View.VISIBLE);
                } else {
                    lastInfo.setVisibility(View.INVISIBLE);
                }
                // GRID has no break, so it also falls into default and fills the service-event
                // marker. LIST only fills the state row.
                switch (mMode) {
                    case LIST:
                        setDeviceStateView(device, view);
                        break;

                    case GRID:
                        setDeviceStateView(device, view);
                    default:
                        View serviceEvent = view.findViewById(R.id.deviceServiceEventView);
                        fillServiceEventGrid(name, serviceEvent, device);
                }

                ImageView icon = (ImageView) view.findViewById(R.id.deviceIcon);

                // Alarm and tamper events replace the device icon with the flag tinted in the
                // error colour; maintenance and service events use the flag tinted in the
                // maintenance colour. Every other event shows the normal device icon. Each branch
                // resets the backgrounds it does not use, because views are reused across rows.
                switch (device.eventType) {
                    case tamper:
                    case alarm:
                        icon.setBackgroundResource(0);
                        icon.setImageResource(R.drawable.flag_alarm_1080);
                        icon.getDrawable().setColorFilter(ContextCompat.getColor(
                                getContext(), kswr.libs.utils.R.color.App_Status_Error_Fe), PorterDuff.Mode.SRC_IN);
                        if (mMode == DisplayMode.LIST) {
                            View iconContainer = view.findViewById(R.id.deviceIconContainer);
                            iconContainer.setBackgroundResource(R.drawable.oem_device_state_alarm);
                        }
                        break;

                    case maintenance:
                    case service:
                        icon.setBackgroundResource(0);
                        icon.setImageResource(R.drawable.flag_maintenance_1080);
                        icon.getDrawable().setColorFilter(ContextCompat.getColor(
                                getContext(),
                                kswr.libs.utils.R.color.App_Status_Maintenance_Fe), PorterDuff.Mode.SRC_IN);

                        if (mMode == DisplayMode.LIST) {
                            View iconContainer = view.findViewById(R.id.deviceIconContainer);
                            iconContainer.setBackgroundResource(R.drawable.oem_device_state_maintenance);
                        }
                        break;

                    default:
                        setDeviceIcon(icon, device);

                        icon.setBackgroundResource(R.drawable.dashboard_item_icon_background);

                        if (mMode == DisplayMode.LIST) {
                            View iconContainer = view.findViewById(R.id.deviceIconContainer);
                            iconContainer.setBackgroundDrawable(null);
                        }
                        break;
                }
            }

            // Any other status leaves the alpha from the row's previous binding.
            switch (device.status) {
                case none:
                case disabled:
                    view.setAlpha(0.3f);
                    break;

                case enabled:
                case ready:
                    view.setAlpha(1f);
                    break;
            }

            TextView noti = (TextView) view.findViewById(R.id.deviceNotificationView);
            // A zero count, or the compact list, hides the badge.
            if (device.notifications != 0 && mMode != DisplayMode.FAST_LIST) {
                noti.setVisibility(View.VISIBLE);
                noti.setText(device.notifications + "");
            } else {
                noti.setVisibility(View.GONE);
            }

            // onItemClick reads this tag to open the detail screen.
            View root = view.findViewById(R.id.root);
            root.setTag(device);
        }

        /**
         * Builds the icon from a base layer, chosen when the icon kind and the device type agree,
         * plus an optional service-level flag layer. Example: icon CAR with type ATHOS gives the
         * Athos image, while icon OASIS with type JA100 keeps the generic image.
         */
        private void setDeviceIcon(ImageView view, Device device)
        {
            Drawable drawable = null;
            Drawable[] layerArray = new Drawable[2];
            Drawable drawable0 = mContext.getResources().getDrawable(R.drawable.icon_device_none);
            layerArray[0] = drawable0;
            Resources resources = this.mContext.getResources();

            switch (device.icon) {
                case OASIS:
                    if (device.type == Device.DeviceType.OASIS) {
                        layerArray[0] = resources.getDrawable(R.drawable.icon_device_oasis_1080);
                    }
                    break;

                case ATHOS:
                case ATHOS2:
                case CAR:
                    if (device.type == Device.DeviceType.ATHOS || device.type == Device.DeviceType.ATHOS2) {
                        layerArray[0] = resources.getDrawable(R.drawable.icon_device_athos_1080);
                    }
                    break;

                case JA100:
                    if (device.type == Device.DeviceType.JA100) {
                        layerArray[0] = resources.getDrawable(R.drawable.icon_device_ja100_1080);
                    }
                    break;

                case JA100F:
                    if (device.type == Device.DeviceType.JA100F) {
                        layerArray[0] = resources.getDrawable(R.drawable.ic_tile_service_ja100f);
                    }
                    break;

                case JA10:
                    if (device.type == Device.DeviceType.JA10) {
                        layerArray[0] = resources.getDrawable(R.drawable.ic_tile_service_ja10);
                    }
                    break;

                case AZOR:
                    if (device.type == Device.DeviceType.AZOR) {
                        layerArray[0] = resources.getDrawable(R.drawable.icon_device_azor_1080);
                    }
                    break;

                case GD02:
                    if (device.type == Device.DeviceType.GD02) {
                        layerArray[0] = resources.getDrawable(R.drawable.icon_device_gd02_1080);
                    }
                    break;

                case GD04K:
                case AUTOMATION:
                    if (device.type == Device.DeviceType.GD04K) {
                        layerArray[0] = resources.getDrawable(R.drawable.icon_device_gd02_1080);
                    }
                    break;

                case LOGBOOK:
                    if (device.type == Device.DeviceType.LOGBOOK) {
                        layerArray[0] = resources.getDrawable(R.drawable.icon_device_logbook_1080);
                    }
                    break;

                case FUTURA:
                case VENTILATION:
                    if (device.type == Device.DeviceType.FUTURA || device.type == Device.DeviceType.FUTURA2) {
                        layerArray[0] = resources.getDrawable(R.drawable.icon_device_hrv_1080);
                    }
                    break;

                case TP207:
                case FLAME:
                case HEATING:
                case AC116:
                case AURA:
                case VOLTA:
                    if (device.type == Device.DeviceType.TCU || device.type == Device.DeviceType.AC116
                        || device.type == Device.DeviceType.AURA || device.type == Device.DeviceType.VOLTA) {
                        layerArray[0] = resources.getDrawable(R.drawable.icon_device_tp207_1080);
                    }
                    break;
            }

            // Only LITE and LITE_PLUS add a flag. Any other level leaves layer 1 null, and the
            // base image is shown alone.
            switch (device.serviceLevel) {
                case LITE:
                    drawable = resources.getDrawable(R.drawable.flag_lite_1080);
                    layerArray[1] = drawable;
                    break;

                case LITE_PLUS:
                    drawable = resources.getDrawable(R.drawable.flag_liteplus_1080);
                    layerArray[1] = drawable;
                    break;
            }

            // Two layers are drawn stacked, the flag over the base; otherwise only the base
            // drawable is set.
            if (layerArray[0] != null && layerArray[1] != null) {
                LayerDrawable layerDrawable = new LayerDrawable(layerArray);
                view.setImageDrawable(layerDrawable);
            } else {
                view.setImageDrawable(layerArray[0]);
            }
        }

        /**
         * Colours the name and the marker view by event type. none and unknown restore the default
         * colour and hide the marker; any other event type leaves both as they were.
         */
        private void fillServiceEventGrid(TextView name, View view, Device device)
        {
            switch (device.eventType) {
                case none:
                case unknown:
                    name.setTextColor(ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Fe));
                    name.setCompoundDrawables(null, null, null, null);
                    view.setVisibility(View.INVISIBLE);
                    break;

                case alarm:
                case tamper:
                    name.setTextColor(ContextCompat.getColor(
                            getContext(), kswr.libs.utils.R.color.App_Status_Error_Fe));
                    view.setVisibility(View.VISIBLE);
                    view.setBackgroundResource(R.drawable.oem_device_state_alarm);
                    break;

                case maintenance:
                case service:
                    name.setTextColor(ContextCompat.getColor(
                            getContext(),
                            kswr.libs.utils.R.color.App_Status_Maintenance_Fe));
                    view.setVisibility(View.VISIBLE);
                    view.setBackgroundResource(R.drawable.oem_device_state_maintenance);
                    break;
            }
        }

        /**
         * Fills the state indicators. In GRID mode five fixed slots are hidden first and then
         * reused; in the list modes the deviceState container is emptied and refilled with views
         * created here. It reads the fragment's currentMode, which equals the adapter's mode
         * because a mode change replaces the fragment.
         */
        private void setDeviceStateView(Device device, View root)
        {
            ViewGroup sv = null;

            ImageView iv1 = null;
            ImageView iv2 = null;
            ImageView iv3 = null;
            TextView tv1 = null;
            TextView tv2 = null;

            if (currentMode != DisplayMode.GRID) {
                sv = (ViewGroup) root.findViewById(R.id.deviceState);
                sv.removeAllViews();
            } else {
                iv1 = (ImageView) root.findViewById(R.id.deviceIconLeft);
                iv1.setVisibility(View.GONE);
                iv2 = (ImageView) root.findViewById(R.id.deviceIconMiddle);
                iv2.setVisibility(View.GONE);
                iv3 = (ImageView) root.findViewById(R.id.deviceIconRight);
                iv3.setVisibility(View.GONE);
                tv1 = (TextView) root.findViewById(R.id.deviceTextMiddle);
                tv1.setVisibility(View.GONE);
                tv2 = (TextView) root.findViewById(R.id.deviceTextRight);
                tv2.setVisibility(View.GONE);
            }

            // The passed view is the whole row, and it is made visible in every case.
            root.setVisibility(View.VISIBLE);
            int resource = 0;

            // Devices the owner shares and devices shared with the user get an icon, and other
            // share states add none. In GRID mode the icon goes into the left slot.
            if (device.shareStatus != null) {
                switch (device.shareStatus) {
                    case OWNER_SHARED:
                        resource = R.drawable.device_shared;
                        break;

                    case SHARED:
                        resource = R.drawable.device_not_shared;
                        break;

                    default:
                        break;
                }

                if (resource != 0) {
                    if (currentMode == DisplayMode.GRID) {
                        iv1.setImageResource(resource);
                        iv1.setVisibility(View.VISIBLE);
                    } else {
                        ImageView tuv = new ImageView(mContext);
                        tuv.setImageDrawable(getResources().getDrawable(resource));
                        // Padding in dp: 3 on top and 6 on the right.
                        tuv.setPadding(0, (int) Application.getDp(3), (int) Application.getDp(6), 0);
                        if (sv != null) {
                            sv.addView(tuv);
                        }
                    }
                }
            }

            // Each extended state maps to an icon resource and its value text. A resource of 0
            // means no icon, as for the cooling states, and unlisted types clear both.
            if (device.extendedStates != null && device.extendedStates.size() > 0) {
                boolean firstRound = true;
                String value = null;
                resource = 0;

                for (DeviceExtendedState state : device.extendedStates) {
                    switch (state.type) {
                        case ARM:
                            resource = R.drawable.ic_dashboard_tile_status_armed;
                            value = state.value;
                            break;

                        case DISARM:
                            resource = R.drawable.ic_dashboard_tile_status_unarmed;
                            value = state.value;
                            break;

                        case PART_ARM:
                            resource = R.drawable.ic_dashboard_tile_status_armed_partial;
                            value = state.value;
                            break;

                        case PART_DISARM:
                            resource = R.drawable.ic_dashboard_tile_status_armed_partial;
                            value = state.value;
                            break;

                        case ARM_EYE:
                            resource = R.drawable.flag_eye_opened_1080;
                            value = state.value;
                            break;

                        case DISARM_EYE:
                            resource = R.drawable.flag_eye_closed_1080;
                            value = state.value;
                            break;

                        // Athos devices get their own unknown icon; every other type uses the
                        // generic one.
                        case UNKNOWN:
                            switch (device.type) {
                                case ATHOS:
                                case ATHOS2:
                                    resource = R.drawable.ic_athos_unknown;
                                    break;
                                default:
                                    resource = R.drawable.ic_temp_grap_tip;
                            }
                            value = state.value;
                            break;

                        case IO_ON:
                            resource = R.drawable.ic_dashboard_tile_status_on_1;
                            value = state.value;
                            break;

                        case IO_OFF:
                            resource = R.drawable.ic_dashboard_tile_status_off_1;
                            value = state.value;
                            break;

                        case IO_ON_INVERSION:
                            resource = R.drawable.ic_dashboard_tile_status_off_2;
                            value = state.value;
                            break;

                        case IO_OFF_INVERSION:
                            resource = R.drawable.ic_dashboard_tile_status_on_2;
                            value = state.value;
                            break;

                        case HEATING_ON:
                        case HEATING:
                            resource = R.drawable.ic_tile_tp207_status_heating_on;
                            value = state.value;
                            break;

                        case HEATING_OFF:
                            resource = R.drawable.ic_tile_tp207_status_heating_off;
                            value = state.value;
                            break;

                        case COOLING_ON:
                            resource = 0;
                            value = state.value;
                            break;

                        case COOLING_OFF:
                            resource = 0;
                            value = state.value;
                            break;

                        case MOVING_ON:
                            resource = R.drawable.ic_athos_in_motion;
                            value = state.value;
                            break;

                        case MOVING_OFF:
                            resource = R.drawable.ic_athos_not_motion;
                            value = state.value;
                            break;

                        case FAN:
                            resource = R.drawable.icon_tile_hrv_fan;
                            value = state.value;
                            break;

                        case TURNED_OFF:
                            resource = R.drawable.icon_tile_mode_poweroff;
                            value = state.value;
                            break;

                        case STAND_BY:
                        case STANDBY:
                            resource = R.drawable.icon_tile_mode_standby;
                            value = state.value;
                            break;

                        case RECUPERATION:
                            resource = R.drawable.icon_tile_hrv_temp_using_hrv;
                            value = state.value;
                            break;

                        case RECUPERATION_WARM:
                            resource = R.drawable.icon_tile_hrv_temp_using_heating;
                            value = state.value;
                            break;

                        case RECUPERATION_COOLBREEZE:
                        case WINTER:
                            resource = R.drawable.icon_tile_hrv_temp_using_coolbreeze;
                            value = state.value;
                            break;

                        case RECUPERATION_BYPASS:
                            resource = R.drawable.icon_tile_hrv_temp_using_bypass;
                            value = state.value;
                            break;

                        case RECUPERATION_MODE_AUTO:
                            resource = R.drawable.icon_tile_hrv_auto;
                            value = state.value;
                            break;

                        case RECUPERATION_OUTSIDE_TEMP_WARNING:
                            resource = R.drawable.icon_tile_hrv_out_of_oper_temp;
                            value = state.value;
                            break;

                        case TEMPERATURE:
                            resource = R.drawable.flag_heating_temperature_1080;
                            value = state.value;
                            break;

                        case HEATING_PROGRAM_COMFORT:
                        case SUMMER:
                            resource = R.drawable.flag_heating_program_comfort_1080;
                            value = state.value;
                            break;

                        case HEATING_PROGRAM_EXTRACOMFORT:
                            resource = R.drawable.flag_heating_program_extracomfort_1080;
                            value = state.value;
                            break;

                        case HEATING_PROGRAM_ECONOMY:
                            resource = R.drawable.flag_heating_program_economy_1080;
                            value = state.value;
                            break;

                        default:
                            resource = 0;
                            value = null;
                            break;
                    }

                    // In GRID mode the first state fills the middle icon and text, and every later
                    // state writes the right slot. With three states, the second is therefore
                    // overwritten by the third.
                    if (currentMode == DisplayMode.GRID) {
                        if (firstRound) {
                            if (resource != 0) {
                                iv2.setImageResource(resource);
                                iv2.setVisibility(View.VISIBLE);
                            } else {
                                iv2.setVisibility(View.GONE);
                            }

                            if (value != null) {
                                tv1.setText(value);
                                tv1.setVisibility(View.VISIBLE);
                            } else {
                                tv1.setVisibility(View.GONE);
                            }
                        } else {
                            if (resource != 0) {
                                iv3.setImageResource(resource);
                                iv3.setVisibility(View.VISIBLE);
                            } else {
                                iv3.setVisibility(View.GONE);
                            }

                            if (value != null) {
                                tv2.setText(value);
                                tv2.setVisibility(View.VISIBLE);
                            } else {
                                tv2.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // In the list modes each state appends an icon when it has one and a
                        // one-line text of at most four ems when it has a value. A state without a
                        // value adds only its icon.
                        if (resource != 0) {
                            ImageView tuv = new ImageView(mContext);
                            tuv.setImageDrawable(getResources().getDrawable(resource));
                            tuv.setPadding(0, 0, (int) Application.getDp(2), 0);
                            if (sv != null) {
                                sv.addView(tuv);
                            }
                        }

                        TextView tuv = new TextView(mContext);
                        tuv.setMaxLines(1);
                        tuv.setMaxEms(4);
                        tuv.setPadding(0, 0, (int) Application.getDp(8), 0);
                        tuv.setEllipsize(TextUtils.TruncateAt.END);
                        tuv.setTextColor(
                                ContextCompat.getColor(getContext(), kswr.libs.utils.R.color.App_Element_Fe));
                        // getDimension returns pixels, and dividing by density gives dp units,
                        // which setTextSize treats as sp. Example: 12dp at density 2 gives 24px
                        // and then 12.
                        tuv.setTextSize(
                                (int) (getResources().getDimension(kswr.libs.utils.R.dimen.App_Text_Size_Small) /
                                       getResources().getDisplayMetrics().density));

                        if (value != null && sv != null) {
                            tuv.setText(value);
                            sv.addView(tuv);
                        }
                    }

                    firstRound = false;
                }
            } else {
                // With no extended states only the GRID slots need clearing, because the list
                // container was already emptied above.
                if (currentMode == DisplayMode.GRID) {
                    iv2.setVisibility(View.GONE);
                    tv1.setVisibility(View.GONE);
                    iv3.setVisibility(View.GONE);
                    tv2.setVisibility(View.GONE);
                }
            }
        }
    }
}
