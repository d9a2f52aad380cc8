/*
 * Shows a scrolling event history whose data lives entirely in a host reached through
 * UtilsHistoryInterface, taken from the attaching activity or passed in through
 * setUtilsHistoryInterface. The fragment reads its date range, limit and mode from arguments or
 * saved state, asks the host to load, and the host calls back through the HistoryView methods
 * (setupFragment, updateFragment, showEmptyView, progress toggles) to build or refresh the
 * adapter. The adapter asks the host for each row by position: Date items become sticky section
 * headers, and the last position is always a loading row. Scrolling past roughly half the content
 * requests the next page once, guarded by dataRequestSent until onResponseReceived clears it.
 * While resumed, a main-looper Handler re-posts a runnable that calls update() every
 * updateInterval milliseconds.
 */
package kswr.libs.utils.history;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import kswr.libs.utils.R;
import kswr.libs.utils.history.layout.HeaderItemDecoration;
import kswr.libs.utils.history.layout.HistoryImageView;
import cz.talsazo.myjablotron.view.SquareImageView;
import kswr.libs.utils.history.view.HistoryView;
import kswr.libs.utils.history.view.UtilsHistoryInterface;
import kswr.libs.utils.log.Log;

/**
 * Several HistoryView callbacks post their view changes to the main looper or run them through
 * runOnUiThread, so they can be invoked from any thread; the remaining methods touch views
 * directly and need the main thread and a created view.
 */
public class HistoryFragment extends Fragment implements HistoryView {

    /**
     * Matched against the result code, not the request code, in onActivityResult; a result
     * carrying this code must also carry a "time" string extra.
     */
    public static final int SHOW_HISTORY = 21;

    /**
     * Log tag used by this fragment's error and info messages.
     */
    public static final String TAG = "HistoryFragment";

    /**
     * Parses dateTo in onCreateView; the trailing Z pattern letter expects a numeric offset such
     * as +0100, and any other text raises ParseException, which is logged and leaves the filter
     * view unset.
     */
    public final SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    /**
     * Banner shown while a date or event filter is applied; tapping it clears the filter and
     * reloads all events.
     */
    private View mFilterSelectionView;
    /**
     * Chooses which of the two filter menu items is visible when the menu is rebuilt; it is set
     * together with the banner and always followed by invalidateOptionsMenu so the menu catches
     * up.
     */
    public boolean menuFilterActive = false;
    /**
     * Start of the requested range, stored as given and handed to the host's showData and saved
     * across recreation.
     */
    private String dateFrom;
    /**
     * End of the requested range; a non-empty value is treated as a user-picked date, which turns
     * the filter banner on.
     */
    private String dateTo;
    /**
     * Maximum number of events requested per load; it is 0 when neither the arguments nor saved
     * state provide it.
     */
    private int limit;
    /**
     * True selects the compact detail layout and disables swipe refresh, paging on scroll,
     * attachment expansion, the centred spinner and the right-hand text margins.
     */
    private boolean isMediaDetail;
    /**
     * Auto-refresh period in milliseconds; it is compared directly with differences of
     * System.currentTimeMillis in getUpdateDelay.
     */
    private int updateInterval;
    /**
     * Content container that showProgress hides and hideProgress shows again, swapping it with the
     * spinner.
     */
    private RelativeLayout layout;
    private SpinKitView spinkitView;
    /**
     * Spinner of the bottom loading row; it stays null until the adapter creates a
     * LoadingNextViewHolder, which is why every access checks it first.
     */
    private SpinKitView loadingNextFrag;
    /**
     * Captured in onCreate and used to build thumbnail views, load placeholders and convert dp
     * sizes.
     */
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MenuItem btnFilter;
    private MenuItem btnFilterActive;
    private RecyclerView mRecyclerView;
    private EventsAdapter mAdapter;
    /**
     * Pixel width requested from the thumbnail server; 200 also works as a sentinel meaning the
     * attachment grid has not been measured yet, after which it becomes a third of the grid width.
     */
    private int thumbnailWidth = 200;
    /**
     * Ids of events whose attachment grid is open; state is kept by id rather than in holders
     * because RecyclerView reuses holders for other positions.
     */
    private Vector<String> expandedHoldersVector;
    /**
     * Ids of events whose header and text are shown in full instead of one ellipsized line.
     */
    private Vector<String> expandedTextsVector;
    /**
     * Created once and reused; it reschedules itself only while handler is non-null, so clearing
     * handler ends the chain.
     */
    private Runnable refreshRunnable;
    /**
     * Non-null only between startRefreshing and stopRefreshing, and isRefreshing relies on that.
     */
    private Handler handler;
    /**
     * Kept so the previous sticky header decoration can be removed before a new one is added;
     * otherwise headers would be drawn once per stale decoration.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Paging guard: true from the moment getNextData is requested until the host reports a
     * response, so scrolling cannot fire duplicate page requests.
     */
    private boolean dataRequestSent;
    private UtilsHistoryInterface utilsHistoryInterface;
    /**
     * Enables the filter menu; when false, onCreateOptionsMenu adds no items.
     */
    private boolean hasFilter;
    private TextView textViewNoEvents;
    /**
     * Set when the view is created without an adapter and without a date range, meaning the first
     * download is pending; setupFragment clears it.
     */
    private boolean initDownloadInProgress;

    /**
     * Fragments need a public no-argument constructor for recreation by the framework, so
     * configuration arrives later through the argument bundle, saved state or setArguments.
     */
    public HistoryFragment() {
        this.itemDecoration = null;
        this.expandedHoldersVector = new Vector<>();
        this.expandedTextsVector = new Vector<>();
        this.dataRequestSent = false;
        this.initDownloadInProgress = false;
    }

    /**
     * For hosts that are not the attaching activity; the filter view is cleared right away so a
     * newly injected host starts without a stale filter.
     */
    @Override
    public void setUtilsHistoryInterface(UtilsHistoryInterface utilsHistoryInterface) {
        this.utilsHistoryInterface = utilsHistoryInterface;
        clearFilterView();
    }

    /**
     * Lets the host set or release the paging guard directly, for example to allow another
     * next-page request.
     */
    @Override
    public void setDataRequestSent(boolean value) {
        dataRequestSent = value;
    }

    /**
     * onAttach runs before onCreate, so a host activity is already known here; saved state wins
     * over arguments, and with neither the fields keep their defaults or whatever setArguments
     * stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                dateFrom = getArguments().getString("dateFrom");
                dateTo = getArguments().getString("dateTo");
                // Bundle.getInt and getBoolean return 0 and false for missing keys, so absent
                // arguments silently become a zero limit and list mode.
                limit = getArguments().getInt("limit");
                isMediaDetail = getArguments().getBoolean("isMediaDetail");
                updateInterval = getArguments().getInt("updateInterval");
                hasFilter = getArguments().getBoolean("hasFilter");
            }
        } else {
            dateFrom = savedInstanceState.getString("dateFrom");
            dateTo = savedInstanceState.getString("dateTo");
            limit = savedInstanceState.getInt("limit");
            isMediaDetail = savedInstanceState.getBoolean("isMediaDetail");
            updateInterval = savedInstanceState.getInt("updateInterval");
            hasFilter = savedInstanceState.getBoolean("hasFilter");
        }
        // The clear flag makes the later setupFragment build a fresh adapter instead of appending
        // to the old one; the load is started only when a host is already known.
        if (utilsHistoryInterface != null) {
            utilsHistoryInterface.setClearData(true);
            utilsHistoryInterface.showData(dateFrom, dateTo, limit);
        }
        // Without this call the framework never invokes onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Reads the same saved keys again, except updateInterval, which stays as onCreate set it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            dateFrom = savedInstanceState.getString("dateFrom");
            dateTo = savedInstanceState.getString("dateTo");
            limit = savedInstanceState.getInt("limit");
            isMediaDetail = savedInstanceState.getBoolean("isMediaDetail");
            hasFilter = savedInstanceState.getBoolean("hasFilter");
        }
    }

    /**
     * Passing false delays the first refresh by whatever is left of the interval since the host's
     * last request, instead of refreshing immediately.
     */
    @Override
    public void onResume() {
        super.onResume();
        startRefreshing(false);
    }

