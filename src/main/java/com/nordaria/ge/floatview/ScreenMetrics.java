package com.nordaria.ge.floatview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Base for the floating windows. onShow, onShowPanel and onHide are empty hooks that subclasses
 * override.
 */
public class ScreenMetrics {
	private DisplayMetrics displayMetrics;
	private Context context;

	public ScreenMetrics(Context context) {
		this.context = context;
		initMetrics();
	}
	
	private void initMetrics() {
		if (context != null) {
			displayMetrics = context.getResources().getDisplayMetrics();
		}
	}

	/**
	 * Returns -1 when no context was given at construction.
	 */
	public int getScreenWidth() {
		return displayMetrics == null ? -1 : displayMetrics.widthPixels;
	}

	public int getScreenHeight() {
		return displayMetrics == null ? -1 : displayMetrics.heightPixels;
	}

	public void onShow() {
	}

	public void onShowPanel() {
	}

	public void onHide() {
	}
}
