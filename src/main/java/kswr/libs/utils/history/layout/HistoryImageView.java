/*
 * Builds in code a FrameLayout that stacks four children: a square image that fills the frame, a
 * centred progress bar, a centred play icon and a text badge at the top end. Both constructors run
 * the same init, so a view inflated from XML and one created in code have the same children.
 * Callers set the picture through getSquareImageView and switch the overlay, badge and loader with
 * the show and hide methods. The loader starts visible, while the overlay and the badge start
 * gone.
 */
package kswr.libs.utils.history.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cz.talsazo.myjablotron.view.SquareImageView;

import kswr.libs.utils.R;

/**
 * Thumbnail of an event attachment: a square image with a play overlay for videos, an HQ badge
 * and a loader shown until the image arrives.
 */
public class HistoryImageView extends FrameLayout {

    private SquareImageView squareImageView;
    private ImageView videoOverlay;
    private TextView hqBadge;
    private ProgressBar loader;

    public HistoryImageView(Context context) {
        super(context);
        init(context);
    }

    public HistoryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Children are added in drawing order, so each later one is drawn over the earlier ones
        // and all overlays sit above the image.
        squareImageView = new SquareImageView(context);
        addView(squareImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loader = new ProgressBar(context);
        addView(loader, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        videoOverlay = new ImageView(context);
        videoOverlay.setImageResource(R.drawable.ui_control_play);
        videoOverlay.setVisibility(View.GONE);
        addView(videoOverlay, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        hqBadge = new TextView(context);
        // The badge label is a literal, not a string resource.
        hqBadge.setText("HQ");
        hqBadge.setTextColor(Color.WHITE);
        hqBadge.setBackgroundColor(Color.BLACK);
        hqBadge.setVisibility(View.GONE);
        addView(hqBadge, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Typed as ImageView, so callers set the picture without depending on SquareImageView.
     */
    public ImageView getSquareImageView() {
        return squareImageView;
    }

    public void showVideoOverlay() {
        videoOverlay.setVisibility(View.VISIBLE);
    }

    public void hideVideoOverlay() {
        videoOverlay.setVisibility(View.GONE);
    }

    public void showHq() {
        hqBadge.setVisibility(View.VISIBLE);
    }

    public void hideHq() {
        hqBadge.setVisibility(View.GONE);
    }

    /**
     * Calling it again has no further effect, since the loader is just set to GONE once more.
     */
    public void hideLoader() {
        loader.setVisibility(View.GONE);
    }
}
