/*
 * Click handler for the path panel's close button; it only hides the panel.
 */
package com.nordaria.ge.floatview;

import android.view.View;

class PathPanelCloseListener implements View.OnClickListener{
	
	/*
	 * 关闭路径面板
	 */
	private final PathPanelView panel;

	PathPanelCloseListener(PathPanelView pathPanelView) {
		panel = pathPanelView;
	}

	@Override
	public void onClick(View v) {
		panel.onHide();

	}
	
	
}
