/*
 * Maps animation progress x to 1 − e^(−x/amplitude)·cos(frequency·x): 0 at x = 0, then swinging
 * around 1 with swings that shrink as x grows, giving a bounce.
 */
package com.ralmetec.coolermaster;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {

    private double mAmplitude = 1;
    private double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float x) {
        return (float) (-1 * Math.pow(Math.E, -x/ mAmplitude) *
                Math.cos(mFrequency * x) + 1);
    }
}
