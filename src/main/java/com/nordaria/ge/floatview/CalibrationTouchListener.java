/*
 * Lets the user drag the calibration frame vertically. ACTION_DOWN records the raw touch position
 * and the window's starting x and y. MOVE and UP set y to that start plus the raw vertical
 * distance and refresh the layout. The x position is never changed here.
 */
package com.nordaria.ge.floatview;

import android.view.MotionEvent;
import android.view.View;

import com.nordaria.ge.util.Logger;

class CalibrationTouchListener implements View.OnTouchListener {
	float downX, downY;
	int startX, startY;

	 final CalibrationPanelView owner;

	CalibrationTouchListener(CalibrationPanelView owner) {
		this.owner=owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Logger.log("CalibrationFloatView", "down");
				downX = event.getRawX();
				downY = event.getRawY();
				startX = owner.layoutParams.x;
				startY = owner.layoutParams.y;
				break;
			case MotionEvent.ACTION_MOVE:
				Logger.log("CalibrationFloatView", "move");

				// Raw screen coordinates are used because the window itself moves under the
				// finger. For example, a press at rawY 400 with start y 100, followed by a move to
				// rawY 430, gives y 130.
				float y = event.getRawY() - downY;
				owner.layoutParams.y = (int) y + startY;
				owner.refreshLayout();
				break;
			case MotionEvent.ACTION_UP:
				Logger.log("CalibrationFloatView", "up");
				float upY = event.getRawY() - downY;
				owner.layoutParams.y = (int) upY + startY;
				owner.refreshLayout();
				break;
			default:
				break;
		}

		// Every event is consumed, including ones this switch ignores.
		return true;
	}
}
