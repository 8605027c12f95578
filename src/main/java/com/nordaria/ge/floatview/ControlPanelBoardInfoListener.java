/*
 * Toggles the board-info overlay flag in FloatViewManager and switches the control panel's toggle
 * icon to match.
 */
package com.nordaria.ge.floatview;

import android.view.View;

import com.nordaria.ge.R;

class ControlPanelBoardInfoListener implements View.OnClickListener{
	
/**
 * 显示/隐藏棋盘数字面板
 */
	private final ControlPanelView panel;

	ControlPanelBoardInfoListener(ControlPanelView controlPanelView) {
		panel=controlPanelView;
	}

	@Override
	public void onClick(View v) {

		// With no icon view, nothing toggles. The icon is set from the inverted flag just before
		// the flag is stored, so the two stay matched.
		if (panel.boardInfoIcon != null) {
			boolean b = !FloatViewManager.getInstance().isShowBoardInfo();//点击一次反色，两次复原
			
			if (b) {
				panel.boardInfoIcon.setImageResource(R.drawable.toggle_ic_on);//显示
			} else {
				panel.boardInfoIcon.setImageResource(R.drawable.toggle_ic_off);
			}
			
			FloatViewManager.getInstance().setShowBoardInfo(b);
		}
		
	}
	
}
