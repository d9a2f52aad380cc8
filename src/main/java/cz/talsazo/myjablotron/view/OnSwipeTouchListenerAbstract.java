/*
 * Turns horizontal flings on a view into onSwipeLeft and onSwipeRight callbacks. onTouch forwards
 * every event to a GestureDetector whose listener judges the fling, and subclasses supply the two
 * actions.
 */
package cz.talsazo.myjablotron.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnSwipeTouchListenerAbstract implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListenerAbstract(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_DISTANCE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;


        /**
         * Returning true claims the gesture from its first down event, so the view keeps
         * delivering the events that end in a fling.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1 != null && e2 != null) {
                float distanceX = e2.getX() - e1.getX();
                float distanceY = e2.getY() - e1.getY();

                // A swipe must be mostly horizontal, cover more than 100 px and move faster than
                // 100 px/s. For example, a move from x 50 to x 200 with a y change of 30 at 500
                // px/s calls onSwipeRight.
                if ((Math.abs(distanceX) > Math.abs(distanceY)) && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (distanceX > 0)
                        onSwipeRight();
                    else
                        onSwipeLeft();
                    return true;
                }
            }

            return false;
        }
    }

}
