package com.nordaria.ge.floatview;

import android.view.View;
import android.view.WindowManager;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Slides a floating window horizontally, updating its layout on every animation frame.
 */
class FloatViewDragger implements ValueAnimator.AnimatorUpdateListener {
	private final WindowManager windowManager;
	private final View view;
	private final WindowManager.LayoutParams layoutParams;

	FloatViewDragger(WindowManager windowManager, View view, WindowManager.LayoutParams layoutParams) {
		this.windowManager = windowManager;
		this.view = view;
		this.layoutParams = layoutParams;
	}

	/**
	 * Moves x from where it is now to x over durationMs.
	 */
	void slideToX(int x, long durationMs) {
		ValueAnimator animator = ValueAnimator.ofInt(layoutParams.x, x);
		animator.setDuration(durationMs);
		animator.addUpdateListener(this);
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		layoutParams.x = (Integer) animator.getAnimatedValue();
		windowManager.updateViewLayout(view, layoutParams);
	}
}
