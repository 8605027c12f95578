package com.nordaria.ge.floatview;

import android.view.View;

/**
 * The close button hides both the bar and the path view.
 */
class PathCloseListener implements View.OnClickListener {
	final PathFloatWindow pathWindow;

	PathCloseListener(PathFloatWindow pathFloatWindow) {
		this.pathWindow = pathFloatWindow;
	}

	@Override
	public void onClick(View v) {
		this.pathWindow.onHide();
	}
}
