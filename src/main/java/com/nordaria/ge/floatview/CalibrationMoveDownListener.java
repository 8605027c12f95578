package com.nordaria.ge.floatview;

import android.view.View;

class CalibrationMoveDownListener implements View.OnClickListener{

	private final CalibrationPanelView panel;

	CalibrationMoveDownListener(CalibrationPanelView calibrationPanelView) {
		panel=calibrationPanelView;
	}

	@Override
	public void onClick(View v) {

		// One pixel per tap, stopping with the bottom edge on screen.
		panel.moveDown();
		
	}
	

}
