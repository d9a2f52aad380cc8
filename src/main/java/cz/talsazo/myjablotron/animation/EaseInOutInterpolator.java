package cz.talsazo.myjablotron.animation;

import android.view.animation.Interpolator;

/**
 * Starts slowly, speeds up in the middle and slows down at the end (a half cosine wave).
 */
public class EaseInOutInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) (1 - Math.cos(input * Math.PI)) / 2f;
    }
}
