/*
 * Shows summary reports for a logbook, either across all logbooks or for the one logbook the host
 * activity supplies, grouped by month or, after a month row is tapped, by service. downloadReports
 * sends the request through LogbookUtils with this fragment as listener. onResponse replaces the
 * stored ReportMeta rows and starts the cursor loader, and onLoadFinished binds that cursor to
 * SummaryAdapter. The date range, the grouping and the last cursor live in fields shared by the
 * filter menu, item clicks, swipe gestures and pull-to-refresh, each of which updates them and
 * downloads again. The host must implement LogbookInterface and be a DeviceDetailActivity, which
 * owns the wait indicator.
 */
package cz.talsazo.myjablotron.fragments.logbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;

import cz.talsazo.myjablotron.activity.DeviceDetailActivity;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.LogbookInterface;
import cz.talsazo.myjablotron.common.LogbookUtils;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.model.Report;
import cz.talsazo.myjablotron.provider.LogbookMeta;
import cz.talsazo.myjablotron.provider.ReportMeta;
import cz.talsazo.myjablotron.view.OnSwipeTouchListenerAbstract;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import kswr.libs.utils.log.Log;

import net.jablonet.mobile.R;

import org.json.JSONObject;

/**
 * Acts as loader callback for the local report table, as the network response listener and as the
 * row click listener.
 */
public class DeviceLogbookSummaryFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>, Response.Listener<JSONObject>, AdapterView.OnItemClickListener {

    private static final String TAG = "DeviceLogbookSummaryFra";
    /**
     * Read from the "isGlobal" argument; when true, rows are clickable and requests pass -1
     * instead of a logbook id.
     */
    private boolean mIsGlobal;

    private LogbookInterface mLogbookInterface;
    private Report.GroupBy mSelectedGrouping;
    private ListView mList;
    /**
     * Last cursor delivered by the loader; the swipe and click handlers read their rows from it.
     */
    private Cursor mData;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Menu mMenu;
    /**
     * Range bounds in milliseconds, with -1 meaning no range has been chosen yet.
     */
    private long mDateFrom = -1;
    private long mDateTo = -1;
    /**
     * True from the start of a download until its response is stored, so onLoadFinished ignores
     * cursors delivered while a request is pending.
     */
    private boolean downloading;
    private TextView emptyView;
    /**
     * The list's original selector, kept so it can be restored after a transparent one has turned
     * off the press highlight.
     */
    private Drawable defaultSelector;


    public DeviceLogbookSummaryFragment() {
    }

    public Report.GroupBy getSummaryGroupBy() {
        return mSelectedGrouping;
    }

    public void setGroupingType(Report.GroupBy groupBy) {
        this.mSelectedGrouping = groupBy;
    }


    public long getDateFrom() {
        return mDateFrom;
    }

    public long getDateTo() {
        return mDateTo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; a missing "isGlobal" key reads as
        // false.
        mIsGlobal = getArguments().getBoolean("isGlobal");

        if (mIsGlobal) {
            FirebaseAnalyticsHelper.sendScreenName(FAScreen.LogbookSummary, getActivity());
        } else {
            FirebaseAnalyticsHelper.sendScreenName(FAScreen.LogbookDashboardVehiclesDetailSummary, getActivity());
        }

        mSelectedGrouping = Report.GroupBy.Months;

        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements LogbookInterface.
        mLogbookInterface = (LogbookInterface) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so swipeRefreshLayout is already set when the refresh listener
        // is attached.
        downloadReports(mSelectedGrouping, -1, -1);
        initializeSwipeToRefresh();
    }

