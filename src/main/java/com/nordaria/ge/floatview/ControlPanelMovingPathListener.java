/*
 * Toggles FloatViewManager's moving-path flag and updates the matching icon. In
 * PathPanelView.onResult this flag decides whether a found path is drawn or performed.
 */
package com.nordaria.ge.floatview;

import android.view.View;

import com.nordaria.ge.R;

class ControlPanelMovingPathListener implements View.OnClickListener{
	
	/**
	 * 显示/隐藏 动作执行路径 面板
	 */
	private final ControlPanelView panel;

	ControlPanelMovingPathListener(ControlPanelView controlPanelView) {
		panel=controlPanelView;
	}

	@Override
	public void onClick(View v) {
		// Nothing toggles when the icon view is absent.
		if (panel.movingPathIcon != null) {
			boolean b = !FloatViewManager.getInstance().isShowMovingPath();
			
			if (b) {
				panel.movingPathIcon.setImageResource(R.drawable.toggle_ic_on);
			} else {
				panel.movingPathIcon.setImageResource(R.drawable.toggle_ic_off);
			}
			
			FloatViewManager.getInstance().setShowMovingPath(b);
		}
		
	}
	

}
