/*
 * Caches downloaded graph points per zoom level and works out which fixed-size time cells still
 * need fetching for a visible range. A caller asks getDataUnitToDownload for a range, which
 * selects the zoom level and marks each missing cell as in progress; insertData stores the answer
 * and turns in-progress flags into downloaded ones. getPointsForRange and getNearestPoint then
 * read the cells of the current zoom level. The three maps are keyed first by window size, and the
 * current level set by setZoomLevel is shared state that every read depends on.
 */
package cz.talsazo.myjablotron.model;

import cz.talsazo.myjablotron.common.TextHelper;
import cz.talsazo.myjablotron.fragments.graph.GraphFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import kswr.libs.utils.log.Log;

public class GraphData {

    /**
     * Window sizes in milliseconds; they key all three maps, and the one named month spans 60 days
     * by its factors.
     */
    public static final long WINDOW_SIZE_ONE_HOUR = 60L * 60 * 1000;
    public static final long WINDOW_SIZE_ONE_DAY =  24L * 60 * 60 * 1000;
    public static final long WINDOW_SIZE_ONE_WEEK = 7L * 24 * 60 * 60 * 1000;
    public static final long WINDOW_SIZE_ONE_MONTH = 60L * 24 * 60 * 60 * 1000;
    public static final long WINDOW_SIZE_ONE_YEAR = 365L * 24 * 60 * 60 * 1000;

    /**
     * Chosen by getZoomLevel only for ranges from five minutes up to, but not including, one hour.
     */
    private static final long WINDOW_SIZE_FIVE_MIN = 5L * 60 * 1000;

    /**
     * Cell length per zoom level: the five-minute cell equals its window, the hour cell is six
     * hours, and each larger cell is twice its window.
     */
    private static final long DATA_UNIT_SIZE_FIVE_MIN = 5L * 60 * 1000;
    private static final long DATA_UNIT_SIZE_ONE_HOUR = 6L * 60 * 60 * 1000;
    private static final long DATA_UNIT_SIZE_ONE_DAY = 2L * 24 * 60 * 60 * 1000;
    private static final long DATA_UNIT_SIZE_ONE_WEEK = 2L * 7 * 24 * 60 * 60 * 1000;
    private static final long DATA_UNIT_SIZE_ONE_MONTH = 2L * 60 * 24 * 60 * 60 * 1000;
    private static final long DATA_UNIT_SIZE_ONE_YEAR = 2L * 365 * 24 * 60 * 60 * 1000;

    /**
     * Overwritten by setZoomLevel; both the five-minute and the one-hour level map to HOURS.
     */
    public GraphFragment.GraphZoomMode ZoomMode = GraphFragment.GraphZoomMode.DAY;

    /**
     * Window size to cell start to point time to point; the inner TreeMaps keep times sorted for
     * subMap and floor or ceiling lookups.
     */
    private HashMap<Long, TreeMap<Long, TreeMap<Long, GraphPoint>>> mDataUnitDownloaded;
    /**
     * A cell start found in either flag map is never requested again by getDataUnitToDownload.
     */
    private HashMap<Long, HashMap<Long, Boolean>> mIsDataUnitDownloaded;
    private HashMap<Long, HashMap<Long, Boolean>> mIsDataUnitDownloadingProgress;

    /**
     * Starts at zero, which keys no map, so reads return null until setZoomLevel has run.
     */
    private long mActualZoomLevel;
    private long mActualDataUnitSize;

    /**
     * Builds a new list on each call in ascending order, which getZoomLevel depends on when
     * comparing neighbours.
     */
    private static ArrayList<Long> getGraphWindowsSizes() {
        ArrayList<Long> sizes = new ArrayList<>();

        sizes.add(WINDOW_SIZE_FIVE_MIN);
        sizes.add(WINDOW_SIZE_ONE_HOUR);
        sizes.add(WINDOW_SIZE_ONE_DAY);
        sizes.add(WINDOW_SIZE_ONE_WEEK);
        sizes.add(WINDOW_SIZE_ONE_MONTH);
        sizes.add(WINDOW_SIZE_ONE_YEAR);

        return sizes;
    }

    public GraphData() {
        initMap();
    }

    /**
     * Drops in-progress flags without marking the cells downloaded, so the next
     * getDataUnitToDownload requests them again.
     */
    public void clearDownloadingProgressData() {

        ArrayList<Long> graphWindowsSizes = getGraphWindowsSizes();
        for(int i = 0, l = graphWindowsSizes.size(); i < l; i++) {


            HashMap<Long, Boolean> map = mIsDataUnitDownloadingProgress.get(graphWindowsSizes.get(i));

            if (map != null) {
                if (map.size() > 0)
                    mIsDataUnitDownloadingProgress.get(graphWindowsSizes.get(i)).clear();
            }
        }
    }

