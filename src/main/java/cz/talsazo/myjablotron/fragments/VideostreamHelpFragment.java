/*
 * Shows one page of video player help, chosen by the "position" argument: 0 is the seek help and 1
 * is the zoom help. For page 0 it also lays an arrows image and a hand image over the layout. On a
 * local ANIMATION_START broadcast it runs a loop in which the arrows narrow from 750 to 280 while
 * both images move to topHelp, then widen back to 750 while moving to bottomHelp; the end of each
 * phase starts the other. ANIMATION_STOP, onPause and onDetach cancel the loop through
 * removeAnimation. The animators and both images are static, so every instance shares them, and
 * the latest page 0 to build its view or start animating replaces them.
 */
package cz.talsazo.myjablotron.fragments;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cz.talsazo.myjablotron.common.Utils;

import net.jablonet.mobile.R;

public class VideostreamHelpFragment extends Fragment {

    private RelativeLayout layout;
    private Context context;
    /**
     * Static, so shared by every instance; removeAnimation and setupAnimation replace these six
     * animators as a group.
     */
    static ObjectAnimator animationDown;
    static ObjectAnimator animationUp;
    static ObjectAnimator animationDownArrows;
    static ObjectAnimator animationUpArrows;
    static ResizeWidthAnimation animArrowsShrink;
    static ResizeWidthAnimation animArrowsGrow;
    static ImageView imageViewArrows;
    static ImageView imageViewHand;

    /**
     * Updated on each layout pass to the help image's top plus 80 pixels; stays 0 until the first
     * layout.
     */
    private int topHelp = 0;

    /**
     * Updated on each layout pass to the help image's bottom minus 270 pixels; for an image
     * spanning 100 to 600 this gives 330, with topHelp 180.
     */
    private int bottomHelp = 0;

    /**
     * Defaults to 0 in the constructor, so a fragment created without arguments shows the seek
     * page.
     */
    private int position;

    private TextView textViewTitle;

    private TextView textViewContent;

    private ImageView imageViewHelp;

    public static final String ANIMATION_START = "animation_start";
    public static final String ANIMATION_STOP = "animation_stop";

    public VideostreamHelpFragment() {
        position = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_videostream, container, false);
        if(getArguments() != null) {
            position = getArguments().getInt("position");
        }
        layout = view.findViewById(R.id.layout_container);
        textViewTitle = view.findViewById(R.id.textview_title);
        textViewContent = view.findViewById(R.id.textview_content);
        imageViewHelp = view.findViewById(R.id.imageview_help);

