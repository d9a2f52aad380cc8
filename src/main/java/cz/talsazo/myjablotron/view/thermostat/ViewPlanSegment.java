/*
 * Draws one time block of a day plan as a coloured column whose height is the pixel gap between
 * its start and end durations, looked up in PlanFragment's maps. A tap on a non-user-defined block
 * splits it into three blocks: the shortened original, a new selected block, and a trailing block
 * that keeps the original program. On a user-defined block, the first click selects it and later
 * clicks cycle its program. All instances share one static PlanFragment, display scale and
 * last-selected block, and they update PlanFragment's per-column counter in usedDaysMap.
 * planFragment must be assigned before any touch or selection reaches these blocks.
 */
package cz.talsazo.myjablotron.view.thermostat;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import cz.talsazo.myjablotron.fragments.thermostat.HeatingUnitControlProgram;
import cz.talsazo.myjablotron.fragments.thermostat.PlanFragment;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleProgram;

import net.jablonet.mobile.R;

public class ViewPlanSegment extends RelativeLayout {

    public String TAG = "ViewPlanSegment";
    public String id;
    /**
     * Chooses which listener init installs: false gives the tap-to-split touch listener, true
     * gives the select-then-cycle click listener.
     */
    public boolean mUserDefined = false;
    public View view;
    public ImageView image;
    /**
     * Program shown by this block; null means an empty block, for which init sets no icon and
     * select does nothing.
     */
    public HeatingUnitScheduleProgram heatingUnitScheduleProgram;
    /**
     * Set by select and cleared when another block is selected; decides whether a click cycles the
     * program or selects the block.
     */
    public boolean isSelected = false;
    /**
     * While true, both listeners ignore input, and the touch listener returns false so the event
     * is not consumed.
     */
    private boolean mDisableTouch = false;
    /**
     * Shared by every block; read by the listeners, select and showButtons.
     */
    public static PlanFragment planFragment;
    /**
     * Position of the last ACTION_DOWN, compared at UP or CANCEL to tell a tap from a scroll.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Tap tolerance in dp, multiplied by scale: on a density-2 screen a tap may move under 10 px
     * on each axis.
     */
    private final float SCROLL_THRESHOLD = 5;
    /**
     * Most recently selected block across all instances, used to clear isSelected on the previous
     * one.
     */
    private static RelativeLayout lastTouched;
    /**
     * Display density, rewritten by each constructor; converts the dp constants here to pixels.
     */
    private static float scale;
    private int mStartDuration;
    private int mEndDuration;
    public final Animation animationImgFadeOut = new AlphaAnimation(1.0f, 0.0f);
    public final Animation animationImgFadeIn = new AlphaAnimation(0.0f, 1.0f);
    private final Animation animationFadeIn = new AlphaAnimation(0.0f, 1f);

    /**
     * Order matters: the layout is inflated before init looks up its views, and buildUp sets the
     * layout height before init reads it.
     */
    public ViewPlanSegment(final Context context, int sDuration, int eDuration, HeatingUnitScheduleProgram heatingUnitScheduleProgram, boolean userDefined, String newId) {
        super(context);
        scale = getContext().getApplicationContext().getResources().getDisplayMetrics().density;
        mUserDefined = userDefined;
        mStartDuration = sDuration;
        mEndDuration = eDuration;
        this.id = newId;
        animationImgFadeOut.setDuration(100);
        animationImgFadeIn.setDuration(750);
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root the layout is attached to this RelativeLayout, so view is this
        // object and findViewById searches its children.
        view = inflater.inflate(R.layout.view_plan_segment, this);
        this.heatingUnitScheduleProgram = heatingUnitScheduleProgram;
        animationFadeIn.setDuration(300);
        buildUp();
        init();
    }

