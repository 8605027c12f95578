package com.nordaria.ge.floatview;

import android.view.View;
import android.widget.AdapterView;

import com.nordaria.ge.adapter.BoardAdapter;

class PathItemClickListener implements AdapterView.OnItemClickListener{

	private final PathPanelView panel;

	PathItemClickListener(PathPanelView pathPanelView) {
		panel=pathPanelView;
	}

	/**
	 * A tap cycles that cell's value. This relies on the adapter being the BoardAdapter set in
	 * onShowPanel.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 ((BoardAdapter) panel.gridView.getAdapter()).cycleCell(view, position);
	}
	
	

	
}