    /**
     * Creates one empty inner map per window size in all three maps, so get(level) returns
     * non-null for those six keys only.
     */
    private void initMap() {
        mIsDataUnitDownloaded = new HashMap<>();

        ArrayList<Long> graphWindowsSizes = getGraphWindowsSizes();
        for(int i = 0; i < graphWindowsSizes.size(); i++) {
            mIsDataUnitDownloaded.put(graphWindowsSizes.get(i), new HashMap<Long, Boolean>());
        }

        mIsDataUnitDownloadingProgress = new HashMap<>();

        graphWindowsSizes = getGraphWindowsSizes();
        for(int i = 0; i < graphWindowsSizes.size(); i++) {
            mIsDataUnitDownloadingProgress.put(graphWindowsSizes.get(i), new HashMap<Long, Boolean>());
        }

        mDataUnitDownloaded = new HashMap<>();

        graphWindowsSizes = getGraphWindowsSizes();
        for(int i = 0; i < graphWindowsSizes.size(); i++) {
            mDataUnitDownloaded.put(graphWindowsSizes.get(i), new TreeMap<>());
        }
    }

    /**
     * Floors both ends to cell boundaries and walks them inclusively. Example in DAY mode: the
     * cell is 172,800,000 ms, from 200,000,000 floors to 172,800,000 and to 400,000,000 floors to
     * 345,600,000, giving two cells each mapped to 172,800,000. Returned cells are marked in
     * progress, so repeating the call returns nothing for them.
     */
    public TreeMap<Long, Long> getDataUnitToDownload(long from, long to, GraphFragment.GraphZoomMode zoomMode) {

        Log.d("DownloadManager", "========== getDataUnitToDownload ==================");

        TreeMap<Long, Long> unitsToDownload = new TreeMap<>();

        // A zero or empty range returns an empty map before the zoom level is changed.
        if ((from == 0 || to == 0) || (from == to)) {
            return unitsToDownload;
        }

        long range = 0;
        switch (zoomMode) {
            case HOURS:
                range = WINDOW_SIZE_ONE_HOUR;
                break;
            case DAY:
                range = WINDOW_SIZE_ONE_DAY;
                break;
            case WEEK:
                range = WINDOW_SIZE_ONE_WEEK;
                break;
            case MONTH:
                range = WINDOW_SIZE_ONE_MONTH;
                break;
            case YEAR:
                range = WINDOW_SIZE_ONE_YEAR;
                break;
        }

        // Changes the shared current level and cell size that later reads use.
        setZoomLevel(range);

        long leftDataUnit = getLeftStartDataUnit(from);
        long rightDataUnit = getRightStartDataUnit(to);

        // A floored start of zero means from lies inside the first cell after time zero; nothing
        // is requested then.
        if (0 == leftDataUnit || 0 == rightDataUnit) {
            return unitsToDownload;
        }

        Log.d("zoomLevel", "" + mActualZoomLevel);
        Log.d("DownloadManager", "-----------------------------");
        Log.d("DownloadManager", "getDataUnitToDownload - from: " + from + ", to: " + to + " |||| leftDataUnit: " + leftDataUnit + ", rightDataUnit: " + rightDataUnit + ", mActualDataUnitSize: " + mActualDataUnitSize);
        long cyklus = (rightDataUnit - leftDataUnit);
        Log.d("DownloadManager", "getDataUnitToDownload - rightDataUnit - leftDataUnit = " + cyklus + ", pocet cyklu: " + (cyklus / mActualDataUnitSize));
        Log.d("DownloadManager", "-----------------------------");

        while (leftDataUnit <= rightDataUnit) {

            Log.d("DownloadManager", "for cyclus");

            HashMap<Long, Boolean> dataUnits = mIsDataUnitDownloaded.get(mActualZoomLevel);
            HashMap<Long, Boolean> dataUnitsProgress = mIsDataUnitDownloadingProgress.get(mActualZoomLevel);

            // Marking in progress here stops an overlapping call from asking for the same cell
            // before insertData answers.
            if (!dataUnits.containsKey(leftDataUnit) && !dataUnitsProgress.containsKey(leftDataUnit)) {
                unitsToDownload.put(leftDataUnit, mActualDataUnitSize);
                Log.d("DownloadManager", "put data to download");
                mIsDataUnitDownloadingProgress.get(mActualZoomLevel).put(leftDataUnit, true);
            }
            leftDataUnit += mActualDataUnitSize;
        }

        return unitsToDownload;
    }

