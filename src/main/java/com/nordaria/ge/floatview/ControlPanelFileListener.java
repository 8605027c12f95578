/*
 * Registers the control panel as the file-browser listener, so a selection can reach its
 * onFileChanged, and then opens the file browser.
 */
package com.nordaria.ge.floatview;

import android.view.View;

class ControlPanelFileListener implements View.OnClickListener{
/**
 * 显示文件选择面板，并设置更改监听
 */
	private final ControlPanelView panel;

	ControlPanelFileListener(ControlPanelView controlPanelView) {
		panel=controlPanelView;
	}


	@Override
	public void onClick(View v) {
		FloatViewManager.getInstance().setFileBrowserListener(panel);
		FloatViewManager.getInstance().showFileBrowser();
		
	}
	
	

	
}
