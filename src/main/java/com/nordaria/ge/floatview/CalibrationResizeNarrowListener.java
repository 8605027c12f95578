package com.nordaria.ge.floatview;

import android.view.View;

class CalibrationResizeNarrowListener implements View.OnClickListener{
	private final CalibrationPanelView panel;

	CalibrationResizeNarrowListener(CalibrationPanelView calibrationPanelView) {
		panel=calibrationPanelView;
	}


	@Override
	public void onClick(View v) {
		// Shrinks the frame via resizeNarrower, which adjusts width relative to a 50-pixel right
		// gap.
		panel.resizeNarrower();

		
	}

}
