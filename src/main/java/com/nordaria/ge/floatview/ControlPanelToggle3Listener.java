package com.nordaria.ge.floatview;

import android.view.View;

import com.nordaria.ge.R;

class ControlPanelToggle3Listener implements View.OnClickListener{
	/**
	 * 显示/隐藏 布局按钮面板
	 */
	private final ControlPanelView panel;

	ControlPanelToggle3Listener(ControlPanelView controlPanelView) {
		panel=controlPanelView;
	}

	
	@Override
	public void onClick(View v) {
		if (panel.toggleIcon3 != null) {
			// Enabling also shows the secondary row and refreshes the file name. Disabling hides
			// the row. This must stay in step with ControlPanelView.onShow2.
			boolean b = !FloatViewManager.getInstance().isConfigFileEnabled();
			
			if (b) {
				panel.toggleIcon3.setImageResource(R.drawable.toggle_ic_on);
				
				if (panel.extraRow != null) {
					panel.extraRow.setVisibility(View.VISIBLE);
				}
				String s = panel.getFileName(FloatViewManager.getInstance().getConfigFilePath());
				if (panel.nameText != null) {
					panel.nameText.setText(s);
				}
			} else {
				panel.toggleIcon3.setImageResource(R.drawable.toggle_ic_off);
				if (panel.extraRow != null) {
					panel.extraRow.setVisibility(View.GONE);
				}
			}
			
			FloatViewManager.getInstance().setConfigFileEnabled(b);
		}
	}
	

}
