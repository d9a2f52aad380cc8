/*
 * A seek bar that stands upright, with its minimum at the bottom. It works by running the normal
 * horizontal seek bar logic with width and height swapped in measuring, sizing and drawing, and by
 * turning vertical touches into progress itself. The listener is kept in a field so the touch
 * handler can report the start and stop of a drag; progress changes reach it through setProgress.
 * The sizing code is called again after every progress change so the thumb is placed along the
 * view's height.
 */
package cz.talsazo.myjablotron.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * SeekBar standing upright: the minimum is at the bottom, the maximum at the top. It is drawn as
 * a normal seek bar rotated by -90 degrees, so its width and height are swapped when measured.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

	/**
	 * Kept because onTouchEvent never calls super.onTouchEvent, so the start and stop tracking
	 * calls have to be made here.
	 */
	private OnSeekBarChangeListener onChangeListener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		onChangeListener = listener;
		super.setOnSeekBarChangeListener(listener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The sizes are swapped so the superclass lays out the track along this view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The horizontal result is turned back upright: a track measured as 300 wide and 40 tall
		// ends up 40 wide and 300 tall.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After the rotation the x axis points up, so shifting by minus the height maps track
		// position x to screen y = height - x: 0 lands at the bottom and the full length at the
		// top.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// the thumb is placed by the horizontal size, which is the height here
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// A disabled bar does not consume the touch, so it goes on to the views behind it.
			return false;
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Keeps a scrolling parent from taking the vertical drag as its own scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
				if (onChangeListener != null) {
					onChangeListener.onStartTrackingTouch(this);
				}
				setProgressFromY(event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				setProgressFromY(event.getY());
				break;
			case MotionEvent.ACTION_UP:
				// The final position is applied before the parent is released and the listener is
				// told that tracking stopped.
				setProgressFromY(event.getY());
				getParent().requestDisallowInterceptTouchEvent(false);
				if (onChangeListener != null) {
					onChangeListener.onStopTrackingTouch(this);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture keeps the last progress set during the drag.
				getParent().requestDisallowInterceptTouchEvent(false);
				if (onChangeListener != null) {
					onChangeListener.onStopTrackingTouch(this);
				}
				break;
		}
		// The gesture is consumed even for unhandled actions, so every later move of it reaches
		// this view.
		return true;
	}

	private void setProgressFromY(float y) {
		// The usable track length. A zero or negative length, for example before layout, leaves
		// the progress unchanged.
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		if (available <= 0) {
			return;
		}
		float fromBottom = getHeight() - getPaddingBottom() - y;
		// Example: height 300, padding 10 top and 10 bottom, y = 150 gives 280 available and 140
		// from the bottom, so the ratio is 0.5. With a max of 100 the progress is 50. Touches past
		// either end are clamped to 0 or the max.
		float ratio = Math.max(0f, Math.min(1f, fromBottom / available));
		int progress = Math.round(ratio * getMax());
		// Calling only on a real change means a drag within one step does not notify the listener
		// again.
		if (progress != getProgress()) {
			super.setProgress(progress);
			// setProgress tells the listener through onProgressChanged
			onSizeChanged(getWidth(), getHeight(), 0, 0);
		}
	}
}
