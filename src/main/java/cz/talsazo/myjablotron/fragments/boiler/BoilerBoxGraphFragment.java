/*
 * Draws a 21-column box graph of boiler schedule modes, one column per hour from ten hours before
 * the current hour to ten hours after, with six hour labels underneath and a clock that updates
 * each minute. onAttach reads the schedule and width from the arguments and derives the box size.
 * onViewCreated then builds the labels, the graph and the layout height in that order and creates
 * the time-tick receiver, which onStart registers and onStop unregisters. getProgramForTime turns
 * each column's hour into a full or half mode by matching the weekday and the interval bounds.
 * update redraws both the labels and the graph from a newer summary.
 */
package cz.talsazo.myjablotron.fragments.boiler;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.common.Utils;
import cz.talsazo.myjablotron.fragments.JAFragment;

import io.swagger.clientBoiler.model.ScheduleDay;
import io.swagger.clientBoiler.model.ScheduleInterval;
import io.swagger.clientBoiler.model.ScheduleMode;
import io.swagger.clientBoiler.model.ScheduleSet;
import io.swagger.clientBoiler.model.ScheduleSummary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.jablonet.mobile.R;

/**
 * boiler box fragment class
 */
public class BoilerBoxGraphFragment extends JAFragment {
    private final static String TAG = "BoilerBoxGraphFragment";
    /**
     * Bundle key under which newInstance stores the available width in pixels and onAttach reads
     * it back.
     */
    private static String WIDTH = "cz.talsazo.myjablotron.fragments.thermostat.BoilerBoxGraphFragment.Width";
    /**
     * One column per hour offset from -10 to +10, so the current hour is the middle column, index
     * 10.
     */
    private static int HORIZONTAL_BOX_COUNT = 21;
    private ScheduleSummary scheduleSummary;
    private int width;
    /**
     * Overwritten for every column in setupBoxGraph; setSize uses whatever value the last column
     * (current hour +10) left behind, or 0 if no graph was drawn yet.
     */
    private int verticalBoxCount;
    private BroadcastReceiver timeBroadcastReceiver;
    /**
     * Side of one square cell in pixels, derived from width in onAttach.
     */
    private int boxSize;
    private TextView textTime;
    private Handler handlerUpdateStats;
    private Runnable runnableUpdateStats;