        // The listener is never removed, so both bounds follow the image on every layout;
        // setupAnimation reads them at the moment it runs, and a start before the first layout
        // animates between 0 and 0.
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        topHelp = imageViewHelp.getTop() + 80;
                        bottomHelp = imageViewHelp.getBottom() - 270;
                    }
                });

        // Only the seek page gets the overlay images; receiverStart checks the same position,
        // because setupAnimation uses these images.
        if (position == 0) {
            // context is set in onAttach, which the fragment lifecycle runs before onCreateView.
            imageViewArrows = new ImageView(context);
            imageViewHand = new ImageView(context);

            layout.addView(imageViewArrows);
            layout.addView(imageViewHand);

            // The arrows start 280 dp wide and centred horizontally, and they are added after the
            // layout's own children, so they draw on top of them.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.getPixelsFromDips(280), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageViewArrows.setLayoutParams(params);
            imageViewArrows.setBackground(context.getResources().getDrawable(R.drawable.img_help_1_horiizontal_arrow));

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageViewHand.setPadding((int)Utils.convertDpToPx(context, 6), 0,0,0);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageViewHand.setLayoutParams(params2);
            imageViewHand.setImageDrawable(context.getResources().getDrawable(R.drawable.img_help_1_hand));
        }

        // Any other position keeps the texts and image given in the layout.
        switch (position) {
            case 0:
                textViewTitle.setText(context.getString(R.string.video_player_livestream_help_01_seek_title));
                textViewContent.setText(context.getString(R.string.video_player_livestream_help_01_seek_text));
                imageViewHelp.setImageDrawable(context.getResources().getDrawable(R.drawable.img_help_1_timeline));
                break;
            case 1:
                textViewTitle.setText(context.getString(R.string.video_player_livestream_help_02_zoom_title));
                textViewContent.setText(context.getString(R.string.video_player_livestream_help_02_zoom_text));
                imageViewHelp.setImageDrawable(context.getResources().getDrawable(R.drawable.img_help_2_zoom));
                break;
        }

        // Registered here and unregistered in onDestroyView, so the receivers live only while this
        // view exists; every page registers, but only page 0 reacts to a start.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiverStart, new IntentFilter(ANIMATION_START));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiverStop, new IntentFilter(ANIMATION_STOP));

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once stopped, the loop restarts only on the next ANIMATION_START broadcast.
        removeAnimation();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiverStart);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiverStop);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeAnimation();
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        context = c;
    }

    /**
     * Both images are first placed at bottomHelp; each ObjectAnimator holds only a target, so it
     * moves from the current translationY. Every phase waits 1 second, then runs for 2 seconds.
     * The resize widths here are in pixels, as layout params take them. The shrink is started
     * before the listeners are attached, but a view animation only begins on a later drawing pass,
     * so its start callback still fires.
     */
    private void setupAnimation() {
        imageViewHand.setY(bottomHelp);
        imageViewArrows.setY(bottomHelp);
        animationDown = ObjectAnimator.ofFloat(imageViewHand, "translationY", bottomHelp);
        animationDown.setDuration(2000);
        animationDown.setStartDelay(1000);

        animationUp = ObjectAnimator.ofFloat(imageViewHand, "translationY", topHelp);
        animationUp.setDuration(2000);
        animationUp.setStartDelay(1000);

        animationDownArrows = ObjectAnimator.ofFloat(imageViewArrows, "translationY", bottomHelp);
        animationDownArrows.setDuration(2000);
        animationDownArrows.setStartDelay(1000);

        animationUpArrows = ObjectAnimator.ofFloat(imageViewArrows, "translationY", topHelp);
        animationUpArrows.setDuration(2000);
        animationUpArrows.setStartDelay(1000);

        animArrowsGrow = new ResizeWidthAnimation(imageViewArrows, 750);
        animArrowsGrow.setDuration(2000);
        animArrowsGrow.setStartOffset(1000);
        animArrowsGrow.setStartTime(0);
        animArrowsGrow.setStartWidth(280);

        animArrowsShrink = new ResizeWidthAnimation(imageViewArrows, 280);
        animArrowsShrink.setDuration(2000);
        animArrowsShrink.setStartOffset(1000);
        animArrowsShrink.setStartTime(0);
        animArrowsShrink.setStartWidth(750);

        imageViewArrows.startAnimation(animArrowsShrink);

        animArrowsGrow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationDown.start();
                animationDownArrows.start();

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The fields may have been cleared by removeAnimation before this end callback
                // runs, so it starts nothing in that case.
                if (animArrowsShrink != null && imageViewArrows != null) {
                    // The start width is set again on every cycle, so each phase covers the full
                    // range from 750 whatever the view's measured width.
                    animArrowsShrink.setStartWidth(750);
                    imageViewArrows.startAnimation(animArrowsShrink);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animArrowsShrink.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationUp.start();
                animationUpArrows.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animArrowsGrow != null && imageViewArrows != null) {
                    // Sets the grow back to 280 before each run for the same reason as the shrink.
                    animArrowsGrow.setStartWidth(280);
                    imageViewArrows.startAnimation(animArrowsGrow);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * Changes a view's layout width on each frame, from startWidth to width in pixels, by writing
     * the layout params and requesting layout. With a start of 280, a target of 750 and an
     * interpolated time of 0.5, the width is 280 plus 235, which is 515.
     */
    public class ResizeWidthAnimation extends Animation {
        private int width;
        private int startWidth;
        private View view;

        public void setStartWidth(int width) {
            this.startWidth = width;
        }

        public ResizeWidthAnimation(View view, int width) {
            this.view = view;
            this.width = width;
            // Defaults to the view's current width, which is 0 before layout; setupAnimation
            // overwrites it with setStartWidth.
            this.startWidth = view.getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newWidth = startWidth + (int) ((width - startWidth) * interpolatedTime);
            view.getLayoutParams().width = newWidth;
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }

    }

    /**
     * Removes any running loop before building a new one, so two loops never drive the same static
     * views.
     */
    private BroadcastReceiver receiverStart = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(position == 0) {
                removeAnimation();
                setupAnimation();
            }
        }
    };

    /**
     * Safe to call when nothing was set up. Listeners are detached before each cancel, because
     * cancelling fires end callbacks, and those would otherwise start the next phase. The fields
     * are then cleared, so the end callbacks' null checks stop the chain and the next
     * setupAnimation builds new animators.
     */
    private void removeAnimation() {
        if (animationDown != null) {
            animationDown.removeAllListeners();
            animationDown.pause();
            animationDown.cancel();
        }

        if (animationUp != null) {
            animationUp.removeAllListeners();
            animationUp.pause();
            animationUp.cancel();
        }

        if (animArrowsShrink != null) {
            animArrowsShrink.setAnimationListener(null);
            animArrowsShrink.cancel();
        }

        if (animArrowsGrow != null) {
            animArrowsGrow.setAnimationListener(null);
            animArrowsGrow.cancel();
        }

        if (animationUpArrows != null) {
            animationUpArrows.removeAllListeners();
            animationUpArrows.pause();
            animationUpArrows.cancel();
        }

        if (animationDownArrows != null) {
            animationDownArrows.removeAllListeners();
            animationDownArrows.pause();
            animationDownArrows.cancel();
        }

        animationDown = null;
        animationUp = null;

        animArrowsShrink = null;
        animArrowsGrow = null;
        animationUpArrows = null;
        animationDownArrows = null;
    }

    private BroadcastReceiver receiverStop = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            removeAnimation();
        }
    };

}
