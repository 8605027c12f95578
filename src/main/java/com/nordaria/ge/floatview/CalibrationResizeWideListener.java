/*
 * Click handler that widens the calibration box by one pixel via resizeWider, clamped at the
 * screen's right edge.
 */
package com.nordaria.ge.floatview;

import android.view.View;

class CalibrationResizeWideListener implements View.OnClickListener{
	
	private final CalibrationPanelView panel;

	CalibrationResizeWideListener(CalibrationPanelView calibrationPanelView) {
		panel=calibrationPanelView;
	}


	@Override
	public void onClick(View v) {
		panel.resizeWider();
		
	}
	

}
