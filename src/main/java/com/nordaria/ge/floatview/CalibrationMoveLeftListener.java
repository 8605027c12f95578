package com.nordaria.ge.floatview;

import android.view.View;

class CalibrationMoveLeftListener implements View.OnClickListener{

	private final CalibrationPanelView panel;

	CalibrationMoveLeftListener(CalibrationPanelView calibrationPanelView) {
		panel=calibrationPanelView;
	}

	@Override
	public void onClick(View v) {

		// One pixel per tap, widening so the right edge stays put.
		panel.moveLeft();
		
	}
	

}
