/*
 * Click handler that nudges the calibration box up one pixel through CalibrationPanelView.moveUp,
 * which stops at the top edge.
 */
package com.nordaria.ge.floatview;

import android.view.View;

class CalibrationMoveUpListener implements View.OnClickListener{
	/*
	
	上移校准框
	*/
	
	
	private final CalibrationPanelView panel;

	CalibrationMoveUpListener(CalibrationPanelView calibrationPanelView) {
		panel=calibrationPanelView;
	}

	@Override
	public void onClick(View v) {

		panel.moveUp();
		
	}
	

}
