package com.nordaria.ge.floatview;

import android.view.View;

import com.nordaria.ge.R;

class ControlPanelToggle2Listener implements View.OnClickListener{
	
	/**
	 * 显示/隐藏 动作执行路径 面板
	 */
	private final ControlPanelView panel;

	ControlPanelToggle2Listener(ControlPanelView controlPanelView) {
		panel=controlPanelView;
	}

	@Override
	public void onClick(View v) {
		if (panel.toggleIcon2 != null) {
			// The flag is flipped and the icon is updated first. Without the icon view, the stored
			// flag stays as it was.
			boolean b = !FloatViewManager.getInstance().isShowMovingPath();
			
			if (b) {
				panel.toggleIcon2.setImageResource(R.drawable.toggle_ic_on);
			} else {
				panel.toggleIcon2.setImageResource(R.drawable.toggle_ic_off);
			}
			
			FloatViewManager.getInstance().setShowMovingPath(b);
		}
		
	}
	

}
