/*
 * Click handler for the control panel's close button; it calls the panel's onHide directly.
 */
package com.nordaria.ge.floatview;

import android.view.View;

class ControlPanelHideListener implements View.OnClickListener{
	/**
	 * 隐藏控制面板事件
	 */

	private final ControlPanelView panel;

	ControlPanelHideListener(ControlPanelView controlPanelView) {
		panel = controlPanelView;
	}

	@Override
	public void onClick(View v) {

		panel.onHide();
	}
	
}
