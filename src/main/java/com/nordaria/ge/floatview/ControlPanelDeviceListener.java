/*
 * Registers the control panel as the device listener, so a selection can reach its
 * onDeviceChanged, and then opens the device list.
 */
package com.nordaria.ge.floatview;

import android.view.View;

class ControlPanelDeviceListener implements View.OnClickListener{
	/**
	 * 显示设备选择面板，并建立选择监听
	 */
	private final ControlPanelView panel;

	ControlPanelDeviceListener(ControlPanelView controlPanelView) {
		panel=controlPanelView;
	}


	@Override
	public void onClick(View v) {
		FloatViewManager.getInstance().setDeviceListener(panel);
		FloatViewManager.getInstance().showDeviceList();
		
	}

}
