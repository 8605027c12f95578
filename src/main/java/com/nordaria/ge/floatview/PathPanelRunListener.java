/*
 * Hides the path panel, then starts a new DataLoadTask on its current path grid, with the panel as
 * callback for progress and results.
 */
package com.nordaria.ge.floatview;

import android.view.View;

import com.nordaria.ge.data.DataLoadTask;

class PathPanelRunListener implements View.OnClickListener{
	
/**
 * 隐藏面板，并对当前的寻路矩阵启动加载任务
 */
	private final PathPanelView panel;

 	PathPanelRunListener(PathPanelView pathPanelView) {
 		panel=pathPanelView;
	}


	@Override
	public void onClick(View v) {
		panel.onHide();
		panel.moveTask = new DataLoadTask(panel.pathData);
		panel.moveTask.setListener(panel);
		panel.moveTask.startLoad();
		
	}
	
	

	
}
