/*
 * Registers the control panel as FloatViewManager's host listener, then calls showHost. The order
 * puts the listener in place before anything is shown.
 */
package com.nordaria.ge.floatview;

import android.view.View;

class ControlPanelCalibrationListener implements View.OnClickListener{
	
/**
 * 显示主机面板，并建立监听
 */
private final ControlPanelView panel;

	ControlPanelCalibrationListener(ControlPanelView controlPanelView) {
		panel = controlPanelView;
	}

	@Override
	public void onClick(View v) {
		FloatViewManager.getInstance().setHostListener(panel);
		FloatViewManager.getInstance().showHost();
	}
	
	
}
