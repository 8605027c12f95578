package com.nordaria.ge.floatview;

import android.view.View;

/**
 * Replays the path animation. It does nothing when the animation view is null.
 */
class PathToggleListener implements View.OnClickListener {
	final PathFloatWindow pathWindow;

	PathToggleListener(PathFloatWindow pathFloatWindow) {
		this.pathWindow = pathFloatWindow;
	}

	@Override
	public void onClick(View v) {
		if (this.pathWindow.pathAnimationView != null) {
			this.pathWindow.pathAnimationView.showAnimation();
		}
	}
}
