/*
 * Drives a NineOldAndroids ValueAnimator from 0 to 1 and writes each value into the owning
 * PathAnimationView's progress field. It then invalidates the view, so the view redraws the path
 * up to that fraction. Start and end pin the progress to exactly 0 and 1.
 */
package com.nordaria.ge.widget;

import android.util.Log;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

class PathAnimation implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    final PathAnimationView pathView;
    private ValueAnimator mAnimator;

    public PathAnimation(PathAnimationView view) {
        pathView = view;
        // One animator per instance is created here; the duration and delay setters only configure
        // it before start.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.addUpdateListener(this);
        mAnimator.addListener(this);
    }

    public void setDuration(long duration) {
        if (mAnimator != null) {
            Log.e("onDraw", duration + " :duration");
            mAnimator.setDuration(duration);
        }
    }

    /**
     * Delay between start call and actual animation start
     */
    public void setStartDelay(long delay) {
        if (mAnimator != null) {
            mAnimator.setStartDelay(delay);
        }
    }

    public void start() {
        if (mAnimator != null) {
            mAnimator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        pathView.mPathPercent = (float) animator.getAnimatedValue();
        pathView.invalidate();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        pathView.mPathPercent = 0f;
        pathView.invalidate();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Setting 1 here makes the final frame draw the whole path, with the arrow at the last
        // point.
        pathView.mPathPercent = 1f;
        pathView.invalidate();
    }
}
