/*
 * Draws a highlight over one selected segment of a thermostat day plan, with a top and a bottom
 * drag handle for moving that segment's edges. Pressing a handle records the current heights and
 * turns off scrolling of the plan's scroll view. Each move then resizes the selected segment, the
 * neighbour on the dragged side and this overlay. Releasing snaps the height through PlanFragment
 * and turns the pixel change into a duration change on the segment and its neighbour.
 * setParentView must run before any drag, because the touch handling reads parentView and the
 * neighbours it finds.
 */
package cz.talsazo.myjablotron.view.thermostat;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cz.talsazo.myjablotron.fragments.thermostat.PlanFragment;
import cz.talsazo.myjablotron.model.heatingUnits.schedule.HeatingUnitScheduleProgram;

import net.jablonet.mobile.R;

public class ViewPlanSegmentSelected extends RelativeLayout {

    /**
     * The segment this overlay highlights; the two neighbours below are found from its position in
     * its parent, are null at either end of the plan, and may be created during a drag.
     */
    public ViewPlanSegment parentView;
    public ViewPlanSegment nextView;
    public ViewPlanSegment prevView;
    private static final String TAG = "ViewPlanSegmentSelected";
    /**
     * Static, so every instance shares the density set by the last one constructed; all dp sizes
     * here are multiplied by it.
     */
    private static float scale;
    /**
     * Program given to any neighbour segment created when a handle is dragged past the first or
     * last segment.
     */
    private HeatingUnitScheduleProgram deffault;

    private final Animation animationImgFadeOut = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
    private final Animation animationImgFadeIn = new AlphaAnimation(0, 1); // Change alpha from invisible to fully visible

    public ViewPlanSegmentSelected(Context context, HeatingUnitScheduleProgram deff) {
        super(context);
        this.deffault = deff;
        scale = context.getApplicationContext().getResources().getDisplayMetrics().density;

        animationImgFadeOut.setDuration(100);
        animationImgFadeIn.setDuration(750);
        /*
        * buttons
        * */
        relativeLayoutUpperBtn = new RelativeLayout(context);
        ImageView imgWrapper = new ImageView(context);
        imgWrapper.setImageResource(R.drawable.btn_plan_top);

        ViewGroup.LayoutParams imgLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 35 dp tall handle image, so on a density of 2 it is 70 px.
        imgLayoutParams.height = (int) (35 * scale);
        imgWrapper.setLayoutParams(imgLayoutParams);
        imgWrapper.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgWrapper.setPadding((int) (10 * scale), (int) (10 * scale), (int) (10 * scale), 0);
        relativeLayoutUpperBtn.addView(imgWrapper);

        RelativeLayout.LayoutParams layoutParamss = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamss.addRule(RelativeLayout.ALIGN_PARENT_TOP, TRUE);
        // The negative margin pushes the handle 9 dp above the overlay's top edge so it sits over
        // the border.
        layoutParamss.topMargin = -(int) (9 * scale);
        relativeLayoutUpperBtn.setLayoutParams(layoutParamss);
        relativeLayoutUpperBtn.setOnTouchListener(btnUpAndDownTouchListener);
        // The tag tells the shared touch listener which edge is being dragged: 1 for the top edge,
        // 2 for the bottom.
        relativeLayoutUpperBtn.setTag(1);

        addView(relativeLayoutUpperBtn);


        relativeLayoutBottomBtn = new RelativeLayout(context);
        imgWrapper = new ImageView(context);
        imgWrapper.setImageResource(R.drawable.btn_plan_bottom);
        imgWrapper.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgWrapper.setPadding((int) (10 * scale), 0, (int) (10 * scale), (int) (10 * scale));

        imgLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgLayoutParams.height = (int) (35 * scale);
        imgWrapper.setLayoutParams(imgLayoutParams);
        relativeLayoutBottomBtn.addView(imgWrapper);

        layoutParamss = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamss.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, TRUE);
        layoutParamss.bottomMargin = -(int) (9 * scale);
        relativeLayoutBottomBtn.setLayoutParams(layoutParamss);
        relativeLayoutBottomBtn.setOnTouchListener(btnUpAndDownTouchListener);
        relativeLayoutBottomBtn.setTag(2);