    /**
     * onAttach reads both values back with getArguments(), so an instance created without these
     * arguments fails there on the null Bundle.
     */
    public static BoilerBoxGraphFragment newInstance(ScheduleSummary scheduleSummary, int width) {
        BoilerBoxGraphFragment fragment = new BoilerBoxGraphFragment();
        Bundle args = new Bundle();
        args.putSerializable("scheduleSummary", scheduleSummary);
        args.putInt(WIDTH, width);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thermostat_box_graph, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // boxSize from onAttach must already be set here, and setupBoxGraph must run before
        // setSize because setSize reads the verticalBoxCount it leaves behind.
        setupBoxGraphTimeLabels(view);
        setupBoxGraph(view, scheduleSummary);
        setSize(view, false);

        backgroundUpdateStart(true);

        timeBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // TIME_TICK arrives once a minute; the text is hour and minute zero-padded, so
                // 7:05 becomes "07:05".
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    Calendar calendar = Calendar.getInstance();
                    textTime.setText(String.format("%s:%s", String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)), String.format("%02d", calendar.get(Calendar.MINUTE))));
                }
            }
        };
        // Created on every view creation; registered in onStart and unregistered in onStop.

    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is built in onViewCreated, which runs before onStart, so this is normally
        // non-null.
        if (timeBroadcastReceiver != null) {
            getActivity().registerReceiver(timeBroadcastReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        scheduleSummary = (ScheduleSummary) getArguments().getSerializable("scheduleSummary");
        width = getArguments().getInt(WIDTH);
        // Truncated to whole pixels, for example width 1080 gives 1080 / 21 = 51.43, so boxSize 51
        // and 9 pixels left over for setSize to split.
        boxSize = (int) (width / (float) HORIZONTAL_BOX_COUNT);
    }

    /**
     * The new summary is drawn but not stored in the scheduleSummary field, so a later
     * onViewCreated draws from the argument summary again. Passing true keeps setSize from adding
     * the centering padding a second time.
     */
    public void update(ScheduleSummary scheduleSummary) {
        View view = getView();
        if (view != null) {
            setupBoxGraphTimeLabels(view);
            setupBoxGraph(view, scheduleSummary);
            setSize(view, true);
        }
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void setupBoxGraphTimeLabels(View view) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        RelativeLayout relativeLayout;
        // Kept in a field so the time-tick receiver can update the same view.
        textTime = (TextView) view.findViewById(R.id.textActualTime);

        textTime.setText(String.format("%s:%s", String.format("%02d", hour), String.format("%02d", calendar.get(Calendar.MINUTE))));

        final int labelWidth = Utils.getPixelsFromDips(26);
        final int halfLabelWidth = Math.round(labelWidth / 2f);
        final int halfBoxSize = Math.round(boxSize / 2f);

        FrameLayout timelineLayout = (FrameLayout) view.findViewById(R.id.timelineLayout);
        final FrameLayout labelContainer = timelineLayout;
        // Labels exist after the first call, so later calls only change the texts of the six
        // children and keep the positions set by the posted runnable.
        if (timelineLayout.getChildCount() > 0) {
            int g = 0;
            // Offsets -10, -6, -2, 2, 6 and 10 give six labels; at hour 14 they read 04:00, 08:00,
            // 12:00, 16:00, 20:00 and 00:00 after checkHour wraps 24 to 0.
            for (int i = -10; i <= 10; i += 4) {
                relativeLayout = (RelativeLayout) labelContainer.getChildAt(g);

                TextView textView = (TextView) relativeLayout.findViewById(R.id.hour);
                textView.setText(String.format("%02d", checkHour(hour + i)) + ":00");
                g++;
            }
        } else {
            for (int i = -10; i <= 10; i += 4) {
                // Inflated without a parent; addView then gives the child default
                // FrameLayout.LayoutParams, which the posted runnable casts and resizes.
                relativeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.box_graph_label, null);

                TextView textView = (TextView) relativeLayout.findViewById(R.id.hour);
                textView.setText(String.format("%02d", checkHour(hour + i)) + ":00");
                labelContainer.addView(relativeLayout);
            }

            // Positioning is posted so it runs after the children are attached; the getView check
            // skips it if the fragment's view is gone by then.
            labelContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (BoilerBoxGraphFragment.this.getView() == null) {
                        return;
                    }

                    int number = 0;
                    for (int i = 0; i < labelContainer.getChildCount(); i++) {
                        RelativeLayout r = (RelativeLayout) labelContainer.getChildAt(i);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) r.getLayoutParams();
                        params.width = labelWidth;
                        r.setLayoutParams(params);

                        // number is the 1-based column of child i, which stands for offset -10 +
                        // 4i and thus column 4i, so number = 4i + 1.
                        switch (i) {
                            case 0:
                                number = 1;
                                break;

                            case 1:
                                number = 5;
                                break;

                            case 2:
                                number = 9;
                                break;

                            case 3:
                                number = 13;
                                break;

                            case 4:
                                number = 17;
                                break;

                            case 5:
                                number = 21;
                                break;
                        }

                        // The first label is left-aligned with column 0 (x = 0) and the last is
                        // right-aligned with the end of column 20. Middle labels are centered on
                        // their column; with boxSize 51 and a 78-pixel label, child 1 gets 255 -
                        // 26 - 39 = 190, spanning 190 to 268 around the centre 229 of column 4.
                        if (i == 0) {
                            labelContainer.getChildAt(i).setX(boxSize * number - boxSize);
                        } else if (i == 5) {
                            labelContainer.getChildAt(i).setX(boxSize * number - labelWidth);
                        } else {
                            labelContainer.getChildAt(i).setX(boxSize * number - halfBoxSize - halfLabelWidth);
                        }
                    }
                }
            });
        }
    }

    /**
     * Four COMFORT intervals, in seconds since midnight: 06–09, 12–15, 18–20 and 21–23.
     */
    private List<ScheduleInterval> getFakeIntervals() {
        List<ScheduleInterval> fake = new ArrayList<>();

        ScheduleInterval interval = new ScheduleInterval();
        interval.setMode(ScheduleMode.COMFORT);
        interval.setStart(6 * 3600);
        interval.setEnd(9 * 3600);
        fake.add(interval);

        interval = new ScheduleInterval();
        interval.setMode(ScheduleMode.COMFORT);
        interval.setStart(12 * 3600);
        interval.setEnd(15 * 3600);
        fake.add(interval);

        interval = new ScheduleInterval();
        interval.setMode(ScheduleMode.COMFORT);
        interval.setStart(18 * 3600);
        interval.setEnd(20 * 3600);
        fake.add(interval);

        interval = new ScheduleInterval();
        interval.setMode(ScheduleMode.COMFORT);
        interval.setStart(21 * 3600);
        interval.setEnd(23 * 3600);
        fake.add(interval);

        return fake;
    }

    /**
     * Returns the first match over the week sets whose day list, as lowercase text, contains the
     * English long name of the calendar's weekday, e.g. "monday". Intervals are checked in list
     * order, with bounds converted from seconds to fractional hours. If nothing matches, the
     * summary's default mode is used. valueOf throws IllegalArgumentException for a mode value
     * whose upper-case form is not a constant of BoxGraphModeEnum.
     */
    private BoxGraphModeEnum getProgramForTime(ScheduleSummary scheduleSummary, Calendar calendar) {

        for (int i = 0, n = scheduleSummary.getWeekScheduleSet().size(); i < n; i++) {

            List<ScheduleDay.WeekDaysEnum> days = scheduleSummary.getWeekScheduleSet().get(i).getDays();
            if (days == null) {
                continue;
            }

            if (days.toString().toLowerCase().contains(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.US).toLowerCase())) {
                List<ScheduleInterval> intervals = scheduleSummary.getWeekScheduleSet().get(i).getIntervals();

                for (int c = 0; c < intervals.size(); c++) {
                    float start = intervals.get(c).getStart() / 3600.0f;
                    float end = intervals.get(c).getEnd() / 3600.0f;

                    // Hour H fully covered, e.g. 06:00–09:00 at H = 7, takes the interval's mode.
                    if (start <= calendar.get(Calendar.HOUR_OF_DAY) && end >= calendar.get(Calendar.HOUR_OF_DAY) + 1) {
                        return BoxGraphModeEnum.valueOf(intervals.get(c).getMode().getValue().toUpperCase());
                    } else if (start == calendar.get(Calendar.HOUR_OF_DAY) + 0.25f && end >= calendar.get(Calendar.HOUR_OF_DAY) + 1) {
                        return BoxGraphModeEnum.valueOf(intervals.get(c).getMode().getValue().toUpperCase());
                    } else if (start == calendar.get(Calendar.HOUR_OF_DAY) + 0.25f && end == calendar.get(Calendar.HOUR_OF_DAY) + 0.5) {
                        return BoxGraphModeEnum.HALF_COMFORT;
                    } else if (start <= calendar.get(Calendar.HOUR_OF_DAY) && end > calendar.get(Calendar.HOUR_OF_DAY) + 0.5f) {
                        return BoxGraphModeEnum.valueOf(intervals.get(c).getMode().getValue().toUpperCase());
                    } else if (start == calendar.get(Calendar.HOUR_OF_DAY) + 0.25f && end == calendar.get(Calendar.HOUR_OF_DAY) + 0.75f) {
                        return BoxGraphModeEnum.valueOf(intervals.get(c).getMode().getValue().toUpperCase());
                    } else if (start == calendar.get(Calendar.HOUR_OF_DAY) + 0.5f && end == calendar.get(Calendar.HOUR_OF_DAY) + 0.75) {
                        return BoxGraphModeEnum.HALF_ECO;
                    } else if (start <= calendar.get(Calendar.HOUR_OF_DAY) && end > calendar.get(Calendar.HOUR_OF_DAY)) {
                        if (intervals.size() > c + 1 && intervals.get(c + 1).getStart() / 3600 == calendar.get(Calendar.HOUR_OF_DAY)) {
                            return BoxGraphModeEnum.COMFORT;
                        }
                        return BoxGraphModeEnum.HALF_COMFORT;
                    } else if (start > calendar.get(Calendar.HOUR_OF_DAY) && end >= calendar.get(Calendar.HOUR_OF_DAY) + 1) {

                        if ((int) start == calendar.get(Calendar.HOUR_OF_DAY)) {
                            return BoxGraphModeEnum.HALF_ECO;
                        }
                    }
                }
            }
        }

        return BoxGraphModeEnum.valueOf(scheduleSummary.getDefaultMode().getValue().toUpperCase());
    }

    /**
     * HALF_COMFORT is drawn comfort on the left and eco on the right, HALF_ECO the reverse.
     */
    public enum BoxGraphModeEnum {
        ECO,
        COMFORT,
        HALF_ECO,
        HALF_COMFORT
    }

    /**
     * Sets up graph
     */
    public void setupBoxGraph(View view, ScheduleSummary scheduleSummary) {
        RelativeLayout graphLayout = (RelativeLayout) view.findViewById(R.id.planGraphLayout);
        // Cleared before the null checks, so a missing summary or context leaves an empty graph.
        graphLayout.removeAllViews();
        Context context = getContext();
        if (scheduleSummary == null || context == null)
            return;

        int color = Color.parseColor("#FF999999");
        for (int i = 0; i < HORIZONTAL_BOX_COUNT; i++) {

            BoilerBoxGraphFragment.BoxGraphModeEnum mode;

            Calendar cal = Calendar.getInstance();
            // Adding to HOUR rolls the date across midnight, so columns past midnight look up the
            // next or previous weekday.
            cal.add(Calendar.HOUR, i - 10);
            mode = getProgramForTime(scheduleSummary, cal);

            // Eco columns are one cell high and comfort or half columns two, stacked from the
            // bottom.
            verticalBoxCount = 1;
            if (mode == null) {
                verticalBoxCount = 3;
                color = Color.parseColor("#10999999");
            } else {
                switch (mode) {
                    case COMFORT:
                    case HALF_COMFORT:
                    case HALF_ECO: {
                        color = Color.parseColor("#FFdfa046");
                        verticalBoxCount = 2;
                    }
                    break;

                    case ECO: {
                        color = Color.parseColor("#FF999999");
                        verticalBoxCount = 1;
                    }
                    break;
                }
            }

            // mutate() gives this column its own drawable state, so setColor below does not
            // recolour other cells using the same resource; the cells stacked in one column do
            // share these two instances.
            LayerDrawable drawableLeft = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.box_cell_bg_left).mutate();
            GradientDrawable left = (GradientDrawable) drawableLeft.findDrawableByLayerId(R.id.boxCellLeft);

            LayerDrawable drawableRight = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.box_cell_bg_right).mutate();
            GradientDrawable right = (GradientDrawable) drawableRight.findDrawableByLayerId(R.id.boxCellRight);

            if (mode != null) {
                for (int j = 0; j < verticalBoxCount; j++) {
                    View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.box_graph_cell, null);

                    switch (mode) {
                        case HALF_COMFORT: {
                            left.setColor(Color.parseColor("#FFdfa046"));
                            right.setColor(Color.parseColor("#FF999999"));
                            view1.findViewById(R.id.leftHalf).setBackground(left);
                            view1.findViewById(R.id.rightHalf).setBackground(right);
                        }
                        break;

                        case HALF_ECO: {
                            left.setColor(Color.parseColor("#FF999999"));
                            right.setColor(Color.parseColor("#FFdfa046"));
                            view1.findViewById(R.id.leftHalf).setBackground(left);
                            view1.findViewById(R.id.rightHalf).setBackground(right);
                        }
                        break;

                        case ECO:
                        case COMFORT: {
                            left.setColor(color);
                            right.setColor(color);
                            view1.findViewById(R.id.leftHalf).setBackground(left);
                            view1.findViewById(R.id.rightHalf).setBackground(right);
                        }
                        break;
                    }

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(boxSize, boxSize);
                    // Cell j = 0 sits at row 3 and j = 1 at row 2, so stacks grow upward from a
                    // fixed baseline.
                    params.setMargins(i * boxSize, boxSize * (3 - j), 0, 0);
                    view1.setLayoutParams(params);

                    graphLayout.addView(view1);
                }
            }
        }

    }

    /**
     * Resize whole parent layout to boxes size
     */
    private void setSize(View view, boolean isUpdate) {
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.boxGraphLayout);

        if (!isUpdate) {
            // Centers the boxes by adding half the leftover width to the left padding, e.g. 1080 -
            // 21 * 51 = 9 adds 4 pixels; only on the first call, so padding does not accumulate.
            int right = width - (boxSize * HORIZONTAL_BOX_COUNT);
            if (right > 1) {
                relativeLayout.setPadding(relativeLayout.getPaddingLeft() + (int) (right / 2f), 0, relativeLayout.getPaddingRight(), 0);
            }
        }

        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        // Height is the last column's stack plus 85dp for labels and clock, e.g. 2 * 51 + 85dp.
        params.height = (boxSize * verticalBoxCount) + Utils.getPixelsFromDips(85);
        relativeLayout.setLayoutParams(params);
    }

    /***
     * Initialize background process
     * @param runNow   if true => running immediately
     */
    public void backgroundUpdateStart(boolean runNow) {
        // Handler() binds to the calling thread's looper; it is called from onViewCreated on the
        // main thread.
        handlerUpdateStats = new Handler();
        runnableUpdateStats = new Runnable() {
            @Override
            public void run() {
                // No periodic work is performed
            }
        };

        nextRunStats(runNow);
    }

    /***
     * Stoping background process
     */
    public void backgroundUpdateStop() {
        // Both onPause and onStop call this; after the first call the fields are null and nothing
        // further is removed.
        if (handlerUpdateStats != null && runnableUpdateStats != null) {
            handlerUpdateStats.removeCallbacks(runnableUpdateStats);
        }
        handlerUpdateStats = null;
        runnableUpdateStats = null;
    }

    private void nextRunStats(boolean runNow) {
        // runNow posts with no delay; otherwise the delay runs to the next quarter hour.
        long nextRun = 0;
        if (!runNow) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            // At 10:07:30 the seconds are dropped to 10:07, 15 - 7 % 15 = 8 moves it to 10:15 and
            // the delay is about 7.5 minutes; at exactly 10:15 it adds 15 and waits until 10:30.
            int addMinute = 15 - (cal.get(Calendar.MINUTE) % 15);
            cal.add(Calendar.MINUTE, addMinute);

            nextRun = cal.getTimeInMillis() - System.currentTimeMillis();
        }

        if (handlerUpdateStats != null) {
            handlerUpdateStats.postDelayed(runnableUpdateStats, nextRun);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        backgroundUpdateStop();
    }

    @Override
    public void onStop() {
        super.onStop();
        backgroundUpdateStop();

        if (timeBroadcastReceiver != null) {
            try {
                getActivity().unregisterReceiver(timeBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was not registered
            }
        }
    }

    /**
     * Wraps hour plus offset, which ranges from -10 to 33, back toward the day: -3 gives 21 and 30
     * gives 6, and 24 gives 0.
     */
    private int checkHour(int hour) {

        // One correction is enough because inputs stay between -10 and 33.
        if (hour < 0) {
            return hour + 24;
        } else if (hour >= 24) {
            return hour - 24;
        } else {
            return hour;
        }
    }
}
