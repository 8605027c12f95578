package com.nordaria.ge.floatview;

import android.view.View;

import com.nordaria.ge.R;

class ControlPanelConfigFileListener implements View.OnClickListener{
	/**
	 * 显示/隐藏 布局按钮面板
	 */
	private final ControlPanelView panel;

	ControlPanelConfigFileListener(ControlPanelView controlPanelView) {
		panel=controlPanelView;
	}

	
	@Override
	public void onClick(View v) {
		if (panel.configFileIcon != null) {
			// Enabling also shows the secondary row and refreshes the file name. Disabling hides
			// the row. This must stay in step with ControlPanelView.onShowPanel.
			boolean b = !FloatViewManager.getInstance().isConfigFileEnabled();
			
			if (b) {
				panel.configFileIcon.setImageResource(R.drawable.toggle_ic_on);
				
				if (panel.extraRow != null) {
					panel.extraRow.setVisibility(View.VISIBLE);
				}
				String s = panel.getFileName(FloatViewManager.getInstance().getConfigFilePath());
				if (panel.nameText != null) {
					panel.nameText.setText(s);
				}
			} else {
				panel.configFileIcon.setImageResource(R.drawable.toggle_ic_off);
				if (panel.extraRow != null) {
					panel.extraRow.setVisibility(View.GONE);
				}
			}
			
			FloatViewManager.getInstance().setConfigFileEnabled(b);
		}
	}
	

}
