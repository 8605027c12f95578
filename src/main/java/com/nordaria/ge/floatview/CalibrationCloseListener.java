/*
 * Click handler for the calibration panel's close button; it only hides the panel, and nothing is
 * saved.
 */
package com.nordaria.ge.floatview;

import android.view.View;

class CalibrationCloseListener implements View.OnClickListener{

	/*
	 *关闭校准面板
	 **/
	private final CalibrationPanelView panel;

	CalibrationCloseListener(CalibrationPanelView calibrationPanelView) {
		panel = calibrationPanelView;
	}


	@Override
	public void onClick(View v) {
		panel.onHide();
		
	}
	

	
}