    /**
     * Integer division floors to the start of the cell containing the time, for example
     * 400,000,000 becomes 345,600,000 with two-day cells.
     */
    private long getLeftStartDataUnit(long from) {
        return ((from / mActualDataUnitSize) * mActualDataUnitSize);
    }

    private long getRightStartDataUnit(long to) {
        return ((to / mActualDataUnitSize) * mActualDataUnitSize);
    }

    /**
     * Picks the window size that is at most range and below the next size, so one day exactly
     * picks the day level; one year or more reaches the last entry and returns one year.
     */
    private long getZoomLevel(long range) {

        ArrayList<Long> graphWindowsSizes = getGraphWindowsSizes();
        for(int i = 0; i < graphWindowsSizes.size(); i++) {
            if((i+1) >= graphWindowsSizes.size())
                return graphWindowsSizes.get(i);

            if( range >= graphWindowsSizes.get(i) && range < graphWindowsSizes.get(i + 1) ) {
                return graphWindowsSizes.get(i);
            }
        }
        return graphWindowsSizes.get(graphWindowsSizes.size() - 1);
    }

    /**
     * Sets the level, cell size and ZoomMode together; every branch sets all three, so they stay
     * consistent.
     */
    public void setZoomLevel(long range) {

        long zoomLevel = getZoomLevel(range);

        if(zoomLevel == WINDOW_SIZE_FIVE_MIN) {
            mActualDataUnitSize = DATA_UNIT_SIZE_FIVE_MIN;
            ZoomMode = GraphFragment.GraphZoomMode.HOURS;
        }
        else if(zoomLevel == WINDOW_SIZE_ONE_HOUR) {
            mActualDataUnitSize = DATA_UNIT_SIZE_ONE_HOUR;
            ZoomMode = GraphFragment.GraphZoomMode.HOURS;
        }
        else if(zoomLevel == WINDOW_SIZE_ONE_DAY) {
            mActualDataUnitSize = DATA_UNIT_SIZE_ONE_DAY;
            ZoomMode = GraphFragment.GraphZoomMode.DAY;
        }
        else if(zoomLevel == WINDOW_SIZE_ONE_WEEK) {
            mActualDataUnitSize = DATA_UNIT_SIZE_ONE_WEEK;
            ZoomMode = GraphFragment.GraphZoomMode.WEEK;
        }
        else if(zoomLevel == WINDOW_SIZE_ONE_MONTH) {
            mActualDataUnitSize = DATA_UNIT_SIZE_ONE_MONTH;
            ZoomMode = GraphFragment.GraphZoomMode.MONTH;
        }
        else {
            mActualDataUnitSize = DATA_UNIT_SIZE_ONE_YEAR;
            ZoomMode = GraphFragment.GraphZoomMode.YEAR;
        }

        mActualZoomLevel = zoomLevel;
        Log.d("zoomLevel", "" + mActualZoomLevel);
    }

    /**
     * Reads only the current zoom level. Units fully inside the margins are copied whole. A unit
     * reaching the left margin from before contributes points from leftMargin to its end or to
     * rightMargin, whichever comes first, and a
     * unit crossing the right margin contributes points up to rightMargin. Both bounds are
     * inclusive.
     */
    private TreeMap<Long, GraphPoint> getGraphPointsInRange(long leftMargin, long rightMargin) {

        TreeMap<Long, GraphPoint> graphPoints = new TreeMap<>();

        TreeMap<Long, TreeMap<Long,GraphPoint>> pointsForRange = mDataUnitDownloaded.get(mActualZoomLevel);

        if (pointsForRange == null) {
            return null;
        }

        for (Map.Entry<Long, TreeMap<Long,GraphPoint>> items : pointsForRange.entrySet()) {
            Long unitFrom = items.getKey();
            TreeMap<Long,GraphPoint> values = items.getValue();

            // Cells are visited in ascending start order, and a point time already present is
            // replaced by a later cell's point.
            if (unitFrom >= leftMargin && unitFrom + mActualDataUnitSize <= rightMargin) {
                Log.d("setupGraph1", "getGraphPointsInRange points put: " + TextHelper.getDateAndTimeString(leftMargin) + ", to: " + TextHelper.getDateAndTimeString(leftMargin + mActualDataUnitSize));
                graphPoints.putAll(values);
            }
            else if (unitFrom < leftMargin && unitFrom + mActualDataUnitSize >= leftMargin) {
                Log.d("setupGraph2", "getGraphPointsInRange points put: " + TextHelper.getDateAndTimeString(leftMargin) + ", to: " + TextHelper.getDateAndTimeString(leftMargin + mActualDataUnitSize));
                graphPoints.putAll(values.subMap(leftMargin, true, Math.min(unitFrom + mActualDataUnitSize, rightMargin), true));
            }
            else if(unitFrom >= leftMargin && unitFrom < rightMargin && unitFrom + mActualDataUnitSize >= rightMargin) {
                Log.d("setupGraph3", "getGraphPointsInRange points put: " + TextHelper.getDateAndTimeString(leftMargin) + ", to: " + TextHelper.getDateAndTimeString(leftMargin + mActualDataUnitSize));
                graphPoints.putAll(values.subMap(unitFrom, true, rightMargin, true));
            }
        }

        return graphPoints;
    }