    /**
     * Scales by 10^decimal, rounds to the nearest long and divides back: round(2.346f, 2) gives
     * 234.6, then 235, then 2.35. A negative decimal throws IllegalArgumentException.
     */
    public static float round(float d, int decimal) {
        if (decimal < 0)
            throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, decimal);
        d = d * factor;
        long tmp = Math.round(d);
        return (float) tmp / factor;
    }

    /**
     * Height is the end pixel minus the start pixel: if start maps to 120 px and end to 300 px,
     * the height is 180. Both durations must be keys of durationToPxMap, or unboxing null throws
     * NullPointerException. Call again after changing an end to resize.
     */
    public void buildUp() {
        int topMargin = PlanFragment.durationToPxMap.get(mStartDuration);
        int bottomMargin = PlanFragment.durationToPxMap.get(mEndDuration);
        int height = bottomMargin - topMargin;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        setLayoutParams(params);
    }

    public void init() {
        image = (ImageView) view.findViewById(R.id.imgSegment);
        LinearLayout imgBox = (LinearLayout) view.findViewById(R.id.segmentMiddle);
        if (heatingUnitScheduleProgram != null) {
            switchSegment(heatingUnitScheduleProgram);
        }
        // Non-user-defined blocks need raw touch events to learn the tap position; the image is
        // made non-clickable so it does not take taps meant for imgBox.
        if (!mUserDefined) {
            imgBox.setOnTouchListener(defaultSegmentsTouchListener);
            image.setClickable(false);
        } else {
            // Box and icon share one listener, so tapping either does the same.
            imgBox.setOnClickListener(definedSegmentsOnClickListener);
            image.setOnClickListener(definedSegmentsOnClickListener);
        }
        // The icon is hidden on blocks shorter than 50 dp, for example below 100 px at density 2.
        if (getLayoutParams().height < 50 * scale) {
            image.setVisibility(INVISIBLE);
        } else {
            image.setVisibility(VISIBLE);
        }

    }

    /**
     * Linear scan using equals; returns the position of view in vp, or -1 if absent. vp must be a
     * ViewGroup.
     */
    private int getChildIndex(ViewParent vp, View view) {
        ViewGroup parent = ((ViewGroup) vp);
        int totalChild = parent.getChildCount();
        for (int i = 0; i < totalChild; i++) {
            if (parent.getChildAt(i).equals(view)) {
                return i;
            }
        }
        return -1;
    }

    public int getStart() {
        return mStartDuration;
    }

    public int getEnd() {
        return mEndDuration;
    }

    /**
     * The parent's tag, parsed as an integer, is the key. A missing entry becomes 1, and other
     * entries rise by one but stop at 3.
     */
    private void addSegmentCounter(ViewGroup parent) {
        Integer child_start = Integer.valueOf(parent.getTag().toString());
        Integer usedDay = null;

        usedDay = PlanFragment.usedDaysMap.get(child_start);
        if(usedDay == null) {
            PlanFragment.usedDaysMap.put(child_start, 1);
        } else if(usedDay < 3) {
            usedDay++;
            PlanFragment.usedDaysMap.put(child_start, usedDay);
        }
    }

    /**
     * Mirror of addSegmentCounter: a missing entry becomes 0, positive counts drop by one, and 0
     * stays 0.
     */
    private void removeSegmentCounter(ViewGroup parent) {
        Integer child_start = Integer.valueOf(parent.getTag().toString());
        Integer usedDay = null;

        usedDay = PlanFragment.usedDaysMap.get(child_start);
        if(usedDay == null) {
            PlanFragment.usedDaysMap.put(child_start, 0);
        } else if(usedDay > 0) {
            usedDay--;
            PlanFragment.usedDaysMap.put(child_start, usedDay);
        }
    }

    /**
     * Consumes every event while touch is enabled, so this listener also receives the DOWN that
     * the UP comparison relies on.
     */
    private OnTouchListener defaultSegmentsTouchListener = (new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (!mDisableTouch) {
                final int action = event.getActionMasked();
                switch (action) {

                    case MotionEvent.ACTION_DOWN: {
                        mDownX = event.getX();
                        mDownY = event.getY();
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // CANCEL is treated like UP, so a cancelled gesture with little movement
                        // also counts as a tap.
                        if (Math.abs(mDownX - event.getX()) < SCROLL_THRESHOLD * scale
                                && Math.abs(mDownY - event.getY()) < SCROLL_THRESHOLD * scale) {
                            // While a block is selected, a tap only deselects it and re-enables
                            // zooming; nothing is inserted.
                            if (planFragment.viewSelected.getVisibility() == VISIBLE) {
                                planFragment.scrollView.setScalable(true);
                                planFragment.deselect();
                            } else {
                                Object start_tag = ((LinearLayout) getParent()).getTag();
                                // Taps in a column without a tag do nothing.
                                if(start_tag != null) {
                                    Integer child_start = Integer.parseInt(start_tag.toString());
                                    Integer usedDay = null;

                                    usedDay = PlanFragment.usedDaysMap.get(child_start);
                                    // The limit is checked against the count after the prospective
                                    // insert: with count 2 and mRestrictCountInterval 2, 3 exceeds
                                    // it and the toast shows. With no entry yet, the insert always
                                    // proceeds.
                                    if(usedDay != null && ++usedDay > planFragment.mRestrictCountInterval) {
                                        planFragment.showSegmentMaxCountToast();
                                    } else {
                                        planFragment.scrollView.setScalable(false);

                                        insertNewSegment(event);

                                        planFragment.actionBarType = PlanFragment.ActionBarTypeEnum.SaveDelete;
                                        planFragment.getActivity().invalidateOptionsMenu();
                                    }
                                }

                            }
                        }

                        break;

                }

                return true;
            } else return false;
        }

        // Turns the touch Y into a duration and ends this block there. It then inserts a selected
        // block 15 * 60 long, followed by a block from that block's end to this block's old end,
        // carrying this block's old program.
        private void insertNewSegment(MotionEvent event) {
            float relativeY = event.getY();

            int absoluteY;
            // Event Y is relative to the touched view; adding getTop gives the position in the
            // column, which roundUserAction snaps before the lookup.
            if (getTop() == 0) {
                absoluteY = planFragment.roundUserAction(relativeY);
            } else absoluteY = planFragment.roundUserAction(relativeY + getTop());
            ViewGroup root = (ViewGroup) getParent();

            // The snapped coordinate must be a key of coordinatesToDurationMap, or the unboxing
            // below throws NullPointerException.
            Integer duration = PlanFragment.coordinatesToDurationMap.get(absoluteY);
            // Captured before setEndDuration so the trailing block still reaches the original end.
            int savedEnd = mEndDuration;

            int indexOfTouchedChild = getChildIndex(getParent(), ViewPlanSegment.this);
            // New blocks go after this one if it stays, or take its index if it is removed.
            int indexOfNewView = indexOfTouchedChild;

            /**setting values for current segment*/
            if (duration != mStartDuration) {
                // Example: start 3600 and tapped duration 5400 make this block 3600–5400, the
                // selected block 5400–6300 and the trailing block 6300 to the old end. A tap
                // exactly at start would leave this block empty, so the else branch removes it.
                setEndDuration(duration);
                buildUp();
                indexOfNewView += 1;
            } else {
                /**remove too small segment*/
                root.removeViewAt(indexOfTouchedChild);
            }
            /**making new selected segment*/
            int selectedStart = duration;
            // The new block gets COMFORT when the first control program is ECONOMY, otherwise
            // ECONOMY.
            int selectedEnd = duration + 15 * 60;
            HeatingUnitScheduleProgram newSelected = (HeatingUnitControlProgram.heatingUnitControlPrograms.get(0).id == HeatingUnitScheduleProgram.ECONOMY)
                    ? HeatingUnitScheduleProgram.COMFORT
                    : HeatingUnitScheduleProgram.ECONOMY;
            final ViewPlanSegment newSelectedSegment = new ViewPlanSegment(planFragment.getActivity(), selectedStart, selectedEnd, newSelected, true, "4242");
            // Besides the click listeners init attached, the block itself also gets the
            // tap-to-split touch listener.
            newSelectedSegment.setOnTouchListener(newSelectedSegment.defaultSegmentsTouchListener);
            root.addView(newSelectedSegment, indexOfNewView);
            planFragment.addedSegments.add(newSelectedSegment);
            /**making new empty segment*/
            int newEmptyStart = selectedEnd;
            int newEmptyEnd = savedEnd;
            ViewPlanSegment newEmptySegment = new ViewPlanSegment(
                    planFragment.getActivity(),
                    newEmptyStart,
                    newEmptyEnd,
                    heatingUnitScheduleProgram,
                    false,
                    "4242");
            // With defaults hidden, the trailing block is fully transparent and its icon gone, but
            // it still takes up its height.
            if (!PlanFragment.visibleDefaults) {
                newEmptySegment.setAlpha(0);
                newEmptySegment.image.setVisibility(View.GONE);
            }
            // The trailing block goes directly after the new selected block.
            indexOfNewView += 1;

            root.addView(newEmptySegment, indexOfNewView);

            /** increase counter if its not Economy */
            if (newSelected != HeatingUnitScheduleProgram.ECONOMY) {
                // Only non-ECONOMY insertions raise the counter that onTouch checks against the
                // limit.
                addSegmentCounter(root);
            }
            /** remove segments that are [0-0] */
            Handler handler = new Handler(Looper.getMainLooper());
            // A zero-delay post on the main looper runs after the current touch handling returns;
            // it then drops zero-length blocks and selects the new one.
            handler.postDelayed(new Runnable(){
                public void run(){
                    planFragment.removeZeroSized();
                    newSelectedSegment.select();
                }
            }, 0);
        }
    });

    /**
     * Zooming is turned off on every enabled click; the action bar switches to SaveDelete only
     * when the program is cycled.
     */
    private OnClickListener definedSegmentsOnClickListener = (new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!mDisableTouch) {
                ViewPlanSegment.planFragment.scrollView.setScalable(false);
                if (isSelected) {
                    changeSegment();
                    planFragment.actionBarType = PlanFragment.ActionBarTypeEnum.SaveDelete;
                    planFragment.getActivity().invalidateOptionsMenu();
                } else {
                    if (ViewPlanSegment.planFragment != null) {
                        select();
                        ViewPlanSegment.planFragment.optimalizePlan();
                    }
                }
            }
        }
    });

    /**
     * Finds the current control program by the program's name, advances to the next one, and
     * stores it before adjusting counters or display.
     */
    private void changeSegment() {
        HeatingUnitControlProgram currProgram = HeatingUnitControlProgram.getHeatingUnitControlProgramById(HeatingUnitScheduleProgram.fromString(heatingUnitScheduleProgram.name()));
        HeatingUnitControlProgram newProgram = HeatingUnitControlProgram.next(currProgram);
        heatingUnitScheduleProgram = HeatingUnitScheduleProgram.fromString(newProgram.id.toString());

        /** handling counters**/
        if(heatingUnitScheduleProgram == HeatingUnitScheduleProgram.ECONOMY && PlanFragment.usedDaysMap != null) {
            // Entering ECONOMY lowers the counter and entering COMFORT raises it, whatever the
            // previous program; other programs leave it alone.
            removeSegmentCounter((ViewGroup) getParent());
        } else if(heatingUnitScheduleProgram == HeatingUnitScheduleProgram.COMFORT && PlanFragment.usedDaysMap != null) {
            addSegmentCounter((ViewGroup) getParent());
        }

        /** extra comfort restrictions */
        if(newProgram.id == HeatingUnitScheduleProgram.EXTRACOMFORT && !planFragment.allowAddExtraComfort) {
            changeSegment();
        } else {
            /** normal change*/
            switchSegment(heatingUnitScheduleProgram);
        }
    }

    /**
     * Adjusts counters only for a direct COMFORT/ECONOMY switch, then shows the program. Returns
     * true when it differs from the current one.
     */
    public boolean changeSegment(HeatingUnitScheduleProgram newSelected) {

        if(newSelected == HeatingUnitScheduleProgram.ECONOMY && PlanFragment.usedDaysMap != null
                && heatingUnitScheduleProgram == HeatingUnitScheduleProgram.COMFORT) {
            removeSegmentCounter((ViewGroup) getParent());
        } else if(newSelected ==  HeatingUnitScheduleProgram.COMFORT && PlanFragment.usedDaysMap != null
                && heatingUnitScheduleProgram == HeatingUnitScheduleProgram.ECONOMY) {
            addSegmentCounter((ViewGroup) getParent());
        }

        return switchSegment(newSelected);
    }

    /**
     * Sets icon and colours without touching counters. The change flag is computed before
     * assignment, so it compares against the previous program. newSelected must not be null, since
     * a switch on a null enum throws NullPointerException.
     */
    public boolean switchSegment(HeatingUnitScheduleProgram newSelected) {
        boolean change = (heatingUnitScheduleProgram != newSelected);
        heatingUnitScheduleProgram = newSelected;
        switch (newSelected) {
            case ECONOMY:
                image.setImageResource(R.drawable.icon_tp207_mode_economy_inv);
                break;
            case EXTRACOMFORT:
                image.setImageResource(R.drawable.icon_tp207_mode_extracomfort_inv);
                break;
            case COMFORT:
                image.setImageResource(R.drawable.icon_tp207_mode_comfort_inv);
                break;
            case fan_power_1:
                image.setImageResource(R.drawable.icon_hrv_schedule_fanpower_1);
                break;
            case fan_power_2:
                image.setImageResource(R.drawable.icon_hrv_schedule_fanpower_2);
                break;
            case fan_power_3:
                image.setImageResource(R.drawable.icon_hrv_schedule_fanpower_3);
                break;
            case fan_power_4:
                image.setImageResource(R.drawable.icon_hrv_schedule_fanpower_4);
                break;
            case fan_power_5:
                image.setImageResource(R.drawable.icon_hrv_schedule_fanpower_5);
                break;
            case auto:
                image.setImageResource(R.drawable.icon_hrv_schedule_auto);
                break;
            case standby:
                image.setImageResource(R.drawable.icon_hrv_schedule_standby);
                break;
        }
        changeColor(newSelected);
        return change;
    }

    /**
     * A null program gives the empty colour; a value missing from the switch leaves colorId 0,
     * which is fully transparent.
     */
    private void changeColor(HeatingUnitScheduleProgram newSelected) {
        LinearLayout segment = (LinearLayout) view.findViewById(R.id.segmentMiddle);
        View headerTop = (View) view.findViewById(R.id.segmentTop);
        View headerBottom = (View) view.findViewById(R.id.segmentBottom);

        int colorId = 0;
        if(newSelected == null) {
            colorId = ContextCompat.getColor(getContext(), R.color.plan_fragment_segment_colors_empty);
        } else {
            switch (newSelected) {
                case ECONOMY:
                    colorId = ContextCompat.getColor(getContext(), R.color.plan_fragment_segment_colors_economy);
                    break;
                case EXTRACOMFORT:
                    colorId = ContextCompat.getColor(getContext(), R.color.plan_fragment_segment_colors_extracomfort);
                    break;
                case COMFORT:
                    colorId = ContextCompat.getColor(getContext(), R.color.plan_fragment_segment_colors_comfort);
                    break;
                case fan_power_1:
                    colorId = ContextCompat.getColor(getContext(), R.color.plan_fragment_segment_colors_fanpower1);
                    break;
                case fan_power_2:
                    colorId = ContextCompat.getColor(getContext(), R.color.plan_fragment_segment_colors_fanpower2);
                    break;
                case fan_power_3:
                    colorId = ContextCompat.getColor(getContext(), R.color.plan_fragment_segment_colors_fanpower3);
                    break;
                case fan_power_4:
                    colorId = ContextCompat.getColor(getContext(), R.color.plan_fragment_segment_colors_fanpower4);
                    break;
                case fan_power_5:
                    colorId = ContextCompat.getColor(getContext(), R.color.plan_fragment_segment_colors_fanpower5);
                    break;
                case auto:
                    colorId = ContextCompat.getColor(getContext(), R.color.plan_fragment_segment_colors_auto);
                    break;
                case standby:
                    colorId = ContextCompat.getColor(getContext(), R.color.plan_fragment_segment_colors_standby);
                    break;
            }
        }

        segment.setBackgroundColor(colorId);
        // mutate gives this block its own drawable state, so recolouring does not affect other
        // users of the same resource. The top and bottom headers share this one layer.
        LayerDrawable drawable = (LayerDrawable) getResources().getDrawable( R.drawable.plan_point_bg_gray).mutate();
        GradientDrawable layer = (GradientDrawable) drawable.findDrawableByLayerId(R.id.segmentRounded);
        layer.setColor(colorId);
        headerTop.setBackgroundDrawable(layer);
        headerBottom.setBackgroundDrawable(layer);
    }

    /**
     * Shows the Save/Delete action bar by rebuilding the options menu.
     */
    public void showButtons() {
        planFragment.actionBarType = PlanFragment.ActionBarTypeEnum.SaveDelete;
        planFragment.getActivity().invalidateOptionsMenu();
    }

    /**
     * Places PlanFragment's shared overlay around this block. X is the screen X minus 2 dp and Y
     * is the top within the parent. Width is the visible width plus 4 dp, and height is the block
     * height plus 50 dp: at density 2, a 200 px block gets a 300 px overlay.
     */
    public void select() {
        if(heatingUnitScheduleProgram == null) {
            return;
        }
        isSelected = true;
        Rect rect = new Rect();
        this.getLocalVisibleRect(rect);
        int[] l = new int[2];
        getLocationOnScreen(l);
        planFragment.viewSelected.setX(l[0] - 2 * scale);
        planFragment.viewSelected.setY(getTop());
        ViewGroup.LayoutParams params = planFragment.viewSelected.getLayoutParams();
        params.width = (int) (rect.width() + 4 * scale);
        params.height = (int) (this.getLayoutParams().height + 50 * scale);
        planFragment.viewSelected.setLayoutParams(params);
        planFragment.viewSelected.setVisibility(VISIBLE);
        planFragment.viewSelected.startAnimation(animationFadeIn);
        // Only the previous block's flag is cleared; lastTouched is only ever assigned a
        // ViewPlanSegment, so the cast holds.
        if (lastTouched != null && !lastTouched.equals(this)) ((ViewPlanSegment) lastTouched).isSelected = false;
        lastTouched = this;
        planFragment.viewSelected.setParentView(this);
        planFragment.bottomButtonPanel.setVisibility(View.VISIBLE);
    }
    public Integer getStartDuration() {
        return mStartDuration;
    }

    public void setStartDuration(int start) {
        mStartDuration = start;
    }

    public Integer getEndDuration() {
        return mEndDuration;
    }

    public void setEndDuration(int end) {
        mEndDuration = end;
    }

    /**
     * Read by both listeners at the start of each event.
     */
    public void setDisableTouch(boolean disableTouch) {mDisableTouch = disableTouch;}

    /**
     * Stores the program only; icon and colour stay as they are until switchSegment runs.
     */
    public void setHeatingUnitScheduleProgram(HeatingUnitScheduleProgram heatingUnitScheduleProgram) {this.heatingUnitScheduleProgram = heatingUnitScheduleProgram;}
}
