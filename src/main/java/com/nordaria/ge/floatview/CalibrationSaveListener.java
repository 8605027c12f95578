/*
 * Click handler that saves the calibration settings and then hides the panel, which lets the
 * control panel reappear.
 */
package com.nordaria.ge.floatview;

import android.view.View;

class CalibrationSaveListener implements View.OnClickListener{

	/*
	保存校准参数，并关闭面板
	 */
	
	private final CalibrationPanelView panel;

	CalibrationSaveListener(CalibrationPanelView calibrationPanelView) {
		panel=calibrationPanelView;
	}

	@Override
	public void onClick(View v) {
		panel.saveData();
		panel.onHide();
		
	}
	

	
}
