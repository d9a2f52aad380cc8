/*
 * Shows a scrollable, zoomable time chart for one device segment, either as a filled temperature
 * line or as stacked high and low tariff electricity columns, with an optional second series
 * shifted in time for comparison. onAttach takes the host activity as the segment source,
 * onCreateView reads units and tariff factors, setupGraph prepares an empty two-day chart, and
 * downloadData asks for the first range. Blocks come from GraphDataCache or through GraphModel,
 * and every block, cached or fetched, passes through processData into the main or comparison
 * GraphData. updateGraphData then rebuilds columns or lines, axes and the high/low/average texts,
 * and settHeaderTexts shows the value and date at the viewport center. Later pans and zooms arrive
 * in onViewportChanged, which repeats the download and redraw, while fields such as
 * mDateFrom/mDateTo, mMinValue/mMaxValue, comparisonDateOffset, isInCompareMode and
 * showProgressCounter carry state between these steps.
 */
package cz.talsazo.myjablotron.fragments.graph;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cz.talsazo.myjablotron.activity.GraphActivity;
import cz.talsazo.myjablotron.common.DeviceInterface;
import cz.talsazo.myjablotron.common.FirebaseAnalyticsHelper;
import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.common.ToastLocalDebug;
import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.model.Device;
import cz.talsazo.myjablotron.model.FAScreen;
import cz.talsazo.myjablotron.model.GraphData;
import cz.talsazo.myjablotron.model.GraphDataCache;
import cz.talsazo.myjablotron.model.GraphDataCacheCell;
import cz.talsazo.myjablotron.model.GraphDataCacheConfig;
import cz.talsazo.myjablotron.model.GraphPoint;
import cz.talsazo.myjablotron.model.Segment;

import io.swagger.clientBoiler.ApiException;
import io.swagger.clientBoiler.model.Graph;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import kswr.libs.utils.log.Log;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

import net.jablonet.mobile.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneOffset;

/**
 * Implements ViewportChangeListener so pans and zooms reach onViewportChanged once processData has
 * attached it, and OnTouchListener so a tap without movement recenters the chart; onTouch returns
 * false in every case, so the chart's own gesture handling still receives the events.
 */