    /**
     * Stops the timer so no updates are requested while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopRefreshing();
    }

    /**
     * Adopts the activity as host only when it implements the interface; otherwise the host must
     * come from setUtilsHistoryInterface.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof UtilsHistoryInterface) {
            utilsHistoryInterface = (UtilsHistoryInterface) context;
            clearFilterView();
        }
    }

    /**
     * Keys must match those read in onCreate and onActivityCreated; a renamed key would silently
     * restore defaults.
     */
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putString("dateFrom", dateFrom);
        out.putString("dateTo", dateTo);
        out.putInt("limit", limit);
        out.putBoolean("isMediaDetail", isMediaDetail);
        out.putInt("updateInterval", updateInterval);
        out.putBoolean("hasFilter", hasFilter);
    }

    /**
     * Takes one of three paths: an existing adapter means the view was recreated and is simply
     * reattached; no end date (or detail mode) means the first download is awaited; a given end
     * date is handled as a user-selected filter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        if (isMediaDetail) {
            v = inflater.inflate(R.layout.fragment_history_detail, container, false);
        } else {
            v = inflater.inflate(R.layout.fragment_history, container, false);
        }

        layout = v.findViewById(R.id.layout);
        // Fires once after the first layout: if data is already present the spinner is hidden, and
        // the listener removes itself so later layouts do not run it again.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mAdapter != null) {
                    hideProgress();
                }
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The banner starts hidden; paths further down show it again when a filter or date is
        // active.
        mFilterSelectionView = v.findViewById(R.id.indicator_filter_active);
        hideFilterSelection();
        textViewNoEvents = v.findViewById(R.id.textview_no_events);

        // Swipe-to-refresh exists only in the list layout, so the field stays null in detail mode
        // and every use checks for null.
        if (!isMediaDetail) {
            swipeRefreshLayout = v.findViewById(R.id.swipeRefresh);
            initializeSwipeToRefresh();
        }
        spinkitView = v.findViewById(R.id.spinKitView);

        // The spinner is centred only in list mode.
        if (!isMediaDetail) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spinkitView.getLayoutParams();
            // The spinner is centred only in list mode.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            spinkitView.setLayoutParams(params);
        }
        // Clearing goes in this order: hide the banner, show the spinner, reset the host filter,
        // then load everything, so the old filtered list is not visible while the new load runs.
        v.findViewById(R.id.indicator_filter_active).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFilterSelection();
                showProgress();
                utilsHistoryInterface.onClearFilter();
                utilsHistoryInterface.getAllEvents();
            }
        });

        mRecyclerView = v.findViewById(R.id.events_list);

        if (isMediaDetail) {
            mRecyclerView.setVerticalScrollBarEnabled(false);
        }

        // Rows change height when text or attachments expand, so the size cannot be declared
        // fixed.
        mRecyclerView.setHasFixedSize(false);
        // This manager logs index errors raised during layout instead of letting them crash the
        // app.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // The banner reflects host state here because a recreated view starts with it hidden; the
        // stored decoration was created together with the adapter in setupFragment or
        // updateFragment.
        if (mAdapter != null) {
            if (utilsHistoryInterface.isFilterSelected() || utilsHistoryInterface.getUserSelectedDate() != null) {
                showFilterSelection();
            }
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addItemDecoration(itemDecoration);
            addScrollListener();
            return v;

        } else if (isMediaDetail || (dateTo == null || dateTo.isEmpty())) {
            initDownloadInProgress = true;
        } else {
            // Stores the range and shows the banner, then converts the end date into the host's
            // selected date so the filter screen opens on that day.
            showEvents(dateFrom, null, dateTo, null, limit, null, true);
            showFilterSelection();
            try {
                utilsHistoryInterface.setUserSelectedDate(formatIn.parse(dateTo));
                utilsHistoryInterface.getEventsFilterView().setFilterView(utilsHistoryInterface.getUserSelectedDate());
            } catch (ParseException e) {
                Log.e(TAG, "onCreateView: ", e);
            }
        }

        // Both the early return above and this path add exactly one scroll listener to the newly
        // inflated RecyclerView.
        addScrollListener();
        return v;
    }

    /**
     * Requests the next page once the scroll offset passes the content height divided by 2.1; with
     * a range of 2100 px the threshold is 1000 px. The flag blocks repeats until
     * onResponseReceived or setDataRequestSent(false) clears it.
     */
    private void addScrollListener() {
        if (!isMediaDetail) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if ((double) recyclerView.computeVerticalScrollOffset() > (double) recyclerView.computeVerticalScrollRange() / 2.1 && !dataRequestSent) {
                        utilsHistoryInterface.getNextData();
                        dataRequestSent = true;
                    }
                }
            });
        }
    }

    /**
     * Builds the filter menu only when the fragment is visible and filtering is enabled; inflation
     * happens only if the items are not in the menu yet, so repeated invalidation does not
     * duplicate them, and in that case only the plain filter item is made visible again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (isVisible() && hasFilter) {
            if (menu.findItem(R.id.filter) == null) {
                inflater.inflate(R.menu.detail_history_menu, menu);
                btnFilter = menu.findItem(R.id.filter);
                btnFilterActive = menu.findItem(R.id.filter_active);
                if (menuFilterActive) {
                    btnFilter.setVisible(false);
                    btnFilterActive.setVisible(true);
                } else {
                    btnFilter.setVisible(true);
                    btnFilterActive.setVisible(false);
                }
            } else {
                btnFilter = menu.findItem(R.id.filter);
                btnFilter.setVisible(true);
            }
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    /**
     * Both the plain and the active filter item open the same host filter screen; any other item
     * goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.filter || item.getItemId() == R.id.filter_active) {
            utilsHistoryInterface.showHistoryFilter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A manual pull stops the periodic timer before asking the host to update; restarting the
     * timer is left to other callers such as onResume.
     */
    private void initializeSwipeToRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Log.i(TAG, "onRefresh called from SwipeRefreshLayout");
                    stopRefreshing();
                    utilsHistoryInterface.update();
                }
            });
        }
    }

    /**
     * Needs an attached activity and a created view, since neither getActivity nor the banner is
     * checked for null here; the banner text comes from the host.
     */
    public void showFilterSelection() {
        menuFilterActive = true;
        getActivity().invalidateOptionsMenu();
        mFilterSelectionView.setVisibility(View.VISIBLE);
        ((TextView) mFilterSelectionView.findViewById(R.id.dialog_text)).setText(utilsHistoryInterface.getEventsListFilterActiveText());
    }

    /**
     * Unlike showFilterSelection this is null-tolerant, so it can run before the view exists or
     * after detachment.
     */
    @Override
    public void hideFilterSelection() {
        menuFilterActive = false;
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();

        if (mFilterSelectionView != null)
            mFilterSelectionView.setVisibility(View.GONE);
    }

    /**
     * The request code is ignored; only the result code decides, and the returned time is passed
     * to the host to show history around it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == SHOW_HISTORY) {
            String time = data.getStringExtra("time");
            utilsHistoryInterface.showHistory(time);
        }
    }

    /**
     * Error display is delegated entirely to the host.
     */
    @Override
    public void showGeneralError() {
        utilsHistoryInterface.showGeneralErrorToast();

    }

    /**
     * Removes the pending run and drops the handler; a run already in progress sees the null
     * handler and does not reschedule. The runnable itself is kept for reuse.
     */
    @Override
    public void stopRefreshing() {
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        handler = null;
    }

    /**
     * Does nothing unless resumed. With onResume true the first update is posted with no delay;
     * otherwise it waits for the remaining interval. Each run calls update and then reposts itself
     * using a freshly computed delay.
     */
    @Override
    public void startRefreshing(boolean onResume) {
        if (isResumed()) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }

            if (refreshRunnable == null) {
                refreshRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            if (utilsHistoryInterface != null) {
                                utilsHistoryInterface.update();
                            }
                            handler.postDelayed(refreshRunnable, getUpdateDelay());
                        }
                    }
                };
            }

            if (onResume) {
                handler.postDelayed(refreshRunnable, 0);
            } else {
                handler.postDelayed(refreshRunnable, getUpdateDelay());
            }
        }
    }

    /**
     * True only while a handler exists, meaning the periodic updates are scheduled.
     */
    @Override
    public boolean isRefreshing() {
        return handler != null && refreshRunnable != null;
    }

    /**
     * Waits only for what remains of the interval since the host's last request. Example: an
     * interval of 30000 ms with the last request 12000 ms ago gives 18000; 45000 ms ago gives the
     * full 30000.
     */
    private long getUpdateDelay() {
        long delay = 0;
        long time_elapsed = System.currentTimeMillis() - utilsHistoryInterface.getLastRequestTimestamp();
        if (time_elapsed >= updateInterval) {
            return updateInterval;
        } else {
            delay = updateInterval - time_elapsed;
        }

        return delay;
    }

    /**
     * Ensures the spinner and refresh indicator are not left showing when the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        hideProgress();
    }

    /**
     * Picks the circular background for an event icon. A type string that does not name an
     * EventsGroupEnum constant makes valueOf throw; the error is logged and NONE is used. Trouble
     * and warning give the failure circle, alarm and live stream on the error circle, video the
     * video circle, service the maintenance circle; every other group, including the ones that
     * break out of the switch, falls through to the element circle.
     */
    private Drawable getIconBackgroundDrawable(String type, int position) {

        EventsGroupEnum eventsGroupEnum = EventsGroupEnum.NONE;
        try {
            eventsGroupEnum = EventsGroupEnum.valueOf(type);
        } catch (Exception e) {
            Log.e(TAG, "getIconBackgroundDrawable", e);
        }

        switch (eventsGroupEnum) {
            case TROUBLE:
            case WARNING:
                return utilsHistoryInterface.getDrawable(DrawableEnum.CircleFailure);
            case ALARM:
            case LIVESTREAM_ON:
                return utilsHistoryInterface.getDrawable(DrawableEnum.CircleError);
            case PG_OFF:
            case PG_ON:
            case ON:
            case OFF:
            case ARM:
            case PART_ARM:
            case DISARM:
            case TEMP_HI:
            case TEMP_LO:
                break;
            case INFO:
                break;
            case PHOTO:
                break;
            case VIDEO:
                return utilsHistoryInterface.getDrawable(DrawableEnum.CircleVideo);
            case SERVICE:
            case SERVICE_OFF:
                return utilsHistoryInterface.getDrawable(DrawableEnum.CircleMaintenance);
            case CONSUMPTION_HI:
                break;
            case CONSUMPTION_LO:
                break;
            case SETTINGS:
                break;
            case NONE:
                break;
            case DEFAULT:
            default:
                return utilsHistoryInterface.getDrawable(DrawableEnum.CircleElement);
        }
        return utilsHistoryInterface.getDrawable(DrawableEnum.CircleElement);
    }

    /**
     * Maps the group name to the foreground icon, using the same valueOf fallback to NONE. Groups
     * without a case, such as PG_ON, PG_OFF and FAILURE, reach default and get the general icon,
     * and NONE breaks to the same result; DEFAULT gets the recovered icon rather than the general
     * one.
     */
    private Drawable getIconDrawable(String type) {
        EventsGroupEnum eventsGroupEnum = EventsGroupEnum.NONE;
        try {
            eventsGroupEnum = EventsGroupEnum.valueOf(type);
        } catch (Exception e) {
            Log.e(TAG, "getIconDrawable", e);
        }

        switch (eventsGroupEnum) {
            case LIVESTREAM_ON:
                return utilsHistoryInterface.getDrawable(DrawableEnum.VideoverifyPrivacy);
            case ALARM:
                return utilsHistoryInterface.getDrawable(DrawableEnum.AlertAlarm);
            case TROUBLE:
                return utilsHistoryInterface.getDrawable(DrawableEnum.AlertFailure);
            case WARNING:
                return utilsHistoryInterface.getDrawable(DrawableEnum.AlertFailure);
            case SERVICE:
            case SERVICE_OFF:
                return utilsHistoryInterface.getDrawable(DrawableEnum.ModeMaintenance);
            case PHOTO:
                return utilsHistoryInterface.getDrawable(DrawableEnum.VideoverifyAcquirePicture);
            case VIDEO:
                return utilsHistoryInterface.getDrawable(DrawableEnum.VideoverifyVideo);
            case DEFAULT:
            case RECOVERY:
                return utilsHistoryInterface.getDrawable(DrawableEnum.GeneralRecovered);
            case INFO:
                return utilsHistoryInterface.getDrawable(DrawableEnum.GeneralInfo);
            case LIVESTREAM_OFF:
                return utilsHistoryInterface.getDrawable(DrawableEnum.GuardDisabled);
            case ARM:
                return utilsHistoryInterface.getDrawable(DrawableEnum.SegmentArmed);
            case PART_ARM:
                return utilsHistoryInterface.getDrawable(DrawableEnum.SegmentArmedPartially);
            case DISARM:
                return utilsHistoryInterface.getDrawable(DrawableEnum.SegmentDisarmed);
            case ON:
                return utilsHistoryInterface.getDrawable(DrawableEnum.SegmentPGOn);
            case OFF:
                return utilsHistoryInterface.getDrawable(DrawableEnum.SegmentPGOff);
            case TEMP_HI:
                return utilsHistoryInterface.getDrawable(DrawableEnum.TemperatureAbove);
            case TEMP_LO:
                return utilsHistoryInterface.getDrawable(DrawableEnum.TemperatureBelow);
            case CONSUMPTION_HI:
                return utilsHistoryInterface.getDrawable(DrawableEnum.PulsesHigh);
            case CONSUMPTION_LO:
                return utilsHistoryInterface.getDrawable(DrawableEnum.PulsesLow);
            case SETTINGS:
            case CONFIG:
                return utilsHistoryInterface.getDrawable(DrawableEnum.GeneralSettings);
            case NONE:
                break;
            default:
                return utilsHistoryInterface.getDrawable(DrawableEnum.General);
        }
        return utilsHistoryInterface.getDrawable(DrawableEnum.General);
    }

    /**
     * The HQ badge needs both the host feature and the caller's flag, which callers pass only for
     * HD media that are not deleted.
     */
    private void setHq(HistoryImageView holder, boolean isVideoAndNotDeleted) {
        if (utilsHistoryInterface.hasHQPhotoFeature() && isVideoAndNotDeleted) {
            holder.showHq();
        } else {
            holder.hideHq();
        }
    }

    /**
     * A deleted medium loads the local deleted placeholder with no video overlay; otherwise the
     * overlay follows whether the type matches the host's video type name, and the remote
     * thumbnail is requested with the current width as a query, for example "?width=300" after
     * measuring a 900 px grid. The loader is hidden only on success, so it stays visible after a
     * failed load.
     */
    private void loadThumbnail(final HistoryImageView holder, String type, String urlPath, boolean isDeleted) {
        int placeHolderId = R.drawable.img_thumbnail_noimage;
        if (isDeleted) {
            placeHolderId = R.drawable.img_thumbnail_deleted;
            holder.hideVideoOverlay();
        } else if (type.equals(utilsHistoryInterface.getMediaTypeVideoName())) {
            holder.showVideoOverlay();
        } else {
            holder.hideVideoOverlay();
        }

        if (!isDeleted) {
            Picasso.with(getContext())
                    .load(urlPath + "?width=" + thumbnailWidth)
                    .placeholder(R.drawable.img_thumbnail_noimage)
                    .into(holder.getSquareImageView(),
                            new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.hideLoader();
                                }

                                @Override
                                public void onError() {

                                }
                            });
        } else {
            Picasso.with(context)
                    .load(placeHolderId)
                    .into(holder.getSquareImageView(),
                            new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.hideLoader();
                                }

                                @Override
                                public void onError() {

                                }
                            });
        }
    }


    /**
     * Skipped when the fragment is not added, because the host may report an empty result after
     * detachment; hideTextViewNoEvents and showRecycleView restore the list.
     */
    @Override
    public void showEmptyView() {
        if (isAdded()) {
            textViewNoEvents.setText(utilsHistoryInterface.getEmptyEventsString());
            mRecyclerView.setVisibility(View.GONE);
            textViewNoEvents.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the host and its filter view may be absent, for example when called from onAttach
     * before a filter screen exists.
     */
    @Override
    public void clearFilterView() {
        if (utilsHistoryInterface != null && utilsHistoryInterface.getEventsFilterView() != null) {
            utilsHistoryInterface.getEventsFilterView().clearFilterData();
        }
    }

    /**
     * The decoration holds the adapter it was built with, so it must be rebuilt whenever the
     * adapter is replaced or its data reset.
     */
    private void updateItemDecoration() {
        if (itemDecoration != null) {
            mRecyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new HeaderItemDecoration(mRecyclerView, mAdapter);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Marks the first download as done and lets the host expire old HQ flags. A clear request or
     * empty data gets a brand new adapter and decoration; otherwise the existing adapter is
     * notified of an inserted range.
     */
    @Override
    public void setupFragment() {
        initDownloadInProgress = false;

        utilsHistoryInterface.checkHqTimeouts();

        if (utilsHistoryInterface.getClearData() || utilsHistoryInterface.getDataSize() == 0) {
            mAdapter = new HistoryFragment.EventsAdapter();
            mRecyclerView.setAdapter(mAdapter);
            updateItemDecoration();
        } else {
            if (mAdapter != null) {
                int from = utilsHistoryInterface.getDataSize();
                int count = utilsHistoryInterface.getDataSize() - from;
                mAdapter.notifyItemRangeInserted(from, count);
            }
        }
    }

    /**
     * No-op when detached, since there is no activity to run on; otherwise it runs on the UI
     * thread, creates the adapter if needed, refreshes all rows and always rebuilds the sticky
     * header decoration.
     */
    @Override
    public void updateFragment() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter = new HistoryFragment.EventsAdapter();
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                    updateItemDecoration();
                }
            });
        }
    }

    /**
     * Requires an adapter to exist; call updateFragment instead when it may not.
     */
    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null Boolean keeps the current mode or filter flag, while the strings and ints are always
     * overwritten. If the fragment has no argument bundle, onCreate keeps these values; a bundle
     * or saved state replaces them.
     */
    @Override
    public void setArguments(String dateFrom, String dateTo, int limit, Boolean isMediaDetail, int updateInterval, Boolean hasFilter) {
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.limit = limit;
        this.isMediaDetail = isMediaDetail != null ? isMediaDetail : this.isMediaDetail;
        this.updateInterval = updateInterval;
        this.hasFilter = hasFilter != null ? hasFilter : this.hasFilter;
    }

    /**
     * Posted so the view change happens on the main thread; the null checks cover calls made
     * before onCreateView or after the view is gone.
     */
    @Override
    public void showProgress() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (layout != null) {
                    layout.setVisibility(View.GONE);
                }
                if (spinkitView != null)
                    spinkitView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Ends only the pull-to-refresh indicator and leaves the central spinner as it is.
     */
    @Override
    public void hideProgressRefresh() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Reverses showProgress, ends any pull-to-refresh animation and also hides the bottom paging
     * spinner.
     */
    @Override
    public void hideProgress() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (layout != null) {
                    layout.setVisibility(View.VISIBLE);
                }
                if (spinkitView != null)
                    spinkitView.setVisibility(View.GONE);

                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        hideBottomLoader();
    }

    /**
     * INVISIBLE keeps the loading row's height, so the list does not jump when the spinner hides.
     */
    @Override
    public void hideBottomLoader() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadingNextFrag != null) {
                    loadingNextFrag.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Releasing the paging guard lets the next scroll past the threshold request another page.
     */
    @Override
    public void onResponseReceived() {
        dataRequestSent = false;
    }

    /**
     * Needs a created view, as the text view is used without a null check.
     */
    @Override
    public void hideTextViewNoEvents() {
        textViewNoEvents.setVisibility(View.GONE);
    }

    @Override
    public void showRecycleView() {
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the new range and limit for later loads and saving; the displayed times and filter
     * text are not read here. In list mode the banner shows when the menu is active or an end date
     * is given; in detail mode it is always hidden.
     */
    public void showEvents(String timeFrom, String displayedTimeFrom, String timeTo, String displayedTimeTo, int limit, String filterText, boolean menuActive) {
        this.dateFrom = timeFrom;
        this.dateTo = timeTo;
        this.limit = limit;


        if (!isMediaDetail) {
            if (menuActive || (timeTo != null && !timeTo.isEmpty())) {
                showFilterSelection();
            } else {
                hideFilterSelection();
            }
        } else {
            hideFilterSelection();
        }
    }

    /**
     * Empties the host's data first so the adapter, if any, redraws with zero rows.
     */
    public void clearEvents() {
        utilsHistoryInterface.clearDataset();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    /**
     * Example: 75 dp on a screen with density 2.0 gives 150.0 px, which callers truncate to int.
     */
    private float convertDpToPx(Context context, int dp) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                r.getDisplayMetrics()
        );
    }

    /**
     * Compares year and day-of-year of two calendars: the current instant in a UTC calendar
     * shifted forward by the host's zone offset in milliseconds, and the event instant in a
     * calendar using the device's default zone.
     */
    private Boolean isToday(long time) {
        GregorianCalendar now = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        GregorianCalendar eventTime = new GregorianCalendar();
        now.setTimeInMillis(now.getTimeInMillis() + utilsHistoryInterface.getZoneOffset());
        eventTime.setTimeInMillis(time);

        return now.get(Calendar.DAY_OF_YEAR) == eventTime.get(Calendar.DAY_OF_YEAR)
                && now.get(Calendar.YEAR) == eventTime.get(Calendar.YEAR);
    }

    /**
     * Shifts the event forward one day (86,400,000 ms) and reuses isToday, so an event at 23:00
     * yesterday tests as 23:00 today.
     */
    private Boolean isYesterday(long time) {
        time = time + 24 * 60 * 60 * 1000;

        return isToday(time);
    }

    /**
     * Treats null and "" alike; whitespace-only text counts as non-empty.
     */
    private boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * With no adapter the next onCreateView takes the download path, and setupFragment or
     * updateFragment creates a new adapter.
     */
    public void clearAdapter() {
        mAdapter = null;
    }

    /**
     * Each constant carries a mixed-case string that toString returns instead of the constant
     * name.
     */
    public enum EventsEnum {
        POWER_SUPPLY_OUTAGE("PowerSupplyOutage"),
        POWER_SUPPLY_OUTAGE_REMAINS("PowerSupplyOutageRemains"),
        CONNECTION_LOST("ConnectionLost"),
        PERIPHERY_BATTERY_LOW("PeripheryBatteryLow"),
        PERIPHERY_SETUP_CHANGED("PeripherySetupChanged"),
        THERMOSTAT_TEMPERATURE_HI("ThermostatTemperatureHi"),
        THERMOSTAT_TEMPERATURE_LO("ThermostatTemperatureLo"),
        SHARING_USER_CREATED("SharingUserCreated"),
        SHARING_USER_DELETED("SharingUserCreatedDeleted"),
        SHARING_USER_CHANGED("SharingUserCreatedChanged"),
        SERVICE_MODE_ENTERING("ServiceModeEntering"),
        SERVICE_MODE_EXITING("ServiceModeExiting"),
        ELECTROMETER_TARIFF_CHANGED_TO_HIGH("ElectrometerTariffChangedToHigh"),
        ELECTROMETER_TARIFF_CHANGED_TO_LOW("ElectrometerTariffChangedToLow"),
        ARMED_PARTIALLY("ArmedPartially"),
        PICTURE_DELIVERED("PictureDelivered"),
        INSTALLER_STARTED_LIVE_STREAM("InstallerStartedLiveStream"),
        END_USER_STARTED_LIVE_STREAM("EndUserStartedLiveStream"),
        ARC_STARTED_LIVE_STREAM("ArcStartedLiveStream");

        private String mValue;

        /**
         * Stores the string that toString returns.
         */
        EventsEnum(String value) {
            mValue = value;
        }

        public String toString() {
            return mValue;
        }
    }

    /**
     * Resolved with valueOf from the host's icon type strings, so the host's names must match
     * these constants exactly, including case.
     */
    public enum EventsGroupEnum {
        ALARM,

        INFO,
        TROUBLE,
        WARNING,
        SERVICE,
        SERVICE_OFF,

        ARM,
        PART_ARM,
        DISARM,

        ON,
        PG_ON,
        OFF,
        PG_OFF,

        TEMP_HI,
        TEMP_LO,

        CONSUMPTION_HI,
        CONSUMPTION_LO,

        SETTINGS,
        PHOTO,
        VIDEO,
        DEFAULT,

        NONE,
        CONFIG,
        RECOVERY,

        LIVESTREAM_ON,
        LIVESTREAM_OFF,

        FAILURE
    }

    /**
     * Keys passed to the host's getDrawable; the host decides which image each key stands for.
     */
    public enum DrawableEnum {
        AlertAlarm,
        AlertFailure,
        CircleElement,
        CircleError,
        CircleFailure,
        CircleMaintenance,
        CircleVideo,
        General,
        GeneralInfo,
        GeneralRecovered,
        GeneralSettings,
        GuardDisabled,
        ModeMaintenance,
        PulsesHigh,
        PulsesLow,
        SegmentArmed,
        SegmentArmedPartially,
        SegmentDisarmed,
        SegmentPGOff,
        SegmentPGOn,
        TemperatureAbove,
        TemperatureBelow,
        VideoverifyAcquirePicture,
        VideoverifyPrivacy,
        VideoverifyVideo
    }

    /**
     * Wraps the standard linear layout so an IndexOutOfBoundsException thrown during layout is
     * logged instead of crashing. In detail mode the bottom spinner is hidden after every layout
     * pass; count only records the latest item count.
     */
    private class WrapContentLinearLayoutManager extends LinearLayoutManager {
        int count;

        WrapContentLinearLayoutManager(Context context) {
            super(context);
            count = 0;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
                if (isMediaDetail) {
                    if (loadingNextFrag != null) {
                        hideBottomLoader();
                    }
                }
                if (count != state.getItemCount()) {
                    count = state.getItemCount();
                }

            } catch (IndexOutOfBoundsException e) {
                Log.e("Error", "IndexOutOfBoundsException in RecyclerView happens");
            }
        }
    }

    /**
     * Adapter whose rows are read straight from the host by position, so every data change there
     * must be followed by a notify call here. It also supplies the header lookups used by
     * HeaderItemDecoration.
     */
    private class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderItemDecoration.StickyHeaderInterface {

        /**
         * The four view types; getItemViewType returns only these, so the null default in
         * onCreateViewHolder is never reached.
         */
        static final int TYPE_SECTION_HEADER = 0;
        static final int TYPE_ITEM = 1;
        static final int TYPE_BUTTON_NEXT = 2;
        static final int TYPE_FOOTER = 3;

        EventsAdapter() {

        }

        /**
         * Walks backward to the nearest Date item. Example with items [Date, event, event, Date,
         * event]: position 4 gives 3 and position 2 gives 0. With no header at or before the item,
         * 0 is returned.
         */
        @Override
        public int getHeaderPositionForItem(int itemPosition) {
            int headerPosition = itemPosition;
            do {
                if (this.isHeader(headerPosition)) {
                    break;
                }
                headerPosition--;
            } while (headerPosition >= 0);

            if (headerPosition < 0) {
                headerPosition = 0;
            }
            return headerPosition;
        }

        /**
         * Uses the same layout as in-list section headers, so the pinned header looks like the row
         * it replaces.
         */
        @Override
        public int getHeaderLayout(int headerPosition) {
            return R.layout.history_list_section_header_title;
        }

        /**
         * Guards against positions past the data and missing dates, which can occur while data
         * changes under the decoration; otherwise it applies the same today, yesterday or
         * locale-date choice as onBindViewHolder.
         */
        @Override
        public void bindHeaderData(View header, int headerPosition) {
            if (utilsHistoryInterface.getDataSize() > headerPosition && utilsHistoryInterface.getDate(headerPosition) != null) {
                TextView itemTitle = header.findViewById(R.id.item_title);
                long time = utilsHistoryInterface.getDate(headerPosition).getTime();

                if (isToday(time)) {
                    itemTitle.setText(utilsHistoryInterface.getTimeTodayString());
                } else if (isYesterday(time)) {
                    itemTitle.setText(utilsHistoryInterface.getTimeYesterdayString());
                } else {
                    String date = android.text.format.DateFormat.getDateFormat(utilsHistoryInterface.getApplication()).format(utilsHistoryInterface.getDate(headerPosition));
                    itemTitle.setText(date);
                }

            }
        }

        /**
         * Positions at or past the data size are never headers, which stops the backward walk from
         * reading out of range.
         */
        @Override
        public boolean isHeader(int itemPosition) {
            if (itemPosition < utilsHistoryInterface.getDataSize()) {
                return utilsHistoryInterface.getItem(itemPosition) instanceof Date;
            } else {
                return false;
            }
        }

        /**
         * The last position is always the loading row, even if it holds a date; for 10 items
         * position 9 is TYPE_BUTTON_NEXT. Showing the bottom spinner is posted so the view change
         * happens outside this layout-time call. Items whose string form contains "footer" become
         * footers.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == utilsHistoryInterface.getDataSize() - 1) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingNextFrag != null) {
                            loadingNextFrag.setVisibility(View.VISIBLE);
                        }
                    }
                });
                return TYPE_BUTTON_NEXT;
            }
            if (utilsHistoryInterface.getItem(position) instanceof Date) {
                return TYPE_SECTION_HEADER;
            } else if (utilsHistoryInterface.getItem(position).toString().contains("footer")) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * Each view type gets its own holder class; the loading-row holder also publishes its
         * spinner to the fragment.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            switch (viewType) {
                case TYPE_FOOTER:
                    View footerView = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_list_section_footer, viewGroup, false);
                    return new HistoryFragment.EventsAdapter.SectionFooter(footerView);
                case TYPE_SECTION_HEADER:
                    View item = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.history_list_section_header_title, viewGroup, false);
                    return new HistoryFragment.EventsAdapter.SectionViewHolder(item);
                case TYPE_ITEM:
                    View view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_events_cell, viewGroup, false);
                    return new HistoryFragment.EventsAdapter.ItemViewHolder(view);
                case TYPE_BUTTON_NEXT:
                    View loadingNextView = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.fragment_device_history_item_loading_next, viewGroup, false);
                    return new HistoryFragment.EventsAdapter.LoadingNextViewHolder(loadingNextView);
                default:
                    return null;
            }

        }

        /**
         * Only header and item rows are bound; footer and loading rows have no data to fill.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            int type = holder.getItemViewType();

            switch (type) {
                case TYPE_SECTION_HEADER:
                    HistoryFragment.EventsAdapter.SectionViewHolder sectionHeader = (HistoryFragment.EventsAdapter.SectionViewHolder) holder;
                    // Header positions are assumed to have a non-null date; bindHeaderData checks
                    // this but this path does not.
                    Date dateFormatIso = utilsHistoryInterface.getDate(position);
                    long time = dateFormatIso.getTime();
                    if (isToday(time)) {
                        sectionHeader.title.setText(utilsHistoryInterface.getTimeTodayString());

                    } else if (isYesterday(time)) {
                        sectionHeader.title.setText(utilsHistoryInterface.getTimeYesterdayString());
                    } else {
                        java.text.DateFormat formatDate = android.text.format.DateFormat.getDateFormat(utilsHistoryInterface.getApplication());
                        String timeNormalFormat = formatDate.format(dateFormatIso);
                        sectionHeader.title.setText(timeNormalFormat);
                    }
                    break;
                case TYPE_ITEM:
                    final HistoryFragment.EventsAdapter.ItemViewHolder itemHolder = (HistoryFragment.EventsAdapter.ItemViewHolder) holder;
                    // Holders are recycled, so visibility and size are reset on every bind instead
                    // of relying on earlier state.
                    itemHolder.itemLayout.setVisibility(View.VISIBLE);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemHolder.itemLayout.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemHolder.itemLayout.setLayoutParams(params);

                    // The connecting line above an event is hidden for the first event under a
                    // header.
                    if (position > 0 && isHeader(position - 1)) {
                        itemHolder.lineTop.setVisibility(View.GONE);
                    } else {
                        itemHolder.lineTop.setVisibility(View.VISIBLE);
                    }

                    // The id keys both expansion vectors, so it must be current before the click
                    // and layout listeners below consult it.
                    if (utilsHistoryInterface.getId(position) != null) {
                        itemHolder.itemId = utilsHistoryInterface.getId(position);
                    }
                    itemHolder.date.setText(utilsHistoryInterface.formatTime(utilsHistoryInterface.getEventDate(position)));
                    itemHolder.date.setVisibility(View.VISIBLE);

                    // The event text is the bold first line; without it that line is removed
                    // entirely.
                    if (!isNullOrEmpty(utilsHistoryInterface.getEventText(position))) {
                        itemHolder.header.setText(utilsHistoryInterface.getEventText(position));
                        itemHolder.header.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.header.setVisibility(View.GONE);
                    }

                    // With event text present, the second line is built from parts: section name,
                    // then a non-breaking space, bullet and non-breaking space, then the invoker
                    // name. Example: section "Hall" and a USER invoker "User 1" give "Hall • User
                    // 1" with the name in the accent colour; other invoker types are drawn in the
                    // subtle colour.
                    if (!isNullOrEmpty(utilsHistoryInterface.getEventText(position))) {
                        itemHolder.text.setText("");
                        if (!isNullOrEmpty(utilsHistoryInterface.getEventSectionName(position))) {
                            SpannableString sectionName = new SpannableString(utilsHistoryInterface.getEventSectionName(position));
                            itemHolder.text.append(sectionName);
                        }

                        if (!isNullOrEmpty(utilsHistoryInterface.getEventInvokerName(position))
                                && !isNullOrEmpty(utilsHistoryInterface.getEventInvokerType(position))
                                && utilsHistoryInterface.getEventInvokerType(position).equalsIgnoreCase("USER")) {
                            SpannableString space = new SpannableString("\u00A0\u2022\u00A0");
                            space.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.App_Element_Fe_Subtle)), 0, space.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            itemHolder.text.append(space);

                            Spannable invokerName = new SpannableString(utilsHistoryInterface.getEventInvokerName(position));
                            invokerName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.App_Accent2)), 0, invokerName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            itemHolder.text.append(invokerName);
                        } else if (!isNullOrEmpty(utilsHistoryInterface.getEventInvokerName(position))) {

                            // Non-user invokers get the same separator, but their name stays in
                            // the subtle colour.
                            SpannableString space = new SpannableString("\u00A0\u2022\u00A0");
                            space.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.App_Element_Fe_Subtle)), 0, space.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            itemHolder.text.append(space);

                            Spannable invokerName = new SpannableString(utilsHistoryInterface.getEventInvokerName(position));
                            invokerName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.App_Element_Fe_Subtle)), 0, invokerName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            itemHolder.text.append(invokerName);
                        }
                    } else {
                        // Without event text, the second line falls back to the section name
                        // alone.
                        if (!isNullOrEmpty(utilsHistoryInterface.getEventSectionName(position))) {
                            itemHolder.text.setText(utilsHistoryInterface.getEventSectionName(position));
                        } else if (!isNullOrEmpty(utilsHistoryInterface.getEventText(position))) {
                            itemHolder.text.setText(utilsHistoryInterface.getEventText(position));
                        } else {
                            itemHolder.text.setText("");
                        }
                    }

                    // A single tap can toggle two things in turn: the attachment grid, in list
                    // mode for events with media, and full text, when something is ellipsized or
                    // already expanded.
                    itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!utilsHistoryInterface.isEventMediaNullOrEmpty(position) && !isMediaDetail) {
                                // Expanding rebuilds the grid from scratch: one 75 dp thumbnail
                                // per medium, then 40 dp fillers up to three cells, so one medium
                                // adds two fillers and three or more add none. The bounds change
                                // is animated over 300 ms.
                                if (!expandedHoldersVector.contains(itemHolder.itemId)) {
                                    expandedHoldersVector.add(itemHolder.itemId);
                                    itemHolder.attachmentsGrid.removeAllViews();
                                    int max = utilsHistoryInterface.getEventMediaSize(position);

                                    for (int i = 0; i < max; i++) {
                                        HistoryImageView iv = new HistoryImageView(context);
                                        GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                                        gridParams.width = (int) convertDpToPx(context, 75);
                                        gridParams.height = (int) convertDpToPx(context, 75);
                                        gridParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.App_Margin_Content_Narrow);
                                        gridParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.App_Margin_Content_Narrow);
                                        iv.setLayoutParams(gridParams);
                                        // The deleted state is derived once per medium and decides
                                        // both the HQ badge and the placeholder.
                                        boolean isDeleted = utilsHistoryInterface.getEventMediaStatus(position, i).equals(utilsHistoryInterface.getDeletedStatusName());
                                        setHq(iv, utilsHistoryInterface.isEventMediaInHDQuality(position, i) && !isDeleted);
                                        loadThumbnail(iv, utilsHistoryInterface.getEventMediaType(position, i), utilsHistoryInterface.getEventMediaThumbnailUrl(position, i), utilsHistoryInterface.getEventMediaStatus(position, i).equals(utilsHistoryInterface.getDeletedStatusName()));
                                        final int finalI = i;
                                        // Expired media only raise a toast; otherwise the host is
                                        // pointed at this event and the detail screen opens with
                                        // the medium id and range data. Its result returns in
                                        // onActivityResult.
                                        iv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                if (utilsHistoryInterface.getEventMediaStatus(position, finalI).equals(utilsHistoryInterface.getExpiredStatusName())) {
                                                    utilsHistoryInterface.showMediaNotAvailableToast();
                                                } else {
                                                    Intent detailIntent = new Intent(getActivity(), utilsHistoryInterface.getMediaDetailClassName());
                                                    utilsHistoryInterface.setEventsList(position);
                                                    detailIntent.putExtra("id", utilsHistoryInterface.getEventMediaId(position, finalI));
                                                    Serializable device = utilsHistoryInterface.getDeviceSerializable();
                                                    detailIntent.putExtra("device", device);
                                                    // Removal is offered only for media whose type
                                                    // equals the host's video type name.
                                                    detailIntent.putExtra("canRemoveMedium", utilsHistoryInterface.getEventMediaType(position, finalI).equals(utilsHistoryInterface.getMediaTypeVideoName()));
                                                    detailIntent.putExtra("isGallery", false);
                                                    detailIntent.putExtra("isDeleted", utilsHistoryInterface.getEventMediaStatus(position, finalI).equals(utilsHistoryInterface.getDeletedStatusName()));
                                                    detailIntent.putExtra("thumbnailWidth", thumbnailWidth);
                                                    detailIntent.putExtra("firstRecordTimestamp", utilsHistoryInterface.getFirstRecordTimestamp());
                                                    detailIntent.putExtra("lastRecordTimestamp", utilsHistoryInterface.getLastRecordTimestamp());
                                                    detailIntent.putExtra("firstRecordDate", utilsHistoryInterface.getFirstRecordDate());
                                                    detailIntent.putExtra("lastRecordDate", utilsHistoryInterface.getLastRecordDate());
                                                    detailIntent.putExtra("firstId", utilsHistoryInterface.getFirstId());
                                                    detailIntent.putExtra("eventsChecksum", utilsHistoryInterface.getEventsChecksum());
                                                    startActivityForResult(detailIntent, 1);
                                                }
                                            }
                                        });
                                        itemHolder.attachmentsGrid.addView(iv);

                                    }

                                    for (int i = 0; utilsHistoryInterface.getEventMediaSize(position) < 3 && (i < (3 - utilsHistoryInterface.getEventMediaSize(position))); i++) {
                                        SquareImageView sqv = new SquareImageView(context);
                                        GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                                        sqv.setLayoutParams(gridParams);
                                        sqv.getLayoutParams().height = (int) convertDpToPx(context, 40);
                                        sqv.getLayoutParams().width = (int) convertDpToPx(context, 40);
                                        sqv.requestLayout();

                                        itemHolder.attachmentsGrid.addView(sqv);
                                    }

                                    itemHolder.attachmentsGrid.setVisibility(View.VISIBLE);
                                    itemHolder.btnAttachments.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_item_timeline_attachment_collapse));
                                    ChangeBounds transition = new ChangeBounds();
                                    transition.setDuration(300);
                                    TransitionManager.beginDelayedTransition(mRecyclerView, transition);

                                } else {
                                    // Collapsing only hides the grid and keeps its child views
                                    // until the next rebind.
                                    expandedHoldersVector.remove(itemHolder.itemId);
                                    itemHolder.attachmentsGrid.setVisibility(View.GONE);
                                    itemHolder.btnAttachments.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_item_timeline_attachment_dropdown));
                                    ChangeBounds transition = new ChangeBounds();
                                    transition.setDuration(300);
                                    TransitionManager.beginDelayedTransition(mRecyclerView, transition);
                                }
                            }

                            // The expand-text state is keyed by id, so a collapse is possible even
                            // after the text no longer measures as ellipsized.
                            if (isTextViewEllipsized(itemHolder.header) || isTextViewEllipsized(itemHolder.text) || expandedTextsVector.contains(itemHolder.itemId)) {
                                if (!expandedTextsVector.contains(itemHolder.itemId)) {
                                    expandedTextsVector.add(itemHolder.itemId);
                                    // Clearing the ellipsize mode and leaving single-line mode
                                    // lets both views wrap onto as many lines as needed.
                                    itemHolder.text.setEllipsize(null);
                                    itemHolder.text.setSingleLine(false);
                                    itemHolder.header.setEllipsize(null);
                                    itemHolder.header.setSingleLine(false);
                                    itemHolder.buttonExpandText.setVisibility(View.VISIBLE);
                                    itemHolder.buttonExpandText.setImageDrawable(getResources().getDrawable(R.drawable.ic_item_timeline_dropdown_collapse));
                                    ChangeBounds transition = new ChangeBounds();
                                    transition.setDuration(300);
                                    TransitionManager.beginDelayedTransition(mRecyclerView, transition);

                                } else {
                                    // Collapsing restores one ellipsized line per view; the button
                                    // stays visible so the row can be expanded again.
                                    expandedTextsVector.remove(itemHolder.itemId);
                                    itemHolder.text.setEllipsize(TextUtils.TruncateAt.END);
                                    itemHolder.text.setSingleLine(true);
                                    itemHolder.header.setEllipsize(TextUtils.TruncateAt.END);
                                    itemHolder.header.setSingleLine(true);
                                    itemHolder.buttonExpandText.setVisibility(View.VISIBLE);
                                    itemHolder.buttonExpandText.setImageDrawable(getResources().getDrawable(R.drawable.ic_item_timeline_dropdown));
                                    ChangeBounds transition = new ChangeBounds();
                                    transition.setDuration(300);
                                    TransitionManager.beginDelayedTransition(mRecyclerView, transition);
                                }
                            }

                        }

                    });

                    // Recycled holders would otherwise collect one more listener per bind.
                    if (itemHolder.layoutChangeListener != null) {
                        itemHolder.itemLayout.removeOnLayoutChangeListener(itemHolder.layoutChangeListener);
                    }
                    // Ellipsis can only be measured once the text has a layout, which is often not
                    // ready at bind time, so the expand-text button is re-evaluated after every
                    // layout of the row.
                    itemHolder.layoutChangeListener = new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (isTextViewEllipsized(itemHolder.header) || isTextViewEllipsized(itemHolder.text) || expandedTextsVector.contains(itemHolder.itemId)) {
                                itemHolder.buttonExpandText.setVisibility(View.VISIBLE);

                            } else {
                                itemHolder.buttonExpandText.setVisibility(View.INVISIBLE);
                            }
                        }
                    };
                    itemHolder.itemLayout.addOnLayoutChangeListener(itemHolder.layoutChangeListener);

                    // The second line disappears when no part was appended, for example with no
                    // section and no invoker.
                    if (!isNullOrEmpty(itemHolder.text.getText().toString())) {
                        itemHolder.text.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.text.setVisibility(View.GONE);
                    }

                    // Holders are reused, so the icon scale is always reset: alarms are drawn 1.2
                    // times larger and every other group at 1.0.
                    if (utilsHistoryInterface.getIconType(position) != null) {

                        String iconName = utilsHistoryInterface.getIconType(position);

                        itemHolder.icon.setImageDrawable(getIconDrawable(iconName));
                        itemHolder.icon.setBackground(getIconBackgroundDrawable(iconName, position));
                        EventsGroupEnum eventsGroupEnum = EventsGroupEnum.NONE;
                        try {
                            eventsGroupEnum = EventsGroupEnum.valueOf(iconName);
                        } catch (Exception e) {
                            Log.e(TAG, "onBindViewHolder", e);
                        }

                        if (eventsGroupEnum == EventsGroupEnum.ALARM) {
                            itemHolder.icon.setScaleX(1.2f);
                            itemHolder.icon.setScaleY(1.2f);
                        } else {
                            itemHolder.icon.setScaleX(1.0f);
                            itemHolder.icon.setScaleY(1.0f);
                        }


                    }

                    //dropdown
                    if (expandedTextsVector.contains(itemHolder.itemId)) {
                        // Restores full text for rows remembered as expanded; the collapse icon
                        // shows the next tap will shorten them.
                        itemHolder.text.setEllipsize(null);
                        itemHolder.text.setSingleLine(false);
                        itemHolder.header.setEllipsize(null);
                        itemHolder.header.setSingleLine(false);
                        itemHolder.buttonExpandText.setVisibility(View.VISIBLE);
                        itemHolder.buttonExpandText.setImageDrawable(getResources().getDrawable(R.drawable.ic_item_timeline_dropdown_collapse));
                    } else {
                        itemHolder.text.setEllipsize(TextUtils.TruncateAt.END);
                        itemHolder.text.setSingleLine(true);
                        itemHolder.header.setEllipsize(TextUtils.TruncateAt.END);
                        itemHolder.header.setSingleLine(true);

                        // At bind time the layout may still be the one from a previous row, so
                        // this first guess is corrected by the layout change listener.
                        if (isTextViewEllipsized(itemHolder.header) || isTextViewEllipsized(itemHolder.text)) {
                            itemHolder.buttonExpandText.setVisibility(View.VISIBLE);
                            itemHolder.buttonExpandText.setImageDrawable(getResources().getDrawable(R.drawable.ic_item_timeline_dropdown));
                        } else {
                            itemHolder.buttonExpandText.setVisibility(View.INVISIBLE);
                        }
                    }

                    //attachments
                    if (!utilsHistoryInterface.isEventMediaNullOrEmpty(position) && !isMediaDetail) {

                        // Measures the grid once: the pre-draw listener removes itself, and a
                        // width of 900 px sets thumbnails to 300. Returning false skips that
                        // frame; a grid still 0 px wide leaves 200, so a later bind tries again.
                        if (thumbnailWidth == 200) {
                            itemHolder.attachmentsGrid.getViewTreeObserver().addOnPreDrawListener(
                                    new ViewTreeObserver.OnPreDrawListener() {
                                        @Override
                                        public boolean onPreDraw() {
                                            itemHolder.attachmentsGrid.getViewTreeObserver().removeOnPreDrawListener(this);
                                            if (itemHolder.attachmentsGrid.getWidth() != 0) {
                                                thumbnailWidth = (int) (itemHolder.attachmentsGrid.getWidth() / 3.0f);
                                            }
                                            return false;
                                        }
                                    });
                        }

                        // The grid starts hidden and reappears below only when the id is marked as
                        // expanded.
                        itemHolder.btnAttachments.setVisibility(View.VISIBLE);
                        itemHolder.attachmentsGrid.setVisibility(View.GONE);
                        // Rebinding an expanded row rebuilds its grid the same way as the tap
                        // handler, except that the fillers here are 75 dp.
                        if (expandedHoldersVector.contains(itemHolder.itemId)) {
                            itemHolder.attachmentsGrid.removeAllViews();

                            int max = utilsHistoryInterface.getEventMediaSize(position);

                            for (int i = 0; i < max; i++) {

                                HistoryImageView iv = new HistoryImageView(context);
                                GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                                gridParams.width = (int) convertDpToPx(context, 75);
                                gridParams.height = (int) convertDpToPx(context, 75);
                                gridParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.App_Margin_Content_Narrow);
                                gridParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.App_Margin_Content_Narrow);
                                iv.setLayoutParams(gridParams);
                                boolean isDeleted = utilsHistoryInterface.getEventMediaStatus(position, i).equals(utilsHistoryInterface.getDeletedStatusName());
                                setHq(iv, utilsHistoryInterface.isEventMediaInHDQuality(position, i) && !isDeleted);
                                loadThumbnail(iv, utilsHistoryInterface.getEventMediaType(position, i), utilsHistoryInterface.getEventMediaThumbnailUrl(position, i), utilsHistoryInterface.getEventMediaStatus(position, i).equals(utilsHistoryInterface.getDeletedStatusName()));


                                final int finalI = i;
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (utilsHistoryInterface.getEventMediaStatus(position, finalI).equals(utilsHistoryInterface.getExpiredStatusName())) {
                                            utilsHistoryInterface.showMediaNotAvailableToast();
                                        } else {
                                            Intent detailIntent = new Intent(getActivity(), utilsHistoryInterface.getMediaDetailClassName());
                                            utilsHistoryInterface.setEventsList(position);
                                            detailIntent.putExtra("id", utilsHistoryInterface.getEventMediaId(position, finalI));
                                            Serializable device = utilsHistoryInterface.getDeviceSerializable();
                                            detailIntent.putExtra("device", device);
                                            detailIntent.putExtra("canRemoveMedium", utilsHistoryInterface.getEventMediaType(position, finalI).equals(utilsHistoryInterface.getMediaTypeVideoName()));
                                            detailIntent.putExtra("isDeleted", utilsHistoryInterface.getEventMediaStatus(position, finalI).equals(utilsHistoryInterface.getDeletedStatusName()));
                                            detailIntent.putExtra("isGallery", false);
                                            detailIntent.putExtra("thumbnailWidth", thumbnailWidth);
                                            detailIntent.putExtra("firstRecordTimestamp", utilsHistoryInterface.getFirstRecordTimestamp());
                                            detailIntent.putExtra("lastRecordTimestamp", utilsHistoryInterface.getLastRecordTimestamp());
                                            detailIntent.putExtra("firstRecordDate", utilsHistoryInterface.getFirstRecordDate());
                                            detailIntent.putExtra("lastRecordDate", utilsHistoryInterface.getLastRecordDate());
                                            detailIntent.putExtra("firstId", utilsHistoryInterface.getFirstId());
                                            detailIntent.putExtra("eventsChecksum", utilsHistoryInterface.getEventsChecksum());
                                            startActivityForResult(detailIntent, 1);
                                        }
                                    }
                                });
                                itemHolder.attachmentsGrid.addView(iv);
                            }

                            for (int i = 0; utilsHistoryInterface.getEventMediaSize(position) < 3 && (i < (3 - utilsHistoryInterface.getEventMediaSize(position))); i++) {
                                SquareImageView sqv = new SquareImageView(context);
                                GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                                sqv.setLayoutParams(gridParams);
                                sqv.getLayoutParams().height = (int) convertDpToPx(context, 75);
                                sqv.getLayoutParams().width = (int) convertDpToPx(context, 75);
                                sqv.requestLayout();

                                itemHolder.attachmentsGrid.addView(sqv);
                            }

                            itemHolder.attachmentsGrid.setVisibility(View.VISIBLE);
                            itemHolder.btnAttachments.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_item_timeline_attachment_collapse));
                        } else {
                            // Collapsed rows drop their grid children so a recycled holder does
                            // not show another event's thumbnails.
                            itemHolder.attachmentsGrid.removeAllViews();
                            itemHolder.attachmentsGrid.setVisibility(View.GONE);
                            itemHolder.btnAttachments.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_item_timeline_attachment_dropdown));
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the button's space, so rows with and
                        // without media stay aligned.
                        itemHolder.btnAttachments.setVisibility(View.INVISIBLE);
                        itemHolder.attachmentsGrid.setVisibility(View.GONE);
                    }

                    break;

            }
        }

        /**
         * Includes header, footer and loading rows, since all of them come from the host's list.
         */
        @Override
        public int getItemCount() {
            return utilsHistoryInterface.getDataSize();
        }

        /**
         * Checks only the last line's ellipsis count; before the first layout getLayout returns
         * null and the text counts as not ellipsized.
         */
        public boolean isTextViewEllipsized(TextView mTextView) {
            Layout layout = mTextView.getLayout();
            if (layout != null) {
                int lines = layout.getLineCount();
                if (lines > 0) {
                    int ellipsisCount = layout.getEllipsisCount(lines - 1);
                    if (ellipsisCount > 0) {
                        return true;

                    }
                }
            }
            return false;
        }

        /**
         * Publishes its spinner to the fragment so the show and hide helpers can toggle it; the
         * most recently created loading row wins.
         */
        class LoadingNextViewHolder extends RecyclerView.ViewHolder {
            SpinKitView loadingNext;

            LoadingNextViewHolder(View itemView) {
                super(itemView);
                this.loadingNext = itemView.findViewById(R.id.loadingIndicator);
                loadingNextFrag = loadingNext;
            }
        }

        class SectionViewHolder extends RecyclerView.ViewHolder {
            public TextView title;

            SectionViewHolder(View itemView) {
                super(itemView);
                this.title = itemView.findViewById(R.id.item_title);
            }
        }

        /**
         * Caches the row's views; itemId and layoutChangeListener carry per-bind state that
         * onBindViewHolder overwrites on reuse.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            ViewGroup itemLayout;
            public ImageView icon;
            public TextView date;
            TextView header;
            public TextView text;
            ImageView btnAttachments;
            ImageView buttonExpandText;
            GridLayout attachmentsGrid;
            View lineTop;
            public String itemId;
            View.OnLayoutChangeListener layoutChangeListener;

            ItemViewHolder(View itemView) {
                super(itemView);
                this.itemLayout = itemView.findViewById(R.id.item_layout);
                this.icon = itemView.findViewById(R.id.event_icon);
                this.date = itemView.findViewById(R.id.event_time);
                this.header = itemView.findViewById(R.id.event_header);
                this.text = itemView.findViewById(R.id.event_text);
                this.btnAttachments = itemView.findViewById(R.id.button_expand);
                this.buttonExpandText = itemView.findViewById(R.id.button_expand_text);
                this.attachmentsGrid = itemView.findViewById(R.id.attachments);
                lineTop = itemView.findViewById(R.id.line_top);

                // In detail mode the right margins of the header and text are removed and the icon
                // is moved 4 dp from the left.
                if (isMediaDetail) {
                    //Header
                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) itemView.findViewById(R.id.event_header).getLayoutParams();
                    layoutParams1.rightMargin = 0;
                    itemView.findViewById(R.id.event_header).setLayoutParams(layoutParams1);

                    //icon
                    ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) itemView.findViewById(R.id.event_icon_layout_ref).getLayoutParams();
                    layoutParams2.leftMargin = (int) convertDpToPx(context, 4);
                    itemView.findViewById(R.id.event_icon_layout_ref).setLayoutParams(layoutParams2);

                    //text
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.event_text).getLayoutParams();
                    layoutParams.rightMargin = 0;
                    itemView.findViewById(R.id.event_text).setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * Footer rows carry no data, so the holder only wraps the inflated view.
         */
        class SectionFooter extends RecyclerView.ViewHolder {

            SectionFooter(View itemView) {
                super(itemView);
            }
        }
    }
}
