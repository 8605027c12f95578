package com.nordaria.ge.floatview;

import android.view.View;

class CalibrationMoveRightListener implements View.OnClickListener{

	private final CalibrationPanelView panel;

	CalibrationMoveRightListener(CalibrationPanelView calibrationPanelView) {
		panel=calibrationPanelView;
	}

	@Override
	public void onClick(View v) {

		// One pixel per tap, narrowing so the right edge stays put.
		panel.moveRight();
		
	}
	

}