    /**
     * zoomLevel must be one of the six window sizes, since the maps hold no other keys. A cell
     * already stored keeps its first points and later points for it are dropped; the stored map is
     * a new TreeMap filled from points.
     */
    public void insertData(Long unitStart, TreeMap<Long, GraphPoint> points, long zoomLevel) {

        TreeMap<Long, GraphPoint> pointMap = new TreeMap<>();
        if (!mDataUnitDownloaded.get(zoomLevel).containsKey(unitStart)) {
            Log.d("setupGraph", "insertData - from: " + TextHelper.getDateAndTimeString(unitStart) + ", to: " + TextHelper.getDateAndTimeString(unitStart + mActualDataUnitSize));
            pointMap.putAll(points);
            mDataUnitDownloaded.get(zoomLevel).put(unitStart, pointMap);
        }

        // Every in-progress unit of this zoom level is marked downloaded here, not only unitStart:
        // the cells of one batched request come in one answer. Other zoom levels keep theirs.
        HashMap<Long, Boolean> dataUnitsProgress = mIsDataUnitDownloadingProgress.get(zoomLevel);
        mIsDataUnitDownloaded.get(zoomLevel).putAll(dataUnitsProgress);
        dataUnitsProgress.clear();
    }

    /**
     * Returns points in ascending time order, or null while no zoom level has been set.
     */
    public ArrayList<GraphPoint> getPointsForRange(long from, long to) {

        TreeMap<Long, GraphPoint> subTreeMap = getGraphPointsInRange(from, to);

        if (subTreeMap == null) {
            return null;
        }

        ArrayList<GraphPoint> pointsForRange = new ArrayList<>();

        for (Map.Entry<Long, GraphPoint> items : subTreeMap.entrySet()) {
            GraphPoint graphPoint = items.getValue();
            pointsForRange.add(graphPoint);
        }

        return pointsForRange;
    }

    /**
     * Electricity graphs accept a point outside the data only within a tenth of the range before
     * the first point or a fifth after the last; thermometer graphs clamp to the first or last
     * point. Other types get null outside the data, since the distance is then zero.
     */
    public GraphPoint getNearestPoint(long selectX, long leftLimit, long rightLimit, GraphFragment.GraphType graphType) {
        TreeMap<Long, GraphPoint> subTreeMap = getGraphPointsInRange(leftLimit, rightLimit);

        if ((subTreeMap != null) && (subTreeMap.size() != 0)) {

            GraphPoint firstPointOfTreeMap, lastPointOfTreeMap, leftPoint, rightPoint;
            float maximaDistance = 0;
            long range = rightLimit - leftLimit;

            if (graphType == GraphFragment.GraphType.electricity) {
                // Divides as long and then widens, so range 1005 gives 100.
                maximaDistance = range / 10;
            }

            firstPointOfTreeMap = subTreeMap.firstEntry().getValue();
            lastPointOfTreeMap = subTreeMap.lastEntry().getValue();

            if (selectX < firstPointOfTreeMap.time) {
                if (graphType == GraphFragment.GraphType.thermometer) {
                    return firstPointOfTreeMap;
                }
                return (firstPointOfTreeMap.time - selectX < maximaDistance ? firstPointOfTreeMap : null);
            }

            if (selectX > lastPointOfTreeMap.time) {
                if (graphType == GraphFragment.GraphType.thermometer) {
                    return lastPointOfTreeMap;
                }
                return (selectX - lastPointOfTreeMap.time < maximaDistance*2 ? lastPointOfTreeMap : null);
            }

            // selectX lies between the first and last times here, so both ceiling and floor
            // entries exist.
            rightPoint = subTreeMap.ceilingEntry(selectX).getValue();
            leftPoint = subTreeMap.floorEntry(selectX).getValue();

            // An exact time match returns the left point; otherwise the closer side wins and a tie
            // goes right, for example points at 100 and 200 with selectX 150 give the point at
            // 200, while selectX 140 gives the one at 100.
            return ((leftPoint != null) && (leftPoint.time == selectX)) ? leftPoint : (((float) (selectX - leftPoint.time) < (rightPoint.time - selectX)) ? leftPoint : rightPoint);
        }
        return null;
    }
}