public class GraphFragment
        extends Fragment
        implements ViewportChangeListener, View.OnTouchListener {

    //<editor-fold desc="properties">

    private static String TAG = "GraphFragment";

    /**
     * All durations are in milliseconds because the chart's X coordinates are epoch milliseconds,
     * so these constants add directly to viewport edges and point times.
     */
    public static final long HOUR = 1000 * 60 * 60; // 3600000
    public static final long FOUR_HOURS = HOUR * 4; // 14400000
    public static final long DAY = HOUR * 24; // 86400000
    public static final long WEEK = DAY * 7; // 604800000
    /**
     * A month is a fixed 30 days and a year a fixed 365 days, so month and year spans here only
     * approximate calendar lengths.
     */
    public static final long MONTH = DAY * 30; // 2592000000
    public static final long YEAR = DAY * 365; // 31536000000

    /**
     * Width thresholds that getFormatInterval compares the visible span against; getXAxis then
     * chooses label format, label spacing and calendar snapping from the matching threshold.
     */
    public static final long AXIS_QUART_DAY = HOUR * 8; // 28800000
    public static final long AXIS_DAY = DAY; // 86400000
    public static final long AXIS_5_DAYS = DAY * 5; // 432000000
    public static final long AXIS_7_DAYS = WEEK; // 604800000
    public static final long AXIS_30_DAYS = MONTH; // 2592000000
    public static final long AXIS_90_DAYS = MONTH * 3; // 7776000000
    public static final long AXIS_180_DAYS = MONTH * 6; // 15552000000

    /**
     * Read from the arguments in onCreateView; it selects the thermometer or electricity branch in
     * drawing, parsing, requests, header texts and axis snapping.
     */
    private GraphType graphType;
    private View redLine;
    private LinearLayout mDateContainer;
    private TextView dateTime;
    private TextView mDateWeekDay;
    private TextView mDateDayMonth;
    private TextView mDateYear;
    /**
     * Its height is subtracted in setRedLineHeight and half its width is taken off the space the
     * date texts are fitted into.
     */
    private View frameLayoutHack;
    private TextView mValue;
    private TextView mUnit;
    private TextView mComparisonValue;
    private TextView mComparisonUnit;

    private LinearLayout mMinMaxContainerRight;
    private LinearLayout mMinMaxContainerCompare;
    private TextView mHigh;
    private TextView mLow;
    private TextView mAverage;
    private TextView mHighCompare;
    private TextView mLowCompare;
    private TextView mAverageCompare;

    private View comparisonDate;
    private TextView mComparisonDateWeekDay;
    private TextView mComparisonDateDayMonth;
    private TextView mComparisonDateYear;
    private ProgressBar progressBar;

    private ComboLineColumnChartView chart;

    /**
     * Performs the network calls in the second downloadData overload, either one batched query or
     * one call per block depending on device type.
     */
    GraphModel model = new GraphModel();
    private GraphDataCache graphDataCache;
    private GraphDataCacheConfig graphDataCacheConfig;
    /**
     * graphData holds points and zoom state of the segment in ddSegmentServerId;
     * mComparisonGraphData holds another segment's points in compare mode and is null when the
     * same segment is compared with another date, in which case graphData serves both series.
     */
    private GraphData graphData, mComparisonGraphData;
    /**
     * Edges in epoch milliseconds of the range last requested: setupGraph sets them one day either
     * side of now, onViewportChanged copies them from the viewport, and correctZoom,
     * updateGraphData and prepareFakeLine read them.
     */
    private long mDateFrom, mDateTo;

    /**
     * Y range of the visible values; setupSummaryTextFields widens it, changeDevice and
     * changeGraphZoomMode reset it to zero, and getYAxis, correctZoom and the first-load viewport
     * derive the vertical extent from it.
     */
    private float mMinValue, mMaxValue;
    private Activity activity;

    private String mGraphUnit = "";
    private String mGraphCurrency = "";
    /**
     * Electricity factors per tariff: impulses per unit divide raw counts into units in
     * processData, and price per unit then multiplies those units into currency.
     */
    private float mGraphConversionImpulsesPerUnitLo;
    private float mGraphConversionImpulsesPerUnitHi;
    private double mGraphConversionPriceUnitHi;
    private double mGraphConversionPriceUnitLo;

    private ImageView mImageMain;
    private ImageView mImageCompared;
    private TextView mName;
    private LinearLayout mLLLeft;
    private TextView mNameComparison;
    private LinearLayout mLLRight;
    private RelativeLayout mBlockValuesLeft, mBlockValuesRight;
    private View mLine, mLineCompare;
    /**
     * Position of the last touch-down and whether the finger has stayed within 10 pixels on both
     * axes since then; onTouch uses them to tell a tap from a drag.
     */
    private float mDownX, mDownY;
    private boolean clickOnly;

    /**
     * Must stay in ascending order because getFormatInterval scans it from the end and returns the
     * first entry smaller than the viewport width.
     */
    private long[] mAxisXRangesInMillis = new long[]
            {
                AXIS_QUART_DAY,
                AXIS_DAY,
                AXIS_5_DAYS,
                AXIS_7_DAYS,
                AXIS_30_DAYS,
                AXIS_90_DAYS,
                AXIS_180_DAYS
            };

    /**
     * processData merges points into graphData only when their segment id equals this value;
     * changeDevice and setUnitsAndCurrency set it.
     */
    public String ddSegmentServerId;
    /**
     * Segment of the comparison series; disableCompareMode empties it and both compare entry
     * points set it.
     */
    public String ddSegmentServerIdCompare;
    private Device device;
    /**
     * Device type name and server id copied once in onAttach and put into every request object
     * built by createRequest.
     */
    private String ddService;
    private int ddServerId;
    /**
     * Milliseconds the comparison period lies before the main one: it is subtracted from main
     * times to look up comparison points and added back when drawing them, and it is negative when
     * the comparison date is later than the viewport center.
     */
    private long comparisonDateOffset = 0;
    private boolean isInCompareMode = false;
    /**
     * Guard against re-entry: while onViewportChanged downloads and corrects the zoom, viewport
     * changes those steps cause return at once.
     */
    private boolean changing = false;
    /**
     * Latest time the viewport center may reach; onViewportChanged snaps the view back to it,
     * setupGraph sets it to now and processData moves it forward to the newest point that has a
     * reading.
     */
    private long maxRightScroll = Utils.getCurrentTime();
    private int screenSizeX;
    private int screenSizeY;
    /**
     * Pixels per density-independent unit, used to turn pixel text sizes back into sp and to
     * convert 12 dp when fitting the date texts.
     */
    float mDispalyDensity;
    /**
     * Last fitted date font size; settHeaderTexts applies a size only when it differs from this
     * one.
     */
    private float lastFontSize;
    /**
     * Last non-zero electricity Y maximum, restored when setupSummaryTextFields ends with a zero
     * maximum so the axis keeps a height.
     */
    private float lastMaxValue;
    /**
     * Number of pending loads: showWaitFragment adds one per network dispatch, downloadData adds
     * one per cached cell, and dismissWaitFragment removes one; the progress bar hides at zero and
     * onViewportChanged starts no new download at five or more.
     */
    private int showProgressCounter = 0;

    private ImageView imageLabelTimeBg;
    private TextView eleValueHi, eleValueLo, eleValueHiUnit, eleValueLoUnit;
    private LinearLayout eleHiLoValues;
    private TextView eleValueHiComp, eleValueLoComp, eleValueHiUnitComp, eleValueLoUnitComp;
    private LinearLayout eleHiLoValuesComp;

    /**
     * Segment id known before the last switch; processData compares it with ddSegmentServerId and
     * runs onViewportChanged once when they differ.
     */
    private String lastDeviceId = "";

    /**
     * Chart points of the last line build; they are kept between builds, so a build that receives
     * no new points draws the previous ones again.
     */
    private ArrayList<PointValue> mLinePointValues, mLinePointValuesCompare;

    /**
     * Device time zone offset in milliseconds, added to the system clock for the clock label and
     * for the starting bound of the newest data.
     */
    public long deviceOffset;

    /**
     * Host activity seen through its segment interface; onAttach sets it, and device, segment and
     * name lookups throughout go through it.
     */
    protected DeviceInterface.SegmentInterface mSegmentInterface;

    //</editor-fold>

    //<editor-fold desc="static fragment functions">

    public static GraphFragment newInstance(GraphType graphType, String graphUnit) {
        // Graph type and optional unit travel in the arguments bundle so they survive fragment
        // recreation; onCreateView reads them back under the same two keys.
        GraphFragment fragment = new GraphFragment();

        Bundle args = new Bundle();
        args.putSerializable("graphType", graphType);
        args.putString("units", graphUnit);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Each formatter renders the calendar's instant with SimpleDateFormat in the default time zone
     * and locale; getXAxis first moves the calendar back by the zone's raw offset and, during
     * daylight time, one more hour.
     */
    public static String formatAxisTimeHoursMins(GregorianCalendar dateWithTimeZoneCompens) {
        return new SimpleDateFormat("HH:00").format(
                new Date(dateWithTimeZoneCompens.getTimeInMillis()));
    }

    public static String formatAxisTimeHours(GregorianCalendar dateWithTimeZoneCompens) {
        return new SimpleDateFormat("H").format(
                new Date(dateWithTimeZoneCompens.getTimeInMillis()));
    }

    public static String formatAxisDateFull(GregorianCalendar dateWithTimeZoneCompens) {
        return new SimpleDateFormat("d.M.yyyy").format(
                new Date(dateWithTimeZoneCompens.getTimeInMillis()));
    }

    public static String formatAxisDateMedium(GregorianCalendar dateWithTimeZoneCompens) {
        return new SimpleDateFormat("d.M.").format(new Date(dateWithTimeZoneCompens.getTimeInMillis()));
    }

    public static String formatAxisDateOnlyDate(GregorianCalendar dateWithTimeZoneCompens) {
        return new SimpleDateFormat("dd").format(new Date(dateWithTimeZoneCompens.getTimeInMillis()));
    }

    /**
     * Week-of-year number followed by a fixed suffix.
     */
    public static String formatAxisDateWeek(GregorianCalendar dateWithTimeZoneCompens) {
        return new SimpleDateFormat("w").format(new Date(dateWithTimeZoneCompens.getTimeInMillis())) + ". týden";
    }

    /**
     * Month number and four-digit year, used for axis labels between 30 and 90 days.
     */
    public static String formatAxisDateOnlyDateMonthYear(GregorianCalendar dateWithTimeZoneCompens) {
        return new SimpleDateFormat("M/yyyy").format(
                new Date(dateWithTimeZoneCompens.getTimeInMillis()));
    }

    /**
     * Two-digit month and two-digit year, used for axis labels between 90 and 180 days.
     */
    public static String formatAxisDateOnlyDateMonthYearShort(GregorianCalendar dateWithTimeZoneCompens) {
        return new SimpleDateFormat("MM/yy").format(
                new Date(dateWithTimeZoneCompens.getTimeInMillis()));
    }

    /**
     * Month number alone, used for the widest axis spans.
     */
    public static String formatShortDayMonth(GregorianCalendar dateWithTimeZoneCompens) {
        return new SimpleDateFormat("M").format(new Date(dateWithTimeZoneCompens.getTimeInMillis()));
    }

    //</editor-fold>

    //<editor-fold desc="layout changing">

    private void changeHeadGUI() {
        // Every caller sets isInCompareMode before calling, so this branch decides the header from
        // that flag alone.
        if (isInCompareMode) {
            mImageMain.setVisibility(View.VISIBLE);
            mImageCompared.setVisibility(View.VISIBLE);
            mName.setVisibility(View.VISIBLE);
            mLLLeft.setVisibility(View.VISIBLE);
            mNameComparison.setVisibility(View.VISIBLE);
            mLLRight.setVisibility(View.VISIBLE);
            mComparisonUnit.setVisibility(View.VISIBLE);
            comparisonDate.setVisibility(View.VISIBLE);
            mComparisonValue.setVisibility(View.VISIBLE);

            // A comparison value shown for the first time would have no text, so a zero
            // placeholder stays there until settHeaderValue writes a real value.
            if (mComparisonValue.getText().length() == 0) {
                mComparisonValue.setText("0");
            }

            // Without the top margin the main and comparison date columns start at the same
            // height.
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mDateContainer.getLayoutParams();
            rl.topMargin = 0;
            mDateContainer.setLayoutParams(rl);

            mMinMaxContainerRight.setVisibility(View.GONE);
        } else {
            // without compare
            mImageMain.setVisibility(View.GONE);
            mImageCompared.setVisibility(View.GONE);
            // getResources throws when the fragment is not attached; the exception is logged and
            // the name block keeps its visibility.
            try {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mName.setVisibility(View.VISIBLE);
                    mLLLeft.setVisibility(View.VISIBLE);
                } else {
                    mName.setVisibility(View.GONE);
                    mLLLeft.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                Log.e("changeHeadGUI", ex.getMessage());
            }
            mNameComparison.setVisibility(View.GONE);
            mLLRight.setVisibility(View.GONE);

            //Date shift
            try {
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mDateContainer.getLayoutParams();
                // A 10 dp top margin, converted to pixels with the display metrics, moves the
                // single date column down while no comparison column sits beside it.
                rl.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                mDateContainer.setLayoutParams(rl);
            }catch (Exception ex ){
                Log.d("getResources",ex.getMessage());
            }

            // INVISIBLE rather than GONE keeps the comparison widgets' layout space, so
            // neighbouring views do not shift when compare mode toggles.
            mComparisonUnit.setVisibility(View.INVISIBLE);
            comparisonDate.setVisibility(View.INVISIBLE);
            mComparisonValue.setVisibility(View.INVISIBLE);
        }
    }

    //</editor-fold>

    //<editor-fold desc="change">

    public void disableCompareMode() {
        // The flag must be cleared before changeHeadGUI, which reads it to hide the comparison
        // header.
        isInCompareMode = false;
        changeHeadGUI();

        comparisonDateOffset = 0;
        ddSegmentServerIdCompare = "";

        mMinMaxContainerRight.setVisibility(View.VISIBLE);

        // Both header names receive the main segment's name so they are fitted to the same size.
        fitHeadTextsSize(mSegmentInterface.getSegment().name, mSegmentInterface.getSegment().name);
        // 5000 is the zoom limit used before most viewport changes; changeZoom later narrows the
        // limit to the zoom level it has just set.
        chart.setMaxZoom(5000);
    }

    public void changeGraphZoomMode(GraphZoomMode zoomMode) {

        // Resetting the Y range lets setupSummaryTextFields rebuild it from the values inside the
        // new span instead of keeping the wider range of the old one.
        mMaxValue = 0;
        mMinValue = 0;

        Viewport v = chart.getCurrentViewport();
        // rangeHalf is half the new visible width and zoomDiff the full width of the new maximum
        // viewport, both centered on the current center.
        long rangeHalf = 0;
        float zoomDiff = 0;
        float vCenterX = v.centerX();
        switch (zoomMode) {
            case HOURS:
                break;
            case DAY:
                rangeHalf = DAY / 2;
                zoomDiff = DAY * 2f;
                graphData.ZoomMode = zoomMode;
                graphData.setZoomLevel(DAY);
                break;
            // TWO_DAYS stores DAY as the zoom mode, so requests, columns and header formats behave
            // as in DAY and only the visible width doubles to two days.
            case TWO_DAYS:
                rangeHalf = DAY;
                zoomDiff = DAY * 4f;
                graphData.ZoomMode = GraphZoomMode.DAY;
                graphData.setZoomLevel(DAY);
                break;
            case WEEK:
                // 88 hours each side gives a visible span of 176 hours, a little over seven days,
                // inside a maximum viewport of two weeks.
                rangeHalf = HOUR * 88;
                zoomDiff = WEEK * 2f;
                graphData.ZoomMode = zoomMode;
                graphData.setZoomLevel(WEEK);
                break;
            case MONTH:
                // Integer arithmetic gives 15.5 days each side for MONTH and 189.5 days each side
                // for YEAR, i.e. 31 and 379 visible days.
                rangeHalf = DAY * 31 / 2;
                zoomDiff = DAY * 38.75f;
                graphData.ZoomMode = zoomMode;
                graphData.setZoomLevel(MONTH * 2);
                break;
            case YEAR:
                rangeHalf = DAY * 379 / 2;
                zoomDiff = DAY * 547.5f;
                graphData.ZoomMode = zoomMode;
                graphData.setZoomLevel(YEAR);
                break;
        }

        // Nothing changes when the viewport already has the target edges around its center; the
        // center is cast to long, so the test only matches whole-millisecond edges.
        if (v.left == (long) v.centerX() - rangeHalf &&
                v.right == (long) v.centerX() + rangeHalf) {
            return;
        }

        float maxRightValue = v.centerX();
        float maxLeftValue = v.centerX();

        // The maximum viewport extends zoomDiff/2 each side of the center; DAY, for example, gives
        // a two-day maximum around a one-day visible window.
        if (zoomDiff > 0) {
            maxLeftValue = maxLeftValue - zoomDiff / 2f;
            maxRightValue = maxRightValue + zoomDiff / 2f;
        }

        // changeZoom applies both viewports and caps zoom at the new level; moveTo then restores
        // the old center, and the X axis is rebuilt because label spacing depends on the visible
        // width.
        changeZoom(v, maxLeftValue, maxRightValue, (long) v.centerX() - rangeHalf, (long) v.centerX() + rangeHalf);
        chart.moveTo(vCenterX, v.centerY());

        chart.getComboLineColumnChartData().setAxisXBottom(getXAxis());
    }

    public void changeGraphConversion(GrafConversion conversion) {
        // Selecting the mode already in use does nothing, so no reload happens on a repeated
        // choice.
        if (((GraphActivity) activity).conversion == conversion) {
            return;
        }

        ((GraphActivity) activity).conversion = conversion;

        // Currency needs impulse and price settings: when checkForRequiredValues(false) fails it
        // shows the dialog and the chart is not reloaded, while switching back to kWh always
        // reloads the current segment.
        if (conversion == GrafConversion.currency) {
            if (checkForRequiredValues(false)) {
                changeDevice(mSegmentInterface.getSegment(), true);
            }
        } else {
            changeDevice(mSegmentInterface.getSegment(), true);
        }
    }

    /**
     * baseSettings picks the message and what Cancel does: with base settings missing, Cancel
     * closes the activity; otherwise Cancel falls back to kWh and reloads. The positive button
     * opens the electricity settings through GraphActivity and falls back to kWh when that call
     * returns false; the dialog cannot be cancelled by other means.
     */
    private void showDialogImpulsesMissing(final boolean baseSettings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(baseSettings ? R.string.devices_detail_chart_displayed_units_alert_goto : R.string.devices_detail_chart_displayed_units_alert)
                .setCancelable(false)
                .setPositiveButton(R.string.devices_detail_chart_displayed_units_alert_goto,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (!((GraphActivity) activity).ElektroDeviceSettings(baseSettings)) {
                                    ((GraphActivity) activity).conversion = GrafConversion.kwh;
                                }
                            }
                        })
                .setNegativeButton(R.string.app_menu_context_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ((GraphActivity) activity).conversion = GrafConversion.kwh;
                        if (baseSettings) {
                            activity.finish();
                        } else {
                            changeDevice(mSegmentInterface.getSegment(), true);
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void changeTimeCompare(float newStartDate) {
        // Compares the displayed segment with itself at another date; the comparison points then
        // come from graphData, because mComparisonGraphData is set to null below.
        isInCompareMode = true;
        changeHeadGUI();

        fitHeadTextsSize(mSegmentInterface.getSegment().name, mSegmentInterface.getSegment().name);

        mMinMaxContainerRight.setVisibility(View.GONE);
        mMinMaxContainerCompare.setVisibility(View.GONE);

        Date currentDate = new Date();
        Date newDate = new Date();
        // The viewport center is the reference point; the offset is measured from it to
        // newStartDate.
        currentDate.setTime((long) chart.getCurrentViewport().centerX());
        newDate.setTime((long) newStartDate);

        // getTimeRemaining truncates both instants to UTC midnight, so the offset is a whole
        // number of days: a center at 14:00 and a start seven days and three hours earlier give
        // exactly seven days.
        comparisonDateOffset = getTimeRemaining(currentDate, newDate);

        // getTimeRemaining returns an absolute value, so the sign is restored here; a positive
        // offset means the comparison lies in the past.
        if (newStartDate > currentDate.getTime()) {
            comparisonDateOffset = comparisonDateOffset * -1;
        }

        ddSegmentServerIdCompare = ((GraphActivity) activity).getSegment().serverId;
        mComparisonGraphData = null;

        System.gc();
        chart.setMaxZoom(5000);
    }

    public void changeDeviceCompare(Segment segment, float newStartDate) {
        // Compares with another segment: the offset is computed as in changeTimeCompare, and a
        // fresh GraphData receives that segment's points, because processData routes points with a
        // segment id other than ddSegmentServerId there.
        isInCompareMode = true;
        changeHeadGUI();

        if (segment.serverId.equals(ddSegmentServerIdCompare)) {
            if (newStartDate == comparisonDateOffset) {
                return;
            }
        }

        // The main name stays on the left header and the compared segment's name goes to the right
        // one before both are fitted.
        fitHeadTextsSize(mSegmentInterface.getSegment().name, segment.name);

        mMinMaxContainerRight.setVisibility(View.GONE);
        mMinMaxContainerCompare.setVisibility(View.GONE);

        Date currentDate = new Date();
        Date newDate = new Date();
        currentDate.setTime((long) chart.getCurrentViewport().centerX());
        newDate.setTime((long) newStartDate);

        comparisonDateOffset = getTimeRemaining(currentDate, newDate);

        if (newStartDate > currentDate.getTime()) {
            comparisonDateOffset = comparisonDateOffset * -1;
        }

        ddSegmentServerIdCompare = segment.serverId;
        mComparisonGraphData = null;

        System.gc();

        mComparisonGraphData = new GraphData();
        chart.setMaxZoom(5000);
    }

    /**
     * Absolute difference in milliseconds between the UTC calendar days of the two dates; two
     * times within the same UTC day give 0.
     */
    public long getTimeRemaining(Date date1, Date date2) {
        Calendar c1 = toCalendar(date1.getTime());
        Calendar c2 = toCalendar(date2.getTime());

        long res = c1.getTimeInMillis() - c2.getTimeInMillis();

        return Math.abs(res);
    }

    /**
     * UTC calendar set to midnight of the day that contains the timestamp.
     */
    private Calendar toCalendar(long timestamp) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(timestamp);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Each name, padded with seven extra characters, is fitted by FontFitTextView into half the
     * screen width with 36 as the size argument; the larger result is then reduced to the smaller
     * so both names match. getTextSize returns pixels and setTextSize takes sp, hence the division
     * by density.
     */
    private void fitHeadTextsSize(String title1, String title2) {
        mNameComparison.setText(title2);
        float size = FontFitTextView.getMaxFontToFit(
                mNameComparison.getText() + "AAAAAAA",
                36,
                mDispalyDensity,
                screenSizeX / 2
        );
        mNameComparison.setTextSize(size);

        mName.setText(title1);
        size = FontFitTextView.getMaxFontToFit(
                mName.getText() + "AAAAAAA",
                36,
                mDispalyDensity,
                screenSizeX / 2
        );
        mName.setTextSize(size);

        if (mName.getTextSize() > mNameComparison.getTextSize()) {
            mName.setTextSize(mNameComparison.getTextSize() / mDispalyDensity);
        } else if (mNameComparison.getTextSize() > mName.getTextSize()) {
            mNameComparison.setTextSize(mName.getTextSize() / mDispalyDensity);
        }
    }

    //</editor-fold>

    //<editor-fold desc="graph updates">

    public void redrawGraphAfterSettingsChanged(float mGraphConversionPriceUnitHi,
                                                float mGraphConversionPriceUnitLo,
                                                int mGraphConversionImpulsesPerUnitHi,
                                                int mGraphConversionImpulsesPerUnitLo,
                                                String graphUnit) {

        // Stores the new tariff factors and unit passed in by the host, then re-reads currency and
        // high-tariff unit from the segment, which override the passed unit when present.
        this.mGraphConversionPriceUnitHi = mGraphConversionPriceUnitHi;
        this.mGraphConversionPriceUnitLo = mGraphConversionPriceUnitLo;
        this.mGraphConversionImpulsesPerUnitHi = mGraphConversionImpulsesPerUnitHi;
        this.mGraphConversionImpulsesPerUnitLo = mGraphConversionImpulsesPerUnitLo;
        mGraphUnit = graphUnit;

        Segment.SegmentInformation info = mSegmentInterface.getSegment().findInformationByType(Segment.SegmentInformation.SegInformationType.currencyUnit);
        if (info != null) {
            // The segment stores a missing unit as the text "null", which is turned into an empty
            // string here and in setUnitsAndCurrency.
            mGraphCurrency = info.unit.equals("null") ? "" : info.unit;
        }

        info = mSegmentInterface.getSegment().findInformationByType(Segment.SegmentInformation.SegInformationType.highTariff);
        if (info != null) {
            mGraphUnit = info.unit.equals("null") ? "" : info.unit;
        }
        ((GraphActivity) activity).updateSegmentUnits(mGraphCurrency, mGraphUnit);

        // isKwh is read before the forced switch below, so a currency view without prices is
        // checked under the currency rules and shows the non-base dialog.
        boolean isKwh = ((GraphActivity) activity).conversion == GrafConversion.kwh;

        if (mGraphConversionPriceUnitHi == 0 && mGraphConversionPriceUnitLo == 0) {
            ((GraphActivity) activity).conversion = GrafConversion.kwh;
        }

        if (!checkForRequiredValues(isKwh)) {
            return;
        }

        // Every cached cell is removed before changeDevice reloads, so later loads go to the
        // network instead of reading stored blocks.
        graphDataCache.clearAllCache();

        changeDevice(mSegmentInterface.getSegment(), true);
    }

    private void setNameToActionBar(Segment segment) {
        ActionBar actionBar = ((GraphActivity) activity).getSupportActionBar();

        // The action bar can be missing, and a null segment leaves the old title.
        if (actionBar == null || segment == null) {
            return;
        }

        actionBar.setTitle(segment.name);
    }

    public void changeDevice(Segment segment, boolean forceReload) {
        // Switches the main series to another segment, or reloads the current one when forceReload
        // is set; no download starts here, so new points arrive through a later downloadData call
        // such as the one from onViewportChanged.
        mMaxValue = 0;
        mMinValue = 0;

        // Compare mode is turned off before the early return, so even choosing the same segment
        // leaves compare mode.
        isInCompareMode = false;
        changeHeadGUI();

        if (segment.serverId.equals(ddSegmentServerId) && !forceReload) {
            return;
        }

        // The previous id in lastDeviceId lets processData detect the switch and run
        // onViewportChanged once for the new segment.
        lastDeviceId = ddSegmentServerId;
        ddSegmentServerId = segment.serverId;

        // A fresh GraphData drops every point of the previous segment, so nothing old is drawn
        // once the chart is rebuilt.
        graphData = new GraphData();

        setNameToActionBar(segment);

        fitHeadTextsSize(segment.name, segment.name);

        mMinMaxContainerRight.setVisibility(View.VISIBLE);

        // Clearing both chart data parts removes the old segment's drawing at once instead of
        // waiting for new data.
        chart.getComboLineColumnChartData().setColumnChartData(null);
        chart.getComboLineColumnChartData().setLineChartData(null);

        // In currency mode the unit text is cleared; settHeaderTexts then shows mGraphCurrency for
        // electricity.
        if (((GraphActivity) activity).conversion != GrafConversion.kwh) {
            mGraphUnit = null;
        }

        chart.setMaxZoom(5000);
    }

    public void changeGraphCenter(Date newCenterDate) {
        // A null date means the current device-local time with seconds cleared.
        if (newCenterDate == null) {
            newCenterDate = new Date();
            newCenterDate.setTime(dateToFirstSecond(System.currentTimeMillis() + device.zoneOffset));
        }

        Viewport oldCurrentViewport = chart.getCurrentViewport();
        // The new maximum viewport spans one current width each side of the new center: a one-day
        // view moved to time T allows T−1 day to T+1 day and shows T−12 h to T+12 h.
        float diffXRight = oldCurrentViewport.right - oldCurrentViewport.left;
        float maxLeftValue = newCenterDate.getTime() - diffXRight;
        float maxRightValue = newCenterDate.getTime() + diffXRight;

        Viewport newMaxViewport = new Viewport(maxLeftValue, oldCurrentViewport.top, maxRightValue, oldCurrentViewport.bottom);

        // The maximum viewport is set first so the current viewport below is not clamped to the
        // old limits.
        chart.setMaximumViewport(newMaxViewport);

        Viewport vp = new Viewport(newCenterDate.getTime() - oldCurrentViewport.width() / 2f, oldCurrentViewport.top, newCenterDate.getTime() + oldCurrentViewport.width() / 2f, oldCurrentViewport.bottom);
        chart.setCurrentViewport(vp);

        chart.setMaxZoom(5000);

        // The header is refreshed directly because this path does not wait for a viewport
        // callback.
        settHeaderTexts();
    }

    private void changeZoom(Viewport v, float maxLeftValueF, float maxRightValueF, long currentLeftvalue, long currentRightValue) {
        // The limit is lifted before the new viewports are applied so a narrower window is not
        // clamped by an earlier cap.
        chart.setMaxZoom(5000);

        Viewport vMax = new Viewport(maxLeftValueF, v.top, maxRightValueF, v.bottom);

        chart.setMaximumViewport(vMax);

        chart.setCurrentViewport(new Viewport(currentLeftvalue, v.top, currentRightValue, v.bottom));

        // After the new viewport is in place its zoom level becomes the cap, so pinching cannot
        // zoom in further than the chosen mode.
        float maxZoom = chart.getZoomLevel();

        chart.setMaxZoom(maxZoom);
    }

    //</editor-fold>

    //<editor-fold desc="lifecycle">

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement DeviceInterface.SegmentInterface; otherwise this cast throws
        // ClassCastException, and other methods also cast the activity to GraphActivity.
        activity = (Activity) context;
        mSegmentInterface = (DeviceInterface.SegmentInterface) context;

        // Device type and server id are read once here and reused for every request built later.
        if (mSegmentInterface != null && mSegmentInterface.getDevice() != null) {
            ddService = mSegmentInterface.getDevice().type.toString();
            ddServerId = mSegmentInterface.getDevice().serverId;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Repositions the header blocks for the new orientation without recreating the view;
        // landscape also hides the action bar to give the chart more height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeActionBarVisibility(View.INVISIBLE);
            rearangeToLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeActionBarVisibility(View.VISIBLE);
            rearangeToPortrait();
        }

        // The Y axis is rebuilt from mMinValue and mMaxValue and put on the existing chart data.
        Axis axisY = getYAxis();
        chart.getComboLineColumnChartData().setAxisYLeft(axisY);
    }

    private void rearangeToLandscape() {
        // Landscape moves the main min/max block to the left edge and puts the main value block to
        // its right, removes the date's top margin and shows the name block with its divider.
        mMinMaxContainerRight.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mMinMaxContainerRight.getLayoutParams();
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // addRule with 0 removes a rule, so the right alignment from portrait does not compete
        // with the new left alignment.
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        mMinMaxContainerRight.setLayoutParams(rl);

        rl = (RelativeLayout.LayoutParams) mBlockValuesLeft.getLayoutParams();
        rl.addRule(RelativeLayout.RIGHT_OF, mMinMaxContainerRight.getId());
        mBlockValuesLeft.setLayoutParams(rl);

        rl = (RelativeLayout.LayoutParams) mDateContainer.getLayoutParams();
        rl.topMargin = 0;
        mDateContainer.setLayoutParams(rl);

        mName.setVisibility(View.VISIBLE);
        mLLLeft.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);

        // In compare mode the comparison min/max block is shown and the right value block placed
        // to its left, giving a symmetric layout.
        if (isInCompareMode) {
            mMinMaxContainerCompare.setVisibility(View.VISIBLE);
            rl = (RelativeLayout.LayoutParams) mBlockValuesRight.getLayoutParams();
            rl.addRule(RelativeLayout.LEFT_OF, mMinMaxContainerCompare.getId());
            mBlockValuesRight.setLayoutParams(rl);

            mLineCompare.setVisibility(View.VISIBLE);
            mImageMain.setVisibility(View.VISIBLE);
        } else {
            mMinMaxContainerCompare.setVisibility(View.GONE);
            mImageMain.setVisibility(View.GONE);
        }
    }

    private void rearangeToPortrait() {
        // Reverses the landscape layout: min/max back to the right edge, the RIGHT_OF rule cleared
        // and both divider lines hidden.
        mMinMaxContainerRight.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mMinMaxContainerRight.getLayoutParams();
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mMinMaxContainerRight.setLayoutParams(rl);

        rl = (RelativeLayout.LayoutParams) mBlockValuesLeft.getLayoutParams();
        rl.addRule(RelativeLayout.RIGHT_OF, 0);
        mBlockValuesLeft.setLayoutParams(rl);

        mLine.setVisibility(View.GONE);
        mLineCompare.setVisibility(View.GONE);
        // Without compare mode the name block is hidden and the date regains its 10 dp top margin,
        // matching changeHeadGUI.
        if (!isInCompareMode) {
            rl = (RelativeLayout.LayoutParams) mDateContainer.getLayoutParams();
            rl.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            mDateContainer.setLayoutParams(rl);

            mName.setVisibility(View.GONE);
            mLLLeft.setVisibility(View.GONE);
            mImageMain.setVisibility(View.GONE);
        }

        mMinMaxContainerCompare.setVisibility(View.GONE);

        // In compare mode the main min/max block is hidden as well, so portrait compare shows no
        // min/max block at all.
        if (isInCompareMode) {
            mMinMaxContainerRight.setVisibility(View.GONE);
        }
    }

    private void changeActionBarVisibility(int actionState) {
        ActionBar actionBar = ((GraphActivity) activity).getSupportActionBar();

        if (actionBar == null) {
            return;
        }

        // INVISIBLE and GONE both hide the action bar, VISIBLE shows it, and any other value
        // leaves it as it is.
        switch (actionState) {
            case View.INVISIBLE:
            case View.GONE:
                actionBar.hide();
                break;
            case View.VISIBLE:
                actionBar.show();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters: device and deviceOffset are needed by setupView for the clock,
        // units and tariff factors must exist before processData converts the first block, and
        // setupGraph must set mDateFrom/mDateTo before the first download.
        View view = inflater.inflate(R.layout.fragment_graph, container, false);

        // Without a host interface nothing can load, so the screen is left and the inflated but
        // unconfigured view is returned.
        if (mSegmentInterface == null) {
            activity.onBackPressed();
            Utils.showSimpleErrorToast();
            return view;
        }

        device = mSegmentInterface.getDevice();
        if(device!=null){
            deviceOffset = device.zoneOffset;
        }

        setupView(view);

        // Density and screen size feed text fitting, column width and the tap-to-time conversion
        // in moveGraphToCickedCoords.
        mDispalyDensity = getContext().getResources().getDisplayMetrics().density;
        Point screenS = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenS);
        screenSizeX = screenS.x;
        screenSizeY = screenS.y;

        setNameToActionBar(mSegmentInterface.getSegment());

        // onConfigurationChanged runs only on later rotations, so a view created in landscape is
        // rearranged here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeActionBarVisibility(View.INVISIBLE);
            rearangeToLandscape();
        }

        graphType = (GraphType) getArguments().getSerializable("graphType");
        if (graphType != null) {
            switch (graphType) {
                case electricity:
                    FirebaseAnalyticsHelper.sendScreenName(FAScreen.ChartsBar, getActivity());
                    break;
                case thermometer:
                    FirebaseAnalyticsHelper.sendScreenName(FAScreen.ChartsLine, getActivity());
                    break;
                default:
                    break;
            }
        }

        ((GraphActivity) activity).conversion = GrafConversion.kwh;

        graphDataCache = new GraphDataCache(getContext());
        graphDataCacheConfig = new GraphDataCacheConfig();
        // With caching disabled stored cells are removed at start-up; downloadData and both
        // parsers also skip the cache in that case.
        if (graphDataCacheConfig.cache_charts_disabled) {
            graphDataCache.clearAllCache();
        }

        mGraphUnit = getArguments().getString("units");

        Segment segment = mSegmentInterface.getSegment();
        // Without a unit argument the unit comes from the segment's per-periphery map, and the
        // stored text loses its first and last character, so a five-character value keeps its
        // middle three.
        if (mGraphUnit == null && segment != null && segment.hrvPeripheryUnits != null) {
            mGraphUnit = segment.hrvPeripheryUnits.get(segment.hrvPeripheryType.toString());
            if (mGraphUnit != null && mGraphUnit.length() > 1) {
                mGraphUnit = mGraphUnit.substring(1, mGraphUnit.length() - 1);
            }
        }

        setUnitsAndCurrency(segment);

        // Missing electricity settings show the dialog immediately; the result is not used here
        // and the download below starts either way.
        if (graphType == GraphType.electricity) {
            checkForRequiredValues(true);
        }

        // graphData is recreated so setupGraph sets DAY zoom on a fresh object before the first
        // download reads it.
        graphData = new GraphData();
        setupGraph();
        downloadData(mDateFrom, mDateTo, true);

        return view;
    }

    private boolean checkForRequiredValues(boolean isKwh) {
        // Fails when a tariff has impulses but the unit or currency text is empty, or when neither
        // tariff has impulses; high impulses 1000, low 0, unit set and currency empty fail in both
        // modes.
        if (isKwh) {
            if ((mGraphConversionImpulsesPerUnitHi > 0 && (mGraphUnit.equals("") || mGraphCurrency.equals(""))) ||
                    (mGraphConversionImpulsesPerUnitLo > 0 && (mGraphUnit.equals("") || mGraphCurrency.equals(""))) ||
                    (mGraphConversionImpulsesPerUnitHi == 0 && mGraphConversionImpulsesPerUnitLo == 0)) {
                showDialogImpulsesMissing(true);
                return false;
            }
        } else {
            // Currency mode adds one condition: both prices zero also fails, since converted
            // values would all be 0.
            if ((mGraphConversionImpulsesPerUnitHi > 0 && (mGraphUnit.equals("") || mGraphCurrency.equals(""))) ||
                    (mGraphConversionImpulsesPerUnitLo > 0 && (mGraphUnit.equals("") || mGraphCurrency.equals(""))) ||
                    (mGraphConversionImpulsesPerUnitHi == 0 && mGraphConversionImpulsesPerUnitLo == 0) ||
                    (mGraphConversionPriceUnitLo == 0 && mGraphConversionPriceUnitHi == 0)) {
                showDialogImpulsesMissing(false);

                return false;
            }
        }
        return true;
    }

    private void setUnitsAndCurrency(Segment segment) {
        if (segment != null) {
            // Both ids are set to the same segment so processData does not treat the first block
            // as a segment switch.
            ddSegmentServerId = segment.serverId;
            lastDeviceId = segment.serverId;

            Segment.SegmentInformation info;
            switch (graphType) {
                case thermometer:
                    // Thermometer units fall back from the periphery map to the temperature
                    // information entry.
                    if (mGraphUnit == null && segment.hrvPeripheryUnits != null) {
                        mGraphUnit = segment.hrvPeripheryUnits.get(segment.hrvPeripheryType.toString());
                    }

                    if (mGraphUnit == null) {
                        info = segment.findInformationByType(Segment.SegmentInformation.SegInformationType.temperature);
                        if (info != null) {
                            mGraphUnit = info.unit.equals("null") ? "" : info.unit;
                        }
                    }
                    break;
                case electricity:
                    // The high tariff unit wins; the low tariff unit is used only when the high
                    // one is missing or empty, and each tariff's impulses and price are read from
                    // its own entry.
                    info = segment.findInformationByType(Segment.SegmentInformation.SegInformationType.highTariff);
                    if (info != null) {
                        mGraphConversionImpulsesPerUnitHi = info.impulse_per_unit;
                        mGraphConversionPriceUnitHi = info.price_per_unit;
                        mGraphUnit = info.unit.equals("null") ? "" : info.unit;
                    }
                    info = segment.findInformationByType(Segment.SegmentInformation.SegInformationType.lowTariff);
                    if (info != null) {
                        mGraphConversionImpulsesPerUnitLo = info.impulse_per_unit;
                        mGraphConversionPriceUnitLo = info.price_per_unit;

                        if (mGraphUnit == null || mGraphUnit.equals("")) {
                            mGraphUnit = info.unit.equals("null") ? "" : info.unit;
                        }
                    }


                    info = segment.findInformationByType(Segment.SegmentInformation.SegInformationType.currencyUnit);
                    if (info != null) {
                        mGraphCurrency = info.unit;
                    }
                    break;
            }
        }
    }

    private void downloadData(final long from, final long to, final boolean isFirstDownload) {
        JSONArray dataRequest = new JSONArray();
        List<GraphDataCacheCell> dataCachedCell = new ArrayList<>();

        TreeMap<Long, Long> downloadDataSize;
        // GraphData splits the range into blocks it still needs, keyed by block start with block
        // length as value; blocks it already holds or is loading are not returned.
        downloadDataSize = graphData.getDataUnitToDownload(from, to, graphData.ZoomMode);

        Log.d("DownloadManager", "downloadDataSize: " + downloadDataSize.size());
        for (Map.Entry<Long, Long> currEntry : downloadDataSize.entrySet()) {
            long dateFrom = currEntry.getKey(),
                    dateTo = currEntry.getValue() + currEntry.getKey();

            Log.d("DownloadManager", "DOWNLOADfrom: " + TextHelper.getDateAndTimeString(dateFrom) + ", to: " + TextHelper.getDateAndTimeString(dateTo));

            JSONArray dataFromCache = null;
            // The cache is read only when the whole requested range ends before now; ranges
            // reaching the present always go to the network. Cache keys combine zoom mode, type,
            // block start and device id joined with segment id.
            if (!graphDataCacheConfig.cache_charts_disabled && to < Utils.getCurrentTime()) {
                String segServerId = device.serverId + ddSegmentServerId;
                dataFromCache = graphDataCache.loadFromCache(graphData.ZoomMode, graphType, dateFrom, segServerId);
            }

            if (dataFromCache == null) {
                // Electricity month and year requests start on the first day of the block's UTC
                // month, and the end moves with the start: a 60-day block from the 10th becomes
                // one from the 1st running 60 days.
                if (graphType == GraphType.electricity && (graphData.ZoomMode == GraphZoomMode.YEAR || graphData.ZoomMode == GraphZoomMode.MONTH)) {
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    calendar.setTimeInMillis(dateFrom);
                    calendar.set(Calendar.DAY_OF_MONTH, 1);

                    dateFrom = calendar.getTimeInMillis();
                }

                // createRequest takes seconds, so both ends are divided by 1000.
                JSONObject request = createRequest(
                        dateFrom / 1000,
                        (dateFrom + currEntry.getValue()) / 1000,
                        ddService,
                        graphType == GraphType.thermometer ? "thermometer" : "electrometer",
                        ddServerId,
                        ddSegmentServerId
                );
                dataRequest.put(request);
            } else {
                // Cached rows are kept with their segment id so processData can route them to main
                // or comparison data.
                dataCachedCell.add(new GraphDataCacheCell(dataFromCache, ddSegmentServerId));
            }
        }

        // In compare mode a second set of blocks covers the range shifted back by
        // comparisonDateOffset; with separate comparison data it is based on mDateFrom/mDateTo,
        // otherwise on from/to with graphData computing the blocks.
        if (isInCompareMode) {
            if (mComparisonGraphData != null) {
                downloadDataSize = mComparisonGraphData
                        .getDataUnitToDownload(
                                mDateFrom - comparisonDateOffset,
                                mDateTo - comparisonDateOffset,
                                graphData.ZoomMode
                        );
            } else {
                downloadDataSize = graphData
                        .getDataUnitToDownload(
                                from - comparisonDateOffset,
                                to - comparisonDateOffset,
                                graphData.ZoomMode
                        );
            }

            Log.d("DownloadManager", "downloadDataSize: " + downloadDataSize.size());
            for (Map.Entry<Long, Long> entry : downloadDataSize.entrySet()) {
                Long key = entry.getKey(),
                        value = entry.getValue();
                Log.d("DownloadManager", "DOWNLOADfrom: " + TextHelper.getDateAndTimeString(key) + ", to: " + TextHelper.getDateAndTimeString(key + value));

                JSONArray data = null;
                // This loop reads the cache whenever caching is enabled, without the
                // ends-in-the-past test used for the main blocks.
                if (!graphDataCacheConfig.cache_charts_disabled) {
                    String deviceServerId = device.serverId + ddSegmentServerIdCompare;
                    data = graphDataCache.loadFromCache(graphData.ZoomMode, graphType, key, deviceServerId);
                }
                if (data == null) {
                    JSONObject request = createRequest(
                            key / 1000,
                            (key + value) / 1000,
                            ddService,
                            graphType == GraphType.thermometer ? "thermometer" : "electrometer",
                            ddServerId,
                            ddSegmentServerIdCompare
                    );

                    dataRequest.put(request);
                } else {
                    dataCachedCell.add(new GraphDataCacheCell(data, ddSegmentServerIdCompare));
                }
            }
        }

        // All uncached blocks, main and comparison, go out in one call whose query has the form
        // data= followed by the JSON array.
        if (dataRequest.length() > 0) {
            downloadData(isFirstDownload, "data=" + dataRequest.toString(), graphData.ZoomMode, graphType, dataRequest, from, to);
        }

        // Cached cells are processed right after the request is dispatched, before any network
        // reply; each adds one pending load, which processData's finally block removes again.
        for (int i = 0; i < dataCachedCell.size(); i++) {
            try {
                showProgressCounter++;
                processData(graphData.ZoomMode, graphType, isFirstDownload, dataCachedCell.get(i).getDataCached(), dataCachedCell.get(i).getSegmentServerId());
            } catch (JSONException e) {
                Log.e(TAG, "", e);
            }
        }

        // The first load only sets the viewport to the initial range, with the Y extent from
        // mMinValue up to mMaxValue plus 30%; later loads rebuild the chart and Y axis from what
        // graphData holds now, and network replies are merged later by the parse methods.
        if (isFirstDownload) {
            chart.setCurrentViewport(new Viewport(mDateFrom, mMaxValue + getMargin(), mDateTo, mMinValue));
        } else {
            updateGraphData(graphType);
            chart.getComboLineColumnChartData().setAxisYLeft(getYAxis());
        }

    }

    private void setupView(View view) {
        chart = (ComboLineColumnChartView) view.findViewById(R.id.chart);

        // Scroll and zoom stay off until processData handles the first data, so gestures cannot
        // act on an empty chart.
        chart.setScrollEnabled(false);
        chart.setZoomEnabled(false);

        redLine = view.findViewById(R.id.redLine);

        mDateContainer = (LinearLayout) view.findViewById(R.id.date);
        dateTime = (TextView) view.findViewById(R.id.dateTime);
        // The clock label starts at device-local time, which is why deviceOffset must be set
        // before this runs.
        dateTime.setText(TextHelper.getTimeString(System.currentTimeMillis() + deviceOffset));
        mDateWeekDay = (TextView) view.findViewById(R.id.dateWeekDay);
        mDateDayMonth = (TextView) view.findViewById(R.id.dateDayMonth);
        mDateYear = (TextView) view.findViewById(R.id.dateYear);

        mValue = (TextView) view.findViewById(R.id.value);
        mUnit = (TextView) view.findViewById(R.id.unit);

        mMinMaxContainerRight = (LinearLayout) view.findViewById(R.id.minMaxContainerMain);
        mMinMaxContainerCompare = (LinearLayout) view.findViewById(R.id.minMaxContainerCompare);
        // The comparison min/max block starts hidden; only rearangeToLandscape in compare mode
        // shows it.
        mMinMaxContainerCompare.setVisibility(View.GONE);
        mHigh = (TextView) view.findViewById(R.id.high);
        mLow = (TextView) view.findViewById(R.id.low);
        mAverage = (TextView) view.findViewById(R.id.average);
        mHighCompare = (TextView) view.findViewById(R.id.highCompare);
        mLowCompare = (TextView) view.findViewById(R.id.lowCompare);
        mAverageCompare = (TextView) view.findViewById(R.id.averageCompare);

        mComparisonDateWeekDay = (TextView) view.findViewById(R.id.comparisonDateWeekDay);
        mComparisonDateDayMonth = (TextView) view.findViewById(R.id.comparisonDateDayMonth);
        mComparisonDateYear = (TextView) view.findViewById(R.id.comparisonDateYear);
        mComparisonValue = (TextView) view.findViewById(R.id.comparisonValue);
        mComparisonUnit = (TextView) view.findViewById(R.id.comparisonUnit);

        progressBar = (ProgressBar) view.findViewById(kswr.libs.utils.R.id.progress_horizontal);
        frameLayoutHack = view.findViewById(R.id.frameLayoutHack);
        comparisonDate = view.findViewById(R.id.comparisonDate);

        mLine = view.findViewById(R.id.Line);
        mLineCompare = view.findViewById(R.id.LineCompare);

        mName = (TextView) view.findViewById(R.id.name);
        mLLLeft = (LinearLayout) view.findViewById(R.id.LLleft);

        mNameComparison = (TextView) view.findViewById(R.id.nameComparison);
        mLLRight = (LinearLayout) view.findViewById(R.id.LLright);

        mImageMain = (ImageView) view.findViewById(R.id.imageMain);
        mImageCompared = (ImageView) view.findViewById(R.id.imageCompared);

        mBlockValuesLeft = (RelativeLayout) view.findViewById(R.id.blockValuesLeft);
        mBlockValuesRight = (RelativeLayout) view.findViewById(R.id.blockValuesRight);

        imageLabelTimeBg = (ImageView) view.findViewById(R.id.imgLabelTimeBg);
        eleValueLo = (TextView) view.findViewById(R.id.textValueLo);
        eleValueHi = (TextView) view.findViewById(R.id.textValueHi);
        eleValueLoUnit = (TextView) view.findViewById(R.id.textValueLoUnit);
        eleValueHiUnit = (TextView) view.findViewById(R.id.textValueHiUnit);
        eleHiLoValues = (LinearLayout) view.findViewById(R.id.electroHiLoValues);

        eleValueLoComp = (TextView) view.findViewById(R.id.textValueLoComp);
        eleValueHiComp = (TextView) view.findViewById(R.id.textValueHiComp);
        eleValueLoUnitComp = (TextView) view.findViewById(R.id.textValueLoUnitComp);
        eleValueHiUnitComp = (TextView) view.findViewById(R.id.textValueHiUnitComp);
        eleHiLoValuesComp = (LinearLayout) view.findViewById(R.id.electroHiLoValuesComp);
    }

    /**
     * Builds the electricity chart: each point becomes a stacked column whose first sub-value is
     * the low tariff and second the high tariff, placed half an hour before the point time and
     * tagged 1. Comparison points join the same list tagged 2, and setupSummaryTextFields tells
     * the series apart by these tags.
     */
    private void columnsToChart(ArrayList<GraphPoint> points, ArrayList<GraphPoint> pointsCompare) {
        ComboLineColumnChartData combo = new ComboLineColumnChartData();
        combo.setAxisXBottom(new Axis()
                .setTextColor(Color.BLACK)
                .setTextSize(10)
                .setHasSeparationLine(true)
        );

        // With no points the method returns before touching the chart, so the previous chart data
        // stays on screen.
        if (points.size() == 0) {
            return;
        }

        LineChartData lineChartData = new LineChartData();

        List<Line> lines = new ArrayList<>();
        List<Column> columns = new ArrayList<>();

        if (points.size() > 0) {
            for (GraphPoint point : points) {
                List<SubcolumnValue> values = new ArrayList<>();
                values.add(new SubcolumnValue(((float) point.low), Color.parseColor("#1dc2f7"), Color.parseColor("#1594bd")));
                values.add(new SubcolumnValue(((float) point.high), Color.parseColor("#ffd400"), Color.parseColor("#f7941d")));

                Column column = new Column(values);
                column.time = point.time - (HOUR / 2);
                column.Tag = 1;
                columns.add(column);
            }
        }

        ColumnChartData columnsData = new ColumnChartData(columns);

        // Estimates how many columns fit the viewport: hours in day modes, days in WEEK, 29-day
        // months in MONTH and YEAR. A 24-hour view gives 24 columns; on a 1080 px short side each
        // slot is 45 px and the drawn column half of that, 22.5 px.
        float visiblePointsCount = 0;

        Viewport v = chart.getCurrentViewport();
        switch (graphData.ZoomMode) {
            case DAY:
            case TWO_DAYS:
            case HOURS:
                visiblePointsCount = ((v.right - v.left) / 1000) / 60 / 60;
                break;
            case WEEK:
                visiblePointsCount = ((v.right - v.left) / 1000) / 60 / 60 / 24;
                break;
            case YEAR:
            case MONTH:
                visiblePointsCount = (((v.right - v.left) / 1000) / 60 / 60 / 24) / 29;
                break;
        }

        // The shorter screen side is used so column width does not change with orientation.
        float minimalPoint = screenSizeX < screenSizeY ? screenSizeX : screenSizeY;
        float columnWidth = minimalPoint / visiblePointsCount;

        columnsData.setColumnWidth(columnWidth - columnWidth / 2);

        columnsData.setStacked(true);

        // Adds the alternating background bands from prepareOverlayLinesPositive; it returns null
        // when the viewport starts before time zero.
        Line overlayLines = prepareOverlayLinesPositive();

        if (overlayLines != null) {
            lines.add(overlayLines);
        }

        if (isInCompareMode && pointsCompare.size() > 0) {
            // comparison columns go into the same column list as the main ones
            for (GraphPoint point : pointsCompare) {
                List<SubcolumnValue> values = new ArrayList<>();
                values.add(new SubcolumnValue(((float) point.low), Color.parseColor("#55202020"), Color.parseColor("#55202020")));
                values.add(new SubcolumnValue(((float) point.high), Color.parseColor("#55202020"), Color.parseColor("#55202020")));

                Column column = new Column(values);
                // Comparison columns are moved forward by the offset into the main period and by a
                // further 1% of the visible width so they sit next to the main columns instead of
                // on top of them.
                column.setTime(point.time + comparisonDateOffset + (long) ((v.right - v.left) / 100f));
                column.Tag = 2;
                columns.add(column);
            }
        }
        // getYAxis reads mMinValue and mMaxValue as they stand, since this method does not refresh
        // them; correctZoom runs setupSummaryTextFields after the redraw.
        Axis axisY = getYAxis();
        combo.setAxisYLeft(axisY);
        // Adds a transparent two-point line reaching 20% beyond the lowest and highest Y labels.
        Line fakeYAxisLine = prepareFakeLine(axisY);
        if (fakeYAxisLine != null) {
            lines.add(fakeYAxisLine);
        }

        lineChartData.setLines(lines);

        combo.setLineChartData(lineChartData);
        combo.setColumnChartData(columnsData);

        combo.setAxisXBottom(getXAxis());

        chart.setComboLineColumnChartData(combo);
    }

    private float getFloat(Double value) {
        // A null reading becomes 0, so gaps in thermometer data are drawn at zero in line charts.
        return value == null ? 0 : value.floatValue();
    }

    /**
     * Builds the thermometer chart: the filled main line, the shifted comparison line in compare
     * mode, the background bands, a second band line below zero when the viewport reaches negative
     * values, and the transparent axis line.
     */
    private void linesToChart(ArrayList<GraphPoint> points, ArrayList<GraphPoint> pointsCompare) {
        ComboLineColumnChartData combo = new ComboLineColumnChartData();

        LineChartData lineChartData = new LineChartData();

        List<Line> lines = new ArrayList<>();

        if (points != null && points.size() > 0) {
            mLinePointValues = new ArrayList<>();
            ArrayList<PointValue> pointsForLineChart = getPointValuesForLineChart(points);

            // The first and last points are added again at both ends of the list, so each appears
            // twice in the line.
            mLinePointValues.add(new PointValue(points.get(0).time, getFloat(points.get(0).value)));
            mLinePointValues.addAll(pointsForLineChart);
            mLinePointValues.add(new PointValue(points.get(points.size() - 1).time, getFloat(points.get(points.size() - 1).value)));
        }

        if (pointsCompare != null && pointsCompare.size() > 0) {
            mLinePointValuesCompare = new ArrayList<>();
            ArrayList<PointValue> pointsForLineChartCompare = getPointValuesForLineChart(pointsCompare);

            mLinePointValuesCompare.add(new PointValue(pointsCompare.get(0).time, getFloat(pointsCompare.get(0).value)));
            mLinePointValuesCompare.addAll(pointsForLineChartCompare);
            mLinePointValuesCompare.add(new PointValue(pointsCompare.get(pointsCompare.size() - 1).time, getFloat(pointsCompare.get(pointsCompare.size() - 1).value)));
        }

        // setupGraph calls this with null points while mLinePointValues is still null, so only the
        // band and axis lines are built then.
        if (mLinePointValues != null) {
            lines.add(prepareLine());
        }

        if (isInCompareMode && mLinePointValuesCompare != null) {
            lines.add(prepareLineCompare());
        }

        Line positiveLine = prepareOverlayLinesPositive();

        if (positiveLine != null) {
            lines.add(positiveLine);
        }

        // The below-zero band line is added only when the viewport's bottom is negative, reusing
        // the positive band line as its template.
        if (chart.getCurrentViewport().bottom < 0) {
            Line negativeLine = prepareOverlayLinesNegative(positiveLine);
            lines.add(negativeLine);
        }

        // Summary values are computed before the Y axis because getYAxis reads the mMinValue and
        // mMaxValue they update.
        setupSummaryTextFields();

        Axis axisY = getYAxis();
        combo.setAxisYLeft(axisY);
        Line fakeYAxisLine = prepareFakeLine(axisY);
        if (fakeYAxisLine != null) {
            lines.add(fakeYAxisLine);
        }

        lineChartData.setLines(lines);

        combo.setLineChartData(lineChartData);

        combo.setAxisXBottom(getXAxis());

        chart.setComboLineColumnChartData(combo);
    }

    private void updateGraphData(GraphType type) {
        Viewport v = chart.getCurrentViewport();

        // Main points cover the viewport widened by one hour each side, so columns or line
        // segments at the edges are not cut off.
        ArrayList<GraphPoint> points = graphData.getPointsForRange((long) v.left - (HOUR), (long) v.right + (HOUR));
        ArrayList<GraphPoint> pointsCompare = null;

        if (isInCompareMode) {
            // A different comparison segment reads from mComparisonGraphData, while a time
            // comparison of the same segment reads graphData; both use the requested range shifted
            // back by the offset.
            if (ddSegmentServerIdCompare == null || !ddSegmentServerId.equals(ddSegmentServerIdCompare)) {
                if (mComparisonGraphData != null) {
                    pointsCompare = mComparisonGraphData
                            .getPointsForRange(
                                    (mDateFrom - comparisonDateOffset),
                                    (mDateTo - comparisonDateOffset)
                            );
                }
            } else {
                if (graphData != null) {
                    pointsCompare = graphData.getPointsForRange((mDateFrom - comparisonDateOffset), (mDateTo - comparisonDateOffset));
                }
            }
        }

        switch (type) {
            case electricity:
                columnsToChart(points, pointsCompare);
                // For electricity correctZoom resets both viewports to the requested range and the
                // new Y extent after the columns are rebuilt.
                correctZoom();
                break;
            case thermometer:
                linesToChart(points, pointsCompare);
                break;
        }
    }

    private void setupGraph() {
        // Initial view: a two-day window centered on device-local now inside a four-day maximum
        // viewport, in DAY zoom mode.
        long now = dateToFirstSecond(System.currentTimeMillis() + device.zoneOffset);
        mDateFrom = now - DAY;
        mDateTo = now + DAY;

        //Set up general properties
        chart.setViewportCalculationEnabled(false);
        chart.setValueSelectionEnabled(false);
        chart.setValueTouchEnabled(false);
        chart.setClickable(true);
        // The viewport listener is not attached here; processData attaches it when the first data
        // arrives, so an empty chart does not trigger downloads.
        chart.setOnTouchListener(this);

        progressBar.setVisibility(View.INVISIBLE);

        changeHeadVisibility(View.VISIBLE);

        redLine.setVisibility(View.VISIBLE);
        frameLayoutHack.setVisibility(View.VISIBLE);
        dateTime.setVisibility(View.VISIBLE);

        chart.setZoomType(ZoomType.HORIZONTAL);

        // Header fitting and the red line height need measured sizes, so they run on the first
        // global layout pass and the listener then removes itself.
        ViewTreeObserver vto = progressBar.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                fitHeadTextsSize(mSegmentInterface.getSegment().name, mSegmentInterface.getSegment().name);
                setRedLineHeight();

                progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        graphData.ZoomMode = GraphZoomMode.DAY;
        graphData.setZoomLevel(DAY);

        chart.setMaximumViewport(new Viewport(mDateFrom - DAY, 0, mDateTo + DAY, 0));
        chart.setCurrentViewport(new Viewport(mDateFrom, 0, mDateTo, 0));

        // Builds an empty chart so the axis and viewport calls below have chart data to work on.
        linesToChart(null, null);

        chart.getComboLineColumnChartData().setAxisXBottom(getXAxis());
        Viewport vp = new Viewport(mDateFrom, 0, mDateTo, 0);
        chart.setCurrentViewport(vp);

        String time = TextHelper.getTimeString(mDateFrom + (mDateTo - mDateFrom));
        dateTime.setText(time);

        // Scrolling past the present is blocked from here until processData finds later data.
        maxRightScroll = now;

        // A change in system UI visibility can change the chart height, so the red line is sized
        // again.
        chart.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setRedLineHeight();
            }
        });
    }

    private void setRedLineHeight() {
        RelativeLayout.LayoutParams v = (RelativeLayout.LayoutParams) redLine.getLayoutParams();
        // Height is the chart height minus the bottom axis margin, the action bar, the header
        // strip and 1 dp: a 1200 px chart with a 60 px margin, 168 px bar, 300 px strip and 3 px
        // per dp gives 669 px.
        v.height = chart.getHeight() - chart.getAxesRenderer().getBottomAxisMargin() - ((GraphActivity) activity).getSupportActionBar().getHeight() - frameLayoutHack.getHeight() - (int) Utils.convertDpToPx(getContext(), 1);
        redLine.setLayoutParams(v);
    }

    private long dateToFirstSecond(long timestamp) {
        // Clears only the seconds field in the default time zone; milliseconds stay, so
        // 10:15:42.250 becomes 10:15:00.250.
        GregorianCalendar c = new GregorianCalendar();
        c.setTimeInMillis(timestamp);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    private void correctZoom() {
        Viewport v = chart.getCurrentViewport();
        chart.setMaxZoom(5000);

        // Summary values come first so the viewports below use the updated Y range.
        setupSummaryTextFields();

        // The maximum viewport adds two hours each side in HOURS mode and one sixth of the current
        // width otherwise; a 24-hour view may move four hours past either edge.
        float margin = graphData.ZoomMode == GraphZoomMode.HOURS ? HOUR * 2 : (v.right - v.left) / 6;

        chart.setMaximumViewport(
                new Viewport(mDateFrom - margin,
                        mMaxValue + getMargin(),
                        mDateTo + margin,
                        mMinValue));

        chart.setCurrentViewport(
                new Viewport(mDateFrom,
                        mMaxValue + getMargin(),
                        mDateTo,
                        mMinValue));
    }

    private float getMargin(){
        // Headroom above the Y maximum: 30% of the range, so values from 0 to 20 give 6 and a top
        // of 26.
        return (mMaxValue - mMinValue) * 0.3f;
    }

    //</editor-fold>

    //<editor-fold desc="scroll">

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                clickOnly = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Any movement beyond 10 px on either axis turns the gesture into a drag, and it
                // stays one until the next down.
                if (clickOnly && (Math.abs(mDownX - event.getX()) > 10 || Math.abs(mDownY - event.getY()) > 10))
                    clickOnly = false;
                break;
            case MotionEvent.ACTION_UP:
            // Cancel is treated like up, so a gesture cancelled while still a tap recenters as
            // well.
            case MotionEvent.ACTION_CANCEL:
                if (clickOnly)
                    moveGraphToCickedCoords(event.getX());
                break;
        }
        return false;
    }

    private void moveGraphToCickedCoords(float x) {
        Viewport currentViewport = chart.getCurrentViewport();
        // Maps x pixels to time using the screen width as the chart width: a 24-hour view on 1080
        // px puts a tap at x 810 eighteen hours after the left edge.
        float diffTime = ((currentViewport.right - currentViewport.left) / ((float) screenSizeX)) * x;
        float newCurrentX = chart.getCurrentViewport().left + diffTime;

        chart.setMaxZoom(5000);

        float diffXAxis = currentViewport.right - currentViewport.left;
        // The maximum viewport is recentered one visible width each side of the target before the
        // animated move, so the chart accepts the new center.
        chart.setMaximumViewport(new Viewport(
                newCurrentX - diffXAxis,
                currentViewport.top,
                newCurrentX + diffXAxis,
                currentViewport.bottom
        ));

        chart.moveToWithAnimation(newCurrentX, 0);
    }

    @Override
    public void onViewportChanged(Viewport newViewport) {
        if (newViewport == null || newViewport.left == -0.5 || newViewport.right == -0.5) {
            return;
        }

        // Viewport changes caused by downloadData and correctZoom below come back here; the flag
        // makes them return at once.
        if (changing) {
            return;
        }

        // A center past maxRightScroll is moved back to it with the listener detached, so the
        // correction does not call back into this method.
        if (newViewport.centerX() > maxRightScroll) {
            chart.setViewportChangeListener(null);

            float width = newViewport.width() / 2;
            chart.setCurrentViewport(new Viewport(maxRightScroll - width, newViewport.top, maxRightScroll + width, newViewport.bottom));
            settHeaderTexts();
            chart.setViewportChangeListener(this);
        } else if (newViewport.right - newViewport.left == 0) {
            return;
        } else if (newViewport.right - newViewport.left < FOUR_HOURS) {
            // Widths below four hours are edited in place on the passed viewport to four hours
            // around its center, and the method returns without loading.
            newViewport.left = newViewport.centerX() - (HOUR * 2f);
            newViewport.right = newViewport.centerX() + (HOUR * 2f);
            return;
        } else if (newViewport.right - newViewport.left > DAY * 379f) {
            // Widths above 379 days become 365 days, with both edges shifted 3.5 days right of the
            // old center, again without loading.
            newViewport.left = newViewport.centerX() - (YEAR * 0.5f) + (DAY * 3.5f);
            newViewport.right = newViewport.centerX() + (YEAR * 0.5f) + (DAY * 3.5f);
            return;
        } else {
            // For accepted widths the requested range follows the viewport, and GraphData's zoom
            // level is set to its width before blocks are computed.
            mDateFrom = (long) newViewport.left;
            mDateTo = (long) newViewport.right;

            try {
                changing = true;

                if (mDateFrom != mDateTo) {
                    graphData.setZoomLevel((long) newViewport.right - (long) newViewport.left);
                    // With five or more pending loads the download and correctZoom are skipped;
                    // the finally block still clears the guard and refreshes the header.
                    if (showProgressCounter >= 5) {
                        return;
                    }
                    downloadData(mDateFrom, mDateTo, false);
                }
                chart.getComboLineColumnChartData();
                correctZoom();
            } finally {
                changing = false;
                settHeaderTexts();
            }
        }
    }

    private void settHeaderValue() {
        // Shows the value nearest the viewport center, searched only within the visible range; in
        // compare mode the same search runs shifted back by the offset.
        final long time = (long) chart.getCurrentViewport().centerX();
        Viewport currentHead = chart.getCurrentViewport();
        GraphPoint pData = graphData.getNearestPoint(time, (long) currentHead.left, (long) currentHead.right, graphType);

        GraphPoint pCompData = null;

        if (isInCompareMode) {
            // A same-segment time comparison has no separate data, so its nearest point comes from
            // graphData.
            if (mComparisonGraphData == null) {
                pCompData = graphData
                        .getNearestPoint(time - comparisonDateOffset,
                                (long) currentHead.left - comparisonDateOffset,
                                (long) currentHead.right - comparisonDateOffset,
                                graphType);
            } else {
                pCompData = mComparisonGraphData
                        .getNearestPoint(time - comparisonDateOffset,
                                (long) currentHead.left - comparisonDateOffset,
                                (long) currentHead.right - comparisonDateOffset,
                                graphType);
            }
        }

        switch (graphType) {
            case thermometer:
                String value = pData == null || pData.value == null ? "-" : Utils.formatValue(getFloat(pData.value));
                mValue.setText(value);

                if (isInCompareMode) {
                    value = pCompData == null || pCompData.value == null ? "-" : Utils.formatValue(getFloat(pCompData.value));
                    mComparisonValue.setText(value);
                }

                break;
            case electricity:
                if (pData != null) {
                    // Electricity shows the sum of both tariffs, and the split row appears only
                    // when both are non-zero: low 1.2 and high 0 hides it, low 1.2 and high 3.4
                    // shows it.
                    value = Utils.formatValue(pData.low + pData.high);
                    mValue.setText(value);
                    eleValueLo.setText(Utils.formatValue(pData.low));
                    eleValueHi.setText(Utils.formatValue(pData.high));
                    eleValueLoUnit.setText(mUnit.getText());
                    eleValueHiUnit.setText(mUnit.getText());

                    if (pData.low != 0 && pData.high != 0) {
                        eleHiLoValues.setVisibility(View.VISIBLE);
                    } else {
                        eleHiLoValues.setVisibility(View.GONE);
                    }
                } else {
                    mValue.setText("–");
                }

                if (isInCompareMode && pCompData != null) {
                    value = Utils.formatValue(pCompData.low + pCompData.high);
                    mComparisonValue.setText(value);
                    eleValueLoComp.setText(Utils.formatValue(pCompData.low));
                    eleValueHiComp.setText(Utils.formatValue(pCompData.high));
                    eleValueLoUnitComp.setText(mComparisonUnit.getText());
                    eleValueHiUnitComp.setText(mComparisonUnit.getText());

                    if (pCompData.low != 0 && pCompData.high != 0) {
                        eleHiLoValuesComp.setVisibility(View.VISIBLE);
                    } else {
                        eleHiLoValuesComp.setVisibility(View.GONE);
                    }

                    // In compare mode the two split rows are made visible together whenever one of
                    // them is visible.
                    if (eleHiLoValues.getVisibility() == View.VISIBLE && eleHiLoValuesComp.getVisibility() == View.GONE) {
                        eleHiLoValuesComp.setVisibility(View.VISIBLE);
                    }
                    if (eleHiLoValues.getVisibility() == View.GONE && eleHiLoValuesComp.getVisibility() == View.VISIBLE) {
                        eleHiLoValues.setVisibility(View.VISIBLE);
                    }
                } else {
                    eleHiLoValuesComp.setVisibility(View.GONE);
                    mComparisonValue.setText("–");
                }

                break;
        }

        if (graphType == GraphType.electricity) {
            // Day-level modes keep the clock label on its time background; wider modes hide the
            // clock and use the round background, since electricity data there is requested per
            // week or month.
            switch (graphData.ZoomMode) {
                case DAY:
                case TWO_DAYS:
                case HOURS:
                    imageLabelTimeBg.setImageResource(cz.dalmenia.dynforms.R.drawable.img_chart_label_time_bg_1080);
                    dateTime.setVisibility(View.VISIBLE);
                    break;
                default:
                    imageLabelTimeBg.setImageResource(R.drawable.img_chart_label_circle_bg_1080);
                    dateTime.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    private void settHeaderTexts() {
        settHeaderValue();
        Viewport currentHead = chart.getCurrentViewport();
        final long time = (long) currentHead.centerX();
        // Dates are computed from the viewport center in UTC.
        Calendar gc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        gc.setTimeInMillis(time);

        // The clock shows the center time with seconds cleared.
        String time2 = TextHelper.getTimeString(dateToFirstSecond((long) currentHead.centerX()));
        dateTime.setText(time2);

        String day = "";
        String date = "";
        String year = "";

        day = gc.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        switch (graphType) {
            case thermometer:
                date = gc.get(Calendar.DAY_OF_MONTH) + "." + gc.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                year = String.valueOf(gc.get(Calendar.YEAR));

                mDateWeekDay.setText(String.format("%s,", day));
                mDateDayMonth.setText(date);
                mDateYear.setText(year);

                mUnit.setText(mGraphUnit);
                mComparisonUnit.setText(mGraphUnit);
                break;
            case electricity:
                switch (graphData.ZoomMode) {
                    case WEEK:
                        // Electricity WEEK dates are taken 12 hours after the center.
                        gc.add(Calendar.HOUR_OF_DAY, 12);
                        day = gc.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                        date = gc.get(Calendar.DAY_OF_MONTH) + "." + gc.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                        year = String.valueOf(gc.get(Calendar.YEAR));

                        mDateWeekDay.setText(String.format("%s,", day));
                        mDateDayMonth.setText(date);
                        mDateYear.setText(year);
                        break;
                    case MONTH:
                    case YEAR:
                        mDateWeekDay.setText("");
                        // The LLLL pattern gives the stand-alone month name, and in MONTH and YEAR
                        // the weekday is left blank.
                        SimpleDateFormat month_date = new SimpleDateFormat("LLLL", Locale.getDefault());
                        date = month_date.format(gc.getTime());
                        year = String.valueOf(gc.get(Calendar.YEAR));

                        mDateDayMonth.setText(date);
                        mDateYear.setText(year);
                        break;
                    case DAY:
                    case TWO_DAYS:
                    case HOURS:
                        date = gc.get(Calendar.DAY_OF_MONTH) + "." + gc.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                        year = String.valueOf(gc.get(Calendar.YEAR));

                        mDateWeekDay.setText(String.format("%s,", day));
                        mDateDayMonth.setText(date);
                        mDateYear.setText(year);
                        break;
                }

                // The unit follows the conversion mode: the energy unit for kWh, the currency
                // otherwise.
                String unit = mGraphCurrency;
                if (((GraphActivity) activity).conversion == GrafConversion.kwh) {
                    unit = mGraphUnit;
                }

                mUnit.setText(unit);
                mComparisonUnit.setText(unit);
                break;
        }

        if (isInCompareMode) {
            Calendar gcComp = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // The comparison date is the center minus the offset; for electricity WEEK it moves 12
            // hours back, and for MONTH and YEAR 15 days back before the month name is formatted.
            gcComp.setTimeInMillis((long) currentHead.centerX() - comparisonDateOffset);

            String compareDate = gcComp.get(Calendar.DAY_OF_MONTH) + "." + gcComp.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            if (graphType == GraphType.thermometer) {
                mComparisonDateWeekDay.setText(String.format("%s,", gcComp.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())));
                mComparisonDateDayMonth.setText(compareDate);
            } else {
                day = gcComp.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                date = gcComp.get(Calendar.DAY_OF_MONTH) + "." + gcComp.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                year = String.valueOf(gcComp.get(Calendar.YEAR));

                switch (graphData.ZoomMode) {
                    case WEEK:
                        gcComp.add(Calendar.HOUR_OF_DAY, -12);
                        day = gcComp.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                        date = gcComp.get(Calendar.DAY_OF_MONTH) + "." + gcComp.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                        year = String.valueOf(gcComp.get(Calendar.YEAR));

                        mComparisonDateWeekDay.setText(String.format("%s,", day));
                        mComparisonDateDayMonth.setText(date);
                        mComparisonDateYear.setText(year);
                        break;
                    case MONTH:
                    case YEAR:
                        mComparisonDateWeekDay.setText("");
                        SimpleDateFormat month_date = new SimpleDateFormat("LLLL", Locale.getDefault());
                        gcComp.add(Calendar.DAY_OF_MONTH, -15);
                        date = month_date.format(gcComp.getTime());

                        mComparisonDateDayMonth.setText(date);
                        mComparisonDateYear.setText(year);
                        break;
                    case DAY:
                    case TWO_DAYS:
                    case HOURS:
                        // In day modes the comparison unit is set again from the conversion mode,
                        // matching the main unit.
                        String unit = ((GraphActivity) activity).conversion == GrafConversion.kwh ? mGraphUnit : mGraphCurrency;

                        mComparisonDateWeekDay.setText(String.format("%s,", day));
                        mComparisonDateDayMonth.setText(date);
                        mComparisonDateYear.setText(year);
                        mComparisonUnit.setText(unit);

                        break;
                }
            }

            // Both date columns are fitted into half the screen less 12 dp and half the strip
            // width using a sample text built from the date; only the comparison result is
            // applied, to both columns, so they share one size.
            String dateText = "PO," + mDateDayMonth.getText().toString() + " 2000";
            float size = FontFitTextView.getMaxFontToFit(
                    dateText,
                    14,
                    mDispalyDensity,
                    screenSizeX / 2 - (int) (12 * mDispalyDensity) - frameLayoutHack.getWidth() / 2
            );

            dateText = "PO," + compareDate.toUpperCase() + " 2000";
            float sizeComp = FontFitTextView.getMaxFontToFit(
                    dateText,
                    14,
                    mDispalyDensity,
                    screenSizeX / 2 - (int) (12 * mDispalyDensity) - frameLayoutHack.getWidth() / 2
            );

            // Sizes are set only when the fitted size changes, so repeated calls with the same
            // size leave the texts alone.
            if (sizeComp != lastFontSize) {
                mDateDayMonth.setTextSize(sizeComp);
                mDateWeekDay.setTextSize(sizeComp);
                mDateYear.setTextSize(sizeComp);

                mComparisonDateDayMonth.setTextSize(sizeComp);
                mComparisonDateWeekDay.setTextSize(sizeComp);
                mComparisonDateYear.setTextSize(sizeComp);
            }

            lastFontSize = sizeComp;
            // The comparison year is set last from the shifted calendar, so in MONTH and YEAR it
            // matches the month shown after the 15-day shift.
            mComparisonDateYear.setText(String.valueOf(gcComp.get(Calendar.YEAR)));
        }
    }

    @NonNull
    private ArrayList<PointValue> getPointValuesForLineChart(ArrayList<GraphPoint> points) {
        // Maps each GraphPoint to a chart point at its time, with a null value drawn as 0.
        ArrayList<PointValue> pointValues = new ArrayList<>();
        for (GraphPoint point : points) {
            pointValues.add(new PointValue(point.time, getFloat(point.value)));
        }
        return pointValues;
    }

    @NonNull
    private Line prepareLineCompare() {
        // Draws copies of the stored comparison points shifted by comparisonDateOffset, so they
        // overlay the main period.
        int size = mLinePointValuesCompare.size();
        ArrayList<PointValue> shiftedValues = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            PointValue p = mLinePointValuesCompare.get(i);
            shiftedValues.add(new PointValue(p.getX() + comparisonDateOffset, p.getY()));
        }

        // Unfilled 2 px line without point markers, so the comparison shows as an outline over the
        // filled main area.
        Line dataLine = new Line(shiftedValues).setColor(Color.parseColor("#99202020")).setCubic(false);
        dataLine.setFilled(false);
        dataLine.setGradientColors(null);
        dataLine.setHasLabelsOnlyForSelected(true);
        dataLine.setPointRadius(0);
        dataLine.setStrokeWidth(2);
        return dataLine;
    }

    @NonNull
    private Line prepareLine() {
        // Main thermometer series drawn as a fully opaque filled area with a four-color gradient,
        // no outline and no point markers.
        Line dataLine = new Line(mLinePointValues).setColor(Color.TRANSPARENT).setCubic(false).setAreaTransparency(255);
        dataLine.setFilled(true);

        dataLine.setGradientColors(new int[]{
                Color.parseColor("#ccffd400"), Color.parseColor("#ccf7941d"),
                Color.parseColor("#cc1594bd"), Color.parseColor("#cc1dc2f7")
        });

        dataLine.setHasLabelsOnlyForSelected(true);
        dataLine.setPointRadius(0);
        dataLine.setStrokeWidth(0);
        return dataLine;
    }

    @NonNull
    private Line prepareOverlayLinesNegative(Line positiveLine) {
        // Builds a band line from positiveLine and sets each point above zero in it to -32768, so
        // its fill covers the below-zero part of the chart in the even periods.
        Line lineNegative = new Line(positiveLine).setColor(Color.TRANSPARENT).setCubic(false).setAreaTransparency(60);

        int size = lineNegative.getValues().size();
        for (int i = 0; i < size; i++) {
            PointValue v = lineNegative.getValues().get(i);
            if (v.getY() > 0) {
                v.set(v.getX(), -32768f);
            }
        }

        lineNegative.setFilled(true);
        lineNegative.setColor(Color.parseColor("#3CFFFFFF"));
        lineNegative.setHasLabelsOnlyForSelected(true);
        lineNegative.setPointRadius(0);
        lineNegative.setStrokeWidth(0);
        return lineNegative;
    }

    @Nullable
    private Line prepareOverlayLinesPositive() {
        // Samples the viewport in 400 steps and builds a step-shaped line that is high during even
        // periods and 0 during odd ones, giving alternating shaded bands.
        ArrayList<PointValue> lineValuesPositive = new ArrayList<>();
        Viewport v = chart.getCurrentViewport();
        // Viewports starting before time zero get no bands.
        if (v.left < 0) {
            return null;
        }
        // A 24-hour viewport gives a 216-second step.
        long step = (long) (v.right - v.left) / 400L;
        long x = (long) v.left;
        long maxX = (long) v.right;
        int period = 0;
        PointValue startVal = null;
        PointValue endVal = null;

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setMinimalDaysInFirstWeek(7);


        while (x < maxX) {
            calendar.setTimeInMillis(x);

            switch (graphData.ZoomMode) {
                case DAY:
                case TWO_DAYS:
                    // Days alternate by day of year; in odd years the day is shifted by one before
                    // the parity test, so day 1 is an odd period in even years and an even one in
                    // odd years.
                    if (calendar.get(Calendar.YEAR) % 2 == 0) {
                        period = calendar.get(Calendar.DAY_OF_YEAR);
                    } else {
                        period = calendar.get(Calendar.DAY_OF_YEAR) + 1;
                    }
                    break;
                case WEEK:
                    period = calendar.get(Calendar.WEEK_OF_YEAR);
                    break;
                case MONTH:
                    period = calendar.get(Calendar.MONTH);
                    break;
                case YEAR:
                    // YEAR bands are half years and HOURS bands four hours: hours 0 to 3 are high,
                    // 4 to 7 zero, 8 to 11 high again.
                    period = calendar.get(Calendar.MONTH) / 6;
                    break;
                case HOURS:
                    period = calendar.get(Calendar.HOUR_OF_DAY) / 4;
                    break;
            }

            // even periods are drawn as a high band, odd ones drop to zero
            if (period % 2 == 0) {
                // Each switch adds two points at the same x, one at the old level and one at the
                // new, so band edges are vertical.
                if (startVal != null) {
                    lineValuesPositive.add(new PointValue(x, startVal.getY()));
                }

                if (endVal == null) {
                    // The high level is 1E8 in YEAR mode and 1E6 otherwise.
                    float height = graphData.ZoomMode == GraphZoomMode.YEAR ? 1E8f : 1E6f;
                    lineValuesPositive.add(new PointValue(x, height));

                    endVal = new PointValue(x, height);
                    startVal = null;
                }
            } else {
                if (endVal != null) {
                    lineValuesPositive.add(new PointValue(x, endVal.getY()));
                }

                if (startVal == null) {
                    lineValuesPositive.add(new PointValue(x, 0));

                    startVal = new PointValue(x, 0);
                    endVal = null;
                }
            }

            x += step;
        }

        // The open band is closed at the viewport's right edge.
        if (startVal != null) {
            lineValuesPositive.add(new PointValue(v.right, startVal.getY()));
        }

        if (endVal != null) {
            lineValuesPositive.add(new PointValue(v.right, endVal.getY()));
        }

        Line linePositive = new Line(lineValuesPositive).setColor(Color.TRANSPARENT).setCubic(false).setAreaTransparency(60);
        linePositive.setFilled(true);
        linePositive.setColor(Color.parseColor("#3CFFFFFF"));
        linePositive.setHasLabelsOnlyForSelected(true);
        linePositive.setPointRadius(0);
        linePositive.setStrokeWidth(0);
        return linePositive;
    }

    @Nullable
    private Line prepareFakeLine(Axis yAxis) {
        // getYAxis returns null for a maximum of 32767, and then no line is added.
        if (yAxis == null || yAxis.getValues().size() == 0) {
            return null;
        }

        ArrayList<PointValue> fakePointsLine = new ArrayList<>();

        // Two transparent points at mDateFrom: one 20% of its magnitude below the lowest Y label
        // and one at 1.2 times the highest; labels from 0 to 30 give 0 and 36, a lowest label of
        // -10 gives -12.
        fakePointsLine.add(new PointValue(mDateFrom, yAxis.getValues().get(0).getValue() - Math.abs(yAxis.getValues().get(0).getValue() * 0.2f)));
        fakePointsLine.add(new PointValue(mDateFrom, yAxis.getValues().get(yAxis.getValues().size() - 1).getValue() * 1.2f));

        Line lineFake = new Line(fakePointsLine).setColor(Color.TRANSPARENT).setCubic(false).setAreaTransparency(255).setStrokeWidth(0);
        lineFake.setFilled(false);
        lineFake.setHasLabelsOnlyForSelected(true);
        lineFake.setPointRadius(0);
        lineFake.setStrokeWidth(0);
        return lineFake;
    }

    /**
     * Selects how processData converts electricity impulses: into units with kwh, or into money
     * with currency.
     */
    public enum GrafConversion {
        kwh,
        currency
    }

    public enum GraphType {
        thermometer,
        electricity
    }

    /**
     * Span presets; TWO_DAYS shares DAY handling in the request, column and header switches, and
     * changeGraphZoomMode stores it as DAY.
     */
    public enum GraphZoomMode {
        HOURS,
        DAY,
        TWO_DAYS,
        WEEK,
        MONTH,
        YEAR
    }

    private JSONObject createRequest(long from, long to, String service, String graphVersion, int serviceId, String segmentServerId) {
        // Request object for one block: times in seconds, device service name and id, a graph kind
        // name, segment id, and points count and granularity for the current zoom mode.
        JSONObject request = new JSONObject();
        try {
            request.put("from", from);
            request.put("to", to);
            request.put("service", service);
            request.put("graph_version", graphVersion);
            request.put("serviceId", serviceId);
            // For the three listed device types the points count is the fixed text 144; other
            // devices get a count computed from the block length.
            if(device.type == Device.DeviceType.JA10 || device.type == Device.DeviceType.JA100 ||
                    device.type == Device.DeviceType.JA100F) {
                request.put("points_count", "144");
            } else {
                request.put("points_count", getNeededPointsCount(from * 1000L, to * 1000L, graphData.ZoomMode));
            }
            request.put("segmentId", segmentServerId);
            request.put("granularity", getApiGranularity(graphData.ZoomMode));
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
        return request;
    }

    /**
     * Electricity always asks for 144 points; thermometers ask for one point per hour in day and
     * week modes and one per day in month and year modes, counting both ends, so a 48-hour block
     * gives 49.
     */
    private int getNeededPointsCount(long from, long to, GraphZoomMode zoomMode) {
        int hours;
        switch (zoomMode) {
            case HOURS:
            case DAY:
            case TWO_DAYS:
            case WEEK:
                if (graphType == GraphType.electricity) {
                    hours = 144;
                } else {
                    hours = getNeededHourPoints(from, to);
                }
                break;
            case MONTH:
            case YEAR:
                if (graphType == GraphType.electricity) {
                    hours = 144;
                } else {
                    hours = getNeededWeekPoints(from, to);
                }
                break;
            default:
                hours = 144;
        }
        return hours;
    }

    private int getNeededHourPoints(long from, long to) {
        long hours = TimeUnit.MILLISECONDS.toHours(to - from) + 1;
        return (int) hours;
    }

    /**
     * TimeUnit truncates, so a 36-hour span gives one day plus one, i.e. 2 points.
     */
    private int getNeededWeekPoints(long from, long to) {
        long days = TimeUnit.MILLISECONDS.toDays(to - from) + 1;
        return (int) days;
    }

    private void downloadData(final boolean isFirstDownload,
                              final String query,
                              final GraphZoomMode zoomMode,
                              final GraphType type,
                              final JSONArray dataRequest,
                              final long from,
                              final long to) {
        // One pending load is counted for the whole dispatch, whatever the number of blocks.
        showWaitFragment();

        // AURA and VOLTA devices send each block as its own GraphModel call, and each reply is
        // posted to the main looper before parsing; other devices send the whole batch in one
        // Volley request, whose listeners run on the main thread.
        if (mSegmentInterface.getDevice().type == Device.DeviceType.AURA || mSegmentInterface.getDevice().type == Device.DeviceType.VOLTA) {
            try {

                // The batch is recovered by removing the data= prefix from the query string.
                JSONArray dataRequestArray = new JSONArray(query.replace("data=", ""));
                for (int i = 0; i < dataRequestArray.length(); i++) {
                    final JSONObject request = (JSONObject) dataRequestArray.get(i);
                    GregorianCalendar startDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
                    final String currSegmentId = request.getString("segmentId");
                    int serviceId = request.getInt("serviceId");

                    startDate.setTimeInMillis(request.getLong("to") * 1000L);
                    // Both bounds are rebuilt in UTC at the whole hour with minutes and seconds
                    // zeroed and a fixed nanosecond field; the end comes from the request's to
                    // field.
                    OffsetDateTime datumTime = OffsetDateTime.of(
                            startDate.get(Calendar.YEAR),
                            startDate.get(Calendar.MONTH) + 1,
                            startDate.get(Calendar.DAY_OF_MONTH),
                            startDate.get(Calendar.HOUR_OF_DAY),
                            0, 0, 100000000, ZoneOffset.ofHours(0));

                    startDate.setTimeInMillis(request.getLong("from") * 1000L);
                    OffsetDateTime datumFrom = OffsetDateTime.of(
                            startDate.get(Calendar.YEAR),
                            startDate.get(Calendar.MONTH) + 1,
                            startDate.get(Calendar.DAY_OF_MONTH),
                            startDate.get(Calendar.HOUR_OF_DAY),
                            0, 0, 100000000, ZoneOffset.ofHours(0));

                    model.getGraphData(serviceId, currSegmentId, datumFrom, datumTime, 150, new GraphModel.ResponseListener() {
                        @Override
                        public void onSuccess(final Object response) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A one-element request array goes to the parser, so the cache
                                    // key uses this block's start.
                                    parseAuraGraphDataResponse((Graph) response, isFirstDownload, zoomMode, type, new JSONArray().put(request), from, to);
                                }
                            });
                        }

                        @Override
                        public void onError(final ApiException error) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed call fills the block with empty points instead of
                                    // leaving it unloaded.
                                    generateEmptyData(from, to, zoomMode, type, isFirstDownload, currSegmentId);
                                }
                            });
                        }
                    });
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        } else {
            model.getGraphData(
                    query,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            parseGraphDataResponse(response, isFirstDownload, zoomMode, type, dataRequest, from, to);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error GraphData's in-progress markers are cleared and
                            // one pending load is removed.
                            graphData.clearDownloadingProgressData();
                            showEmpty();
                        }
                    }
            );
        }
    }

    private void generateEmptyData(long from, long to, final GraphZoomMode zoomMode, final GraphType type, boolean isFirstDownload, String currSegmentId) {
        Log.d(TAG, String.format(">>>>>>> generating empty data (from: %s / to: %s)", String.valueOf(from), String.valueOf(to)));
        // Fills the range with rows of seconds and null spaced by one 140th of the range, then
        // merges them through processData; a two-day range gives rows about 20.6 minutes apart.
        long diff = to - from;

        JSONArray pointsData = new JSONArray();
        long step = diff / 140L;
        try {
            while (from < to) {
                // The row is written as JSON text and parsed, so it has the same shape as a server
                // row.
                String pointDataString = "[\"" + String.valueOf(from / 1000) + "\",null]";
                JSONArray pointData = new JSONArray(pointDataString);
                pointsData.put(pointData);
                from += step;
            }
            processData(zoomMode, type, isFirstDownload, pointsData, currSegmentId);
        } catch (JSONException e) {
            Log.e(TAG, "generateEmptyData", e);
        }
    }

    private void parseAuraGraphDataResponse(Graph response, boolean isFirstDownload, GraphZoomMode zoomMode, GraphType type, JSONArray dataRequest, long from, long to) {
        try {
            // The unit from the response replaces mGraphUnit and is passed to the host and the
            // unit label.
            mGraphUnit = response.getUnit().getValue();
            ((GraphActivity) activity).updateSegmentUnits(mGraphCurrency, mGraphUnit);
            mUnit.setText(mGraphUnit);

            List<Object> points = response.getPoints();
            // A null or empty point list only clears the in-progress markers and removes a pending
            // load.
            if (points != null && points.size() != 0) {
                JSONArray data = new JSONArray(points);

                if (points.size() > 0) {
                    // The raw points are cached under device id joined with the response id and
                    // this block's start, so a later cache hit goes through the same conversion.
                    long date = dataRequest.getJSONObject(0).getLong("from") * 1000L;

                    if (!graphDataCacheConfig.cache_charts_disabled) {
                        String segServerId = device.serverId + response.getId();
                        graphDataCache.saveToCache(zoomMode, type, data, segServerId, date, graphDataCacheConfig);
                    }
                    processData(zoomMode, type, isFirstDownload, data, response.getId());
                } else {
                    generateEmptyData(from, to, zoomMode, type, isFirstDownload, response.getId());
                }
            } else {
                graphData.clearDownloadingProgressData();
                showEmpty();
            }
        } catch (JSONException e) {
            graphData.clearDownloadingProgressData();
            Log.e(TAG, "", e);
            showEmpty();
        }
    }

    private void parseGraphDataResponse(JSONObject response, boolean isFirstDownload, GraphZoomMode zoomMode, GraphType type, JSONArray dataRequest, long from, long to) {
        try {
            // A reply counts only when it has a data entry and its status is true; anything else
            // clears the in-progress markers.
            if (response.has("data") && (Boolean) response.get("status")) {
                JSONArray dataArray = response.getJSONArray("data");

                if (dataArray == null || dataArray.length() == 0) {
                    graphData.clearDownloadingProgressData();
                    showEmpty();
                    return;
                }

                String lastId = null;
                int count = dataArray.length();
                // The i-th data entry answers the i-th request, which is why the request at index
                // i gives the block start used as cache key.
                for (int i = 0; i < count; i++) {
                    JSONObject dataObject = dataArray.getJSONObject(i);

                    if (dataObject == null || dataObject.length() <= 0) {
                        continue;
                    }

                    // Electricity keeps the unit from the segment's tariff settings; other types
                    // read it from the reply.
                    if (graphType != GraphType.electricity) {
                        setGraphUnitFromAPI(dataObject);
                    }

                    // Each entry's id decides in processData whether its points belong to the main
                    // or the comparison series.
                    lastId = (String) dataObject.get("id");
                    JSONArray data = dataObject.getJSONArray("graph_points");

                    if (data.length() > 0) {
                        long date = dataRequest.getJSONObject(i).getLong("from") * 1000L;

                        if (!graphDataCacheConfig.cache_charts_disabled) {
                            String segServerId = device.serverId + lastId;
                            graphDataCache.saveToCache(zoomMode, type, data, segServerId, date, graphDataCacheConfig);
                        }

                        processData(zoomMode, type, isFirstDownload, data, lastId);
                    } else {
                        // An entry without points still removes one pending load.
                        dismissWaitFragment();
                    }
                }

                // When the current chart has no non-zero values, the range is filled with empty
                // points under the last entry's id.
                if (!existsAnyPoints() && lastId != null) {
                    generateEmptyData(from, to, zoomMode, type, isFirstDownload, lastId);
                }
            } else {
                graphData.clearDownloadingProgressData();
                showEmpty();
            }
        } catch (JSONException e) {
            graphData.clearDownloadingProgressData();
            Log.e(TAG, "", e);
            showEmpty();
        }
    }

    private void setGraphUnitFromAPI(JSONObject dataObject) {
        // The segment's periphery map takes priority; only without it is the first graph_legend
        // entry's value_1_units read.
        if (mSegmentInterface != null && mSegmentInterface.getSegment() != null && mSegmentInterface.getSegment().hrvPeripheryUnits != null) {
            mGraphUnit = mSegmentInterface.getSegment().hrvPeripheryUnits.get(mSegmentInterface.getSegment().hrvPeripheryType.toString());
        } else {
            // A null entry returns before the host and unit label are updated.
            if (dataObject == null) {
                //null object argument
                ToastLocalDebug.showShort("setGraphUnit null argument");
                Utils.logError(getClass().getSimpleName(), "argument is null");
                return;
            }

            JSONArray jsonArray = null;
            JSONObject jsonObject = null;
            try {
                if (dataObject.has("graph_legend") &&
                        !dataObject.isNull("graph_legend") &&
                        dataObject.getJSONArray("graph_legend").length() > 0) {
                    jsonArray = dataObject.getJSONArray("graph_legend");
                    jsonObject = (JSONObject) jsonArray.get(0);
                    if (jsonObject.has("value_1_units")) {
                        mGraphUnit = jsonObject.getString("value_1_units");
                    }
                }
            } catch (JSONException ex) {
                //unable to parse
                ToastLocalDebug.showShort("setGraphUnit JSONException");
                Utils.logError(getClass().getSimpleName(), "JSONException");
                Log.e(TAG, "", ex);
            }
        }

        ((GraphActivity) activity).updateSegmentUnits(mGraphCurrency, mGraphUnit);
        mUnit.setText(mGraphUnit);
    }

    private boolean existsAnyPoints() {
        // Checks only the line at index 1 of the current chart's line data for a non-zero Y; with
        // fewer than two lines it reports none.
        List<Line> lines = chart.getComboLineColumnChartData().getLineChartData().getLines();
        if (lines.size() > 1) {
            Line columnLine = lines.get(1);
            for (int i = 0; i < columnLine.getValues().size(); i++) {
                PointValue point = columnLine.getValues().get(i);
                if (point.getY() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses rows into GraphPoints and merges them into the data set of the segment named by
     * segmentServerId. Thermometer rows are [seconds, value or null]. Electricity rows are [seconds,
     * high impulses, low impulses], with null read as 0.
     */
    private void processData(GraphZoomMode zoomMode,
                             GraphType type,
                             boolean isFirstDownload,
                             JSONArray data,
                             String segmentServerId)
            throws JSONException {
        try {
            // last starts at device-local now and moves to the newest time that has a reading, so
            // maxRightScroll never falls below the present.
            long last = System.currentTimeMillis() + deviceOffset;
            TreeMap<Long, GraphPoint> points = new TreeMap<>();
            GraphPoint point;

            switch (graphType) {
                case thermometer:
                    for (int i = 0; i < data.length(); i++) {
                        JSONArray p = data.getJSONArray(i);
                        long time = p.getLong(0) * 1000;
                        // Thermometer rows keep null readings as null, so they show as gaps in the
                        // header and as zero in the line.
                        Double value = p.isNull(1) ? null : p.getDouble(1);

                        point = new GraphPoint();
                        point.time = time;
                        point.value = value;
                        points.put(point.time, point);
                        if (value != null && time > last) {
                            last = time;
                        }
                    }
                    break;
                default:
                    for (int i = 0; i < data.length(); i++) {
                        JSONArray p = data.getJSONArray(i);
                        long time = p.getLong(0) * 1000;
                        // Null electricity counts become 0.
                        Double hi = p.isNull(1) ? 0 : p.getDouble(1);
                        Double lo = p.isNull(2) ? 0 : p.getDouble(2);

                        point = new GraphPoint();
                        point.time = time;

                        // kWh divides impulses by impulses per unit, and currency then multiplies
                        // by the tariff price: 1500 high impulses at 1000 per unit and price 4.5
                        // give 1.5 units or 6.75 in currency; a zero divisor gives 0.
                        switch (((GraphActivity) activity).conversion) {
                            case kwh:
                                point.high = mGraphConversionImpulsesPerUnitHi != 0 ? hi / mGraphConversionImpulsesPerUnitHi : 0.0;
                                point.low = mGraphConversionImpulsesPerUnitLo != 0 ? lo / mGraphConversionImpulsesPerUnitLo : 0.0;
                                break;
                            case currency:
                                point.high = mGraphConversionImpulsesPerUnitHi != 0 ? (hi / (double) mGraphConversionImpulsesPerUnitHi) * mGraphConversionPriceUnitHi : 0.0;
                                point.low = mGraphConversionImpulsesPerUnitLo != 0 ? (lo / (double) mGraphConversionImpulsesPerUnitLo) * mGraphConversionPriceUnitLo : 0.0;
                                break;
                        }

                        points.put(point.time, point);
                        // Only rows with a non-zero count move last forward.
                        if ((hi != 0 || lo != 0) && time > last) {
                            last = time;
                        }
                    }
            }

            if (maxRightScroll < last) {
                // The new scroll limit is snapped to the minute.
                maxRightScroll = dateToFirstSecond(last);
            }

            if (points.size() == 0) {
                return;
            }

            long margin = 0;
            // insertData receives a margin matching the zoom span: an hour, a day, a week, two
            // 30-day months or a year.
            switch (zoomMode) {
                case HOURS:
                    margin = HOUR;
                    break;
                case DAY:
                case TWO_DAYS:
                    margin = DAY;
                    break;
                case WEEK:
                    margin = WEEK;
                    break;
                case MONTH:
                    margin = MONTH * 2;
                    break;
                case YEAR:
                    margin = YEAR;
                    break;
            }

            Long firstTimeStamp = points.firstEntry().getKey();

            // Points are routed by segment id: the main segment goes to graphData, any other to
            // mComparisonGraphData, and are dropped when that is null.
            if (segmentServerId.equals(ddSegmentServerId)) {
                graphData.insertData(firstTimeStamp, points, margin);
            } else {
                if (mComparisonGraphData != null) {
                    mComparisonGraphData.insertData(firstTimeStamp, points, margin);
                }
            }

            // The first data attaches the viewport listener, enables scroll and zoom and draws at
            // once.
            if (isFirstDownload) {
                chart.setViewportChangeListener(this);
                chart.setScrollEnabled(true);
                chart.setZoomEnabled(true);
                updateGraphData(type);
            }

            chart.setMaxZoom(5000);

            // After a segment switch the first processed block runs onViewportChanged once, which
            // loads the visible range for the new segment.
            if (!lastDeviceId.equals(ddSegmentServerId)) {
                lastDeviceId = ddSegmentServerId;
                onViewportChanged(chart.getCurrentViewport());
            }

            // The first load ends centered on device-local now.
            if (isFirstDownload) {
                long now = dateToFirstSecond(System.currentTimeMillis() + device.zoneOffset);
                chart.moveTo(now, 0);
            }

        } finally {
            // The finally block removes exactly one pending load per call, even on parse errors or
            // empty input.
            dismissWaitFragment();
        }
    }

    private void setupSummaryTextFields() {
        // Computes high, low and average of the visible main values and, in compare mode, the
        // comparison values, and updates mMinValue and mMaxValue for the axis and viewports.
        ArrayList<Float> allValues = new ArrayList<>();
        ArrayList<Float> allValuesComp = new ArrayList<>();
        ComboLineColumnChartData combo = chart.getComboLineColumnChartData();
        switch (graphType) {
            case thermometer:
                Viewport v = chart.getCurrentViewport();

                // Thermometer values come from GraphData points strictly inside the viewport,
                // shifted back by the offset for the comparison series.
                ArrayList<GraphPoint> pointsMain = graphData.getPointsForRange((long) v.left, (long) v.right);

                if (pointsMain != null) {
                    for (int i = 0, valuesSize = pointsMain.size(); i < valuesSize; i++) {
                        GraphPoint point = pointsMain.get(i);
                        if (point.value != null && point.time > v.left && point.time < v.right) {
                            allValues.add(point.value.floatValue());
                        }
                    }
                }

                if (isInCompareMode && mComparisonGraphData != null) {
                    ArrayList<GraphPoint> pointsComparison = mComparisonGraphData
                            .getPointsForRange((long) v.left - comparisonDateOffset, (long) v.right - comparisonDateOffset);

                    if (pointsComparison != null) {
                        for (int i = 0, valuesSize = pointsComparison.size(); i < valuesSize; i++) {
                            GraphPoint point = pointsComparison.get(i);
                            if (point.value != null && point.time > v.left - comparisonDateOffset && point.time < v.right - comparisonDateOffset) {
                                allValuesComp.add(point.value.floatValue());
                            }
                        }
                    }
                }

                break;
            case electricity:
                // Electricity values are the sums of each column's two sub-values, chosen by tag
                // and by drawn position inside the viewport.
                List<Column> columns = combo.getColumnChartData().getColumns();
                Viewport v1 = chart.getCurrentViewport();
                Column column;
                for (int i = 0, valuesSize = columns.size(); i < valuesSize; i++) {
                    column = columns.get(i);
                    List<SubcolumnValue> values = column.getValues();
                    if (column.time > v1.left && column.time < v1.right && column.Tag == 1) {
                        allValues.add(values.get(0).getValue() + values.get(1).getValue());
                    }
                }

                if (isInCompareMode) {
                    for (int i = 0, valuesSize = columns.size(); i < valuesSize; i++) {
                        column = columns.get(i);
                        List<SubcolumnValue> values = column.getValues();
                        if (column.time > v1.left && column.time < v1.right && column.Tag == 2) {
                            allValuesComp.add(values.get(0).getValue() + values.get(1).getValue());
                        }
                    }
                }
                break;
        }

        NumberFormat nf = NumberFormat.getNumberInstance(); // get instance
        nf.setMinimumFractionDigits(1);
        nf.setMaximumFractionDigits(1);

        if (isInCompareMode) {
            double average = 0;

            if (allValuesComp.size() > 0) {
                // Comparison texts show a dash each when no comparison value is visible.
                float compHigh = Collections.max(allValuesComp);
                float compLow = Collections.min(allValuesComp);

                average = calculateAverage(allValuesComp);

                mAverageCompare.setText(Utils.formatValue(average));
                mHighCompare.setText(Utils.formatValue(compHigh));
                mLowCompare.setText(Utils.formatValue(compLow));
            } else {
                mAverageCompare.setText("-");
                mHighCompare.setText("-");
                mLowCompare.setText("-");
            }
        }

        // Without visible main values the texts show dashes and the Y range is left as it was.
        if (allValues.size() == 0) {
            mAverage.setText("-");
            mHigh.setText("-");
            mLow.setText("-");

            return;
        }

        List<Float> valuesWithCompare = new ArrayList<>(allValues.size() + allValuesComp.size());
        valuesWithCompare.addAll(allValues);
        valuesWithCompare.addAll(allValuesComp);
        // The range is taken over main and comparison values together, so both series fit the same
        // axis.
        float max = Collections.max(valuesWithCompare);
        float min = Collections.min(valuesWithCompare);

        // The range normally only widens, but a new maximum below a fifth of the stored one
        // replaces it: stored 100 and new 15 give 15.
        mMaxValue = max > mMaxValue ? max : mMaxValue;
        mMinValue = min < mMinValue ? min : mMinValue;

        if (max < mMaxValue / 5f) {
            mMaxValue = max;
        }

        // When all values are non-negative but the stored minimum is negative, the minimum moves
        // 0.1 towards zero per call.
        if (min >= 0 && mMinValue < 0) {
            mMinValue = (float) (mMinValue + 0.1);
        }

        // The maximum is raised to at least a third of a negative minimum's magnitude: a minimum
        // of -30 forces a maximum of at least 10.
        if (mMaxValue <= mMinValue / -3f) {
            mMaxValue = mMinValue / -3f;
        }

        // For electricity a zero maximum falls back to the last non-zero one, and a non-zero one
        // is remembered.
        if (graphType == GraphType.electricity) {
            if (mMaxValue == 0) {
                mMaxValue = lastMaxValue;
            } else {
                lastMaxValue = mMaxValue;
            }
        }

        float mainHigh = Collections.max(allValues);
        float mainLow = Collections.min(allValues);
        double average = calculateAverage(allValues);

        mAverage.setText(Utils.formatValue(average));
        mHigh.setText(Utils.formatValue(mainHigh));
        mLow.setText(Utils.formatValue(mainLow));

        // Texts longer than five characters switch the value fields to 11 sp instead of 13.
        float roundedValueSize = (mHigh.getText().length() > 5 || mHighCompare.getText().length() > 5) ? 11 : 13;

        mHigh.setTextSize(roundedValueSize);
        mLow.setTextSize(roundedValueSize);
        mAverage.setTextSize(roundedValueSize);

        if (isInCompareMode) {
            mAverageCompare.setTextSize(roundedValueSize);
            mHighCompare.setTextSize(roundedValueSize);
            mLowCompare.setTextSize(roundedValueSize);
        }
    }

    /**
     * Sums in float and divides by the count; an empty list gives 0.
     */
    private double calculateAverage(List<Float> marks) {
        float sum = 0;
        if (!marks.isEmpty()) {
            for (Float mark : marks) {
                sum += mark;
            }
            return sum / marks.size();
        }
        return sum;
    }

    private void showEmpty() {
        // Only removes a pending load; nothing else is shown for an empty result.
        dismissWaitFragment();
    }

    private void showWaitFragment() {
        showProgressCounter++;
        progressBar.setVisibility(View.VISIBLE);
    }

    private void dismissWaitFragment() {
        // The counter never drops below zero, and the bar hides only when no load is pending.
        if (showProgressCounter > 0) {
            showProgressCounter--;
        }
        if (showProgressCounter == 0) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Granularity per mode: hourly for day modes; weekly for electricity WEEK and hourly for
     * thermometers; monthly for electricity MONTH and YEAR and weekly for thermometers.
     */
    protected String getApiGranularity(GraphZoomMode mode) {
        String granularity;
        switch (mode) {
            case HOURS:
            case DAY:
            case TWO_DAYS:
                granularity = "hour";
                break;
            case WEEK:
                granularity = graphType == GraphType.electricity ? "week" : "hour";
                break;
            case MONTH:
            case YEAR:
                granularity = graphType == GraphType.electricity ? "month" : "week";
                break;
            default:
                granularity = null;
        }
        return granularity;
    }

    //</editor-fold>

    //<editor-fold desc="axis">

    private Axis getYAxis(){
        // Builds Y labels from integer bounds around mMinValue and mMaxValue with zero always
        // inside the range, growing the bounds until the range splits into equal whole steps.
        Axis axisY = new Axis();

        axisY.setLineColor(Color.GRAY);
        axisY.setTextColor(Color.BLACK);
        axisY.setHasLines(true);
        axisY.setInside(true);
        axisY.setHasSeparationLine(false);
        axisY.setTextSize(10);

        int count = 7;

        // Zero is kept inside the range by clamping a non-negative minimum and a non-positive
        // maximum to 0.
        float min = mMinValue;
        if (min >= 0) {
            min = 0;
        }

        float max = mMaxValue;
        if (max <= 0) {
            max = 0;
        }

        if (max == 32767) {
            return null;
        }

        // Bounds are widened by one and truncated: a maximum of 18.3 becomes 19 and a minimum of
        // -2.5 becomes -3.
        int yMin = (int) (min < 0 ? min - 1 : min);
        int yMax = (int) (max > 0 ? max + 1 : max);

        int diff = Math.abs(yMin < 0 && yMax == 0 ? yMin : yMax - yMin);

        // The last divisor from 4 to 7 that divides the range wins, so a range of 20 picks 5
        // steps.
        for (int i = 4; i <= 7; i++) {
            if (diff % i == 0) {
                count = i;
            }
        }

        // For a range entirely at or below zero the minimum is lowered until its magnitude divides
        // into the steps.
        if (yMin < 0 && yMax <= 0) {
            diff = yMax - yMin;
            while (diff % count != 0) {
                yMin--;
                diff = -yMin;
            }
        } else if (yMin < 0) {
            // For a range crossing zero the step count shrinks until the range holds at least 1.5
            // steps, and the range then grows to a multiple of the count.
            while ((double)diff < (double) count * 1.5) {
                count--;
            }

            while (diff % count != 0) {
                diff++;
            }

            // label step is fixed from the first rounded range
            int tmp = diff / count;
            boolean change = true;
            while (!(diff % count == 0 && yMax % tmp == 0 && yMin % tmp == 0) && change) {
                int remainder = diff % count;

                if (yMax % tmp != 0) {
                    change = true;
                    yMax++;
                } else {
                    change = false;
                }

                if (yMin % tmp != 0) {
                    change = true;
                    yMin--;
                }

                if (yMin % tmp == 0 &&
                        yMax % tmp == 0 &&
                        remainder != 0 &&
                        count > 4) {
                    change = true;
                    count--;
                }

                diff = yMax - yMin;
            }
        } else {
            // For a non-negative range the maximum rises until the range divides: 0 to 19 with 7
            // steps becomes 0 to 21 with labels every 3.
            diff = yMax - yMin;
            while (diff % count != 0) {
                yMax++;
                diff = yMax - yMin;
            }
        }

        ArrayList<AxisValue> axisValues = new ArrayList<>();

        for (int i = 0; i <= count; i++) {
            // i * diff / count is integer division before yMin is added, so labels are whole
            // numbers.
            float axisValue = i * diff / count + yMin;
            String unit;
            if (((GraphActivity) activity).conversion == GrafConversion.kwh) {
                unit = mGraphUnit;
            } else {
                unit = mGraphCurrency;
            }
            AxisValue value = new AxisValue(axisValue)
                    .setLabel(Utils.formatValue(axisValue) + unit);

            // Labels above the data maximum stay in the list but are hidden, so 21 is hidden when
            // the maximum is 18.3.
            if(axisValue > mMaxValue) {
                value.setVisibility(View.INVISIBLE);
            }

            axisValues.add(value);
        }
        axisY.setValues(axisValues);
        return axisY;
    }

    private Axis getXAxis() {
        // Picks a format interval from the visible width, snaps padded start and end times to
        // calendar anchors for it, and walks between them in axisInterval steps; a two-day view
        // gives AXIS_DAY, a one-day padding and daily labels.
        Axis axisX = new Axis();

        axisX.setTextSize(12);
        axisX.setLineColor(Color.GRAY);
        axisX.setTextColor(Color.BLACK);
        axisX.setHasSeparationLine(true);

        float formatInterval = getFormatInterval(chart.getCurrentViewport().width());
        long axisInterval = getInterval(formatInterval);

        // Padding added before the start and after the end so labels just outside the viewport
        // exist while scrolling.
        long offset = DAY;
        if (formatInterval < AXIS_QUART_DAY || formatInterval < AXIS_DAY) {
            offset = HOUR;
        } else if (formatInterval < AXIS_5_DAYS || formatInterval < AXIS_7_DAYS) {
            offset = DAY;
        } else if (formatInterval < AXIS_30_DAYS) {
            offset = DAY * 12;
        } else if (formatInterval < AXIS_90_DAYS) {
            offset = DAY * 7;
        } else {
            offset = 0;
        }

        GregorianCalendar startDate = new GregorianCalendar();
        startDate.setTimeInMillis((long) chart.getCurrentViewport().left - offset);
        if (formatInterval < AXIS_DAY) {
            setAxisCalendarForHours(startDate);
        } else if (formatInterval < AXIS_7_DAYS) {
            setAxisCalendarForDays(startDate);
        } else if (formatInterval < AXIS_30_DAYS) {
            setAxisCalendarForWeeks(startDate);
        } else if (formatInterval < AXIS_90_DAYS) {
            setAxisCalendarForMonths(startDate);
        } else {
            setAxisCalendarForMonths(startDate);
        }

        float startTime = startDate.getTimeInMillis();

        GregorianCalendar endDate = new GregorianCalendar();
        endDate.setTimeInMillis((long) chart.getCurrentViewport().right + offset);
        if (formatInterval < AXIS_DAY) {
            setAxisCalendarForHours(endDate);
        } else if (formatInterval < AXIS_7_DAYS) {
            setAxisCalendarForDays(endDate);
        } else if (formatInterval < AXIS_30_DAYS) {
            setAxisCalendarForWeeks(endDate);
        } else if (formatInterval < AXIS_90_DAYS) {
            setAxisCalendarForMonths(endDate);
        } else {
            setAxisCalendarForMonths(endDate);
        }

        float endTime = endDate.getTimeInMillis();

        ArrayList<AxisValue> axisValues = new ArrayList<>();

        // Each tick time is snapped again at the top of the loop, so the fixed step only needs to
        // land inside the next period.
        while (startTime < endTime) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTimeInMillis((long) startTime);
            if (formatInterval < AXIS_DAY) {
                setAxisCalendarForHours(cal);
            } else if (formatInterval < AXIS_7_DAYS) {
                setAxisCalendarForDays(cal);
            } else if (formatInterval < AXIS_30_DAYS) {
                setAxisCalendarForWeeks(cal);
            } else if (formatInterval < AXIS_90_DAYS) {
                setAxisCalendarForMonths(cal);
            } else {
                setAxisCalendarForMonths(cal);
            }

            startTime = cal.getTimeInMillis();

            // The label calendar is moved back by the default zone's raw offset and, during
            // daylight time, one more hour before formatting; the tick position keeps startTime.
            TimeZone tz = TimeZone.getDefault();
            cal.add(Calendar.MILLISECOND, -tz.getRawOffset());
            if (tz.useDaylightTime() && tz.inDaylightTime(cal.getTime())) {
                cal.add(Calendar.HOUR, -1);
            }

            String date;
            if (formatInterval < AXIS_QUART_DAY) {
                date = formatAxisTimeHoursMins(cal);
            } else if (formatInterval < AXIS_DAY) {
                date = formatAxisTimeHours(cal);
            } else if (formatInterval < AXIS_5_DAYS) {
                // Electricity date labels show the day after the tick, whose anchor is 23:59;
                // thermometer labels use the tick's own day at noon.
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTime(cal.getTime());
                gc.add(Calendar.DAY_OF_MONTH, 1);

                if (graphType == GraphType.thermometer) {
                    date = formatAxisDateFull(cal);
                } else {
                    date = formatAxisDateFull(gc);
                }
            } else if (formatInterval < AXIS_7_DAYS) {
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTime(cal.getTime());
                gc.add(Calendar.DAY_OF_MONTH, 1);

                if (graphType == GraphType.thermometer) {
                    date = formatAxisDateMedium(cal);
                } else {
                    date = formatAxisDateMedium(gc);
                }
            } else if (formatInterval < AXIS_30_DAYS) {
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTime(cal.getTime());
                gc.add(Calendar.DAY_OF_MONTH, 1);

                if (graphType == GraphType.thermometer) {
                    date = formatAxisDateMedium(gc);
                } else {
                    date = formatAxisDateMedium(gc);
                }
            } else if (formatInterval < AXIS_90_DAYS) {
                date = formatAxisDateOnlyDateMonthYear(cal);
            } else if (formatInterval < AXIS_90_DAYS * 2) {
                date = formatAxisDateOnlyDateMonthYearShort(cal);
            } else {
                date = formatShortDayMonth(cal);
            }

            // An empty label is replaced by a single space so every tick keeps a label.
            if (date.equals("")) {
                date = " ";
            }

            AxisValue value = new AxisValue(startTime);
            value.setLabel(date);
            axisValues.add(value);

            startTime += axisInterval;
        }

        axisX.setValues(axisValues);
        return axisX;
    }

    private float getFormatInterval(float axisXWidth) {
        // Returns the largest range smaller than the width, or HOUR when the width is at most
        // eight hours.
        for (int i = mAxisXRangesInMillis.length - 1; i >= 0; i--) {
            if (axisXWidth > mAxisXRangesInMillis[i]) {
                return mAxisXRangesInMillis[i];
            }
        }
        return HOUR;
    }

    private void setAxisCalendarForHours(GregorianCalendar gc) {
        // Hourly ticks keep their hour and share a fixed minute.
        gc.set(Calendar.MINUTE, 3);
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MILLISECOND, 0);
    }

    private void setAxisCalendarForDays(GregorianCalendar gc) {
        // Daily anchors are noon for thermometers and 23:59 for electricity.
        if (graphType == GraphType.thermometer) {
            gc.set(Calendar.HOUR_OF_DAY, 12);
            gc.set(Calendar.MINUTE, 0);
            gc.set(Calendar.SECOND, 0);
            gc.set(Calendar.MILLISECOND, 0);
        } else {
            gc.set(Calendar.HOUR_OF_DAY, 23);
            gc.set(Calendar.MINUTE, 59);
            gc.set(Calendar.SECOND, 0);
            gc.set(Calendar.MILLISECOND, 0);
        }
    }

    private void setAxisCalendarForWeeks(GregorianCalendar gc) {
        // Weekly anchors are Sunday 23:00 of the calendar's week, whose first day depends on the
        // default locale.
        gc.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        gc.set(Calendar.HOUR_OF_DAY, 23);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MILLISECOND, 0);
    }

    private void setAxisCalendarForMonths(GregorianCalendar gc) {
        // Monthly anchors are mid-month: the 15th in a 31-day month, the 14th in a 28-day month.
        gc.set(Calendar.DAY_OF_MONTH, gc.getActualMaximum(Calendar.DAY_OF_MONTH) / 2);
        gc.set(Calendar.HOUR_OF_DAY, 0);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MILLISECOND, 0);
    }

    //</editor-fold>

    //<editor-fold desc="visibility">


    private void changeHeadVisibility(int visibility) {
        // Applies one visibility to every header view; when showing, changeHeadGUI then hides the
        // parts that do not belong to the current mode.
        redLine.setVisibility(visibility);
        frameLayoutHack.setVisibility(visibility);
        dateTime.setVisibility(visibility);
        mDateWeekDay.setVisibility(visibility);
        mDateDayMonth.setVisibility(visibility);
        mDateYear.setVisibility(visibility);
        comparisonDate.setVisibility(visibility);
        mComparisonValue.setVisibility(visibility);
        mComparisonUnit.setVisibility(visibility);
        mValue.setVisibility(visibility);
        mUnit.setVisibility(visibility);

        mName.setVisibility(visibility);
        mLLLeft.setVisibility(visibility);

        mNameComparison.setVisibility(visibility);
        mLLRight.setVisibility(visibility);

        mImageMain.setVisibility(visibility);
        mImageCompared.setVisibility(visibility);

        mMinMaxContainerRight.setVisibility(visibility);
        mHigh.setVisibility(visibility);
        mLow.setVisibility(visibility);
        mAverage.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            changeHeadGUI();
        }
    }

    private long getInterval(float formatInterval) {
        // Label step per format interval: an hour below one day, a day at one day and at five
        // days, a week from seven days and a 30-day month from 30 days up.
        long axisInterval = DAY;
        if (formatInterval < AXIS_DAY) {
            axisInterval = HOUR;
        } else if (formatInterval == AXIS_DAY) {
            axisInterval = DAY;
        } else if (formatInterval >= AXIS_30_DAYS) {
            axisInterval = MONTH;
        } else if (formatInterval >= AXIS_7_DAYS) {
            axisInterval = WEEK;
        }
        return axisInterval;
    }

    //</editor-fold>
}
