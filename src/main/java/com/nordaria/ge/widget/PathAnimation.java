package com.nordaria.ge.widget;

import android.util.Log;

import com.a.a.a;
import com.a.a.b;
import com.a.a.m;
import com.a.a.t;

/**
 * Feeds animation progress into the view's mPathPercent and redraws on every change.
 */
class PathAnimation implements b, t {
    final PathAnimationView pathView;
    private m mAnimator;

    public PathAnimation(PathAnimationView view) {
        pathView = view;
        mAnimator = m.a(new float[]{0f, 1f});
        mAnimator.a((t)this);
        mAnimator.a((b)this);
    }

    public void setDuration(long duration) {
        if (mAnimator != null) {
            Log.e("onDraw", duration + " :duration");
            mAnimator.a(duration);
        }
    }

    /**
     * Delay between start call and actual animation start
     */
    public void setStartDelay(long delay) {
        if (mAnimator != null) {
            mAnimator.c(delay);
        }
    }

    public void start() {
        if (mAnimator != null) {
            mAnimator.a();
        }
    }

    @Override
    public void onAnimationUpdate(m animator) {
        pathView.mPathPercent = (float) animator.e();
        pathView.invalidate();
    }

    @Override
    public void onAnimationCancel(a animation) {

    }

    @Override
    public void onAnimationStart(a animation) {
        // Resets to the first point so a restart does not flash the previous end state.
        pathView.mPathPercent = 0f;
        pathView.invalidate();
    }

    @Override
    public void onAnimationRepeat(a animation) {

    }

    @Override
    public void onAnimationEnd(a animation) {
        // Pins the full path on the last frame, whatever the last update value was.
        pathView.mPathPercent = 1f;
        pathView.invalidate();
    }
}