    private void initializeSwipeToRefresh() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                Log.i(TAG, "onRefresh called from SwipeRefreshLayout");
                refreshContent();
            }
        });
    }

    /**
     * The parameter shadows the field of the same name, so callers must pass the grouping they
     * want explicitly.
     */
    public void downloadReports(Report.GroupBy mSelectedGrouping, long dateFrom, long dateTo) {
        downloading = true;
        showLoader();
        // With no range given, only the stored fields become the last twelve months; the request
        // itself still sends -1 for the missing bounds. A later refresh then sends this stored
        // window explicitly.
        if (dateFrom == -1 || dateTo == -1) {
            Calendar last = GregorianCalendar.getInstance();
            last.add(Calendar.MONTH, -12);

            mDateFrom = last.getTimeInMillis();
            mDateTo = System.currentTimeMillis();
        }
        if (mIsGlobal){
            // Passes dateTo before dateFrom and converts milliseconds to seconds, e.g.
            // 1,700,000,000,000 ms becomes 1,700,000,000.
            LogbookUtils.getReports(mSelectedGrouping, null, -1, dateTo == -1 ? -1 : dateTo / 1000, dateFrom == -1 ? -1 : dateFrom / 1000, this);
        } else {
            LogbookUtils.getReports(mSelectedGrouping, null, mLogbookInterface.getLogbook().id, dateTo == -1 ? -1 : dateTo / 1000, dateFrom == -1 ? -1 : dateFrom / 1000, this);
        }
    }

    public void downloadReportsAfterHiddenChanged() {
        downloadReports(mSelectedGrouping, mDateFrom, mDateTo);
    }

 // MARK: - View Items

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_logbook_summary, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);

        mList = (ListView) v.findViewById(R.id.summaryList);
        defaultSelector = mList.getSelector();
        if (!mIsGlobal) {
            mList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
        emptyView = (TextView) v.findViewById(R.id.empty);

        mSelectedGrouping = Report.GroupBy.Months;

        if (mIsGlobal) {
            mList.setOnItemClickListener(this);
        }
        return v;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader reads whatever ReportMeta holds, which onResponse has just replaced with the
        // latest reply.
        return ReportMeta.getLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor data) {
        // Cursors that arrive while a download is still pending are dropped, so rows from an older
        // reply are not shown.
        if (data != null && !downloading) {
            swipeRefreshLayout.setRefreshing(false);
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                ((DeviceDetailActivity) activity).dismissWaitFragment();
            }

            if (data.moveToFirst()) {
                mData = data;
                emptyView.setVisibility(View.GONE);
                SummaryAdapter adapter = (SummaryAdapter) mList.getAdapter();

                if (adapter == null) {
                    adapter = new SummaryAdapter(getActivity(), data, false);
                    mList.setAdapter(adapter);
                } else {
                    adapter.swapCursor(data);
                }

                // Back in month grouping, the filter item hidden by a drill-down is shown again
                // and the normal press highlight returns.
                final MenuItem menuFilter = mMenu.findItem(R.id.summaryFilter);
                if (mSelectedGrouping == Report.GroupBy.Months && menuFilter != null && !menuFilter.isVisible()) {
                    menuFilter.setVisible(true);
                    mList.setSelector(defaultSelector);
                }

                // Swipes page the service view one month at a time, using the first row's range as
                // the current month.
                mList.setOnTouchListener(new OnSwipeTouchListenerAbstract(getActivity()) {
                    @Override
                    public void onSwipeLeft() {
                        if (mSelectedGrouping == Report.GroupBy.Months) return;
                        mData.moveToFirst();
                        Report report = ReportMeta.make(mData);
                        // If the first row ends at the last second of a month, adding one second
                        // gives the next month's first day, and getEndOfNextMonth returns that
                        // month's last day at 23:59:59.
                        long dateTo = getEndOfNextMonth(report.timeTo);
                        // Paging forward stops once the new end would not fall before the end of
                        // the current month.
                        if (isScrollForwardAllowed(dateTo)) {
                            mDateTo = dateTo;
                            mDateFrom = report.timeTo + 1000;
                            downloadReports(mSelectedGrouping, mDateFrom, mDateTo);
                        }
                    }

                    @Override
                    public void onSwipeRight() {
                        if (mSelectedGrouping == Report.GroupBy.Months) return;
                        mData.moveToFirst();
                        Report report = ReportMeta.make(mData);
                        // For a row starting on a month's first day at 00:00:00, the new range is
                        // the previous month's first day 00:00:00 to one second before the row's
                        // start.
                        mDateFrom = getBeginningOfPreviousMonth(report.timeFrom);
                        mDateTo = report.timeFrom - 1000;
                        downloadReports(mSelectedGrouping, mDateFrom, mDateTo);
                    }
                });
            } else {
                // An empty result still swaps in the empty cursor so stale rows disappear, and
                // swipe paging is turned off.
                mData = data;
                if (mList.getAdapter() != null) {
                    ((SummaryAdapter) mList.getAdapter()).swapCursor(data);
                }
                mList.setOnTouchListener(null);
                emptyView.setVisibility(View.VISIBLE);
            }
            // Dismissed after 100 ms on the main thread, after the list has been updated.
            hideLoader(true);
        }
    }

    public boolean isScrollForwardAllowed(long mDateTo) {
        // Compares against getEndOfThisMonth, which is recomputed from the clock on each call.
        return (mDateTo < getEndOfThisMonth());
    }

    public long getEndOfThisMonth() {
        // Uses UTC, as do the other range helpers, so month bounds do not depend on the device
        // time zone.
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        return calendar.getTimeInMillis();
    }

    public long getEndOfNextMonth(long currentTimeMillis) {
        // Adding one second moves a month-end timestamp into the following month before the day is
        // set to that month's last day.
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

        calendar.setTimeInMillis(currentTimeMillis + 1000);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        return calendar.getTimeInMillis();
    }

    public long getBeginningOfPreviousMonth(long currentTimeMillis) {
        // Subtracting one second moves a month-start timestamp back into the previous month before
        // the day is set to 1.
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));

        calendar.setTimeInMillis(currentTimeMillis - 1000);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onResponse(JSONObject response) {
        // A reply arriving after the fragment has been detached is dropped without touching the
        // table.
        if (getActivity() != null && isAdded()) {
            // The table holds only the latest reply, so every download replaces all rows.
            ReportMeta.deleteAll();
            ReportMeta.insert(response);
            downloading = false;
            // Clears the flag first so onLoadFinished accepts the cursor from this reload.
            getLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.summary, menu);
        mMenu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.summaryFilter: {
                showTimeFilter();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only month rows drill down: the tapped row's month range is downloaded again grouped by
        // service, and the year filter is hidden, since it applies to months only.
        if (mSelectedGrouping == Report.GroupBy.Months) {
            mSelectedGrouping = Report.GroupBy.Services;
            mData.moveToPosition(position);
            Report report = ReportMeta.make(mData);
            mSelectedGrouping = Report.GroupBy.Services;
            mDateFrom = report.timeFrom;
            mDateTo = report.timeTo;
            downloadReports(mSelectedGrouping, mDateFrom, mDateTo);
            mMenu.findItem(R.id.summaryFilter).setVisible(false);
            mList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void hideLoader() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            ((DeviceDetailActivity) activity).dismissWaitFragment();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The true branch posts the work to the main looper with a 100 ms delay; false hides at once.
     */
    private void hideLoader(boolean delay) {
        if (delay) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoader();
                }
            }, 100);
        } else {
            hideLoader();
        }
    }

    private void showLoader() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            ((DeviceDetailActivity) activity).showWaitFragment();
        }
    }

    private void showTimeFilter() {

        long cur = System.currentTimeMillis();
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(cur);

        // One "recent 12 months" entry followed by five calendar years, from the current UTC year
        // Y down to Y-4.
        String[] dates = new String[6];
        dates[0] = getString(R.string.app_time_interval_recent_12_months);
        for (int i = 0; i < dates.length - 1; i++) {
            dates[i + 1] = String.format(getString(R.string.app_time_interval_calendar_year), calendar.get(GregorianCalendar.YEAR) - i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(dates, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Entry 0 downloads with no range, keeping the current grouping.
                if (which == 0) {
                    downloadReports(mSelectedGrouping, -1, -1);
                } else {
                    // Entry n maps to year Y-(n-1), e.g. entry 1 is Y and entry 3 is Y-2.
                    int year = calendar.get(GregorianCalendar.YEAR) - (which - 1);
                    Calendar from = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    // Calendar months are zero-based, so 0 and 11 give January 1 00:00:00 through
                    // December 31 23:59:59 UTC.
                    from.set(year, 0, 1, 0, 0, 0);
                    Calendar to = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    to.set(year, 11, 31, 23, 59, 59);
                    mDateFrom = from.getTimeInMillis();
                    mDateTo = to.getTimeInMillis();
                    // A calendar year is always shown grouped by month.
                    mSelectedGrouping = Report.GroupBy.Months;
                    downloadReports(mSelectedGrouping, mDateFrom, mDateTo);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Reuses the stored range and grouping; it is called by pull-to-refresh.
     */
    public void refreshContent() {
        downloadReports(mSelectedGrouping, mDateFrom, mDateTo);
    }

    /**
     * Binds one report per row; which fields show depends on the fragment's current grouping and
     * global flag.
     */
    class SummaryAdapter extends CursorAdapter {
        public SummaryAdapter(Context context, Cursor data, boolean autoRequery) {
            super(context, data, autoRequery);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // The holder stored as the view's tag lets bindView reuse the child views without
            // looking them up again.
            View v = LayoutInflater.from(context).inflate(R.layout.summary_item, parent, false);
            SummaryAdapter.ViewHolder holder = new SummaryAdapter.ViewHolder();

            holder.separator = (TextView) v.findViewById(R.id.yearSeparator);
            holder.timeContainer = (LinearLayout) v.findViewById(R.id.timeContainer);
            holder.separatorContainer = (RelativeLayout) v.findViewById(R.id.yearSeparatorContainer);
            holder.vehicle = (TextView) v.findViewById(R.id.vehicleName);
            holder.month = (TextView) v.findViewById(R.id.month);
            holder.year = (TextView) v.findViewById(R.id.year);
            holder.mileage = (TextView) v.findViewById(R.id.mileage);
            holder.consumption = (TextView) v.findViewById(R.id.consumption);
            holder.costs = (TextView) v.findViewById(R.id.cost);

            v.setTag(holder);

            return v;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            Report report = ReportMeta.make(cursor);
            SummaryAdapter.ViewHolder holder = (SummaryAdapter.ViewHolder) view.getTag();


            // A row gets a year header when its start year differs from the previous row's; the
            // report for this row is read before the cursor is moved back.
            if (cursor.getPosition() != 0) {
                cursor.moveToPrevious();
                Report previous = ReportMeta.make(cursor);

                if (previous != null && TextHelper.getYear(report.timeFrom) != TextHelper.getYear(previous.timeFrom)) {
                    holder.separatorContainer.setVisibility(View.VISIBLE);
                    holder.separator.setText(TextHelper.getYear(report.timeFrom) + "");
                } else {
                    holder.separatorContainer.setVisibility(View.GONE);
                }
            } else { // first cursor is always separator
                holder.separatorContainer.setVisibility(View.VISIBLE);
                holder.separator.setText(TextHelper.getYear(report.timeFrom) + "");
            }
            // Month rows show the month and year; the arrow on costs marks them as tappable, which
            // matches the click listener being set only in global mode.
            if (mSelectedGrouping == Report.GroupBy.Months) {
                holder.timeContainer.setVisibility(View.VISIBLE);
                holder.vehicle.setVisibility(View.GONE);
                if (mIsGlobal) {
                    holder.costs.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.logon_arrow, 0);
                } else {
                    holder.costs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                String year = "##" + TextHelper.getYear(report.timeFrom) + "##";
                holder.month.setText(TextHelper.getMonth(report.timeFrom));
                holder.year.setText(TextHelper.setSpanBetweenTokens(year, "##", new ForegroundColorSpan(Color.parseColor("#999999")), new RelativeSizeSpan(0.7f)));
            } else if (mSelectedGrouping == Report.GroupBy.Services) {
                holder.timeContainer.setVisibility(View.GONE);
                holder.vehicle.setVisibility(View.VISIBLE);
                holder.costs.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.vehicle.setText(LogbookMeta.getServiceName(getActivity().getContentResolver(), report.serviceId));
                holder.separator.setText(TextHelper.getMonth(report.timeFrom) + " " + TextHelper.getYear(report.timeFrom));
            }


            // Two decimals in the default locale, e.g. 1234.5 becomes "1234.50". The unit is
            // wrapped in "##" tokens and passed with a grey color span and an 0.8 size span.
            String mileage = String.format(Locale.getDefault(), "%.2f", report.distance) + " ##" + LogbookUtils.getDistanceUnit() + "##";
            holder.mileage.setText(TextHelper.setSpanBetweenTokens(mileage, "##", new ForegroundColorSpan(Color.parseColor("#999999")), new RelativeSizeSpan(0.8f)));

            String consumption = String.format(Locale.getDefault(), "%.2f", report.refueledBy) + " ##" + LogbookUtils.getFuelUnit() + "##";
            holder.consumption.setText(TextHelper.setSpanBetweenTokens(consumption, "##", new ForegroundColorSpan(Color.parseColor("#999999")), new RelativeSizeSpan(0.8f)));

            // Costs are appended as the raw value without number formatting.
            String costs = report.costs + " ##" + LogbookUtils.getCurrency() + "##";
            holder.costs.setText(TextHelper.setSpanBetweenTokens(costs, "##", new ForegroundColorSpan(Color.parseColor("#999999")), new RelativeSizeSpan(0.8f)));
        }

        class ViewHolder {
            TextView separator;
            LinearLayout timeContainer;
            RelativeLayout separatorContainer;
            TextView vehicle;
            TextView month;
            TextView year;
            TextView mileage;
            TextView consumption;
            TextView costs;
        }
    }
}
