/*
 * Long-press handler for path grid cells. It does nothing and returns false, leaving the long
 * press unconsumed.
 */
package com.nordaria.ge.floatview;

import android.view.View;
import android.widget.AdapterView;

class PathItemLongClickListener implements AdapterView.OnItemLongClickListener{

	private final PathPanelView panel;

	PathItemLongClickListener(PathPanelView pathPanelView) {
		panel=pathPanelView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
	
	

	
}