        addView(relativeLayoutBottomBtn);
        /*
        * container
        * */
        final RelativeLayout.LayoutParams how = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 20 dp insets leave room for the handles, and the -1 dp side margins let the
        // highlight reach one dp past both sides.
        how.bottomMargin = (int) (20 * scale);
        how.topMargin = (int) (20 * scale);
        how.leftMargin = (int) (-1 * scale);
        how.rightMargin = (int) (-1 * scale);

        View noramlSegment = new View(context);
        noramlSegment.setBackgroundResource(R.drawable.plan_point_bg_selected);
        noramlSegment.setLayoutParams(how);
        addView(noramlSegment);
    }

    /**
     * Snapshot taken on ACTION_DOWN; every move computes absolute sizes from these values plus the
     * total finger travel, not from the previous move.
     */
    int prevViewHeight = 0, thisHeight = 0, nextViewHeight = 0, parentsHeight = 0;
    float rawY = 0;
    private RelativeLayout relativeLayoutUpperBtn;
    private RelativeLayout relativeLayoutBottomBtn;
    int parentViewTop = 0;
    private View.OnTouchListener btnUpAndDownTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Smallest and largest allowed segment height in pixels; a move that would leave the
            // segment outside this range is ignored.
            int init = PlanFragment.timeBlockInPx;
            int fillH = PlanFragment.fullHeight;

            float moved = 0;
            switch (event.getActionMasked()) {
                case (MotionEvent.ACTION_DOWN):
                    // Heights are read here because layout param changes during the drag do not
                    // update getHeight until the next layout pass.
                    thisHeight = getHeight();
                    parentsHeight = parentView.getHeight();
                    rawY = event.getRawY();
                    parentViewTop = (int) getY();
                    if (nextView != null) {
                        nextViewHeight = nextView.getHeight();
                    }
                    if (prevView != null) {
                        prevViewHeight = prevView.getHeight();
                    }
                    // disable scroll
                    ViewPlanSegment.planFragment.scrollView.setScrollingEnabled(false);
                    break;
                // A cancelled gesture only turns scrolling back on, so no durations are changed.
                case (MotionEvent.ACTION_CANCEL):
                    ViewPlanSegment.planFragment.scrollView.setScrollingEnabled(true);
                    break;
                case (MotionEvent.ACTION_UP):
                    // The density serves as a pixel unit for the 50-unit height added to the
                    // overlay below.
                    float bordersOfProgramCorrected = scale;
                    ViewPlanSegment.planFragment.scrollView.setScrollingEnabled(true);
                    // PlanFragment returns the pixel adjustment that snaps the segment's current
                    // height to its block grid; the neighbour gives up exactly what the segment
                    // gains.
                    int differenceInPx = PlanFragment.correctMoveToScaledSegment(parentView.getHeight());

                    switch ((int) v.getTag()) {
                        case (1): // prev view scaled
                            if (prevView == null) {
                                break;
                            }
                            ViewGroup.LayoutParams prevParams = prevView.getLayoutParams();
                            // A neighbour whose height is not positive, such as a freshly added
                            // empty one, is left at that height.
                            if (prevParams.height > 0) {
                                prevParams.height = prevView.getHeight() - differenceInPx;
                            }
                            prevView.setLayoutParams(prevParams);
                            ViewGroup.LayoutParams parentParams = parentView.getLayoutParams();
                            int parentsH = parentView.getHeight() + differenceInPx;
                            // Positive when the segment shrank since the drag began and negative
                            // when it grew; only the size is looked up, and the sign picks the
                            // branch below.
                            int difference = parentsHeight - parentsH;
                            // The map turns a pixel distance into a duration; a distance missing
                            // from the map gives null, and then the heights still change but no
                            // durations do.
                            Integer tmpDiff = PlanFragment.coordinatesToDurationMap.get(Math.abs(difference));
                            int max = Math.max(parentsHeight, parentsH);
                            if (tmpDiff != null) {
                                // The segment shrank, or did not change, so the shared boundary
                                // moves later. For example, 200 px at press and 180 px now moves
                                // start and the previous segment's end forward by the duration
                                // mapped to 20.
                                if (max == parentsHeight) {
                                    Integer segmentStart = parentView.getStartDuration();
                                    int converget = segmentStart + tmpDiff;
                                    prevView.setEndDuration(converget);
                                    parentView.setStartDuration(converget);
                                } else if (max == parentsH) {
                                    Integer segmentStart = parentView.getStartDuration();
                                    int converget = segmentStart - tmpDiff;
                                    prevView.setEndDuration(converget);
                                    parentView.setStartDuration(converget);
                                }
                            }
                            parentParams.height = parentsH;
                            parentView.setLayoutParams(parentParams);

                            ViewGroup.LayoutParams selectedParams = ViewPlanSegmentSelected.this.getLayoutParams();
                            // set selected height
                            selectedParams.height = ViewPlanSegmentSelected.this.getHeight() + differenceInPx;
                            ViewPlanSegmentSelected.this.setLayoutParams(selectedParams);
                            // and set it y pos
                            ViewPlanSegmentSelected.this.setY(prevView.getTop() + prevParams.height);
                            break;

                        case (2): // next view scaled

                            ViewGroup.LayoutParams segmentParams = parentView.getLayoutParams();
                            // set selected
                            segmentParams.height = parentView.getHeight() + differenceInPx;
                            parentView.setLayoutParams(segmentParams);
                            ViewGroup.LayoutParams ownParams = ViewPlanSegmentSelected.this.getLayoutParams();
                            // The overlay is 50 density-scaled pixels taller than the segment so
                            // that it covers the handles as well.
                            ownParams.height = (int) (segmentParams.height + (bordersOfProgramCorrected * 50));
                            ViewPlanSegmentSelected.this.setLayoutParams(ownParams);

                            int parentsH2 = parentView.getHeight() + differenceInPx;
                            // Here the sign is the other way round from the top edge: positive
                            // means the segment grew, so its end moves later by the mapped
                            // duration.
                            difference = parentsH2 - parentsHeight;
                            tmpDiff = PlanFragment.coordinatesToDurationMap.get(Math.abs(difference));
                            if (tmpDiff != null && difference > 0) {
                                parentView.setEndDuration(parentView.getEndDuration() + tmpDiff);
                            } else if (tmpDiff != null) {
                                parentView.setEndDuration(parentView.getEndDuration() - tmpDiff);
                            }
                            if (nextView != null) {
                                // The next segment starts where this one now ends, and buildUp is
                                // called on it with the new start.
                                nextView.setStartDuration(parentView.getEndDuration());
                                nextView.buildUp();
                            }
                            break;
                    }


                    break;
                case (MotionEvent.ACTION_MOVE):

                    switch ((int) v.getTag()) {
                        case (1): // prev view grow/shrink
                            if (parentView != null) {
                                // Positive when the finger moved up; dragging the top edge up
                                // grows the segment by that much.
                                moved = rawY - event.getRawY();

                                int activeViewToSet = parentsHeight + (int) moved;
                                if (activeViewToSet < init || activeViewToSet > fillH) {
                                    return true;
                                }
                                if (prevView == null) {
                                    // With no previous segment, an empty one is inserted as the
                                    // first child of the segment's parent so it can take part in
                                    // the resize.
                                    prevView = new ViewPlanSegment(getContext(), 0, 0, deffault, false, "4242");
                                    ((ViewGroup) parentView.getParent()).addView(prevView, 0);
                                    prevViewHeight = 0;
                                }
                                int max = (int) moved;
                                // Caps the growth at what the previous segment has left. With
                                // prevViewHeight 20 and a 30 px drag, max becomes 20 and the
                                // previous segment drops to 0.
                                if (prevViewHeight - max < 0) {
                                    max = prevViewHeight;
                                }
                                // prev view
                                ViewGroup.LayoutParams prevParams = prevView.getLayoutParams();
                                prevParams.height = prevViewHeight - max;
                                // A height of 0 or less is not applied, so the previous segment
                                // keeps its last positive size.
                                if (prevParams.height > 0) {
                                    prevView.setLayoutParams(prevParams);
                                }

                                // parent segment up
                                ViewGroup.LayoutParams parentParams = parentView.getLayoutParams();
                                parentParams.height = parentsHeight + max;
                                parentView.setLayoutParams(parentParams);
                                // The overlay moves up by the same amount the segment grew, which
                                // keeps it aligned with the segment's new top.
                                ViewPlanSegmentSelected.this.setY(parentViewTop - max);

                                // set selected, aka this
                                ViewGroup.LayoutParams selectedParams = ViewPlanSegmentSelected.this.getLayoutParams();
                                selectedParams.height = thisHeight + max;
                                ViewPlanSegmentSelected.this.setLayoutParams(selectedParams);
                                parentView.showButtons();
                            }
                            break;
                        case (2): // next view grow/shrink
                            if (parentView != null) {
                                moved = rawY - event.getRawY();

                                // For the bottom edge, dragging up (positive moved) shrinks the
                                // segment and hands the space to the next segment.
                                int activeViewToSet = parentsHeight - (int) moved;
                                if (activeViewToSet < init || activeViewToSet > fillH) {
                                    return true;
                                }
                                if (nextView == null) {

                                    // Missing next segment: one is created with bounds 24*60*60 -
                                    // 15*60 and 24*60*60 and appended as the last child.
                                    nextView = new ViewPlanSegment(getContext(), 24 * 60 * 60 - 15 * 60, 24 * 60 * 60, deffault, false, "4242");
                                    ((ViewGroup) parentView.getParent()).addView(nextView, ((ViewGroup) parentView.getParent()).getChildCount());
                                    nextViewHeight = 0;
                                }

                                // Ignores a downward drag once the next segment is already empty,
                                // and an upward drag once this segment is below one time block.
                                if ((nextView.getLayoutParams().height <= 0 && ((int) moved) < 0) || (parentView.getLayoutParams().height < PlanFragment.timeBlockInPx && ((int) moved) > 0)) {
                                    return true;
                                }
                                int moveLess = ((int) moved);
                                // Keeps the next segment from going negative. With nextViewHeight
                                // 10 and a 25 px downward drag, moveLess is -10, so the segment
                                // grows by 10 and the next segment reaches 0.
                                if (nextViewHeight + moveLess < 0) {
                                    moveLess = -nextViewHeight;
                                }
                                ViewGroup.LayoutParams parentParams = parentView.getLayoutParams();
                                parentParams.height = parentsHeight - moveLess;
                                parentView.setLayoutParams(parentParams);

                                ViewGroup.LayoutParams selectedParams = ViewPlanSegmentSelected.this.getLayoutParams();
                                selectedParams.height = thisHeight - moveLess;
                                ViewPlanSegmentSelected.this.setLayoutParams(selectedParams);

                                ViewGroup.LayoutParams nextParams = nextView.getLayoutParams();
                                nextParams.height = nextViewHeight + moveLess;
                                nextView.setLayoutParams(nextParams);

                                parentView.showButtons();
                            }
                            break;
                    }
                    // Runs after every move on either handle.
                    PlanFragment.hideImage(parentView);
                    break;
            }
            // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
            // coming to this handle.
            return true;
        }
    };

    /**
     * Rounds round1 to the nearest multiple of round, with round / 2 using integer division. For
     * round 15: 36 leaves rest 6 < 7, giving 30; 37 leaves rest 7, not below 7, giving 45.
     */
    public static int roundToBlock(int round, float round1) {
        float rest = (round1) % (float) (round);
        return (int) ((rest < (round / 2)) ? round1 - rest : round1 + ((float) round - rest));
    }

    public void setParentView(ViewPlanSegment parentView) {
        this.parentView = parentView;
        // Neighbours are found by child index; getChildAt returns null past either end, which
        // leaves prevView or nextView null for the first or last segment.
        ViewGroup segmentParent = (ViewGroup) this.parentView.getParent();

        if (parentView != null && segmentParent != null) {
            int myI = segmentParent.indexOfChild(parentView);
            nextView = (ViewPlanSegment) segmentParent.getChildAt(myI + 1);
            prevView = (ViewPlanSegment) segmentParent.getChildAt(myI - 1);
        }
    }

    /**
     * Sets the program that later-created neighbour segments will use.
     */
    public void setDefault(HeatingUnitScheduleProgram deffault) {
        this.deffault = deffault;
    }
}
